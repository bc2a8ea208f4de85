/*
 * Turns the torch on or off by setting FLASH_MODE on the shared request builder and resubmitting
 * it as the repeating request. On legacy-level hardware it first calls CameraManager.setTorchMode.
 * Session, builder, callback and handler are replaced through the setters when the session is
 * rebuilt, and setRequest resubmits the builder as it stands. toggle picks its direction from the
 * static flag, so it follows the last accepted request of any instance.
 */
package com.norrodor.ck47pro.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Log;

import com.norrodor.cameralibrary.CamLibCharacteristics;

/**
 * Switches the torch on and off. flash_status is static and shared by every instance. It records
 * the state of the last request that was sent, not a confirmed one.
 */
public class CK47ProLight {

    private static boolean flash_status = false;
    private  CameraManager mCameraManager;
    private CamLibCharacteristics mCameraCharacteristics;

    public CK47ProLight(CameraCaptureSession cameraSession,
                        CaptureRequest.Builder builderRequest,
                        CameraCaptureSession.CaptureCallback captureCallbackHandler,
                        CameraManager cameraManager,
                        Handler bgHandler,
                        CamLibCharacteristics cameraCharacteristics) {
        mSession = cameraSession;
        mBuilder = builderRequest;
        mCaptureCallback = captureCallbackHandler;
        mBackgroundHandler = bgHandler;
        mCameraManager = cameraManager;
        mCameraCharacteristics = cameraCharacteristics;
    }

    //These variables are used to maintain state information.
    private CaptureRequest.Builder mBuilder;
    private CameraCaptureSession mSession;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private Handler mBackgroundHandler;

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        mCaptureCallback = captureCallback;
    }

    public void setBackgroundHandler(Handler backgroundHandler) {
        mBackgroundHandler = backgroundHandler;
    }

    public void setSession(CameraCaptureSession session) {
        mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder) {
        mBuilder = builder;
    }

    private boolean hasLight() {
        // Null characteristics count as no flash, so isLegacyHardware, which is called only after
        // this check, never reads a null object.
        boolean hasFlash = (mCameraCharacteristics!=null && mCameraCharacteristics.FLASH_INFO_AVAILABLE);
        if (hasFlash) {
            Log.d("CK47ProTools", "CAMERA HAS FLASH");
        }
        return hasFlash;
    }
    
    /**
     * Resubmits the builder without stopping the current repeating request. Returns true when the
     * builder, handler or session is missing, since nothing is sent, and false only when the
     * request is rejected.
     */
    public boolean setRequest() {
        if (mBuilder == null) {
            return true;
        }
        if (mBackgroundHandler == null) {
            return true;
        }
        
        if (mSession != null) {
            try {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public boolean enableLight() {
        if (!hasLight()) return false;
        if (isLegacyHardware()){
            try{
                // The torch is switched here before the builder checks, so it can change state
                // even when the method later returns false; a failure here is only logged.
                mCameraManager.setTorchMode(mCameraCharacteristics.cameraID, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Unlike setRequest, missing objects make this return false.
        if (mBuilder == null) {
            return false;
        }
        if (mBackgroundHandler == null) {
            return false;
        }
        
        if (mSession != null) {
            try {
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);

            try {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                // Set only once the request is accepted, so after a failed attempt toggle goes the
                // same way next time.
                flash_status = true;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // With no session nothing is sent and the flag keeps its value.
        return false;
    }

    public boolean disableLight() {
        if (!hasLight()) return false;
        if (isLegacyHardware()) {
            try{
                mCameraManager.setTorchMode(mCameraCharacteristics.cameraID, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mBuilder == null) {
            return false;
        }
        if (mBackgroundHandler == null) {
            return false;
        }
        
        if (mSession != null) {
            try{
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);

            try {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                flash_status = false;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * The flag may have been set by another instance, so the direction follows that instance's
     * last accepted request rather than this one's.
     */
    public boolean toggle() {
        if (flash_status) {
            return disableLight();
        } else {
            return enableLight();
        }
    }

    /**
     * 1 when the torch was last requested on, 0 otherwise.
     */
    public int getLightStatus() {
        if (flash_status) return 1;
        return 0;
    }

    public boolean isEnabled() {
        return flash_status;
    }
    
    private boolean isLegacyHardware() {
        return (mCameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
    }

}
