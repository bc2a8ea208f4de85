/*
 * Controls exposure on a camera2 capture session by editing one shared CaptureRequest.Builder and
 * then restarting the session's repeating request so the change takes effect. Operations that
 * change the builder first return early if the builder, handler or session is missing, then stop
 * repeating, write the AE or exposure keys and resubmit through setRequest. The session, builder,
 * characteristics, callback and handler come from the constructor or later setters. Read-only
 * helpers report the sensor's exposure range from the characteristics and format nanosecond values
 * as shutter-speed labels.
 */
package com.norrodor.cameralibrary;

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

public class CamLibExposure {
    private static final String TAG = "CamLibExposure";
    /**
     * Static, so this flag is shared by every instance of the class.
     */
    private static int exposure_status = -1; // 0 once an exposure value was applied, -1 by default
    private CaptureRequest.Builder mBuilder;
    /**
     * Mirrors the last value this class wrote to CONTROL_AE_LOCK; lock and unlock update it even
     * when they return early.
     */
    private boolean mLock = false;
    private CameraCharacteristics mCameraCharacteristics;
    private CameraCaptureSession mSession;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    /**
     * Per instance, so setting it changes only the request path used by this instance.
     */
    private boolean mUseHighSpeed = false;
    private Handler mBackgroundHandler;


    /**
     * Any argument may be null; the changing operations then return without touching the session.
     */
    public CamLibExposure(CameraCaptureSession session,
                          CaptureRequest.Builder builder,
                          CameraCharacteristics cameraCharacteristics,
                          CameraCaptureSession.CaptureCallback captureCallback,
                          boolean useHighSpeed,
                          Handler backgroundHandler) {
        mSession = session;
        mBuilder = builder;
        mCameraCharacteristics = cameraCharacteristics;
        mCaptureCallback = captureCallback;
        mBackgroundHandler = backgroundHandler;
        mUseHighSpeed = useHighSpeed;
    }

    public void setCameraCharacteristics(CameraCharacteristics cameraCharacteristics) {
        mCameraCharacteristics = cameraCharacteristics;
    }

    /**
     * Replacing the session or builder sends nothing; the new object is used from the next
     * operation that reaches setRequest.
     */
    public void setSession(CameraCaptureSession session) {
        mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder) {
        mBuilder = builder;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        mCaptureCallback = captureCallback;
    }

    public void setBackgroundHandler(Handler backgroundHandler) {
        mBackgroundHandler = backgroundHandler;
    }

    /**
     * Takes effect at the next setRequest, which picks the burst or plain repeating path from this
     * flag.
     */
    public void setUseHighSpeed(boolean useHighSpeed) {
        mUseHighSpeed = useHighSpeed;
    }

    /**
     * Unlike getExposureStatus there is no null guard, so the builder must exist and already hold
     * an exposure time.
     */
    public long getExposureValue() {
        return mBuilder.get(CaptureRequest.SENSOR_EXPOSURE_TIME);
    }

    public boolean setExposureValue(long value) {
        // A missing builder, handler or session is reported as true with nothing changed.
        if (mBuilder == null || mBackgroundHandler == null || mSession == null)
        {
            return true;
        }
        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The device honours SENSOR_EXPOSURE_TIME only with auto exposure off. Only
        // CONTROL_AE_MODE_ON is checked, and disableAE resubmits a request on its own before the
        // new time is written.
        if (getAEMode() == CaptureRequest.CONTROL_AE_MODE_ON) {
            disableAE();
        }

        mBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, value);

        try {
            if (!setRequest()) {
                return false;
            }
            // Set only after the resubmission succeeded.
            exposure_status = 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public void lockExposure() {
        // Set before the guard, so isLocked reflects the request even when no session is
        // available.
        mLock = true;
        if (mBuilder == null || mBackgroundHandler == null || mSession == null)
        {
            return;
        }
        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBuilder.set(CaptureRequest.CONTROL_AE_LOCK, mLock);

        try {
            setRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unlockExposure() {
        mLock = false;
        if (mBuilder == null || mBackgroundHandler == null || mSession == null)
        {
            return;
        }
        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBuilder.set(CaptureRequest.CONTROL_AE_LOCK, mLock);

        try {
            setRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enableAE() {
        if (mBuilder == null || mBackgroundHandler == null || mSession == null)
        {
            return;
        }
        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing the lock lets auto exposure adapt again after an earlier lockExposure.
        mBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);

        // Auto exposure setup
        mBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO);
        mBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        mLock = false;

        try {
            setRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the builder, so this confirms only what was written, not what the camera applied.
        if (getAEMode() == CaptureRequest.CONTROL_AE_MODE_ON) {
            Log.d(TAG, "AE MODE AUTO ON");
        }
    }

    public void disableAE() {
        if (mBuilder == null || mBackgroundHandler == null || mSession == null)
        {
            return;
        }
        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);

        // Manual exposure setup
        mBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO);
        // With AE off, the device takes exposure time, sensitivity and frame duration from the
        // request itself.
        mBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
        mLock = false;

        try {
            setRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nanoseconds per second, the unit of SENSOR_EXPOSURE_TIME.
     */
    public static final long NANOSECOND = 1000000000L;

    public String convertToStringValue(long value) {

        // Example: 250000000 gives 0.25 s and 4.0, so "1/4s". 2000000000 gives "2s". 500000000 is
        // not above 0.5, so it gives "1/2s", while 600000000 rounds to "1s".
        double ovalue = (value / (double) NANOSECOND);
        double pvalue = 1.0d / ovalue;
        String svalue;

        if (ovalue > 0.5) {
            svalue = String.valueOf((int) Math.round(ovalue)) + "s";
        } else {
            svalue = "1/" + String.valueOf((int) pvalue) + "s";
        }

        Log.d(TAG, "VALUE  : " + value);
        Log.d(TAG, "OVALUE : " + ovalue);
        Log.d(TAG, "PVALUE : " + pvalue);
        Log.d(TAG, "SVALUE : " + svalue);

        return svalue;
    }

    public boolean isLocked() {
        return mLock;
    }

    public int getAEMode() {
        // The boxed value is null-checked before unboxing. -1 means no builder or no mode set, and
        // it matches no AE mode constant.
        if (mBuilder != null && mBuilder.get(CaptureRequest.CONTROL_AE_MODE) != null) {
            return mBuilder.get(CaptureRequest.CONTROL_AE_MODE);
        } else {
            return -1;
        }
    }

    public Range<Long> getExposureRange() {
        // Needs mCameraCharacteristics to be set. When the key is absent, both bounds come back as
        // 0.
        Range<Long> range = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
        if (range == null) {
            return new Range<>((long) 0, (long) 0);
        } else {
            return range;
        }
    }

    public long getMaxExposure(boolean highSpeed) {
        if (highSpeed) {
            long max = getExposureRange().getUpper();
            // Caps the upper bound at 100000000 ns. A sensor maximum of 400000000 gives 100000000,
            // while 30000000 is returned unchanged.
            return max > 100000000L ? 100000000L : max;
        } else {
            return getExposureRange().getUpper();
        }
    }

    public long getMinExposure() {
        return getExposureRange().getLower();
    }

    public long getExposureStatus() {
        if (mBuilder != null && mBuilder.get(CaptureRequest.SENSOR_EXPOSURE_TIME) != null) {
            return mBuilder.get(CaptureRequest.SENSOR_EXPOSURE_TIME);
        } else {
            return -1;
        }
    }

    /**
     * Stops the repeating request, then resubmits a snapshot of the builder. It returns false if
     * any step throws, and true on success or when a dependency is missing.
     */
    public boolean setRequest() {
        if (mBuilder == null || mBackgroundHandler == null || mSession == null)
        {
            return true;
        }
        try {
            mSession.stopRepeating();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Below API 24, pending and in-flight captures are also discarded before
                // resubmitting.
                mSession.abortCaptures();
            }

            SystemClock.sleep(1);

            // The high-speed burst needs API 23 here and reports to mCaptureCallback. Below API 23
            // a plain repeating request is used even when high speed is set.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && mUseHighSpeed) {
                // When the flag is set, the session must be a constrained high-speed session, or
                // the cast throws and the method returns false. The single built request is
                // expanded into a burst list.
                List<CaptureRequest> captureRequestList = ((CameraConstrainedHighSpeedCaptureSession) mSession).createHighSpeedRequestList(mBuilder.build());
                ((CameraConstrainedHighSpeedCaptureSession) mSession).setRepeatingBurst(captureRequestList, mCaptureCallback, mBackgroundHandler);
            } else {
                // build() copies the builder's current values, so later builder edits need another
                // setRequest to reach the camera.
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
