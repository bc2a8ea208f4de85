package com.norrodor.ck47pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norrodor.ck47pro.camera.CK47ProEdgeMode;
import com.norrodor.ck47pro.camera.CK47ProNoiseReduction;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;
import com.norrodor.ck47pro.views.CK47ProRotarySlider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Manual controls on the main screen, on the phone stand-in's back camera: the dial, its target
 * buttons and label, the torch button, the preview's touches, and what the camera gets at open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneStandIn.Session.class)
public class ManualControlsTest {

    @Before
    public void firstRunDone() {
        // Both session fields are static, so they are cleared before each test; the touch test
        // reads captured and would otherwise see an earlier test's request.
        PhoneStandIn.Session.repeating = null;
        PhoneStandIn.Session.captured = null;
        AppLauncher.acceptedAndGranted();
    }

    @Test
    public void eachDialTargetSetsThePreviewShowsItsLabelAndTheNextStartAppliesIt() {
        PhoneStandIn.install();
        Activity activity = AppLauncher.openCamera();

        assertEquals("Zoom 1.64x", turn(activity, R.id.control_zoom, 0.5f));
        // The crop width is the sensor's 4000 divided by the zoom, 4000 / 1.6364 ≈ 2444.4; the
        // delta of 2 pixels allows for rounding.
        assertEquals(4000 / 1.6364f, preview(CaptureRequest.SCALER_CROP_REGION).width(), 2);
        assertEquals("Focus 1.09mm", turn(activity, R.id.control_focus, 0.5f));
        assertEquals(1.0909f, preview(CaptureRequest.LENS_FOCUS_DISTANCE), 0.001f);
        assertEquals("ISO 400", turn(activity, R.id.control_iso, 0.5f));
        assertEquals(400, (int) preview(CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals("Shutter 1/312s", turn(activity, R.id.control_shutter, 0.5f));
        // 3,200,000 ns is 3.2 ms, and 1 / 0.0032 s = 312.5, shown as 1/312s; with ISO and shutter
        // set by hand, the request has auto exposure off.
        assertEquals(3200000L, (long) preview(CaptureRequest.SENSOR_EXPOSURE_TIME));
        assertEquals(CaptureRequest.CONTROL_AE_MODE_OFF, (int) preview(CaptureRequest.CONTROL_AE_MODE));
        // 0.5 gives the middle of the 1000 to 10000 K scale: 1000 + 0.5 × 9000 = 5500.
        assertEquals("5500 K", turn(activity, R.id.control_wb, 0.5f));
        assertEquals(1.74f, preview(CaptureRequest.COLOR_CORRECTION_GAINS).getBlue(), 0.01f);
        // Tint runs from 100 M at 0, through 0 at 0.5, to 100 G at 1, so 0.35 gives −100 + 0.35 ×
        // 200 = −30, shown as 30 M.
        assertEquals("30 M", turn(activity, R.id.control_tint, 0.35f));
        assertEquals(2.3f, preview(CaptureRequest.COLOR_CORRECTION_GAINS).getRed(), 0.01f);
        // Kept before the pause so the reopened camera's request can be compared key by key with
        // what the dial left.
        CaptureRequest before = PhoneStandIn.Session.repeating;

        AppLauncher.await(() -> InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity));
        // Cleared so the checks below can only see a request sent by the new open.
        PhoneStandIn.Session.repeating = null;
        AppLauncher.openCamera();

        for (CaptureRequest.Key<?> key : Arrays.asList(CaptureRequest.SCALER_CROP_REGION, CaptureRequest.LENS_FOCUS_DISTANCE,
                CaptureRequest.SENSOR_SENSITIVITY, CaptureRequest.SENSOR_EXPOSURE_TIME, CaptureRequest.COLOR_CORRECTION_GAINS)) {
            assertEquals(key.getName(), before.get(key), preview(key));
        }
    }

    @Test
    public void offHandsExposureFocusAndWhiteBalanceBackToAutoAndFreesTheDial() {
        PhoneStandIn.install();
        Activity activity = AppLauncher.openCamera();
        turn(activity, R.id.control_iso, 1f);
        turn(activity, R.id.control_focus, 1f);
        turn(activity, R.id.control_wb, 1f);

        // The three turns beforehand put exposure, focus and white balance in manual, so each auto
        // mode below is a change made by off.
        activity.findViewById(R.id.control_off).performClick();

        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON, (int) preview(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO, (int) preview(CaptureRequest.CONTROL_AF_MODE));
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_AUTO, (int) preview(CaptureRequest.CONTROL_AWB_MODE));
        // With off selected the dial has no target, so turning it leaves the label empty.
        assertEquals("", turn(activity, R.id.control_off, 0f));
    }

    @Test
    public void theDialEndsReachTheEndsOfTheCameraRanges() {
        PhoneStandIn.install();
        Activity activity = AppLauncher.openCamera();

        assertEquals("Zoom 1.00x", turn(activity, R.id.control_zoom, 0f));
        assertEquals(new Rect(0, 0, 4000, 3000), preview(CaptureRequest.SCALER_CROP_REGION));
        assertEquals("Zoom 8.00x", turn(activity, R.id.control_zoom, 1f));
        // At the 8x maximum the crop is 500 by 375 and centred: (4000 − 500) / 2 = 1750 and (3000
        // − 375) / 2 = 1312.5, held as 1312 to 1688.
        assertEquals(new Rect(1750, 1312, 2250, 1688), preview(CaptureRequest.SCALER_CROP_REGION));
        assertEquals("Focus 0.20mm", turn(activity, R.id.control_focus, 0f));
        assertEquals("Focus 10.00mm", turn(activity, R.id.control_focus, 1f));
        assertEquals("ISO 100", turn(activity, R.id.control_iso, 0f));
        assertEquals("ISO 3200", turn(activity, R.id.control_iso, 1f));
        assertEquals("Shutter 1/10000s", turn(activity, R.id.control_shutter, 0f));
        assertEquals("Shutter 1/5s", turn(activity, R.id.control_shutter, 1f));
        assertEquals(200000000L, (long) preview(CaptureRequest.SENSOR_EXPOSURE_TIME));
        assertEquals("1000 K", turn(activity, R.id.control_wb, 0f));
        assertEquals("10000 K", turn(activity, R.id.control_wb, 1f));
        assertEquals("100 M", turn(activity, R.id.control_tint, 0f));
        assertEquals("0", turn(activity, R.id.control_tint, 0.5f));
        assertEquals("100 G", turn(activity, R.id.control_tint, 1f));
    }

    @Test
    public void aStoredIsoOrShutterStepBeyondTheCamerasRangeOpensAtItsEnd() {
        CK47ProTraySettings settings = new CK47ProTraySettings(RuntimeEnvironment.getApplication());
        // Auto exposure is stored off so the stored ISO and shutter steps are used; step 99 lies
        // past both ranges, and the checks expect the top ends, 3200 and 200 ms.
        settings.put(CK47ProTraySettings.KEY_SETTINGAEENABLED, false);
        settings.put(CK47ProTraySettings.KEY_SETTINGSISO, 99);
        settings.put(CK47ProTraySettings.KEY_SETTINGSEXPOSURE, 99);
        PhoneStandIn.install();
        AppLauncher.openCamera();

        assertEquals(3200, (int) preview(CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(200000000L, (long) preview(CaptureRequest.SENSOR_EXPOSURE_TIME));
    }

    @Test
    public void aCameraWithoutManualSensorOffersNoIsoOrShutterAndKeepsItsFixedFocus() {
        // The camera is changed before it is registered by hand below in place of install: only
        // the backward-compatible capability, no ISO or exposure range, and a focus range of 0 to
        // 0.
        CameraCharacteristics cc = PhoneStandIn.backCamera();
        ShadowCameraCharacteristics shadow = shadowOf(cc);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        shadow.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, null);
        shadow.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, null);
        shadow.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 0f);
        shadow.set(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE, 0f);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", cc);
        Activity activity = AppLauncher.openCamera();

        assertEquals(View.GONE, activity.findViewById(R.id.control_iso).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.control_shutter).getVisibility());
        assertEquals("Focus 0.00mm", turn(activity, R.id.control_focus, 0.5f));
        // With a zero focus range no focus distance goes into the request, and autofocus stays in
        // continuous video mode.
        assertNull(preview(CaptureRequest.LENS_FOCUS_DISTANCE));
        assertEquals(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO, (int) preview(CaptureRequest.CONTROL_AF_MODE));
    }

    @Test
    public void theStoredStabilizationNoiseEdgeAndAutoLocksApplyAtOpenAndTheTorchButtonToggles() {
        CK47ProTraySettings settings = new CK47ProTraySettings(RuntimeEnvironment.getApplication());
        settings.put(CK47ProTraySettings.KEY_SETTINGSEIS, true);
        settings.put(CK47ProTraySettings.KEY_SETTINGSOIS, true);
        settings.put(CK47ProTraySettings.KEY_SETTINGSNOISEREDUCTION, CK47ProNoiseReduction.NOISE_REDUCTION_FAST);
        settings.put(CK47ProTraySettings.KEY_SETTINGSEDGEMODE, CK47ProEdgeMode.EDGE_MODE_HIGH_QUALITY);
        settings.put(CK47ProTraySettings.KEY_SETTINGSAUTOLOCKEXPOSURE, true);
        settings.put(CK47ProTraySettings.KEY_SETTINGSAUTOLOCKAWB, true);
        PhoneStandIn.install();
        Activity activity = AppLauncher.openCamera();

        // Each stored setting shows up in the first preview request, since all of them were put
        // before openCamera.
        assertEquals(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON, (int) preview(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE));
        assertEquals(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON, (int) preview(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE));
        assertEquals(CaptureRequest.NOISE_REDUCTION_MODE_FAST, (int) preview(CaptureRequest.NOISE_REDUCTION_MODE));
        assertEquals(CaptureRequest.EDGE_MODE_HIGH_QUALITY, (int) preview(CaptureRequest.EDGE_MODE));
        assertTrue(preview(CaptureRequest.CONTROL_AE_LOCK));
        assertTrue(preview(CaptureRequest.CONTROL_AWB_LOCK));

        // Torch is a toggle: the first click puts the torch flash mode in the preview request, the
        // second sets it back to off.
        activity.findViewById(R.id.torch).performClick();
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) preview(CaptureRequest.FLASH_MODE));
        activity.findViewById(R.id.torch).performClick();
        assertEquals(CaptureRequest.FLASH_MODE_OFF, (int) preview(CaptureRequest.FLASH_MODE));
    }

    @Test
    public void aTapOnThePreviewFocusesThereWhenTouchFocusIsOnAndTwoFingersZoom() {
        new CK47ProTraySettings(RuntimeEnvironment.getApplication()).put(CK47ProTraySettings.KEY_SETTINGSTOUCHFOCUS, true);
        PhoneStandIn.install();
        Activity activity = AppLauncher.openCamera();
        View preview = activity.findViewById(R.id.preview);

        // A single down event at (10, 10) sends a one-off capture with the autofocus trigger; the
        // region checked is the one for that corner tap on the 4000 by 3000 array.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_START, (int) PhoneStandIn.Session.captured.get(CaptureRequest.CONTROL_AF_TRIGGER));
        assertEquals(new Rect(0, 0, 300, 300), PhoneStandIn.Session.captured.get(CaptureRequest.CONTROL_AF_REGIONS)[0].getRect());

        // The pinch goes on from the dial's zoom.
        turn(activity, R.id.control_zoom, 0.5f);
        // The fingers move from 100 to 200 apart; the expected crop is centred and 2408 by 1806,
        // narrower than the dial's crop of about 2444, so the pinch zoomed on from 1.64x and not
        // from 1x.
        pinch(preview, 100);
        pinch(preview, 200);
        assertEquals(new Rect(796, 597, 3204, 2403), preview(CaptureRequest.SCALER_CROP_REGION));
    }

    /** Presses the target's button and turns the dial to p as a drag does (its position, then its listener); returns the label. */
    private static String turn(Activity activity, int target, float p) {
        activity.findViewById(target).performClick();
        CK47ProRotarySlider slider = activity.findViewById(R.id.control_slider);
        slider.setPercentage(p);
        // The listener field is private, so it is read by reflection and called with the same p
        // the slider now shows, keeping position and value in step.
        ReflectionHelpers.<CK47ProRotarySlider.OnRotarySliderListener>getField(slider, "mPrivateOnRotarySliderListener").onRotation(p);
        return ((TextView) activity.findViewById(R.id.control_label)).getText().toString();
    }

    private static <T> T preview(CaptureRequest.Key<T> key) {
        // Throws NullPointerException if no preview request has been sent since the fields were
        // cleared.
        return PhoneStandIn.Session.repeating.get(key);
    }

    /** Two fingers on the preview, spacing apart. */
    private static void pinch(View view, float spacing) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer ids 0 and 1 tell the two fingers apart; the first finger stays at the origin and
        // the second sits spacing pixels along x.
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[1].x = spacing;
        // A single ACTION_MOVE with two pointers and no down events first, so only the spacing
        // differs between successive calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
