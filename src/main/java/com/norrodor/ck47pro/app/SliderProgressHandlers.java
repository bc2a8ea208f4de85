/*
 * Turns slider positions from the dial slider, the rotary slider or a raw fraction into manual
 * camera settings, and restores automatic modes when the controls are switched off. Each control
 * has three public overloads that reduce their input to one fraction and pass it to a shared
 * handler. The handler first gives the library object the current request builder, session and
 * callback, plus either the camera characteristics or, for white balance and tint, the latest
 * capture result. It then computes the target value, records it in the tray settings object,
 * applies it and returns a short label. The tray settings object is written by every handler, and
 * OFFProgressChanged reads its enabled flags through static getters.
 */
package com.norrodor.ck47pro.app;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

import com.norrodor.cameralibrary.CamLibCharacteristics;
import com.norrodor.cameralibrary.CamLibExposure;
import com.norrodor.cameralibrary.CamLibFocus;
import com.norrodor.cameralibrary.CamLibISO;
import com.norrodor.cameralibrary.CamLibWhiteBalance;
import com.norrodor.cameralibrary.CamLibZoom;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;
import com.norrodor.ck47pro.views.CK47ProDialSlider;
import com.norrodor.ck47pro.views.CK47ProRotarySlider;

import java.util.ArrayList;
import java.util.Locale;

public class SliderProgressHandlers {

    private final static String TAG = "SliderProgressHandlers";

    /**
     * Restores automatic behaviour per control, reading the static tray flags rather than the
     * passed instance. Auto exposure is switched on for both the ISO and exposure objects
     * together, so neither is left in manual mode while the other runs automatically.
     */
    public static void OFFProgressChanged(CK47ProTraySettings ck47ProTraySettings, CamLibExposure camLibExposure, CamLibFocus camLibFocus, CamLibISO camLibISO, CamLibZoom camLibZoom, CamLibWhiteBalance camLibWhiteBalance) {
        // ENABLING PINCH TO ZOOM
        if (!CK47ProTraySettings.getZOOMEnabled()) camLibZoom.enablePinchZoom();

        if (CK47ProTraySettings.getAEEnabled()) {
            camLibISO.enableAE();
            camLibExposure.enableAE();
        }

        if (CK47ProTraySettings.getAFEnabled()) {
            camLibFocus.enableAutoFocus();
        }
        if (CK47ProTraySettings.getAWBEnabled()) {
            camLibWhiteBalance.enableAutoWB();
        }
    }

    /**
     * Unlike the rotary and raw overloads, the dial overload passes the slider fraction through
     * linearly with no curve. The value of output times 100 written here is followed by the
     * handler's own setSettingsZoom call with the computed zoom factor.
     */
    public static String ZoomProgressChanged(CamLibZoom camLibZoom, CK47ProTraySettings ck47ProTraySettings, CK47ProDialSlider zoomSlider, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        float output = zoomSlider.getPercentageValue();
        ck47ProTraySettings.setSettingsZoom(output * 100f);
        return ZoomProgressChangedHandler(camLibZoom, ck47ProTraySettings, output, session, builder, callback, camChars);
    }

    public static String ZoomProgressChanged(CamLibZoom camLibZoom, CK47ProTraySettings ck47ProTraySettings, CK47ProRotarySlider zoomSlider, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        // The curve (100^p - 1) / 99 maps 0 to 0 and 1 to 1 but bends toward the low end, giving
        // finer steps there. With p = 0.5 it gives (10 - 1) / 99, about 0.091.
        float output = (float)((Math.pow(100, zoomSlider.getPercentage()) - 1) / 99);
        return ZoomProgressChangedHandler(camLibZoom, ck47ProTraySettings, output, session, builder, callback, camChars);
    }

    /**
     * Applies the same low-end curve as the rotary overload, so a raw fraction of 0.5 also becomes
     * about 0.091.
     */
    public static String ZoomProgressChanged(CamLibZoom camLibZoom, CK47ProTraySettings ck47ProTraySettings, float percentage, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        float output = (float)((Math.pow(100, percentage) - 1) / 99);
        return ZoomProgressChangedHandler(camLibZoom, ck47ProTraySettings, output, session, builder, callback, camChars);
    }

    /**
     * The builder, session, callback and characteristics are handed over before setZoom, so the
     * zoom object applies the value with the current request context. setZoom receives the
     * fraction scaled to 0..100.
     */
    private static String ZoomProgressChangedHandler(CamLibZoom camLibZoom, CK47ProTraySettings ck47ProTraySettings, float percentage, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        camLibZoom.setBuilder(builder);
        camLibZoom.setSession(session);
        camLibZoom.setCaptureCallback(callback);
        camLibZoom.setCameraCharacteristics(camChars.cameraCharacteristics);
        camLibZoom.setZoom(100f * percentage);
        // The label value interpolates linearly between the library's min and max zoom. For
        // example, with min 1, max 8 and a fraction of 0.5 it is 7 * 0.5 + 1 = 4.5, shown as "Zoom
        // 4.50x".
        float result = (camLibZoom.getMaxZoom() - camLibZoom.getMinZoom()) * percentage + camLibZoom.getMinZoom();
        ck47ProTraySettings.setSettingsZoom(result);
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        return "Zoom " + String.format(Locale.US, "%.2f", result) + "x";
    }

    /**
     * All three focus overloads, the dial one included, apply the (100^p - 1) / 99 curve. Focus
     * therefore always gets fine control near the minimum end.
     */
    public static String FocusProgressChanged(CamLibFocus camLibFocus, CK47ProTraySettings ck47ProTraySettings, CK47ProDialSlider focusSlider, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        float output = (float)((Math.pow(100, focusSlider.getPercentageValue()) - 1) / 99);
        return FocusProgressChangedHandler(camLibFocus, ck47ProTraySettings, output, session, builder, callback, camChars);
    }

    public static String FocusProgressChanged(CamLibFocus camLibFocus, CK47ProTraySettings ck47ProTraySettings, CK47ProRotarySlider focusSlider, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        float output = (float)((Math.pow(100, focusSlider.getPercentage()) - 1) / 99);
        return FocusProgressChangedHandler(camLibFocus, ck47ProTraySettings, output, session, builder, callback, camChars);
    }

    public static String FocusProgressChanged(CamLibFocus camLibFocus, CK47ProTraySettings ck47ProTraySettings, float progress, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        float output = (float)((Math.pow(100, progress) - 1) / 99);
        return FocusProgressChangedHandler(camLibFocus, ck47ProTraySettings, output, session, builder, callback, camChars);
    }

    /**
     * This handler is public, unlike the others, so a caller can pass an already shaped fraction
     * and skip the curve. The settings are stored before setFocus applies the same distLens value.
     */
    public static String FocusProgressChangedHandler(CamLibFocus camLibFocus, CK47ProTraySettings ck47ProTraySettings, float percentage, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        camLibFocus.setBuilder(builder);
        camLibFocus.setSession(session);
        camLibFocus.setCaptureCallback(callback);
        camLibFocus.setCameraCharacteristics(camChars.cameraCharacteristics);
        float minFocus = camLibFocus.getMinFocus();
        float maxFocus = camLibFocus.getMaxFocus();
        // For example, with min focus 0, max focus 10 and a curved fraction of 0.091, distance is
        // 0.91 and the label reads "Focus 0.91mm".
        float distance = (maxFocus - minFocus) * percentage;
        float distLens = minFocus + distance;
        ck47ProTraySettings.setSettingsFocus(distLens);
        camLibFocus.setFocus(distLens);
        return "Focus " + String.format(Locale.US,"%.2f", distLens) + "mm";
    }

    /**
     * ISO overloads pass the fraction linearly with no curve. It selects a position in
     * availableIso rather than a numeric ISO.
     */
    public static String ISOProgressChanged(CamLibISO camLibISO, CK47ProTraySettings ck47ProTraySettings, CK47ProDialSlider isoSlider, ArrayList<Integer> availableIso, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        return ISOProgressChangedHandler(camLibISO, ck47ProTraySettings, isoSlider.getPercentageValue(), availableIso, session, builder, callback, camChars);
    }

    public static String ISOProgressChanged(CamLibISO camLibISO, CK47ProTraySettings ck47ProTraySettings, CK47ProRotarySlider isoSlider, ArrayList<Integer> availableIso, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        return ISOProgressChangedHandler(camLibISO, ck47ProTraySettings, isoSlider.getPercentage(), availableIso, session, builder, callback, camChars);
    }

    public static String ISOProgressChanged(CamLibISO camLibISO, CK47ProTraySettings ck47ProTraySettings, float percentage, ArrayList<Integer> availableIso, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        return ISOProgressChangedHandler(camLibISO, ck47ProTraySettings, percentage, availableIso,  session, builder, callback, camChars);
    }

    private static String ISOProgressChangedHandler(CamLibISO camLibISO, CK47ProTraySettings ck47ProTraySettings, float percentage, ArrayList<Integer> availableIso, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        camLibISO.setBuilder(builder);
        camLibISO.setSession(session);
        camLibISO.setCaptureCallback(callback);
        camLibISO.setCameraCharacteristics(camChars.cameraCharacteristics);
        // The int cast truncates, so the index is the floor of the position for non-negative
        // values. With 10 entries and a fraction of 0.5 it is (int) 4.5 = 4, and a fraction of 1
        // picks the last entry, 9. The list must be non-empty, because get(0) is reached even when
        // size - 1 is -1.
        int index = (int)((availableIso.size() -1) * percentage);
        // The cast truncates toward zero, so only products below -1, from a negative fraction, are
        // caught here and pulled back to the first entry.
        if (index < 0) index = 0;
        // The tray settings keep the list index rather than the ISO value. A restored setting is
        // therefore a position in availableIso.
        ck47ProTraySettings.setSettingsISO(index);
        camLibISO.setISOValue(availableIso.get(index).intValue());
        return "ISO " + availableIso.get(index);
    }

    /**
     * Exposure uses two parallel lists: availableExposure holds the values passed to the camera,
     * and availableExposureStr holds their labels at the same indices.
     */
    public static String ExposureProgressChanged(CamLibExposure camLibExposure, CK47ProTraySettings ck47ProTraySettings, CK47ProDialSlider exposureSlider, ArrayList<Long>availableExposure, ArrayList<String> availableExposureStr, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        return ExposureProgressChangedHandler(camLibExposure, ck47ProTraySettings, exposureSlider.getPercentageValue(), availableExposure, availableExposureStr, session, builder, callback, camChars);
    }

    public static String ExposureProgressChanged(CamLibExposure camLibExposure, CK47ProTraySettings ck47ProTraySettings, CK47ProRotarySlider exposureSlider, ArrayList<Long>availableExposure, ArrayList<String> availableExposureStr, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        return ExposureProgressChangedHandler(camLibExposure, ck47ProTraySettings, exposureSlider.getPercentage(), availableExposure, availableExposureStr, session, builder, callback, camChars);
    }

    public static String ExposureProgressChanged(CamLibExposure camLibExposure, CK47ProTraySettings ck47ProTraySettings, float percentage, ArrayList<Long>availableExposure, ArrayList<String>availableExposureStr, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        return ExposureProgressChangedHandler(camLibExposure, ck47ProTraySettings, percentage, availableExposure, availableExposureStr, session, builder, callback, camChars);
    }

    private static String ExposureProgressChangedHandler(CamLibExposure camLibExposure, CK47ProTraySettings ck47ProTraySettings, float percentage, ArrayList<Long>availableExposure, ArrayList<String>availableExposureStr, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        camLibExposure.setBuilder(builder);
        camLibExposure.setSession(session);
        camLibExposure.setCaptureCallback(callback);
        camLibExposure.setCameraCharacteristics(camChars.cameraCharacteristics);
        // Same linear index scheme as ISO: with 5 entries and a fraction of 0.6 the index is (int)
        // 2.4 = 2. availableExposureStr must be at least as long as availableExposure, because it
        // is read with the same index.
        int index = (int)((availableExposure.size() -1) * percentage);
        if (index < 0) index = 0;
        // As with ISO, the stored setting is the index into the list, not the exposure value
        // itself.
        ck47ProTraySettings.setSettingsExposure(index);
        camLibExposure.setExposureValue(availableExposure.get(index));
        return "Shutter " + availableExposureStr.get(index);
    }

    /**
     * The current tint is passed through unchanged, so moving the temperature slider keeps the
     * tint that is already set.
     */
    public static String WhiteBalanceProgressChanged(CamLibWhiteBalance camLibWhiteBalance, CK47ProTraySettings ck47ProTraySettings, CK47ProDialSlider wbSlider, CameraCaptureSession session, CaptureRequest.Builder builder, CaptureResult captureResult, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars, int tint) {
        return WhiteBalanceProgressChangedHandler(camLibWhiteBalance, ck47ProTraySettings, wbSlider.getPercentageValue(), tint, session, builder, captureResult, callback, camChars);
    }

    public static String WhiteBalanceProgressChanged(CamLibWhiteBalance camLibWhiteBalance, CK47ProTraySettings ck47ProTraySettings, CK47ProRotarySlider wbSlider, CameraCaptureSession session, CaptureRequest.Builder builder, CaptureResult captureResult, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars, int tint) {
        return WhiteBalanceProgressChangedHandler(camLibWhiteBalance, ck47ProTraySettings, wbSlider.getPercentage(), tint, session, builder, captureResult, callback, camChars);
    }

    public static String WhiteBalanceProgressChanged(CamLibWhiteBalance camLibWhiteBalance, CK47ProTraySettings ck47ProTraySettings, float percentage, CameraCaptureSession session, CaptureRequest.Builder builder, CaptureResult captureResult, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars, int tint){
        return WhiteBalanceProgressChangedHandler(camLibWhiteBalance, ck47ProTraySettings, percentage, tint, session, builder, captureResult, callback, camChars);
    }

    /**
     * Instead of the characteristics, this handler gives the white-balance object the latest
     * capture result. unlockWB runs before setWB on every change.
     */
    private static String WhiteBalanceProgressChangedHandler(CamLibWhiteBalance camLibWhiteBalance, CK47ProTraySettings ck47ProTraySettings, float percentage, int tint, CameraCaptureSession session, CaptureRequest.Builder builder, CaptureResult captureResult, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        camLibWhiteBalance.setBuilder(builder);
        camLibWhiteBalance.setSession(session);
        camLibWhiteBalance.setCaptureCallback(callback);
        camLibWhiteBalance.setCaptureResult(captureResult);
        camLibWhiteBalance.unlockWB();
        // Map the slider range linearly onto 1000K..10000K
        int kelvin = 1000 + (int)(percentage * 9000f);
        // With a fraction of 0.5 the temperature is 1000 + 4500 = 5500 K, and a fraction of 1
        // gives 10000 K. The int cast drops any fraction of a kelvin.
        camLibWhiteBalance.setWB(kelvin, tint);
        // The kelvin value, not the slider fraction, is stored as the custom white balance.
        ck47ProTraySettings.setSettingsCustomWB(kelvin);
        return kelvin + " K";
    }

    /**
     * ct is the current colour temperature. It is passed through so that a tint change keeps the
     * temperature already set.
     */
    public static String TintProgressChanged(CamLibWhiteBalance camLibWhiteBalance, CK47ProTraySettings ck47ProTraySettings, CK47ProDialSlider tintSlider, CameraCaptureSession session, CaptureRequest.Builder builder, CaptureResult captureResult, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars, int ct) {
        return TintProgressChangedHandler(camLibWhiteBalance, ck47ProTraySettings, tintSlider.getPercentageValue(), ct, session, builder, captureResult, callback, camChars);
    }

    public static String TintProgressChanged(CamLibWhiteBalance camLibWhiteBalance, CK47ProTraySettings ck47ProTraySettings, CK47ProRotarySlider tintSlider, CameraCaptureSession session, CaptureRequest.Builder builder, CaptureResult captureResult, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars, int ct) {
        return TintProgressChangedHandler(camLibWhiteBalance, ck47ProTraySettings, tintSlider.getPercentage(), ct, session, builder, captureResult, callback, camChars);
    }

    public static String TintProgressChanged(CamLibWhiteBalance camLibWhiteBalance, CK47ProTraySettings ck47ProTraySettings, float percentage, CameraCaptureSession session, CaptureRequest.Builder builder, CaptureResult captureResult, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars, int ct){
        return TintProgressChangedHandler(camLibWhiteBalance, ck47ProTraySettings, percentage, ct, session, builder, captureResult, callback, camChars);
    }

    /**
     * Follows the same unlock-then-set order as the temperature handler, but varies tint while
     * holding ct fixed.
     */
    private static String TintProgressChangedHandler(CamLibWhiteBalance camLibWhiteBalance, CK47ProTraySettings ck47ProTraySettings, float percentage, int ct, CameraCaptureSession session, CaptureRequest.Builder builder, CaptureResult captureResult, CameraCaptureSession.CaptureCallback callback, CamLibCharacteristics camChars) {
        camLibWhiteBalance.setBuilder(builder);
        camLibWhiteBalance.setSession(session);
        camLibWhiteBalance.setCaptureCallback(callback);
        camLibWhiteBalance.setCaptureResult(captureResult);
        camLibWhiteBalance.unlockWB();
        // Map the slider range onto -100..100 (magenta..green)
        int tint = (int)(percentage * 200f - 100f);
        // For example, a fraction of 0.25 gives 50 - 100 = -50. Truncation toward zero means 0.251
        // gives -49.8, which becomes -49.
        camLibWhiteBalance.setWB(ct, tint);
        // The signed tint is stored before the sign flip below, so the settings keep negative
        // values for magenta.
        ck47ProTraySettings.setSettingsCustomTint(tint);
        // The label shows the magnitude with a suffix: positive values get " G", negative values
        // get " M", and zero has no suffix. For example, -50 becomes "50 M" and 0 becomes "0".
        String output = "";
        if (tint > 0) output = " G";
        if (tint < 0) {
            output = " M";
            // The flip happens after setWB and the settings write, so only the returned label gets
            // the absolute value.
            tint *= -1;
        }
        return tint + output;
    }
}
