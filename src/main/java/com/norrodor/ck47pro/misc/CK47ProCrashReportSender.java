/*
 * Turns an ACRA crash report into an email. send reads the device, version, date, stack trace and
 * logcat fields from the report, builds a subject and body, and writes three text files into the
 * app's cache folder. It then calls sendLogsByEmail, which opens an email chooser with those files
 * attached. The nested factory is how ACRA gets instances: it returns true from enabled and builds
 * a sender whose constructor only logs. The paths and email strings are stored in fields but are
 * recomputed on every send call, and sendLogsByEmail is public and static, so it can be called
 * with any set of paths.
 */
package com.norrodor.ck47pro.misc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.norrodor.ck47pro.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.acra.ReportField;
import org.acra.config.CoreConfiguration;
import org.acra.data.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

/**
 * ACRA report sender that writes three log files to the app's cache folder and offers them as
 * attachments through an email chooser.
 */
public class CK47ProCrashReportSender implements ReportSender {

    private static final String TAG = "CrashReportSender";

    /**
     * Cache-folder paths and email text from the most recent send call; each call overwrites them
     * before use.
     */
    private String logcatDirFile;
    private String acraStackTraceDirFile;
    private String acraLogcatDirFile;
    private String emailSubject;
    private String emailBody;

    /**
     * The context is not stored, because send receives its own context on every call.
     */
    public CK47ProCrashReportSender(Context ctx) {
        Log.i(TAG,"REPORT CRASH BY EMAIL!");

    }

    @Override
    public void send(Context context, CrashReportData crashReportData) {
        // All three files have fixed names in getCacheDir, so each crash replaces the files of the
        // previous one.
        logcatDirFile = context.getCacheDir().getAbsolutePath()
                + "/com.norrodor.ck47pro.logcat.log";
        acraLogcatDirFile = context.getCacheDir().getAbsolutePath()
                + "/com.norrodor.ck47pro.acralogcat.log";
        acraStackTraceDirFile = context.getCacheDir().getAbsolutePath()
                + "/com.norrodor.ck47pro.acrastacktrace.log";
        String androidVer = crashReportData.getString(ReportField.ANDROID_VERSION);
        String appVerCode = crashReportData.getString(ReportField.APP_VERSION_CODE);
        String appVerName = crashReportData.getString(ReportField.APP_VERSION_NAME);
        String brand = crashReportData.getString(ReportField.BRAND);
        String phoneModel = crashReportData.getString(ReportField.PHONE_MODEL);
        String stackTrace = crashReportData.getString(ReportField.STACK_TRACE);
        String logcatTrace = crashReportData.getString(ReportField.LOGCAT);
        String appCrashDate = crashReportData.getString(ReportField.USER_CRASH_DATE);
        String appStartDate = crashReportData.getString(ReportField.USER_APP_START_DATE);
        // The subject is only the localized crash_subject here; sendLogsByEmail appends the
        // manufacturer and model.
        emailSubject = context.getString(R.string.crash_subject);
        // The body is blank lines, then an aligned key/value block of device and app details, then
        // the localized crash_body text, each part separated by blank lines.
        emailBody = " \n \n";
        emailBody += "BRAND            : " + brand + "\n";
        emailBody += "MODEL            : " + phoneModel + "\n";
        emailBody += "Android Version  : " + androidVer + "\n";
        emailBody += "App Version Name : " + appVerName + "\n";
        emailBody += "App Version Code : " + appVerCode + "\n";
        emailBody += "App Started Date : " + appStartDate + "\n";
        emailBody += "App Crash Date   : " + appCrashDate + "\n";
        emailBody += " \n \n";
        emailBody += context.getString(R.string.crash_body);
        emailBody += " \n \n";

        // The files are written before sendLogsByEmail runs because it attaches only paths that
        // exist when it checks them.
        generateLogcat(context, logcatDirFile);
        generateAcraLogcat(context, acraLogcatDirFile, logcatTrace);
        generateAcraStacktrace(context, acraStackTraceDirFile, stackTrace);
        sendLogsByEmail(context, logcatDirFile, acraLogcatDirFile, acraStackTraceDirFile,
                emailSubject, emailBody);
    }

    /**
     * Dumps the device log to outputFile by running the logcat command; the context argument is
     * not used.
     */
    private static void generateLogcat(Context context, String outputFile) {
        Log.i(TAG, "Generating logcat log file");
        // Installs a VM policy with no checks enabled, replacing any stricter one for the whole
        // process, so StrictMode VM checks such as file URI exposure no longer fire.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        File afile = new File(outputFile);
        // Deleting first means a dump that fails to start leaves no old log behind, and
        // sendLogsByEmail then skips the missing file.
        if (afile.exists())
            afile.delete();
        try {
            // -d dumps the current log buffer and exits, and -f writes it to the given file; exec
            // starts the process and returns without waiting for it.
            Runtime.getRuntime().exec("logcat -d -f " + afile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the report's stack trace text to outputFile, replacing any earlier file.
     */
    private static void generateAcraStacktrace(Context context, String outputFile, String stackTrace) {
        Log.i(TAG, "Generating acra stack trace log file");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        File afile = new File(outputFile);
        if (afile.exists())
            afile.delete();

        // FileWriter creates the file anew, and try-with-resources closes it even when write
        // throws.
        try (FileWriter fileWriter = new FileWriter(new File (outputFile))) {
            // String.valueOf writes the text null instead of throwing when the value is null.
            fileWriter.write(String.valueOf(stackTrace));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as generateAcraStacktrace, but writes the logcat text that ACRA collected instead
     * of a live dump.
     */
    private static void generateAcraLogcat(Context context, String outputFile, String logcatLog) {
        Log.i(TAG, "Generating acra logcat log file");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        File afile = new File(outputFile);
        if (afile.exists())
            afile.delete();

        try (FileWriter fileWriter = new FileWriter(new File(outputFile))) {
            fileWriter.write(String.valueOf(logcatLog));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a multi-file send intent with a timestamped body, attaches each given path that is
     * non-empty and exists, and launches a chooser unless all three paths are null or empty.
     */
    public static void sendLogsByEmail(Context context, String logcatFilePath, String acraLogcatFilePath, String acraStackTraceFilePath, String emailSubject, String emailBody) {
        Log.i(TAG, "===============================================");
        Log.i(TAG, "CRASH: Collect crash data files and email them!");
        Log.i(TAG, "===============================================");

        String timestamp = "";

        try {
            Calendar cal = Calendar.getInstance();
            Date currentLocalTime = cal.getTime();
            // ZZZZZ adds the zone offset to the local time; any exception falls through to the
            // manual format below.
            DateFormat date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ssZZZZZ");
            timestamp = date.format(currentLocalTime);
        } catch (Exception e) {
            // Build the timestamp by hand with the GMT offset
            TimeZone tz = TimeZone.getDefault();
            Calendar c = GregorianCalendar.getInstance(tz);
            // getOffset includes daylight saving time for the current instant.
            int offsetInMillis = tz.getOffset(c.getTimeInMillis());
            // Worked example: 19800000 ms gives 19800000/3600000 = 5 hours and (19800000/60000)%60
            // = 330%60 = 30 minutes, so "05:30"; -12600000 ms gives -3 and -30, made positive by
            // abs, so "03:30".
            String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
            // The sign is restored separately because abs removed it, giving for example "+05:30"
            // or "-03:30".
            offset = (offsetInMillis >= 0 ? "+" : "-") + offset;
            // The fallback timestamp starts with a space and uses whatever digit formatting the
            // CK47ProTools getters return.
            timestamp = "";
            timestamp += " ";
            timestamp += CK47ProTools.getCurrentYear();
            timestamp += "/";
            timestamp += CK47ProTools.getCurrentMonth();
            timestamp += "/";
            timestamp += CK47ProTools.getCurrentDay();
            timestamp += " ";
            timestamp += CK47ProTools.getCurrentHour(false);
            timestamp += ":";
            timestamp += CK47ProTools.getCurrentMinute();
            timestamp += ":";
            timestamp += CK47ProTools.getCurrentSecond();
            timestamp += offset;
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // NEW_TASK is needed because the context passed in may not be an Activity, and starting an
        // activity from a non-Activity context requires it.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("vnd.android.cursor.dir/email");
        String to[] = {"support@app-support.example"};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        // The subject becomes the given text followed by " : " and the upper-cased manufacturer
        // and model joined by "/".
        emailSubject = emailSubject + " : " +
                android.os.Build.MANUFACTURER.toUpperCase() +
                "/" +
                android.os.Build.MODEL.toUpperCase();
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        String messageError = "Crash output dated " + timestamp +
                "\n\n" +
                emailBody +
                "\n\n";
        emailIntent.putExtra(Intent.EXTRA_TEXT, messageError);

        // Attachments are added in this order: ACRA stack trace, ACRA logcat, then the full logcat
        // dump.
        ArrayList<Uri> uris = new ArrayList<>();

        if(!((acraStackTraceFilePath == null) || (acraStackTraceFilePath.isEmpty()))) {
            File stackLog = new File(acraStackTraceFilePath);
            if (stackLog.exists()) {
                Uri stackLogUri = null;
                // Below Android N a plain file URI is used; from N on a content URI from
                // FileProvider is used, which needs a provider registered under this authority
                // whose paths cover the cache folder.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    stackLogUri = Uri.fromFile(stackLog);
                }
                else {
                    // Provider authority depends on the build flavor and build type
                    String appId;
                    // "full" and "release" are fixed literals, so these tests always choose
                    // "com.norrodor.ck47pro" and the authority "com.norrodor.ck47pro.provider".
                    if ("full".toLowerCase().contains("demo")) {
                        appId = "com.norrodor.ck47pro.demo";
                    } else {
                        appId = "com.norrodor.ck47pro";
                    }
                    stackLogUri = FileProvider.getUriForFile(
                            context,
                            ("release".toLowerCase().contains("debug") ? appId + ".debug" : appId) + ".provider",
                            stackLog);
                }
                uris.add(stackLogUri);
            }
        }

        if(!((acraLogcatFilePath == null) || (acraLogcatFilePath.isEmpty()))) {
            File acraLogcatLog = new File(acraLogcatFilePath);
            if (acraLogcatLog.exists()) {
                Uri acraLogcatUri = null;
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    acraLogcatUri = Uri.fromFile(acraLogcatLog);
                }
                else {
                    // Same authority choice as for the stack trace file.
                    String appId;
                    if ("full".toLowerCase().contains("demo")) {
                        appId = "com.norrodor.ck47pro.demo";
                    } else {
                        appId = "com.norrodor.ck47pro";
                    }
                    acraLogcatUri = FileProvider.getUriForFile(
                            context,
                            ("release".toLowerCase().contains("debug") ? appId + ".debug" : appId) + ".provider",
                            acraLogcatLog);
                }
                uris.add(acraLogcatUri);
            }
        }

        if(!((logcatFilePath == null) || (logcatFilePath.isEmpty()))) {
            File fullLogcatLog = new File(logcatFilePath);
            if (fullLogcatLog.exists()) {
                Uri fullLogcatUri = null;
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    fullLogcatUri = Uri.fromFile(fullLogcatLog);
                }
                else {
                    // Same authority choice as for the stack trace file.
                    String appId;
                    if ("full".toLowerCase().contains("demo")) {
                        appId = "com.norrodor.ck47pro.demo";
                    } else {
                        appId = "com.norrodor.ck47pro";
                    }
                    fullLogcatUri = FileProvider.getUriForFile(
                            context,
                            ("release".toLowerCase().contains("debug") ? appId + ".debug" : appId) + ".provider",
                            fullLogcatLog);
                }
                uris.add(fullLogcatUri);
            }
        }

        // The whole list goes under EXTRA_STREAM, as ACTION_SEND_MULTIPLE expects; it may be empty
        // if none of the files exist.
        emailIntent.putExtra(Intent.EXTRA_STREAM, uris);

        // Only the paths are tested, not whether the files exist, so a call from send, which
        // passes three non-empty paths, never takes the error branch.
        if((acraStackTraceFilePath == null || acraStackTraceFilePath.isEmpty()) &&
                (acraLogcatFilePath == null || acraLogcatFilePath.isEmpty()) &&
                (logcatFilePath == null || logcatFilePath.isEmpty()) ) {
            Toast.makeText(context,
                    "ERROR: Unable to prepare email, no log files were generated!", Toast.LENGTH_LONG).show();
        } else {
            Intent chooserIntent = Intent.createChooser(emailIntent, "Pick an email provider");
            // OR keeps any flags the chooser already has while adding NEW_TASK for the same
            // non-Activity context reason.
            chooserIntent.setFlags(chooserIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooserIntent);
        }
    }

    /**
     * Factory that ACRA uses to create this sender; the configuration is not consulted.
     */
    public static class AcraCrashReportSenderFactory implements ReportSenderFactory {

        @Override
        public ReportSender create(@NonNull Context context, @NonNull CoreConfiguration config) {
                return new CK47ProCrashReportSender(context);
        }

        @Override
        public boolean enabled(@NonNull CoreConfiguration config) {
                return true;
        }
    }

}
