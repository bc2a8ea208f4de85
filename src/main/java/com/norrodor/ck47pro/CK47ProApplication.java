/*
 * Sets up ACRA crash reporting for the whole process, both through class annotations and through a
 * builder in attachBaseContext. Reports are JSON and carry a fixed set of fields. They are mailed
 * as a file attachment, and the annotation also names a custom sender factory. Initialisation runs
 * before any activity is created.
 */
package com.norrodor.ck47pro;

import android.app.Application;
import android.content.Context;

import com.norrodor.ck47pro.misc.CK47ProCrashReportSender;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraMailSender;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.MailSenderConfigurationBuilder;
import org.acra.data.StringFormat;
import org.acra.file.Directory;

/**
 * Reports include the app log file, kept to at most 40000 lines in the cache directory, and are
 * handed to CK47ProCrashReportSender's factory as well.
 */
@AcraCore(buildConfigClass = BuildConfig.class,
        reportFormat = StringFormat.JSON,
        reportContent = {
                ReportField.USER_APP_START_DATE,
                ReportField.USER_CRASH_DATE,
                ReportField.APP_VERSION_NAME,
                ReportField.APP_VERSION_CODE,
                ReportField.ANDROID_VERSION,
                ReportField.BRAND,
                ReportField.PHONE_MODEL,
                ReportField.STACK_TRACE,
                ReportField.LOGCAT,
                ReportField.APPLICATION_LOG
        },
        applicationLogFile = "com.norrodor.ck47pro.crash.acralog",
        applicationLogFileLines = 40000, // heavy logging setting
        applicationLogFileDir = Directory.CACHE,
        reportSenderFactoryClasses = CK47ProCrashReportSender.AcraCrashReportSenderFactory.class)
@AcraMailSender(mailTo = "crashes@mail.example",
                resSubject = R.string.crash_subject,
                resBody = R.string.crash_body,
                reportAsFile = true,
                reportFileName = "ck47pro_crash.info.txt")
public class CK47ProApplication extends Application {

    private static final String TAG = "CK47ProApplication";

    @Override
    protected void attachBaseContext(Context base) {
        // ACRA is set up here, after super has attached the base context that getString needs and
        // before onCreate, so crashes during start-up are covered too.
        super.attachBaseContext(base);
        final CoreConfigurationBuilder builder = new CoreConfigurationBuilder(this);
        builder.setBuildConfigClass(BuildConfig.class).setReportFormat(StringFormat.JSON);
        // Repeats the mail settings in code; the subject and body are resolved to strings at this
        // moment, so they use the locale in effect at start-up.
        builder.getPluginConfigurationBuilder(MailSenderConfigurationBuilder.class).setEnabled(true)
                .setMailTo("crashes@mail.example")
                .setReportAsFile(true)
                .setReportFileName("ck47pro_crash.info.txt")
                .setBody(getString(R.string.crash_body))
                .setSubject(getString(R.string.crash_subject));
        ACRA.init(this, builder);
    }
}
