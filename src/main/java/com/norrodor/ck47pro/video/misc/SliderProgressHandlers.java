/*
 * Turns rotary-slider positions, given as fractions from 0 to 1, into manual camera settings for
 * zoom, focus, ISO, shutter, white balance and tint, and returns a short label for display. Each
 * setting has two public overloads: one reads the fraction from a RotarySlider and the other takes
 * the float directly. Both hand it to one handler, which passes the capture builder, session and
 * callback to the matching camera-library helper before calling that helper's setter. Each handler
 * also records the new value in VideoRecorderSettings. The class keeps no state of its own;
 * everything lives in the objects passed in, and OFFProgressChanged switches automatic control
 * back on according to the flags in those settings.
 */
package com.norrodor.ck47pro.video.misc;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

import com.norrodor.cameralibrary.CamLibExposure;
import com.norrodor.cameralibrary.CamLibFocus;
import com.norrodor.cameralibrary.CamLibISO;
import com.norrodor.cameralibrary.CamLibWhiteBalance;
import com.norrodor.cameralibrary.CamLibZoom;
import com.norrodor.ck47pro.video.views.RotarySlider;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds only static methods, so callers pass every helper, session and settings object on each
 * call rather than configuring an instance.
 */
public class SliderProgressHandlers {
    private static final String TAG = "SliderProgressHandlers";


    /**
     * Restores automatic behaviour for each feature whose flag in the settings is set; a feature
     * whose flag is not set keeps whatever manual state it had.
     */
    public static void OFFProgressChanged(VideoRecorderSettings localRecorderSettings,
                                          CamLibExposure cameraLibExposure,
                                          CamLibFocus cameraLibFocus,
                                          CamLibISO cameraLibISO,
                                          CamLibZoom cameraLibZoom,
                                          CamLibWhiteBalance cameraLibWhiteBalance) {
        // The zoom test is the reverse of the others: pinch zoom is turned on only when the ZOOM
        // flag is false.
        if (!localRecorderSettings.getZOOMEnabled()) cameraLibZoom.enablePinchZoom();
        // Both the ISO and the exposure helpers get enableAE, because both are driven by the
        // single AE flag.
        if (localRecorderSettings.getAEEnabled()) {
            cameraLibISO.enableAE();
            cameraLibExposure.enableAE();
        }
        if (localRecorderSettings.getAFEnabled()) {
            cameraLibFocus.enableAutoFocus();
        }
        if (localRecorderSettings.getAWBEnabled()) {
            cameraLibWhiteBalance.enableAutoWB();
        }
    }


    public static String ZoomProgressChanged(CamLibZoom cameraLibZoom,
                                      boolean LOGARITMIC_ZOOM,
                                      VideoRecorderSettings localRecorderSettings,
                                      RotarySlider slider,
                                      CameraCaptureSession cameraCaptureSession,
                                      CaptureRequest.Builder builder,
                                      CameraCaptureSession.CaptureCallback captureCallback,
                                      CameraCharacteristics mCharacteristics) {
        float sliderValue = slider.getPercentage();
        // With LOGARITMIC_ZOOM false, the fraction s goes through (100^s - 1) / 99, which still
        // maps 0 to 0 and 1 to 1 but bends the middle toward the low end. For example, s = 0.5
        // gives (10 - 1) / 99 ≈ 0.0909. With the flag true, the fraction is used unchanged.
        float zoomValue = !LOGARITMIC_ZOOM?(float)((Math.pow(100,sliderValue)-1)/99):sliderValue;

        return ZoomProgressChangedHandler(cameraLibZoom,
                localRecorderSettings,
                zoomValue,
                cameraCaptureSession,
                builder,
                captureCallback,
                mCharacteristics);
    }


    /**
     * Same as the slider overload, but takes the fraction directly; the same curve is applied when
     * LOGARITMIC_ZOOM is false.
     */
    public static String ZoomProgressChanged(CamLibZoom cameraLibZoom,
                                      boolean LOGARITMIC_ZOOM,
                                             VideoRecorderSettings localRecorderSettings,
                                             float sliderValue,
                                             CameraCaptureSession cameraCaptureSession,
                                             CaptureRequest.Builder builder,
                                             CameraCaptureSession.CaptureCallback captureCallback,
                                             CameraCharacteristics mCharacteristics) {
        float zoomValue = !LOGARITMIC_ZOOM?(float)((Math.pow(100,sliderValue)-1)/99):sliderValue;

        return ZoomProgressChangedHandler(cameraLibZoom,
                localRecorderSettings,
                zoomValue,
                cameraCaptureSession,
                builder,
                captureCallback,
                mCharacteristics);
    }


    /**
     * Takes the already-curved zoom fraction, applies it to the camera, and converts it to an
     * absolute zoom factor for storage and the label.
     */
    private static String ZoomProgressChangedHandler(CamLibZoom cameraLibZoom,
                                              VideoRecorderSettings localRecorderSettings,
                                              float zoomValue,
                                              CameraCaptureSession cameraCaptureSession,
                                              CaptureRequest.Builder builder,
                                              CameraCaptureSession.CaptureCallback captureCallback,
                                              CameraCharacteristics mCharacteristics) {

        // The builder, session, callback and characteristics are handed over before setZoom, so
        // the zoom change is made with the objects from this call.
        cameraLibZoom.setBuilder(builder);
        cameraLibZoom.setSession(cameraCaptureSession);
        cameraLibZoom.setCaptureCallback(captureCallback);
        cameraLibZoom.setCameraCharacteristics(mCharacteristics);
        // The helper takes zoom as a percentage, so the 0 to 1 fraction is scaled to 0 to 100.
        cameraLibZoom.setZoom(zoomValue*100);

        // The stored and displayed factor is a straight line between the helper's min and max
        // zoom. For example, min 1, max 8 and fraction 0.0909 give 1 + 7 × 0.0909 ≈ 1.64.
        float zoomRange = cameraLibZoom.getMaxZoom() - cameraLibZoom.getMinZoom();
        float zoom = (zoomRange*zoomValue)+cameraLibZoom.getMinZoom();
        // The settings receive the absolute factor, not the percentage sent to the helper.
        localRecorderSettings.setSettingsZoom(zoom);

        // Locale.US keeps a dot as the decimal separator whatever the device locale, so the label
        // reads for example "Zoom 1.64x".
        return "Zoom " + String.format(Locale.US, "%.2f",zoom)+"x";
    }


    public static String FocusProgressChanged(CamLibFocus cameraLibFocus,
                                      boolean LOGARITMIC_FOCUS,
                                      VideoRecorderSettings localRecorderSettings,
                                      RotarySlider slider,
                                      CameraCaptureSession cameraCaptureSession,
                                      CaptureRequest.Builder builder,
                                      CameraCaptureSession.CaptureCallback captureCallback,
                                      CameraCharacteristics mCharacteristics) {
        float sliderValue = slider.getPercentage();
        // Same curve as zoom: with LOGARITMIC_FOCUS false, 0.5 becomes about 0.0909; with the flag
        // true, the fraction passes through unchanged.
        float focusValue = !LOGARITMIC_FOCUS?(float)((Math.pow(100,sliderValue)-1)/99):sliderValue;

        return FocusProgressChangedHandler(cameraLibFocus,
                localRecorderSettings,
                focusValue,
                cameraCaptureSession,
                builder,
                captureCallback,
                mCharacteristics);
    }


    /**
     * Overload taking the fraction directly instead of reading a slider.
     */
    public static String FocusProgressChanged(CamLibFocus cameraLibFocus,
                                        boolean LOGARITMIC_FOCUS,
                                        VideoRecorderSettings localRecorderSettings,
                                        float sliderValue,
                                        CameraCaptureSession cameraCaptureSession,
                                        CaptureRequest.Builder builder,
                                        CameraCaptureSession.CaptureCallback captureCallback,
                                        CameraCharacteristics mCharacteristics) {

        float focusValue = !LOGARITMIC_FOCUS?(float)((Math.pow(100,sliderValue)-1)/99):sliderValue;

        return FocusProgressChangedHandler(cameraLibFocus,
                localRecorderSettings,
                focusValue,
                cameraCaptureSession,
                builder,
                captureCallback,
                mCharacteristics);
    }


    /**
     * Unlike the other handlers this one is public, so it can be called with an already-curved
     * focus fraction and skip the curve step.
     */
    public static String FocusProgressChangedHandler(CamLibFocus cameraLibFocus,
                                             VideoRecorderSettings localRecorderSettings,
                                             float focusValue,
                                             CameraCaptureSession cameraCaptureSession,
                                             CaptureRequest.Builder builder,
                                             CameraCaptureSession.CaptureCallback captureCallback,
                                             CameraCharacteristics mCharacteristics) {

        cameraLibFocus.setBuilder(builder);
        cameraLibFocus.setSession(cameraCaptureSession);
        cameraLibFocus.setCaptureCallback(captureCallback);
        cameraLibFocus.setCameraCharacteristics(mCharacteristics);

        // Focus is a straight line between the helper's min and max. For example, min 0, max 10
        // and fraction 0.0909 give 0 + 0.909, which shows as "Focus 0.91mm".
        float minFocus = (cameraLibFocus.getMinFocus());
        float focusRange = (cameraLibFocus.getMaxFocus() - minFocus);
        float focusOffset = (focusValue*focusRange);
        float focus = minFocus+focusOffset;

        // Unlike zoom, the same absolute value goes to both the settings and the helper, and the
        // settings are written first.
        localRecorderSettings.setSettingsFocus(focus);
        cameraLibFocus.setFocus(focus);

        return "Focus " + String.format(Locale.US, "%.2f",focus)+"mm";
    }


    /**
     * ISO picks from a list of allowed values rather than a continuous range, so the fraction is
     * turned into a list index and no curve is applied.
     */
    public static String ISOProgressChanged(CamLibISO cameraLibISO,
                                          VideoRecorderSettings localRecorderSettings,
                                          RotarySlider slider,
                                          ArrayList<Integer> ISOList,
                                          CameraCaptureSession cameraCaptureSession,
                                          CaptureRequest.Builder builder,
                                          CameraCaptureSession.CaptureCallback captureCallback,
                                          CameraCharacteristics mCharacteristics) {
        float sliderValue = slider.getPercentage();

        return ISOProgressChangedHandler(cameraLibISO,
                localRecorderSettings,
                sliderValue,
                ISOList,
                cameraCaptureSession,
                builder,
                captureCallback,
                mCharacteristics);
    }


    /**
     * Overload taking the fraction directly instead of reading a slider.
     */
    public static String ISOProgressChanged(CamLibISO cameraLibISO,
                                            VideoRecorderSettings localRecorderSettings,
                                            float sliderValue,
                                            ArrayList<Integer> ISOList,
                                            CameraCaptureSession cameraCaptureSession,
                                            CaptureRequest.Builder builder,
                                            CameraCaptureSession.CaptureCallback captureCallback,
                                            CameraCharacteristics mCharacteristics) {
        return ISOProgressChangedHandler(cameraLibISO,
                localRecorderSettings,
                sliderValue,
                ISOList,
                cameraCaptureSession,
                builder,
                captureCallback,
                mCharacteristics);
    }


    /**
     * Maps the fraction onto ISOList, applies the chosen ISO, and stores the chosen index.
     */
    private static String ISOProgressChangedHandler(CamLibISO cameraLibISO,
                                            VideoRecorderSettings localRecorderSettings,
                                            float sliderValue,
                                            ArrayList<Integer> ISOList,
                                            CameraCaptureSession cameraCaptureSession,
                                            CaptureRequest.Builder builder,
                                            CameraCaptureSession.CaptureCallback captureCallback,
                                            CameraCharacteristics mCharacteristics) {
        cameraLibISO.setBuilder(builder);
        cameraLibISO.setSession(cameraCaptureSession);
        cameraLibISO.setCaptureCallback(captureCallback);
        cameraLibISO.setCameraCharacteristics(mCharacteristics);

        // The int cast truncates toward zero, so the last entry is reached only when the fraction
        // is exactly 1. For example, size 8 and fraction 0.5 give 7 × 0.5 = 3.5, which becomes
        // index 3; a fraction of 0.99 gives 6.93, which becomes 6.
        int ISOindex = (int)((ISOList.size()-1)*sliderValue);

        // Only the lower end is clamped, to turn a negative product into index 0; the index stays
        // in range only for fractions from 0 to 1 and a non-empty list.
        ISOindex = (ISOindex<0)?0:ISOindex;

        // The settings store the list index, not the ISO number, so restoring it needs the same
        // list in the same order.
        localRecorderSettings.setSettingsISO(ISOindex);
        // The Integer entry is unboxed and widened to long for the helper.
        cameraLibISO.setISOValue((long) ISOList.get(ISOindex));

        return "ISO " + String.valueOf(ISOList.get(ISOindex));
    }


    /**
     * Shutter works like ISO but draws on two parallel lists: ExposureList holds the values sent
     * to the camera and ShutterIndex holds the matching label text at the same positions.
     */
    public static String ExposureProgressChanged(CamLibExposure cameraLibExposure,
                                             VideoRecorderSettings localRecorderSettings,
                                             RotarySlider slider,
                                             ArrayList<Long> ExposureList,
                                             ArrayList<String> ShutterIndex,
                                             CameraCaptureSession cameraCaptureSession,
                                             CaptureRequest.Builder builder,
                                             CameraCaptureSession.CaptureCallback captureCallback,
                                             CameraCharacteristics mCharacteristics) {
        float sliderValue = slider.getPercentage();
        return ExposureProgressChangedHandler(cameraLibExposure,
                localRecorderSettings,
                sliderValue,
                ExposureList,
                ShutterIndex,
                cameraCaptureSession,
                builder,
                captureCallback,
                mCharacteristics);
    }


    /**
     * Overload taking the fraction directly instead of reading a slider.
     */
    public static String ExposureProgressChanged(CamLibExposure cameraLibExposure,
                                                 VideoRecorderSettings localRecorderSettings,
                                                 float sliderValue,
                                                 ArrayList<Long> ExposureList,
                                                 ArrayList<String> ShutterIndex,
                                                 CameraCaptureSession cameraCaptureSession,
                                                 CaptureRequest.Builder builder,
                                                 CameraCaptureSession.CaptureCallback captureCallback,
                                                 CameraCharacteristics mCharacteristics) {
        return ExposureProgressChangedHandler(cameraLibExposure,
                localRecorderSettings,
                sliderValue,
                ExposureList,
                ShutterIndex,
                cameraCaptureSession,
                builder,
                captureCallback,
                mCharacteristics);
    }


    /**
     * Both lists are read with the same index, so they must be the same length and in the same
     * order, or the label will not match the applied exposure.
     */
    private static String ExposureProgressChangedHandler(CamLibExposure cameraLibExposure,
                                                 VideoRecorderSettings localRecorderSettings,
                                                 float sliderValue,
                                                 ArrayList<Long> ExposureList,
                                                 ArrayList<String> ShutterIndex,
                                                 CameraCaptureSession cameraCaptureSession,
                                                 CaptureRequest.Builder builder,
                                                 CameraCaptureSession.CaptureCallback captureCallback,
                                                 CameraCharacteristics mCharacteristics) {
        cameraLibExposure.setBuilder(builder);
        cameraLibExposure.setSession(cameraCaptureSession);
        cameraLibExposure.setCaptureCallback(captureCallback);
        cameraLibExposure.setCameraCharacteristics(mCharacteristics);

        // Same truncating index as ISO. For example, 30 entries and fraction 0.5 give 29 × 0.5 =
        // 14.5, which becomes index 14.
        int ExpIndex = (int)((ExposureList.size()-1)*sliderValue);

        // Clamps only at zero, so a fraction above 1 or an empty list still leaves the index out
        // of range.
        ExpIndex = (ExpIndex<0)?0:ExpIndex;

        // As with ISO, the settings keep the index rather than the exposure value itself.
        localRecorderSettings.setSettingsExposure(ExpIndex);
        cameraLibExposure.setExposureValue((long)ExposureList.get(ExpIndex));

        return "Shutter " + ShutterIndex.get(ExpIndex);
    }


    /**
     * White balance and tint are set together through one setWB call, so this takes the current
     * tint from the caller and changes only the temperature.
     */
    public static String WhiteBalanceProgressChanged(CamLibWhiteBalance cameraLibWhiteBalance,
                                                   VideoRecorderSettings localRecorderSettings,
                                                   RotarySlider slider,
                                                   CameraCaptureSession cameraCaptureSession,
                                                   CaptureRequest.Builder builder,
                                                   CaptureResult captureResult,
                                                   CameraCaptureSession.CaptureCallback captureCallback,
                                                   CameraCharacteristics mCharacteristics,
                                                   int tint) {
        float sliderValue = slider.getPercentage();

        return WhiteBalanceProgressChangedHandler(cameraLibWhiteBalance,
                localRecorderSettings,
                sliderValue,
                tint,
                cameraCaptureSession,
                builder,
                captureResult,
                captureCallback,
                mCharacteristics);
    }


    /**
     * Overload taking the fraction directly instead of reading a slider.
     */
    public static String WhiteBalanceProgressChanged(CamLibWhiteBalance cameraLibWhiteBalance,
                                                     VideoRecorderSettings localRecorderSettings,
                                                     float sliderValue,
                                                     CameraCaptureSession cameraCaptureSession,
                                                     CaptureRequest.Builder builder,
                                                     CaptureResult captureResult,
                                                     CameraCaptureSession.CaptureCallback captureCallback,
                                                     CameraCharacteristics mCharacteristics,
                                                     int tint) {

        return WhiteBalanceProgressChangedHandler(cameraLibWhiteBalance,
                localRecorderSettings,
                sliderValue,
                tint,
                cameraCaptureSession,
                builder,
                captureResult,
                captureCallback,
                mCharacteristics);
    }


    /**
     * Unlike the zoom, focus, ISO and exposure handlers, this one passes no camera characteristics
     * to its helper before applying the value.
     */
    private static String WhiteBalanceProgressChangedHandler(CamLibWhiteBalance cameraLibWhiteBalance,
                                                   VideoRecorderSettings localRecorderSettings,
                                                   float sliderValue,
                                                   int tint,
                                                   CameraCaptureSession cameraCaptureSession,
                                                   CaptureRequest.Builder builder,
                                                   CaptureResult captureResult,
                                                   CameraCaptureSession.CaptureCallback captureCallback,
                                                   CameraCharacteristics mCharacteristics) {
        cameraLibWhiteBalance.setBuilder(builder);
        cameraLibWhiteBalance.setSession(cameraCaptureSession);
        cameraLibWhiteBalance.setCaptureCallback(captureCallback);

        // unlockWB runs on every slider change, not only the first, and always before setWB.
        cameraLibWhiteBalance.unlockWB();

        // Linear mapping with truncation. For example, 0.5 gives 4500 + 1000 = 5500 K, and 1 gives
        // 10000 K.
        int wb = (int)(sliderValue * 9000) + 1000; // gets value in Kelvins (kelvins range from 1000 to 10000).
        // The tint argument passes through unchanged, so moving the temperature slider keeps the
        // caller's tint.
        cameraLibWhiteBalance.setWB(wb, tint);
        // The settings store the temperature in kelvins; the tint is stored separately by
        // TintProgressChangedHandler.
        localRecorderSettings.setSettingsCustomWB(wb);

        // The label is the integer temperature with a " K" suffix, for example "5500 K".
        return wb + " K";
    }


    /**
     * Mirror of the white-balance method: here the temperature comes from the caller and the
     * slider sets only the tint.
     */
    public static String TintProgressChanged(CamLibWhiteBalance cameraLibWhiteBalance,
            VideoRecorderSettings localRecorderSettings,
            RotarySlider slider,
            CameraCaptureSession cameraCaptureSession,
            CaptureRequest.Builder builder,
            CaptureResult captureResult,
            CameraCaptureSession.CaptureCallback captureCallback,
            CameraCharacteristics mCharacteristics,
            int wb) {
        float sliderValue = slider.getPercentage();

        return TintProgressChangedHandler(cameraLibWhiteBalance,
                localRecorderSettings,
                sliderValue,
                wb,
                cameraCaptureSession,
                builder,
                captureResult,
                captureCallback,
                mCharacteristics);
    }


    /**
     * Overload taking the fraction directly instead of reading a slider.
     */
    public static String TintProgressChanged(CamLibWhiteBalance cameraLibWhiteBalance,
                                                    VideoRecorderSettings localRecorderSettings,
                                                    float sliderValue,
                                                    CameraCaptureSession cameraCaptureSession,
                                                    CaptureRequest.Builder builder,
                                                    CaptureResult captureResult,
                                                    CameraCaptureSession.CaptureCallback captureCallback,
                                                    CameraCharacteristics mCharacteristics,
                                                    int wb) {
        return TintProgressChangedHandler(cameraLibWhiteBalance,
                localRecorderSettings,
                sliderValue,
                wb,
                cameraCaptureSession,
                builder,
                captureResult,
                captureCallback,
                mCharacteristics);
    }


    /**
     * Computes a signed tint from the fraction, applies it together with the caller's temperature,
     * and builds a label that shows magnitude and direction.
     */
    private static String TintProgressChangedHandler(CamLibWhiteBalance cameraLibWhiteBalance,
                                                            VideoRecorderSettings localRecorderSettings,
                                                            float sliderValue,
                                                            int wb,
                                                            CameraCaptureSession cameraCaptureSession,
                                                            CaptureRequest.Builder builder,
                                                            CaptureResult captureResult,
                                                            CameraCaptureSession.CaptureCallback captureCallback,
                                                            CameraCharacteristics mCharacteristics) {
        cameraLibWhiteBalance.setBuilder(builder);
        cameraLibWhiteBalance.setSession(cameraCaptureSession);
        cameraLibWhiteBalance.setCaptureCallback(captureCallback);

        // As in the white-balance handler, unlockWB runs before every setWB call.
        cameraLibWhiteBalance.unlockWB();

        // The int cast truncates toward zero. For example, 0.25 gives 50 - 100 = -50, and 0.333
        // gives -33.4, which becomes -33; a fraction of 0.5 gives 0.
        int tint = (int)(sliderValue * 200 - 100);// gets value of tint (tint range from -100 magenta to 100 green).
        cameraLibWhiteBalance.setWB(wb, tint);
        // The signed tint is stored here, before the sign is stripped below for the label.
        localRecorderSettings.setSettingsCustomTint(tint);

        // The label shows the magnitude plus a direction letter: positive gets " G", negative is
        // made positive and gets " M", and zero has no suffix. For example, -50 becomes "50 M" and
        // 0 becomes "0".
        String tintsign = "";
        if (tint>0) tintsign = " G";
        if (tint<0) {
            tint = tint*-1;
            tintsign = " M";
        }

        return tint + tintsign;
    }
}
