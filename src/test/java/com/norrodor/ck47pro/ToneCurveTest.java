package com.norrodor.ck47pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.TonemapCurve;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.norrodor.ck47pro.camera.CK47ProVideoProfile;
import com.norrodor.ck47pro.misc.CK47ProTools;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The tone curve control of the main screen: the dialog, the document picker's answer and the
 * video profile on the stand-in camera's repeating request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneStandIn.Session.class)
public class ToneCurveTest {

    @Before
    public void setUp() {
        // FileProvider keeps the folders of its first use; each test has folders of its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Cleared so the assertions read only a request set during this test.
        PhoneStandIn.Session.repeating = null;
        AppLauncher.acceptedAndGranted();
        PhoneStandIn.install();
    }

    @After
    public void tearDown() {
        // The shown fragment outlives the test's application; the next start makes its own.
        ReflectionHelpers.setStaticField(CK47ProVideoFragment.class, "mInstance", null);
    }

    @Test
    public void aPickedFileOfTheAppIsThePreviewsCurveAndStaysAfterARestart() throws Exception {
        // 40 points as (x, y) pairs: x runs from 0 to 1 in steps of 1/39 and y = sqrt(x). For
        // example, i = 0 gives (0, 0) and i = 39 gives (1, 1).
        float[] points = new float[80];
        for (int i = 0; i < 40; i++) {
            points[2 * i] = i / 39f;
            points[2 * i + 1] = (float) Math.sqrt(i / 39f);
        }
        Activity activity = AppLauncher.openCamera();
        // The file's content is what the app's own helper writes for these points.
        pick(activity, "sqrt.xml", CK47ProTools.generateTonemapAsset(activity, points, "sqrt", "square root"));
        assertCurve(points);

        // A new start of the app: the settings come back from their store.
        tearDown();
        AppLauncher.openCamera();
        assertCurve(points);
    }

    @Test
    public void removeIsOfferedOnlyWhileAFileIsStoredAndBringsBackTheDefaultProfile() throws Exception {
        Activity activity = AppLauncher.openCamera();
        AlertDialog dialog = openDialog(activity);
        // With no file stored, the neutral remove button is hidden. Cancel closes the dialog.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // A two-point straight line, which reads back as the flat pairs 0, 0, 1, 1.
        pick(activity, "linear.xml", "<tonemap><item><x>0</x><y>0</y></item><item><x>1</x><y>1</y></item></tonemap>");
        assertCurve(new float[]{0, 0, 1, 1});
        dialog = openDialog(activity);
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the work posted by remove before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Removing clears the stored file name to an empty string.
        assertEquals("", CK47ProTraySettings.getSettingsTonemapFilename());
        assertDefaultProfile();
    }

    @Test
    public void aMalformedFileLeavesTheDefaultProfile() throws Exception {
        Activity activity = AppLauncher.openCamera();
        // The x value is not a number and the tags are left open, so no curve is applied.
        pick(activity, "broken.xml", "<tonemap><item><x>x:zero</x>");
        assertDefaultProfile();
    }

    private static AlertDialog openDialog(Activity activity) {
        activity.findViewById(R.id.tone_curve).performClick();
        // Idles the main looper so the dialog is shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Yes in the dialog, then the document picker answers with the file, shared by content URI. */
    private static void pick(Activity activity, String name, String content) throws Exception {
        openDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker must be started for a result with ACTION_OPEN_DOCUMENT. Its intent is reused
        // when the result is sent back.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());

        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // The URI names the app's provider authority, so the app opens the file through its own
        // FileProvider.
        Uri uri = FileProvider.getUriForFile(activity, "com.norrodor.ck47pro.provider", file);
        // The settings are written on a thread of their own.
        AppLauncher.await(() -> shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri)));
    }

    private static void assertCurve(float[] points) {
        CaptureRequest request = PhoneStandIn.Session.repeating;
        // A stored curve switches the request to the contrast curve mode.
        assertEquals(CaptureRequest.TONEMAP_MODE_CONTRAST_CURVE, (int) request.get(CaptureRequest.TONEMAP_MODE));
        TonemapCurve curve = request.get(CaptureRequest.TONEMAP_CURVE);
        // Sized for the red channel: point count × POINT_SIZE floats, so 40 points give 80. Only
        // the red channel is compared.
        float[] red = new float[curve.getPointCount(TonemapCurve.CHANNEL_RED) * TonemapCurve.POINT_SIZE];
        curve.copyColorCurve(TonemapCurve.CHANNEL_RED, red, 0);
        assertArrayEquals(points, red, 1e-6f);
    }

    private static void assertDefaultProfile() {
        // Both the stored profile and the live request are back to the fast defaults.
        assertEquals(CK47ProVideoProfile.VIDEO_PROFLILE_CURVE_FAST, CK47ProTraySettings.getSettingsVideoProfile());
        assertEquals(CaptureRequest.TONEMAP_MODE_FAST, (int) PhoneStandIn.Session.repeating.get(CaptureRequest.TONEMAP_MODE));
    }
}
