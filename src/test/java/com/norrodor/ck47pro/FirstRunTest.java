/*
 * Drives the app's first run through AppLauncher: the EULA screen, then the privacy screen reached
 * through the camera activity, then the camera activity with its permission dialog and the
 * system's answer; other tests cover locale handling, import of the deprecated settings and the
 * app-info screen. Robolectric gives each test a new application, so a plain launch is a fresh
 * install. Settings are written through store, which waits for the background save, and are read
 * back through reload before the static getters of CK47ProTraySettings are asserted. Permissions
 * are handled in two steps: allow presses the dialog's positive button and captures the request,
 * then answer feeds chosen grants to onRequestPermissionsResult.
 */
package com.norrodor.ck47pro;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norrodor.ck47pro.misc.CK47ProSettingsDeprecated;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallShowsTheEulaFromItsAsset() {
        // Nothing is stored yet, so the launch ends on the EULA screen.
        Activity activity = AppLauncher.launch();

        assertEquals(CK47ProEulaActivity.class, activity.getClass());
        String text = ((TextView) activity.findViewById(R.id.text_eula)).getText().toString();
        // The heading must stand on a line of its own, hence the trailing newline in the check.
        assertTrue(text, text.contains("END USER LICENSE AGREEMENT\n"));
    }

    @Test
    public void eulaAcceptLeadsThroughTheCameraActivityToThePrivacyScreen() {
        Activity eula = AppLauncher.launch();

        // click follows every app activity started: accepting starts the camera activity, which
        // then starts the privacy screen, and the last one reached is returned.
        Activity privacy = AppLauncher.click(eula, R.id.accept_eula);

        assertTrue(eula.isFinishing());
        assertEquals(CK47ProPrivacyActivity.class, privacy.getClass());
        assertTrue(text(privacy, R.id.text_privacy).contains("PRIVACY POLICY\n"));
        // The static getters show what was last loaded, so the store is read again first; at this
        // point only the EULA flag is stored.
        reload();
        assertTrue(CK47ProTraySettings.getEula());
        assertFalse(CK47ProTraySettings.getPrivacy());
    }

    @Test
    public void privacyAcceptStoresBothFlagsAndOpensTheCamera() {
        Activity camera = acceptEulaAndPrivacy();

        assertEquals(CK47ProCameraActivity.class, camera.getClass());
        // With both flags stored, the camera activity stays instead of handing over to a text
        // screen.
        assertFalse(camera.isFinishing());
        reload();
        assertTrue(CK47ProTraySettings.getEula());
        assertTrue(CK47ProTraySettings.getPrivacy());
    }

    @Test
    public void exitOnEitherScreenClosesItAndTheNextLaunchShowsTheEulaAgain() {
        Activity eula = AppLauncher.launch();
        // Exit stores nothing, so the next launch starts at the EULA again.
        AppLauncher.click(eula, R.id.exit_eula);
        assertTrue(eula.isFinishing());
        assertEquals(CK47ProEulaActivity.class, AppLauncher.launch().getClass());

        // Accepting the EULA and then exiting on the privacy screen still leads the next launch
        // back to the EULA.
        Activity privacy = AppLauncher.click(AppLauncher.launch(), R.id.accept_eula);
        AppLauncher.click(privacy, R.id.exit_privacy);
        assertTrue(privacy.isFinishing());
        assertEquals(CK47ProEulaActivity.class, AppLauncher.launch().getClass());
    }

    @Test
    @Config(qualifiers = "fr")
    public void textScreensFollowTheDeviceLanguage() {
        Activity eula = AppLauncher.launch();
        assertTrue(text(eula, R.id.text_eula).contains("CONTRAT DE LICENCE UTILISATEUR FINAL\n"));

        Activity privacy = AppLauncher.click(eula, R.id.accept_eula);
        assertTrue(text(privacy, R.id.text_privacy).contains("POLITIQUE DE CONFIDENTIALITÉ\n"));
    }

    @Test
    public void grantingThePermissionsRestartsTheCameraOnTheMainScreen() {
        Activity camera = acceptEulaAndPrivacy();

        // The request goes out only after Allow is pressed on the explanation dialog.
        PermissionsRequest request = allow(camera);
        // Code 1 is what answer passes back to onRequestPermissionsResult.
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE)));
        answer(camera, request, request.requestedPermissions);
        // Granting all three permissions finishes the camera activity and starts a new one, which
        // follow moves to.
        Activity main = AppLauncher.follow(camera);

        assertTrue(camera.isFinishing());
        assertNotSame(camera, main);
        // The new activity shows the video fragment in its container, which is the main screen.
        assertTrue(((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.activity_container) instanceof CK47ProVideoFragment);
    }

    @Test
    public void aDeniedPermissionShowsItsToastOpensTheAppSettingsAndCloses() {
        Activity camera = acceptEulaAndPrivacy();

        // CAMERA is left out of the grants, so it is the one reported as denied.
        answer(camera, allow(camera), RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);

        assertEquals("Camera permission is needed to run this application", ShadowToast.getTextOfLatestToast());
        // The next started activity is the app's details page in the system settings, addressed by
        // a package: URI.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void startUpReportIsLogged() {
        acceptEulaAndPrivacy();

        // The start-up report is the first message logged under the CK47Debug tag.
        String report = ShadowLog.getLogsForTag("CK47Debug").get(0).msg;
        assertTrue(report, report.contains("PACKAGE: " + app.getPackageName() + "\n"));
    }

    @Test
    public void customLocaleIsAppliedAtStartAndAgainOnAConfigurationChange() {
        // Stores both flags and grants the permissions, so the camera activity opens without the
        // EULA, privacy or permission screens.
        AppLauncher.acceptedAndGranted();
        store(() -> CK47ProTraySettings.setSettingsUseCustomLocale(CK47ProTraySettings.LANGUAGE_LOCALE_FR));
        // Built directly rather than through AppLauncher, to keep the controller for the
        // configuration change.
        ActivityController<CK47ProCameraActivity> controller = Robolectric.buildActivity(CK47ProCameraActivity.class).setup();
        CK47ProCameraActivity camera = controller.get();
        assertEquals("fr", language(camera));

        // The phone turns and hands the activity its own configuration, in English.
        RuntimeEnvironment.setQualifiers("en-rUS-land");
        // The activity receives the English configuration without being recreated, as assertSame
        // checks, and must apply French again itself.
        controller.configurationChange();

        assertSame(camera, controller.get());
        assertEquals("fr", language(camera));
        // A label in French shows that the views were updated, not only the configuration.
        assertEquals("Torche", ((TextView) camera.findViewById(R.id.torch)).getText().toString());
    }

    @Test
    public void oldSettingsAreImportedOnTheFirstStartOnly() {
        // Builds the state of an older install: flags, front camera and send-log setting saved
        // through the deprecated store.
        new CK47ProSettingsDeprecated(app).LoadSettings();
        CK47ProSettingsDeprecated.setEula(true);
        CK47ProSettingsDeprecated.setPrivacy(true);
        CK47ProSettingsDeprecated.setSettingsVideoCamera(CK47ProSettingsDeprecated.CAMERAFRONT);
        CK47ProSettingsDeprecated.setSettingsSendLogOnCrash(true);
        new CK47ProSettingsDeprecated(app).SaveSettings();

        // The imported EULA and privacy flags send the launch straight to the camera activity.
        assertEquals(CK47ProCameraActivity.class, AppLauncher.launch().getClass());
        assertEquals(app.getString(R.string.migrating_database), ShadowToast.getTextOfLatestToast());
        reload();
        // The old front-camera value is carried over as CAMERA_FRONT.
        assertEquals(CK47ProTraySettings.CAMERA_FRONT, CK47ProTraySettings.getSettingsVideoCamera());
        assertTrue(CK47ProTraySettings.getSettingsSendLogOnCrash());

        // A later change to the new store must survive the next launch: no migration toast, and
        // the back camera setting is kept.
        store(() -> CK47ProTraySettings.setSettingsVideoCamera(CK47ProTraySettings.CAMERA_BACK1));
        ShadowToast.reset();
        AppLauncher.launch();
        assertFalse(ShadowToast.showedToast(app.getString(R.string.migrating_database)));
        reload();
        assertEquals(CK47ProTraySettings.CAMERA_BACK1, CK47ProTraySettings.getSettingsVideoCamera());
    }

    @Test
    public void appInfoShowsTheTextItsExtraChoosesAndExitCloses() {
        // Each row holds the extra's value, the expected toolbar title and a line the text must
        // contain.
        Object[][] choices = {
                {CK47ProAppInfoActivity.INFO_DIALOG_ABOUT, "About", "Crash reports and logs: crashes@mail.example\n"},
                {CK47ProAppInfoActivity.EULA_DIALOG_ABOUT, "EULA", "END USER LICENSE AGREEMENT\n"},
                {CK47ProAppInfoActivity.PRIVACY_DIALOG_ABOUT, "Privacy policy", "PRIVACY POLICY\n"}};
        for (Object[] choice : choices) {
            // The extra key must be spelled as the activity reads it, or the choice is not passed.
            Intent intent = new Intent(app, CK47ProAppInfoActivity.class).putExtra("CK47AppInfoActivityFlag", (int) choice[0]);
            Activity info = AppLauncher.start(intent);

            assertEquals(choice[1], ((Toolbar) info.findViewById(R.id.toolbar)).getTitle());
            assertTrue(text(info, R.id.text_dialog).contains((String) choice[2]));
            AppLauncher.click(info, R.id.exit_dialog);
            assertTrue(info.isFinishing());
        }
        // A new About screen checks the link: LinkMovementMethod makes it clickable, and the first
        // URLSpan is a mailto: link.
        TextView about = AppLauncher.start(new Intent(app, CK47ProAppInfoActivity.class)
                .putExtra("CK47AppInfoActivityFlag", CK47ProAppInfoActivity.INFO_DIALOG_ABOUT)).findViewById(R.id.text_dialog);
        assertTrue(about.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals("mailto:crashes@mail.example", ((Spanned) about.getText()).getSpans(0, about.length(), URLSpan.class)[0].getURL());
    }

    /** Accepts the EULA and the privacy policy on their screens and returns the camera activity. */
    private static Activity acceptEulaAndPrivacy() {
        // Two clicks, each followed through to the activity that ends up showing: first the
        // privacy screen, then the camera activity.
        Activity privacy = AppLauncher.click(AppLauncher.launch(), R.id.accept_eula);
        return AppLauncher.click(privacy, R.id.accept_privacy);
    }

    /** Presses Allow on the gate's explanation and returns the request it sends. */
    private static PermissionsRequest allow(Activity camera) {
        // The latest alert dialog is the explanation shown before the request; idling runs what
        // its button posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(camera).getLastRequestedPermission();
    }

    /** The system's answer to the request: the given permissions granted, the others denied. */
    private void answer(Activity activity, PermissionsRequest request, String... granted) {
        // The grants go into the shadow application first, so that later permission checks agree
        // with the results passed in.
        shadowOf(app).grantPermissions(granted);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Results follow the order of requestedPermissions; any requested permission not named
            // in granted is denied.
            results[i] = Arrays.asList(granted).contains(request.requestedPermissions[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Changes settings through the settings store and waits until they are saved. */
    private void store(Runnable changes) {
        // Loads the current values first so the changes apply on top of them; the save runs inside
        // await because the store writes on its own thread.
        CK47ProTraySettings settings = new CK47ProTraySettings(app);
        settings.LoadSettings();
        changes.run();
        AppLauncher.await(settings::SaveSettings);
    }

    /** Reads the stored settings as a new process would. */
    private void reload() {
        // A new store instance reloads the saved values into the static fields the getters read.
        new CK47ProTraySettings(app).LoadSettings();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String language(Activity activity) {
        // The first locale of the activity's own resources, as a language code such as "fr".
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
