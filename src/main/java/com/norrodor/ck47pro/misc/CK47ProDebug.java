/*
 * Writes two diagnostic reports to the Android debug log and returns nothing to the caller.
 * appInfo builds one text block and logs it as a single entry. The block covers date and time,
 * package version, OS and API level, heap size, supported ABIs, installer source and build
 * identifiers. cameraInfo logs per-camera Camera2 data line by line through debugMsg: request
 * keys, result keys, every characteristics key with its value, then the typed fields of each
 * CamLibCharacteristics element. cameraInfo can build its own camera list through CK47ProTools,
 * and it stores a freshly queried CameraCharacteristics into each element it visits.
 */
package com.norrodor.ck47pro.misc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.norrodor.cameralibrary.CamLibCharacteristics;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Has only static members, and its single field is the log tag constant, so no state carries over
 * between calls.
 */
public class CK47ProDebug {
    /**
     * debugMsg uses this tag for every cameraInfo line. appInfo logs under its own literal tag
     * instead, so a filter on this tag does not show the app report.
     */
    public static final String DEBUG_TAG = "CK47ProDebug";

    /**
     * Each call is one debug-level log entry. cameraInfo sends every heading, key name and value
     * through here as a separate entry, not as one combined string.
     */
    private static void debugMsg(final String msg) {
        Log.d(CK47ProDebug.DEBUG_TAG, msg);
    }

    /**
     * appName is used both for the version lookup and for getInstallerPackageName, so it must be a
     * package name. PackageManager throws IllegalArgumentException when that package is not
     * installed. The report is assembled fully before anything is logged, so an exception part way
     * through logs nothing.
     */
    public static void appInfo(AppCompatActivity activity, String appName) {
        // A null activity fails here, before it is used as the context for the package, heap and
        // date helpers and for getPackageManager.
        if (activity==null) {
            throw new InvalidParameterException("activity == null");
        }

        final StringBuilder  sb = new StringBuilder();
        // Passing null resets the process-wide default zone. The following getDefault then reads
        // the device's current zone again instead of returning the previously set one. This
        // changes the default for all code in the process, not just this report.
        TimeZone.setDefault(null);
        // The Calendar is created after the reset, so it carries the refreshed zone, and getTime
        // gives the current instant.
        final Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
        final Date                      tm       = calendar.getTime();
        // The pattern gives 24-hour time, a short zone name and a numeric offset, and the zone ID
        // is appended after it. For example, the line reads 14:05:09 CET +0100 Europe/Berlin.
        // Locale.US keeps the digits and zone names the same whatever the device language.
        final SimpleDateFormat          tmdate   = new SimpleDateFormat("HH:mm:ss z Z", Locale.US);
        final String                    timedate = tmdate.format(tm) + " " + TimeZone.getDefault().getID();
        // The report only concatenates these helper results, so a null from any helper prints as
        // the text null rather than failing.
        String osName = CK47ProTools.getOSName(Build.VERSION.SDK_INT);
        // The same appName feeds the version lookup here and the installer query below, so both
        // lines describe the same package.
        String versionCode = CK47ProTools.getPackageVersionCode(activity, appName);
        // String.valueOf turns whatever numeric type the helper returns into digits. The MB unit
        // comes only from the label on the report line below.
        String vmHeapSize = String.valueOf(CK47ProTools.getVMHeapSize(activity));
        // Date and time come from separate paths. This line uses the app's own formatter on year,
        // month and day; the time line above uses SimpleDateFormat on the Calendar instant.
        String todaysDate = CK47ProTools.getFormatedDateString(activity,
                CK47ProTools.getCurrentYear(),
                CK47ProTools.getCurrentMonth(),
                CK47ProTools.getCurrentDay(),
                1);
        // The same SDK_INT value already went into getOSName; here it is printed as the raw API
        // number.
        int apiVersion = Build.VERSION.SDK_INT;

        // The leading blank lines and the rules of equals signs set the report apart from
        // surrounding logcat output. Every section ends with such a rule.
        sb.append("\n\n=======================================\n");
        sb.append(todaysDate + "\n");
        sb.append(timedate + "\n");
        sb.append("=======================================\n");
        sb.append("CK47 Pro\n");
        sb.append("2020.22\n");
        sb.append("=======================================\n");
        sb.append("PACKAGE: " + appName + "\n");
        sb.append("VERSION: " + versionCode + "\n");
        sb.append("=======================================\n");
        sb.append("OS: " + osName + "\n");
        sb.append("OS VERSION: " + Build.VERSION.RELEASE + "\n");
        sb.append("API VERSION: " + apiVersion + "\n");
        sb.append("=======================================\n");
        sb.append("VM HEAPSIZE: " + vmHeapSize + "MB\n");
        sb.append("=======================================\n");

        // The platform fills both arrays and they may be empty. A 64-bit-only device lists no
        // 32-bit ABIs, and a 32-bit device lists no 64-bit ones, which is what the [NONE] branches
        // print.
        String[] supported32bitABIList = Build.SUPPORTED_32_BIT_ABIS;
        String[] supported64bitABIList = Build.SUPPORTED_64_BIT_ABIS;

        sb.append("ABI 32BIT: \n");
        if (supported32bitABIList.length > 0) {
            // Entries are numbered from zero in the platform's order, most preferred first, for
            // example [0] armeabi-v7a and then [1] armeabi.
            for (int x = 0; x < supported32bitABIList.length; x++) {
                sb.append("[" + x + "] " + supported32bitABIList[x] + "\n");
            }
        } else {
            sb.append("[NONE]\n");
        }
        sb.append("=======================================\n");

        sb.append("ABI 64BIT: \n");
        // Same layout as the 32-bit list: indexed entries, or [NONE] when the array is empty.
        if (supported64bitABIList.length > 0) {
            for (int x = 0; x < supported64bitABIList.length; x++) {
                sb.append("[" + x + "] " + supported64bitABIList[x] + "\n");
            }
        } else {
            sb.append("[NONE]\n");
        }
        sb.append("=======================================\n");

        // source
        PackageManager pm = activity.getPackageManager();
        // getInstallerPackageName returns null when no installer is recorded, for example for a
        // package installed over adb. The null test has to come first, or the equals calls below
        // would throw NullPointerException. Each branch repeats the lookup rather than reusing one
        // stored result.
        if(pm.getInstallerPackageName(appName) == null) {
            sb.append("Not installed from Google Play store!\n");
        }
        else if(pm.getInstallerPackageName(appName).equals("com.google.android.feedback")) {
            sb.append("Installed from Google Play store! [1]\n");
        }
        else if(pm.getInstallerPackageName(appName).equals("com.android.vending")) {
            sb.append("Installed from Google Play store! [2]\n");
        }
        else if(pm.getInstallerPackageName(appName).equals("com.android.vending.licensing")) {
            sb.append("Installed from Google Play store! [3]\n");
        }
        else if(pm.getInstallerPackageName(appName).equals("com.google.android.vending.licensing")) {
            sb.append("Installed from Google Play store! [4]\n");
        }
        else {
            // Any installer name not in the four above ends here and is printed verbatim on the
            // next line, so the source can still be identified from the log.
            sb.append("Installed from unknown source!\n");
            sb.append("Found: " + pm.getInstallerPackageName(appName) + "\n");
        }

        // device info
        sb.append("=======================================\n");
        // Raw Build fields are printed one per line with no labels. The order is manufacturer,
        // model, brand, product, build type, board, bootloader, hardware, build ID and radio
        // version, so a reader needs this order to interpret them.
        sb.append("DEVICE INFO:\n");
        sb.append(Build.MANUFACTURER + "\n");
        sb.append(Build.MODEL + "\n");
        sb.append(Build.BRAND + "\n");
        sb.append(Build.PRODUCT + "\n");
        sb.append(Build.TYPE + "\n");
        sb.append(Build.BOARD + "\n");
        sb.append(Build.BOOTLOADER + "\n");
        sb.append(Build.HARDWARE + "\n");
        sb.append(Build.ID + "\n");
        // getRadioVersion can return null when no radio firmware version is available, and
        // concatenation then prints the text null.
        sb.append(Build.getRadioVersion() + "\n");
        sb.append("=======================================\n");
        // The whole report goes out as a single entry under the literal tag CK47Debug. The
        // space-and-newline padding on both ends separates the block from neighbouring entries.
        Log.d("CK47Debug", " \n \n" + sb.toString() + " \n \n");
    }

    /**
     * A null cameraInfoList makes the method build the list itself. For each element,
     * cameraCharacteristics is overwritten with a fresh query, so a caller-supplied array is
     * changed as a side effect. All other element fields are only read here, never refilled.
     */
    public static void cameraInfo(AppCompatActivity activity, CamLibCharacteristics[] cameraInfoList) {
        // Only the local parameter is reassigned, so a caller that passed null still holds null
        // afterwards.
        if (cameraInfoList==null) {
            cameraInfoList = CK47ProTools.getCameraInfo(activity);
        }

        final StringBuilder  sb = new StringBuilder();
        // The helper can also yield null. In that case only a three-line banner is logged and the
        // method returns without touching the camera service.
        if (cameraInfoList==null) {
            debugMsg("=======================================\n");
            debugMsg("              No list found            \n");
            debugMsg("=======================================\n");
            return;
        } else {
            // One CameraManager, the system camera service from the activity's context, serves
            // every camera in the loop.
            final CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            // Cameras are handled in array order. Each is labeled by its position i and its
            // cameraID, for example Camera ID [1] 1.
            for (int i = 0 ; i < cameraInfoList.length ; i++ ) {
                // getCameraCharacteristics throws CameraAccessException when the camera cannot be
                // reached and IllegalArgumentException for an unknown ID. A null element or a
                // failing toString also throws here, and all of these reach the catch below.
                try {
                    debugMsg("=======================================\n");
                    debugMsg("      Available CaptureRequestKeys     \n");
                    debugMsg("=======================================\n");
                    debugMsg("Camera ID [" + i + "] " + cameraInfoList[i].cameraID + "\n");
                    // Because the characteristics are re-queried by ID, the three key listings
                    // below always reflect the device's current answer. The named fields printed
                    // later are read as the element already holds them.
                    cameraInfoList[i].cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraInfoList[i].cameraID);
                    // Request keys are those the device lets a CaptureRequest set. Each is logged
                    // by its string name with the REQ prefix and camera ID, for example REQ[CID:0]
                    // android.control.aeMode.
                    List<CaptureRequest.Key<?>> reqKeysList = cameraInfoList[i].cameraCharacteristics.getAvailableCaptureRequestKeys();
                    int reqKeysListSize = reqKeysList.size();
                    // An empty list just skips the loop and leaves the section with only its
                    // heading.
                    if (reqKeysListSize > 0) {
                        for (int c = 0 ; c < reqKeysListSize ; c++) {
                            debugMsg("REQ[CID:" + cameraInfoList[i].cameraID + "] " + reqKeysList.get(c).getName() + "\n");
                        }
                    }

                    debugMsg("=======================================\n");
                    debugMsg("      Available CaptureResultKeys      \n");
                    debugMsg("=======================================\n");
                    // Result keys are those the device can report in a CaptureResult. They are
                    // logged the same way with the RES prefix.
                    List<CaptureResult.Key<?>> resKeyList = cameraInfoList[i].cameraCharacteristics.getAvailableCaptureResultKeys();
                    int resKeysListSize = resKeyList.size();
                    if (resKeysListSize > 0) {
                        for (int c = 0 ; c < resKeysListSize ; c++) {
                            debugMsg("RES[CID:" + cameraInfoList[i].cameraID + "] " + resKeyList.get(c).getName() + "\n");
                        }
                    }

                    debugMsg("=======================================\n");
                    debugMsg("               Get Keys                \n");
                    debugMsg("=======================================\n");
                    // getKeys returns every characteristics key this camera defines. Each key
                    // produces two entries: its name first, then its value.
                    List<CameraCharacteristics.Key<?>> charkeys = cameraInfoList[i].cameraCharacteristics.getKeys();
                    int charkeysSize = charkeys.size();
                    if (charkeysSize > 0) {
                        for (int c = 0 ; c < charkeysSize ; c++) {
                            debugMsg("[CID:" + cameraInfoList[i].cameraID + "] " + charkeys.get(c).getName() + "\n");
                            // Values are turned into text by concatenation, which calls toString.
                            // Objects such as Range print readably, but array-valued keys print as
                            // the array's type and identity hash. The element fields below log
                            // arrays one index at a time.
                            Object val = cameraInfoList[i].cameraCharacteristics.get(charkeys.get(c));
                            debugMsg("Value [" + cameraInfoList[i].cameraID + "] " + val + "\n");
                        }
                    }
                    // The dashed rule separates the generic key dump from the
                    // CamLibCharacteristics fields. From here on, each array field is null-checked
                    // and then logged one entry per index, for example CONTROL_AF_AVAILABLE_MODES
                    // : [0] [4]. A null field is skipped with no output.
                    debugMsg("---------------------------------------\n");

                    if (cameraInfoList[i].COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES.length; d++)
                            debugMsg("COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES : [" + d + "] [" + cameraInfoList[i].COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES[d] + "]" + "\n");
                    }

                    if (cameraInfoList[i].CONTROL_AE_AVAILABLE_ANTIBANDING_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].CONTROL_AE_AVAILABLE_ANTIBANDING_MODES.length; d++)
                            debugMsg("CONTROL_AE_AVAILABLE_ANTIBANDING_MODES : [" + d + "] [" + cameraInfoList[i].CONTROL_AE_AVAILABLE_ANTIBANDING_MODES[d] + "]" + "\n");
                    }
                    if (cameraInfoList[i].CONTROL_AE_AVAILABLE_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].CONTROL_AE_AVAILABLE_MODES.length; d++)
                            debugMsg("CONTROL_AE_AVAILABLE_MODES : [" + d + "] [" + cameraInfoList[i].CONTROL_AE_AVAILABLE_MODES[d] + "]" + "\n");
                    }
                    if (cameraInfoList[i].CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES!=null) {
                        // Each fps range element is formatted through its own toString call. A
                        // null element inside a non-null array would throw and end this camera's
                        // output.
                        for (int d = 0; d < cameraInfoList[i].CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES.length; d++)
                            debugMsg("CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES : [" + d + "] [" + cameraInfoList[i].CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES[d].toString() + "]" + "\n");
                    }
                    // Single-object fields need a null check because an explicit toString on a
                    // null reference throws, unlike plain concatenation.
                    if (cameraInfoList[i].CONTROL_AE_COMPENSATION_RANGE!=null) {
                        debugMsg("CONTROL_AE_COMPENSATION_RANGE : [" + cameraInfoList[i].CONTROL_AE_COMPENSATION_RANGE.toString() + "]" + "\n");
                    }
                    if (cameraInfoList[i].CONTROL_AE_COMPENSATION_STEP!=null) {
                        debugMsg("CONTROL_AE_COMPENSATION_STEP : [" + cameraInfoList[i].CONTROL_AE_COMPENSATION_STEP.toString() + "]" + "\n");
                    }
                    if (cameraInfoList[i].CONTROL_AF_AVAILABLE_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].CONTROL_AF_AVAILABLE_MODES.length; d++)
                            debugMsg("CONTROL_AF_AVAILABLE_MODES : [" + d + "] [" + cameraInfoList[i].CONTROL_AF_AVAILABLE_MODES[d] + "]" + "\n");
                    }
                    if (cameraInfoList[i].CONTROL_AVAILABLE_EFFECTS!=null) {
                        for (int d = 0; d < cameraInfoList[i].CONTROL_AVAILABLE_EFFECTS.length; d++)
                            debugMsg("CONTROL_AVAILABLE_EFFECTS : [" + d + "] [" + cameraInfoList[i].CONTROL_AVAILABLE_EFFECTS[d] + "]" + "\n");
                    }
                    if (cameraInfoList[i].CONTROL_AVAILABLE_SCENE_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].CONTROL_AVAILABLE_SCENE_MODES.length; d++)
                            debugMsg("CONTROL_AVAILABLE_SCENE_MODES : [" + d + "] [" + cameraInfoList[i].CONTROL_AVAILABLE_SCENE_MODES[d] + "]" + "\n");
                    }
                    if (cameraInfoList[i].CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES.length; d++)
                            debugMsg("CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES : [" + d + "] [" + cameraInfoList[i].CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES[d] + "]" + "\n");
                    }
                    if (cameraInfoList[i].CONTROL_AWB_AVAILABLE_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].CONTROL_AWB_AVAILABLE_MODES.length; d++)
                            debugMsg("CONTROL_AWB_AVAILABLE_MODES : [" + d + "] [" + cameraInfoList[i].CONTROL_AWB_AVAILABLE_MODES[d] + "]" + "\n");
                    }

                    // Scalar fields are printed without a null check. Concatenation renders a null
                    // reference as the text null instead of throwing, and primitives always print
                    // their value.
                    debugMsg("CONTROL_MAX_REGIONS_AE : [" + cameraInfoList[i].CONTROL_MAX_REGIONS_AE + "]" + "\n");
                    debugMsg("CONTROL_MAX_REGIONS_AF : [" + cameraInfoList[i].CONTROL_MAX_REGIONS_AF + "]" + "\n");
                    debugMsg("CONTROL_MAX_REGIONS_AWB : [" + cameraInfoList[i].CONTROL_MAX_REGIONS_AWB + "]" + "\n");

                    if (cameraInfoList[i].EDGE_AVAILABLE_EDGE_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].EDGE_AVAILABLE_EDGE_MODES.length; d++)
                            debugMsg("EDGE_AVAILABLE_EDGE_MODES : [" + d + "] [" + cameraInfoList[i].EDGE_AVAILABLE_EDGE_MODES[d] + "]" + "\n");
                    }
                    debugMsg("FLASH_INFO_AVAILABLE : [" + cameraInfoList[i].FLASH_INFO_AVAILABLE + "]" + "\n");

                    if (cameraInfoList[i].HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES.length; d++)
                            debugMsg("HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES : [" + d + "] [" + cameraInfoList[i].HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES[d] + "]" + "\n");
                    }

                    if (cameraInfoList[i].JPEG_AVAILABLE_THUMBNAIL_SIZES!=null) {
                        for (int d = 0; d < cameraInfoList[i].JPEG_AVAILABLE_THUMBNAIL_SIZES.length; d++)
                            debugMsg("JPEG_AVAILABLE_THUMBNAIL_SIZES : [" + d + "] [" + cameraInfoList[i].JPEG_AVAILABLE_THUMBNAIL_SIZES[d].toString() + "]" + "\n");
                    }
                    if (cameraInfoList[i].LENS_INFO_AVAILABLE_APERTURES!=null) {
                        for (int d = 0; d < cameraInfoList[i].LENS_INFO_AVAILABLE_APERTURES.length; d++)
                            debugMsg("LENS_INFO_AVAILABLE_APERTURES : [" + d + "] [" + cameraInfoList[i].LENS_INFO_AVAILABLE_APERTURES[d] + "]" + "\n");
                    }
                    if (cameraInfoList[i].LENS_INFO_AVAILABLE_FILTER_DENSITIES!=null) {
                        for (int d = 0; d < cameraInfoList[i].LENS_INFO_AVAILABLE_FILTER_DENSITIES.length; d++)
                            debugMsg("LENS_INFO_AVAILABLE_FILTER_DENSITIES : [" + d + "] [" + cameraInfoList[i].LENS_INFO_AVAILABLE_FILTER_DENSITIES[d] + "]" + "\n");
                    }
                    if (cameraInfoList[i].LENS_INFO_AVAILABLE_FOCAL_LENGTHS!=null) {
                        for (int d = 0; d < cameraInfoList[i].LENS_INFO_AVAILABLE_FOCAL_LENGTHS.length; d++)
                            debugMsg("LENS_INFO_AVAILABLE_FOCAL_LENGTHS : [" + d + "] [" + cameraInfoList[i].LENS_INFO_AVAILABLE_FOCAL_LENGTHS[d] + "]" + "\n");
                    }
                    if (cameraInfoList[i].LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION!=null) {
                        for (int d = 0; d < cameraInfoList[i].LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION.length; d++)
                            debugMsg("LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION : [" + d + "] [" + cameraInfoList[i].LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION[d] + "]" + "\n");
                    }
                    // These lens values are logged as held, with no unit added, so they appear
                    // exactly as stored in the element.
                    debugMsg("LENS_INFO_HYPERFOCAL_DISTANCE : [" + cameraInfoList[i].LENS_INFO_HYPERFOCAL_DISTANCE + "]" + "\n");
                    debugMsg("LENS_INFO_MINIMUM_FOCUS_DISTANCE : [" + cameraInfoList[i].LENS_INFO_MINIMUM_FOCUS_DISTANCE + "]" + "\n");
                    debugMsg("LENS_INFO_FOCUS_DISTANCE_CALIBRATION : [" + cameraInfoList[i].LENS_INFO_FOCUS_DISTANCE_CALIBRATION + "]" + "\n");
                    debugMsg("LENS_FACING : [" + cameraInfoList[i].LENS_FACING + "]" + "\n");

                    if (cameraInfoList[i].NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES.length; d++)
                            debugMsg("NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES : [" + d + "] [" + cameraInfoList[i].NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES[d] + "]" + "\n");
                    }

                    // Request limits and pipeline values follow the same NAME : [value] format as
                    // the other scalars.
                    debugMsg("REQUEST_MAX_NUM_OUTPUT_RAW : [" + cameraInfoList[i].REQUEST_MAX_NUM_OUTPUT_RAW + "]" + "\n");
                    debugMsg("REQUEST_MAX_NUM_OUTPUT_PROC : [" + cameraInfoList[i].REQUEST_MAX_NUM_OUTPUT_PROC + "]" + "\n");
                    debugMsg("REQUEST_MAX_NUM_OUTPUT_PROC_STALLING : [" + cameraInfoList[i].REQUEST_MAX_NUM_OUTPUT_PROC_STALLING + "]" + "\n");
                    debugMsg("REQUEST_PIPELINE_MAX_DEPTH : [" + cameraInfoList[i].REQUEST_PIPELINE_MAX_DEPTH + "]" + "\n");
                    debugMsg("REQUEST_PARTIAL_RESULT_COUNT : [" + cameraInfoList[i].REQUEST_PARTIAL_RESULT_COUNT + "]" + "\n");

                    if (cameraInfoList[i].REQUEST_AVAILABLE_CAPABILITIES!=null) {
                        for (int d = 0; d < cameraInfoList[i].REQUEST_AVAILABLE_CAPABILITIES.length; d++)
                            debugMsg("REQUEST_AVAILABLE_CAPABILITIES : [" + d + "] [" + cameraInfoList[i].REQUEST_AVAILABLE_CAPABILITIES[d] + "]" + "\n");
                    }

                    if (cameraInfoList[i].SENSOR_AVAILABLE_TEST_PATTERN_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].SENSOR_AVAILABLE_TEST_PATTERN_MODES.length; d++)
                            debugMsg("SENSOR_AVAILABLE_TEST_PATTERN_MODES : [" + d + "] [" + cameraInfoList[i].SENSOR_AVAILABLE_TEST_PATTERN_MODES[d] + "]" + "\n");
                    }

                    if (cameraInfoList[i].STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES.length; d++)
                            debugMsg("STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES : [" + d + "] [" + cameraInfoList[i].STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES[d] + "]" + "\n");
                    }

                    if (cameraInfoList[i].TONEMAP_AVAILABLE_TONE_MAP_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].TONEMAP_AVAILABLE_TONE_MAP_MODES.length; d++)
                            debugMsg("TONEMAP_AVAILABLE_TONE_MAP_MODES : [" + d + "] [" + cameraInfoList[i].TONEMAP_AVAILABLE_TONE_MAP_MODES[d] + "]" + "\n");
                    }

                    if (cameraInfoList[i].STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES!=null) {
                        for (int d = 0; d < cameraInfoList[i].STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES.length; d++)
                            debugMsg("STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES : [" + d + "] [" + cameraInfoList[i].STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES[d] + "]" + "\n");
                    }

                    debugMsg("SENSOR_MAX_ANALOG_SENSITIVITY : [" + cameraInfoList[i].SENSOR_MAX_ANALOG_SENSITIVITY + "]" + "\n");
                    debugMsg("SENSOR_ORIENTATION : [" + cameraInfoList[i].SENSOR_ORIENTATION + "]" + "\n");
                    debugMsg("STATISTICS_INFO_MAX_FACE_COUNT : [" + cameraInfoList[i].STATISTICS_INFO_MAX_FACE_COUNT + "]" + "\n");
                    debugMsg("TONEMAP_MAX_CURVE_POINTS : [" + cameraInfoList[i].TONEMAP_MAX_CURVE_POINTS + "]" + "\n");
                    debugMsg("INFO_SUPPORTED_HARDWARE_LEVEL : [" + cameraInfoList[i].INFO_SUPPORTED_HARDWARE_LEVEL + "]" + "\n");
                    debugMsg("SYNC_MAX_LATENCY : [" + cameraInfoList[i].SYNC_MAX_LATENCY + "]" + "\n");
                    debugMsg("SCALER_AVAILABLE_MAX_DIGITAL_ZOOM : [" + cameraInfoList[i].SCALER_AVAILABLE_MAX_DIGITAL_ZOOM + "]" + "\n");

                    // The stream configuration map is logged whole through its toString, in one
                    // entry, rather than size by size.
                    if (cameraInfoList[i].SCALER_STREAM_CONFIGURATION_MAP!=null) {
                        debugMsg("SCALER_STREAM_CONFIGURATION_MAP : [" + cameraInfoList[i].SCALER_STREAM_CONFIGURATION_MAP.toString() + "]" + "\n");
                    }

                    debugMsg("SCALER_CROPPING_TYPE : [" + cameraInfoList[i].SCALER_CROPPING_TYPE + "]" + "\n");

                    if (cameraInfoList[i].SENSOR_INFO_ACTIVE_ARRAY_SIZE!=null) {
                        debugMsg("SENSOR_INFO_ACTIVE_ARRAY_SIZE : [" + cameraInfoList[i].SENSOR_INFO_ACTIVE_ARRAY_SIZE.toString() + "]" + "\n");
                    }
                    if (cameraInfoList[i].SENSOR_INFO_SENSITIVITY_RANGE!=null) {
                        debugMsg("SENSOR_INFO_SENSITIVITY_RANGE : [" + cameraInfoList[i].SENSOR_INFO_SENSITIVITY_RANGE.toString() + "]" + "\n");
                    }
                    if (cameraInfoList[i].SENSOR_INFO_EXPOSURE_TIME_RANGE!=null) {
                        debugMsg("SENSOR_INFO_EXPOSURE_TIME_RANGE : [" + cameraInfoList[i].SENSOR_INFO_EXPOSURE_TIME_RANGE.toString() + "]" + "\n");
                    }

                    // Another run of scalar sensor fields, logged the same way and with no null
                    // checks.
                    debugMsg("SENSOR_INFO_WHITE_LEVEL : [" + cameraInfoList[i].SENSOR_INFO_WHITE_LEVEL + "]" + "\n");
                    debugMsg("SENSOR_INFO_TIMESTAMP_SOURCE : [" + cameraInfoList[i].SENSOR_INFO_TIMESTAMP_SOURCE + "]" + "\n");
                    debugMsg("SENSOR_REFERENCE_ILLUMINANT1 : [" + cameraInfoList[i].SENSOR_REFERENCE_ILLUMINANT1 + "]" + "\n");
                    debugMsg("SENSOR_REFERENCE_ILLUMINANT2 : [" + cameraInfoList[i].SENSOR_REFERENCE_ILLUMINANT2 + "]" + "\n");
                    debugMsg("SENSOR_INFO_COLOR_FILTER_ARRANGEMENT : [" + cameraInfoList[i].SENSOR_INFO_COLOR_FILTER_ARRANGEMENT + "]" + "\n");
                    debugMsg("SENSOR_INFO_MAX_FRAME_DURATION : [" + cameraInfoList[i].SENSOR_INFO_MAX_FRAME_DURATION + "]" + "\n");

                    if (cameraInfoList[i].SENSOR_INFO_PHYSICAL_SIZE!=null) {
                        debugMsg("SENSOR_INFO_PHYSICAL_SIZE : [" + cameraInfoList[i].SENSOR_INFO_PHYSICAL_SIZE.toString() + "]" + "\n");
                    }
                    if (cameraInfoList[i].SENSOR_INFO_PIXEL_ARRAY_SIZE!=null) {
                        debugMsg("SENSOR_INFO_PIXEL_ARRAY_SIZE : [" + cameraInfoList[i].SENSOR_INFO_PIXEL_ARRAY_SIZE.toString() + "]" + "\n");
                    }
                    if (cameraInfoList[i].SENSOR_BLACK_LEVEL_PATTERN!=null) {
                        debugMsg("SENSOR_BLACK_LEVEL_PATTERN : [" + cameraInfoList[i].SENSOR_BLACK_LEVEL_PATTERN.toString() + "]" + "\n");
                    }
                    if (cameraInfoList[i].SENSOR_CALIBRATION_TRANSFORM1!=null) {
                        debugMsg("SENSOR_CALIBRATION_TRANSFORM1 : [" + cameraInfoList[i].SENSOR_CALIBRATION_TRANSFORM1.toString() + "]" + "\n");
                    }
                    if (cameraInfoList[i].SENSOR_CALIBRATION_TRANSFORM2!=null) {
                        debugMsg("SENSOR_CALIBRATION_TRANSFORM2 : [" + cameraInfoList[i].SENSOR_CALIBRATION_TRANSFORM2.toString() + "]" + "\n");
                    }
                    if (cameraInfoList[i].SENSOR_COLOR_TRANSFORM1!=null) {
                        debugMsg("SENSOR_COLOR_TRANSFORM1 : [" + cameraInfoList[i].SENSOR_COLOR_TRANSFORM1.toString() + "]" + "\n");
                    }
                    if (cameraInfoList[i].SENSOR_COLOR_TRANSFORM2!=null) {
                        debugMsg("SENSOR_COLOR_TRANSFORM2 : [" + cameraInfoList[i].SENSOR_COLOR_TRANSFORM2.toString() + "]" + "\n");
                    }
                    if (cameraInfoList[i].SENSOR_FORWARD_MATRIX1!=null) {
                        debugMsg("SENSOR_FORWARD_MATRIX1 : [" + cameraInfoList[i].SENSOR_FORWARD_MATRIX1.toString() + "]" + "\n");
                    }
                    if (cameraInfoList[i].SENSOR_FORWARD_MATRIX2!=null) {
                        debugMsg("SENSOR_FORWARD_MATRIX2 : [" + cameraInfoList[i].SENSOR_FORWARD_MATRIX2.toString() + "]" + "\n");
                    }

                    // This block runs only on API 23 (M) and above. On older devices these fields
                    // are left out of the dump entirely, not printed as empty.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        debugMsg("CONTROL_AE_LOCK_AVAILABLE : [" + cameraInfoList[i].CONTROL_AE_LOCK_AVAILABLE + "]" + "\n");
                        if (cameraInfoList[i].CONTROL_AVAILABLE_MODES!=null) {
                            for (int d = 0; d < cameraInfoList[i].CONTROL_AVAILABLE_MODES.length; d++)
                                debugMsg("CONTROL_AVAILABLE_MODES : [" + d + "] [" + cameraInfoList[i].CONTROL_AVAILABLE_MODES[d] + "]" + "\n");
                        }
                        debugMsg("CONTROL_AWB_LOCK_AVAILABLE : [" + cameraInfoList[i].CONTROL_AWB_LOCK_AVAILABLE + "]" + "\n");
                        debugMsg("DEPTH_DEPTH_IS_EXCLUSIVE : [" + cameraInfoList[i].DEPTH_DEPTH_IS_EXCLUSIVE + "]" + "\n");

                        if (cameraInfoList[i].LENS_INTRINSIC_CALIBRATION!=null) {
                            for (int d = 0; d < cameraInfoList[i].LENS_INTRINSIC_CALIBRATION.length; d++)
                                debugMsg("LENS_INTRINSIC_CALIBRATION : [" + d + "] [" + cameraInfoList[i].LENS_INTRINSIC_CALIBRATION[d] + "]" + "\n");
                        }

                        debugMsg("REPROCESS_MAX_CAPTURE_STALL : [" + cameraInfoList[i].REPROCESS_MAX_CAPTURE_STALL + "]" + "\n");
                        debugMsg("REQUEST_MAX_NUM_INPUT_STREAMS : [" + cameraInfoList[i].REQUEST_MAX_NUM_INPUT_STREAMS + "]" + "\n");
                        debugMsg("SENSOR_INFO_LENS_SHADING_APPLIED : [" + cameraInfoList[i].SENSOR_INFO_LENS_SHADING_APPLIED + "]" + "\n");

                        if (cameraInfoList[i].SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE!=null) {
                            debugMsg("SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE : [" + cameraInfoList[i].SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE.toString() + "]" + "\n");
                        }

                        if (cameraInfoList[i].SHADING_AVAILABLE_MODES!=null) {
                            for (int d = 0; d < cameraInfoList[i].SHADING_AVAILABLE_MODES.length; d++)
                                debugMsg("SHADING_AVAILABLE_MODES : [" + d + "] [" + cameraInfoList[i].SHADING_AVAILABLE_MODES[d] + "]" + "\n");
                        }
                        if (cameraInfoList[i].STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES!=null) {
                            for (int d = 0; d < cameraInfoList[i].STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES.length; d++)
                                debugMsg("STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES : [" + d + "] [" + cameraInfoList[i].STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES[d] + "]" + "\n");
                        }
                        if (cameraInfoList[i].LENS_POSE_ROTATION!=null) {
                            for (int d = 0; d < cameraInfoList[i].LENS_POSE_ROTATION.length; d++)
                                debugMsg("LENS_POSE_ROTATION : [" + d + "] [" + cameraInfoList[i].LENS_POSE_ROTATION[d] + "]" + "\n");
                        }
                        if (cameraInfoList[i].LENS_POSE_TRANSLATION!=null) {
                            for (int d = 0; d < cameraInfoList[i].LENS_POSE_TRANSLATION.length; d++)
                                debugMsg("LENS_POSE_TRANSLATION : [" + d + "] [" + cameraInfoList[i].LENS_POSE_TRANSLATION[d] + "]" + "\n");
                        }
                        if (cameraInfoList[i].LENS_RADIAL_DISTORTION!=null) {
                            for (int d = 0; d < cameraInfoList[i].LENS_RADIAL_DISTORTION.length; d++)
                                debugMsg("LENS_RADIAL_DISTORTION : [" + d + "] [" + cameraInfoList[i].LENS_RADIAL_DISTORTION[d] + "]" + "\n");
                        }
                    }

                    // This block runs only on API 24 (N) and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (cameraInfoList[i].CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE!=null) {
                            debugMsg("CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE : [" + cameraInfoList[i].CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE.toString() + "]" + "\n");
                        }
                        if (cameraInfoList[i].SENSOR_OPTICAL_BLACK_REGIONS!=null) {
                            for (int d = 0; d < cameraInfoList[i].SENSOR_OPTICAL_BLACK_REGIONS.length; d++)
                                debugMsg("SENSOR_OPTICAL_BLACK_REGIONS : [" + d + "] [" + cameraInfoList[i].SENSOR_OPTICAL_BLACK_REGIONS[d] + "]" + "\n");
                        }
                    }

                    // This block runs only on API 28 (P) and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (cameraInfoList[i].LENS_DISTORTION!=null) {
                            for (int d = 0; d < cameraInfoList[i].LENS_DISTORTION.length; d++)
                                debugMsg("LENS_DISTORTION : [" + d + "] [" + cameraInfoList[i].LENS_DISTORTION[d] + "]" + "\n");
                        }

                        // Unlike every other line, this one is tagged with the loop index i
                        // instead of the camera ID and has no trailing newline.
                        if (cameraInfoList[i].INFO_VERSION!=null) {
                            debugMsg("INFO_VERSION: [" + i + "] " + cameraInfoList[i].INFO_VERSION);
                        }
                    }

                    // The plus-sign rule closes one camera's output. It is reached only when every
                    // step above succeeded, so a camera without this rule in the log had its dump
                    // cut short by an exception.
                    debugMsg("+++++++++++++++++++++++++++++++++++++++" + "\n");

                } catch(Exception e) {
                    // printStackTrace writes to System.err, which Android routes to logcat under
                    // the System.err tag. A filter on DEBUG_TAG therefore hides the cause of the
                    // failure.
                    e.printStackTrace();
                    // An exception for one camera ends only that camera's dump; the loop continues
                    // with the next one.
                    continue;
                }
            }
        }
    }
}
