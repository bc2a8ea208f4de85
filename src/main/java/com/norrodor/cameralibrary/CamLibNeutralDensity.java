/*
 * Applies a lens neutral density filter setting to a running camera2 session and reports the
 * filter densities the device lists. setNeutralDensityFilter writes LENS_FILTER_DENSITY into the
 * shared request builder and calls setRequest, which stops the repeating request and restarts it,
 * as a high speed burst when that mode is on. Session, builder, characteristics, callback and
 * handler sit in fields set by the constructor or the setters and are read at call time, so they
 * must match the live session beforehand. The query methods read
 * LENS_INFO_AVAILABLE_FILTER_DENSITIES from the characteristics.
 */
package com.norrodor.cameralibrary;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.util.List;

/*
    Lens neutral density filter control.
*/
class CamLibNeutralDensity {
    private static final String TAG = "CamLibNeutralDensity";
    private static final String QR17PRO_NEUTRAL_DENSITY_TAG = "QR17PRO_NEUTRAL_DENSITY_TAG";

    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mBuilder;
    private CameraCharacteristics mCameraCharacteristics;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private Handler mBackgroundHandler;
    /**
     * Per instance, so the value passed through the constructor or setUseHighSpeed applies only
     * to this instance.
     */
    private boolean mUseHighSpeed = false;

    public CamLibNeutralDensity(CameraCaptureSession session,
                   CaptureRequest.Builder reqBuilder,
                   CameraCharacteristics camChars,
                   CameraCaptureSession.CaptureCallback captureCallback,
                   boolean useHighSpeed,
                   Handler backgroundHandler) {
        mSession = session;
        mBuilder = reqBuilder;
        mCameraCharacteristics = camChars;
        mCaptureCallback = captureCallback;
        mBackgroundHandler = backgroundHandler;
        mUseHighSpeed = useHighSpeed;
    }

    public void setCameraCharacteristics(CameraCharacteristics characteristics) {
        mCameraCharacteristics = characteristics;
    }

    public void setSession(CameraCaptureSession session) {
        mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder) {
        mBuilder = builder;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        mCaptureCallback = captureCallback;
    }

    public void setBackgroundHandler(Handler bgHandler) {
        mBackgroundHandler = bgHandler;
    }

    public void setUseHighSpeed(boolean useHighSpeed) {
        mUseHighSpeed = useHighSpeed;
    }

    /**
     * The density goes into the builder as given, so callers pick one of the values from
     * getNDFilterDensities. A missing builder, handler or session returns false without touching
     * the camera.
     */
    public boolean setNeutralDensityFilter(float nd) {
        if (mBuilder == null) {
            return false;
        }
        if (mBackgroundHandler == null) {
            return false;
        }
        if (mSession == null) {
            return false;
        }
        try {
            // A failed stop is only printed, because setRequest stops the repeating request again.
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mBuilder.set(CaptureRequest.LENS_FILTER_DENSITY, nd);
            // The builder, handler and session were checked above, so false here means a camera
            // call inside setRequest threw.
            if (!setRequest()) return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean isNeutralDensitySupported() {
        // Throws NullPointerException if the characteristics are null or the key is absent. An
        // empty array means the device lists no filter choices.
        float[] availableDensities = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES);
        return (availableDensities.length > 0);
    }

    public int getAvailableNDFilters() {
        // Counts the listed densities and has the same null behaviour as
        // isNeutralDensitySupported.
        float[] availableDensities = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES);
        return availableDensities.length;
    }

    public float[] getNDFilterDensities() {
        // Returns the array exactly as the characteristics give it, which can be null.
        return mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES);
    }

    /**
     * Returns true without sending anything if the builder, handler or session is missing, and
     * false if any camera call throws. The high speed path needs API 23 or later and a constrained
     * high speed session, and sends its burst with mCaptureCallback.
     */
    public boolean setRequest() {
        if (mBuilder == null) {
            return true;
        }
        if (mBackgroundHandler == null) {
            return true;
        }
        if (mSession == null) {
            return true;
        }
        try {
            mSession.stopRepeating();
            // Below API 24, captures in flight are also aborted before the 1 ms pause and the
            // restart.
            if (Build.VERSION.SDK_INT < 24) {
                mSession.abortCaptures();
            }
            SystemClock.sleep(1);
            if ((Build.VERSION.SDK_INT >= 23) && (mUseHighSpeed)) {
                // For a session that is not constrained high speed, the cast throws
                // ClassCastException, which the catch turns into false.
                List<CaptureRequest> burst = ((CameraConstrainedHighSpeedCaptureSession) mSession).createHighSpeedRequestList(mBuilder.build());
                ((CameraConstrainedHighSpeedCaptureSession) mSession).setRepeatingBurst(burst, mCaptureCallback, mBackgroundHandler);
            } else
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
