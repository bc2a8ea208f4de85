/*
 * Holds the camera session objects handed in through setters, builds camera2 controller objects
 * from them, and routes app-level settings to those controllers. Callers first pass a
 * CameraConfig, capture session, request builder, capture callback and handler. Each create method
 * then reads those fields and the characteristics of the camera at the config's current index, so
 * it must run after the setters. The set, apply and update methods read switches from the config
 * to choose between a manual and an automatic path on the matching controller. The filter methods
 * clear every video filter type before adding one.
 */
package com.norrodor.ck47pro.video.camera;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Size;

import app.camera.CaptureRequestController;
import app.camera.ExposureController;
import app.camera.ExposureController2;
import app.camera.FlashController;
import app.camera.FocusController;
import app.camera.MeteringController;
import app.camera.NoiseReductionController;
import app.camera.StabilizationController;
import app.camera.ToneCurveController;
import app.camera.WhiteBalanceController;
import app.camera.ZoomController;

public class CameraController {
    private Context context;
    private CameraConfig settings;
    private CameraCaptureSession captureSession;
    private CaptureRequest.Builder requestBuilder;
    private CameraCaptureSession.CaptureCallback captureCallback;
    /**
     * Each controller field stays null until its create method runs. Several field names differ
     * from the types they hold: hdrController is a WhiteBalanceController, exposureController a
     * ZoomController and effectController a NoiseReductionController, and the methods using them
     * act on white balance, zoom and noise reduction.
     */
    private CaptureRequestController sensorController;
    private ToneCurveController videoController;
    private FilterList filters;
    private ExposureController shutterController;
    private ExposureController2 isoController;
    private FlashController flashController;
    private StabilizationController stabilizer;
    private MeteringController meteringController;
    private ZoomController exposureController;
    private NoiseReductionController effectController;
    private WhiteBalanceController hdrController;
    private FocusController focusController;
    private Handler handler;

    /**
     * Only the context and an empty filter list are set here; settings, session, builder, callback
     * and handler stay null until their setters run.
     */
    public CameraController(Context context_) {
        context = context_;
        filters = new FilterList();
    }

    /**
     * Reads the supported hardware level, logs a label for the four known levels and returns the
     * raw value; any other level is returned without a log line. The four is-level helpers below
     * call this on every use, so each of them also logs.
     */
    public int getHardwareLevel(CameraCharacteristics c) {
        int level;
        level = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        switch (level) {
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                log("HW: LIMITED SUPPORT!");
                break;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                log("HW: LEGACY SUPPORT!");
                break;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                log("HW: FULL SUPPORT!");
                break;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                log("HW: LEVEL 3 SUPPORT!");
                break;
        }
        return level;
    }

    public boolean isLimitedHardware(CameraCharacteristics c) {
        int level;
        level = getHardwareLevel(c);
        return level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED;
    }

    public boolean isLegacyHardware(CameraCharacteristics c) {
        int level;
        level = getHardwareLevel(c);
        return level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }

    public boolean isFullHardware(CameraCharacteristics c) {
        int level;
        level = getHardwareLevel(c);
        return level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL;
    }

    public boolean isLevel3Hardware(CameraCharacteristics c) {
        int level;
        level = getHardwareLevel(c);
        return level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3;
    }

    /**
     * Returns false below Android P without reading the config. Otherwise it scans cameras from
     * index 0 and stops at the first whose stream map lists any high-speed video size; with three
     * cameras where only camera 1 has such sizes, camera 2 is never read.
     */
    public boolean hasHighSpeedVideo() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        int cameras = settings.getCameraCount();
        if (cameras == 0) return false;
        boolean hvideo = false;
        for (int i = 0; i<cameras; i++) {
            StreamConfigurationMap map = settings.getCameraCharacteristics(i).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] videoSizes = map.getHighSpeedVideoSizes();
            if (videoSizes.length>0) {
                hvideo = true;
                break;
            }
        }
        return hvideo;
    }

    /**
     * Checks every camera, even after a match, and skips indexes whose characteristics are null.
     * The result is true if any camera reports a flash unit, which need not be the camera at the
     * current index.
     */
    public boolean hasFlash() {
        int cameras = settings.getCameraCount();
        if (cameras == 0) return false;
        boolean flash = false;
        for (int i = 0; i < settings.getCameraCount(); i++) {
            if (settings.getCameraCharacteristics(i)!=null) {
                CameraCharacteristics c = settings.getCameraCharacteristics(i);
                if (c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                    flash = true;
                }
            }
        }
        if (!flash) {
            log("No camera flash found");
        } else {
            log("Found a camera flash");
        }
        return flash;
    }

    /**
     * Getters return the controllers as last built; flashController and stabilizer can stay null
     * even after their create methods run.
     */
    public CaptureRequestController getSensorController() {
        return sensorController;
    }

    public ExposureController getShutterController() {
        return shutterController;
    }

    public FocusController getFocusController() {
        return focusController;
    }

    public ExposureController2 getIsoController() {
        return isoController;
    }

    public FlashController getFlashController() {
        return flashController;
    }

    public MeteringController getMeteringController() {
        return meteringController;
    }

    public NoiseReductionController getEffectController() {
        return effectController;
    }

    public StabilizationController getStabilizer() {
        return stabilizer;
    }

    public ToneCurveController getVideoController() {
        return videoController;
    }

    public WhiteBalanceController getHdrController() {
        return hdrController;
    }

    public ZoomController getExposureController() {
        return exposureController;
    }

    /**
     * Each create method builds a new controller from the current session, builder, callback,
     * handler, controller option and the characteristics at the config's camera index, replacing
     * any earlier one. A controller built earlier keeps the references it was given, so rerun the
     * create methods after changing the session or builder.
     */
    public void createSensorController() {
        sensorController = new CaptureRequestController(captureSession, requestBuilder, settings.getCameraCharacteristics(settings.getCameraIndex()), captureCallback, handler, settings.getControllerOption());
    }

    public void createShutterController() {
        shutterController = new ExposureController(captureSession, requestBuilder, settings.getCameraCharacteristics(settings.getCameraIndex()), captureCallback, settings.getControllerOption(), handler);
    }

    public void createFocusController() {
        focusController = new FocusController(captureSession, requestBuilder, settings.getCameraCharacteristics(settings.getCameraIndex()), captureCallback, settings.getControllerOption(), handler);
    }

    public void createIsoController() {
        isoController = new ExposureController2(captureSession, requestBuilder, settings.getCameraCharacteristics(settings.getCameraIndex()), captureCallback, settings.getControllerOption(), handler);
    }

    /**
     * Builds nothing when no camera has a flash, leaving flashController as it was.
     */
    public void createFlashController() {
        if (hasFlash()) {
            flashController = new FlashController(settings.getFlashTarget(), captureSession, requestBuilder, captureCallback, settings.getFlashSetting(), handler, settings.getControllerOption(), settings.getCameraCharacteristics(settings.getCameraIndex()));
        }
    }

    public void createMeteringController() {
        meteringController = new MeteringController(captureSession, requestBuilder, settings.getCameraCharacteristics(settings.getCameraIndex()), captureCallback, settings.getControllerOption(), handler);
    }

    public void createEffectController() {
        effectController = new NoiseReductionController(captureSession, requestBuilder, settings.getCameraCharacteristics(settings.getCameraIndex()), captureCallback, handler , settings.getControllerOption());
    }

    /**
     * Returns without building when the config reports neither video nor optical stabilization, so
     * stabilizer can stay null.
     */
    public void createStabilizer() {
        if (!(settings.hasVideoStabilization() || settings.hasOpticalStabilization())) return;
        stabilizer = new StabilizationController(captureSession, requestBuilder, settings.getCameraCharacteristics(settings.getCameraIndex()), captureCallback, settings.getControllerOption(), handler);
    }

    public void createVideoController() {
        videoController = new ToneCurveController(context, captureSession, requestBuilder, settings.getCameraCharacteristics(settings.getCameraIndex()), captureCallback, handler, settings.getControllerOption());
    }

    /**
     * Stores the HDR and raw flags in the config before building; this is the one controller here
     * built without camera characteristics.
     */
    public void createHdrController(boolean hdr, boolean raw) {
        settings.setHdrMode(hdr);
        settings.setRawMode(raw);
        hdrController = new WhiteBalanceController(captureSession, requestBuilder, captureCallback, settings.getControllerOption(), handler);
    }

    public void createExposureController() {
        exposureController = new ZoomController(captureSession, requestBuilder, settings.getCameraCharacteristics(settings.getCameraIndex()), captureCallback, settings.getControllerOption(), handler);
    }

    /**
     * Clears all video filter types, then adds the one mapped to index. Indexes 2 to 17 each map
     * to a type; any other value, 0 and 1 included, leaves no filter. For example, applyFilter(5)
     * leaves only FILTER_VIDEO_SLOG1.
     */
    public void applyFilter(int index) {
        resetFilters();
        switch (index) {
            case 2:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_FLAT1);
                break;
            case 3:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_FLAT2);
                break;
            case 4:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_FLAT3);
                break;
            case 5:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_SLOG1);
                break;
            case 6:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_SLOG2);
                break;
            case 7:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_SLOG3);
                break;
            case 8:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_SQROOT);
                break;
            case 9:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_DYNAMIC);
                break;
            case 10:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_REC709);
                break;
            case 11:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_SRGB);
                break;
            case 12:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM1_CURVE);
                break;
            case 13:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM2_CURVE);
                break;
            case 14:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM3_CURVE);
                break;
            case 15:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM4_CURVE);
                break;
            case 16:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM5_CURVE);
                break;
            case 17:
                filters.addFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM6_CURVE);
                break;
        }
    }

    /**
     * Uses the tone curve controller only when it exists and the config reports tone curves both
     * supported and enabled. In that case it stores matrix as the custom curve for value, then
     * applies preset 0 followed by preset value. Otherwise value is used as a filter index for
     * applyFilter and matrix is ignored.
     */
    public void applyZoomLevelWithMatrix(int value, float[][] matrix) {
        if ((videoController != null) && (settings.isToneCurveSupported()) && (settings.isToneCurveEnabled())) {
            videoController.setCustomCurve(value, matrix);
            videoController.applyPresetCurve(0);
            videoController.applyPresetCurve(value);
        } else {
            applyFilter(value);
        }
    }

    /**
     * Same choice as applyZoomLevelWithMatrix, but no custom curve is set before the presets are
     * applied.
     */
    public void applyZoomLevel(int value) {
        if ((videoController != null) && (settings.isToneCurveSupported()) && (settings.isToneCurveEnabled())) {
            videoController.applyPresetCurve(0);
            videoController.applyPresetCurve(value);
        } else {
            applyFilter(value);
        }
    }

    /**
     * Removes every type applyFilter can add, plus FILTER_VIDEO_LINEAR, which applyFilter never
     * adds.
     */
    public void resetFilters() {
        disableFilter(FilterList.FilterType.FILTER_VIDEO_LINEAR);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_FLAT1);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_FLAT2);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_FLAT3);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_SLOG1);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_SLOG2);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_SLOG3);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_DYNAMIC);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_SQROOT);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_REC709);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_SRGB);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM1_CURVE);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM2_CURVE);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM3_CURVE);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM4_CURVE);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM5_CURVE);
        disableFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM6_CURVE);
    }

    /**
     * Does nothing when the camera supports neither kind of stabilization or the stabilizer was
     * never built. Otherwise it pushes the video and the optical switches from the config
     * independently, so both are always re-sent.
     */
    public void updateStabilization() {
        if (!(settings.hasVideoStabilization() || settings.hasOpticalStabilization())) return;

        if (stabilizer != null) {
            if (settings.isVideoStabilizationOn()) {
                stabilizer.setVideoStabilizationOn();
            } else {
                stabilizer.setVideoStabilizationOff();
            }

            if (settings.isOpticalStabilizationOn()) {
                stabilizer.setOpticalStabilizationOn();
            } else {
                stabilizer.setOpticalStabilizationOff();
            }
        }
    }

    /**
     * Runs only when metering is enabled in the config and the controller exists and reports
     * support. The region count is logged and the preset is applied with the controller's own
     * weight, whereas setShutterSpeed and setIso pass 1000.
     */
    public void updateMeteringRegions() {
        if (settings.isMeteringEnabled() && (meteringController != null) && (meteringController.isMeteringSupported())) {
            String s = "METERING REGIONS AVAILABLE : " + meteringController.getMaxMeteringRegions();
            log(s);

            meteringController.setMeteringAreaPreset(settings.getMeteringPreset(), meteringController.getMeteringWeight());
        }
    }

    public void disableFilter(FilterList.FilterType type) {
        filters.removeFilter(type);
    }

    /**
     * Returns when no camera has a flash; otherwise mirrors the config's flash flag onto the flash
     * controller, so the config flag must be set first and createFlashController must have run.
     */
    public void toggleFlash() {
        if (!hasFlash()) return;
        if (settings.isFlashOn()) {
            flashController.turnOn();
        } else {
            flashController.turnOff();
        }
    }

    /**
     * Ignored until createEffectController has run.
     */
    public void setEffectStrength(int value) {
        if (effectController != null) effectController.setNoiseReduction(value);
    }

    /**
     * Setters only store the reference; no controller is rebuilt.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCaptureSession(CameraCaptureSession captureSession) {
        this.captureSession = captureSession;
    }

    public void setSettings(CameraConfig settings_) {
        this.settings = settings_;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        this.captureCallback = captureCallback;
    }

    public void setRequestBuilder(CaptureRequest.Builder builder) {
        this.requestBuilder = builder;
    }

    /**
     * Drives white balance through hdrController. In manual mode temp is clamped to 1000..10000
     * (500 becomes 1000, 12000 becomes 10000) while tint passes unchanged; AWB is unlocked and
     * turned off before the temperature is set. An exception in the manual branch is printed and
     * swallowed, so a failure midway can leave AWB unlocked and off. In auto mode AWB is
     * re-enabled and its lock follows the config.
     */
    public void setExposureDuration(int temp, int tint) {
        if (!settings.isAutoWhiteBalance()) {
            if (temp < 1000) temp = 1000;
            if (temp > 10000) temp = 10000;

            try {
                hdrController.unlockAwb();
                hdrController.setAutoWhiteBalanceOff();
                hdrController.setColorTemperature(temp, tint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hdrController.setAutoWhiteBalance();
            if (settings.isAwbLocked()) {
                hdrController.lockAwb();
            } else {
                hdrController.unlockAwb();
            }
        }
    }

    /**
     * Drives zoom through exposureController. In percent mode scaling is ended, value is clamped
     * to min..max zoom and applied, and its position in that range is returned: with min 1 and max
     * 8, value 3 returns 2/7, about 0.286, and value 10 is clamped to 8 and returns 1.0. In ratio
     * mode scaling is begun, the clamped value is set as a ratio, and 0 is returned.
     */
    public float setExposureValue(float value) {
        if (!settings.useZoomRatio()) {
            exposureController.endScaling();

            value = clampValue(value, exposureController.getMinZoom(), exposureController.getMaxZoom());
            exposureController.setZoomPercent(value);

            float range = exposureController.getMaxZoom() - exposureController.getMinZoom();
            // Avoids dividing by zero when min and max zoom are equal.
            if (range == 0f) return 0f;
            return (value - exposureController.getMinZoom()) / range;
        } else {
            exposureController.beginScaling();

            value = clampValue(value, exposureController.getMinZoom(), exposureController.getMaxZoom());
            exposureController.setZoomRatio(value);
        }
        return 0f;
    }

    /**
     * Returns value unchanged when it lies inside the bounds; NaN also passes through, since both
     * comparisons are false for it.
     */
    private static float clampValue(float value, float minValue, float maxValue) {
        if (value < minValue) return minValue;
        if (value > maxValue) return maxValue;
        return value;
    }

    public void setFocusDistance(float distance) {
        // Fixed-focus lenses report a minimum focus distance of 0
        Float minFocusDistance = settings.getCameraCharacteristics(settings.getCameraIndex()).get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // Falls back to continuous autofocus, ignoring distance, when the config asks for
        // autofocus or the minimum focus distance is missing or 0.
        if (settings.isAutoFocus() || minFocusDistance == null || minFocusDistance == 0) {
            focusController.startContinuousFocus();
            return;
        }

        // Autofocus is cancelled before the manual distance is set.
        focusController.cancelAutoFocus();

        focusController.setFocusDistance(distance);

        focusController.getMinFocusDistance();
        focusController.getMaxFocusDistance();
        focusController.getMinFocusDistance();
    }

    /**
     * Manual mode only sets the exposure time and leaves AE lock and metering alone. Auto mode
     * re-enables AE, applies the config's shutter AE lock, and reapplies the metering preset with
     * weight 1000, so meteringController must already be built.
     */
    public void setShutterSpeed(long exposureTime) {
        if (!settings.isAutoExposure()) {
            shutterController.setExposureTime(exposureTime);
        } else {
            shutterController.enableAutoExposure();
            if (settings.isShutterAeLocked()) {
                shutterController.lockAutoExposure();
            } else {
                shutterController.unlockAutoExposure();
            }
            meteringController.setMeteringAreaPreset(settings.getMeteringPreset(), 1000);
        }
    }

    /**
     * Mirrors setShutterSpeed on the ExposureController2, using the config's separate ISO AE-lock
     * flag.
     */
    public void setIso(int sensitivity) {
        if (!settings.isAutoExposure()) {
            isoController.setIso(sensitivity);
        } else {
            isoController.enableAutoExposure();
            if (settings.isIsoAeLocked()) {
                isoController.lockAutoExposure();
            } else {
                isoController.unlockAutoExposure();
            }
            meteringController.setMeteringAreaPreset(settings.getMeteringPreset(), 1000);
        }
    }

    /**
     * Passes the value to setEdgeMode; ignored until createSensorController has run.
     */
    public void setSensorSensitivity(int sensitivity) {
        if (sensorController != null) sensorController.setEdgeMode(sensitivity);
    }

    private void log(String s) {
        Log.d("CameraLowLevel", s);
    }
}
