/*
 * Gathers crash data into files and opens an email chooser to send them. Method b builds a summary
 * of device and version fields from the report. It then writes three files to fixed paths in the
 * cache folder: a new logcat dump, the report's own logcat text and its stack trace. It passes
 * those paths to sendCrashEmail, which attaches whichever files exist and starts the chooser in a
 * new task. The nested factory's create returns a new sender, and its enabled returns true.
 */
package com.norrodor.ck47pro.video.misc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.norrodor.ck47pro.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.acra.ReportField;
import org.acra.sender.ReportSenderFactory;
import org.acra.sender.i;
import org.acra.sender.j;
import org.acra.sender.k;
import org.acra.util.BundleWrapper;

public class CrashReportSender implements j {

	private String subject;
	private String body;
	private String logcatPath;
	private String acraLogcatPath;
	private String stackTracePath;

	/**
	 * Only logs; the context is not kept, so each method receives the one it needs.
	 */
	public CrashReportSender(Context context) {
		Log.i("CrashReportSender","REPORT CRASH BY EMAIL!");
	}

	private static void writeLogcatFile(Context context, String filePath, String logcat) {
		Log.i("CrashReportSender","Generating acra logcat log file");
		// An empty VM policy turns off StrictMode VM checks for the whole process, not just for
		// this write.
		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
		StrictMode.setVmPolicy(vmPolicy);
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileWriter fw = new FileWriter(new File(filePath));
			try {
				// The finally closes the writer even when write throws. Any IOException is only
				// printed, so a failed write can leave a missing or partial file.
				fw.write(logcat);
			} finally {
				fw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void writeStackTraceFile(Context context, String filePath, String stackTrace) {
		Log.i("CrashReportSender","Generating acra stack trace log file");
		// Same steps as writeLogcatFile, applied to the stack trace text.
		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
		StrictMode.setVmPolicy(vmPolicy);
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileWriter fw = new FileWriter(new File(filePath));
			try {
				fw.write(stackTrace);
			} finally {
				fw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dumps the device log to filePath with logcat and waits for logcat to exit before this
	 * method returns.
	 */
	private static void dumpLogcat(Context context, String filePath) {
		Log.i("CrashReportSender","Generating logcat log file");
		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
		StrictMode.setVmPolicy(vmPolicy);
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		try {
			// logcat -d dumps the current log buffer and exits, and -f writes it to the file, so
			// the file is complete before b goes on to attach it.
			String commandStr = "logcat -d -f "+file.getAbsolutePath();
			Runtime.getRuntime().exec(commandStr).waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set for the caller; the dump may then be incomplete.
			Thread.currentThread().interrupt();
		}
	}

	public static void sendCrashEmail(Context context, String logcatPath, String acraLogcatPath, String stackTracePath, String title, String finalReport) {
		String product = "full";
		String type = "release";
		int sdk_version = Build.VERSION.SDK_INT;
		boolean sdk_release_is_n = (sdk_version>=android.os.Build.VERSION_CODES.N);

		Log.i("CrashReportSender","===============================================");
		Log.i("CrashReportSender","CRASH: Collect crash data files and email them!");
		Log.i("CrashReportSender","===============================================");

		String timestamp = "";

		// If formatting with a numeric zone pattern throws, the fallback builds a similar stamp
		// from VideoTools fields and the default zone's offset.
		try {
			Date currentTime = Calendar.getInstance().getTime();
			SimpleDateFormat simpleDateFormat =
					new SimpleDateFormat("yyyy/MM/dd HH:mm:ssZZZZZ");
			timestamp = simpleDateFormat.format(currentTime);
		} catch (Exception e) {
			String tz_name = "";
			String tz_time = "";
			int tz_minutes = 0;
			int tz_hours = 0;
			TimeZone tz = TimeZone.getDefault();
			Calendar gc = GregorianCalendar.getInstance(tz);
			int offsetInMillis = tz.getOffset(gc.getTimeInMillis());
			// Example: an offset of −5 h 30 min is −19,800,000 ms, which gives hours 5, minutes 30
			// and the suffix "-05:30"; each part is made absolute, so the sign comes only from the
			// check below.
			tz_hours = Math.abs(offsetInMillis/3600000);
			tz_minutes = Math.abs((offsetInMillis/60000)%60);
			tz_time+= String.format("%02d:%02d",tz_hours, tz_minutes);
			tz_name+= (offsetInMillis >= 0 ? "+" : "-") + tz_time;
			timestamp = " "+ VideoTools.getYear()+"/"+VideoTools.getMonth()+"/"+VideoTools.getDay()+" "+VideoTools.getHour(false)+":"+VideoTools.getMinute()+":"+VideoTools.getSecond()+tz_name;
		}

		Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
		send.setFlags(send.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
		send.setType("vnd.android.cursor.dir/email");
		String to[] = {"support@mail.example"};
		send.putExtra(Intent.EXTRA_EMAIL, to);
		String crash_sep = " : ";
		send.putExtra(Intent.EXTRA_SUBJECT, title + crash_sep + Build.MANUFACTURER.toUpperCase() + "/" + Build.MODEL.toUpperCase());
		send.putExtra(Intent.EXTRA_TEXT, "Crash output dated "+ timestamp + "\n\n" + finalReport + "\n\n");

		ArrayList<Uri> uris = new ArrayList<>();

		// With product "full" and type "release" as set above, both checks fail, so the provider
		// authority is this base name plus ".provider".
		String prodFix = "com.example.ck47pro";
		String versionFix = "";

		if (product.toLowerCase().contains("demo")) {
			prodFix = prodFix + ".demo";
		}
		if (type.toLowerCase().contains("debug")) {
			versionFix = ".debug";
		}

		// A file is attached only when its path is non-empty and the file exists. The list order
		// is stack trace, report logcat, then device logcat.
		File logFile_1 = (stackTracePath!=null) ? new File(stackTracePath) : null;
		if (stackTracePath!=null && !stackTracePath.isEmpty() && logFile_1.exists()) {
			Uri uri_1;
			// From N on, file URIs shared with other apps are refused, so a FileProvider content
			// URI is used. The authority must match a configured provider, or getUriForFile
			// throws.
			if (sdk_release_is_n) {
				uri_1 = FileProvider.getUriForFile(context, prodFix + versionFix + ".provider", logFile_1);
			} else {
				uri_1 = Uri.fromFile(logFile_1);
			}
			uris.add(uri_1);
		}

		File logFile_2 = (acraLogcatPath!=null) ? new File(acraLogcatPath) : null;
		if (acraLogcatPath!=null && !acraLogcatPath.isEmpty() && logFile_2.exists()) {
			Uri uri_2;
			if (sdk_release_is_n) {
				uri_2 = FileProvider.getUriForFile(context, prodFix + versionFix + ".provider", logFile_2);
			} else {
				uri_2 = Uri.fromFile(logFile_2);
			}
			uris.add(uri_2);
		}

		File logFile_3 = (logcatPath!=null) ? new File(logcatPath) : null;
		if (logcatPath!=null && !logcatPath.isEmpty() && logFile_3.exists()) {
			Uri uri_3;
			if (sdk_release_is_n) {
				uri_3 = FileProvider.getUriForFile(context, prodFix + versionFix +".provider", logFile_3);
			} else {
				uri_3 = Uri.fromFile(logFile_3);
			}
			uris.add(uri_3);
		}

		send.putExtra(Intent.EXTRA_STREAM, uris);

		// The chooser opens when any path is non-empty, even if none of the files exist and no URI
		// was added. The toast appears only when all three paths are null or empty.
		if ((stackTracePath!=null && !stackTracePath.isEmpty()) || (acraLogcatPath!=null && !acraLogcatPath.isEmpty()) || (logcatPath!=null && !logcatPath.isEmpty())) {
			Intent sh = Intent.createChooser(send, "Pick an email provider");
			// NEW_TASK is needed because the context passed in may not be an Activity.
			sh.setFlags(sh.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(sh);
		} else {
			Toast.makeText(context, "ERROR: Unable to prepare email, no log files were generated!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void b(Context context, org.acra.data.c_2 errorContent) {
		// These are fixed paths in the app's cache folder, so each crash overwrites the
		// previous files.
		logcatPath = context.getCacheDir().getAbsolutePath() + "/com.example.ck47pro.logcat.log";
		acraLogcatPath = context.getCacheDir().getAbsolutePath() + "/com.example.ck47pro.acralogcat.log";
		stackTracePath = context.getCacheDir().getAbsolutePath() + "/com.example.ck47pro.acrastacktrace.log";

		String android_version = errorContent.d(ReportField.ANDROID_VERSION);
		String crash_versioncode = errorContent.d(ReportField.APP_VERSION_CODE);
		String crash_versionname = errorContent.d(ReportField.APP_VERSION_NAME);
		String crash_brand = errorContent.d(ReportField.BRAND);
		String crash_model = errorContent.d(ReportField.PHONE_MODEL);
		String crash_stacktrace = errorContent.d(ReportField.STACK_TRACE);
		String crash_logcat = errorContent.d(ReportField.LOGCAT);
		String crash_date = errorContent.d(ReportField.USER_CRASH_DATE);
		String crash_startdate = errorContent.d(ReportField.USER_APP_START_DATE);

		// The email text holds only the field table and the crash_body resource; the stack trace
		// and the logcat text go out only as attached files.
		subject = context.getString(R.string.crash_subject);
		body = " \n \n";
		body+= "BRAND            : " + crash_brand + "\n";
		body+= "MODEL            : " + crash_model + "\n";
		body+= "Android Version  : " + android_version + "\n";
		body+= "App Version Name : " + crash_versionname + "\n";
		body+= "App Version Code : " + crash_versioncode + "\n";
		body+= "App Started Date : " + crash_startdate + "\n";
		body+= "App Crash Date   : " + crash_date + "\n";
		body+= " \n \n";
		body+= context.getString(R.string.crash_body);
		body+= " \n \n";

		// All three files are written before sendCrashEmail, so its existence checks find them.
		dumpLogcat(context, logcatPath);
		writeLogcatFile(context, acraLogcatPath, crash_logcat);
		writeStackTraceFile(context, stackTracePath, crash_stacktrace);
		sendCrashEmail(context, logcatPath, acraLogcatPath, stackTracePath, subject, body);

	}

	@Override
	public void a(Context context, org.acra.data.c_2 errorContent, BundleWrapper extras) throws k {
		i.b(this, context, errorContent, extras);
	}

	public static class AcraCrashReportSenderFactory implements ReportSenderFactory {
		@Override
		public j create(Context context, org.acra.config.i config) {
			// A new sender is built on each call, and its path fields are filled only when b runs.
			return new CrashReportSender(context);
		}

		@Override
		public boolean enabled(org.acra.config.i config) {
			return true;
		}
	}

	@Override
	public boolean c() {
		return i.a(this);
	}
}
