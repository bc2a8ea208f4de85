/*
 * Drives the camera activity's main screen under Robolectric and checks what reaches the camera
 * and the user. Tests that need a camera call PhoneStandIn.install before AppLauncher.launch.
 * PhoneStandIn.Session, registered through @Config, keeps the last repeating request, so a test
 * can tell whether a preview started. The main screen is the fragment found in
 * R.id.activity_container, and the preview only starts once a SurfaceTexture is handed to that
 * fragment.
 */
package com.norrodor.ck47pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.norrodor.ck47pro.misc.CK47ProDebug;
import com.norrodor.ck47pro.misc.VideoFragmentHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneStandIn.Session.class)
public class MainScreenTest {

    @Before
    public void firstRunDone() {
        // Session.repeating is static and outlives each test, so it is cleared first; otherwise a
        // preview from an earlier test would satisfy the null and not-null checks here.
        PhoneStandIn.Session.repeating = null;
        AppLauncher.acceptedAndGranted();
    }

    private static CK47ProVideoFragment mainScreen(Activity activity) {
        Fragment fragment = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        // The message shows the fragment actually found, null included, when it is not the video
        // fragment.
        assertTrue(String.valueOf(fragment), fragment instanceof CK47ProVideoFragment);
        return (CK47ProVideoFragment) fragment;
    }

    @Test
    public void launchShowsTheMainScreenAndTheHandOffStartsThePreview() {
        PhoneStandIn.install();
        CK47ProVideoFragment fragment = mainScreen(AppLauncher.launch());

        AppLauncher.handOffSurfaceTexture(fragment);

        CaptureRequest preview = PhoneStandIn.Session.repeating;
        assertNotNull(preview);
        // A single target means the preview request carries exactly one output surface.
        assertEquals(1, preview.getTargets().size());
        assertFalse(ShadowLog.getLogsForTag(CK47ProDebug.DEBUG_TAG).isEmpty());
    }

    @Test
    public void theDeclaredOverlayTextureMessageLeavesThePreviewRunning() {
        PhoneStandIn.install();
        CK47ProVideoFragment fragment = mainScreen(AppLauncher.launch());
        AppLauncher.handOffSurfaceTexture(fragment);

        new VideoFragmentHandler(fragment).obtainMessage(VideoFragmentHandler.MSG_SET_SURFACE_TEXTURE_OVERLAY, new SurfaceTexture(0)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(PhoneStandIn.Session.repeating);
    }

    @Test
    public void aCameraThatOpensAfterThePauseIsClosedAndStartsNoPreview() {
        PhoneStandIn.install();
        CK47ProVideoFragment fragment = mainScreen(AppLauncher.launch());
        // The texture is given directly and the pause runs before the main looper idles, so the
        // camera's open callback arrives after the pause; the null request shows it then started
        // no preview.
        fragment.handleSetSurfaceTexture(new SurfaceTexture(0));

        AppLauncher.await(AppLauncher.controller::pause);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(PhoneStandIn.Session.repeating);
    }

    @Test
    public void withoutACamera2CameraTheErrorDialogClosesTheApp() {
        // PhoneStandIn.install is not called here, so the camera service lists no camera and the
        // hand-off ends in the error dialog.
        Activity activity = AppLauncher.launch();
        AppLauncher.handOffSurfaceTexture(mainScreen(activity));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutOpensTheAppInfoScreen() {
        Activity activity = AppLauncher.launch();
        mainScreen(activity);

        activity.findViewById(R.id.about).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CK47ProAppInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CK47ProAppInfoActivity.INFO_DIALOG_ABOUT, started.getIntExtra("CK47AppInfoActivityFlag", -1));
    }

    @Test
    public void backLeavesTheApp() {
        PhoneStandIn.install();
        Activity activity = AppLauncher.launch();
        mainScreen(activity);

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }
}
