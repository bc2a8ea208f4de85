/*
 * Estimates roll, pitch and yaw in degrees by fusing absolute angles passed to setAccelAngles with
 * gyroscope rates, using three KalmanFilter instances. Three more filters separately process three
 * auxiliary sensor values. Sensor callbacks only store the latest values and raise volatile flags.
 * A background thread, started by the constructor, runs setup once both an angle and a gyroscope
 * sample exist, then runs one update per raised flag and calls the listeners.
 */
package app.sensor.orientation;

import android.content.Context;
import android.hardware.SensorEvent;
import android.util.Log;

public class OrientationTracker
{
    private static String TAG = "SEIS";

    public interface OrientationListener {
        void onOrientation(float roll, float pitch, float yaw);
    }

    public interface FusedOrientationListener {
        void onFusedOrientation(float roll, float pitch, float yaw);
    }

    private volatile boolean orientationReady = false;
    private volatile boolean sensorReady = false;
    private volatile boolean setupDone = false;

    private OrientationListener orientationListener;
    private FusedOrientationListener fusedListener;

    private double roll;
    private double pitch;
    private double yaw;

    private double rollAlt;
    private double pitchAlt;
    private double yawAlt;

    private double angleLimit = 1.0f;

    private double gyroX;
    private double gyroY;
    private double gyroZ;

    private double auxX;
    private double auxY;
    private double auxZ;

    private double rollAngle;
    private double pitchAngle;
    private double yawAngle;

    private double kalmanRoll;
    private double kalmanPitch;
    private double kalmanYaw;

    private double kalmanRollAlt;
    private double kalmanPitchAlt;
    private double kalmanYawAlt;

    private double smoothedRoll;
    private double smoothedPitch;
    private double smoothedYaw;

    private double smoothedRollAlt;
    private double smoothedPitchAlt;
    private double smoothedYawAlt;

    private long lastUpdate;
    private long lastUpdateAlt;

    private volatile boolean altPending = false;
    private volatile boolean fusePending = false;
    private volatile boolean stopped = false;

    float magBiasA = 603.0f;
    float magBiasB = -578.0f;
    float magBiasC = 542.0f;
    float magBiasD = -701.0f;
    float magBiasE = 547.0f;
    float magBiasF = -556.0f;

    // ROLL
    private KalmanFilter rollFilter = new KalmanFilter();
    // PITCH
    private KalmanFilter pitchFilter = new KalmanFilter();
    // YAW
    private KalmanFilter yawFilter = new KalmanFilter();

    // ROLL
    private KalmanFilter rollFilterAlt = new KalmanFilter();
    // PITCH
    private KalmanFilter pitchFilterAlt = new KalmanFilter();
    // YAW
    private KalmanFilter yawFilterAlt = new KalmanFilter();

    public OrientationTracker(Context context)
    {
        startLoop();
    }

    public void onGyroscopeEvent(SensorEvent event)
    {
        // Reads indices 0 to 2, so each event must carry at least three values. Before setup, a
        // sample only counts toward readiness; after setup, it requests a fused update.
        if (event.values != null)
        {
            this.gyroX = event.values[0];
            this.gyroY = event.values[1];
            this.gyroZ = event.values[2];

            if (setupDone) {
                fusePending = true;
            } else {
                sensorReady = true;
            }
        }
    }

    public void onAuxSensorEvent(SensorEvent event)
    {
        if (event.values != null) {
            auxX = event.values[0];
            auxY = event.values[1];
            auxZ = event.values[2];

            // Auxiliary samples never count toward setup, so they have no effect until an angle
            // and a gyroscope sample have both arrived.
            if (setupDone) {
                altPending = true;
            }
        }
    }

    public void setAccelAngles(float azimuth, float elevation, float roll)
    {
        // Multiplying by 180 / pi turns radians into degrees; elevation feeds pitch and azimuth
        // feeds yaw.
        pitchAngle = elevation * 57.29577951308;
        rollAngle = roll * 57.29577951308;
        yawAngle = azimuth * 57.29577951308;

        if (setupDone)
            fusePending = true;
        else
            orientationReady = true;
    }

    /**
     * The loop runs setup once, as soon as both an angle and a gyroscope sample have arrived. It
     * then runs one update per pending flag. Listeners are called on this thread, not on the
     * caller's thread. The loop ends once stopLoop sets stopped.
     */
    public void startLoop()
    {
        // Each call starts another thread over the same fields, and the constructor already makes
        // one call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(true) {
                    if (orientationReady && sensorReady && !setupDone)
                    {
                        setup();
                    }

                    if (setupDone && fusePending) {
                        fusePending = false;
                        updateOrientation();
                    }

                    if (setupDone && altPending) {
                        altPending = false;
                        updateOrientationAlt();
                    }

                    // stopped is checked at the end of a pass, so one more pass can run after
                    // stopLoop.
                    if (stopped) break;
                }
            }
        }).start();
    }

    public void stopLoop()
    {
        stopped = true;
    }

    public void setOrientationListener(OrientationListener listener)
    {
        orientationListener = listener;
    }

    public void setFusedListener(FusedOrientationListener listener) {
        fusedListener = listener;
    }

    public void setAngleLimit(double angleLimit)
    {
        this.angleLimit = angleLimit;
    }

    /**
     * Seeds the primary filters and the integrated and smoothed angles from the latest measured
     * angles, and starts both clocks, so the first updates measure dt from this moment. The
     * auxiliary filters and angles are not seeded and start at zero.
     */
    public void setup()
    {
        Log.d(TAG, "====[ SETUP START ]================================================");
        rollFilter.setAngle((float)rollAngle);
        pitchFilter.setAngle((float)pitchAngle);
        yawFilter.setAngle((float)yawAngle);
        roll = rollAngle;
        pitch = pitchAngle;
        yaw = yawAngle;
        smoothedRoll = rollAngle;
        smoothedPitch = pitchAngle;
        smoothedYaw = yawAngle;

        lastUpdate = System.currentTimeMillis();
        lastUpdateAlt = System.currentTimeMillis();

        setupDone = true;
        Log.d(TAG, "====[ SETUP  END  ]================================================");
    }

    public void updateOrientation()
    {
        final long currentTime = System.currentTimeMillis();

        // dt comes from the wall clock, in milliseconds, at processing time, not from the sensor
        // event timestamps.
        double dt = (currentTime - lastUpdate) / 1000.0;
        lastUpdate = currentTime;

        // The gyroscope rates are scaled by the same 180 / pi factor as the angles.
        double rateRoll = gyroX * 57.29577951308;
        final double ratePitch = gyroY * 57.29577951308;
        final double rateYaw = gyroZ * 57.29577951308;

        // when the measured angle jumps across +-90 degrees, restart the filter from it
        if ((pitchAngle < -90 && kalmanPitch > 90) || (pitchAngle > 90 && kalmanPitch < -90))
        {
            // For example, an estimate of 170 with a measurement of -175 triggers this reset.
            // kalmanPitch starts at 0, so no reset happens on the first update.
            pitchFilter.setAngle((float)pitchAngle);
            kalmanPitch = pitchAngle;
            smoothedPitch = pitchAngle;
            pitch = pitchAngle;
        }
        else
        {
            kalmanPitch = pitchFilter.update((float)pitchAngle, (float)ratePitch, (float)dt);
        }

        // Beyond plus or minus 90 degrees of pitch, the roll rate's sign is flipped before it
        // reaches the roll filter, and the flipped rate also drives smoothedRoll.
        if (Math.abs(kalmanPitch) > 90)
            rateRoll *= -1;

        kalmanRoll = rollFilter.update((float)rollAngle, (float)rateRoll, (float)dt);

        // when the measured angle jumps across +-90 degrees, restart the filter from it
        if ((yawAngle < -90 && kalmanYaw > 90) || (yawAngle > 90 && kalmanYaw < -90))
        {
            yawFilter.setAngle((float)yawAngle);
            kalmanYaw = yawAngle;
            smoothedYaw = yawAngle;
            yaw = yawAngle;
        }
        else
        {
            kalmanYaw = yawFilter.update((float)yawAngle, (float)rateYaw, (float)dt);
        }

        // The integrated angles add each filter's bias-corrected rate. They start from the
        // measured angles at setup and are the values the listener receives.
        roll += rollFilter.getResidual() * dt;
        pitch += pitchFilter.getResidual() * dt;
        yaw += yawFilter.getResidual() * dt;

        // A complementary blend of 93 % integrated gyroscope and 7 % measured angle. With
        // smoothedRoll 10, a rate of 20 deg/s, dt 0.1 and rollAngle 14, it gives 0.93 * 12 + 0.07
        // * 14 = 12.14.
        smoothedRoll = (0.93 * (smoothedRoll + rateRoll * dt)) + (0.07 * rollAngle);
        smoothedPitch = (0.93 * (smoothedPitch + ratePitch * dt)) + (0.07 * pitchAngle);
        smoothedYaw = (0.93 * (smoothedYaw + rateYaw * dt)) + (0.07 * yawAngle);

        // Leaving plus or minus 180 snaps the integrated angle back to the Kalman estimate, which
        // bounds its drift.
        if (roll < -180 || roll > 180)
        {
            roll = kalmanRoll;
        }

        if (pitch < -180 || pitch > 180)
        {
            pitch = kalmanPitch;
        }

        if (yaw < -180 || yaw > 180)
        {
            yaw = kalmanYaw;
        }

        if (orientationListener != null)
        {
            orientationListener.onOrientation((float)roll, (float)pitch, (float)yaw);
        }
    }

    public void updateOrientationAlt()
    {
        final long currentTime = System.currentTimeMillis();

        double dt = (currentTime - lastUpdateAlt) / 1000.0;
        lastUpdateAlt = currentTime;

        final double rateRoll = auxX;
        final double ratePitch = auxY;
        final double rateYaw = auxZ;

        // The auxiliary values are used unscaled, and each filter receives the same value as both
        // measurement and rate.
        kalmanRollAlt = rollFilterAlt.updateSecondary((float)auxX, (float)auxX, (float)dt);
        kalmanPitchAlt = pitchFilterAlt.updateSecondary((float)auxY, (float)auxY, (float)dt);
        kalmanYawAlt = yawFilterAlt.updateSecondary((float)auxZ, (float)auxZ, (float)dt);

        rollAlt += rollFilterAlt.getResidual() * dt;
        pitchAlt += pitchFilterAlt.getResidual() * dt;
        yawAlt += yawFilterAlt.getResidual() * dt;

        // An integrated value is reset to its filter estimate once it leaves plus or minus
        // angleLimit, which defaults to 1.
        if (rollAlt < -1.0f * angleLimit || rollAlt > angleLimit)
        {
            rollAlt = kalmanRollAlt;
        }

        if (pitchAlt < -1.0f * angleLimit || pitchAlt > angleLimit)
        {
            pitchAlt = kalmanPitchAlt;
        }

        if (yawAlt < -1.0f * angleLimit || yawAlt > angleLimit)
        {
            yawAlt = kalmanYawAlt;
        }

        smoothedRollAlt = (0.93 * (smoothedRollAlt + rateRoll * dt)) + (0.07 * auxX);
        smoothedPitchAlt = (0.93 * (smoothedPitchAlt + ratePitch * dt)) + (0.07 * auxY);
        smoothedYawAlt = (0.93 * (smoothedYawAlt + rateYaw * dt)) + (0.07 * auxZ);

        if (fusedListener != null)
        {
            // The fused listener receives the filter estimates, not the integrated or smoothed
            // values.
            fusedListener.onFusedOrientation((float)kalmanRollAlt, (float)kalmanPitchAlt, (float)kalmanYawAlt);
        }
    }
}
