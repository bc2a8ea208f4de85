/*
 * Checks which stabilization modes the available cameras advertise and switches stabilization on
 * or off in a running camera2 preview. The EIS methods work on CONTROL_VIDEO_STABILIZATION_MODE
 * and the OIS methods on LENS_OPTICAL_STABILIZATION_MODE. The support checks look across every
 * entry of the characteristics array, so one capable camera is enough. Each switch method follows
 * the same sequence on state shared with the preview owner: check support, stop the repeating
 * request, set one key on the shared builder, then restart the repeating request with the stored
 * callback and handler.
 */
package com.norrodor.ck47pro.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import com.norrodor.cameralibrary.CamLibCharacteristics;

public class CK47ProStabilization {
    private static final String TAG = "CK47Stabilization";
    private CaptureRequest.Builder mBuilder;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private CameraCaptureSession mSession;
    /**
     * One entry per camera; the support checks skip null entries, but the array itself must be
     * non-null.
     */
    private CamLibCharacteristics[] mCameraCharacteristics;
    private Handler mBackgroundHandler;

    public CK47ProStabilization(
            CameraCaptureSession session,
            CaptureRequest.Builder builder,
            CamLibCharacteristics[] characteristics,
            CameraCaptureSession.CaptureCallback callback,
            Handler handler) {
        mSession = session;
        mBuilder = builder;
        mCameraCharacteristics = characteristics;
        mCaptureCallback = callback;
        mBackgroundHandler = handler;
    }

    public void setCameraCharacteristics(CamLibCharacteristics[] camChar) {
        mCameraCharacteristics = camChar;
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

    public boolean hasOIS() {
        boolean isOIS = false;
        // The loop does not stop at the first match; the result is true if any non-null camera
        // lists ON, so {null, camera with [OFF, ON]} gives true.
        for (int i = 0; i < mCameraCharacteristics.length; i++) {
            if (mCameraCharacteristics[i] != null) {
                int[] modes = mCameraCharacteristics[i].LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION;
                if ((modes != null) && (modes.length > 0)) {
                    for (int j = 0; j < modes.length; j++) {
                        if (modes[j] == CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                            isOIS = true;
                        }
                    }
                }
            }
        }
        return isOIS;
    }

    public boolean hasEIS() {
        boolean isEIS = false;
        for (int i = 0; i < mCameraCharacteristics.length; i++) {
            if (mCameraCharacteristics[i] != null) {
                // Same scan as hasOIS, but over the video stabilization modes and compared with
                // CONTROL_VIDEO_STABILIZATION_MODE_ON.
                int[] modes = mCameraCharacteristics[i].CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES;
                if ((modes != null) && (modes.length > 0)) {
                    for (int j = 0; j < modes.length; j++) {
                        if (modes[j] == CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                            isEIS = true;
                        }
                    }
                }
            }
        }
        return isEIS;
    }

    /**
     * Returns false when no camera lists video stabilization ON or when restarting the repeating
     * request throws; otherwise it returns true.
     */
    public boolean enableEIS() {
        if (mBuilder != null && mBackgroundHandler != null && mSession != null) {
            if (hasEIS() == false) { return false; }
            try {
                // A failed stop is only logged and the change still proceeds.
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The builder keeps this value even if the restart below fails, so any later request
            // built from it carries it.
            mBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
            try {
                // The request is rebuilt from the whole builder, so every other setting on it is
                // sent again alongside the changed key.
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Same steps and return rules as enableEIS, applied to LENS_OPTICAL_STABILIZATION_MODE and
     * gated by hasOIS.
     */
    public boolean enableOIS() {
        if (mBuilder != null && mBackgroundHandler != null && mSession != null) {
            if (hasOIS() == false) { return false; }
            try {
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            try {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Turning the mode off is also refused when the feature is not advertised, returning false
     * before the session is stopped or the builder is touched.
     */
    public boolean disableEIS() {
        if (mBuilder != null && mBackgroundHandler != null && mSession != null) {
            if (hasEIS() == false) { return false; }
            try {
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
            try {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Mirror of disableEIS for the optical key; the support check runs before the session is
     * stopped, so an unsupported call leaves the preview running unchanged.
     */
    public boolean disableOIS() {
        if (mBuilder != null && mBackgroundHandler != null && mSession != null) {
            if (hasOIS() == false) { return false; }
            try {
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
            try {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
