/*
 * Collects static helpers for a video recording app: device and chipset detection from Build
 * fields, date, time and size formatting, a logcat diagnostic report, tonemap XML text, storage
 * space checks, and opening output video files through MediaStore or a user-chosen document tree.
 * The MediaStore save path shares static state: getSavePathDescriptorAPI29 or
 * getSavePathDescriptorAPI28 stores the inserted row's Uri and values in mediaUri and cv, and
 * closeMediaUri later reuses them to clear the pending flag, so a save call must come before the
 * close. Helpers that take VideoRecorderSettings rebuild the tree Uri from its scheme, authority
 * and encoded path, either directly or through isPrimary and isSecondary.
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
import androidx.documentfile.provider.DocumentFile;

import com.norrodor.Toasted.Toasted;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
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

public class Tools {

    /**
     * Log tag for the audio sample rate probe, the free space check and the installer check.
     */
    private static final String TAG = "Tools";

    /**
     * Each manufacturer test lowercases Build.MANUFACTURER and looks for a substring, so a match
     * anywhere in the name counts and more than one test can be true for the same device.
     */
    public static boolean isSamsung() {
        return Build.MANUFACTURER.toLowerCase().contains("samsung");
    }

    /**
     * True only when the same manufacturer test as isSamsung matches and Build.MODEL contains one
     * of the listed model substrings; the first substring is also accepted in Build.DEVICE. Every
     * comparison is made on lowercased values.
     */
    public static boolean isSamsungExclude() {
        boolean isSamsungExclude = false;
        if(Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            if(Build.MODEL.toLowerCase().contains("sm-g780") || Build.DEVICE.toLowerCase().contains("sm-g780")) {
                isSamsungExclude = true;
            } else if(Build.MODEL.toLowerCase().contains("sm-g781")) {
                isSamsungExclude = true;
            } else if(Build.MODEL.toLowerCase().contains("sm-g991")) {
                isSamsungExclude = true;
            } else if(Build.MODEL.toLowerCase().contains("sm-g996")) {
                isSamsungExclude = true;
            } else if(Build.MODEL.toLowerCase().contains("sm-g998")) {
                isSamsungExclude = true;
            }
        }
        return isSamsungExclude;
    }

    public static boolean isGoogle() {
        return Build.MANUFACTURER.toLowerCase().contains("google");
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER.toLowerCase().contains("huawei");
    }

    public static boolean isLG() {
        return Build.MANUFACTURER.toLowerCase().contains("lg");
    }

    public static boolean isHTC() {
        return Build.MANUFACTURER.toLowerCase().contains("htc");
    }

    public static boolean isXiaomi() {
        return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
    }

    public static boolean isSony() {
        return Build.MANUFACTURER.toLowerCase().contains("sony");
    }

    public static boolean isAlcatel() {
        return Build.MANUFACTURER.toLowerCase().contains("alcatel");
    }

    public static boolean isMotorola() {
        return Build.MANUFACTURER.toLowerCase().contains("motorola");
    }

    public static boolean isOppo() {
        return Build.MANUFACTURER.toLowerCase().contains("oppo");
    }

    public static boolean isVivo() {
        return Build.MANUFACTURER.toLowerCase().contains("vivo");
    }

    public static boolean isLenovo() {
        return Build.MANUFACTURER.toLowerCase().contains("lenovo");
    }

    public static boolean isAsus() {
        return Build.MANUFACTURER.toLowerCase().contains("asus");
    }

    public static boolean isAmlogic() {
        return Build.MANUFACTURER.toLowerCase().contains("amlogic");
    }

    public static boolean isTecno() {
        return Build.MANUFACTURER.toLowerCase().contains("tecno");
    }

    public static boolean isAmazon() {
        return Build.MANUFACTURER.toLowerCase().contains("amazon");
    }

    public static boolean isOnePlus() {
        return Build.MANUFACTURER.toLowerCase().contains("oneplus");
    }

    public static boolean isZTE() {
        return Build.MANUFACTURER.toLowerCase().contains("zte");
    }

    public static boolean isInfinix() {
        return Build.MANUFACTURER.toLowerCase().contains("infinix");
    }

    public static boolean isItel() {
        return Build.MANUFACTURER.toLowerCase().contains("itel");
    }

    public static boolean isHmdGlobal() {
        return Build.MANUFACTURER.toLowerCase().contains("hmd");
    }

    public static boolean isHonor() {
        return Build.MANUFACTURER.toLowerCase().contains("honor");
    }

    public static boolean isMeizu() {
        return Build.MANUFACTURER.toLowerCase().contains("meizu");
    }

    public static boolean isNokia() {
        return Build.MANUFACTURER.toLowerCase().contains("nokia");
    }

    public static boolean isBlu() {
        return Build.MANUFACTURER.toLowerCase().contains("blue");
    }

    public static boolean isAcer() {
        return Build.MANUFACTURER.toLowerCase().contains("acer");
    }

    public static boolean isVodafone() {
        return Build.MANUFACTURER.toLowerCase().contains("vodafone");
    }

    public static boolean isCat() {
        return Build.MANUFACTURER.toLowerCase().contains("cat");
    }

    public static boolean isPanasonic() {
        return Build.MANUFACTURER.toLowerCase().contains("panasonic");
    }

    /**
     * The chipset tests read Build.HARDWARE rather than the manufacturer, again as a lowercase
     * substring match.
     */
    public static boolean isKirin() {
        return Build.HARDWARE.toLowerCase().contains("kirin");
    }

    public static boolean isMediatek() {
        return Build.HARDWARE.toLowerCase().contains("mediatek");
    }

    public static boolean isHelio() {
        return Build.HARDWARE.toLowerCase().contains("helio");
    }

    public static boolean isTegra() {
        return Build.HARDWARE.toLowerCase().contains("tegra");
    }

    public static boolean isExynos() {
        return Build.HARDWARE.toLowerCase().contains("exynos");
    }

    public static boolean isSnapdragon() {
        return Build.HARDWARE.toLowerCase().contains("snapdragon");
    }

    public static boolean isQualcom() {
        return Build.HARDWARE.toLowerCase().contains("qcom");
    }

    /**
     * Reads a whole asset as text, either from assetFolder or, when assetFolder is null, from the
     * asset root.
     */
    public static String readAsset(Context context, String assetFolder, String assetFile) {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        AssetManager assetManager = context.getAssets();
        String lineOfText = "";
        // One trailing slash is dropped so that joining with '/' below gives a single separator:
        // folder 'tonemaps/' with file 'a.tm' opens 'tonemaps/a.tm'.
        if(assetFolder != null && assetFolder.endsWith("/"))
            assetFolder = assetFolder.substring(0, assetFolder.length() - 1);
        try {
            if(assetFolder != null) {
                inputStream = assetManager.open(assetFolder + "/" + assetFile);
            } else {
                inputStream = assetManager.open(assetFile);
            }
            bufferedReader = new BufferedReader( new InputStreamReader(inputStream));

            lineOfText = "";
            String lineOfText_temp;
            // readLine strips the original line endings, so a newline is appended after every line
            // and a non-empty asset always ends in one.
            while (( lineOfText_temp = bufferedReader.readLine()) != null ) {
                lineOfText += lineOfText_temp;
                lineOfText += "\n";
            }
        } catch( Exception exception ) {
            exception.printStackTrace();
        } finally {
            if(inputStream != null) try { inputStream.close(); } catch (IOException ignore) {}
            if(bufferedReader != null) try { bufferedReader.close(); } catch (IOException ignore) {}
        }
        return lineOfText;
    }

    /**
     * Returns the installed version code of packageName as a decimal string, or null when the
     * package is not found.
     */
    public static String getPackageVersionCode(Context context, String packageName) {
        String versioncode = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // From API 28 the long version code is read through PackageInfoCompat; older releases
            // only have the int versionCode field.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versioncode = String.valueOf(PackageInfoCompat.getLongVersionCode(pi));
            } else {
                versioncode = String.valueOf(pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            versioncode = null;
        }
        return versioncode;
    }

    /**
     * Per-app heap limit in megabytes from ActivityManager.getMemoryClass; bootstatus prints it
     * with an MB suffix. A null context throws at once.
     */
    public static int getVMHeapSize(Context c_context) {
        if(c_context == null)
            throw new InvalidParameterException("c_context == null");
        ActivityManager activityManager = (ActivityManager) c_context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getMemoryClass();
    }

    /**
     * Maps an API level to a readable release name for the boot report: levels below 14 give a
     * too-old message, 14 through 31 have fixed names, and any higher level gives an unknown
     * message carrying the number, so 33 yields 'OS is unknown! [API:33]'.
     */
    public static String getOSName(int os) {
        if(os < 14)
            return "OS is too old!";
        String osString;
        switch(os) {
            case 14:
                osString = "Ice Cream Sandwich / Android 4.0.0+";
                break;
            case 15:
                osString = "Ice Cream Sandwich MR1 / Android 4.0.3+";
                break;
            case 16:
                osString = "Jelly Bean / Android 4.1.0+";
                break;
            case 17:
                osString = "Jelly Bean MR1 / Android 4.2.0+";
                break;
            case 18:
                osString = "Jelly Bean MR2 / Android 4.3.0+";
                break;
            case 19:
                osString = "KitKat / Android 4.4.0+";
                break;
            case 20:
                osString = "KitKat Watch / Android 4.4.0W+";
                break;
            case 21:
                osString = "Lollipop / Android 5.0.0+";
                break;
            case 22:
                osString = "Lollipop / Android 5.1.0+";
                break;
            case 23:
                osString = "Marshmallow / Android 6.0.0+";
                break;
            case 24:
                osString = "Nougat / Android 7.0.0+";
                break;
            case 25:
                osString = "Nougat MR1 / Android 7.1.0+";
                break;
            case 26:
                osString = "Oreo / Android 8.0.0+";
                break;
            case 27:
                osString = "Oreo MR1 / Android 8.1.0+";
                break;
            case 28:
                osString = "Pie / Android 9.0.0";
                break;
            case 29:
                osString = "Q / Android 10.0.0";
                break;
            case 30:
                osString = "R / Android 11.0.0";
                break;
            case 31:
                osString = "S / Android 12.0.0";
                break;
            default:
                osString = "OS is unknown!" + " [API:" + os + "]";
                break;
        }
        return osString;
    }

    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE);
    }

    /**
     * Calendar.MONTH counts from 0, so one is added: the twelfth month comes back as 11 + 1 = 12.
     */
    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Formats the current time with the pattern yyyy and parses the text back, giving the
     * four-digit year as an int.
     */
    public static int getCurrentYear() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        return Integer.valueOf(dateFormat.format(Calendar.getInstance().getTime()));
    }

    /**
     * With am_pm set, 24-hour values fold into 1 to 12: 13 becomes 1, 0 becomes 12, and 12 stays
     * 12. Without it the raw 0 to 23 value is returned.
     */
    public static int getCurrentHour(boolean am_pm) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if(am_pm) {
            if(hour > 12)
                hour -= 12;
            if(hour < 1)
                hour = 12;
        }
        return hour;
    }

    public static int getCurrentMinute() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }

    public static int getCurrentSecond() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.SECOND);
    }

    /**
     * Epoch milliseconds as text; canUseExternal appends it to its probe file name so each probe
     * is unique.
     */
    public static String getCurrentMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Get formated date string
     *
     * format selects the separator:
     * 2 = '-'
     * 3 = '.'
     * 4 = '_'
     * any other value = '/'
     *
     * Uses Android Locale to determine the default order to display the date
     *
     *
     * @param c_context
     * @param year
     * @param month
     * @param day
     * @param format
     * @return string, or null if year, month or day is not positive
     */
    public static String getFormatedDateString(Context c_context, int year, int month, int day, int format) {
        String datestring = null;
        if(c_context == null)
            throw new InvalidParameterException("c_context == null");

        String separator = "/";
        switch(format) {
            case 2:
                separator = "-";
                break;
            case 3:
                separator = ".";
                break;
            case 4:
                separator = "_";
                break;
            default:
                separator = "/";
                break;
        }

        // Single-digit month and day get a leading zero; the year is written as given, without
        // padding.
        String pad_month = "";
        String pad_day = "";

        if(day < 10)
            pad_day = "0";
        if(month < 10)
            pad_month = "0";

        if(day > 0 && month > 0 && year > 0) {
            datestring = "";
            // getDateFormatOrder gives the locale's field order as the chars 'y', 'M' and 'd', and
            // each field is appended in that order; any other char is ignored.
            char[] dateformat = DateFormat.getDateFormatOrder(c_context);
            // i counts separators written so far; capping it at 2 puts a separator after the first
            // two fields but not after the last. Example: order d, M, y with format 3, day 5,
            // month 3 and year Y gives '05.03.Y'.
            int i = 0;
            for(char ch : dateformat) {
                switch(ch) {
                    case 'y':
                        datestring += String.valueOf(year);
                        if(i < 2) {
                            i++;
                            datestring += separator;
                        }
                        break;
                    case 'M':
                        datestring += pad_month + String.valueOf(month);
                        if(i < 2) {
                            i++;
                            datestring += separator;
                        }
                        break;
                    case 'd':
                        datestring += pad_day + String.valueOf(day);
                        if(i < 2) {
                            i++;
                            datestring += separator;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return datestring;
    }

    /**
     * Applies an app language chosen by index: 1 gives 'en', 2 'fr', 3 'es'; 0 and any other index
     * change nothing.
     */
    public static void setLocale(Context context, int index) {
        String locale_code = null;
        switch(index) {
            case 0:
                locale_code = null;
                break;
            case 1:
                locale_code = "en";
                break;
            case 2:
                locale_code = "fr";
                break;
            case 3:
                locale_code = "es";
                break;
            default:
                locale_code = null;
                break;
        }
        if(locale_code != null) {
            Resources res = context.getResources();
            // Change locale settings in the app.
            Configuration conf = res.getConfiguration();
            Locale newLocale = new Locale(locale_code);
            // The configuration is only rewritten when the language differs, so repeated calls
            // with the same index do no work.
            if(!conf.locale.equals(newLocale)) {
                conf.setLocale(newLocale);
                res.updateConfiguration(conf, null); //second arg null means don't change
            }
        }
    }

    // ends up on logcat so we can paste from it the information
    public static void bootstatus(Activity activity, String packageName) {
        // Builds a multi-section text report of time zone, package version, OS, heap size, ABIs,
        // encoder codecs, device fields and installer, and writes it as one debug log entry under
        // the CK47Debug tag. A null activity throws before anything is read.
        if(activity == null)
            throw new InvalidParameterException("activity == null");
        StringBuilder builder = new StringBuilder();
        // Setting null makes the next TimeZone.getDefault read the zone from the system again, so
        // the report shows the device's zone even if the process default had been changed.
        TimeZone.setDefault(null);
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
        Date datetime = calendar.getTime();
        // H:m:s gives unpadded hour, minute and second, z the zone's short name and Z its RFC 822
        // offset such as +0100; the zone ID is appended after that text.
        SimpleDateFormat format = new SimpleDateFormat("H:m:s z Z", Locale.US);
        String timezone = format.format(datetime);
        timezone += " " + TimeZone.getDefault().getID();
        int vm_heapsize = getVMHeapSize(activity);
        int os_api = Build.VERSION.SDK_INT;
        String os_name = getOSName(os_api);
        String packageversion = getPackageVersionCode(activity, packageName);
        // Year, month and day come from separate calls and are joined below with '/' and no zero
        // padding.
        String date_year = String.valueOf(getCurrentYear());
        String date_month = String.valueOf(getCurrentMonth());
        String date_day = String.valueOf(getCurrentDay());

        // Either ABI list may be empty on a device; that case prints [NONE] instead of an indexed
        // list.
        String[] abi_32bit = Build.SUPPORTED_32_BIT_ABIS;
        String[] abi_64bit = Build.SUPPORTED_64_BIT_ABIS;

        builder.append("\n");
        builder.append("\n");
        builder.append("=======================================");
        builder.append("\n");
        builder.append(date_year + "/" + date_month + "/" + date_day);
        builder.append("\n");
        builder.append(timezone);
        builder.append("\n");
        builder.append("=======================================");
        builder.append("\n");
        builder.append("CK47 Pro");
        builder.append("\n");
        builder.append("2021.12");
        builder.append("\n");
        builder.append("=======================================");
        builder.append("\n");
        builder.append("PACKAGE: " + packageName);
        builder.append("\n");
        builder.append("VERSION: " + packageversion);
        builder.append("\n");
        builder.append("=======================================");
        builder.append("\n");
        builder.append("OS: " + os_name);
        builder.append("\n");
        builder.append("OS VERSION: " + Build.VERSION.RELEASE);
        builder.append("\n");
        builder.append("API VERSION: " + os_api);
        builder.append("\n");
        builder.append("=======================================");
        builder.append("\n");
        builder.append("VM HEAPSIZE: " + vm_heapsize + "MB");
        builder.append("\n");
        builder.append("=======================================");
        builder.append("\n");
        builder.append("ABI 32BIT: ");
        builder.append("\n");
        if(abi_32bit.length > 0) {
            for (int i = 0; i < abi_32bit.length; i++) {
                builder.append("[" + i + "] " + abi_32bit[i] + "\n");
            }
        } else {
            builder.append("[NONE]");
            builder.append("\n");
        }
        builder.append("=======================================");
        builder.append("\n");
        builder.append("ABI 64BIT: ");
        builder.append("\n");
        if(abi_64bit.length > 0) {
            for (int i = 0; i < abi_64bit.length; i++) {
                builder.append("[" + i + "] " + abi_64bit[i]);
                builder.append("\n");
            }
        } else {
            builder.append("[NONE]");
            builder.append("\n");
        }
        builder.append("=======================================");
        builder.append("\n");
        builder.append("CODEC ENCODER INFO:");
        builder.append("\n");

        // Only encoders are listed, and they are numbered from 1 among encoders rather than by
        // their index in the full codec list.
        int codecCount = MediaCodecList.getCodecCount();
        int codecNumber = 0;
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if(!codecInfo.isEncoder())
                continue;
            codecNumber += 1;
            String codecname = codecInfo.getName();
            // The kind label is chosen by substring in the lowercased name: any video keyword wins
            // first, then any audio keyword, else Unknown. The number gets a leading zero below
            // 10, so the third encoder with 'avc' in its name prints '[03] Video : ' followed by
            // the name.
            String codecprint = "[" +
                    (codecNumber < 10 ? "0" : "") + codecNumber  + "] " +
                    (codecname.toLowerCase().contains("avc") ||
                            codecname.toLowerCase().contains("h263") ||
                            codecname.toLowerCase().contains("h264") ||
                            codecname.toLowerCase().contains("hevc") ||
                            codecname.toLowerCase().contains("mpeg4") ||
                            codecname.toLowerCase().contains("vp8") ||
                            codecname.toLowerCase().contains("vp9") ? "Video" :
                            codecname.toLowerCase().contains("aac") ||
                                    codecname.toLowerCase().contains("amr") ||
                                    codecname.toLowerCase().contains("vorbis") ||
                                    codecname.toLowerCase().contains("opus") ||
                                    codecname.toLowerCase().contains("speex") ||
                                    codecname.toLowerCase().contains("pcm") ||
                                    codecname.toLowerCase().contains("flac") ? "Audio" : "Unknown") +
                    " : " + codecname;
            // Pads the line with spaces to 42 characters so the first mime type starts at a fixed
            // column; a line already 42 or longer is left as it is. Every mime type line ends in a
            // newline, so later types start on their own lines.
            int missing = 42 - codecprint.length();
            if(missing > 0) {
                for (int j = 0; j < missing; j++) {
                    codecprint += " ";
                }
            }
            builder.append(codecprint);
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                builder.append("Mimetype : " + types[j] + "");
                builder.append("\n");
            }
        }

        builder.append("=======================================");
        builder.append("\n");
        builder.append("DEVICE INFO:");
        builder.append("\n");
        builder.append(Build.MANUFACTURER);
        builder.append("\n");
        builder.append(Build.MODEL);
        builder.append("\n");
        builder.append(Build.BRAND);
        builder.append("\n");
        builder.append(Build.PRODUCT);
        builder.append("\n");
        builder.append(Build.TYPE);
        builder.append("\n");
        builder.append(Build.BOARD);
        builder.append("\n");
        builder.append(Build.BOOTLOADER);
        builder.append("\n");
        builder.append(Build.HARDWARE);
        builder.append("\n");
        builder.append(Build.ID);
        builder.append("\n");
        builder.append(Build.getRadioVersion());
        builder.append("\n");
        builder.append("=======================================");
        builder.append("\n");
        PackageManager pm = activity.getPackageManager();
        // Classifies the installer package name: null prints the not-installed-from-store line,
        // four known installer names print the store line numbered 1 to 4, and any other name
        // prints the unknown-source line followed by the name found.
        if(pm.getInstallerPackageName(packageName) == null) {
            builder.append("Not installed from Google Play store!\n");
        } else if(pm.getInstallerPackageName(packageName).equals("com.google.android.feedback")) {
            builder.append("Installed from Google Play store! [1]\n");
        } else if(pm.getInstallerPackageName(packageName).equals("com.android.vending")) {
            builder.append("Installed from Google Play store! [2]\n");
        } else if(pm.getInstallerPackageName(packageName).equals("com.android.vending.licensing")) {
            builder.append("Installed from Google Play store! [3]\n");
        } else if(pm.getInstallerPackageName(packageName).equals("com.google.android.vending.licensing")) {
            builder.append("Installed from Google Play store! [4]\n");
        } else {
            builder.append("Installed from unknown source!\n");
            builder.append("Found: " + pm.getInstallerPackageName(packageName) + "\n");
        }
        builder.append("=======================================");
        builder.append("\n");
        Log.d("CK47Debug", " \n \n" + builder.toString() + " \n \n");

    }

    /**
     * Builds tonemap XML text from interleaved x,y pairs and writes the same points as three
     * identical components. A 6-value array gives a length tag of 3 and three items per component;
     * an odd trailing value is dropped by the integer division.
     */
    public static String generateTonemapAsset(Context context, float[] tonemap, String name, String desc) {
        StringBuilder builder = new StringBuilder();
        // Format 1 selects the '/' separator in getFormatedDateString, with the fields in the
        // locale's order.
        String date = Tools.getFormatedDateString(context, Tools.getCurrentYear(), Tools.getCurrentMonth(), Tools.getCurrentDay(), 1);

        int hour = Tools.getCurrentHour(false);
        int minute = Tools.getCurrentMinute();
        int second = Tools.getCurrentSecond();

        // Each time part gets a leading zero below 10, so 9 hours, 5 minutes and 7 seconds become
        // '09:05:07'.
        String time = hour < 10 ? "0" : "";
        time += hour + ":";
        time += minute < 10 ? "0" : "";
        time += minute + ":";
        time += second < 10 ? "0" : "";
        time += second;

        builder.append("<tonemap>\n");
        // Name and description are optional and upper-cased; a null or empty value leaves its tag
        // out entirely.
        if(name != null && !name.isEmpty())
            builder.append("    <name>" + name.toUpperCase() + "</name>\n");
        if(desc != null && !desc.isEmpty())
            builder.append("    <description>" + desc.toUpperCase() + "</description>\n");
        builder.append("    <date>" + date + "</date>\n");
        builder.append("    <time>" + time + "</time>\n");
        builder.append("    <author>CK47 Pro</author>\n");
        builder.append("    <components>3</components>\n");
        builder.append("    <length>" + tonemap.length / 2 + "</length>\n");
        for(int i = 0; i < 3; i++) {
            builder.append("    <component>\n");
            for(int j = 0; j < tonemap.length / 2; j++) {
                float x = tonemap[j * 2];
                float y = tonemap[j * 2 + 1];
                // Fifteen fixed decimals give every value the same width, so 0.5 prints as
                // 0.500000000000000; the decimal separator follows the default locale's format
                // symbols.
                DecimalFormat decimalFormat = new DecimalFormat("0.000000000000000");
                builder.append("        <item>\n");
                builder.append("            <x>x:" + decimalFormat.format(x) + "</x>\n");
                builder.append("            <y>y:" + decimalFormat.format(y) + "</y>\n");
                builder.append("        </item>\n");
            }
            builder.append("    </component>\n");
        }
        builder.append("</tonemap>\n");
        return builder.toString();
    }

    /**
     * Writes the text to path/name, replacing any existing file. Null or empty text writes
     * nothing, and every failure is only logged.
     */
    public static void exportDataAsset(Context context, String tonemap, String path, String name) {
        try {
            if (tonemap != null && !tonemap.isEmpty()) {
                File asset = new File(path, name);
                if (asset.exists())
                    asset.delete();
                FileOutputStream fileOutputStream = new FileOutputStream(asset);
                try {
                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android.
                    fileOutputStream.write(tonemap.getBytes());
                    fileOutputStream.flush();
                } finally {
                    // Closing in finally releases the stream even when the write throws; the outer
                    // catch then logs the error.
                    fileOutputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param c_context
     * @return sample rates list
     */
    public static ArrayList<Integer> validAudioSampleRates(Context c_context) {
        // Probes each candidate rate by building a mono 16-bit microphone recorder with the
        // minimum buffer size; a rate whose construction throws IllegalArgumentException is
        // skipped.
        int[] sampleRateCandidates = {44100, 48000};
        ArrayList<Integer> sampleRates = new ArrayList<>();

        // Without RECORD_AUDIO nothing is probed and the list stays empty, so the fallback below
        // supplies both rates.
        if(ContextCompat.checkSelfPermission(c_context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            for (int sampleRate: sampleRateCandidates) {
                AudioRecord recorder = null;
                try {
                    int minBuffer = AudioRecord.getMinBufferSize(
                            sampleRate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    recorder = new AudioRecord(
                            MediaRecorder.AudioSource.MIC,
                            sampleRate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            minBuffer);

                    sampleRates.add(sampleRate);
                } catch (IllegalArgumentException e) {
                    // sample rate not supported, try the next one
                } finally {
                    // Each probe recorder is released straight away, so the microphone is not held
                    // between candidates or after return.
                    if (recorder != null)
                        recorder.release();
                }
            }
        }
        // The caller always gets at least one rate: when none passed, 44100 and 48000 are added in
        // that order.
        if(sampleRates.size() == 0) {
            Log.e(TAG, "ERROR: FAILED FINDING AUDIO SAMPLE RATES FORCING VALUES 44100, 48000.");
            sampleRates.add(44100);
            sampleRates.add(48000);
        }
        return sampleRates;
    }

    /**
     * Builds a recording file name from the current time. The prefix is TL_VID_ for time lapse,
     * else HS_VID_ for high speed, else VID_; the file number is added only for time lapse with a
     * positive number. Example: mp4, tl, 1920x1080, 30 fps and file 2 give
     * 'TL_VID_<millis>_1920x1080_30_2.mp4'; without mp4 the extension is .webm.
     */
    public static String getVideoFile(boolean mp4, boolean hs, boolean tl, int swap_width, int swap_height, int fps, int filenumber) {
        String ext = mp4 ? ".mp4" : ".webm";
        String hs_tl_prefix = tl ? "TL_VID_" : hs ?  "HS_VID_" : "VID_";
        String filenum = filenumber > 0 && tl ? "_" + filenumber : "";
        String filename = hs_tl_prefix + String.valueOf(System.currentTimeMillis()) + "_" + swap_width + "x" + swap_height + "_" + fps + filenum + ext;
        return filename;
    }

    /**
     * Reads this window's brightness override; -1, as set by setSystemBrightness, means the window
     * has no override and follows the system level.
     */
    public static float getBrightness(Activity activity) {
        float brightness;
        WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
        brightness = layout.screenBrightness;
        return brightness;
    }

    /**
     * -1 equals WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, so the window goes back to
     * the system brightness.
     */
    public static void setSystemBrightness(Activity activity) {
        setBrightness(activity, -1);
    }

    /**
     * 1.0 is the top of the 0 to 1 window brightness range.
     */
    public static void setFullBrightness(Activity activity) {
        setBrightness(activity, 1.0f);
    }

    /**
     * The change is posted with runOnUiThread, so callers on other threads may use this; the
     * attributes are fetched, changed and set back, because the window only applies them through
     * setAttributes.
     */
    public static void setBrightness(Activity activity, float brightness) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
                layout.screenBrightness = brightness;
                activity.getWindow().setAttributes(layout);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            }
        });
    }

    /**
     * Free bytes on the primary shared storage volume; primaryTotalSpace gives its total size the
     * same way.
     */
    public static long primaryFreeSpace() {
        File f_path = Environment.getExternalStorageDirectory();
        return f_path.getFreeSpace();
    }

    public static long primaryTotalSpace() {
        File f_path = Environment.getExternalStorageDirectory();
        return f_path.getTotalSpace();
    }

    /**
     * Return free storage space on device as long in bytes
     * @param c_context
     * @param spacetype
     * @return long
     */
    public static long freeSpaceOnDevice(Context c_context, int spacetype) {
        // The primary volume's free space is the result for type 1, for any unknown type, and for
        // type 2 when no removable volume is found. FILE_SPACE_INTERNAL and FILE_SPACE_EXTERNAL
        // hold the values 1 and 2.
        File f_path = Environment.getExternalStorageDirectory();
        long freespace = f_path.getFreeSpace();

        switch(spacetype) {
            case 1:
                freespace = primaryFreeSpace();
                break;
            case 2:
                File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(c_context, null);
                if (externalFilesDirs != null && externalFilesDirs.length > 0) {
                    for (int i = 0; i < externalFilesDirs.length; i++) {
                        // An app files directory counts as a removable volume only when its
                        // lowercased path contains none of the primary markers, and the first such
                        // directory gives the result. '/storage/emulated/0/Android/...' is
                        // skipped, while a path under '/storage/<volume id>/' is used.
                        if (externalFilesDirs[i] == null ||
                                externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("emulated") ||
                                externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("internal") ||
                                externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("primary") ||
                                externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("sdcard") ||
                                externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("user")) {
                        } else {
                            freespace = externalFilesDirs[i].getFreeSpace();
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return freespace; // return default freespace;
    }

    /**
     * Return total device storage space as long in bytes
     * @param c_context
     * @param spacetype
     * @return returns long
     */
    public static long totalSpaceOnDevice(Context c_context, int spacetype) {
        // Same selection as freeSpaceOnDevice but for total size: type 2 uses the first app files
        // directory whose path has none of the primary markers, and every other case reports the
        // primary volume.
        File f_path = Environment.getExternalStorageDirectory();

        long totalspace = f_path.getTotalSpace();

        switch(spacetype) {
            case 1:
                totalspace = primaryTotalSpace();
                break;
            case 2:
                File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(c_context, null);
                if (externalFilesDirs != null && externalFilesDirs.length > 0) {
                    for (int i = 0; i < externalFilesDirs.length; i++) {
                        if (externalFilesDirs[i] == null ||
                                externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("emulated") ||
                                externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("internal") ||
                                externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("primary") ||
                                externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("sdcard") ||
                                externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("user")) {
                        } else {
                            totalspace = externalFilesDirs[i].getTotalSpace();
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return totalspace; // return default totalspace;
    }


    /**
     * Splits a second count into hours, minutes and seconds with integer division, padding each
     * below 10. Example: 3725 gives 1 hour, 2 minutes and 5 seconds, so '01:02:05'. Hours are not
     * wrapped, so 90000 gives '25:00:00'. The long is narrowed to int first.
     */
    public static String ConvertSecondsToHHMMSS(final long time_sec) {
        int rem_sec = (int) time_sec;
        int hours = rem_sec / 3600;
        rem_sec = rem_sec - (hours * 3600);
        int minutes = rem_sec / 60;
        int seconds = rem_sec - (minutes * 60);
        StringBuilder stringBuilder = new StringBuilder();
        if(hours < 10)
            stringBuilder.append("0");
        stringBuilder.append(hours);
        stringBuilder.append(":");
        if(minutes < 10)
            stringBuilder.append("0");
        stringBuilder.append(minutes);
        stringBuilder.append(":");
        if(seconds < 10)
            stringBuilder.append("0");
        stringBuilder.append(seconds);
        return stringBuilder.toString();
    }

    /**
     * Converts Screen Soft Pixels to Density Pixels (converts px to dip)
     * @param c_context is the application context
     * @param pixels to be converted
     * @return returns pixels in density pixels
     */
    public static float getDPFromPixels(Context c_context, float pixels) {
        if(c_context == null)
            throw new IllegalArgumentException("context == null");
        // Divides by the display density factor: 30 px at density 3.0 gives 10.
        float density = c_context.getResources().getDisplayMetrics().density;
        return pixels / density;
    }

    /**
     * Convert Scale Pixels to Screen Soft Pixels
     * @param c_context is the application context
     * @param pixels to be converted
     * @return returns the calculated Scale Pixels from pixels
     */
    public static float getPixelsFromSP(Context c_context, float pixels) {
        if(c_context == null)
            throw new IllegalArgumentException("context == null");
        // Multiplies by the display density factor, the same as getPixelsFromDP: 10 at density 2.0
        // gives 20.
        float density = c_context.getResources().getDisplayMetrics().density;
        return pixels * density;
    }

    /**
     * Convert from Density Pixels to Screen Soft pixels (converts dip to px)
     * @param c_context is the application context
     * @param dp to be converted
     * @return returns the calculated converted dp to px
     */
    public static float getPixelsFromDP(Context c_context, float dp) {
        if(c_context == null)
            throw new IllegalArgumentException("context == null");
        // dp times the density factor: 16 dp at density 2.75 gives 44 px.
        float scale = c_context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * Generates a logcat log file and sends it by email from the selected email provider.
     * @param activity is the main activity.
     * @param devenv passed on to the error toast.
     */
    public static void SendLogcatMail(Activity activity, boolean devenv) {
        // Builds a VM policy with no checks enabled and installs it, replacing the process's
        // current VM policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        String mTimeStamp = String.valueOf(System.currentTimeMillis());
        String filename = "ck47pro-logcat-" + mTimeStamp + ".txt";

        // The log file goes to the root of primary shared storage with a millisecond stamp in its
        // name; a leftover file with the same name is removed first.
        File output = new File(Environment.getExternalStorageDirectory(), filename);
        if(output.exists()){
            output.delete();
        }
        try{
            // exec starts logcat as a child process and returns without waiting; with -d the child
            // process dumps the current log to the file and then exits.
            String command = "logcat -d -f " + output.getAbsolutePath();
            Runtime.getRuntime().exec(command);
        } catch (IOException e){
            // When the process cannot be started, the user sees an error toast for 7000 ms and no
            // mail is prepared.
            Toasted.showTime(activity, 7000, "ERROR: FAILED TO GENERATE OR ACCESS LOGCAT!", devenv);
            e.printStackTrace();
            return;
        }
        String datetime = "";
        try {
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ssZZZZZ");
            datetime = dateFormat.format(date);
        } catch (Exception e) {
            // Fallback that builds the same text by hand from the default zone's current offset.
            // An offset of 19800000 ms gives 19800000 / 3600000 = 5 hours and (19800000 / 60000) %
            // 60 = 30 minutes, so '+05:30'; -18000000 gives '-05:00'. abs keeps the digits
            // positive while the sign is chosen separately.
            TimeZone tz = TimeZone.getDefault();
            Calendar gc = GregorianCalendar.getInstance(tz);
            int offsetMillis = tz.getOffset(gc.getTimeInMillis());

            String timezoneString = String.format("%02d:%02d", Math.abs(offsetMillis / 3600000), Math.abs((offsetMillis / 60000) % 60));
            timezoneString = (offsetMillis >= 0 ? "+" : "-") + timezoneString;
            datetime = "";
            datetime += " ";
            // These parts are not zero padded, unlike the text from the main pattern.
            datetime += Tools.getCurrentYear() + "/" + Tools.getCurrentMonth() + "/" + Tools.getCurrentDay();
            datetime += " ";
            datetime += getCurrentHour(false) + ":" + getCurrentMinute() + ":" + getCurrentSecond();
            datetime += timezoneString;

        }
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        // ACTION_SEND wrapped in a chooser lets the user pick any app that handles it; the log
        // file is attached as EXTRA_STREAM below.
        email.setType("vnd.android.cursor.dir/email");
        email.putExtra(Intent.EXTRA_EMAIL, new String[] { "logcat@mail.example" });
        email.putExtra(Intent.EXTRA_SUBJECT, "LOGCAT " + Build.MANUFACTURER.toUpperCase() + "/" + Build.MODEL.toUpperCase());
        email.putExtra(Intent.EXTRA_TEXT, "Logcat output dated " + datetime + "\n\n" + Build.MANUFACTURER.toUpperCase() + "/" + Build.MODEL.toUpperCase() + "\n\n");
        Uri uri = null;
        // Before API 24 a file Uri is attached directly; from API 24 the file is shared through
        // the FileProvider authority instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(output);
        } else {
            // With the literals shown neither test matches, so the authority becomes
            // 'com.norrodor.ck47pro.provider'. getUriForFile only succeeds when a provider with
            // that authority is declared and its paths cover the file.
            String package_name = "full".toLowerCase().contains("demo") ? "com.norrodor.ck47pro.demo" : "com.norrodor.ck47pro";
            package_name = "release".toLowerCase().contains("debug") ? package_name + ".debug" : package_name;
            uri = FileProvider.getUriForFile(activity, package_name + ".provider", output);
        }
        email.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(email, "Pick an email provider"));
    }

    /**
     * Uri and values of the last MediaStore row created by getSavePathDescriptorAPI29 or
     * getSavePathDescriptorAPI28. closeMediaUri1 reuses both, so a newer save replaces the row
     * that will be closed.
     */
    private static Uri mediaUri = null;
    private static ContentValues cv = null;

    /**
     * Clears IS_PENDING on the last inserted row so the finished video becomes visible to other
     * apps; it does nothing when no row was created or below API 29. The whole cv set is written
     * back, with only IS_PENDING changed to 0.
     */
    public static void closeMediaUri1(Context c_context) {
        if(mediaUri == null || cv == null)
            return;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = c_context.getContentResolver();
            cv.put(MediaStore.Video.Media.IS_PENDING, 0);
            contentResolver.update(mediaUri, cv, null, null);
        }
    }

    /**
     * Entry point for publishing the recorded video once writing is done; it hands the work to
     * closeMediaUri1 from API 29 on.
     */
    public static void closeMediaUri(Context c_context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            closeMediaUri1(c_context);
        }
    }

    /**
     * getPathUri(Context c_context, VideoRecorderSettings trs)
     * Generates Uri from VideoRecorderSettings
     * @param c_context is the application context.
     * @param trs is the VideoRecorderSettings
     * @return tree uri, or null on error
     */
    public static Uri getPathUri(Context c_context, VideoRecorderSettings trs) {
        Uri treeuri = null;
        try {
            String scheme = trs.getTreeUriScheme();
            String authority = trs.getTreeUriAuthority();
            String document = trs.getTreeUriEncodedPath();
            // The path is set with encodedPath, so the stored value must already be
            // percent-encoded. A failure is logged and the method returns null.
            treeuri = new Uri.Builder()
                    .scheme(scheme)
                    .authority(authority)
                    .encodedPath(document)
                    .build();
        } catch(Exception e){ e.printStackTrace();}
        return treeuri;
    }

    /**
     * Creates a pending video row on the given MediaStore volume under Movies/videopath and opens
     * it for writing. The caller writes through the returned descriptor and then calls
     * closeMediaUri to clear the pending flag.
     */
    public static ParcelFileDescriptor getSavePathDescriptorAPI29(Context c_context, String volume, String videopath, String filename) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        ContentResolver contentResolver = c_context.getContentResolver();

        // Logs the volume names MediaStore knows, which shows which values are valid for the
        // volume argument.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.d("NAMETAG", "===================");
            Set<String> volumeNames = MediaStore.getExternalVolumeNames(c_context);
            Log.d("NAMETAG", "EXTERNAL_PRIMARY " + MediaStore.VOLUME_EXTERNAL_PRIMARY);
            Log.d("NAMETAG", "EXTERNAL " + MediaStore.VOLUME_EXTERNAL);
            for(String vname : volumeNames) {
                Log.d("NAMETAG", "VOLUMENAME " + vname);
            }
            Log.d("NAMETAG", "===================");
        }
        cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.TITLE, filename); // title
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);  // _display_name
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4"); // mime_type
        cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + videopath); // relative_path
        cv.put(MediaStore.MediaColumns.VOLUME_NAME, volume); // volume_name
        // IS_PENDING 1 hides the row from other apps while the video is written; closeMediaUri1
        // later sets it back to 0.
        cv.put(MediaStore.MediaColumns.IS_PENDING, 1); // is_pending

        // The row Uri is kept in mediaUri for the later close.
        mediaUri = contentResolver.insert(MediaStore.Video.Media.getContentUri(volume), cv);
        try {
            parcelFileDescriptor = contentResolver.openFileDescriptor(mediaUri, "w");
        } catch (Exception e) {
            e.printStackTrace();
            // When opening fails, the new row is deleted so no empty entry is left, and null is
            // returned.
            if(mediaUri != null)
                contentResolver.delete(mediaUri, null, null);
        }
        return parcelFileDescriptor;
    }


    /**
     * Below API 29 there is no RELATIVE_PATH column, so the folder is created here and the row's
     * DATA column names the target file. The row is always inserted into the primary external
     * video collection.
     */
    public static ParcelFileDescriptor getSavePathDescriptorAPI28(Context c_context, String videopath, String filename) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        ContentResolver contentResolver = c_context.getContentResolver();

        cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.TITLE, filename); // title
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);  // _display_name
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4"); // mime_type
        // Below API 29 the row names its file, here in the videopath folder under Movies, as in
        // the API 29 path.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), videopath);
        // mkdirs creates Movies/videopath and any missing parents; a folder that already exists is
        // left as is.
        folder.mkdirs();
        cv.put(MediaStore.Video.Media.DATA, new File(folder, filename).getAbsolutePath());

        Uri INTERNAL = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        Uri EXTERNAL = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri SDCARD = MediaStore.Video.Media.getContentUri("0000-0000");

        // The row Uri is stored in mediaUri so closeMediaUri can find it later.
        mediaUri = contentResolver.insert(EXTERNAL, cv);
        try {
            parcelFileDescriptor = contentResolver.openFileDescriptor(mediaUri, "w");
        } catch (Exception e) {
            e.printStackTrace();
            if(mediaUri != null)
                contentResolver.delete(mediaUri, null, null);
        }
        return parcelFileDescriptor;
    }

    /**
     * Opens a new video file in a user-chosen document tree. It rebuilds the tree Uri, checks that
     * the app holds a persisted permission on exactly that Uri, creates the file, looks it up by
     * name and opens it for writing; any failure returns null.
     */
    public static ParcelFileDescriptor getSavePathDescriptorPreAPI28(Context c_context, VideoRecorderSettings trs, String filename) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        ContentResolver contentResolver = c_context.getContentResolver();
        // Records this call's name in vidfilename and resets documentFile before any step can
        // fail, so no document from an earlier call stays referenced.
        vidfilename = filename;
        documentFile = null;
        String scheme = trs.getTreeUriScheme();
        String authority = trs.getTreeUriAuthority();
        String document = trs.getTreeUriEncodedPath();
        Uri treeuri = new Uri.Builder()
                .scheme(scheme)
                .authority(authority)
                .encodedPath(document)
                .build();

        try {
            // Without a persisted grant the tree cannot be written, so null is returned before the
            // tree is touched.
            List<UriPermission> uriPermissions = c_context.getContentResolver().getPersistedUriPermissions();
            if (uriPermissions == null || uriPermissions.size() == 0)
                return null;
            boolean has_uri = false;
            for (UriPermission uriPermission : uriPermissions) {
                // Uri equality is exact, so the rebuilt Uri must match the granted one in scheme,
                // authority and encoded path.
                if (uriPermission.getUri().equals(treeuri)) {
                    has_uri = true;
                }
            }
            if (!has_uri) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        try {
            DocumentFile dir = DocumentFile.fromTreeUri(c_context, treeuri);
            // The file is looked up by name after creation; if the lookup finds nothing, the open
            // step below throws and null is returned.
            dir.createFile("video/mp4" ,filename);
            documentFile = dir.findFile(filename);
        } catch (Exception e) {
            // A file that was already found is removed before giving up, so a failed attempt
            // leaves no empty file in the tree.
            if(documentFile != null && documentFile.exists())
                documentFile.delete();
            e.printStackTrace();
            return null;
        }

        try {
            parcelFileDescriptor = contentResolver.openFileDescriptor(documentFile.getUri(), "w");
        }catch (Exception exception) {
            if(documentFile != null && documentFile.exists())
                documentFile.delete();
            exception.printStackTrace();
            return null;
        }

        return parcelFileDescriptor;
    }

    /**
     * Document created by the last getSavePathDescriptorPreAPI28 call, shared with its cleanup
     * steps.
     */
    private static DocumentFile documentFile = null;

    /**
     * Name requested in the last getSavePathDescriptorPreAPI28 call.
     */
    private static String vidfilename = null;

    public static final String AUTHORITY = "media";
    /**
     * Base content Uri of the media provider, used by getContentUri.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * helper function for function getSavePathDescriptor
     * @param name
     * @return Uri
     */
    public static Uri getContentUri(String name) {
        return AUTHORITY_URI.buildUpon().appendPath(name).appendPath("file").build();
    }

    /**
     * Threshold for hasFreeSpaceLeft, compared against free space in megabytes.
     */
    public final static long    FILE_MIN_SPACE          = 1024;                     // value in megabytes

    /**
     * Binary megabyte of 1048576 bytes, used to turn byte counts into megabytes.
     */
    public final static long    FILE_MEG                = 1024 * 1024;              // bytes per megabyte

    /**
     * Decimal gigabyte of 1000000000 bytes; the product fits in an int before the cast. The 2 GB
     * and 4 GB values unbox and multiply as long, so 4000000000 does not overflow.
     */
    public final static Long    FILE_1GB                = (long)(1000 * 1000 * 1000);
    public final static Long    FILE_2GB                = FILE_1GB * 2;
    public final static Long    FILE_4GB                = FILE_1GB * 4;
    public final static long    FILE_MIN_SPACE_GB       = FILE_1GB;

    /**
     * Returns true/false if there is free space left for recording.
     * @return boolean
     */
    public static boolean hasFreeSpaceLeft() {
        // Internal Storage
        File primaryDirectory = Environment.getExternalStorageDirectory();
        // Integer division drops the remainder: 2000000000 free bytes give 1907 MB, which passes,
        // while exactly 1024 MB fails because the test is strictly greater.
        long primaryFree = primaryDirectory.getFreeSpace() / FILE_MEG;

        if(primaryFree > FILE_MIN_SPACE) {
            return true;
        } else {
            Log.d(TAG, "REACHED GOOGLE MINIMUM LIMIT 1GB FILE SPACE");
            return false;
        }
    }

    /**
     * Storage kinds; 1 and 2 match the spacetype values handled by freeSpaceOnDevice and
     * totalSpaceOnDevice.
     */
    public static final int FILE_SPACE_INTERNAL  = 1;
    public static final int FILE_SPACE_EXTERNAL  = 2;
    public static final int FILE_SPACE_OTG       = 3;


    /**
     * Returns true if the storage tree uri from the settings points to primary storage.
     * return boolean
     * @param c_context  is the application context
     * @param trs       is the video recorder settings
     */
    public static boolean isPrimary(Context c_context, VideoRecorderSettings trs) {
        boolean ret_val = false;

        String scheme = trs.getTreeUriScheme();
        String authority = trs.getTreeUriAuthority();
        String document = trs.getTreeUriEncodedPath();
        Uri treeuri = new Uri.Builder()
                .scheme(scheme)
                .authority(authority)
                .encodedPath(document)
                .build();

        // The tree Uri counts as primary when its lowercased text contains any of these markers;
        // isSecondary and the space helpers use the same markers to exclude primary paths.
        if(treeuri.toString().toLowerCase().contains("internal") ||
                treeuri.toString().toLowerCase().contains("sdcard") ||
                treeuri.toString().toLowerCase().contains("primary") ||
                treeuri.toString().toLowerCase().contains("user") ||
                treeuri.toString().toLowerCase().contains("emulated")) {
            ret_val = true;
        }

        return ret_val;
    }

    /**
     * Returns true if the storage tree uri from the settings points to the secondary external volume.
     * return boolean
     * @param c_context  is the application context
     * @param trs       is the video recorder settings
     */
    public static boolean isSecondary(Context c_context, VideoRecorderSettings trs) {
        boolean ret_val = false;
        String scheme = trs.getTreeUriScheme();
        String authority = trs.getTreeUriAuthority();
        String document = trs.getTreeUriEncodedPath();
        Uri treeuri = new Uri.Builder()
                .scheme(scheme)
                .authority(authority)
                .encodedPath(document)
                .build();
        int sdcardno = -1;
        String volumeLabel = null;
        // Finds the first app files directory that is not on primary storage and takes its third
        // path segment as the volume label: '/storage/<id>/Android/data/...' splits into '',
        // 'storage', '<id>', ..., so index 2 is '<id>'.
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(c_context, null);
        if (externalFilesDirs != null && externalFilesDirs.length > 0) {
            for (int i = 0; i < externalFilesDirs.length; i++) {
                if (externalFilesDirs[i] == null ||
                        externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("emulated") ||
                        externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("internal") ||
                        externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("primary") ||
                        externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("sdcard") ||
                        externalFilesDirs[i].getAbsolutePath().toLowerCase().contains("user")) {
                } else {
                    volumeLabel = externalFilesDirs[i].getAbsolutePath().toLowerCase().split("/")[2].toLowerCase();
                    sdcardno = i;
                    break;
                }
            }
        }
        // Secondary requires a removable volume to have been found, a tree Uri that is not
        // primary, and that volume's label inside the tree Uri's text.
        if(sdcardno >= 0 && volumeLabel != null) {
            boolean primary = isPrimary(c_context, trs);
            if(!primary && treeuri.toString().toLowerCase().contains(volumeLabel)) {
                ret_val = true;
            }
        }
        return ret_val;
    }

    /**
     * OTG means the tree is neither primary nor on the removable volume found by isSecondary.
     */
    public static boolean isOtg(Context c_context, VideoRecorderSettings trs) {
        boolean ret_val = false;
        if(!isPrimary(c_context, trs) && !isSecondary(c_context, trs)) {
            ret_val = true;
        }
        return ret_val;
    }

    /**
     * Tests whether the configured tree is usable. It takes persistable read and write permission,
     * confirms the grant is now persisted, creates a hidden probe file named '.ck47test.' plus the
     * current millis, and checks that the probe exists, is a file and is readable and writable. It
     * then opens the probe read-write, closes it and deletes it.
     */
    public static boolean canUseExternal(Context c_context, VideoRecorderSettings trs) {
        boolean ret_val = false;
        String currentMillis = ".ck47test." + getCurrentMillis();
        DocumentFile documentFile;
        try {
            String scheme = trs.getTreeUriScheme();
            String authority = trs.getTreeUriAuthority();
            String document = trs.getTreeUriEncodedPath();
            Uri treeuri = new Uri.Builder()
                    .scheme(scheme)
                    .authority(authority)
                    .encodedPath(document)
                    .build();
            // takePersistableUriPermission throws when no persistable grant was offered for this
            // Uri; the catch below turns that into false.
            c_context.getContentResolver().takePersistableUriPermission(treeuri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            List<UriPermission> uriPermissions = c_context.getContentResolver().getPersistedUriPermissions();
            if(uriPermissions == null || uriPermissions.size() == 0)
                return false;
            boolean has_uri = false;
            for (UriPermission uriPermission: uriPermissions) {
                if(uriPermission.getUri().equals(treeuri)) {
                    has_uri = true;
                }
            }
            if(!has_uri) {
                return false;
            }

            DocumentFile dir = DocumentFile.fromTreeUri(c_context, treeuri);
            // The probe is found again by its exact name; when the lookup finds nothing the method
            // returns false.
            dir.createFile("video" ,currentMillis);
            documentFile = dir.findFile(currentMillis);


            if(documentFile == null) {
                return false;
            }
            Uri tree_uri = documentFile.getUri();
            c_context.grantUriPermission(c_context.getPackageName(), tree_uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (!documentFile.exists()) {
                return false;
            } else {
                if(!documentFile.isFile()) {
                    return false;
                }
                if(!documentFile.canRead()) {
                    return false;
                }
                if(!documentFile.canWrite()) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            if(documentFile != null) {
                // The descriptor is closed before the probe is deleted; success is judged on the
                // FileDescriptor object fetched before the close.
                ParcelFileDescriptor pfd = c_context.getContentResolver().openFileDescriptor(documentFile.getUri(), "rw");
                FileDescriptor fd = pfd.getFileDescriptor();
                pfd.close();
                documentFile.delete();
                if(fd != null)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return ret_val;
    }

    /**
     * Returns true when the installer package name recorded for this package matches one of the
     * listed installer names or keyword pairs, and false when no installer is recorded.
     */
    public static boolean check(Context c_context) {
        // With this literal the test is false, so the installer checks always run.
        if("com.norrodor.ck47pro".toLowerCase().contains("custom")) return true;
        PackageManager packageManager = c_context.getPackageManager();
        Log.d(TAG, "Package Installer:" + packageManager.getInstallerPackageName("com.norrodor.ck47pro"));
        if(packageManager.getInstallerPackageName("com.norrodor.ck47pro") == null) {
            return false;
        }
        else if(packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("com.google.android.feedback")) {
            return true;
        }
        else if(packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("com.android.vending")) {
            return true;
        }
        else if(packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("com.android.vending.licensing")) {
            return true;
        }
        else if(packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("com.google.android.vending.licensing")) {
            return true;
        }
        else if(packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("com.aurora.services")) {
            return true;
        }
        else if(packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("com.aurora.store")) {
            return true;
        }

        // Keyword fallback for installer names that differ from the listed ones: a name with
        // 'google' or 'android' together with 'vending', 'licensing' or 'feedback' is accepted,
        // and so is a name with the first keyword together with 'services' or 'store'.
        boolean au = packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("aurora");
        boolean st = packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("store");
        boolean sv = packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("services");
        boolean vd = packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("vending");
        boolean ln = packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("licensing");
        boolean ft = packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("feedback");
        boolean gl = packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("google");
        boolean an = packageManager.getInstallerPackageName("com.norrodor.ck47pro").contains("android");

        if((gl || an) && (vd || ln || ft)) {
            return true;
        }

        if((au) && (sv || st)) {
            return true;
        }
        return false;
    }

    /**
     * Export Tonemap File
     *
     * @param context app context
     * @param title name of tonemap
     * @param description description of tonemap
     * @param single if this curve is a single red, green, blue
     * @param table LUT table
     * @param curve curve points
     * @return true if the tonemap string was generated
     */
    public static boolean exportTonemmapFile(Context context, String title, String description, String authorname, boolean single, float[][] table, ArrayList<ArrayList<PointF>> curve, String extralutscript_a, String extralutscript_b) {
        // Delegates to the full overload with delete_old false and index_old -1, placing single
        // after curve in the argument order.
        return exportTonemmapFile(context, title, description, authorname, table, curve, single, false, -1, extralutscript_a, extralutscript_b);
    }

    /**
     * Export Tonemap File
     *
     * @param context app context
     * @param title name of tonemap
     * @param description description of tonemap
     * @param single if this curve has a single rgb
     * @param table LUT table
     * @param curve curve points
     * @param delete_old delete old file
     * @param index_old delete old file index
     * @return true if the tonemap string was generated
     */
    public static boolean exportTonemmapFile(Context context, String title, String description, String authorname, boolean single, float[][] table, ArrayList<ArrayList<PointF>> curve, boolean delete_old, int index_old) {
        // Delegates to the full overload with both extra script strings set to null.
        return exportTonemmapFile(context, title, description, authorname, table, curve, single, delete_old, index_old, null, null);
    }

    /**
     * Export Tonemap File
     *
     * @param context app context
     * @param title name of tonemap
     * @param description description of tonemap
     * @param single if this curve has a single rgb
     * @param table LUT table
     * @param curve curve points
     * @param delete_old delete old file
     * @param index_old delete old index number
     * @return true if the tonemap string was generated
     */
    public static boolean exportTonemmapFile(Context context, String title, String description, String authorname, float[][] table, ArrayList<ArrayList<PointF>> curve, boolean single, boolean delete_old, int index_old, String extralutscript_a, String extralutscript_b) {
        // create becomes true only when the inputs pass the channel check and
        // exportTonemapV4String returns non-empty text.
        boolean create = false;

        // Table and curve must each have non-null, non-empty entries at indexes 0, 1 and 2.
        if( table != null &&
                table.length != 0 &&
                table[0] != null &&
                table[0].length != 0 &&
                table[1] != null &&
                table[1].length != 0 &&
                table[2] != null &&
                table[2].length != 0 &&
                curve != null &&
                curve.size() != 0 &&
                curve.get(0) != null &&
                curve.get(0).size() != 0 &&
                curve.get(1) != null &&
                curve.get(1).size() != 0 &&
                curve.get(2) != null &&
                curve.get(2).size() != 0
        ) {

            // With delete_old and a positive index, the file custom_curve_filter_<index>.v4.tm in
            // the app's private files folder is removed first; an index of 0 or below deletes
            // nothing.
            if(delete_old) {
                String filepath = context.getFilesDir().getAbsolutePath();
                if(index_old > 0) {
                    String oldfilename = "custom_curve_filter_" + index_old + ".v4.tm";
                    File oldfile = new File(filepath, oldfilename);
                    if(oldfile.exists()) {
                        oldfile.delete();
                    }
                }
            }

            String exportv4string = exportTonemapV4String(title, description, authorname, single, table, curve);

            if(exportv4string != null && !exportv4string.isEmpty()) {
                create = true;
            }

            return create;
        }

        return create;
    }

    /**
     * Export Tonemap String
     *
     * @param title name of tonemap
     * @param description description of tonemap
     * @param single if this curve is a single red, green, blue
     * @param table LUT table
     * @param curve curve points
     * @return exported tonemap string or null
     */
    public static String exportTonemapV4String(String title, String description, String authorname, boolean single, float[][] table, ArrayList<ArrayList<PointF>> curve) {
        String result = null;

        if( table != null &&
                table.length != 0 &&
                table[0] != null &&
                table[0].length != 0 &&
                table[1] != null &&
                table[1].length != 0 &&
                table[2] != null &&
                table[2].length != 0 &&
                curve != null &&
                curve.size() != 0 &&
                curve.get(0) != null &&
                curve.get(0).size() != 0 &&
                curve.get(1) != null &&
                curve.get(1).size() != 0 &&
                curve.get(2) != null &&
                curve.get(2).size() != 0
        ) {

            // Date and time use the default locale and zone; the time text carries the zone's
            // short name and its RFC 822 offset.
            Date oDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern("yyyy/MM/dd");
            String currentDate = sdf.format(oDate);
            sdf.applyPattern("HH:mm:ss z Z");
            String timeStamp = sdf.format(oDate);

            StringBuilder stringBuilder = new StringBuilder();

            String xTonemapString = "<tonemap>\n";
            stringBuilder.append(xTonemapString);

            String xAuthor = "    <author>" + authorname + "</author>\n";
            stringBuilder.append(xAuthor);

            // A '.v4.tm' suffix is removed from the title so the name tag holds the bare name.
            String xNameString = "    <name>" + title.replace(".v4.tm", "") + "</name>\n";
            stringBuilder.append(xNameString);

            String xDescriptionString = "    <description>" + description + "</description>\n";
            stringBuilder.append(xDescriptionString);

            String xDateString = "    <date>" + currentDate + "</date>\n";
            stringBuilder.append(xDateString);

            String xTimeString = "    <time>" + timeStamp + "</time>\n";
            stringBuilder.append(xTimeString);

            int table_length = table.length;
            int curve_length = curve.get(0).size();

            // For a single curve only the first point list and the first table row are written;
            // otherwise three point blocks and one component per table row follow.
            if(single) {
                table_length = 1;
                curve_length = 1;
            }

            String xSingleString = "    <single>" + (single ? "true" : "false") + "</single>\n";
            stringBuilder.append(xSingleString);


            String xPointString = "    <point>\n";
            stringBuilder.append(xPointString);
                for(int j = 0; j < curve.get(0).size(); j++) {
                        String xItemString = "        <item>\n";
                        stringBuilder.append(xItemString);

                        // Point values are written with Float.toString, so their widths vary,
                        // unlike the fixed 15 decimals in generateTonemapAsset.
                        xItemString = "            <x>x:" + curve.get(0).get(j).x + "</x>\n";
                        stringBuilder.append(xItemString);

                        xItemString = "            <y>y:" + curve.get(0).get(j).y + "</y>\n";
                        stringBuilder.append(xItemString);

                        xItemString = "        </item>\n";
                        stringBuilder.append(xItemString);
                }
            xPointString = "    </point>\n";
            stringBuilder.append(xPointString);
            if(!single) {
                xPointString = "    <point>\n";
                stringBuilder.append(xPointString);
                    for (int j = 0; j < curve.get(1).size(); j++) {
                            String xItemString = "        <item>\n";
                            stringBuilder.append(xItemString);

                            xItemString = "            <x>x:" + curve.get(1).get(j).x + "</x>\n";
                            stringBuilder.append(xItemString);

                            xItemString = "            <y>y:" + curve.get(1).get(j).y + "</y>\n";
                            stringBuilder.append(xItemString);

                            xItemString = "        </item>\n";
                            stringBuilder.append(xItemString);
                    }
                xPointString = "    </point>\n";
                stringBuilder.append(xPointString);
                xPointString = "    <point>\n";
                stringBuilder.append(xPointString);
                    for (int j = 0; j < curve.get(2).size(); j++) {
                            String xItemString = "        <item>\n";
                            stringBuilder.append(xItemString);

                            xItemString = "            <x>x:" + curve.get(2).get(j).x + "</x>\n";
                            stringBuilder.append(xItemString);

                            xItemString = "            <y>y:" + curve.get(2).get(j).y + "</y>\n";
                            stringBuilder.append(xItemString);

                            xItemString = "        </item>\n";
                            stringBuilder.append(xItemString);
                    }
                xPointString = "    </point>\n";
                stringBuilder.append(xPointString);
            }


            for(int i = 0; i < table_length; i++) {
                xPointString = "    <component>\n";
                stringBuilder.append(xPointString);
                // Each table row is read as interleaved x,y pairs: a row of 512 values gives 256
                // items, and an odd last value is skipped.
                for(int j = 0; j < table[i].length / 2; j++) {
                        String xItemString = "        <item>\n";
                        stringBuilder.append(xItemString);
                            xItemString = "            <x>x:" + table[i][j*2] + "</x>\n";
                        stringBuilder.append(xItemString);

                            xItemString = "            <y>y:" + table[i][j*2+1] + "</y>\n";
                        stringBuilder.append(xItemString);

                        xItemString = "        </item>\n";
                        stringBuilder.append(xItemString);
                }
                xPointString = "    </component>\n";
                stringBuilder.append(xPointString);
            }

            String xEndTonemapString = "</tonemap>\n";
            stringBuilder.append(xEndTonemapString);

            result = stringBuilder.toString();
        }

        return result;
    }

    public static File getExternalFilePath(Context c_context) {
        // Climbs four parents from the first app files directory:
        // '/storage/emulated/0/Android/data/<package>/files' becomes '/storage/emulated/0'.
        return ContextCompat.getExternalFilesDirs(c_context, null)[0].getParentFile().getParentFile().getParentFile().getParentFile();
    }

    /**
     * Absolute path of the folder found by getExternalFilePath.
     */
    public static String getExternalStringPath(Context c_context) {
        return getExternalFilePath(c_context).getAbsolutePath();
    }
}
