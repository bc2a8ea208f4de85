package com.norrodor.cameralibrary;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;

/**
 *
 * The Camera API2 flash light library, used to activate the hardware flash light system of the device
 * developed for the CameraLibrary
 *
 * @category Class
 * @package  CamLibLight
 */

public class CamLibLight {

    private boolean mUseHighSpeed = false;

    private static final String TAG = "CamLibLight";

    private CameraCaptureSession mSession;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private CaptureRequest.Builder mBuilder;
    private Handler mBackgroundHandler;

    // Flash is OFF by default
    private boolean flash_status = false;

    private String mCameraId;
    private CameraManager mCameraManager;
    private CameraCharacteristics mCameraCharacteristics;

    public CamLibLight(String cameraId, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback captureCallback, CameraManager cameraManager, Handler backgroundHandler,boolean useHighSpeed, CameraCharacteristics camChars) {
        mCameraId = cameraId;
        mSession = session;
        mBuilder = builder;
        mCaptureCallback = captureCallback;
        mBackgroundHandler = backgroundHandler;
        mCameraManager = cameraManager;
        mCameraCharacteristics = camChars;
        mUseHighSpeed = useHighSpeed;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        this.mCaptureCallback = captureCallback;
    }

    public void setBackgroundHandler(Handler backgroundHandler) {
        this.mBackgroundHandler = backgroundHandler;
    }

    public void setSession(CameraCaptureSession session) {
        this.mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder) {
        this.mBuilder = builder;
    }

    public void setUseHighSpeed(boolean useHighSpeed) {
        mUseHighSpeed = useHighSpeed;
    }

    /**
     * This method checks if it has flash hardware available
     *
     * @return true if has a camera flash available
     */
    private boolean hasLight() {
        boolean hasLight = false;
        // Returns false when no characteristics were supplied, and both enableLight and
        // disableLight then stop early.
        if (mCameraCharacteristics != null && mCameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
            hasLight = true;
            Log.d(TAG , "CAMERA HAS FLASH");
        }
        return hasLight;
    }

    /**
     * This method enables the flash hardware by using a camera preview request
     *
     * @return true if was able to set the request
     */
    public boolean enableLight() {

        // This check must come first, because isLegacyHardware reads mCameraCharacteristics
        // without a null check.
        if(!hasLight()) {
            return false;
        }

        // On legacy devices the torch is also switched through CameraManager, in addition to the
        // request below. A failure there is only logged.
        if (isLegacyHardware()) {
            try {
                mCameraManager.setTorchMode(mCameraId, true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // On legacy hardware the torch may already have been switched above even when this branch
        // returns false, and then flash_status stays unchanged.
        if (mBuilder != null && mBackgroundHandler != null && mSession != null) {

            try {
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Setting the FLASH_MODE preview key
            mBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);

            // SEND it
            try {
                if (!setRequest()) {
                    return false;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
            flash_status = true;
        } else {
            return false;
        }
        return true;
    }

    /**
     * This method disables the flash hardware by using a camera preview request
     *
     * @return true if was able to set the request
     */
    public boolean disableLight() {

        if(!hasLight()) {
            return false;
        }

        if (isLegacyHardware()) {
            try {
                mCameraManager.setTorchMode(mCameraId, false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        if (mBuilder != null && mBackgroundHandler != null && mSession != null) {

            try {
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Setting the FLASH_MODE preview key
            mBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);

            // SEND it
            try {
                if (!setRequest()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            flash_status = false;

        } else {
            return false;
        }

        return true;
    }

    /**
     * This method toggles the light hardware, by turning in now if was disable and vice-versa
     *
     * @return true if was able to toggle the light
     */
    public boolean toggle() {
        // Decides from the stored status, not the hardware. If the device has no flash, the status
        // never changes and every call returns false.
        if (flash_status) {
            return disableLight();
        } else {
            return enableLight();
        }
    }

    /**
     * This method gets the current flash hardware status
     *
     * @return 1 if the light is on, 0 if is off
     */
    public int getLightStatus() {
        return flash_status ? 1 : 0;
    }

    /**
     * This method checks if the flash hardware is on
     *
     * @return true if the light is on, false if is not
     */
    public boolean isEnabled() {
        return flash_status;
    }

    /**
     * Checks if the current device is legacy level
     *
     * @return boolean
     */
    private boolean isLegacyHardware() {
        // Called only after hasLight has confirmed the characteristics are not null.
        int deviceLevel = mCameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        return deviceLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }

    /**
     * set the camera repeat request with the new settings
     */
    public boolean setRequest() {

        // When the builder, handler or session is missing, nothing is sent and the method still
        // returns true.
        if (mBuilder != null && mBackgroundHandler != null && mSession != null) {

            try {
                // Stopping parsing
                mSession.stopRepeating();

                // Before Android 7.0 pending captures are aborted as well
                if (Build.VERSION.SDK_INT < 24) {
                    mSession.abortCaptures();
                }

                SystemClock.sleep(1);

                // A session that is not constrained high-speed fails the cast and ends in false.
                if (Build.VERSION.SDK_INT >= 23 && mUseHighSpeed) {
                    List<CaptureRequest> burst;
                    burst = ((CameraConstrainedHighSpeedCaptureSession)mSession).createHighSpeedRequestList(mBuilder.build());
                    ((CameraConstrainedHighSpeedCaptureSession)mSession).setRepeatingBurst(burst, mCaptureCallback, mBackgroundHandler);
                } else {
                    // Building the new preview captureRequest
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                }

            } catch (Exception e) {
                // A failure after stopRepeating can leave the preview stopped.
                e.printStackTrace();
                return false;
            }

        }

        return true;
    }
}
