package com.norrodor.ck47pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.norrodor.ck47pro.misc.CK47ProTraySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The log mailed without ACRA: on a crash (SendLogOnCrash) and on leaving by Back (SendLogOnExit). */
@RunWith(RobolectricTestRunner.class)
public class LogMailTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    private final List<Throwable> passedOn = new ArrayList<>();
    private final Thread.UncaughtExceptionHandler previous = (thread, throwable) -> passedOn.add(throwable);

    @Before
    public void setUp() {
        // FileProvider keeps the folders of its first use; each test has folders of its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        // The shown fragment outlives the test's application; the next start makes its own.
        ReflectionHelpers.setStaticField(CK47ProVideoFragment.class, "mInstance", null);
    }

    /** With SendLogOnCrash on, a crash offers the log by e-mail and goes on to the previous handler. */
    @Test
    public void crashMailsTheLogAndPassesTheExceptionOn() throws Exception {
        Activity activity = launchWith(true, false);
        RuntimeException crash = new RuntimeException("boom");

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        Uri log = assertLogMail(activity);
        assertEquals("cache", log.getPathSegments().get(0));
        assertEquals(List.of(crash), passedOn);
    }

    @Test
    public void withSendLogOnCrashOffTheHandlerIsNotInstalled() throws Exception {
        launchWith(false, false);

        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
    }

    /** With SendLogOnExit on, leaving by Back offers the log by e-mail. */
    @Test
    public void backMailsTheLog() throws Exception {
        Activity activity = launchWith(false, true);

        activity.onBackPressed();

        assertLogMail(activity);
    }

    /** Stores the flags, accepts EULA and privacy, grants the permissions and starts the app. */
    private Activity launchWith(boolean sendLogOnCrash, boolean sendLogOnExit) throws InterruptedException {
        CK47ProTraySettings settings = new CK47ProTraySettings(app);
        settings.LoadSettings();
        CK47ProTraySettings.setEula(true);
        CK47ProTraySettings.setPrivacy(true);
        CK47ProTraySettings.setSettingsSendLogOnCrash(sendLogOnCrash);
        CK47ProTraySettings.setSettingsSendLogOnExit(sendLogOnExit);
        settings.SaveSettings().join();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = AppLauncher.launch();
        assertEquals(CK47ProCameraActivity.class, activity.getClass());
        return activity;
    }

    private Uri assertLogMail(Activity activity) {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("LOGCAT "));
        Uri log = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.norrodor.ck47pro.provider", log.getAuthority());
        assertTrue(activity.isFinishing());
        return log;
    }
}
