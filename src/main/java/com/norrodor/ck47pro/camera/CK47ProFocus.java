/*
 * Drives lens focus for a camera2 capture session through a shared CaptureRequest.Builder. Each
 * mode change stops the repeating request, edits the builder and resubmits it with the stored
 * callback and background handler. The session objects come from the constructor and can be
 * replaced through the setters, so they must be updated before a mode change whenever the session
 * is rebuilt. Touch focus sends a one-shot cancel capture and a tagged AF trigger capture, and an
 * inner callback then restores the repeating request.
 */
package com.norrodor.ck47pro.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norrodor.cameralibrary.CamLibCharacteristics;

public class CK47ProFocus {

    private static final String TAG = "CK47ProFocus";
    private float focusValue;
    /**
     * Set once the touch-focus trigger is queued, and cleared by the inner callback or on a send
     * error, so a second touch in between returns true without sending another trigger.
     */
    private boolean mManualFocusEngaged = false;

    public CK47ProFocus(CameraCaptureSession session,
                        CaptureRequest.Builder builder,
                        CamLibCharacteristics cameraCharacteristics,
                        CameraCaptureSession.CaptureCallback captureCallback,
                        Handler backgroundHandler) {

        mSession = session;
        mBuilder = builder;
        mCameraCharacteristics = cameraCharacteristics;
        mCaptureCallback = captureCallback;
        mBackgroundHandler = backgroundHandler;
        mManualFocusEngaged = false;
    }

    public void setCameraCharacteristics(CamLibCharacteristics cameraCharacteristics) {
        mCameraCharacteristics = cameraCharacteristics;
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

    //These variables are used to maintain state information.
    private CamLibCharacteristics mCameraCharacteristics;
    private CaptureRequest.Builder mBuilder;
    private CameraCaptureSession mSession;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private Handler mBackgroundHandler;
    /**
     * Static, so every instance reads and writes the same mode; it is -1 until the first mode
     * change, which makes isEnabled false and getFocusStatus return -1.
     */
    private static int af_status = -1;
    /**
     * Result of the last setFocus that reached the session; early exits return this older value
     * (false before any send) instead of a fresh result.
     */
    private boolean mRetFocusStatus;

    public static final int FOCUS_MANUAL = 0;
    public static final int FOCUS_AUTO = 1;
    public static final int FOCUS_EDOF = 2;

    private float maxFocus() {
        return mCameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE;
    }

    private float minFocus() {
        return mCameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE;
    }

    /**
     * Returns the larger of the hyperfocal and minimum focus values, whichever field holds it;
     * e.g. 10.0 and 0.2 give 10.0.
     */
    public float getMaxFocus() {
        return (minFocus() > maxFocus()) ? minFocus() : maxFocus();
    }

    /**
     * Returns the smaller of the two; e.g. 10.0 and 0.0 give 0.0, which setFocus, setTouchFocus
     * and getFocus treat as no focus control.
     */
    public float getMinFocus() {
        return (maxFocus() < minFocus()) ? maxFocus() : minFocus();
    }

    public boolean isFixedFocus() {
        return (mCameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE == 0);
    }

    public float getFocus() {
        if (this.getMinFocus() == 0) return 0;
        return focusValue;
    }

    public int getFocusStatus() {
        return af_status;
    }

    /**
     * True for FOCUS_AUTO and FOCUS_EDOF; false for FOCUS_MANUAL and the initial -1.
     */
    public boolean isEnabled() {
        return af_status > FOCUS_MANUAL;
    }

    public boolean isAFSupported() {
        boolean isSupported = !isFixedFocus();
        if (isSupported) debugMsg("AF is supported!");
        else debugMsg("AF isn't supported!");
        return isSupported;
    }

    public boolean isMeteringAreaAFSupported() {
        boolean isSupported = mCameraCharacteristics.CONTROL_MAX_REGIONS_AF >= 1;
        if (isSupported) debugMsg("Metering Area AF is supported!");
        else debugMsg("Metering Area AF isn't supported!");
        return isSupported;
    }

    /**
     * Turns AF off and resubmits the repeating request. Returns true with no change when the
     * builder, handler or session is missing, and false only when the new repeating request is
     * rejected.
     */
    public boolean disableAutoFocus() {
        if (mBuilder == null) {
            return true;
        }
        if (mBackgroundHandler == null) {
            return true;
        }

        if (mSession != null) {
            try {
                // A failure to stop is only logged, so the new request is still attempted.
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            // The status changes before sending, so it reads FOCUS_MANUAL even if
            // setRepeatingRequest then fails.
            af_status = FOCUS_MANUAL;

            try {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public boolean enableAutoFocus() {
        if (mBuilder == null) {
            return true;
        }
        if (mBackgroundHandler == null) {
            return true;
        }

        if (mSession != null) {

            try {
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs the whole disable path first, which submits an AF-off repeating request with
            // status FOCUS_MANUAL, before continuous AF is set and resubmitted; its return value
            // is ignored.
            disableAutoFocus();

            mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            mBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            af_status = FOCUS_AUTO;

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
     * Sets EDOF AF without going through disableAutoFocus or setting CONTROL_MODE; the return
     * rules match disableAutoFocus.
     */
    public boolean enableAutoFocusEDOF() {
        if (mBuilder == null) {
            return true;
        }
        if (mBackgroundHandler == null) {
            return true;
        }

        if (mSession != null) {

            try {
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_EDOF);
            af_status = FOCUS_EDOF;

            try {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public boolean setFocusToInfinity() {
        // In camera2 a LENS_FOCUS_DISTANCE of 0 means focus at infinity.
        return setFocus(0.0f);
    }

    /**
     * Puts the lens under manual control at the given distance. Returns false when focus control
     * is unavailable or the request is rejected, and true once the repeating request is accepted.
     */
    public boolean setFocus(float value) {

        if (this.getMinFocus() == 0) return false;

        this.focusValue = value;

        if (mBuilder == null) return mRetFocusStatus;
        if (mBackgroundHandler == null) return mRetFocusStatus;
        if (mSession == null) return mRetFocusStatus;

        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRetFocusStatus = true;
        if (mBuilder != null && mSession != null) {
            // The camera applies LENS_FOCUS_DISTANCE only while AF mode is off.
            mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            mBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, this.focusValue);
            af_status = FOCUS_MANUAL;

            try {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
                mRetFocusStatus = false;
            }

        } else {
            Log.d(TAG, "ERROR: builder or session null!");
            mRetFocusStatus = false;
        }

        return mRetFocusStatus;
    }

    /**
     * Starts a one-shot autofocus on the touched point, for ACTION_DOWN only. Returns false when
     * focus is unavailable, objects are missing or sending fails, and true when a trigger is sent
     * or one is already in progress.
     */
    public boolean setTouchFocus(final View textureView, MotionEvent event) {
        if (this.getMinFocus() == 0) return false;  // af is not supported
        int action = event.getActionMasked();
        if (this.mBuilder == null) return false;
        if (this.mBackgroundHandler == null) return false;
        if (this.mSession == null) return false;
        if (action != MotionEvent.ACTION_DOWN) return false;
        if (mManualFocusEngaged) {
            Log.d(TAG, "Device Manual focus already engaged");
            return true;
        }
        if(mBuilder == null) return false;
        if(mSession == null) return false;

        Rect sensorArraySize = mCameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;

        // The touch X as a fraction of view width is scaled by sensor height and becomes sensor y,
        // and touch Y scaled by sensor width becomes x; e.g. a 1080x1920 view and a 4000x3000
        // array map a touch at (540, 960) to y = 1500 and x = 2000.
        final int y = (int)((event.getX() / textureView.getWidth())  * sensorArraySize.height());
        final int x = (int)((event.getY() / textureView.getHeight()) * sensorArraySize.width());
        final int halfTouchWidth = 150;
        final int halfTouchHeight = 150;
        // Left and top are clamped to 0 but the far edges are not; the example gives a 300x300
        // region at (1850, 1350), weighted one below the maximum.
        MeteringRectangle focusAreaTouch = new MeteringRectangle(Math.max(x - halfTouchWidth, 0), Math.max(y - halfTouchHeight, 0), halfTouchWidth*2, halfTouchHeight*2, MeteringRectangle.METERING_WEIGHT_MAX - 1);

        // Both captures below report here: any completion or failure clears the engaged flag, but
        // only the tagged request clears the trigger and restarts the repeating request.
        CameraCaptureSession.CaptureCallback captureCallbackHandler = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                super.onCaptureCompleted(session, request, result);
                mManualFocusEngaged = false;

                if (request.getTag() == "CK47PRO_FOCUS_TAG") {
                    try {
                        //Clear the AF trigger and restart the repeating request
                        mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
                        mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                super.onCaptureFailed(session, request, failure);
                Log.e(TAG, "Device Manual AF failure: " + failure);
                mManualFocusEngaged = false;

                if (request.getTag() == "CK47PRO_FOCUS_TAG") {
                    try {
                        //Clear the AF trigger and restart the repeating request
                        mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
                        mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        //Now add a new AF trigger with focus region

        try {
            mSession.stopRepeating();

            // Cancels any AF scan in progress before the new trigger, so the START below begins a
            // fresh scan.
            mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);

            mSession.capture(mBuilder.build(), captureCallbackHandler, null);

            if (isMeteringAreaAFSupported()) {
                // Without region support the trigger still runs, using whatever AF regions the
                // builder already holds.
                mBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{focusAreaTouch});
            }

            mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            // The trigger stays on the builder until the inner callback or the catch block sets it
            // to null, and this class never resets the tag.
            mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            mBuilder.setTag("CK47PRO_FOCUS_TAG");

            mSession.capture(mBuilder.build(), captureCallbackHandler, null);
            mManualFocusEngaged = true;
        } catch (Exception e) {
            e.printStackTrace();
            mManualFocusEngaged = false;
            // Clears the trigger and restores the preview, whichever step failed.
            try {
                mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

        // Returns true once the trigger sequence has been sent.
        return true;
    }

    private void debugMsg(String s) {
    }

}
