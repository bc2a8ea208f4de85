/*
 * Reads the camera's advertised noise reduction modes and changes the mode on a running camera2
 * preview. The session, request builder, capture callback and handler are shared with the code
 * that owns the preview and can be swapped through the setters. setNoiseReductionMode needs
 * builder, handler and session to be set, and the query methods need the characteristics set
 * first. A mode change stops the repeating request, writes the new mode into the shared builder
 * and restarts the repeating request from it, going back to the earlier mode if the restart
 * throws.
 */
package com.norrodor.ck47pro.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import com.norrodor.cameralibrary.CamLibCharacteristics;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;

public class CK47ProNoiseReduction {
    /**
     * The three values equal camera2's NOISE_REDUCTION_MODE_OFF, _FAST and _HIGH_QUALITY
     * constants, so they can be written into the request unchanged.
     */
    public static final int NOISE_REDUCTION_DISABLED = 0;
    public static final int NOISE_REDUCTION_FAST = 1;
    public static final int NOISE_REDUCTION_HIGH_QUALITY = 2;
    private static final String TAG = "CK47NoiseReduction";
    private CaptureRequest.Builder mBuilder;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private CameraCaptureSession mSession;
    private CK47ProTraySettings mAppSettings;
    private CamLibCharacteristics mCameraCharacteristic;
    private Handler mBackgroundHandler;

    public CK47ProNoiseReduction(
            CameraCaptureSession session,
            CaptureRequest.Builder builder,
            CamLibCharacteristics characteristics,
            CameraCaptureSession.CaptureCallback callback,
            Handler handler,
            CK47ProTraySettings appSettings) {
        mSession = session;
        mBuilder = builder;
        mCameraCharacteristic = characteristics;
        mCaptureCallback = callback;
        mBackgroundHandler = handler;
        mAppSettings = appSettings;
    }

    public void setCameraCharacteristics(CamLibCharacteristics camChar) {
        mCameraCharacteristic = camChar;
    }

    public void setSession(CameraCaptureSession session) {
        mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder) {
        mBuilder = builder;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback callback) {
        mCaptureCallback = callback;
    }

    public void setBackgroundHandler(Handler handler) {
        mBackgroundHandler = handler;
    }

    public void setCK47ProTraySettings(CK47ProTraySettings settings) {
        mAppSettings = settings;
    }

    public int[] getNoiseReductionModes() {
        return mCameraCharacteristic.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES;
    }

    public void setNoiseReductionMode(int mode) {
        // If builder, handler or session is null the call does nothing and reports no error.
        if (mBuilder != null && mBackgroundHandler != null && mSession != null) {
            try {
                // Stopping first halts the old request before the builder changes; a failure to
                // stop is only logged and the change goes ahead.
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any input other than 1 or 2 falls through to disabled, so for example mode 5 or -1
            // writes 0.
            int newMode = NOISE_REDUCTION_DISABLED;
            switch (mode) {
                case NOISE_REDUCTION_FAST: newMode = NOISE_REDUCTION_FAST;
                    break;
                case NOISE_REDUCTION_HIGH_QUALITY: newMode = NOISE_REDUCTION_HIGH_QUALITY;
                    break;
            }
            // Read before the set so the fallback below can put it back.
            Integer previousMode = mBuilder.get(CaptureRequest.NOISE_REDUCTION_MODE);
            mBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, newMode);
            try {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
                // Keep the builder on the mode that was last applied and try to restart the preview.
                mBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, previousMode);
                try {
                    // If this second attempt also throws, the error is only logged and no
                    // repeating request is running.
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public boolean hasNoiseReduction() {
        // A null list and an empty list both mean no support, which lets
        // isNoiseReductionModeSupported go on to index the array without a null check.
        if (mCameraCharacteristic.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES == null) { return false; }
        else { return (mCameraCharacteristic.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES.length > 0) ? true : false; }
    }

    public boolean isNoiseReductionModeSupported(int mode) {
        if (hasNoiseReduction() == false) { return false; }
        // Linear scan; with modes {0, 1}, asking for 2 finds no match and returns false.
        for (int i = 0; i < mCameraCharacteristic.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES.length; i++) {
            if (mCameraCharacteristic.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES[i] == mode) { return true; }
        }
        return false;
    }

    public int getNoiseReductionMode() {
        // -1 signals that no builder is attached yet.
        return (mBuilder != null) ? mBuilder.get(CaptureRequest.NOISE_REDUCTION_MODE) : -1;
    }
}
