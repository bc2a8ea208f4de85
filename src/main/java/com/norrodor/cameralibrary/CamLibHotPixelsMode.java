package com.norrodor.cameralibrary;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.util.List;

/**
 *
 * The Hot Pixels Correction library, used to activate the hardware built-in hotpixel corrections
 * modes or disabling them, developed for the CameraLibrary
 *
 * @category Class
 * @package  CamLibHotPixelsMode
 */
public class CamLibHotPixelsMode {

    private static final String TAG = "CamLibHotPixelsMode";
    private CameraCaptureSession mSession;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private CaptureRequest.Builder mBuilder;
    private CameraCharacteristics mCameraCharacteristic;
    private Handler mBackgroundHandler;
    /**
     * Per instance, so the constructor or setUseHighSpeed changes this flag only for this
     * instance of the class.
     */
    private boolean mUseHighSpeed = false;

    /**
     * Hot pixel correction is disabled
     */
    public static final int HOT_PIXEL_MODE_DISABLED = 0;

    /**
     * Hot pixel correction in fast mode
     */
    public static final int HOT_PIXEL_MODE_FAST = 1;

    /**
     * Hot pixel correction in high quality mode
     */
    public static final int HOT_PIXEL_MODE_HIGH_QUALITY = 2;

    /**
     * Only stores the references. Nothing is sent to the camera until setHotPixelsMode or
     * setRequest runs.
     */
    public CamLibHotPixelsMode(CameraCaptureSession session, CaptureRequest.Builder builder, CameraCharacteristics camChars, CameraCaptureSession.CaptureCallback captureCallback, Handler backgroundHandler, boolean useHighSpeed) {
        mSession = session;
        mBuilder = builder;
        mCameraCharacteristic = camChars;
        mCaptureCallback = captureCallback;
        mBackgroundHandler = backgroundHandler;
        mUseHighSpeed = useHighSpeed;
    }

    public void setCameraCharacteristics(CameraCharacteristics chars) {
        mCameraCharacteristic = chars;
    }

    public void setSession(CameraCaptureSession session) {
        this.mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder) {
        this.mBuilder = builder;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        this.mCaptureCallback = captureCallback;
    }

    public void setBackgroundHandler(Handler backgroundHandler) {
        this.mBackgroundHandler = backgroundHandler;
    }

    public void setUseHighSpeed(boolean useHighSpeed) {
        mUseHighSpeed = useHighSpeed;
    }

    /**
     * This method returns all hotpixels corrections modes available
     * @return array with all the available modes
     */
    public int[] getHotPixelsModes() {
        return mCameraCharacteristic.get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES);
    }

    /**
     * This method sets the hotpixels correction mode building a capture request
     *
     * @param hotPixelsMode the mode to apply; unknown values disable the correction
     */
    public void setHotPixelsMode(int hotPixelsMode) {

        // In high-speed mode the call returns at once, so the builder keeps whatever hot pixel
        // mode it already had.
        if (mUseHighSpeed) {
            return;
        }

        // If the builder, handler or session is missing, the call does nothing and reports
        // nothing.
        if (mBuilder != null && mBackgroundHandler != null && mSession != null) {

            // A failure to stop the preview is only logged, and the mode is still applied;
            // setRequest stops the preview again.
            try {
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Maps this class's constants 0, 1 and 2 to the camera2 values. Any other value, such
            // as 5 or -1, keeps the OFF default and disables correction.
            int requestMode = CaptureRequest.HOT_PIXEL_MODE_OFF;
            switch (hotPixelsMode) {
                case HOT_PIXEL_MODE_DISABLED:
                    requestMode = CaptureRequest.HOT_PIXEL_MODE_OFF;
                    break;
                case HOT_PIXEL_MODE_FAST:
                    requestMode = CaptureRequest.HOT_PIXEL_MODE_FAST;
                    break;
                case HOT_PIXEL_MODE_HIGH_QUALITY:
                    requestMode = CaptureRequest.HOT_PIXEL_MODE_HIGH_QUALITY;
                    break;
            }

            // The mode stays on the builder, so every later request built from it carries it.
            Integer previousMode = mBuilder.get(CaptureRequest.HOT_PIXEL_MODE);
            mBuilder.set(CaptureRequest.HOT_PIXEL_MODE, requestMode);

            // A failed restart puts the previous mode back and tries once more.
            try {
                if (!setRequest()) {
                    mBuilder.set(CaptureRequest.HOT_PIXEL_MODE, previousMode);
                    setRequest();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
    }

    /**
     * This method return the hotpixels correction mode of the current request
     *
     * @return constant value for the current type of hotpixel correction applied
     */
    public int getHotPixelsMode() {
        // Reads the builder, not the running session, so this is the last mode set rather than one
        // confirmed by the camera. -1 means there is no builder.
        if (mBuilder != null) {
            return mBuilder.get(CaptureRequest.HOT_PIXEL_MODE);
        } else {
            return -1;
        }
    }

    /**
     * This method check if there are corrections modes available on the current device
     *
     * @return true if there are available modes
     */
    public boolean hasHotPixelsMode() {
        int[] modes = mCameraCharacteristic.get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES);
        if (modes == null) {
            return false;
        } else {
            return modes.length > 0;
        }
    }

    /**
     * This method check if the hotpixels mode passed as parameter is supported by the device
     *
     * @param hotPixelsMode is the constant value for the mode
     * @return true if that mode is available
     */
    public boolean isHotPixelsModeSupported(int hotPixelsMode) {
        if(!hasHotPixelsMode()) {
            return false;
        } else {
            // Linear scan of the device's advertised modes. The first match returns true.
            for(int x  = 0; x < mCameraCharacteristic.get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES).length; x++) {
                if(mCameraCharacteristic.get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES)[x] == hotPixelsMode) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * This method used to set again the camera capture request with the hotpixels mode setting.
     *
     * @return true if successfully set the request, false if it failed
     */
    public boolean setRequest() {

        // When the builder, handler or session is missing, nothing is sent and the method still
        // returns true.
        if (mBuilder != null && mBackgroundHandler != null && mSession != null) {

            try {

                // Stopping parsing the actual preview request
                mSession.stopRepeating();

                // Before Android 7.0 pending captures are aborted as well
                if (Build.VERSION.SDK_INT < 24) {
                    mSession.abortCaptures();
                }

                SystemClock.sleep(1);

                // The burst path casts the session, so it needs a constrained high-speed session.
                // Any other session type throws here and ends in false.
                if (Build.VERSION.SDK_INT >= 23 && mUseHighSpeed) {
                    List<CaptureRequest> burst;
                    burst = ((CameraConstrainedHighSpeedCaptureSession)mSession).createHighSpeedRequestList(mBuilder.build());
                    ((CameraConstrainedHighSpeedCaptureSession)mSession).setRepeatingBurst(burst, mCaptureCallback, mBackgroundHandler);
                } else {
                    // Building the new preview captureRequest
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                }

            } catch (Exception e) {
                // Any failure here returns false after stopRepeating may already have run, so the
                // preview can be left stopped.
                e.printStackTrace();
                return false;
            }

        }

        return true;
    }

}
