package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;

import java.util.List;

/**
 * Changes auto-exposure and exposure time on the request builder, then resubmits the repeating
 * preview request.
 */
public class ExposureController {
    /**
     * Set per instance by the constructor.
     */
    private boolean highSpeedEnabled;
    private CameraCaptureSession session;
    private CaptureRequest.Builder requestBuilder;
    private CameraCharacteristics characteristics;
    private CameraCaptureSession.CaptureCallback captureCallback;
    private Handler handler;
    /**
     * Records the last lock or unlock call; it is not read back from capture results.
     */
    private boolean aeLocked = false;

    public ExposureController(
            CameraCaptureSession session,
            CaptureRequest.Builder requestBuilder,
            CameraCharacteristics characteristics,
            CameraCaptureSession.CaptureCallback captureCallback,
            boolean highSpeedEnabled,
            Handler handler
    ) {
        this.session = session;
        this.requestBuilder = requestBuilder;
        this.characteristics = characteristics;
        this.captureCallback = captureCallback;
        this.handler = handler;
        this.highSpeedEnabled = highSpeedEnabled;
    }

    public void disableAutoExposure() {
        // validate request and session are set
        if( requestBuilder != null && handler != null && session != null ) {
            // stop ongoing request
            try {
                session.stopRepeating();
            } catch( Exception e ) {
                e.printStackTrace();
            }

            // unlock exposure and use auto anti-banding
            requestBuilder.set( CaptureRequest.CONTROL_AE_LOCK, false );
            // With AE off, the exposure time set on the builder is what the camera uses.
            requestBuilder.set( CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO );

            // manual exposure mode
            requestBuilder.set( CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF );

            // restart preview to apply updates
            aeLocked = false;
            try {
                // applyRepeatingRequest stops the repeating request again before resubmitting.
                applyRepeatingRequest();
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    public void enableAutoExposure() {
        // validate request and session are set
        if( requestBuilder != null && handler != null && session != null ) {
            // stop ongoing request
            try {
                session.stopRepeating();
            } catch( Exception e ) {
                e.printStackTrace();
            }

            // unlock exposure and use auto anti-banding
            requestBuilder.set( CaptureRequest.CONTROL_AE_LOCK, false );
            requestBuilder.set( CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO );

            // auto exposure mode
            requestBuilder.set( CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON );

            // restart preview to apply updates
            aeLocked = false;
            try {
                applyRepeatingRequest();
            } catch( Exception e ) {
                e.printStackTrace();
            }

            // log when auto exposure mode is on
            if( getAeMode() == CaptureRequest.CONTROL_AE_MODE_ON ) {
                // Reads the value from the builder, not from capture results.
                Log.d( "CamLibExposure", "AE MODE AUTO ON" );
            }
        }
    }

    public int getAeMode() {
        int exposureMode = -1;

        // validate request is set
        if( requestBuilder != null ) {
            // The builder returns an Integer, so CONTROL_AE_MODE must already be set or unboxing
            // throws NullPointerException.
            exposureMode = requestBuilder.get( CaptureRequest.CONTROL_AE_MODE );
        }

        return exposureMode;
    }

    public Range<Long> getExposureTimeRange() {
        // characteristics must be set before this is called.
        Range<Long> exposureTimeRange = characteristics.get( CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE );
        if( exposureTimeRange == null ) {
            // A device without this key reports the range 0..0, so getMinExposureTime returns 0.
            exposureTimeRange = new Range<>( 0L, 0L );
        }

        return exposureTimeRange;
    }

    public long getExposureTime() {
        long exposureTime = -1;

        // validate request is set
        if( requestBuilder != null ) {
            // Same unboxing rule for SENSOR_EXPOSURE_TIME. The value is in nanoseconds, e.g. 1/60
            // s is 16,666,667.
            exposureTime = requestBuilder.get( CaptureRequest.SENSOR_EXPOSURE_TIME );
        }

        // return the exposure time
        return exposureTime;
    }

    public long getMinExposureTime() {
        return getExposureTimeRange().getLower();
    }

    public boolean isAeLocked() {
        return aeLocked;
    }

    public void lockAutoExposure() {
        // The flag is set before the null check, so isAeLocked reports true even when no request
        // was sent.
        aeLocked = true;
        // validate request and session are set
        if( requestBuilder != null && handler != null && session != null ) {
            // stop ongoing request
            try {
                session.stopRepeating();
            } catch( Exception e ) {
                e.printStackTrace();
            }

            // set exposure lock
            requestBuilder.set( CaptureRequest.CONTROL_AE_LOCK, aeLocked );

            // restart preview to apply updates
            try {
                applyRepeatingRequest();
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    public void setRequestBuilder( CaptureRequest.Builder requestBuilder ) {
        // None of these setters resubmits; call applyRepeatingRequest to apply the change.
        this.requestBuilder = requestBuilder;
    }

    public void setCharacteristics( CameraCharacteristics characteristics ) {
        this.characteristics = characteristics;
    }

    public void setCaptureCallback( CameraCaptureSession.CaptureCallback captureCallback ) {
        this.captureCallback = captureCallback;
    }

    public boolean setExposureTime( long exposureTime ) {
        // validate request and session are set
        if( requestBuilder != null && handler != null && session != null ) {
            // stop ongoing request
            try {
                session.stopRepeating();
            } catch( Exception e ) {
                e.printStackTrace();
            }

            // switch to manual mode if auto exposure is on
            if( getAeMode() == CaptureRequest.CONTROL_AE_MODE_ON ) {
                // disable AE mode to ensure the exposure settings take effect
                disableAutoExposure();
            }

            // update exposure
            requestBuilder.set( CaptureRequest.SENSOR_EXPOSURE_TIME, exposureTime );

            // submit new capture request
            try {
                // When AE was on, disableAutoExposure has already submitted once with AE off and
                // the old time. This call submits again with the new time. The new time should lie
                // within getExposureTimeRange.
                if( !applyRepeatingRequest() ) {
                    return false;
                }
            } catch( Exception e ) {
                e.printStackTrace();
                // False only when submission throws; true also when nothing was sent.
                return false;
            }
        }

        return true;
    }

    public boolean applyRepeatingRequest() {
        // validate request and session are set
        if( requestBuilder != null && handler != null && session != null ) {
            // stop ongoing request
            try {
                session.stopRepeating();
                // Below API 24, in-flight captures are also discarded before the new request.
                if( Build.VERSION.SDK_INT < Build.VERSION_CODES.N ) {
                    session.abortCaptures();
                }

                // introduce slight pause then submit new preview capture request
                SystemClock.sleep( 1 );
                // The session must be a CameraConstrainedHighSpeedCaptureSession, or the cast
                // throws and false is returned. The burst also passes captureCallback.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && highSpeedEnabled) {
                    List<CaptureRequest> highSpeedRequests = ((CameraConstrainedHighSpeedCaptureSession) session).createHighSpeedRequestList( requestBuilder.build() );
                    ((CameraConstrainedHighSpeedCaptureSession) session).setRepeatingBurst( highSpeedRequests, captureCallback, handler );
                } else {
                    session.setRepeatingRequest( requestBuilder.build(), captureCallback, handler );
                }
            } catch( Exception e ) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        return false;
    }

    public void setSession( CameraCaptureSession session ) {
        // Does not resubmit; the next change or applyRepeatingRequest uses this session.
        this.session = session;
    }

    public void unlockAutoExposure() {
        // The flag is cleared before the null check, so it reads false even when no request was
        // sent.
        aeLocked = false;
        // validate request and session are set
        if( requestBuilder != null && handler != null && session != null ) {
            // stop ongoing request
            try {
                session.stopRepeating();
            } catch( Exception e ) {
                e.printStackTrace();
            }

            // set exposure lock
            requestBuilder.set( CaptureRequest.CONTROL_AE_LOCK, aeLocked );

            // restart preview
            try {
                applyRepeatingRequest();
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }
}
