/*
 * Handles uncaught exceptions by emailing the device log and then passing the crash on to the
 * handler that was the default before. uncaughtException first runs logcat and waits until it has
 * written a cache-folder file. It then calls sendLogsByEmail with an empty stack trace path and
 * that logcat path, which opens an email chooser from the stored Activity and finishes that
 * Activity. Only after that does generateStackTrace write the stack trace file and hand the
 * throwable to the earlier default handler. The previous handler and the Activity are static, so
 * all instances share them and the newest constructor call sets both.
 */
package com.norrodor.ck47pro.misc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Uncaught exception handler that captures logcat to the app's cache folder and offers it by email
 * from the stored Activity.
 */
public class CK47ProExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CK47ProExceptionHandler";
    /**
     * The handler that was the default when the constructor ran; generateStackTrace forwards every
     * crash to it as its last step.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Supplies the cache folder, the Toast and FileProvider context and the chooser launch, and is
     * finished after the email step.
     */
    private static Activity exceptionAcitvity;

    public CK47ProExceptionHandler(Activity activity) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        exceptionAcitvity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Handling an uncaught exception!");
        // Left empty, so sendLogsByEmail treats the stack trace as absent and can attach only the
        // logcat file.
        String stackTraceFile = "";
        String logcatFile = generateLogcat();
        sendLogsByEmail(stackTraceFile, logcatFile);
        // Runs last: it writes the stack trace file and also calls the previous default handler,
        // which is where the crash is passed on.
        generateStackTrace(thread, throwable);
    }

    private String generateStackTrace(Thread thread, Throwable throwable) {
        // Get the stack trace
        Log.e(TAG, "Generating stack trace file");

        StackTraceElement[] arr = throwable.getStackTrace();
        // The report is the throwable's toString, its frames each indented four spaces between
        // Start and END markers, then a cause section between its own markers.
        String report = throwable.toString() + "\n\n";
        report += "=========[ Stack Trace Start ]=========\n\n";

        for (int i=0; i<arr.length; i++) {
            report += "    " + arr[i].toString() + "\n";
        }

        report += "==========[ Stack Trace END ]===========\n\n";

        // Append the cause and its stack trace, if any
        report += "=========[ Cause Start ]=========\n\n";
        // Only the direct cause is written, not its own cause; with no cause the cause section is
        // empty between its two markers.
        Throwable cause = throwable.getCause();
        if(cause != null) {
            report += cause.toString() + "\n\n";
            arr = cause.getStackTrace();
            for (int i=0; i<arr.length; i++) {
                report += "    " + arr[i].toString() + "\n";
            }
        }
        report += "==========[ Cause End ]==========\n\n";

        // Fixed file name in the cache folder, so each crash overwrites the last trace.
        String filename = exceptionAcitvity.getCacheDir().getAbsolutePath() + "/ck47_pro_stack_trace.log";

        // delete old stack trace file
        File stfile = new File(filename);
        if(stfile.exists()){
            stfile.delete();
        }

        FileOutputStream trace = null;
        try {
            trace = new FileOutputStream(stfile);
            trace.write(report.getBytes());
            trace.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            Toast.makeText(exceptionAcitvity,
                    "ERROR: FAILED TO GENERATE A STACK TRACE FILE!", Toast.LENGTH_LONG).show();
            // A null return marks that no file was written.
            filename = null;
        }
        // The crash is forwarded whether or not the file was written.
        defaultHandler.uncaughtException(thread, throwable);
        return filename;
    }

    /**
     * Writes a full logcat dump to a fixed cache-folder file and returns its path, or null if the
     * command could not run or the wait was interrupted.
     */
    private String generateLogcat() {
        Log.e(TAG, "Generating logcat log file");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Same empty VM policy as in the crash report sender, replacing any stricter policy for
        // the process.
        StrictMode.setVmPolicy(builder.build());
        String logcat_filename = String.valueOf(System.currentTimeMillis());
        String filename = exceptionAcitvity.getCacheDir().getAbsolutePath() + "/ck47_pro_logcat.log";
        // delete old logcat log files
        File afile = new File(filename);
        if(afile.exists()){
            afile.delete();
        }
        try {
            // Dump the current log and wait for logcat to exit, so the file is complete when attached.
            Process logcatProcess = Runtime.getRuntime().exec("logcat -d -f " + afile.getAbsolutePath());
            logcatProcess.waitFor();
        } catch (IOException | InterruptedException ioe) {
            ioe.printStackTrace();
            Toast.makeText(exceptionAcitvity,
                    "ERROR: FAILED TO GENERATE OR ACCESS LOGCAT!", Toast.LENGTH_LONG).show();
            // Null tells sendLogsByEmail that there is no logcat file to attach.
            return null;
        }
        return filename;
    }

    /**
     * Opens an email chooser from the stored Activity with a timestamped body and whichever given
     * files exist, then finishes the Activity.
     */
    public static void sendLogsByEmail(String stackTraceFile, String logcatFile) {

        // With both paths null or empty, only a Toast is shown and the method returns without
        // finishing the Activity.
        if ((stackTraceFile == null || stackTraceFile.isEmpty()) &&
                (logcatFile == null || logcatFile.isEmpty()) ) {
            Toast.makeText(exceptionAcitvity,
                    "ERROR: Unable to prepare email, no log files were generated!", Toast.LENGTH_LONG).show();
            return;
        }

        Log.e(TAG, "ERROR: Collect files and email them!");

        String timestamp = "";

        try {
            Calendar cal = Calendar.getInstance();
            Date currentLocalTime = cal.getTime();
            DateFormat date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ssZZZZZ");
            timestamp = date.format(currentLocalTime);
        } catch (Exception e) {
            // Build the timestamp by hand with the GMT offset
            TimeZone tz = TimeZone.getDefault();
            Calendar c = GregorianCalendar.getInstance(tz);
            int offsetInMillis = tz.getOffset(c.getTimeInMillis());
            // Worked example: an offset of 7200000 ms gives 2 hours and (7200000/60000)%60 = 0
            // minutes, so "02:00", which becomes "+02:00" on the next line.
            String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
            offset = (offsetInMillis >= 0 ? "+" : "-") + offset;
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

        String TO = "logcat@app-support.example";
        // Single-item send; no NEW_TASK flag is set because the chooser is started from an
        // Activity.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("vnd.android.cursor.dir/email");
        String to[] = {TO};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        // The subject is "LOGCAT " plus the upper-cased manufacturer and model joined by "/"; the
        // body repeats the same pair after the timestamp.
        String subject = "LOGCAT " +
                android.os.Build.MANUFACTURER.toUpperCase() + "/" + android.os.Build.MODEL.toUpperCase();
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        String messageError = "Logcat output dated " + timestamp +
                "\n\n" +
                android.os.Build.MANUFACTURER.toUpperCase() + "/" + android.os.Build.MODEL.toUpperCase() +
                "\n\n";
        emailIntent.putExtra(Intent.EXTRA_TEXT, messageError);

        if( !((logcatFile == null) || (logcatFile.isEmpty())) ) {
            File logcatLogFile = new File(logcatFile);
            if (logcatLogFile.exists()) {
                Uri logcatUri = null;
                // Below Android N a file URI is used; from N on a FileProvider content URI is
                // built under the authority chosen by the literal tests below.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    logcatUri = Uri.fromFile(logcatLogFile);
                }
                else {
                    // Provider authority depends on the build flavor and build type
                    String app_id;
                    if ("full".toLowerCase().contains("demo")) {
                        app_id = "com.norrodor.ck47pro.demo";
                    } else {
                        app_id = "com.norrodor.ck47pro";
                    }
                    logcatUri = FileProvider.getUriForFile(
                            exceptionAcitvity,
                            ("release".toLowerCase().contains("debug") ? app_id + ".debug" : app_id) + ".provider",
                            logcatLogFile);
                }
                emailIntent.putExtra(Intent.EXTRA_STREAM, logcatUri);
            }
        }

        if( !((stackTraceFile == null) || (stackTraceFile.isEmpty())) ) {
            File stackLog = new File(stackTraceFile);
            if (stackLog.exists()) {
                Uri stackLogUri = null;
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    stackLogUri = Uri.fromFile(stackLog);
                }
                else {
                    String app_id;
                    if ("full".toLowerCase().contains("demo")) {
                        app_id = "com.norrodor.ck47pro.demo";
                    } else {
                        app_id = "com.norrodor.ck47pro";
                    }
                    stackLogUri = FileProvider.getUriForFile(
                            exceptionAcitvity,
                            ("release".toLowerCase().contains("debug") ? app_id + ".debug" : app_id) + ".provider",
                            stackLog);
                }
                emailIntent.putExtra(Intent.EXTRA_STREAM, stackLogUri);
            }
        }

        if((stackTraceFile == null || stackTraceFile.isEmpty()) &&
                (logcatFile == null || logcatFile.isEmpty()) ) {
            Toast.makeText(exceptionAcitvity,
                    "ERROR: Unable to prepare email, no log files were generated!", Toast.LENGTH_LONG).show();
        } else {
            // The chooser runs in the stored Activity's task.
            exceptionAcitvity.startActivity(Intent.createChooser(emailIntent, "Pick an email provider"));
        }
        // The Activity is finished even when the chooser was started, so control returns to
        // whatever lies beneath it.
        if (exceptionAcitvity != null){
            exceptionAcitvity.finish();
        }
    }

}
