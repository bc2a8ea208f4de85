/*
 * Changes the camera2 noise-reduction mode on a live capture session and reports which modes the
 * camera offers. The session, request builder, characteristics, callback, handler and high-speed
 * flag come in through the constructor and can be swapped later through setters. Each change edits
 * the shared builder and then calls setRequest, which stops the current repeating request and
 * restarts it from that builder. Support queries read the available modes from the
 * characteristics, while getNoiseReductionMode reads back what the builder holds.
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

public class CamLibNoiseReduction {
    /**
     * The library's own mode ids, which setNoiseReductionMode maps onto camera2 constants; callers
     * of that method pass these, not the camera2 values.
     */
    public static final int NOISE_REDUCTION_DISABLED = 0;
    public static final int NOISE_REDUCTION_FAST = 1;
    public static final int NOISE_REDUCTION_HIGH_QUALITY = 2;
    private static final String TAG = "CamLibNoiseReduction";
    /**
     * When true, and on API 23 or later, setRequest sends a high-speed repeating burst instead of
     * a single repeating request, so the session must then be a constrained high-speed one.
     */
    private boolean mUseHighSpeed = false;
    private CameraCharacteristics mCameraCharacteristic;
    private Handler mBackgroundHandler;
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mBuilder;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;

    public CamLibNoiseReduction(CameraCaptureSession session, CaptureRequest.Builder builder, CameraCharacteristics characteristics, CameraCaptureSession.CaptureCallback captureCallback, Handler backgroundHandler, boolean useHighSpeed) {
        this.mSession = session;
        this.mBuilder = builder;
        this.mCameraCharacteristic = characteristics;
        this.mCaptureCallback = captureCallback;
        this.mBackgroundHandler = backgroundHandler;
        this.mUseHighSpeed = useHighSpeed;
    }

    public void setCameraCharacteristics(CameraCharacteristics cameraCharactistics) {
        mCameraCharacteristic = cameraCharactistics;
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

    public void setBackgroundHandler(Handler backgroundHandler) {
        mBackgroundHandler = backgroundHandler;
    }

    public void setUseHighSpeed(boolean useHighSpeed) {
        mUseHighSpeed = useHighSpeed;
    }

    /**
     * Returns the camera2 mode constants the device lists, or null when the characteristics carry
     * no such entry; hasNoiseReduction and isNoiseReductionModeSupported build on this.
     */
    public int[] getNoiseReductionModes() {
        return mCameraCharacteristic.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
    }

    /**
     * Does nothing unless builder, handler and session are all set. The id is mapped to a camera2
     * mode, written into the builder, and the request is restarted; for example an id of 1 becomes
     * NOISE_REDUCTION_MODE_FAST.
     */
    public void setNoiseReductionMode(int noiseReductionMode) {
        int requestMode = CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY;
        if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
            return;
        }
        try {
            // A failed stop is only logged; setRequest stops the request again before restarting.
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The default label sits with DISABLED, so any unknown id, such as 7, turns noise
        // reduction off; HIGH_QUALITY keeps the initial HIGH_QUALITY value.
        switch (noiseReductionMode) {
            default:
            case CamLibNoiseReduction.NOISE_REDUCTION_DISABLED:
                requestMode = CaptureRequest.NOISE_REDUCTION_MODE_OFF;
                break;
            case CamLibNoiseReduction.NOISE_REDUCTION_FAST:
                requestMode = CaptureRequest.NOISE_REDUCTION_MODE_FAST;
                break;
            case CamLibNoiseReduction.NOISE_REDUCTION_HIGH_QUALITY:
                break;
        }
        // Kept so a rejected request can be rolled back; the result of the second setRequest is
        // not checked.
        Integer previousMode = mBuilder.get(CaptureRequest.NOISE_REDUCTION_MODE);
        mBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, requestMode);
        try {
            // A failed restart puts the previous mode back and tries once more.
            if (!setRequest()) {
                mBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, previousMode);
                setRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the camera2 constant stored in the builder, not one of this class's ids, or -1 when
     * no builder is set.
     */
    public int getNoiseReductionMode() {
        if (mBuilder != null) {
            return mBuilder.get(CaptureRequest.NOISE_REDUCTION_MODE);
        } else {
            return -1;
        }
    }

    /**
     * Calls getNoiseReductionModes twice, so each call reads the characteristics anew; an empty
     * list counts as no support.
     */
    public boolean hasNoiseReduction() {
        if (getNoiseReductionModes() == null) {
            return false;
        }
        return (getNoiseReductionModes().length > 0);
    }

    /**
     * The id compared here is a camera2 mode constant as listed by the device; the loop stops at
     * the first match.
     */
    public boolean isNoiseReductionModeSupported(int noiseReductionId) {
        boolean isNoiseReductionModeSupported = false;
        if (!hasNoiseReduction()) {
            return false;
        } else {
            for (int x = 0; x < getNoiseReductionModes().length; x++) {
                if (getNoiseReductionModes()[x] == noiseReductionId) {
                    isNoiseReductionModeSupported = true;
                    break;
                }
            }
            return isNoiseReductionModeSupported;
        }
    }

    /**
     * Returns true without doing anything when builder, handler or session is unset, and false
     * only when a camera call throws.
     */
    public boolean setRequest() {
        if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
            return true;
        }
        try {
            mSession.stopRepeating();
            // Below API 24 captures already in flight are aborted as well, then the thread sleeps
            // 1 ms before resubmitting.
            if (Build.VERSION.SDK_INT < 24)
                mSession.abortCaptures();
            SystemClock.sleep(1);
            // The high-speed path needs API 23 for createHighSpeedRequestList; if the session is
            // not a constrained high-speed one the cast throws, the exception is caught and false
            // is returned.
            if ((Build.VERSION.SDK_INT < 23) || (!mUseHighSpeed)) {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } else {
                List<CaptureRequest> captureList = ((CameraConstrainedHighSpeedCaptureSession) mSession).createHighSpeedRequestList(mBuilder.build());
                ((CameraConstrainedHighSpeedCaptureSession) mSession).setRepeatingBurst(captureList, mCaptureCallback, mBackgroundHandler);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
