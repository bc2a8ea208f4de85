package app.gps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import app.permissions.PermissionsHelper;

/**
 * Wraps LocationManager lookups for one activity. The accuracy and power requirement are static,
 * so every instance shares them and the most recent call on any instance sets them. Each instance
 * has its own manager and listener, which updates its own coordinates.
 */
public class GpsLocator {
	/**
	 * string containing GPS latitude.
	 */
    public String latitudeText;
    
	/**
	 * string containing GPS longitude.
	 */
    public String longitudeText;

	/**
	 * Context of the activity.
	 */
	private Context context;
	
	/**
	 * Activity context.
	 */
    private Activity activity;
    
	/**
	 * Location manager object.
	 */
	private LocationManager locationManager;
	
	/**
	 * Location listener object.
	 */
	private LocationListener locationListener;
	
	/**
	 * Criteria accuracy setting.
	 */
	private static int accuracy;

	/**
	 * Criteria power requirement setting.
	 */
	private static int powerRequirement;
	
	/**
	 * Default constructor.
	 * @param activity
	 */
	public GpsLocator(Activity activity) {
		this.activity = activity;
		// Both fields hold the same activity: context is used for system services, activity for
		// permission checks and requests.
		context = activity;
		// The result is discarded; the call fills this instance's locationManager.
		isLocationEnabled();
	}
	
	/**
	 * Get location manager object.
	 * @return
	 */
	@SuppressWarnings("unused")
	public LocationManager getLocationManager() {
		// if null, get manager object
		if( locationManager == null ) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE );
		}
	
		// check if network or GPS provider is enabled
		if( !locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )
			&& !locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
				
			// With both providers off, the manager is cleared and null is returned, so
			// callers must check for null. The next lookup fetches the manager again.
			locationManager = null;
			
		} else {
			// setup location criteria
			Criteria criteria = new Criteria();
			criteria.setAccuracy( android.location.Criteria.ACCURACY_FINE );
			criteria.setAltitudeRequired( false );
			criteria.setBearingRequired( false );
			criteria.setPowerRequirement( android.location.Criteria.POWER_LOW );
			criteria.setCostAllowed( true );
	
			// get best provider from criteria
			String provider   = locationManager.getBestProvider( criteria, true );
			boolean isNetwork = locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
			boolean isGps     = locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
		}
		
		return locationManager;
	}
	
	/**
	 * Get location.
	 * @return
	 */
	public Location getLocation() {
		// The two arguments are the Criteria accuracy and power values, not retry counts.
		return getLocationWithRetries( Criteria.ACCURACY_COARSE, Criteria.POWER_LOW );
	}
	
	/**
	 * Attempt to get location. Upon failure, retry up to specified count.
	 * @param accuracy
	 * @param powerRequirement
	 * @return
	 */
	@SuppressWarnings("static-access")
	public Location getLocationWithRetries(int accuracy, int powerRequirement) {
    	// set static values for use during other operations
		this.accuracy         = accuracy;
		this.powerRequirement = powerRequirement;

		Location  location      = null;
		boolean   isLocationSet = false;
		int       count         = 0;
		// Because the check is count > countMax, up to 10 calls are made. Each call loops up to 5
		// times, so there are at most 50 rounds of provider requests with no pause between them.
		int       countMax      = 9;
		
		// validate location services are enabled 
		if( isLocationEnabled() ) {
			try {
				// The manager may have been cleared by getLocationManager while both providers
				// were off.
				if( locationManager == null ) {
					locationManager = getLocationManager();
				}
				
				
				// attempt to get current location
				if( locationManager != null ) {
					// fetch new updates
					while( location == null && !isLocationSet ) {
						if( locationListener == null ) {
							// The listener is created once and reused. Without permission it stays
							// null, and requestLocationFromProviders then returns null for that
							// round.
							locationListener = createLocationListener( locationManager );
						}
						location = requestLocationFromProviders( locationManager, locationListener, this.accuracy, this.powerRequirement );
			
						// increment counter and check for retry limit
						count++;
				    	// Stops on the first non-null location or once the call limit is passed.
				    	if(  count > countMax || location != null ) {
				    		isLocationSet = true;
				    	}
					}
					
					// stop location updates
					removeLocationUpdates( locationManager, locationListener );
				}
			} catch( Exception e ) {
				// Exceptions are logged, not rethrown; the caller gets whatever location was set
				// before the failure.
				e.printStackTrace();
				Log.e( "GPS", "Failed to get location!" );
			}
		}

		// Null when location is off, the manager is unavailable, or every attempt failed.
		return location;
	}
	
	/**
	 * Get last know location.
	 * @param locationManager
	 * @param locationListener
	 * @param accuracy
	 * @param powerRequirement
	 * @return
	 */
	@SuppressWarnings("static-access")
    public Location requestLocationFromProviders(LocationManager locationManager, LocationListener locationListener, int accuracy, int powerRequirement) {
    	// set static values for use during other operations
    	this.locationManager = locationManager;
    	// The parameters overwrite this instance's manager and listener, and the shared static
    	// fields for all instances.
    	this.locationListener = locationListener;
    	this.accuracy = accuracy;
    	this.powerRequirement = powerRequirement;
    	
    	
    	// fetch current location
    	Location location = null;
    	
        boolean canAccessFineLocation   = PermissionsHelper.ensurePermission( activity, Manifest.permission.ACCESS_FINE_LOCATION );
        boolean canAccessCoarseLocation = PermissionsHelper.ensurePermission( activity, Manifest.permission.ACCESS_COARSE_LOCATION );
        // The single | evaluates both ensurePermission calls. Either permission alone is enough to
        // proceed.
        if( canAccessFineLocation | canAccessCoarseLocation  ) {
        	if( this.locationManager != null && this.locationListener != null ) {
        		 // set accuracy value if invalid
        		 if( accuracy <= 0 ) {
        			 // Only the local value is defaulted; the static field keeps what was passed
        			 // in.
        			 accuracy = Criteria.ACCURACY_FINE;
        		 }
        		 
				 // enable location provider updates
				 try {
					 // if powerRequirement value is invalid, set default (low power)
					 if( powerRequirement <= 0 ) {
						 powerRequirement = Criteria.POWER_LOW;
					 }
	
					 // check if network or GPS provider is enabled
					 if( this.locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )
						|| this.locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
							
						// setup location criteria
						Criteria criteria = new Criteria();
						criteria.setAccuracy( accuracy );
						criteria.setAltitudeRequired( false );
						criteria.setBearingRequired( false );
						criteria.setPowerRequirement( powerRequirement );
						criteria.setCostAllowed( true );

						// get best provider from criteria
						String provider   = this.locationManager.getBestProvider( criteria, true );
						boolean isNetwork = this.locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
						boolean isGps     = this.locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );

						// attempt to loop for location as needed
						int count = 0;
						// Each round registers updates with zero minimum time and distance, then
						// reads the last known fix right away.
						while( count < 5 ) {
							count++;	
							if( isNetwork ) {
								// No Looper is passed, so this must run on a thread that has one.
								this.locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0, 0, this.locationListener );
					        	// Network is tried first, so a network fix wins even when GPS is
					        	// also enabled.
					        	location = this.locationManager.getLastKnownLocation( LocationManager.NETWORK_PROVIDER );
					        	if( location != null ) {
									location.getLatitude();
									location.getLongitude();
									break;
					        	}
							}
				            
				            // GPS is read only when the network gave no fix in this round.
				            if( isGps ) {
					        	this.locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, this.locationListener );
					        	location = this.locationManager.getLastKnownLocation( LocationManager.GPS_PROVIDER );
					        	if( location != null ) {
									location.getLatitude();
									location.getLongitude();
									break;
								}
				            }
				            
				            // break loop if location is not null
				            if( location != null ) {
				            	 break;
							}
						}
						
			            // process location if we got one
			            if( location != null ) {
							location.getLatitude();
							location.getLongitude();
						}
					}
		        } catch( SecurityException se ) {
					// The location keeps whatever value it had before the exception.
					se.printStackTrace();
				}
        	}
        } else {
        	// The request codes 41, 42 and 43 tell the result handler which method asked for
        	// permission.
        	PermissionsHelper.requestFineLocation( activity, true, 42 );
        }
        
        return location;
    }

	/**
	 * Returns true if GPS is enabled.
	 * @return
	 */
	@SuppressWarnings("unused")
	public boolean isGpsEnabled() {
		if( locationManager == null ) {
			locationManager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE ); 
		}

		// get the current status of the location manager
		return locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
	}
	
	/**
	 * Returns true if location services are enabled.
	 * @return
	 */
	public boolean isLocationEnabled() {
		// check if either GPS or NETWORK is enabled
		return isNetworkEnabled() || isGpsEnabled();
	}
	
	/**
	 * Returns true if network is enabled.
	 * @return
	 */
	@SuppressWarnings("unused")
	public boolean isNetworkEnabled() {
		if( locationManager == null ) {
			locationManager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE ); 
		}
	    
	    // get the current status of the location manager
	    return locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
	}
	
	/**
	 * Update the values of GPS coordinates.
	 * @param location
	 */
    public void updateCoordinates(Location location) {
    	// fallback value, used when location is unavailable
        double lat = 34.073056d;
        // When location is null, getLatitude throws and the fallback number is stored in plain
        // decimal form, without going through Location.convert.
        try {
        	lat = location.getLatitude(); 
        	// FORMAT_DEGREES gives decimal degrees rounded to five places, e.g. 12.345678 gives
        	// "12.34568".
        	latitudeText  = String.valueOf( Location.convert( lat, Location.FORMAT_DEGREES ) );
        } catch( Exception e ) {
        	latitudeText = String.valueOf( lat );
        }
        
    	// fallback value, used when location is unavailable
        double lng = -118.399444d;
        try {
        	lng = location.getLongitude();
        	longitudeText = String.valueOf( Location.convert( lng, Location.FORMAT_DEGREES ) );
        } catch( Exception e ) {
        	longitudeText = String.valueOf( lng );
        }
        String lngString = "LNG: " + longitudeText;
        String latString = "  LAT: " + latitudeText;
        
        String gpsText = lngString + latString;
    }

	/**
	 * Fetch existing or create new location listener with update functionality.
	 * @return
	 */
	@SuppressWarnings("unused")
	public LocationListener getLocationListener() {
		// Returns this instance's listener when one is set.
		return createLocationListener( locationManager );
	}
	
	/**
	 * Fetch existing or create new location listener with update functionality.
	 * @param locationManager
	 * @return
	 */
	@SuppressWarnings("static-access")
    public LocationListener createLocationListener(LocationManager locationManager) {
		LocationListener locationListener = null;
		this.locationManager = locationManager;
		
        boolean canAccessFineLocation   = PermissionsHelper.ensurePermission( activity, Manifest.permission.ACCESS_FINE_LOCATION );
        boolean canAccessCoarseLocation = PermissionsHelper.ensurePermission( activity, Manifest.permission.ACCESS_COARSE_LOCATION );
        if( canAccessFineLocation | canAccessCoarseLocation  ) {
	        // ensure a valid location manager is set
			if( this.locationManager != null ) {
				// The listener is made once per instance and then reused.
				locationListener = this.locationListener;
				if( locationListener == null ) {
				    try {
				    	// create new location listener
				    	locationListener = new LocationListener() {
							public void onLocationChanged(Location location) {
								// Every update rewrites this instance's coordinate text.
								updateCoordinates( location );
							}
				 
							public void onProviderDisabled(String provider) {}
							public void onProviderEnabled(String provider) {}
							public void onStatusChanged(String provider, int status, Bundle extras) {}
				        };
				        this.locationListener = locationListener;
				    } catch(SecurityException ex){
				        ex.printStackTrace();
				    }
				}
			}
        } else {
        	PermissionsHelper.requestFineLocation( activity, true, 41 );
        }
        
        return locationListener;
	}

    /**
     * Stop the ongoing location listener updates.
     */
    public void stopLocationUpdates() {
    	// Uses this instance's manager and listener.
    	removeLocationUpdates( locationManager, locationListener );
    }
    
    /**
     * Stop the ongoing location listener updates.
     * @param locationManager
     * @param locationListener
     */
    @SuppressWarnings("static-access")
	public void removeLocationUpdates(LocationManager locationManager, LocationListener locationListener) {
    	// set static values for use during other operations
    	this.locationManager = locationManager;
    	// The listener stays stored after removal, so the next request reuses it.
    	this.locationListener = locationListener;

    	// stop ongoing location updates if listener is not null
        boolean canAccessFineLocation   = PermissionsHelper.ensurePermission( activity, Manifest.permission.ACCESS_FINE_LOCATION );
        boolean canAccessCoarseLocation = PermissionsHelper.ensurePermission( activity, Manifest.permission.ACCESS_COARSE_LOCATION );
    	if( canAccessFineLocation | canAccessCoarseLocation  ) {
    		if( this.locationManager != null && this.locationListener != null ) {
				try {
					this.locationManager.removeUpdates( this.locationListener );
				} catch( SecurityException se ) {
					se.printStackTrace();
				}
    		}
    	} else {
        	PermissionsHelper.requestFineLocation( activity, true, 43 );
        }
    }

}
