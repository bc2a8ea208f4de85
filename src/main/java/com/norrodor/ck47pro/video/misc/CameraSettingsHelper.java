/*
 * Turns a control position, given as a plain float or as a RotarySlider's percentage, into a
 * camera setting: it applies the setting through the matching controller, stores it in
 * VideoSettings and returns a label to display. Each public overload only gets the position and,
 * for focus and zoom, may bend it onto a curve, then hands it to an apply method. Before changing
 * anything, each apply method gives its controller the preview builder, session and callback
 * passed in, so each call targets the session the caller supplies. Shutter and ISO pick an index
 * into lists the caller supplies, focus and zoom interpolate between the controller's limits, and
 * white balance maps onto fixed ranges. applyAutoControls switches controllers back to automatic
 * according to VideoSettings flags.
 */
package com.norrodor.ck47pro.video.misc;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

import com.norrodor.ck47pro.video.views.RotarySlider;

import app.camera.ExposureController;
import app.camera.ExposureController2;
import app.camera.FocusController;
import app.camera.WhiteBalanceController;
import app.camera.ZoomController;

import java.util.ArrayList;
import java.util.Locale;

public class CameraSettingsHelper {

    /**
     * The position is passed on unchanged, so it must already be in the range applyShutterSpeed
     * expects.
     */
    public static String setShutterSpeed(ExposureController exposureController, VideoSettings videoSettings, float seekbarPos, ArrayList<Long> shutterSpeeds, ArrayList<String> shutterSpeedsStr, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        return applyShutterSpeed(exposureController, videoSettings, seekbarPos, shutterSpeeds, shutterSpeedsStr, session, previewBuilderAsyncThread, captureCallback, mCharacteristics);
    }

    public static String setShutterSpeed(ExposureController exposureController, VideoSettings videoSettings, RotarySlider rotarySlider, ArrayList<Long> shutterSpeeds, ArrayList<String> shutterSpeedsStr, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        // Same path as the float overload, using the slider's percentage as the position.
        return applyShutterSpeed(exposureController, videoSettings, rotarySlider.getPercentage(), shutterSpeeds, shutterSpeedsStr, session, previewBuilderAsyncThread, captureCallback, mCharacteristics);
    }

    private static String applyShutterSpeed(ExposureController exposureController, VideoSettings videoSettings, float shutterSliderRange, ArrayList<Long> shutterSpeeds, ArrayList<String> shutterSpeedsStr, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        String shutterText;
        exposureController.setPreviewBuilder(previewBuilderAsyncThread);
        exposureController.setCaptureSession(session);
        exposureController.setCaptureCallback(captureCallback);
        exposureController.setCharacteristics(mCharacteristics);
        int maxVal = shutterSpeeds.size() - 1;
        // Truncation turns the position into an index: with 5 speeds maxVal is 4, so a position of
        // 0.6 gives (int) 2.4 = 2, and only a position of exactly 1 reaches the last entry.
        int speedroll = (int) (shutterSliderRange * maxVal);
        // Negative positions land on index 0; nothing clamps the upper end, so the position must
        // not exceed 1.
        if (speedroll < 0) speedroll = 0;
        // The index is stored rather than the value, and shutterSpeedsStr must line up with
        // shutterSpeeds, because the same index picks the label.
        videoSettings.setShutterSpeedIndex(speedroll);
        exposureController.setShutterSpeed(shutterSpeeds.get(speedroll));
        shutterText = "Shutter " + shutterSpeedsStr.get(speedroll);
        return shutterText;
    }

    public static String setFocusDistance(FocusController focusController, boolean linearFocus, VideoSettings videoSettings, float seekbarPos, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        float pos = seekbarPos;
        // In non-linear mode a position p becomes (100^p − 1)/99. This keeps 0 and 1 fixed but
        // gives more of the travel to small values: p = 0.5 gives (10 − 1)/99 ≈ 0.091.
        if (!linearFocus) {
            pos = (float) ((Math.pow(100, seekbarPos) - 1) / (100 - 1));
        }
        return applyFocusDistance(focusController, videoSettings, pos, session, previewBuilderAsyncThread, captureCallback, mCharacteristics);
    }

    public static String setFocusDistance(FocusController focusController, boolean linearFocus, VideoSettings videoSettings, RotarySlider rotarySlider, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        float pos = rotarySlider.getPercentage();
        if (!linearFocus) {
            pos = (float) ((Math.pow(100, pos) - 1) / (100 - 1));
        }
        return applyFocusDistance(focusController, videoSettings, pos, session, previewBuilderAsyncThread, captureCallback, mCharacteristics);
    }

    /**
     * Unlike the other apply methods this one is public, so callers can pass an already-curved
     * position straight in.
     */
    public static String applyFocusDistance(FocusController focusController, VideoSettings videoSettings, float seekbarPos, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        String focusText;
        focusController.setPreviewBuilder(previewBuilderAsyncThread);
        focusController.setCaptureSession(session);
        focusController.setCaptureCallback(captureCallback);
        focusController.setCharacteristics(mCharacteristics);

        float minFocus = focusController.getMinFocus();
        float maxFocus = focusController.getMaxFocus();
        // Linear interpolation between the controller's limits: with a minimum of 0 and a maximum
        // of 10, a position of 0.25 gives 2.5.
        float focus = (seekbarPos) * (maxFocus - minFocus) + minFocus;
        videoSettings.setFocusDistance(focus);
        focusController.setFocusDistance(focus);
        // Locale.US keeps a dot as the decimal separator whatever the device locale is, and the
        // label is rounded to two decimals while the full value is applied.
        focusText = "Focus " + String.format(Locale.US, "%.2f", focus) + "mm";
        return focusText;
    }

    public static String setIso(ExposureController2 exposureController2, VideoSettings videoSettings, float seekbarPos, ArrayList<Integer> isoRangeInt, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        return applyIso(exposureController2, videoSettings, seekbarPos, isoRangeInt, session, previewBuilderAsyncThread, captureCallback, mCharacteristics);
    }

    public static String setIso(ExposureController2 exposureController2, VideoSettings videoSettings, RotarySlider rotarySlider, ArrayList<Integer> isoRangeInt, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        return applyIso(exposureController2, videoSettings, rotarySlider.getPercentage(), isoRangeInt, session, previewBuilderAsyncThread, captureCallback, mCharacteristics);
    }

    private static String applyIso(ExposureController2 exposureController2, VideoSettings videoSettings, float rotarySliderRange, ArrayList<Integer> isoRangeInt, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        String isoText;
        exposureController2.setPreviewBuilder(previewBuilderAsyncThread);
        exposureController2.setCaptureSession(session);
        exposureController2.setCaptureCallback(captureCallback);
        exposureController2.setCharacteristics(mCharacteristics);
        int maxVal = isoRangeInt.size() - 1;
        // Same truncation as shutter: with 8 ISO values maxVal is 7, so a position of 0.5 gives
        // (int) 3.5 = 3.
        int isoRoll = (int) (rotarySliderRange * maxVal);
        if (isoRoll < 0) isoRoll = 0;
        videoSettings.setIsoIndex(isoRoll);
        // The Integer is unboxed and widened to long to suit setIso.
        exposureController2.setIso((long) isoRangeInt.get(isoRoll));
        isoText = "ISO " + String.valueOf(isoRangeInt.get(isoRoll));
        return isoText;
    }

    /**
     * This only turns controls to auto, or resets zoom. A false flag leaves that controller as it
     * is, and auto exposure switches both exposure controllers.
     */
    public static void applyAutoControls(VideoSettings videoselect, ExposureController exposureController, FocusController focusController, ExposureController2 exposureController2, ZoomController zoomController, WhiteBalanceController whiteBalanceController) {
        if (!videoselect.isZoomEnabled()) {
            zoomController.resetZoom();
        }
        if (videoselect.isAutoExposure()) {
            exposureController2.enableAuto();
            exposureController.enableAuto();
        }
        if (videoselect.isAutoFocus()) {
            focusController.enableAuto();
        }
        if (videoselect.isAutoWhiteBalance()) {
            whiteBalanceController.enableAuto();
        }
    }

    public static String setExposureCompensation(WhiteBalanceController whiteBalanceController, VideoSettings videoSettings, float seekbarPos, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CaptureResult lastCameraPreviewResult, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics, int temperature) {
        // Forwards the float position together with the caller's current temperature, which is
        // reapplied unchanged.
        return applyExposureCompensation(whiteBalanceController, videoSettings, seekbarPos, temperature, session, previewBuilderAsyncThread, lastCameraPreviewResult, captureCallback, mCharacteristics);
    }

    public static String setExposureCompensation(WhiteBalanceController whiteBalanceController, VideoSettings videoSettings, RotarySlider rotarySlider, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CaptureResult lastCameraPreviewResult, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics, int temperature) {
        return applyExposureCompensation(whiteBalanceController, videoSettings, rotarySlider.getPercentage(), temperature, session, previewBuilderAsyncThread, lastCameraPreviewResult, captureCallback, mCharacteristics);
    }


    /**
     * Drives the white-balance tint, not an exposure value. Because setTemperatureAndTint always
     * sets both, the caller passes the current temperature so it stays as it is.
     */
    private static String applyExposureCompensation(WhiteBalanceController whiteBalanceController, VideoSettings videoSettings, float minusGreenSeekbarRange, int temperature, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CaptureResult lastCameraPreviewResult, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        String temperatureText;
        whiteBalanceController.setPreviewBuilder(previewBuilderAsyncThread);
        whiteBalanceController.setCaptureSession(session);
        whiteBalanceController.setCaptureCallback(captureCallback);
        // Set to manual before every change, so moving this control turns off automatic white
        // balance.
        whiteBalanceController.setManualMode();
        // A position from 0 to 1 maps to a tint from −100 to 100, and the cast truncates toward
        // zero: 0.25 gives 50 − 100 = −50, and 0.254 gives −49.2, which becomes −49.
        int minusGreen = (int) (200 * minusGreenSeekbarRange - 100);
        String minusGreenText;
        whiteBalanceController.setTemperatureAndTint(temperature, minusGreen);
        videoSettings.setTint(minusGreen);
        // The label shows the size and side of the tint: 30 becomes "30 G", −50 becomes "50 M",
        // and 0 shows as "0". The sign is dropped only after the signed value has been applied and
        // stored.
        if (minusGreen > 0) {
            minusGreenText = " G";
        } else {
            minusGreenText = "";
        }
        if (minusGreen < 0) {
            minusGreen *= -1;
            minusGreenText = " M";
        }
        temperatureText = minusGreen + minusGreenText;
        return temperatureText;
    }

    public static String setColorTemperature(WhiteBalanceController whiteBalanceController, VideoSettings videoSettings, float seekbarPos, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CaptureResult lastCameraPreviewResult, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics, int minusGreen) {
        return applyColorTemperature(whiteBalanceController, videoSettings, seekbarPos, minusGreen, session, previewBuilderAsyncThread, lastCameraPreviewResult, captureCallback, mCharacteristics);
    }

    public static String setColorTemperature(WhiteBalanceController whiteBalanceController, VideoSettings videoSettings, RotarySlider rotarySlider, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CaptureResult lastCameraPreviewResult, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics, int minusGreen) {
        return applyColorTemperature(whiteBalanceController, videoSettings, rotarySlider.getPercentage(), minusGreen, session, previewBuilderAsyncThread, lastCameraPreviewResult, captureCallback, mCharacteristics);
    }

    /**
     * The mirror of the tint control: the caller supplies the current tint, so changing the
     * temperature keeps it.
     */
    private static String applyColorTemperature(WhiteBalanceController whiteBalanceController, VideoSettings videoSettings, float temperatureSeekbarRange, int minusGreen, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CaptureResult lastCameraPreviewResult, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        String temperatureText;
        whiteBalanceController.setPreviewBuilder(previewBuilderAsyncThread);
        whiteBalanceController.setCaptureSession(session);
        whiteBalanceController.setCaptureCallback(captureCallback);
        whiteBalanceController.setManualMode();
        // A position from 0 to 1 maps to 1000–10000 K: 0.5 gives 4500 + 1000 = 5500.
        int temperature = (int) (9000 * temperatureSeekbarRange) + 1000;
        whiteBalanceController.setTemperatureAndTint(temperature, minusGreen);
        videoSettings.setColorTemperature(temperature);
        temperatureText = temperature + " K";
        return temperatureText;
    }

    public static String setZoom(ZoomController zoomController, boolean linearZoom, VideoSettings videoSettings, float seekbarPos, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        float pos = seekbarPos;
        // Uses the same 100^p curve as focus, so non-linear zoom moves slowly near the minimum.
        if (!linearZoom) {
            pos = (float) ((Math.pow(100, seekbarPos) - 1) / (100 - 1));
        }
        return applyZoom(zoomController, videoSettings, pos, session, previewBuilderAsyncThread, captureCallback, mCharacteristics);
    }

    public static String setZoom(ZoomController zoomController, boolean linearZoom, VideoSettings videoSettings, RotarySlider rotarySlider, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        float pos = rotarySlider.getPercentage();
        if (!linearZoom) {
            pos = (float) ((Math.pow(100, pos) - 1) / (100 - 1));
        }
        return applyZoom(zoomController, videoSettings, pos, session, previewBuilderAsyncThread, captureCallback, mCharacteristics);
    }

    private static String applyZoom(ZoomController zoomController, VideoSettings videoSettings, float seekbarPos, CameraCaptureSession session, CaptureRequest.Builder previewBuilderAsyncThread, CameraCaptureSession.CaptureCallback captureCallback, CameraCharacteristics mCharacteristics) {
        String zoomText;
        zoomController.setPreviewBuilder(previewBuilderAsyncThread);
        zoomController.setCaptureSession(session);
        zoomController.setCaptureCallback(captureCallback);
        zoomController.setCharacteristics(mCharacteristics);

        // The controller gets the position as a percentage, so 0.5 becomes 50. The zoom factor
        // worked out below goes only to VideoSettings and to the label.
        zoomController.setZoomPercent(seekbarPos * 100);

        float maxZoom = zoomController.getMaxZoom();
        float minZoom = zoomController.getMinZoom();

        // With a minimum of 1 and a maximum of 8, a position of 0.5 gives 4.5, stored as is and
        // shown as "Zoom 4.50x".
        float requestedZoom = (seekbarPos) * (maxZoom - minZoom) + minZoom;
        videoSettings.setZoom(requestedZoom);

        zoomText = "Zoom " + String.format(Locale.US, "%.2f", requestedZoom) + "x";
        return zoomText;
    }


}
