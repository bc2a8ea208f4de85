/*
 * Static helpers for a video recording app: output file naming, storage space queries, a device
 * and encoder report written to the log, logcat export through a share intent, clock and date
 * formatting, tonemap XML text, and opening output files through the MediaStore or a granted
 * document tree. Most methods stand alone. createMediaStoreFile and markVideoComplete share the
 * static pendingValues and pendingUri, so a recording must create its MediaStore row first and
 * clear its pending flag afterwards. openDocumentFileDescriptor leaves its result in
 * pendingDocument. The date and time pieces come from the get* clock helpers, and each of them
 * reads a fresh Calendar.
 */
package com.norrodor.ck47pro.video.misc;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;

import app.toast.CustomToast;

import com.norrodor.ck47pro.BuildConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class VideoTools {
	public static final Long ONE_BILLION = 1000000000L;
	/**
	 * Both are derived from ONE_BILLION: 2,000,000,000 and 4,000,000,000, boxed as Long like their
	 * base.
	 */
	public static final Long TWO_BILLION = ONE_BILLION * 2;
	public static final Long FOUR_BILLION = ONE_BILLION * 4;
	static {
		//noinspection ResultOfMethodCallIgnored
		ONE_BILLION.longValue();
		Uri.parse("content://media");
	}


	/**
	 * Builds a name from a prefix, the current epoch milliseconds, the frame size, the frame rate,
	 * an optional iteration suffix and a container extension.
	 */
	public static String createFileName(boolean vp4, boolean hs, boolean tl, int width, int height, int fps, int iteration) {
		String x = "";
		String r;
		String u = "";

		// vp4 picks between the two extensions only; no other container is possible.
		if (vp4 == true) {
			r = ".mp4";
		}
		else {
			r = ".webm";
		}

		// tl takes precedence over hs, so a call with both flags set still gets the TL_VID_
		// prefix.
		if (tl == true) {
			x = "TL_VID_";
		} else {
			if (hs == true) {
				x = "HS_VID_";
			} else {
				x = "VID_";
			}
		}

		// The iteration suffix is only added for tl names with a positive iteration. For example,
		// tl with 1920x1080 at 30 fps and iteration 2 gives TL_VID_<millis>_1920x1080_30_2.mp4.
		if ((iteration > 0) && (tl == true)) {
			u = "_" + iteration;
		}
		return x + String.valueOf(System.currentTimeMillis()) + "_" + width + "x" + height + "_" + fps + u + r;
	}

	/**
	 * Checks free space on primary external storage against a threshold of more than 1024 MiB.
	 */
	public static boolean hasEnoughStorage() {
		// Integer division floors to whole MiB. 1,610,612,736 bytes gives 1536 and returns true,
		// while exactly 1024 MiB gives 1024 and returns false.
		long mb = Environment.getExternalStorageDirectory().getFreeSpace()/(1024*1024);
		if (mb>1024) {
			return true;
		}
		Log.d("Tools", "REACHED GOOGLE MINIMUM LIMIT 1GB FILE SPACE");
		return false;
	}

	/**
	 * Case-insensitive substring test on Build.MANUFACTURER, so any manufacturer string that
	 * contains the listed name matches.
	 */
	public static boolean isSamsung() {
		String capitalizedManufacturer = Build.MANUFACTURER.toLowerCase();
		return capitalizedManufacturer.contains("samsung");
	}

	/**
	 * Returns true only when the manufacturer test passes and the model contains one of the listed
	 * substrings. Any other device returns false.
	 */
	public static boolean isSamsungSpecialModel() {
		String capitalizedManufacturer = Build.MANUFACTURER.toLowerCase();
		if (capitalizedManufacturer.contains("samsung")) {
			// Only this first model substring is also checked against Build.DEVICE; the others are
			// checked against Build.MODEL alone.
			if (Build.MODEL.toLowerCase().contains("sm-g780") || Build.DEVICE.toLowerCase().contains("sm-g780")) {
				return true;
			}
			if (Build.MODEL.toLowerCase().contains("sm-g781")) {
				return true;
			}
			if (Build.MODEL.toLowerCase().contains("sm-g991")) {
				return true;
			}
			if (Build.MODEL.toLowerCase().contains("sm-g996")) {
				return true;
			}
			if (Build.MODEL.toLowerCase().contains("sm-g998")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Raw byte count for primary external storage, with no unit conversion; getStorageFreeSpace
	 * uses it for storage index 1.
	 */
	public static long getExternalFreeSpace() {
		return Environment.getExternalStorageDirectory().getFreeSpace();
	}

	public static long getExternalTotalSpace() {
		return Environment.getExternalStorageDirectory().getTotalSpace();
	}

	/**
	 * Reads a whole asset as text. On any failure it returns what was read so far, which is an
	 * empty string if the open itself failed.
	 */
	public static String readAssetFile(Context c_context, String c_folder, String c_filename) {
		AssetManager am = c_context.getAssets();
		InputStream is = null;
		String st = "";
		BufferedReader br = null;
		// A single trailing slash is stripped so that the join below does not produce a doubled
		// separator. For example, "luts/" and "a.txt" open "luts/a.txt".
		if ((c_folder != null) && (c_folder.endsWith("/"))) {
			c_folder = c_folder.substring(0,c_folder.length() - 1);
		}
		try {
			if (c_folder != null) {
				is = am.open(c_folder + "/" + c_filename);
			} else {
				is = am.open(c_filename);
			}

			br = new BufferedReader(new InputStreamReader(is));
			st = "";
			String ln;
			// readLine drops line terminators, so every line, including the last, gets a "\n"
			// appended.
			while ((ln = br.readLine()) != null) {
				st += ln + "\n";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both the stream and the reader are closed, and close failures are ignored.
			if (is != null){
				try {
					is.close();
				} catch (IOException e) {}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {}
			}
		}

		return st;
	}

	/**
	 * Window attributes are changed inside runOnUiThread, so callers may use this from any thread.
	 * The change takes effect after the Runnable runs, not when this method returns.
	 */
	public static void setScreenBrightness(final Activity activity, final float brightness) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
				layout.screenBrightness = brightness;
				activity.getWindow().setAttributes(layout);
				// FLAG_BLUR_BEHIND is added again on every brightness change, including the
				// automatic-brightness call.
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			}
		});
	}

	/**
	 * 1.0f is the maximum window brightness override.
	 */
	public static void setFullBrightness(Activity activity) {
		setScreenBrightness(activity,1.0f);
	}

	/**
	 * language 1, 2 and 3 map to "en", "fr" and "es". Code 0 and any other value leave the
	 * configuration untouched.
	 */
	public static void setAppLanguage(Context c, int language) {
		String l = null;

		switch(language) {
			case 0: {
				l = null;
			} break;
			case 1: { // english
				l = "en";
			} break;
			case 2: { // french
				l = "fr";
			} break;
			case 3: { // spanish
				l = "es";
			} break;
		}

		if (l != null) {
			Locale locale;
			Resources res = c.getResources();
			Configuration conf = res.getConfiguration();
			locale = new Locale(l);
			// The configuration is only updated when the locale actually differs, so repeated
			// calls with the same language do nothing.
			if (!conf.locale.equals(locale)) {
				conf.setLocale(locale);
				res.updateConfiguration(conf, null);
			}
		}
	}

	/**
	 * -1.0f is the window's "no override" brightness value, which hands brightness back to the
	 * system setting.
	 */
	public static void setAutoBrightness(Activity activity) {
		setScreenBrightness(activity,-1.0f);
	}

	/**
	 * Storage indexes 0 and 1 both give the primary external storage total. Index 2 searches for
	 * removable storage, and any other index keeps the primary value set on the next line.
	 */
	public static long getStorageTotalSpace(Context context, int storage) {
		long totalSpace = Environment.getExternalStorageDirectory().getTotalSpace();

		switch (storage) {
			case 0: {
				totalSpace = Environment.getExternalStorageDirectory().getTotalSpace();
			} break;
			case 1: {
				totalSpace = getExternalTotalSpace();
			} break;
			case 2: {
				// For index 2, the first app files directory whose path has none of the listed
				// substrings is taken. "/storage/emulated/0/Android/..." is skipped, while
				// "/storage/1A2B-3C4D/Android/..." is used. If none qualifies, the primary value
				// is returned.
				File fs[] = ContextCompat.getExternalFilesDirs(context, null);
				if ((fs != null) && (fs.length > 0)) {
					for (int x = 0; x < fs.length; x++) {
						if (fs[x] != null && !fs[x].getAbsolutePath().toLowerCase().contains("emulated") &&
								!fs[x].getAbsolutePath().toLowerCase().contains("internal") &&
								!fs[x].getAbsolutePath().toLowerCase().contains("primary") &&
								!fs[x].getAbsolutePath().toLowerCase().contains("sdcard") &&
								!fs[x].getAbsolutePath().toLowerCase().contains("user")) {
							return fs[x].getTotalSpace();
						}
					}
				}
			} break;
		}
		return totalSpace;
	}

	/**
	 * Probes 44100 and 48000 Hz for mono 16-bit microphone capture. The returned list is never
	 * empty, because both rates are returned as a fallback.
	 */
	public static ArrayList<Integer> getSupportedSampleRates(Context context) {
		int[] sampleRates = {44100, 48000};
		ArrayList<Integer> audio_sampling;
		int minBuffer;
		audio_sampling = new ArrayList<>();

		// Without RECORD_AUDIO no probe runs, and the fallback list is returned.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
			for (int sr : sampleRates) {
				AudioRecord recorder = null;
				try {
					minBuffer = AudioRecord.getMinBufferSize(sr, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
					// A rate counts as supported when the constructor does not throw
					// IllegalArgumentException. The probe recorder is released in finally either
					// way.
					recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sr, AudioFormat.CHANNEL_IN_MONO,	AudioFormat.ENCODING_PCM_16BIT, minBuffer);
					audio_sampling.add(sr);
				} catch (IllegalArgumentException e2) {
					// Sample rate not supported
				} finally {
					if (recorder != null) {
						recorder.release();
					}
				}
			}
		}

		// The fallback applies both when probing found nothing and when permission was missing.
		if (audio_sampling.size() != 0) {
			return audio_sampling;
		} else {
			Log.e("Tools", "ERROR: FAILED FINDING AUDIO SAMPLE RATES FORCING VALUES 44100, 48000.");
			audio_sampling.add(44100);
			audio_sampling.add(48000);
		}
		return audio_sampling;
	}

	/**
	 * Formats seconds as HH:MM:SS with two-digit zero padding on each field. For example, 3725
	 * gives h=1, m=2, s=5 and "01:02:05".
	 */
	public static String formatDuration(long seconds) {
		// The long is narrowed to int, so inputs beyond the int range wrap before the split.
		int sec = (int) seconds;
		int h = (int) (sec / 3600);
		int m = (int) (sec - (h*3600)) / 60;
		int s = sec - (h*3600) - (m*60);
		StringBuilder rf = new StringBuilder();
		// Hours are padded but not limited, so 100 hours or more print with three digits.
		if (h < 10) {
			rf.append("0").append(h).append(":");
		} else {
			rf.append(h).append(":");
		}
		if (m < 10) {
			rf.append("0").append(m).append(":");
		} else {
			rf.append(m).append(":");
		}
		if (s < 10) {
			rf.append("0").append(s);
		} else {
			rf.append(s);
		}
		return rf.toString();
	}

	/**
	 * Dumps logcat to a timestamped file on primary external storage, then opens an email chooser
	 * with that file attached and a subject and body that carry the device and a local timestamp.
	 */
	public static void sendLogcatEmail(Activity activity, boolean show_logcat) {
		// Replaces the process VM policy with a builder default that has no detections enabled.
		// This stays in effect for the rest of the process, not just this call.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		File logcat_log;
		Uri u1;
		String time = "0";
		String ls;
		time = String.valueOf(System.currentTimeMillis());
		ls = "ck47pro-logcat-" + time + ".txt";
		logcat_log = new File(Environment.getExternalStorageDirectory(), ls);

		if (logcat_log.exists()) {
			logcat_log.delete();
		}

		try {
			// waitFor blocks the calling thread until the logcat process finishes writing the
			// file. On failure a toast is shown and no intent is sent.
			Runtime.getRuntime().exec("logcat -d -f " + logcat_log.getAbsolutePath()).waitFor();
		} catch (IOException | InterruptedException e) {
			CustomToast.showText(activity, 7000L, "ERROR: FAILED TO GENERATE OR ACCESS LOGCAT!", show_logcat);
			e.printStackTrace();
			return;
		}

		String dt = "";
		try {
			Calendar cal = Calendar.getInstance();
			Date d = cal.getTime();
			// The pattern includes a zone offset. If formatting throws, the fallback below builds
			// the same date and time by hand.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ssZZZZZ");
			dt = sdf.format(d);
		} catch (Exception ex) {
			TimeZone tz = TimeZone.getDefault();
			Calendar cal = GregorianCalendar.getInstance(tz);
			int offsetInMillis = tz.getOffset(cal.getTimeInMillis());
			// The offset is split into hours and minutes with absolute values, and the sign is
			// added back afterwards. For example, 19,800,000 ms gives "+05:30", and -12,600,000 ms
			// gives -3 and -30, which become "-03:30".
			String offset = String.format("%02d:%02d",
					Math.abs(offsetInMillis / 3600000),
					Math.abs((offsetInMillis / 60000) % 60));

			offset = (offsetInMillis >= 0 ? "+" + offset : "-" + offset);
			dt = "";
			// The fallback text starts with a space, and month, day, hour, minute and second
			// appear unpadded.
			dt += " " + getYear() + "/" + getMonth() + "/" + getDayOfMonth() + " " + getHour(false) + ":" + getMinute() + ":" + getSecond() + offset;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("vnd.android.cursor.dir/email");
		String to[] = {"logcat@example.com"};
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, "LOGCAT " + Build.MANUFACTURER.toUpperCase() + "/" + Build.MODEL.toUpperCase());
		intent.putExtra(Intent.EXTRA_TEXT, "Logcat output dated " + dt + "\n\n" + Build.MANUFACTURER.toUpperCase() + "/" + Build.MODEL.toUpperCase() + "\n\n");

		// Before Nougat a plain file Uri is attached. From Nougat on, a FileProvider content Uri
		// is used instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			u1 = Uri.fromFile(logcat_log);
		} else {
			// The authority is the application id plus optional ".demo" and ".debug" parts plus
			// ".provider". A demo debug build yields "<id>.demo.debug.provider", which must match
			// a FileProvider authority declared by the app.
			String pn = BuildConfig.APPLICATION_ID;
			if (BuildConfig.FLAVOR.toLowerCase().contains("demo")) {
				pn += ".demo";
			}
			if (BuildConfig.BUILD_TYPE.toLowerCase().contains("debug")) {
				pn += ".debug";
			}
			pn += ".provider";
			u1 = FileProvider.getUriForFile(activity, pn, logcat_log);
		}
		intent.putExtra(Intent.EXTRA_STREAM, u1);
		activity.startActivity(Intent.createChooser(intent, "Pick an email provider"));
	}

	/**
	 * Writes one multi-section debug report to the log under the CK47Debug tag. The report covers
	 * local time, package and version, OS level, heap class, ABIs, every encoder codec with its
	 * MIME types, build fields and installer. A null activity throws InvalidParameterException.
	 */
	public static void logDeviceInfo(Activity c_activity, String apk_info) {
		if (c_activity == null) {
			throw new InvalidParameterException("activity == null");
		}

		StringBuilder s = new StringBuilder();
		String pattern = "H:m:s z Z";
		String time;
		String apk_package = "";
		String apk_version = "";
		// Resetting the default zone with null makes the following getDefault look up the current
		// system zone, so the report shows the live zone.
		TimeZone.setDefault(null);
		TimeZone timeZone = TimeZone.getDefault();
		Calendar cal = Calendar.getInstance(timeZone, Locale.US);
		Date d = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);

		String timeZoneID = TimeZone.getDefault().getID();
		time = sdf.format(d);
		time += " " + timeZoneID;

		int heapq = getHeapSizeMb(c_activity);

		int sdk_version = Build.VERSION.SDK_INT;

		String android_version = getAndroidVersionName(sdk_version);

		apk_package = apk_info;
		apk_version = getAppVersion(c_activity, apk_info);

		// Month and day come from separate getMonth and getDayOfMonth reads and are not
		// zero-padded.
		String currentDate = getYear() + "/" + getMonth() + "/" + getDayOfMonth();

		s.append("\n\n=======================================\n");
		s.append(currentDate + "\n");
		s.append(time + "\n");
		s.append("=======================================\n");
		s.append("CK47 Pro\n");
		s.append("2021.13\n");
		s.append("=======================================\n");
		s.append("PACKAGE: " + apk_package + "\n");
		s.append("VERSION: " + apk_version + "\n");
		s.append("=======================================\n");
		s.append("OS: " + android_version + "\n");
		s.append("OS VERSION: " + Build.VERSION.RELEASE + "\n");
		s.append("API VERSION: " + sdk_version + "\n");
		s.append("=======================================\n");
		s.append("VM HEAPSIZE: " + heapq + "MB\n");
		s.append("=======================================\n");

		String[] supported32_abi = Build.SUPPORTED_32_BIT_ABIS;
		String[] supported64_abi = Build.SUPPORTED_64_BIT_ABIS;

		s.append("ABI 32BIT: \n");
		// An empty ABI array prints [NONE] instead of leaving the section blank.
		if (supported32_abi.length > 0) {
			for (int i = 0; i < supported32_abi.length; i++) {
				s.append("[" + i + "] " + supported32_abi[i] + "\n");
			}
		} else {
			s.append("[NONE]" + "\n");
		}

		s.append("=======================================\n");
		s.append("ABI 64BIT: \n");
		if (supported64_abi.length > 0) {
			for (int i = 0; i < supported64_abi.length; i++) {
				s.append("[" + i + "] " + supported64_abi[i] + "\n");
			}
		} else {
			s.append("[NONE]" + "\n");
		}
		s.append("=======================================\n");
		s.append("CODEC ENCODER INFO:\n");

		int number_codecs = MediaCodecList.getCodecCount();
		int encoderCount = 0;
		for (int i = 0; i < number_codecs; i++) {
			MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
			// Only encoders are listed. encoderCount is incremented before printing, so numbering
			// starts at 1.
			if (mci.isEncoder()) {
				encoderCount++;
				String codecName = mci.getName();
				String codecType = "Unknown";
				// The type is guessed from substrings of the codec name; names that match neither
				// list stay "Unknown".
				if ((codecName.toLowerCase().contains("avc")) ||
						(codecName.toLowerCase().contains("h263")) ||
						(codecName.toLowerCase().contains("h264")) ||
						(codecName.toLowerCase().contains("hevc")) ||
						(codecName.toLowerCase().contains("mpeg4")) ||
						(codecName.toLowerCase().contains("vp8")) ||
						(codecName.toLowerCase().contains("vp9"))) {
					codecType = "Video";
				} else if ((codecName.toLowerCase().contains("aac")) ||
						(codecName.toLowerCase().contains("amr")) ||
						(codecName.toLowerCase().contains("vorbis")) ||
						(codecName.toLowerCase().contains("opus")) ||
						(codecName.toLowerCase().contains("speex")) ||
						(codecName.toLowerCase().contains("pcm")) ||
						(codecName.toLowerCase().contains("flac"))) {
					codecType = "Audio";
				}
				String en = "[";
				// Counts below 10 get a leading zero, so 3 prints as "[03] " and 12 as "[12] ".
				if (encoderCount < 10) {
					en += "0";
				}
				en += encoderCount + "] ";
				codecName = en + codecType + " : " + codecName;
				// The label is right-padded with spaces to 42 characters. Longer labels are left
				// as they are.
				int space = 42 - codecName.length();
				if (space > 0) {
					for (int p = 0; p < space; p++) {
						codecName += " ";
					}
				}
				// No newline follows the padded label, so the first "Mimetype" entry continues on
				// the same line.
				s.append(codecName);
				String[] supportedTypes = mci.getSupportedTypes();
				for (int j = 0; j < supportedTypes.length; j++) {
					s.append("Mimetype : " + supportedTypes[j] + "\n");
				}
			}
		}
		s.append("=======================================\n");
		s.append("DEVICE INFO:\n");
		s.append(Build.MANUFACTURER + "\n");
		s.append(Build.MODEL + "\n");
		s.append(Build.BRAND  + "\n");
		s.append(Build.PRODUCT  + "\n");
		s.append(Build.TYPE  + "\n");
		s.append(Build.BOARD  + "\n");
		s.append(Build.BOOTLOADER  + "\n");
		s.append(Build.HARDWARE  + "\n");
		s.append(Build.ID  + "\n");
		s.append(Build.getRadioVersion()  + "\n");
		s.append("=======================================\n");
		PackageManager pm = c_activity.getPackageManager();
		// The installer name is compared exactly against the listed names. A null installer and
		// any unlisted installer get separate messages, and the unlisted name is printed.
		if (pm.getInstallerPackageName(apk_package) == null) {
			s.append("Not installed from Google Play store!\n");
		} else if (pm.getInstallerPackageName(apk_package).equals("com.google.android.feedback")) {
			s.append("Installed from Google Play store! [1]\n");
		} else if (pm.getInstallerPackageName(apk_package).equals("com.android.vending")) {
			s.append("Installed from Google Play store! [2]\n");
		} else if (pm.getInstallerPackageName(apk_package).equals("com.android.vending.licensing")) {
			s.append("Installed from Google Play store! [3]\n");
		} else if (pm.getInstallerPackageName(apk_package).equals("com.google.android.vending.licensing")) {
			s.append("Installed from Google Play store! [4]\n");
		} else {
			s.append("Installed from unknown source!\n");
			s.append("Found: " + pm.getInstallerPackageName(apk_package) + "\n");
		}
		s.append("=======================================\n");
		Log.d("CK47Debug", " \n \n" + s.toString() + " \n \n");
	}

	/**
	 * Returns true for an application id containing "custom". Otherwise it matches the installer
	 * of this app's own id against the listed names by substring, not by equality.
	 */
	public static boolean isInstalledFromStore(Context c_context) {
		if (BuildConfig.APPLICATION_ID.toLowerCase().contains("custom")) {
			return true;
		}

		PackageManager pm = c_context.getPackageManager();
		Log.d("Tools", "Package Installer:" + pm.getInstallerPackageName(BuildConfig.APPLICATION_ID));


		// A null installer means no installer was recorded, and this returns false before any
		// contains call can run on null.
		if (pm.getInstallerPackageName(BuildConfig.APPLICATION_ID) == null) {
			return false;
		} else if (pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("com.google.android.feedback")) {
			return true;
		} else if (pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("com.android.vending")){
			return true;
		} else if (pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("com.android.vending.licensing")) {
			return true;
		} else if (pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("com.google.android.vending.licensing")) {
			return true;
		} else if (pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("com.aurora.services")) {
			return true;
		} else if (pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("com.aurora.store")) {
			return true;
		} else if ((pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("aurora")) &&
				((pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("store") ||
						(pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("services"))))) {
			// Reached for installer names that contain one of the two listed words together with
			// "store" or "services".
			return true;
		} else if ((pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("google") ||
				(pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("android"))) &&
				((pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("vending") ||
						(pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("licensing")) ||
						(pm.getInstallerPackageName(BuildConfig.APPLICATION_ID).contains("feedback")))))
		{
			// Generic match: "google" or "android" together with "vending", "licensing" or
			// "feedback". It catches variants that the exact-substring checks above missed.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Set by createMediaStoreFile and read by markVideoComplete. It holds the column values of the
	 * last MediaStore row created.
	 */
	private static ContentValues pendingValues;
	/**
	 * Row Uri returned by the last MediaStore insert, or null if none was made or the insert
	 * returned null.
	 */
	private static Uri pendingUri;
	/**
	 * Reset to null at the start of each openDocumentFileDescriptor call and set there on success.
	 */
	private static c.j.a.a pendingDocument = null;

	public static void markVideoCompleteIfNeeded(Context context) {
		// Below Android Q this returns without touching the pending state.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { return; }
		markVideoComplete(context);
	}

	/**
	 * Clears IS_PENDING on the last row created by createMediaStoreFile. It does nothing unless
	 * both pending fields are set and the device runs Q or later.
	 */
	public static void markVideoComplete(Context context) {
		if ((pendingUri != null && pendingValues != null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			final ContentResolver resolver = context.getContentResolver();
			// The stored values are reused, so the update also rewrites title, name, path and
			// volume along with the flag. The fields are not cleared afterwards, and a second call
			// updates the same row again.
			pendingValues.put(MediaStore.Images.Media.IS_PENDING, 0);
			resolver.update(pendingUri, pendingValues, null, null);
		}
	}

	/**
	 * Writes text as default-charset bytes to s_folder/s_filename, replacing any existing file.
	 * Null or empty text writes nothing and leaves an old file in place.
	 */
	public static void writeTextFile(Context c_context, String s_text,String s_folder, String s_filename) {
		try {
			if (s_text != null) {
				if (!s_text.isEmpty()) {
					File out = new File(s_folder, s_filename);
					// Deleting first means that a later write failure leaves no file at all, not
					// the old one.
					if (out.exists()) {
						out.delete();
					}
					try (FileOutputStream fos = new FileOutputStream(out)) {
						fos.write(s_text.getBytes());
						fos.flush();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds tonemap XML from three point lists and three interleaved x,y component arrays. It
	 * returns null when any of the first three entries in either input is null or empty.
	 */
	public static String buildTonemapXml(String c_name, String c_desc, String c_author, boolean isOneLut, float[][] component_array, ArrayList<ArrayList<PointF>> points_array) {
		int x, y;

		if ((component_array == null) ||
				(component_array.length == 0) ||
				(component_array[0] == null) ||
				(component_array[0].length == 0) ||
				(component_array[1] == null) ||
				(component_array[1].length == 0) ||
				(component_array[2] == null) ||
				(component_array[2].length == 0) ||
				(points_array == null) ||
				(points_array.size() == 0) ||
		        (points_array.get(0) == null) ||
		        (points_array.get(0).size() == 0) ||
				(points_array.get(1) == null) ||
				(points_array.get(1).size() == 0) ||
				(points_array.get(2) == null) ||
				(points_array.get(2).size() == 0)) {
			return null;
		}

		String ret;
		StringBuilder data = new StringBuilder();;
		String stonemap_author;
		String stonemap_date;
		String stonemapTime = "";
		boolean stonemap_one_mode = true;
		int component_width = 256;
		int component_length = 3;
		float point_width = 0.0f;
		float point_height = 0.0f;

		Date curDate = new Date();
		SimpleDateFormat format = new SimpleDateFormat();
		format.applyPattern("yyyy/MM/dd");
		stonemap_date = format.format(curDate);
		format.applyPattern("HH:mm:ss z Z");
		stonemapTime = format.format(curDate);

		data.append("<tonemap>\n");
		data.append("    <author>" + c_author + "</author>\n");
		// ".v4.tm" is removed from the name wherever it appears, not only at the end.
		data.append("    <name>" + c_name.replace(".v4.tm","") + "</name>\n");
		data.append("    <description>" + c_desc + "</description>\n");
		data.append("    <date>" + stonemap_date + "</date>\n");
		data.append("    <time>" + stonemapTime + "</time>\n");
		component_width = points_array.get(0).size();
		component_length = component_array.length;

		// In single-LUT mode only the first point list and the first component array are written.
		// Otherwise all three point lists and every component array are written.
		if (isOneLut) {
			stonemap_one_mode = true;
			component_width = 1;
			component_length = 1;
		} else {
			stonemap_one_mode = false;
		}

		data.append("    <single>" + (stonemap_one_mode ? "true" : "false") + "</single>\n");

		// POINTS, LUMINANCE LUT
		data.append("    " + "<point>\n");
		// Each point becomes an item whose text carries an "x:" or "y:" prefix before the float
		// value.
		for (x = 0; x < points_array.get(0).size(); x++) {
			data.append("    " + "    " + "<item>\n");
			point_width = points_array.get(0).get(x).x;
			point_height = points_array.get(0).get(x).y;
			data.append("            <x>x:" + point_width + "</x>\n");
			data.append("            <y>y:" + point_height + "</y>\n");
			data.append("    " + "    " + "</item>\n");
		}
		data.append("    " + "</point>\n");

		if (!isOneLut) {
			// POINTS, NON LUMINANCE LUT
			data.append("    " + "<point>\n");
			for (x = 0; x < points_array.get(1).size(); x++) {
				data.append("    " + "    " + "<item>\n");
				point_width = points_array.get(1).get(x).x;
				point_height = points_array.get(1).get(x).y;
				data.append("            <x>x:" + point_width + "</x>\n");
				data.append("            <y>y:" + point_height + "</y>\n");
				data.append("    " + "    " + "</item>\n");
			}
			data.append("    " + "</point>\n");

			// POINTS, NON LUMINANCE LUT
			data.append("    " + "<point>\n");
			for (x = 0; x < points_array.get(2).size(); x++) {
				data.append("    " + "    " + "<item>\n");
				point_width = points_array.get(2).get(x).x;
				point_height = points_array.get(2).get(x).y;
				data.append("            <x>x:" + point_width + "</x>\n");
				data.append("            <y>y:" + point_height + "</y>\n");
				data.append("    " + "    " + "</item>\n");
			}
			data.append("    " + "</point>\n");
		}

		for (x = 0; x < component_width; x++) {
		}

		// COMPONENTS
		for (y = 0; y < component_length; y++) {
			data.append("    " + "<component>\n");
			// Each array holds pairs in the form x0,y0,x1,y1,…. For example, [0,0,1,1] gives two
			// items, and an odd trailing element is ignored by the halved bound.
			for (x = 0; x < component_array[y].length / 2; x++) {
				data.append("    " + "    " + "<item>\n");
				data.append("            <x>x:" + component_array[y][x*2] + "</x>\n");
				data.append("            <y>y:" + component_array[y][x*2 + 1] + "</y>\n");
				data.append("    " + "    " + "</item>\n");
			}
			data.append("    " + "</component>\n");
		}

		data.append("</tonemap>\n");

		ret = data.toString();

		return ret;
	}

	/**
	 * Mirrors getStorageTotalSpace but reports free bytes. It uses the same index meaning and the
	 * same path filter for index 2, and falls back to primary storage.
	 */
	public static long getStorageFreeSpace(Context context, int storage) {
		long freeSpace = Environment.getExternalStorageDirectory().getFreeSpace();

		switch (storage) {
			case 0: {
				freeSpace = Environment.getExternalStorageDirectory().getFreeSpace();
			} break;
			case 1: {
				freeSpace = getExternalFreeSpace();
			} break;
			case 2: {
				File fs[] = ContextCompat.getExternalFilesDirs(context, null);
				if ((fs != null) && (fs.length > 0)) {
					for (int x = 0; x < fs.length; x++) {
						if (fs[x] != null && !fs[x].getAbsolutePath().toLowerCase().contains("emulated") &&
								!fs[x].getAbsolutePath().toLowerCase().contains("internal") &&
								!fs[x].getAbsolutePath().toLowerCase().contains("primary") &&
								!fs[x].getAbsolutePath().toLowerCase().contains("sdcard") &&
								!fs[x].getAbsolutePath().toLowerCase().contains("user")) {
							return fs[x].getFreeSpace();
						}
					}
				}
			} break;
		}
		return freeSpace;
	}

	/**
	 * Writes one curve as three identical components, with a header of uppercased name and
	 * description, local date, local time, author, component count and point count. curve_array
	 * holds interleaved x,y pairs.
	 */
	public static String buildCurveTonemapXml(Context c_context, float[] curve_array, String c_name, String c_desc) {
		int z, x;
		String ret;
		StringBuilder data = new StringBuilder();;
		String date = "Unknown";
		String time = "Unknown";
		// Separator code 1 falls through to "/" in formatDateString, and the order follows the
		// device's date format setting.
		date = formatDateString(c_context, getYear(), getMonth(), getDayOfMonth(), 1);
		int h = getHour(false);
		int m = getMinute();
		int s = getSecond();

		time = "";
		// Each field is padded to two digits. For example, 9:05:07 becomes "09:05:07".
		if (h < 10) {
			time += "0";
		}
		time += h + ":";
		if (m < 10) {
			time += "0";
		}
		time += m + ":";
		if (s < 10) {
			time += "0";
		}
		time += s;

		float x_value = 0;
		float y_value = 0;

		data.append("<tonemap>\n");
		if (c_name != null && !c_name.isEmpty()) {
			data.append("    <name>" + c_name.toUpperCase() + "</name>\n");
		}
		if (c_desc != null && !c_desc.isEmpty()) {
			data.append("    <description>" + c_desc.toUpperCase() + "</description>\n");
		}
		data.append("    <date>" + date + "</date>\n");
		data.append("    <time>" + time + "</time>\n");
		data.append("    " + "<author>" + "CK47 Pro" + "</author>\n");
		data.append("    " + "<components>" + 3 + "</components>\n");
		// The length is the number of pairs, using the same halved bound as the loop below.
		data.append("    <length>" + (curve_array.length / 2) + "</length>\n");

		for (z = 0; z < 3; z++) {
			data.append("    " + "<component>\n");
			for (x = 0; x < curve_array.length / 2; x++) {
				x_value = curve_array[x*2];
				y_value = curve_array[x*2 + 1];
				// The pattern always gives fifteen decimal places, so 0.5 prints as
				// 0.500000000000000. Digits and the decimal mark follow the default locale's
				// symbols.
				DecimalFormat twoDForm = new DecimalFormat("0.000000000000000");
				data.append("    " + "    " + "<item>\n");
				data.append("            <x>x:" + twoDForm.format(x_value) + "</x>\n");
				data.append("            <y>y:" + twoDForm.format(y_value) + "</y>\n");
				data.append("    " + "    " + "</item>\n");
			}
			data.append("    " + "</component>\n");
		}

		data.append("</tonemap>\n");

		ret = data.toString();

		return ret;
	}

	/**
	 * Calendar.DATE is the day of the month, 1 to 31, in the default zone.
	 */
	public static int getDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		int currentDay = calendar.get(Calendar.DATE);

		return currentDay;
	}

	/**
	 * With c_format true, the value is converted to a 12-hour clock: 0 becomes 12, 13 becomes 1,
	 * and 12 stays 12. Otherwise it returns 0 to 23.
	 */
	public static int getHour(boolean c_format) {
		int hour = 0;
		Calendar calander = Calendar.getInstance();
		hour = calander.get(Calendar.HOUR_OF_DAY);
		if (c_format == true) {
			if (hour > 12) {
				hour -= 12;
			}
			if (hour < 1) {
				hour = 12;
			}
		}
		return hour;
	}

	public static int getMinute() {
		int minutes = 0;
		Calendar calander = Calendar.getInstance();
		minutes = calander.get(Calendar.MINUTE);
		return minutes;
	}

	public static int getMonth() {
		int month = 0;
		Calendar cal = Calendar.getInstance();
		month = cal.get(Calendar.MONTH);
		// Calendar months are zero-based, so adding one gives 1 for January through 12 for
		// December.
		return month + 1;
	}

	public static int getSecond() {
		int seconds = 0;
		Calendar calander = Calendar.getInstance();
		seconds = calander.get(Calendar.SECOND);
		return seconds;
	}

	/**
	 * The year is formatted as text and parsed back, so the initial value is always overwritten.
	 */
	public static int getYear() {
		int year = 2021;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		String formattedDate = df.format(c.getTime());
		year = Integer.valueOf(formattedDate);
		return year;
	}

	/**
	 * Walks four levels up from the first app-specific external files directory. For example,
	 * /storage/emulated/0/Android/data/<pkg>/files climbs through <pkg>, data and Android to
	 * /storage/emulated/0.
	 */
	public static File getAppRootDir(Context c_context ) {
		File[] fs = ContextCompat.getExternalFilesDirs(c_context, null);
		// Index 0 of getExternalFilesDirs is the primary external volume.
		File dirs = fs[0];
		File dirs_parent = dirs.getParentFile();
		dirs_parent = dirs_parent.getParentFile();
		dirs_parent = dirs_parent.getParentFile();
		dirs_parent = dirs_parent.getParentFile();
		return dirs_parent;
	}

	public static String getAppRootPath(Context c_context ) {
		File f = getAppRootDir(c_context);
		return f.getAbsolutePath();
	}


	// Joins year, month and day in the order of the user's date format setting.
	public static String formatDateString(Context c_context, int year, int month, int day, int separator) {
		// A null context throws InvalidParameterException before any formatting.
		if (c_context == null) {
			throw new InvalidParameterException("c_context == null");
		}

		String r = null;
		String z = "";
		String sep = "";

		// Day and month below 10 get a leading zero; the year is printed as given.
		if (day < 10) {
			z = "0";
		} else {
			z = "";
		}

		// Codes 2, 3 and 4 select "-", "." and "_". Every other code, including 1, selects "/".
		switch (separator) {
			case 2: {
				sep = "-";
			} break;
			case 3: {
				sep = ".";
			} break;
			case 4: {
				sep = "_";
			} break;
			default: {
				sep = "/";
			} break;
		}

		String d = "";

		if (month < 10) {
			d = "0";
		} else {
			d = "";
		}

		// Returns null when any of day, month or year is zero or negative.
		if ((day > 0) && (month > 0) && (year > 0)) {
			char[] dateFormat = DateFormat.getDateFormatOrder(c_context);
			String joined = "";
			int x = 0;
			for (char c_char : dateFormat) {
				if (c_char == 'd') {
					joined += z + String.valueOf(day);
					// The counter adds a separator only after the first two fields, so there is
					// none at the end. With order M,d,y, month 3 and day 5 produce "03/05/"
					// followed by the year.
					if (x < 2) {
						x++;
						joined += sep;
					}
				} else if (c_char == 'M') {
					joined += d + String.valueOf(month);
					if (x < 2) {
						x++;
						joined += sep;
					}
				} else if (c_char == 'y') {
					joined += String.valueOf(year);
					if (x < 2) {
						x++;
						joined += sep;
					}
				}
			}
			r = joined;
		}
		return r;
	}

	/**
	 * Maps an API level to a readable name. Levels below Ice Cream Sandwich get a fixed message,
	 * and levels without a case get a message that includes the number.
	 */
	public static String getAndroidVersionName(int sdk_version) {
		if (sdk_version < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return "OS is too old!";
		}
		String android_version = "";
		switch (sdk_version) {
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH : {
				android_version = "Ice Cream Sandwich / Android 4.0.0+";
			} break;
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 : {
				android_version = "Ice Cream Sandwich MR1 / Android 4.0.3+";
			} break;
			case Build.VERSION_CODES.JELLY_BEAN : {
				android_version = "Jelly Bean / Android 4.1.0+";
			} break;
			case Build.VERSION_CODES.JELLY_BEAN_MR1 : {
				android_version = "Jelly Bean MR1 / Android 4.2.0+";
			} break;
			case Build.VERSION_CODES.JELLY_BEAN_MR2 : {
				android_version = "Jelly Bean MR2 / Android 4.3.0+";
			} break;
			case Build.VERSION_CODES.KITKAT : {
				android_version = "KitKat / Android 4.4.0+";
			} break;
			case Build.VERSION_CODES.KITKAT_WATCH : {
				android_version = "KitKat Watch / Android 4.4.0W+";
			} break;
			case Build.VERSION_CODES.LOLLIPOP : {
				android_version = "Lollipop / Android 5.0.0+";
			} break;
			case Build.VERSION_CODES.LOLLIPOP_MR1 : {
				android_version = "Lollipop / Android 5.1.0+";
			} break;
			case Build.VERSION_CODES.M : {
				android_version = "Marshmallow / Android 6.0.0+";
			} break;
			case Build.VERSION_CODES.N : {
				android_version = "Nougat / Android 7.0.0+";
			} break;
			case Build.VERSION_CODES.N_MR1 : {
				android_version = "Nougat MR1 / Android 7.1.0+";
			} break;
			case Build.VERSION_CODES.O : {
				android_version = "Oreo / Android 8.0.0+";
			} break;
			case Build.VERSION_CODES.O_MR1 : {
				android_version = "Oreo MR1 / Android 8.1.0+";
			} break;
			case Build.VERSION_CODES.P : {
				android_version = "Pie / Android 9.0.0";
			} break;
			// Levels 29 to 31 are matched by number, not by named constant.
			case 29 : {
				android_version = "Q / Android 10.0.0";
			} break;
			case 30 : {
				android_version = "R / Android 11.0.0";
			} break;
			case 31 : {
				android_version = "S / Android 12.0.0";
			} break;
			default : {
				android_version = "OS is unknown! [API:" + sdk_version + "]";
			} break;
		}
		return android_version;
	}

	/**
	 * Returns the version code of the named package as text. Pie and later read the long code
	 * through PackageInfoCompat, and earlier levels read the int field. An unknown package returns
	 * null.
	 */
	public static String getAppVersion(Context context, String package_name) {
		PackageInfo info;
		long version_number;
		try {
			info = context.getPackageManager().getPackageInfo(package_name, 0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				version_number = PackageInfoCompat.getLongVersionCode(info);
			} else {
				version_number = info.versionCode;
			}
			return String.valueOf(version_number);
		} catch (PackageManager.NameNotFoundException e1) {
			return null;
		}
	}

	/**
	 * Rebuilds the stored document-tree Uri from its scheme, authority and encoded path. Any
	 * exception is printed and gives null.
	 */
	public static Uri buildUriFromParts(Context c_context, VideoSettings settings) {
		Uri result = null;

		try {
			String uri_scheme = settings.getTreeUriScheme();
			String uri_authority = settings.getTreeUriAuthority();
			String uri_path = settings.getTreeUriEncodedPath();

			// encodedPath keeps the stored path exactly as it is, so it must already be
			// percent-encoded.
			result = new Uri.Builder().scheme(uri_scheme).authority(uri_authority).encodedPath(uri_path).build();

		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Multiplies by the display density. For example, 16 dp at density 2.75 gives 44 px. A null
	 * context throws IllegalArgumentException.
	 */
	public static float dpToPx(Context c_context, float c_dp) {
		if (c_context == null) {
			throw new IllegalArgumentException("context == null");
		}
		float density = c_context.getResources().getDisplayMetrics().density;
		return c_dp * density;
	}

	/**
	 * Inserts a pending MP4 row into the video collection of the given volume, stores the values
	 * and the row Uri in the static pending fields, and opens the row for writing. Callers must
	 * later call markVideoComplete so that the row stops being pending.
	 */
	public static ParcelFileDescriptor createMediaStoreFile(Context context, String volume, String directory, String filename) {
		final ContentResolver resolver = context.getContentResolver();

		// Volume names are only logged here for inspection; they do not affect the insert.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Log.d("NAMETAG", "===================");
			Set<String> volnames = MediaStore.getExternalVolumeNames(context);
			Log.d("NAMETAG", "EXTERNAL_PRIMARY " + MediaStore.VOLUME_EXTERNAL_PRIMARY);
			Log.d("NAMETAG", "EXTERNAL " + MediaStore.VOLUME_EXTERNAL);
			for (String v : volnames) {
				Log.d("NAMETAG", "VOLUMENAME " + v);
			}
			Log.d("NAMETAG", "===================");
		}

		// Create a new Media file record.
		pendingValues = new ContentValues();
		// Starting a new recording replaces the values kept for the previous one.
		pendingValues.put(MediaStore.Images.Media.TITLE, filename);
		pendingValues.put(MediaStore.Video.Media.DISPLAY_NAME, filename);
		pendingValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		// The file lands under the Movies directory. For example, directory "Clips" gives
		// "Movies/Clips".
		pendingValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + directory);
		pendingValues.put(MediaStore.Video.Media.VOLUME_NAME, volume);
		// IS_PENDING 1 keeps the item out of other apps' MediaStore queries until
		// markVideoComplete sets it to 0.
		pendingValues.put(MediaStore.Video.Media.IS_PENDING, 1);

		Uri collectionUri = MediaStore.Video.Media.getContentUri(volume);
		// pendingUri is replaced before opening, so markVideoComplete always targets the latest
		// insert.
		pendingUri = resolver.insert(collectionUri, pendingValues);
		ParcelFileDescriptor pfd;

		try {
			pfd = resolver.openFileDescriptor(pendingUri, "w");
		} catch (Exception e) {
			e.printStackTrace();
			// If opening fails, the row just inserted is deleted so that no empty pending entry is
			// left, and null is returned.
			resolver.delete(pendingUri, null, null);
			return null;
		}


		return pfd;

	}

	/**
	 * Creates an MP4 in the user-picked document tree stored in settings and opens it for writing.
	 * It returns null when the tree has no persisted grant or when any step throws.
	 */
	public static ParcelFileDescriptor openDocumentFileDescriptor(Context c_context, VideoSettings settings, String c_filename) {
		// Clearing first ensures that a failed call leaves no earlier document in the field.
		pendingDocument = null;
		ContentResolver resolver = c_context.getContentResolver();

		String uri_scheme = settings.getTreeUriScheme();
		String uri_authority = settings.getTreeUriAuthority();
		String uri_path = settings.getTreeUriEncodedPath();

		Uri pickerInitialUri = new Uri.Builder().scheme(uri_scheme).authority(uri_authority).encodedPath(uri_path).build();

		// Only a tree the user has granted persisted access to is used.
		try {
			List<UriPermission> perms = c_context.getContentResolver().getPersistedUriPermissions();
			if ((perms != null) && (perms.size() != 0)) {
				boolean foundit = false;
				for (UriPermission pr : perms) {
					// The rebuilt Uri must equal a persisted grant's Uri exactly. An empty grant
					// list also gives null.
					if (pr.getUri().equals(pickerInitialUri)) {
						foundit = true;
					}
				}
				if (!foundit) {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		c.j.a.a file;
		try {
			// pendingDocument is set only after every call in this block succeeds.
			c.j.a.a dir = c.j.a.a.e(c_context, pickerInitialUri);
			dir.a("video/mp4", c_filename);
			pendingDocument = dir.d(c_filename);
			file = pendingDocument;
		} catch (Exception ex) {
			// On failure, pendingDocument.b() runs only when the field is non-null and
			// pendingDocument.c() returns true.
			if ((pendingDocument != null) && (pendingDocument.c())) {
				pendingDocument.b();
			}
			ex.printStackTrace();
			return null;
		}
		try {
			Uri uri = file.g();
			// Mode "w" opens the created document for writing and returns the descriptor to the
			// caller, who owns closing it.
			return resolver.openFileDescriptor(uri, "w");
		} catch (Exception ex) {
			if ((pendingDocument != null) && (pendingDocument.c())) {
				pendingDocument.b();
			}
			ex.printStackTrace();
			return null;
		}
	}


	/**
	 * Returns the per-app memory class from ActivityManager, in megabytes. A null context throws
	 * InvalidParameterException.
	 */
	public static int getHeapSizeMb(Context c) {
		if(c == null) {
			throw new InvalidParameterException("c_context == null");
		}

		ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = am.getMemoryClass();
		return memClass;
	}

}
