package com.norrodor.ck47pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.norrodor.cameralibrary.CamLibCharacteristics;
import com.norrodor.cameralibrary.CamLibExposure;
import com.norrodor.cameralibrary.CamLibFocus;
import com.norrodor.cameralibrary.CamLibISO;
import com.norrodor.cameralibrary.CamLibWhiteBalance;
import com.norrodor.cameralibrary.CamLibZoom;
import com.norrodor.ck47pro.app.SliderProgressHandlers;
import com.norrodor.ck47pro.camera.CK47ProEdgeMode;
import com.norrodor.ck47pro.camera.CK47ProNoiseReduction;
import com.norrodor.ck47pro.camera.CK47ProStabilization;
import com.norrodor.ck47pro.misc.CK47ProTools;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * Manual controls on a stand-in back camera. The camera is opened and the sliders are moved here
 * the way the main screen does it; zoom() ... tint() are the slider-driving part.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualControlsTest {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CameraCaptureSession.CaptureCallback callback = new CameraCaptureSession.CaptureCallback() { };
    private AppCompatActivity activity;
    private CK47ProTraySettings settings;
    private CamLibCharacteristics[] infos;
    private CamLibCharacteristics info;
    private CameraCaptureSession session;
    private CaptureRequest.Builder builder;
    private CamLibZoom zoom;
    private CamLibFocus focus;
    private CamLibISO iso;
    private CamLibExposure exposure;
    private CamLibWhiteBalance wb;
    private final ArrayList<Integer> isoList = new ArrayList<>();
    private final ArrayList<Long> exposureList = new ArrayList<>();
    private final ArrayList<String> exposureLabels = new ArrayList<>();

    @Test
    public void eachSliderSetsTheRequestStoresTheValueAndReturnsTheLabel() throws Exception {
        open(true);

        assertEquals("Zoom 1.64x", zoom(0.5f));
        Rect crop = builder.get(CaptureRequest.SCALER_CROP_REGION);
        assertEquals(2000, crop.centerX());
        assertEquals(4000 / 1.6364f, crop.width(), 2);
        assertEquals("Focus 1.09mm", focus(0.5f));
        assertEquals(1.0909f, builder.get(CaptureRequest.LENS_FOCUS_DISTANCE), 0.001f);
        assertEquals("ISO 400", iso(0.5f));
        assertEquals(400, (int) builder.get(CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals("Shutter 1/312s", shutter(0.5f));
        assertEquals(3200000L, (long) builder.get(CaptureRequest.SENSOR_EXPOSURE_TIME));
        assertEquals(CaptureRequest.CONTROL_AE_MODE_OFF, (int) builder.get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals("5500 K", whiteBalance(0.5f, 0));
        assertEquals(1.74f, builder.get(CaptureRequest.COLOR_CORRECTION_GAINS).getBlue(), 0.01f);
        assertEquals("30 M", tint(0.35f, 5500));
        assertEquals(2.3f, builder.get(CaptureRequest.COLOR_CORRECTION_GAINS).getRed(), 0.01f);
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_OFF, (int) builder.get(CaptureRequest.CONTROL_AWB_MODE));

        save();
        CK47ProTraySettings.setSettingsISO(-1);
        CK47ProTraySettings.setSettingsCustomTint(0);
        new CK47ProTraySettings(activity).LoadSettings();
        assertEquals(1.6364f, CK47ProTraySettings.getSettingsZoom(), 0.001f);
        assertEquals(1.0909f, CK47ProTraySettings.getSettingsFocus(), 0.001f);
        assertEquals(2, CK47ProTraySettings.getSettingsISO());
        assertEquals(5, CK47ProTraySettings.getSettingsExposure());
        assertEquals(5500, CK47ProTraySettings.getSettingsCustomWB());
        assertEquals(-30, CK47ProTraySettings.getSettingsCustomTint());
    }

    @Test
    public void offHandsTheEnabledModesBackToAuto() throws Exception {
        open(true);
        iso(1f);
        focus(1f);
        whiteBalance(1f, 0);
        CK47ProTraySettings.setZOOMEnabled(false);
        CK47ProTraySettings.setAFEnabled(false);

        SliderProgressHandlers.OFFProgressChanged(settings, exposure, focus, iso, zoom, wb);

        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON, (int) builder.get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_AUTO, (int) builder.get(CaptureRequest.CONTROL_AWB_MODE));
        assertEquals(CaptureRequest.CONTROL_AF_MODE_OFF, (int) builder.get(CaptureRequest.CONTROL_AF_MODE));
        assertTrue(zoom.isPinchZoom());
    }

    @Test
    public void theSliderEndsReachTheEndsOfTheCameraRanges() throws Exception {
        open(true);

        assertEquals("Zoom 1.00x", zoom(0f));
        assertEquals(new Rect(0, 0, 4000, 3000), builder.get(CaptureRequest.SCALER_CROP_REGION));
        assertEquals("Zoom 8.00x", zoom(1f));
        assertEquals(new Rect(1750, 1312, 2250, 1688), builder.get(CaptureRequest.SCALER_CROP_REGION));
        assertEquals("Focus 0.20mm", focus(0f));
        assertEquals("Focus 10.00mm", focus(1f));
        assertEquals("ISO 100", iso(0f));
        assertEquals("ISO 3200", iso(1f));
        assertEquals("Shutter 1/10000s", shutter(0f));
        assertEquals("Shutter 1/5s", shutter(1f));
        assertEquals(200000000L, (long) builder.get(CaptureRequest.SENSOR_EXPOSURE_TIME));
        assertEquals("1000 K", whiteBalance(0f, 0));
        assertEquals("10000 K", whiteBalance(1f, 0));
        assertEquals("100 M", tint(0f, 5500));
        assertEquals("0", tint(0.5f, 5500));
        assertEquals("100 G", tint(1f, 5500));
    }

    @Test
    public void aCameraWithoutManualSensorOffersNoIsoOrShutterAndKeepsItsFixedFocus() throws Exception {
        open(false);

        assertTrue(isoList.isEmpty());
        assertTrue(exposureList.isEmpty());
        assertEquals("Focus 0.00mm", focus(0.5f));
        assertNull(builder.get(CaptureRequest.LENS_FOCUS_DISTANCE));
        assertEquals(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO, (int) builder.get(CaptureRequest.CONTROL_AF_MODE));
        assertEquals("Zoom 8.00x", zoom(1f));
    }

    @Test
    public void theCameraWrappersApplyTheStoredModesWithTheCameraInfo() throws Exception {
        open(true);
        CK47ProTraySettings.setEIS(true);
        CK47ProTraySettings.setSettingsEdgeMode(CK47ProEdgeMode.EDGE_MODE_HIGH_QUALITY);
        CK47ProTraySettings.setSettingsNoiseReduction(CK47ProNoiseReduction.NOISE_REDUCTION_FAST);

        CK47ProStabilization stabilization = new CK47ProStabilization(session, builder, infos, callback, handler);
        if (CK47ProTraySettings.getEIS()) stabilization.enableEIS();
        CK47ProEdgeMode edge = new CK47ProEdgeMode(session, builder, info, callback, handler, settings);
        if (edge.isEdgeModeSupported(CK47ProTraySettings.getSettingsEdgeMode())) edge.setEdgeMode(CK47ProTraySettings.getSettingsEdgeMode());
        CK47ProNoiseReduction noise = new CK47ProNoiseReduction(session, builder, info, callback, handler, settings);
        if (noise.isNoiseReductionModeSupported(CK47ProTraySettings.getSettingsNoiseReduction())) noise.setNoiseReductionMode(CK47ProTraySettings.getSettingsNoiseReduction());

        assertEquals(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON, (int) builder.get(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE));
        assertEquals(CaptureRequest.EDGE_MODE_HIGH_QUALITY, (int) builder.get(CaptureRequest.EDGE_MODE));
        assertEquals(CaptureRequest.NOISE_REDUCTION_MODE_FAST, (int) builder.get(CaptureRequest.NOISE_REDUCTION_MODE));
    }

    private String zoom(float p) {
        return SliderProgressHandlers.ZoomProgressChanged(zoom, settings, p, session, builder, callback, info);
    }

    private String focus(float p) {
        return SliderProgressHandlers.FocusProgressChanged(focus, settings, p, session, builder, callback, info);
    }

    private String iso(float p) {
        return SliderProgressHandlers.ISOProgressChanged(iso, settings, p, isoList, session, builder, callback, info);
    }

    private String shutter(float p) {
        return SliderProgressHandlers.ExposureProgressChanged(exposure, settings, p, exposureList, exposureLabels, session, builder, callback, info);
    }

    private String whiteBalance(float p, int tint) {
        return SliderProgressHandlers.WhiteBalanceProgressChanged(wb, settings, p, session, builder, null, callback, info, tint);
    }

    private String tint(float p, int kelvin) {
        return SliderProgressHandlers.TintProgressChanged(wb, settings, p, session, builder, null, callback, info, kelvin);
    }

    /** The phone's back camera, with EIS, edge and noise modes; without manual sensor it has no ISO or exposure range and a fixed-focus lens. */
    private static CameraCharacteristics backCamera(boolean manualSensor) {
        CameraCharacteristics cc = PhoneStandIn.backCamera();
        ShadowCameraCharacteristics shadow = shadowOf(cc);
        shadow.set(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE, manualSensor ? 0.2f : 0f);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadow.set(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, new int[]{0, 1});
        shadow.set(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES, new int[]{0, 1, 2});
        shadow.set(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES, new int[]{0, 1, 2});
        if (!manualSensor) {
            shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
            shadow.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, null);
            shadow.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, null);
            shadow.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 0f);
        }
        return cc;
    }

    /** What the main screen does when the camera opens: camera info, device, session, controls, lists, stored modes. */
    private void open(boolean manualSensor) throws Exception {
        activity = (AppCompatActivity) AppLauncher.launch();
        settings = new CK47ProTraySettings(activity);
        settings.LoadSettings();
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", backCamera(manualSensor));
        infos = CK47ProTools.getCameraInfo(activity);
        info = infos[0];

        CameraDevice[] device = new CameraDevice[1];
        manager.openCamera(info.cameraID, new CameraDevice.StateCallback() {
            @Override public void onOpened(CameraDevice camera) { device[0] = camera; }
            @Override public void onDisconnected(CameraDevice camera) { }
            @Override public void onError(CameraDevice camera, int error) { }
        }, handler);
        shadowOf(Looper.getMainLooper()).idle();
        builder = device[0].createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        CameraCaptureSession[] configured = new CameraCaptureSession[1];
        device[0].createCaptureSession(Collections.emptyList(), new CameraCaptureSession.StateCallback() {
            @Override public void onConfigured(CameraCaptureSession s) { configured[0] = s; }
            @Override public void onConfigureFailed(CameraCaptureSession s) { }
        }, handler);
        shadowOf(Looper.getMainLooper()).idle();
        session = configured[0];

        zoom = new CamLibZoom(session, builder, info.cameraCharacteristics, callback, false, handler);
        focus = new CamLibFocus(session, builder, info.cameraCharacteristics, callback, false, handler);
        iso = new CamLibISO(session, builder, info.cameraCharacteristics, callback, false, handler);
        exposure = new CamLibExposure(session, builder, info.cameraCharacteristics, callback, false, handler);
        wb = new CamLibWhiteBalance(session, builder, callback, false, handler);
        for (long value = iso.getMinIso(); value > 0 && value < iso.getMaxIso(); value *= 2) isoList.add((int) value);
        if (iso.getMaxIso() > 0) isoList.add((int) iso.getMaxIso());
        for (long ns = exposure.getMinExposure(); ns > 0 && ns < exposure.getMaxExposure(false); ns *= 2) exposureList.add(ns);
        if (exposure.getMaxExposure(false) > 0) exposureList.add(exposure.getMaxExposure(false));
        for (long ns : exposureList) exposureLabels.add(exposure.convertToStringValue(ns));
        SliderProgressHandlers.OFFProgressChanged(settings, exposure, focus, iso, zoom, wb);
    }

    /** SaveSettings writes on a thread of its own: waits for it. */
    private void save() throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        settings.SaveSettings();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t)) t.join(10000);
        }
    }
}
