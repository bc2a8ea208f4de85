/*
 * Turns electronic (video) and optical stabilization on or off on a running camera2 session. Each
 * of the four toggles stops the repeating request, writes one stabilization key into the shared
 * request builder and calls setRequest to restart streaming from that builder. Because only one
 * key changes per call, the other stabilization key and every other setting in the builder carry
 * over. Session, builder, characteristics, callback, handler and the high-speed flag come from the
 * constructor and may be replaced through setters between calls.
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

public class CamLibStabilization {
    private static final String TAG = "CamLibStabilization";
    /**
     * Chooses between a single repeating request and a high-speed burst in setRequest; the burst
     * path casts the session to a constrained high-speed one.
     */
    private boolean mUseHighSpeed = false;
    private CameraCharacteristics mCameraCharacteristics;
    private Handler mBackgroundHandler;
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mBuilder;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;

    /**
     * The high-speed flag comes before the handler here, unlike in the noise-reduction
     * constructor.
     */
    public CamLibStabilization(CameraCaptureSession session, CaptureRequest.Builder builder, CameraCharacteristics cameraCharacteristics, CameraCaptureSession.CaptureCallback captureCallback, boolean useHighSpeed, Handler backgroundHandler) {
        this.mSession = session;
        this.mBuilder = builder;
        this.mCameraCharacteristics = cameraCharacteristics;
        this.mCaptureCallback = captureCallback;
        this.mBackgroundHandler = backgroundHandler;
        this.mUseHighSpeed = useHighSpeed;
    }

    public void setCameraCharacteristics(CameraCharacteristics cameraCharacteristics) {
        this.mCameraCharacteristics = cameraCharacteristics;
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
     * Returns true without touching the builder when the builder, handler or session is unset;
     * returns false if setRequest fails or throws.
     */
    public boolean enableEIS() {
        if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
            return true;
        }
        try {
            // A failed stop is only logged; the method still writes the key, and setRequest stops
            // the request once more before restarting.
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the video stabilization key changes; optical stabilization keeps whatever the
        // builder already held.
        mBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
        try {
            if (!setRequest())
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same flow as enableEIS but for optical stabilization: true without action when builder,
     * handler or session is unset, false when the restart fails or throws.
     */
    public boolean enableOIS() {
        if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
            return true;
        }
        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sets only the lens optical stabilization key; the video stabilization key is left as it
        // was.
        mBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
        try {
            if (!setRequest())
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Mirrors enableEIS with the mode OFF; a true return can also mean nothing was sent because
     * builder, handler or session was unset.
     */
    public boolean disableEIS() {
        if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
            return true;
        }
        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
        try {
            if (!setRequest())
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Mirrors enableOIS with the optical mode OFF, under the same return rules.
     */
    public boolean disableOIS() {
        if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
            return true;
        }
        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
        try {
            if (!setRequest())
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns true with no work when builder, handler or session is unset, and false only if a
     * camera call throws. Before API 24 in-flight captures are aborted as well as the repeating
     * request being stopped, then the thread sleeps 1 ms before resubmitting.
     */
    public boolean setRequest() {
        if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
            return true;
        }
        try {
            mSession.stopRepeating();
            if (Build.VERSION.SDK_INT < 24)
                mSession.abortCaptures();
            SystemClock.sleep(1);
            // Before API 23, or when high speed is off, a single repeating request is used;
            // otherwise the builder is expanded into a high-speed burst, which needs a constrained
            // high-speed session.
            if ((Build.VERSION.SDK_INT < 23) || (!mUseHighSpeed)) {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } else {
                // createHighSpeedRequestList turns the single request into the list the
                // constrained session expects; if the session is not of that type the cast throws,
                // the catch logs it and false is returned.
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
