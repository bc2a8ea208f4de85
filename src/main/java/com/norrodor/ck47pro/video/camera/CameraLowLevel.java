/*
 * Wraps a set of camera-library feature controls and applies the settings held by a
 * CameraController to them. Callers first pass in the shared capture session, request builder,
 * capture callback, background handler and controller through the setters. Each initX method then
 * builds one control from those fields and the current camera's characteristics. The matching
 * initSetX method reads the controller's flags, chooses automatic or manual behavior, and pushes
 * values into that control, so it depends on its init method having run. Tone curves go to the
 * hardware video profile control when it is available and hardware filters are chosen, and
 * otherwise to a software CameraFilters set owned by this object.
 */
package com.norrodor.ck47pro.video.camera;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Size;

import com.norrodor.cameralibrary.CamLibEdgeMode;
import com.norrodor.cameralibrary.CamLibExposure;
import com.norrodor.cameralibrary.CamLibFocus;
import com.norrodor.cameralibrary.CamLibISO;
import com.norrodor.cameralibrary.CamLibLight;
import com.norrodor.cameralibrary.CamLibMetering;
import com.norrodor.cameralibrary.CamLibNoiseReduction;
import com.norrodor.cameralibrary.CamLibStabilization;
import com.norrodor.cameralibrary.CamLibVideoProfile;
import com.norrodor.cameralibrary.CamLibWhiteBalance;
import com.norrodor.cameralibrary.CamLibZoom;

public class CameraLowLevel {
    private final String TAG = "CameraLowLevel";

    /**
     * Curve profile codes accepted by initSetVideoProfile. initSetVideoProfileSF switches on the
     * same literal values 2 through 17, so renumbering here must be mirrored there. No code 1 is
     * defined, and 0 or any unlisted value leaves no software curve filter applied.
     */
    public static final int VIDEO_PROFILE_CURVE_DISABLED = 0;
    public static final int VIDEO_PROFILE_CURVE_FLAT1 = 2;
    public static final int VIDEO_PROFILE_CURVE_FLAT2 = 3;
    public static final int VIDEO_PROFILE_CURVE_FLAT3 = 4;
    public static final int VIDEO_PROFILE_CURVE_LOG1 = 5;
    public static final int VIDEO_PROFILE_CURVE_LOG2 = 6;
    public static final int VIDEO_PROFILE_CURVE_LOG3 = 7;
    public static final int VIDEO_PROFILE_CURVE_SQRT = 8;
    public static final int VIDEO_PROFILE_CURVE_DYNAMIC = 9;
    public static final int VIDEO_PROFILE_CURVE_REC709 = 10;
    public static final int VIDEO_PROFILE_CURVE_SRGB = 11;
    public static final int VIDEO_PROFILE_CURVE1_CUSTOM = 12;
    public static final int VIDEO_PROFILE_CURVE2_CUSTOM = 13;
    public static final int VIDEO_PROFILE_CURVE3_CUSTOM = 14;
    public static final int VIDEO_PROFILE_CURVE4_CUSTOM = 15;
    public static final int VIDEO_PROFILE_CURVE5_CUSTOM = 16;
    public static final int VIDEO_PROFILE_CURVE6_CUSTOM = 17;

    /**
     * These edge and noise reduction values are not referenced in this class. initSetEdgeMode and
     * initSetNoiseReduction forward whatever int they receive without any range check.
     */
    public static final int EDGE_MODE_DISABLED = 0;
    public static final int EDGE_MODE_FAST = 1;
    public static final int EDGE_MODE_HIGH_QUALITY = 2;
    public static final int EDGE_MODE_ZERO_SHUTTER_LAG = 3;

    public static final int NOISE_REDUCTION_MODE_DISABLED = 0;
    public static final int NOISE_REDUCTION_MODE_FAST = 1;
    public static final int NOISE_REDUCTION_MODE_HIGH_QUALITY = 2;

    /**
     * Metering codes are not in declaration order: spot is 1, center 2, scene 3. Within this class
     * the metering mode always comes from the controller, not from these constants.
     */
    public static final int METERING_MODE_CENTER = 2;
    public static final int METERING_MODE_SCENE = 3;
    public static final int METERING_MODE_SPOT = 1;

    /**
     * Shared camera2 objects. Every init method passes the values these fields hold at that moment
     * into the control it builds, so the setters must run before any init method. A later setter
     * call changes only these fields; an existing control picks up a new session or builder only
     * when its init method runs again.
     */
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private CameraCaptureSession mPreviewSession;
    private CaptureRequest.Builder mPreviewBuilder;
    private Handler mBackgroundHandler;
    private Context mContext;
    /**
     * Supplies the camera list, the current camera, the characteristics and every user flag (auto
     * modes, locks, hardware filter use) that the initSet methods read.
     */
    private CameraController mCameraController;

    /**
     * Each control is null until its init method runs. Light and stabilization stay null when the
     * device lacks the feature, and the getters below return whatever is stored, null included.
     */
    private CamLibExposure mExposureControl;
    private CamLibISO mISOControl;
    private CamLibLight mLightControl;
    private CamLibZoom mZoomControl;
    private CamLibFocus mFocusControl;
    private CamLibVideoProfile mVideoProfileControl;
    private CamLibWhiteBalance mWhiteBalanceControl;
    private CamLibStabilization mStabilizationControl;
    private CamLibEdgeMode mEdgeModeControl;
    private CamLibNoiseReduction mNoiseReductionControl;
    private CamLibMetering mMeteringControl;

    /**
     * Assigned only in the constructor and afterwards only modified through add and remove, so
     * getFilters always returns the same instance.
     */
    private CameraFilters mCameraFilters;

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        mCaptureCallback = captureCallback;
    }

    public void setCameraCaptureSession(CameraCaptureSession cameraCaptureSession) {
        mPreviewSession = cameraCaptureSession;
    }

    public void setCaptureRequestBuilder(CaptureRequest.Builder captureRequestBuilder) {
        mPreviewBuilder = captureRequestBuilder;
    }

    public void setBackgroundHandler(Handler handler) {
        mBackgroundHandler = handler;
    }

    public void setCameraController(CameraController cameraController) {
        mCameraController = cameraController;
    }

    /**
     * The context is kept only for building the video profile control.
     */
    public CameraLowLevel(Context context) {
        mContext = context;
        mCameraFilters = new CameraFilters();
    }

    private void debugMsg(String strMsg) {
        Log.d(TAG, strMsg);
    }

    /**
     * Reads the camera's supported hardware level, logs a label for the known levels and returns
     * the raw value. The external level and any unlisted value are returned without a log line.
     * Each is* helper below calls this again, so every check logs once.
     */
    public int getHardwareLevel(CameraCharacteristics cameraCharacteristics) {
        int INFO_SUPPORTED_HARDWARE_LEVEL = cameraCharacteristics
                .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
                .intValue();
        switch (INFO_SUPPORTED_HARDWARE_LEVEL) {
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                debugMsg("HW: LEGACY SUPPORT!");
                break;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                debugMsg("HW: LIMITED SUPPORT!");
                break;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                debugMsg("HW: FULL SUPPORT!");
                break;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                debugMsg("HW: LEVEL 3 SUPPORT!");
                break;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL:
                break;

        }
        return INFO_SUPPORTED_HARDWARE_LEVEL;
    }

    /**
     * Each level check is a plain equality test against one constant, so a FULL or LEVEL_3 camera
     * is not reported as limited here.
     */
    public boolean isLegacyHardware(CameraCharacteristics cameraCharacteristics) {
        return (getHardwareLevel(cameraCharacteristics) == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
    }

    public boolean isLimitedHardware(CameraCharacteristics cameraCharacteristics) {
        return (getHardwareLevel(cameraCharacteristics) == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
    }

    public boolean isFullHardware(CameraCharacteristics cameraCharacteristics) {
        return (getHardwareLevel(cameraCharacteristics) == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
    }

    public boolean isLevel3Hardware(CameraCharacteristics cameraCharacteristics) {
        return (getHardwareLevel(cameraCharacteristics) == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3);
    }

    public boolean isExternalHardware(CameraCharacteristics cameraCharacteristics) {
        return (getHardwareLevel(cameraCharacteristics) == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL);
    }

    /**
     * Returns true if any camera the controller lists reports an available flash, not only the
     * current camera. Cameras whose characteristics are null are skipped. The loop does not stop
     * at the first hit, so every camera is queried, and the result is logged once at the end.
     */
    public boolean hasLight() {
        boolean hasLight = false;
        if (mCameraController.getCameraCount() == 0) {
            return hasLight;
        }
        for (int cameraIndex = 0; cameraIndex < mCameraController.getCameraCount(); cameraIndex++) {
            if (mCameraController.getCameraCharacteristic(cameraIndex) != null) {
                if (mCameraController.getCameraCharacteristic(cameraIndex)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE).booleanValue()) {
                    hasLight = true;
                }
            }
        }
        if (!hasLight) {
            debugMsg("No camera flash found");
        } else {
            debugMsg("Found a camera flash");
        }
        return hasLight;
    }

    /**
     * Returns false below Android 9 (API 28) and when there are no cameras. Otherwise it checks
     * cameras in index order and stops at the first whose stream configuration map lists any
     * high-speed video size.
     */
    public boolean hasHighSpeedVideo() {
        boolean hasHighSpeedVideo = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return hasHighSpeedVideo;
        }
        int cameraCount = mCameraController.getCameraCount();
        if (cameraCount == 0) {
            return hasHighSpeedVideo;
        }
        for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++) {
            CameraCharacteristics cameraCharacteristics = mCameraController.getCameraCharacteristic(cameraIndex);
            Size[] sizes = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getHighSpeedVideoSizes();
            hasHighSpeedVideo = sizes.length > 0;
            if (hasHighSpeedVideo) {
                break;
            }
        }
        return hasHighSpeedVideo;
    }

    /**
     * Legacy-level cameras are reported as having no white balance lock without reading the key.
     * Other levels return the characteristic's value unboxed. hasAELock below applies the same
     * rule to the exposure lock key.
     */
    public boolean hasAWBLock(CameraCharacteristics cameraCharacteristics) {
        if (isLegacyHardware(cameraCharacteristics)) {
            return false;
        } else {
            return cameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE);
        }
    }

    public boolean hasAELock(CameraCharacteristics cameraCharacteristics) {
        if (isLegacyHardware(cameraCharacteristics)) {
            return false;
        } else {
            return cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE);
        }
    }

    /**
     * Only edits the given builder and sends nothing to the session. The mode takes effect when a
     * request built from this builder is next submitted.
     */
    public void enableAF(CaptureRequest.Builder builder) {
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
    }

    public void disableAF(CaptureRequest.Builder builder) {
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
    }

    /**
     * Builds the light control for the current camera when hasLight finds a flash on any camera.
     * Otherwise mLightControl keeps its earlier value, which is null on first use.
     */
    public void initLight() {
        if (hasLight()) {
            CameraCharacteristics cameraCharacteristics = mCameraController
                    .getCameraCharacteristic(mCameraController.getCurrentCamera());
            mLightControl = new CamLibLight(mCameraController.getCurrentCameraID(),
                    mPreviewSession,
                    mPreviewBuilder,
                    mCaptureCallback,
                    mCameraController.getCameraManager(),
                    mBackgroundHandler,
                    mCameraController.getHSCameraEnabled(),
                    cameraCharacteristics);
        }
    }

    /**
     * Switches the light on or off to match the controller's flag. It repeats only the hasLight
     * check, so initLight must already have created mLightControl.
     */
    public void initSetLight(){
        if (hasLight()) {
            if (mCameraController.getLightEnabled()) {
                mLightControl.enableLight();
            } else {
                mLightControl.disableLight();
            }
        }
    }

    /**
     * Uses the characteristics of whichever camera is current at this moment.
     */
    public void initZoom() {
        mZoomControl = new CamLibZoom(mPreviewSession, mPreviewBuilder,
                mCameraController.getCameraCharacteristic(mCameraController.getCurrentCamera()),
                mCaptureCallback, mCameraController.getHSCameraEnabled(), mBackgroundHandler);
    }

    /**
     * Bounds x to [min, max]: clamp(7, 1, 5) gives 5 and clamp(0.5, 1, 5) gives 1. If min is
     * greater than max, a value below min returns min.
     */
    private static float clamp(float x, float min, float max) {
        if (x < min) {
            return min;
        } else if (x > max) {
            return max;
        }
        return x;
    }

    // in manual mode returns the zoom position scaled to 0..1 between min and max zoom
    public float initSetZoom(float zoomValue) {
        float result = 0.0f;
        boolean isAutoZOOM = mCameraController.getAutoZOOMEnabled();
        // Manual zoom disables pinch, clamps the value to the control's range, applies it and
        // normalizes the applied level. With min 1 and max 5, a request of 3 returns (3 - 1) / 4 =
        // 0.5, and a request of 8 is clamped to 5 and returns 1.0. A zero range returns 0 instead
        // of dividing by zero.
        if (!isAutoZOOM) {
            mZoomControl.disablePinchZoom();
            float zoomLevel = clamp(zoomValue, mZoomControl.getMinZoom(), mZoomControl.getMaxZoom());
            mZoomControl.setZoom(zoomLevel);
            float zoomRange = mZoomControl.getMaxZoom() - mZoomControl.getMinZoom();
            result = zoomRange > 0f ? (zoomLevel - mZoomControl.getMinZoom()) / zoomRange : 0.0f;
        } else {
            // In auto zoom, pinch zoom stays active and the clamped value goes through
            // setZoomValue rather than setZoom. The return value is always 0.
            mZoomControl.enablePinchZoom();
            float zoomLevel = clamp(zoomValue, mZoomControl.getMinZoom(), mZoomControl.getMaxZoom());
            mZoomControl.setZoomValue(zoomLevel);
            result = 0.0f;
        }
        return result;
    }

    public void initFocus() {
        mFocusControl = new CamLibFocus(mPreviewSession,
                mPreviewBuilder,
                mCameraController.getCameraCharacteristic(mCameraController.getCurrentCamera()),
                mCaptureCallback, mCameraController.getHSCameraEnabled(), mBackgroundHandler);
    }

    /**
     * Autofocus is used when the controller asks for it, or when the lens reports no minimum focus
     * distance or zero, which camera2 uses for a fixed-focus lens. Otherwise autofocus is turned
     * off before the manual focus value is applied.
     */
    public void initSetFocus(float focusValue) {
        boolean isAutoFocus = mCameraController.getAFEnabled();
        Float minFocusDistance = mCameraController.getCameraCharacteristic(mCameraController
                .getCurrentCamera()).get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        if (isAutoFocus || minFocusDistance == null || minFocusDistance == 0f) {
            mFocusControl.enableAutoFocus();
        } else {
            mFocusControl.disableAutoFocus();
            mFocusControl.setFocus(focusValue);
            float mMinFocus = mFocusControl.getMinFocus();
            float mMaxFocus = mFocusControl.getMaxFocus();
            float mCurFocus = mFocusControl.getMinFocus();
        }
    }

    public void initMetering() {
        mMeteringControl = new CamLibMetering(mPreviewSession, mPreviewBuilder,
                mCameraController.getCameraCharacteristic(mCameraController.getCurrentCamera()),
                mCaptureCallback, mCameraController.getHSCameraEnabled(), mBackgroundHandler);
    }

    /**
     * Applies the controller's metering mode with the control's maximum region weight. This
     * happens only when metering is enabled, initMetering has run and the camera supports
     * auto-exposure metering areas; in every other case nothing changes.
     */
    public void initSetMetering() {
        boolean isAEEnabled = mCameraController.getMeteringEnabled();
        if (isAEEnabled && (mMeteringControl != null)) {
            if (mMeteringControl.isMeteringAreaAESupported()) {
                debugMsg("METERING REGIONS AVAILABLE : " + mMeteringControl.getMaxMeteringRegions());
                int modeValue = mCameraController.getMeteringMode();
                mMeteringControl.setMeteringMode(modeValue, mMeteringControl.getMaxWeight());
            }
        }
    }

    public void initExposure() {
        mExposureControl = new CamLibExposure(mPreviewSession, mPreviewBuilder,
                mCameraController.getCameraCharacteristic(mCameraController.getCurrentCamera()),
                mCaptureCallback, mCameraController.getHSCameraEnabled(), mBackgroundHandler);
    }

    /**
     * Manual mode sets the exposure time directly. Auto mode enables AE, applies the lock flag and
     * then reapplies the metering mode with a fixed weight of 1000, so initMetering must already
     * have run for this branch.
     */
    public void initSetExposure(long exposureTime) {
        boolean isAEEnabled = mCameraController.getAEEnabled();
        if (!isAEEnabled) {
            mExposureControl.setExposureValue(exposureTime);
        } else {
            mExposureControl.enableAE();
            if (mCameraController.getAELockEnabled()) {
                mExposureControl.lockExposure();
            } else {
                mExposureControl.unlockExposure();
            }
            int modeValue = mCameraController.getMeteringMode();
            mMeteringControl.setMeteringMode(modeValue, 1000);
        }
    }

    public void initISO() {
        mISOControl = new CamLibISO(mPreviewSession, mPreviewBuilder,
                mCameraController.getCameraCharacteristic(mCameraController.getCurrentCamera()),
                mCaptureCallback, mCameraController.getHSCameraEnabled(), mBackgroundHandler);
    }

    /**
     * Follows the same pattern as initSetExposure and is keyed on the same AE flag, but uses the
     * ISO lock flag. The auto branch also needs mMeteringControl to exist.
     */
    public void initSetISO(int isoValue) {
        boolean isAEEnabled = mCameraController.getAEEnabled();
        if (!isAEEnabled) {
            mISOControl.setISOValue(isoValue);
        } else {
            mISOControl.enableAE();
            if (mCameraController.getLockISOEnabled()) {
                mISOControl.lockISO();
            } else {
                mISOControl.unlockISO();
            }
            int modeValue = mCameraController.getMeteringMode();
            mMeteringControl.setMeteringMode(modeValue, 1000);
        }
    }

    /**
     * Creates the control only when the controller reports optical or electronic stabilization.
     * Otherwise mStabilizationControl keeps its previous value.
     */
    public void initStabilization() {
        if (mCameraController.hasOIS() || mCameraController.hasEIS()) {
            mStabilizationControl = new CamLibStabilization(mPreviewSession, mPreviewBuilder,
                    mCameraController.getCameraCharacteristic(mCameraController.getCurrentCamera()),
                    mCaptureCallback, mCameraController.getHSCameraEnabled(), mBackgroundHandler);
        }
    }

    /**
     * EIS and OIS are set independently from their own flags, so one can be on while the other is
     * off. The whole block is skipped if the control was never built.
     */
    public void initSetStabilization() {
        if (mCameraController.hasOIS() || mCameraController.hasEIS()) {
            if (mStabilizationControl != null) {
                if (mCameraController.getEISEnabled()) {
                    mStabilizationControl.enableEIS();
                } else {
                    mStabilizationControl.disableEIS();
                }
                if (mCameraController.getOISEnabled()) {
                    mStabilizationControl.enableOIS();
                } else {
                    mStabilizationControl.disableOIS();
                }
            }
        }
    }

    /**
     * Stores both flags in the controller before building the control, so the next
     * initSetWhiteBalance call reads these values. Unlike the other controls, this one is built
     * without camera characteristics.
     */
    public void initWhiteBalance(boolean isWBEnabled, boolean isWBLocked) {
        mCameraController.setAWBEnabled(isWBEnabled);
        mCameraController.setAWBLockedEnabled(isWBLocked);
        mWhiteBalanceControl = new CamLibWhiteBalance(mPreviewSession, mPreviewBuilder,
                mCaptureCallback, mCameraController.getHSCameraEnabled(), mBackgroundHandler);
    }

    public void initSetWhiteBalance(int wbValue, int wbTint) {
        boolean isWBEnabled = mCameraController.getAWBEnabled();
        if (!isWBEnabled) {
            int temperature;
            // Manual white balance bounds the temperature to 1000..10000, so 500 becomes 1000,
            // 12000 becomes 10000 and 5600 passes unchanged. The lock is released before manual
            // mode is enabled and the temperature and tint are applied.
            if (wbValue < 1000) {
                temperature = 1000;
            } else {
                temperature = wbValue;
            }
            int temperatureFixed;
            try {
                if (temperature > 10000) {
                    temperatureFixed = 10000;
                } else {
                    temperatureFixed = temperature;
                }
                mWhiteBalanceControl.unlockWB();
                mWhiteBalanceControl.enableManualWB();
                mWhiteBalanceControl.setWB(temperatureFixed, wbTint);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Auto white balance, with the lock following the controller's flag.
            mWhiteBalanceControl.enableAutoWB();
            if (mCameraController.getAWBLockedEnabled()) {
                mWhiteBalanceControl.lockWB();
            } else {
                mWhiteBalanceControl.unlockWB();
            }
        }
    }

    /**
     * This constructor and those for edge mode and noise reduction take the handler before the
     * high-speed flag, the reverse of the other controls here. Keep that order if arguments
     * change.
     */
    public void initVideoProfile() {
        mVideoProfileControl = new CamLibVideoProfile(mContext, mPreviewSession, mPreviewBuilder,
                mCameraController.getCameraCharacteristic(mCameraController.getCurrentCamera()),
                mCaptureCallback, mBackgroundHandler, mCameraController.getHSCameraEnabled());
    }

    /**
     * Removes every curve filter constant this class knows of, including the linear filter that
     * initSetVideoProfileSF never adds.
     */
    public void removeAllFilters() {
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_LINEAR);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_FLAT1);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_FLAT2);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_FLAT3);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_SLOG1);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_SLOG2);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_SLOG3);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_DYNAMIC);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_SQROOT);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_REC709);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_SRGB);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM1_CURVE);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM2_CURVE);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM3_CURVE);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM4_CURVE);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM5_CURVE);
        removeFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM6_CURVE);
    }

    public CameraFilters getFilters() {
        return mCameraFilters;
    }

    public void removeFilter(CameraFilters.FILTERS filter) {
        mCameraFilters.removeFilter(filter);
    }

    public void addFilter(CameraFilters.FILTERS filter) {
        mCameraFilters.addFilter(filter);
    }

    public boolean hasCameraFilter(CameraFilters.FILTERS filter) {
        return mCameraFilters.hasFilter(filter);
    }

    public boolean hasCameraAttribute(CameraFilters.FILTERS filter) {
        return mCameraFilters.hasAttribute(filter);
    }

    /**
     * Software fallback. It clears all curve filters first, so switching profiles never stacks two
     * curves, then adds the filter matching the code. Codes 2..17 match the VIDEO_PROFILE_CURVE
     * constants; for example 8 adds the square root filter and 9 the dynamic one. A code of 0 or
     * any unknown code leaves no curve filter.
     */
    public void initSetVideoProfileSF(int curveProfile) {

        removeAllFilters();

        // apply the selected power curve profile as a software filter
        switch (curveProfile) {
            case 2:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_FLAT1);
                break;
            case 3:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_FLAT2);
                break;
            case 4:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_FLAT3);
                break;
            case 5:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_SLOG1);
                break;
            case 6:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_SLOG2);
                break;
            case 7:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_SLOG3);
                break;
            case 8:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_SQROOT);
                break;
            case 9:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_DYNAMIC);
                break;
            case 10:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_REC709);
                break;
            case 11:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_SRGB);
                break;
            case 12:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM1_CURVE);
                break;
            case 13:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM2_CURVE);
                break;
            case 14:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM3_CURVE);
                break;
            case 15:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM4_CURVE);
                break;
            case 16:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM5_CURVE);
                break;
            case 17:
                mCameraFilters.addFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM6_CURVE);
                break;
            default:
                break;
        }

    }

    /**
     * Uses the hardware curve only when the control exists, the controller reports video profile
     * support and hardware filters are chosen. That path first sets the disabled curve and then
     * the requested one, and leaves mCameraFilters unchanged. Otherwise the software filter set
     * takes the curve.
     */
    public void initSetVideoProfile(int curveProfile) {
        if ((mVideoProfileControl != null) && mCameraController.hasVideoProfile() &&
                mCameraController.getUseHardwareFilters()) {
            mVideoProfileControl.setCurveProfile(VIDEO_PROFILE_CURVE_DISABLED);
            mVideoProfileControl.setCurveProfile(curveProfile);
        } else {
            initSetVideoProfileSF(curveProfile);
        }
    }

    /**
     * In the custom variant, the gamma tables reach the control before the curve is switched
     * through disabled to the custom code, so they are in place when that curve is selected. The
     * software fallback receives only the code and ignores the tables.
     */
    public void initSetVideoProfile(int customCurveProfile, float[][] customGammaTables) {
        if ((mVideoProfileControl != null) && mCameraController.hasVideoProfile() &&
                mCameraController.getUseHardwareFilters()) {
            mVideoProfileControl.setCustomCurveData(customCurveProfile, customGammaTables);
            mVideoProfileControl.setCurveProfile(VIDEO_PROFILE_CURVE_DISABLED);
            mVideoProfileControl.setCurveProfile(customCurveProfile);
        } else {
            initSetVideoProfileSF(customCurveProfile);
        }
    }

    public void initEdgeMode() {
        mEdgeModeControl = new CamLibEdgeMode(mPreviewSession, mPreviewBuilder,
                mCameraController.getCameraCharacteristic(mCameraController.getCurrentCamera()),
                mCaptureCallback, mBackgroundHandler, mCameraController.getHSCameraEnabled());
    }

    /**
     * Does nothing when initEdgeMode has not run. The value goes to the control without checks
     * here.
     */
    public void initSetEdgeMode(int edgeModeValue) {
        if (mEdgeModeControl != null) {
            mEdgeModeControl.setEdgeMode(edgeModeValue);
        }
    }

    public void initNoiseReduction() {
        mNoiseReductionControl = new CamLibNoiseReduction(mPreviewSession, mPreviewBuilder,
                mCameraController.getCameraCharacteristic(mCameraController.getCurrentCamera()),
                mCaptureCallback, mBackgroundHandler, mCameraController.getHSCameraEnabled());
    }

    /**
     * Does nothing when initNoiseReduction has not run. The value is forwarded without checks.
     */
    public void initSetNoiseReduction(int noiseReductionValue) {
        if (mNoiseReductionControl != null) {
            mNoiseReductionControl.setNoiseReductionMode(noiseReductionValue);
        }
    }

    public CamLibExposure getExposure() {
        return mExposureControl;
    }

    public CamLibISO getISO() {
        return mISOControl;
    }

    public CamLibZoom getZoom() {
        return mZoomControl;
    }

    public CamLibFocus getFocus() {
        return mFocusControl;
    }

    public CamLibLight getLight() {
        return mLightControl;
    }

    public CamLibVideoProfile getVideoProfile() {
        return mVideoProfileControl;
    }

    public CamLibWhiteBalance getWhiteBalance() {
        return mWhiteBalanceControl;
    }

    public CamLibStabilization getStabilization() {
        return mStabilizationControl;
    }

    public CamLibNoiseReduction getNoiseReduction() {
        return mNoiseReductionControl;
    }

    public CamLibEdgeMode getEdgeMode() {
        return mEdgeModeControl;
    }

    public CamLibMetering getMetering() {
        return mMeteringControl;
    }
}
