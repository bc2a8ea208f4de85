/*
 * Checks the crash-report path under Robolectric. The first test hands a silent exception to ACRA,
 * reads the configuration ACRA serialized into the pending JobScheduler job, then runs the sending
 * step itself with that job's extras. The second test skips ACRA and calls the app's sender
 * directly with a nearly empty report. Both tests end by taking the email intent from the chooser
 * the sender starts (sentEmail) and opening its attachments through the app's cache folder (read).
 */
package com.norrodor.ck47pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.norrodor.ck47pro.misc.CK47ProCrashReportSender;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.config.ConfigUtils;
import org.acra.config.CoreConfiguration;
import org.acra.config.MailSenderConfiguration;
import org.acra.data.CrashReportData;
import org.acra.sender.SendingConductor;
import org.acra.util.BundleWrapper;
import org.acra.util.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /**
     * Robolectric's application for the running test; the assertions read its JobScheduler, its
     * cache folder and its queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test; sCache is a private static map, so it is reached by reflection and
     * emptied in place.
     */
    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps the folders of its first use; each test has folders of its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A report goes through the ACRA set up at start to the app's sender, which mails its log files. */
    @Test
    public void reportIsMailedByTheAppSenderWithItsLogFiles() throws Exception {
        // Logged before the exception so that the logcat attachment can be checked for this line
        // at the end.
        Log.i("CrashReportTest", "logged before the crash");
        // The exception is reported without ending the process, and the report waits in a
        // scheduled job rather than being sent at once.
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("boom"));

        // Takes the first pending job; its extras carry both the serialized configuration and what
        // SendingConductor needs to find the report.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        // The configuration travels as a string under "acraConfig"; deserializing it gives exactly
        // what the job will run with, not a copy built by the test.
        CoreConfiguration config = IOUtils.deserialize(CoreConfiguration.class, job.getExtras().getString("acraConfig"));
        // The app's factory must be the only sender factory, so no other ACRA sender runs
        // alongside it.
        assertEquals(Collections.singletonList(CK47ProCrashReportSender.AcraCrashReportSenderFactory.class),
                new ArrayList<>(config.reportSenderFactoryClasses()));
        // The mail plugin's settings come from the same configuration; subject and body must match
        // the app's string resources.
        MailSenderConfiguration mail = ConfigUtils.getPluginConfiguration(config, MailSenderConfiguration.class);
        assertEquals("crashes@mail.example", mail.mailTo());
        assertEquals("ck47pro_crash.info.txt", mail.reportFileName());
        assertEquals(app.getString(R.string.crash_subject), mail.subject());
        assertEquals(app.getString(R.string.crash_body), mail.body());

        // What ACRA's JobSenderService runs for the scheduled job.
        new SendingConductor(app, config).sendReports(false, BundleWrapper.wrap(job.getExtras()));

        Intent email = sentEmail();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        // Each report field is written as a padded label, a colon, the value and a newline; the
        // exact padding of the BRAND label is part of the check.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("BRAND            : " + Build.BRAND + "\n"));
        // The attachments arrive as content URIs, in order: the report file first, then the log
        // file.
        List<Uri> files = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(read(files.get(0)).contains("java.lang.IllegalStateException: boom"));
        assertTrue(read(files.get(1)).contains("logged before the crash"));
    }

    /** A report without the stack trace and logcat fields is still written and mailed. */
    @Test
    public void reportWithoutStackTraceOrLogcatIsStillMailed() throws Exception {
        // Holds only PHONE_MODEL, so no stack trace or logcat field is present.
        CrashReportData report = new CrashReportData();
        report.put(ReportField.PHONE_MODEL, "Model X");

        new CK47ProCrashReportSender(app).send(app, report);

        Intent email = sentEmail();
        // PHONE_MODEL appears in the body under the label MODEL.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("MODEL            : Model X\n"));
        List<Uri> files = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // At least two attachments are still expected for a report that lacks both fields.
        assertTrue(files.size() >= 2);
    }

    /**
     * Consumes the next started activity from the shadow application's queue, so each call sees a
     * different one; it must be the chooser, and the send intent inside it is returned.
     */
    private Intent sentEmail() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The file behind a content URI of the app's FileProvider, in the app's own cache folder. */
    private String read(Uri uri) throws Exception {
        // Only URIs of the app's own provider under its "cache" root are accepted; the last path
        // segment is then taken as a file name directly inside the cache folder.
        assertEquals("com.norrodor.ck47pro.provider", uri.getAuthority());
        assertEquals("cache", uri.getPathSegments().get(0));
        File file = new File(app.getCacheDir(), uri.getLastPathSegment());
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
