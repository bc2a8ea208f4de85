/*
 * Static helpers for a camera recording app, covering device facts, storage, sensor math and file
 * output. Camera2 characteristics are copied per camera into CamLibCharacteristics objects, and
 * diagnostics or logcat output are gathered into a single debug log entry or a shared mail. Sensor
 * samples pass through a low-pass filter or a gradient-corrected quaternion update, and
 * computeRoll, computePitch and computeYaw read angles from the result. Save targets are rebuilt
 * from a tree Uri held by CK47ProTraySettings, checked against persisted Uri permissions, and
 * opened as descriptors through either the Storage Access Framework or MediaStore rows. The
 * MediaStore paths keep the inserted row in static fields, so a getSavePathDescriptorAPI29 or
 * API28 call must come before closeMediaUri, and each new call replaces the row left by the
 * previous one.
 */
package com.norrodor.ck47pro.misc;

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
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.RggbChannelVector;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.hardware.display.DisplayManager;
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
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.documentfile.provider.DocumentFile;

import com.norrodor.Toasted.Toasted;
import com.norrodor.cameralibrary.CamLibCharacteristics;
import com.norrodor.ck47pro.BuildConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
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

public class CK47ProTools {

    public static final String TAG = "CK47ProTools";
    public static final String CK47PRODEMO = "CK47 PRO DEMO VERSION";

    /**
     * Binary megabyte of 1,048,576 bytes. hasFreeSpaceLeft divides the free byte count by it to
     * get whole megabytes.
     */
    public static final long FILE_MEG = 1024 * 1024;
    /**
     * Decimal gigabyte of 10^9 bytes, held as a boxed Long. FILE_2GB and FILE_4GB are exact
     * multiples, so 4 GB here is 4,000,000,000 bytes, slightly less than 4 × 2^30.
     */
    public static final Long FILE_1GB = 1000000000L;
    public static final Long FILE_2GB = FILE_1GB * 2;
    public static final Long FILE_4GB = FILE_1GB * 4;
    /**
     * Location selectors for freeSpaceOnDevice and totalSpaceOnDevice. FILE_SPACE_OTG has an empty
     * switch case there, so it returns the same primary-storage figure as any unknown selector.
     */
    public static final int FILE_SPACE_INTERNAL = 1;
    public static final int FILE_SPACE_EXTERNAL = 2;
    public static final int FILE_SPACE_OTG = 3;
    /**
     * hasFreeSpaceLeft compares against this value with a strict greater-than, so exactly 1024
     * free megabytes already counts as too little.
     */
    public static final long FILE_MIN_SPACE = 1024; // 1GB or 1024MB type of value (measured in MB).
    public static final long FILE_MIN_SPACE_GB = FILE_1GB; // 1 Gigabyte measured in bytes
    public static final float STABILIZER_LOW_PASS_ALPHA = 0.01f;
    public static final float STABILIZER_POSITION_FRICTION = 0.010f;
    public static final float STABILIZER_VELOCITY_FRICTION = 0.010f;
    public static final int STABILIZER_VELOCITY_AMPLITUDE = 5000;

    // Settings
    public static final int SIGNAL_BOOST = 19;
    /**
     * Default smoothing factor used by the two-argument lowPass. A value of 0.35 moves the output
     * 35% of the way toward each new sample, so larger values follow the input faster and smooth
     * less.
     */
    public static final float LOW_PASS_ALPHA = 0.35f;
    /**
     * Multiplier from nanoseconds to seconds, 1e-9. For example, a sensor timestamp difference of
     * 20,000,000 ns becomes 0.02 s.
     */
    public static final float NS2S = 1.0f / 1000000000.0f;

    public static final float MAX_POS_SHIFT = 100f;
    public static final float MAX_ZOOM_FACTOR = .2f;
    public static final float MAX_ACC = 5f;

    /**
     * Maps NaN and both infinities to 0 and passes every finite value through unchanged, so a
     * division by zero upstream reaches the caller as 0 instead of spreading through later
     * arithmetic.
     */
    public static float zeroFixNanOrInfinite(float v) {
        if (Float.isNaN(v) || Float.isInfinite(v)) {
            return 0f;
        }
        return v;
    }

    /**
     * Same guard as zeroFixNanOrInfinite but with -1 as the replacement, which lets a caller tell
     * a bad value apart from a genuine zero.
     */
    public static float negativeFixNanOrInfinite(float v) {
        if (Float.isNaN(v) || Float.isInfinite(v)) {
            return -1f;
        }
        return v;
    }

    /**
     * Returns true as soon as any display reports a state other than STATE_OFF, so dozing or
     * unknown states count as on. When the display list is empty the loop never runs and the
     * result is false.
     */
    public static boolean isDisplayOn(Context c) {
        DisplayManager dm = (DisplayManager) c.getSystemService(Context.DISPLAY_SERVICE);
        for (Display display : dm.getDisplays()) {
            if (display.getState() != Display.STATE_OFF) {
                return true;
            }
        }
        return false;
    }

    /**
     * Instance overload that applies LOW_PASS_ALPHA. Unlike the three-argument static version, it
     * needs an instance of this class to be called.
     */
    public float[] lowPass(float[] input, float[] output) {
        return lowPass(input, output, LOW_PASS_ALPHA);
    }

    /**
     * Exponential smoothing done in place: each output element moves by alpha times its gap to the
     * matching input. With alpha 0.35, output 0 and input 10, the first step gives 3.5, and a
     * second input of 10 gives 3.5 + 0.35 × 6.5 = 5.775. A null output returns the input array
     * itself, which lets the first call seed the filter. Later calls need an output at least as
     * long as the input.
     */
    public static float[] lowPass(float[] input, float[] output, float alpha) {
        if (output == null) return input;
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }
        return output;
    }

    /**
     * Reads the version code of any installed package and returns it as text. API 28 and later use
     * the long version code, older releases use the int field. A package that is not installed
     * yields null, which bootstatus then prints as "VERSION: null".
     */
    public static String getPackageVersionCode(Context c, String packageName) {
        try {
            PackageInfo pInfo = c.getPackageManager().getPackageInfo(packageName, 0);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                return "" + PackageInfoCompat.getLongVersionCode(pInfo);
            } else {
                return "" + pInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns ActivityManager.getMemoryClass, the per-app heap limit in megabytes, which
     * bootstatus prints with an MB suffix. A null context throws InvalidParameterException despite
     * the annotation.
     */
    public static int getVMHeapSize(@NonNull Context c_context) {
        if (c_context == null) {
            throw new InvalidParameterException("c_context == null");
        }

        ActivityManager ac = (ActivityManager) c_context.getSystemService(Context.ACTIVITY_SERVICE);
        return ac.getMemoryClass();
    }

    /**
     * Day of the month, 1 to 31, taken from a fresh Calendar in the default time zone.
     */
    public static int getCurrentDay() {
        Calendar g_calendar = Calendar.getInstance();
        return g_calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Calendar.MONTH counts from 0 for January, so adding 1 gives the usual range of 1 to 12.
     */
    public static int getCurrentMonth() {
        Calendar g_calendar = Calendar.getInstance();
        return g_calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Formats the current time with the pattern yyyy, using the default locale and zone, and
     * parses the text back into an int.
     */
    public static int getCurrentYear() {
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy");
        return Integer.valueOf(date_format.format(Calendar.getInstance().getTime()));
    }

    /**
     * With twelveHour set, 0 becomes 12 and 13..23 become 1..11, while 12 stays 12. No AM/PM is
     * returned.
     */
    public static int getCurrentHour(boolean twelveHour) {
        Calendar g_calendar = Calendar.getInstance();
        int hour = g_calendar.get(Calendar.HOUR_OF_DAY);
        if (twelveHour) {
            if (hour > 12) hour -= 12;
            if (hour < 1) hour = 12;
        }
        return hour;
    }

    public static int getCurrentMinute() {
        Calendar g_calendar = Calendar.getInstance();
        return g_calendar.get(Calendar.MINUTE);
    }

    public static int getCurrentSecond() {
        Calendar g_calendar = Calendar.getInstance();
        return g_calendar.get(Calendar.SECOND);
    }

    /**
     * Epoch milliseconds as a string. canUseExternal appends it to its test file name so that
     * repeated checks do not collide.
     */
    public static String getCurrentMillis() {
        return  String.valueOf(System.currentTimeMillis());
    }

    /**
     * Builds a date in the field order of the device locale, joined by the separator chosen with
     * sep_mode: 1 slash, 2 dash, 3 dot, 4 underscore. Any other mode keeps the slash. Day and
     * month below 10 get a leading zero, and the year is printed as given. If any of the three
     * values is 0 or negative, the result is null.
     */
    public static String getFormatedDateString(@NonNull Context c_context, int year, int month, int day, int sep_mode) {
        if (c_context == null) {
            throw new InvalidParameterException("c_context == null");
        }

        String separator = "/";
        String date_string = null;
        String temp = "";
        String day_prefix = "";
        String month_prefix = "";
        // Counts the separators written so far. Capping it at two keeps a separator off the end,
        // because the order array holds the three fields d, M and y.
        int separator_count = 0;

        switch (sep_mode) {
            case 1:
                separator = "/";
                break;
            case 2:
                separator = "-";
                break;
            case 3:
                separator = ".";
                break;
            case 4:
                separator = "_";
                break;
        }

        if (day < 10) {
            day_prefix = "0";
        }

        if (month < 10) {
            month_prefix = "0";
        }

        if ((day > 0) && (month > 0) && (year > 0)) {
            // Example: order d, M, y with sep_mode 2, day 5 and month 3 gives "05-03-" followed by
            // the year digits, with no trailing separator. Order M, d, y with the same values
            // gives "03-05-" followed by the year. Characters other than d, M and y are ignored.
            for (char c : DateFormat.getDateFormatOrder(c_context)) {
                switch (c) {
                    case 'd':
                        temp += day_prefix + String.valueOf(day);
                        if (separator_count < 2) {
                            separator_count ++;
                            temp += separator;
                        }
                        break;
                    case 'M':
                        temp += month_prefix + String.valueOf(month);
                        if (separator_count < 2) {
                            separator_count ++;
                            temp += separator;
                        }
                        break;
                    case 'y':
                        temp += String.valueOf(year);
                        if (separator_count < 2) {
                            separator_count ++;
                            temp += separator;
                        }
                        break;
                }
            }
            date_string = temp;
        }

        return date_string;
    }

    /**
     * Lists every camera id from CameraManager and fills one CamLibCharacteristics per id, keeping
     * the raw CameraCharacteristics next to copies of selected keys. A key whose value is null is
     * skipped, so that field keeps its CamLibCharacteristics default. If there are no cameras, or
     * any exception occurs while reading, the method returns null for the whole list rather than a
     * partial array.
     */
    public static CamLibCharacteristics[] getCameraInfo(@NonNull AppCompatActivity c_activity) {
        CameraManager camera_manager;
        camera_manager = (CameraManager) c_activity.getSystemService(Context.CAMERA_SERVICE);
        String[] camera_ids;

        try {
            camera_ids = camera_manager.getCameraIdList();
            if (camera_ids.length == 0) {
                return null;
            }

            CamLibCharacteristics[] camera_info = new CamLibCharacteristics[camera_ids.length];

            for (int i=0; i<camera_ids.length; i++) {
                camera_info[i] = new CamLibCharacteristics();

                // Index i of the result matches index i of getCameraIdList, and cameraID stores
                // the id so callers can open the right device from an entry.
                camera_info[i].cameraID = camera_ids[i];
                camera_info[i].cameraCharacteristics = camera_manager.getCameraCharacteristics(camera_ids[i]);

                // verifytag is reused for every key. A cast such as (int) unboxes the wrapper, and
                // a type mismatch raises ClassCastException; the outer catch turns that into a
                // null result for all cameras.
                Object verifytag;

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES);
                if (verifytag != null) {
                    camera_info[i].COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
                if (verifytag != null) {
                    camera_info[i].CONTROL_AE_AVAILABLE_ANTIBANDING_MODES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
                if (verifytag != null) {
                    camera_info[i].CONTROL_AE_AVAILABLE_MODES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                if (verifytag != null) {
                    camera_info[i].CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES = (Range[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
                if (verifytag != null) {
                    camera_info[i].CONTROL_AE_COMPENSATION_RANGE = (Range)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
                if (verifytag != null) {
                    camera_info[i].CONTROL_AE_COMPENSATION_STEP = (Rational)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
                if (verifytag != null) {
                    camera_info[i].CONTROL_AF_AVAILABLE_MODES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS);
                if (verifytag != null) {
                    camera_info[i].CONTROL_AVAILABLE_EFFECTS = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
                if (verifytag != null) {
                    camera_info[i].CONTROL_AVAILABLE_SCENE_MODES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
                if (verifytag != null) {
                    camera_info[i].CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
                if (verifytag != null) {
                    camera_info[i].CONTROL_AWB_AVAILABLE_MODES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                if (verifytag != null) {
                    camera_info[i].CONTROL_MAX_REGIONS_AE = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                if (verifytag != null) {
                    camera_info[i].CONTROL_MAX_REGIONS_AF = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                if (verifytag != null) {
                    camera_info[i].CONTROL_MAX_REGIONS_AWB = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
                if (verifytag != null) {
                    camera_info[i].CONTROL_AWB_AVAILABLE_MODES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES);
                if (verifytag != null) {
                    camera_info[i].EDGE_AVAILABLE_EDGE_MODES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (verifytag != null) {
                    camera_info[i].FLASH_INFO_AVAILABLE = (boolean)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES);
                if (verifytag != null) {
                    camera_info[i].HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES);
                if (verifytag != null) {
                    camera_info[i].JPEG_AVAILABLE_THUMBNAIL_SIZES = (Size[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
                if (verifytag != null) {
                    camera_info[i].LENS_INFO_AVAILABLE_APERTURES = (float[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES);
                if (verifytag != null) {
                    camera_info[i].LENS_INFO_AVAILABLE_FILTER_DENSITIES = (float[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                if (verifytag != null) {
                    camera_info[i].LENS_INFO_AVAILABLE_FOCAL_LENGTHS = (float[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
                if (verifytag != null) {
                    camera_info[i].LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
                if (verifytag != null) {
                    camera_info[i].LENS_INFO_HYPERFOCAL_DISTANCE = (float)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                if (verifytag != null) {
                    camera_info[i].LENS_INFO_MINIMUM_FOCUS_DISTANCE = (float)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
                if (verifytag != null) {
                    camera_info[i].LENS_INFO_FOCUS_DISTANCE_CALIBRATION = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (verifytag != null) {
                    camera_info[i].LENS_FACING = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
                if (verifytag != null) {
                    camera_info[i].NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW);
                if (verifytag != null) {
                    camera_info[i].REQUEST_MAX_NUM_OUTPUT_RAW = (int) verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC);
                if (verifytag != null) {
                    camera_info[i].REQUEST_MAX_NUM_OUTPUT_PROC = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING);
                if (verifytag != null) {
                    camera_info[i].REQUEST_MAX_NUM_OUTPUT_PROC_STALLING = (int)verifytag;
                }

                // REQUEST_PIPELINE_MAX_DEPTH is a Byte key, so its value is read through the Byte
                // wrapper rather than Integer.
                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.REQUEST_PIPELINE_MAX_DEPTH);
                if (verifytag != null) {
                    camera_info[i].REQUEST_PIPELINE_MAX_DEPTH = (Byte) verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT);
                if (verifytag != null) {
                    camera_info[i].REQUEST_PARTIAL_RESULT_COUNT = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                if (verifytag != null) {
                    camera_info[i].REQUEST_AVAILABLE_CAPABILITIES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES);
                if (verifytag != null) {
                    camera_info[i].SENSOR_AVAILABLE_TEST_PATTERN_MODES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
                if (verifytag != null) {
                    camera_info[i].STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES = (int[])verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES);
                if (verifytag != null) {
                    camera_info[i].TONEMAP_AVAILABLE_TONE_MAP_MODES = (int[])verifytag;
                }

                // A separate local holds this value because the hot pixel map modes key yields a
                // boolean array, unlike the int arrays read around it.
                Object hotPixelMapModes = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES);
                if (hotPixelMapModes != null) {
                    camera_info[i].STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES = (boolean[]) hotPixelMapModes;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY);
                if (verifytag != null) {
                    camera_info[i].SENSOR_MAX_ANALOG_SENSITIVITY = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                if (verifytag != null) {
                    camera_info[i].SENSOR_ORIENTATION = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
                if (verifytag != null) {
                    camera_info[i].STATISTICS_INFO_MAX_FACE_COUNT = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);
                if (verifytag != null) {
                    camera_info[i].TONEMAP_MAX_CURVE_POINTS = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (verifytag != null) {
                    camera_info[i].INFO_SUPPORTED_HARDWARE_LEVEL = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SYNC_MAX_LATENCY);
                if (verifytag != null) {
                    camera_info[i].SYNC_MAX_LATENCY = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                if (verifytag != null) {
                    camera_info[i].SCALER_AVAILABLE_MAX_DIGITAL_ZOOM = (float)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (verifytag != null) {
                    camera_info[i].SCALER_STREAM_CONFIGURATION_MAP = (StreamConfigurationMap)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SCALER_CROPPING_TYPE);
                if (verifytag != null) {
                    camera_info[i].SCALER_CROPPING_TYPE = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                if (verifytag != null) {
                    camera_info[i].SENSOR_INFO_ACTIVE_ARRAY_SIZE = (Rect)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
                if (verifytag != null) {
                    camera_info[i].SENSOR_INFO_SENSITIVITY_RANGE = (Range)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
                if (verifytag != null) {
                    camera_info[i].SENSOR_INFO_EXPOSURE_TIME_RANGE = (Range)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
                if (verifytag != null) {
                    camera_info[i].SENSOR_INFO_WHITE_LEVEL = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);
                if (verifytag != null) {
                    camera_info[i].SENSOR_INFO_TIMESTAMP_SOURCE = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1);
                if (verifytag != null) {
                    camera_info[i].SENSOR_REFERENCE_ILLUMINANT1 = (int)verifytag;
                }

                // SENSOR_REFERENCE_ILLUMINANT2 is a Byte key, while ILLUMINANT1 is an Integer key,
                // which is why the two casts differ.
                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT2);
                if (verifytag != null) {
                    camera_info[i].SENSOR_REFERENCE_ILLUMINANT2 = (byte)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
                if (verifytag != null) {
                    camera_info[i].SENSOR_INFO_COLOR_FILTER_ARRANGEMENT = (int)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION);
                if (verifytag != null) {
                    camera_info[i].SENSOR_INFO_MAX_FRAME_DURATION = (long)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                if (verifytag != null) {
                    camera_info[i].SENSOR_INFO_PHYSICAL_SIZE = (SizeF)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
                if (verifytag != null) {
                    camera_info[i].SENSOR_INFO_PIXEL_ARRAY_SIZE = (Size)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
                if (verifytag != null) {
                    camera_info[i].SENSOR_BLACK_LEVEL_PATTERN = (BlackLevelPattern)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1);
                if (verifytag != null) {
                    camera_info[i].SENSOR_CALIBRATION_TRANSFORM1 = (ColorSpaceTransform)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2);
                if (verifytag != null) {
                    camera_info[i].SENSOR_CALIBRATION_TRANSFORM2 = (ColorSpaceTransform)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM1);
                if (verifytag != null) {
                    camera_info[i].SENSOR_COLOR_TRANSFORM1 = (ColorSpaceTransform)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM2);
                if (verifytag != null) {
                    camera_info[i].SENSOR_COLOR_TRANSFORM2 = (ColorSpaceTransform)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_FORWARD_MATRIX1);
                if (verifytag != null) {
                    camera_info[i].SENSOR_FORWARD_MATRIX1 = (ColorSpaceTransform)verifytag;
                }

                verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_FORWARD_MATRIX2);
                if (verifytag != null) {
                    camera_info[i].SENSOR_FORWARD_MATRIX2 = (ColorSpaceTransform)verifytag;
                }

                // The keys in this block exist only from API 23, so the SDK check keeps older
                // releases from reading them. The N and P blocks below follow the same pattern for
                // keys added at those levels.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE);
                    if (verifytag != null) {
                        camera_info[i].CONTROL_AE_LOCK_AVAILABLE = (boolean)verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_MODES);
                    if (verifytag != null) {
                        camera_info[i].CONTROL_AVAILABLE_MODES = (int[]) verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE);
                    if (verifytag != null) {
                        camera_info[i].CONTROL_AWB_LOCK_AVAILABLE = (boolean)verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.DEPTH_DEPTH_IS_EXCLUSIVE);
                    if (verifytag != null) {
                        camera_info[i].DEPTH_DEPTH_IS_EXCLUSIVE = (boolean)verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION);
                    if (verifytag != null) {
                        camera_info[i].LENS_INTRINSIC_CALIBRATION = (float[])verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.REPROCESS_MAX_CAPTURE_STALL);
                    if (verifytag != null) {
                        camera_info[i].REPROCESS_MAX_CAPTURE_STALL = (int)verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_INPUT_STREAMS);
                    if (verifytag != null) {
                        camera_info[i].REQUEST_MAX_NUM_INPUT_STREAMS = (int) verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_LENS_SHADING_APPLIED);
                    if (verifytag != null) {
                        camera_info[i].SENSOR_INFO_LENS_SHADING_APPLIED = (boolean)verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE);
                    if (verifytag != null) {
                        camera_info[i].SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE = (Rect)verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SHADING_AVAILABLE_MODES);
                    if (verifytag != null) {
                        camera_info[i].SHADING_AVAILABLE_MODES = (int[])verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES);
                    if (verifytag != null) {
                        camera_info[i].STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES = (int[])verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.LENS_POSE_ROTATION);
                    if (verifytag != null) {
                        camera_info[i].LENS_POSE_ROTATION = (float[])verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.LENS_POSE_TRANSLATION);
                    if (verifytag != null) {
                        camera_info[i].LENS_POSE_TRANSLATION = (float[])verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.LENS_RADIAL_DISTORTION);
                    if (verifytag != null) {
                        camera_info[i].LENS_RADIAL_DISTORTION = (float[])verifytag;
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE);
                    if (verifytag != null) {
                        camera_info[i].CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE = (Range) verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.SENSOR_OPTICAL_BLACK_REGIONS);
                    if (verifytag != null) {
                        camera_info[i].SENSOR_OPTICAL_BLACK_REGIONS = (Rect[])verifytag;
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.LENS_DISTORTION);
                    if (verifytag != null) {
                        camera_info[i].LENS_DISTORTION = (float[])verifytag;
                    }

                    verifytag = camera_info[i].cameraCharacteristics.get(CameraCharacteristics.INFO_VERSION);
                    if (verifytag != null) {
                        camera_info[i].INFO_VERSION = (String)verifytag;
                    }
                }
            }
            return camera_info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a video file name such as TL_VID_<millis>_1920x1080_2_4.mp4 for a timelapse with
     * timeLapseInterval = 4. Anything that is not mp4 gets the .webm extension.
     */
    public static String getVideoFile(boolean is_mp4, boolean is_highspeed, boolean is_timelapse, int width, int height, int quality, int timeLapseInterval ) {
        String extension = ".webm";
        if (is_mp4) {
            extension = ".mp4";
        }

        // Timelapse takes precedence over high speed when both flags are set, giving TL_VID_. Only
        // is_highspeed on its own gives HS_VID_, and neither flag gives VID_.
        String camera_name = "VID_";
        if (is_timelapse) {
            camera_name = "TL_VID_";
        } else if (is_highspeed) {
            camera_name = "HS_VID_";
        }

        String speed_indication = "";
        // The speed suffix appears only for timelapse with timeLapseInterval above 0.
        if ((timeLapseInterval > 0) && (is_timelapse)) {
            speed_indication = "_" + timeLapseInterval ;
        }

        // getQsp always returns false in this code, so the name without DEMO_ is built. The other
        // branch would insert DEMO_ right after the prefix.
        boolean is_demo = getQsp();

        if (!is_demo) {
            // The millisecond timestamp keeps names apart for recordings started at least a
            // millisecond apart. For example, a 1280x720 high-speed mp4 at quality 3 becomes
            // HS_VID_<millis>_1280x720_3.mp4.
            return camera_name + System.currentTimeMillis() + "_" + width + "x" + height + "_" + quality + speed_indication + extension;
        } else {
            return camera_name + "DEMO_" + System.currentTimeMillis() + "_" + width + "x" + height + "_" + quality + speed_indication + extension;
        }
    }

    /**
     * Resolves the configured save tree, creates a document named filename under it and checks
     * that it opens read-write. Any exception along the way falls through to the catch block.
     */
    public static String getSavePathString(Context context, CK47ProTraySettings tray_settings, String filename) {
        String saveThere = null;

        try {
            ContentResolver resolver = context.getContentResolver();

            String pathLocScheme = tray_settings.getTreeUriScheme();
            // The stored authority may hold an encoded colon, %3A in either case. It is turned
            // back into ':' before the Uri is rebuilt from scheme, authority and encoded path.
            String pathLocAuth = tray_settings.getTreeUriAuthority().replace("%3A", ":").replace("%3a", ":");
            String pathLocPath = tray_settings.getTreeUriEncodedPath();

            Uri savePathLocation = new Uri.Builder().scheme(pathLocScheme).authority(pathLocAuth).encodedPath(pathLocPath).build();
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, savePathLocation);
            // The mime type "image" is passed as given, and the new entry is then looked up again
            // by its display name.
            documentFile.createFile("image", filename);

            DocumentFile file = documentFile.findFile(filename);
            // Opening in "rw" mode and closing at once checks that the provider grants read-write
            // access to the new document. The FileDescriptor object is kept only for the log line
            // below.
            ParcelFileDescriptor pfd = resolver.openFileDescriptor(file.getUri(), "rw");
            FileDescriptor fd = pfd.getFileDescriptor();
            pfd.close();

            File real0 = new File(new URI(file.getUri().toString()));
            if (real0.exists()) {
                Log.d(TAG, "FILE EXISTS");
            }

            int value = Integer.valueOf(fd.toString());
            Log.d(TAG, "PID: " + android.os.Process.myPid() + " :: VALUE:" + value + " :: " + fd.toString());

        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is the absolute path of primary external storage plus "/" plus
            // filename, for example <storage root>/clip.mp4.
            saveThere = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filename;
        }

        return saveThere;
    }

    /**
     * Builds a multi-section diagnostics report and writes it as one debug log entry under the tag
     * CK47Debug; nothing is returned. Sections cover time, package version, OS, heap size, ABIs,
     * encoders, build fields and the installer source. A null activity throws before any work is
     * done.
     */
    public static void bootstatus(@NonNull Activity activity, String packagename) {
        if (activity == null) {
            throw new InvalidParameterException("activity == null");
        }

        StringBuilder report_builder = new StringBuilder();

        String timestamp_data;
        String os_data;
        String os_version_data;
        String packagename_data;
        String packageversion_data;

        // Reset the default time zone.
        TimeZone.setDefault(null);
        // Get the Date
        Calendar now = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
        // After setDefault(null), the next getDefault call reads the system zone again, so the
        // report reflects a zone change made while the process was running. The pattern H:m:s z Z
        // prints unpadded fields such as 9:5:7, followed by the zone name and numeric offset.
        SimpleDateFormat date_format = new SimpleDateFormat("H:m:s z Z", Locale.US);
        Date date = now.getTime();
        timestamp_data = date_format.format(date);
        // Get timezone Id
        timestamp_data += " " + TimeZone.getDefault().getID();
        // Get Operating System Name
        os_data = getOSName(Build.VERSION.SDK_INT);
        // Get OS Version.
        os_version_data = Build.VERSION.RELEASE;
        // Get SDK Version.
        int sdk_version_data = Build.VERSION.SDK_INT;
        // Get packagename passed
        packagename_data = packagename;
        // Get Version of Package
        packageversion_data = getPackageVersionCode(activity, packagename_data);

        // VM Properties
        int vm_heapsize = getVMHeapSize(activity);

        //
        // ABI Data
        //
        String[] supported_abi32 = Build.SUPPORTED_32_BIT_ABIS;
        // Either ABI array may be empty. The loops below then print [NONE] for that section
        // instead of an empty list.
        String[] supported_abi64 = Build.SUPPORTED_64_BIT_ABIS;

        // Format the date as yyyy/M/d
        String date_format2 = getCurrentYear() + "/" + getCurrentMonth() + "/" + getCurrentDay();


        // generate output string
        report_builder.append("\n\n=======================================\n");
        // date_format2 is not zero-padded, so day 5 of month 3 appears as <year>/3/5.
        report_builder.append(date_format2 + "\n");
        report_builder.append(timestamp_data + "\n");
        report_builder.append("=======================================\n");
        report_builder.append("CK47 Pro" + "\n");
        report_builder.append("2020.22" + "\n");
        report_builder.append("=======================================\n");
        report_builder.append("PACKAGE: " + packagename_data + "\n");
        report_builder.append("VERSION: " + packageversion_data + "\n");
        report_builder.append("=======================================\n");
        report_builder.append("OS: " + os_data + "\n");
        report_builder.append("OS VERSION: " + os_version_data + "\n");
        report_builder.append("API VERSION: " + sdk_version_data + "\n");
        report_builder.append("=======================================\n");
        report_builder.append("VM HEAPSIZE: " + vm_heapsize + "MB" + "\n");
        report_builder.append("=======================================\n");
        report_builder.append("ABI 32BIT: " + "\n");
        if (supported_abi32.length > 0) {
            for (int k = 0; k < supported_abi32.length; k++) {
                report_builder.append("[" + k + "] " + supported_abi32[k] + "\n");
            }
        } else {
            report_builder.append("[NONE]" + "\n");
        }
        report_builder.append("=======================================\n");
        report_builder.append("ABI 64BIT: " + "\n");
        if (supported_abi64.length > 0) {
            for (int k = 0; k < supported_abi64.length; k++) {
                report_builder.append("[" + k + "] " + supported_abi64[k] + "\n");
            }
        } else {
            report_builder.append("[NONE]" + "\n");
        }
        report_builder.append("=======================================\n");
        report_builder.append("CODEC ENCODER INFO:" + "\n");
        int k = 0;
        // search for all encoding codecs.
        for (int x = 0; x < MediaCodecList.getCodecCount(); x++) {
            MediaCodecInfo encoder = MediaCodecList.getCodecInfoAt(x);
            // Only encoders advance k, so entries are numbered from 1 in codec-list order and
            // decoders leave no gaps.
            if (encoder.isEncoder()) {
                k ++;
                String name = encoder.getName();
                String type = "Unknown";
                // The Video or Audio label is inferred from substrings of the lowercased codec
                // name, and the video tokens are tested first. A name that matches none of the
                // tokens stays Unknown.
                if ((name.toLowerCase().contains("avc")) || (name.toLowerCase().contains("h263")) || (name.toLowerCase().contains("h264")) || (name.toLowerCase().contains("hevc")) || (name.toLowerCase().contains("mpeg4")) || (name.toLowerCase().contains("vp8")) || (name.toLowerCase().contains("vp9"))) {
                    type = "Video";
                } else if ((name.toLowerCase().contains("aac")) || (name.toLowerCase().contains("amr")) || (name.toLowerCase().contains("vorbis")) || (name.toLowerCase().contains("opus")) || (name.toLowerCase().contains("speex")) || (name.toLowerCase().contains("pcm")) || (name.toLowerCase().contains("flac"))) {
                    type = "Audio";
                }

                // Numbers below 10 get a leading zero, so k = 3 gives "[03]" and k = 12 gives
                // "[12]". The entry is padded with spaces to at least 42 characters and written
                // without a newline. The first Mimetype line that follows therefore continues on
                // the same row, lined up after the padding.
                String entry = "[" + ((k < 10) ? "0" : "") + k + "] " + type + " : " + name;
                int minLength = 42;
                int diff = minLength - entry.length();

                if (diff > 0) {
                    for (int q=0; q < diff; q++) {
                        entry = entry + " ";
                    }
                }

                report_builder.append(entry);

                // Each MIME type the encoder supports goes on its own line. The first one shares
                // the row with the padded entry above.
                String[] types = encoder.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    report_builder.append("Mimetype : " + types[j] + "\n");
                }
            }
        }
        report_builder.append("=======================================\n");
        report_builder.append("DEVICE INFO:" + "\n");

        // Build fields are written one per line, unlabelled, in this fixed order. getRadioVersion
        // can return null, which is printed as "null".
        report_builder.append(Build.MANUFACTURER + "\n");
        report_builder.append(Build.MODEL + "\n");
        report_builder.append(Build.BRAND + "\n");
        report_builder.append(Build.PRODUCT + "\n");
        report_builder.append(Build.TYPE + "\n");
        report_builder.append(Build.BOARD + "\n");
        report_builder.append(Build.BOOTLOADER + "\n");
        report_builder.append(Build.HARDWARE + "\n");
        report_builder.append(Build.ID + "\n");
        report_builder.append( Build.getRadioVersion() + "\n");

        report_builder.append("=======================================\n");

        // is it installed from GooglePlay Store ???
        PackageManager packageManager = activity.getPackageManager();
        // The installer name is requested again for each branch. Null means no installer was
        // recorded, four store package names are matched exactly, and any other value is printed
        // after "Found:".
        if (packageManager.getInstallerPackageName(packagename_data) == null) {
            report_builder.append("Not installed from Google Play store!" + "\n");
        } else if (packageManager.getInstallerPackageName(packagename_data).equals("com.google.android.feedback")) {
            report_builder.append("Installed from Google Play store! [1]" + "\n");
        } else if (packageManager.getInstallerPackageName(packagename_data).equals("com.android.vending")) {
            report_builder.append("Installed from Google Play store! [2]" + "\n");
        } else if (packageManager.getInstallerPackageName(packagename_data).equals("com.android.vending.licensing")) {
            report_builder.append("Installed from Google Play store! [3]" + "\n");
        } else if (packageManager.getInstallerPackageName(packagename_data).equals("com.google.android.vending.licensing")) {
            report_builder.append("Installed from Google Play store! [4]" + "\n");
        } else {
            report_builder.append("Installed from unknown source!" + "\n");
            report_builder.append("Found: " + packageManager.getInstallerPackageName(packagename_data) + "\n");
        }

        report_builder.append("=======================================" + "\n");

        // The report goes only to logcat at debug level, framed by blank lines so it stands out
        // from surrounding entries.
        Log.d("CK47Debug", " \n \n" + report_builder.toString() + " \n \n");
    }

    /**
     * Divides by the display density, so at density 2.75 a width of 275 px is 100 dp. A null
     * context throws IllegalArgumentException.
     */
    public static float getDPFromPixels(Context context, float pixels) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        float scale = context.getResources().getDisplayMetrics().density;
        return pixels / scale;
    }

    /**
     * Multiplies by the plain display density, the same factor getPixelsFromDP uses, so the user
     * font scale has no effect. For example, 14 sp at density 3 gives 42 px.
     */
    public static float getPixelsFromSP(Context context, float sp) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        float scale = context.getResources().getDisplayMetrics().density;
        return sp * scale;
    }

    /**
     * Multiplies dp by the display density, so 16 dp at density 2.5 gives 40 px. A null context
     * throws IllegalArgumentException.
     */
    public static float getPixelsFromDP(Context context, float dp) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * Maps a temperature linearly onto a percentage, 100 at 1500 and 0 at 10000, then derives red
     * and blue gains from it with both green gains fixed at 1. At 5750 the percent is 0.5 and the
     * percentage 50, giving red 0.635 + 1.0417 ≈ 1.677 and blue 3.742 − 1.439 ≈ 2.303. At 10000
     * red is 0.635 and blue about 3.742. At 1500 red is about 2.718 and blue about 0.864.
     */
    public static RggbChannelVector colorTemperatureFactor(int temperature) {
        int minTemperature = 1500;
        float percent = (float)(temperature - minTemperature) / (10000 - minTemperature);
        // The int cast truncates toward zero, so the percentage moves in whole steps. Values
        // outside 1500..10000 are not clamped and give a percentage below 0 or above 100, which
        // pushes both gains past their end values.
        int percentage = (int)((1.0f - percent) * 100.f);

        RggbChannelVector factor = new RggbChannelVector(
            0.635f + (0.0208333f * percentage),
            1.0f,
            1.0f,
            3.7420394f - (0.0287829f * percentage)
        );

        return factor;
    }

    /**
     * Takes the natural log of a whole-number percentage of the 1500..10000 span and halves it.
     * Because blue is 255 × percent and b doubles blue / 255, b equals 2 × percent, that is
     * ln(percentage2). At 10000 the percentage is 100 and the percent about 2.3026, giving r ≈
     * 2.490, g ≈ 1.412 and b ≈ 4.605. Both green channels share g.
     */
    public static RggbChannelVector colorTemperatureFactor2(int temperature) {
        int minTemperature = 1500;
        float percent2 = (float)(temperature - minTemperature) / (10000 - minTemperature);
        int percentage2 = (int)(percent2 * 100.f);
        float percent = (float)Math.log(percentage2) / 2.f;
        float red = 255.f - (48.f - (48.f * percent));
        float green = 109.f +   (109.f * percent);
        float blue =   255.f * percent;
        float r = red / 255.f * 2.f;
        float g = green / 255.f;
        float b = blue / 255.f * 2.f;

        Log.d(CK47ProTools.TAG, "RggbChannelVector : R[" + red + "] G[" + green + "] B[" + blue + "]");
        Log.d(CK47ProTools.TAG, "RggbChannelVector : RV[" + r + "] GV[" + g + "] BV[" + b + "]");

        RggbChannelVector factor = new RggbChannelVector(
            r,
            g,
            g,
            b
        );

        return factor;
    }

    /**
     * Converts a temperature to RGB with a piecewise curve on temp / 100, breaking at 66, and
     * clamps each channel to 0..255. Red and blue are then scaled by 2/255 and green by 1/255 to
     * form the gains. At 6500 temp_x is 65, so red is 255, green = 99.47 × ln 65 − 161.12 ≈ 254.1
     * and blue = 138.52 × ln 55 − 305.04 ≈ 250.0. The resulting gains are about 2.0, 0.997, 0.997
     * and 1.961.
     */
    public static RggbChannelVector colorTemperature(int temp) {
        float red;
        float green;
        float blue;

        float temp_x = temp / 100f;

        if (temp_x <= 66) {
            red = 255;
        } else {
            // Above 66, red falls off as a power of temp_x − 60. At 10000 that gives 329.70 ×
            // 40^−0.1332 ≈ 201.7, a red gain near 1.58. Green drops to about 218.1, a gain of
            // about 0.855, and blue stays at 255, a gain of 2.0.
            red = temp_x - 60;
            red = (float)(329.698727446f * (Math.pow(red, -0.1332047592f)));
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
        }

        if (temp_x <= 66) {
            green = temp_x;
            // Below 100 K temp_x is under 1, ln is negative (negative infinity at 0), and the clamp
            // below sets green to 0.
            green = (float)(99.4708025861f * Math.log(green) - 161.1195681661f);
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        } else {
            green = temp_x - 60;
            green = (float)(288.1221695283f * (Math.pow(green, -0.0755148492f)));
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        }
        // Blue is full at 66 and above and zero at 19 and below, leaving the log curve for the
        // range in between. Red tests <= 66 while blue tests >= 66, so temp_x of exactly 66 takes
        // the full-value branch for both channels.
        if (temp_x >= 66) {
            blue = 255;
        } else if (temp_x <= 19) {
            blue = 0;
        } else {
            blue = temp_x - 10;
            blue = (float)(138.5177312231f * Math.log(blue) - 305.0447927307f);
            if (blue < 0) {
                blue = 0;
            }
            if (blue > 255) {
                blue = 255;
            }
        }
        // Red and blue are doubled relative to green when turned into gains, so a neutral
        // 255/255/255 becomes 2, 1, 1, 2.
        float r = red / 255.f * 2.f;
        float g = green / 255.f;
        float b = blue / 255.f * 2.f;

        Log.d(CK47ProTools.TAG, "RggbChannelVector : R[" + red + "] G[" + green + "] B[" + blue + "]");
        Log.d(CK47ProTools.TAG, "RggbChannelVector : RV[" + r + "] GV[" + g + "] BV[" + b + "]");

        RggbChannelVector factor = new RggbChannelVector(
                r,
                g,
                g,
                b
        );

        return factor;
    }

    /**
     * Reads a text asset line by line and ends each line with "\n", so CRLF files come back with
     * plain newlines and a final newline is always added. An empty asset returns null. A failure
     * before the first line returns the empty string, and a failure partway through returns the
     * lines read so far.
     */
    public static String readAsset(Context context, String assetFolder, String asset_filename) {
        BufferedReader br = null;
        InputStream is = null;
        String output = "";

        AssetManager am = context.getAssets();

        try {
            // One trailing slash is removed, so "shaders/" and "shaders" both open shaders/<name>.
            // A null folder opens the name at the asset root.
            if ((assetFolder != null) && (assetFolder.endsWith("/"))) {
                assetFolder = assetFolder.substring(0, assetFolder.length() - 1);
            }

            if (assetFolder != null)
                is = am.open(assetFolder + "/" + asset_filename);
            else
                is = am.open(asset_filename);

            br = new BufferedReader(new InputStreamReader(is));
            String line = br.readLine();
            output = (line == null) ? null : line + "\n";
            while ((line=br.readLine()) != null) {
                output += line + "\n";
            }
        } catch (Exception e) {
            // Exceptions are printed, not thrown, and output keeps whatever was collected before
            // the failure.
            e.printStackTrace();
        } finally {
            // Both objects are closed in finally, so the asset stream is released even when
            // reading throws. Close errors are ignored.
            if (is != null)  {
                try {
                    is.close();
                } catch (IOException ignored) {}
            }
            if (br != null)  {
                try {
                    br.close();
                } catch (IOException ignored) {}
            }
        }

        return output;
    }

    /**
     * Copies a text asset to destination_folder under the same file name, replacing any existing
     * file. Null or empty text writes nothing, and every error is printed rather than thrown. The
     * bytes come from String.getBytes with the platform default charset, and lines end in "\n" as
     * readAsset produced them.
     */
    public static void exportAsset(Context context, String folder, String destination_folder, String filename) {
        try {
            String data = readAsset(context, folder, filename);
            if ((data != null) && (!data.isEmpty())) {
                File ndestination = new File(destination_folder, filename);
                if (ndestination.exists()) {
                    ndestination.delete();
                }
                FileOutputStream fos = new FileOutputStream(ndestination);
                try {
                    fos.write(data.getBytes());
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) { e.printStackTrace();
        }
    }

    /**
     * Probes 44100 and 48000 Hz for mono 16-bit microphone capture by building an AudioRecord at
     * each rate's minimum buffer size. A rate is kept when the constructor does not throw
     * IllegalArgumentException. Each probe is released immediately, so no recorder stays open. If
     * neither rate passes, both are returned anyway after an error log, so the list is never
     * empty.
     */
    public static ArrayList<Integer> validAudioSampleRates() {
        int[] rates = {
                44100,
                48000 };
        ArrayList<Integer> validsamplerates = new ArrayList<Integer>();

        int k = rates.length;
        int index = 0;
        while (index < k) {
            int sample_rate = rates[index];
            AudioRecord audio_record = null;
            try {
                // getMinBufferSize returns a negative error code for unsupported parameters.
                // Passing that value as the buffer size makes the constructor throw
                // IllegalArgumentException, which marks the rate as invalid.
                int bufferSize = AudioRecord.getMinBufferSize(sample_rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                audio_record = new AudioRecord(MediaRecorder.AudioSource.MIC, sample_rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                validsamplerates.add(sample_rate);
            } catch (IllegalArgumentException e) {
                // invalid sample rate
            } finally {
                // release runs in finally, so a successfully created record is also freed and the
                // microphone is let go before the next rate is tried.
                if (audio_record != null) {
                    audio_record.release();
                }
            }
            ++index;
        }

        if (validsamplerates.size() == 0) {
            Log.e(TAG, "ERROR: FAILED FINDING AUDIO SAMPLE RATES FORCING VALUES 44100, 48000.");
            validsamplerates.add(44100);
            validsamplerates.add(48000);
        }

        return validsamplerates;
    }

    /**
     * A Uri that is not a document Uri is never treated as virtual. Otherwise the provider's
     * COLUMN_FLAGS value from the first row is tested for FLAG_VIRTUAL_DOCUMENT. An empty cursor
     * leaves flags at 0 and returns false.
     */
    public static boolean isVirtualFile(Context context, Uri uri) {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return false;
        }
        Cursor cursor = context.getContentResolver().query(uri,new String[] { DocumentsContract.Document.COLUMN_FLAGS }, null, null, null);
        int flags = 0;
        if (cursor.moveToFirst()) {
            flags = cursor.getInt(0);
        }
        cursor.close();
        return (flags & DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT) != 0;
    }

    /**
     * Returns this window's brightness override. -1 means the system setting applies, and 0..1 is
     * an explicit level.
     */
    public static float getBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /**
     * -1 removes this window's override, so the system brightness applies again.
     */
    public static void setSystemBrightness(Activity activity) {
        setBrightness(activity, -1f);
    }

    public static void setFullBrightness(Activity activity) {
        setBrightness(activity, 1f);
    }
    /**
     * The change is posted with runOnUiThread because window attributes must be set on the UI
     * thread, which lets callers on other threads use this method. Only this activity's window
     * changes; the system brightness setting is left alone.
     */
    public static void setBrightness(final Activity activity, final float brightness) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.screenBrightness = brightness;
                activity.getWindow().setAttributes(lp);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            }
        });
    }

    /**
     * Launches the system folder picker, and the chosen tree Uri arrives in onActivityResult with
     * requestCode id. The three flags request read, write and persistable access, and the returned
     * tree is later persisted with takePersistableUriPermission in canUseExternal and
     * getPathUriPermission.
     */
    public static void selectNewSaveLocation(@NonNull Activity activity, int id) {
        Intent openDocumentTree = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        openDocumentTree.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        openDocumentTree.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openDocumentTree.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(openDocumentTree, id);
    }


    /**
     * Returns the peak absolute value of 16-bit samples. Math.abs works on the sample widened to
     * int, so -32768 gives 32768 and the result lies in 0..32768. An empty array returns 0, and
     * {-5, 3, 4} returns 5.
     */
    public static int getMaxAmplitude(short[] soundsamples) {
        int maxAbsolueValue = 0;
        if (soundsamples.length > 0) {
            for (int i = 0; i < soundsamples.length; i++) {
                if (Math.abs(soundsamples[i]) > maxAbsolueValue) {
                    maxAbsolueValue = Math.abs(soundsamples[i]);
                }
            }
        }

        if (maxAbsolueValue < 0) {
            maxAbsolueValue = maxAbsolueValue * -1;
        }

        return maxAbsolueValue;
    }



    /**
     * Approximates 1/sqrt(x) by reading the float's bits as an int, forming an initial guess with
     * a shift and subtract, and refining it with two Newton-Raphson steps of x(1.5 − x/2 · x²).
     * For x = 4 the result is very close to 0.5. The quaternion methods below use it for every
     * normalisation.
     */
    public static float invSqrt(float x) {
        float xhalf = 0.5f * x;
        int i = Float.floatToIntBits(x);
        i = 0x5f3759df - (i>>1);
        x = Float.intBitsToFloat(i);
        x = x * (1.5f - xhalf * x * x);
        x = x * (1.5f - xhalf * x * x);
        return x;
    }

    /**
     * Madgwick AHRS update using gyroscope, accelerometer and magnetometer.
     *
     * @param qin previous quaternion, or null to start from the identity quaternion
     * @param sampleFreq the sample frequency in Hz
     * @param gxdeg gyroscope x value in degrees per second
     * @param gydeg gyroscope y value in degrees per second
     * @param gzdeg gyroscope z value in degrees per second
     * @param ax accelerometer x value
     * @param ay accelerometer y value
     * @param az accelerometer z value
     * @param mx magnetometer x value
     * @param my magnetometer y value
     * @param mz magnetometer z value
     *
     * @return the updated {@link Quaternion}
     */
    public static Quaternion computeQuaternionGAM(Quaternion qin, float sampleFreq, float gxdeg, float gydeg, float gzdeg, float ax, float ay, float az, float mx, float my, float mz) {
        // When qin is given, its components are updated in place and the same object is returned,
        // so a caller can keep one Quaternion and pass it back for each sample. A null qin starts
        // from the identity held by a new Quaternion.
        Quaternion outquat = qin;
        if (qin == null) {
            outquat = new Quaternion();
        }

        float recipNorm;
        float s0, s1, s2, s3;
        float hx, hy;
        float _2q0mx, _2q0my, _2q0mz, _2q1mx, _2bx, _2bz, _4bx, _4bz;
        float _2q0, _2q1, _2q2, _2q3, _2q0q2, _2q2q3, q0q0, q0q1, q0q2, q0q3, q1q1, q1q2, q1q3, q2q2, q2q3, q3q3;

        // Gyroscope degrees to radians
        float gx = gxdeg * 0.0174533f;
        float gy = gydeg * 0.0174533f;
        float gz = gzdeg * 0.0174533f;

        // Rate of change of quaternion from gyroscope
        float qDot1 = 0.5f * (-outquat.q1 * gx - outquat.q2 * gy - outquat.q3 * gz);
        float qDot2 = 0.5f * (outquat.q0 * gx + outquat.q2 * gz - outquat.q3 * gy);
        float qDot3 = 0.5f * (outquat.q0 * gy - outquat.q1 * gz + outquat.q3 * gx);
        float qDot4 = 0.5f * (outquat.q0 * gz + outquat.q1 * gy - outquat.q2 * gx);

        // An all-zero accelerometer reading skips the whole correction step, magnetometer
        // included, so this sample uses gyroscope integration only and a zero vector is never
        // normalised.
        boolean processAccelMag = true;
        if ((ax == 0.0f) && (ay == 0.0f) && (az == 0.0f)) {
            processAccelMag = false;
        }

        if (processAccelMag) {
            // Normalise accelerometer measurement
            recipNorm = invSqrt(ax * ax + ay * ay + az * az);
            ax *= recipNorm;
            ay *= recipNorm;
            az *= recipNorm;

            // Normalise magnetometer measurement
            recipNorm = invSqrt(mx * mx + my * my + mz * mz);
            mx *= recipNorm;
            my *= recipNorm;
            mz *= recipNorm;

            // Auxiliary variables to avoid repeated arithmetic
            _2q0mx = 2.0f * outquat.q0 * mx;
            _2q0my = 2.0f * outquat.q0 * my;
            _2q0mz = 2.0f * outquat.q0 * mz;
            _2q1mx = 2.0f * outquat.q1 * mx;
            _2q0 = 2.0f * outquat.q0;
            _2q1 = 2.0f * outquat.q1;
            _2q2 = 2.0f * outquat.q2;
            _2q3 = 2.0f * outquat.q3;
            _2q0q2 = 2.0f * outquat.q0 * outquat.q2;
            _2q2q3 = 2.0f * outquat.q2 * outquat.q3;
            q0q0 = outquat.q0 * outquat.q0;
            q0q1 = outquat.q0 * outquat.q1;
            q0q2 = outquat.q0 * outquat.q2;
            q0q3 = outquat.q0 * outquat.q3;
            q1q1 = outquat.q1 * outquat.q1;
            q1q2 = outquat.q1 * outquat.q2;
            q1q3 = outquat.q1 * outquat.q3;
            q2q2 = outquat.q2 * outquat.q2;
            q2q3 = outquat.q2 * outquat.q3;
            q3q3 = outquat.q3 * outquat.q3;

            // Reference direction of Earth's magnetic field
            hx = mx * q0q0 - _2q0my * outquat.q3 + _2q0mz * outquat.q2 + mx * q1q1 + _2q1 * my * outquat.q2 + _2q1 * mz * outquat.q3 - mx * q2q2 - mx * q3q3;
            hy = _2q0mx * outquat.q3 + my * q0q0 - _2q0mz * outquat.q1 + _2q1mx * outquat.q2 - my * q1q1 + my * q2q2 + _2q2 * mz * outquat.q3 - my * q3q3;
            // hx and hy are the measured field rotated into the earth frame. _2bx keeps only its
            // horizontal magnitude and _2bz its vertical part, so the reference field has no
            // sideways component and heading error appears through the horizontal direction alone.
            _2bx = (float) Math.sqrt(hx * hx + hy * hy);
            _2bz = -_2q0mx * outquat.q2 + _2q0my * outquat.q1 + mz * q0q0 + _2q1mx * outquat.q3 - mz * q1q1 + _2q2 * my * outquat.q3 - mz * q2q2 + mz * q3q3;
            _4bx = 2.0f * _2bx;
            _4bz = 2.0f * _2bz;

            // Gradient decent algorithm corrective step
            s0 = -_2q2 * (2.0f * q1q3 - _2q0q2 - ax) + _2q1 * (2.0f * q0q1 + _2q2q3 - ay)
                    - _2bz * outquat.q2 * (_2bx * (0.5f - q2q2 - q3q3) + _2bz * (q1q3 - q0q2) - mx)
                    + (-_2bx * outquat.q3 + _2bz * outquat.q1) * (_2bx * (q1q2 - q0q3) + _2bz * (q0q1 + q2q3) - my)
                    + _2bx * outquat.q2 * (_2bx * (q0q2 + q1q3) + _2bz * (0.5f - q1q1 - q2q2) - mz);
            s1 = _2q3 * (2.0f * q1q3 - _2q0q2 - ax) + _2q0 * (2.0f * q0q1 + _2q2q3 - ay)
                    - 4.0f * outquat.q1 * (1.0f - 2.0f * q1q1 - 2.0f * q2q2 - az)
                    + _2bz * outquat.q3 * (_2bx * (0.5f - q2q2 - q3q3) + _2bz * (q1q3 - q0q2) - mx)
                    + (_2bx * outquat.q2 + _2bz * outquat.q0) * (_2bx * (q1q2 - q0q3) + _2bz * (q0q1 + q2q3) - my)
                    + (_2bx * outquat.q3 - _4bz * outquat.q1) * (_2bx * (q0q2 + q1q3) + _2bz * (0.5f - q1q1 - q2q2) - mz);
            s2 = -_2q0 * (2.0f * q1q3 - _2q0q2 - ax) + _2q3 * (2.0f * q0q1 + _2q2q3 - ay)
                    - 4.0f * outquat.q2 * (1.0f - 2.0f * q1q1 - 2.0f * q2q2 - az)
                    + (-_4bx * outquat.q2 - _2bz * outquat.q0) * (_2bx * (0.5f - q2q2 - q3q3) + _2bz * (q1q3 - q0q2) - mx)
                    + (_2bx * outquat.q1 + _2bz * outquat.q3) * (_2bx * (q1q2 - q0q3) + _2bz * (q0q1 + q2q3) - my)
                    + (_2bx * outquat.q0 - _4bz * outquat.q2) * (_2bx * (q0q2 + q1q3) + _2bz * (0.5f - q1q1 - q2q2) - mz);
            s3 = _2q1 * (2.0f * q1q3 - _2q0q2 - ax) + _2q2 * (2.0f * q0q1 + _2q2q3 - ay)
                    + (-_4bx * outquat.q3 + _2bz * outquat.q1) * (_2bx * (0.5f - q2q2 - q3q3) + _2bz * (q1q3 - q0q2) - mx)
                    + (-_2bx * outquat.q0 + _2bz * outquat.q2) * (_2bx * (q1q2 - q0q3) + _2bz * (q0q1 + q2q3) - my)
                    + _2bx * outquat.q1 * (_2bx * (q0q2 + q1q3) + _2bz * (0.5f - q1q1 - q2q2) - mz);
            // s0..s3 form the gradient of the squared error between the measured gravity and field
            // directions and those predicted by the current quaternion. After normalising, only
            // the gradient's direction affects the update.
            recipNorm = invSqrt(s0 * s0 + s1 * s1 + s2 * s2 + s3 * s3); // normalise step magnitude
            s0 *= recipNorm;
            s1 *= recipNorm;
            s2 *= recipNorm;
            s3 *= recipNorm;

            // Apply feedback step (gain 0.1)
            qDot1 -= 0.1f * s0;
            // Subtracting the unit gradient, scaled by the gain, pulls the gyroscope rate toward
            // the accelerometer and magnetometer readings. A larger gain corrects drift faster but
            // lets more sensor noise through.
            qDot2 -= 0.1f * s1;
            qDot3 -= 0.1f * s2;
            qDot4 -= 0.1f * s3;
        }

        // Integrate rate of change of quaternion to yield quaternion
        outquat.q0 += qDot1 * (1.0f / sampleFreq);
        // Euler integration over one sample period of 1/sampleFreq seconds. At 100 Hz each step
        // adds 0.01 × the rate. sampleFreq must not be 0.
        outquat.q1 += qDot2 * (1.0f / sampleFreq);
        outquat.q2 += qDot3 * (1.0f / sampleFreq);
        outquat.q3 += qDot4 * (1.0f / sampleFreq);

        // Normalise quaternion
        recipNorm = invSqrt(outquat.q0 * outquat.q0 + outquat.q1 * outquat.q1 + outquat.q2 * outquat.q2 + outquat.q3 * outquat.q3);
        // Renormalising keeps the quaternion at unit length, which computeRoll, computePitch and
        // computeYaw rely on. Without it, repeated Euler steps would let the length drift away
        // from 1.
        outquat.q0 *= recipNorm;
        outquat.q1 *= recipNorm;
        outquat.q2 *= recipNorm;
        outquat.q3 *= recipNorm;

        return outquat;
    }

    /**
     * Same update as computeQuaternionGAM without the magnetometer. Gravity corrects roll and
     * pitch only, so yaw follows the integrated gyroscope alone. The quaternion is updated in
     * place, and a zero accelerometer vector skips the correction.
     */
    public static Quaternion computeQuaternionGA(Quaternion qin, float sampleFreq, float gxdeg, float gydeg, float gzdeg, float ax, float ay, float az) {
        Quaternion outquat = qin;
        if (qin == null) {
            outquat = new Quaternion();
        }

        float recipNorm;
        float s0, s1, s2, s3;
        float _2q0, _2q1, _2q2, _2q3, _4q0, _4q1, _4q2 ,_8q1, _8q2, q0q0, q1q1, q2q2, q3q3;

        // Gyroscope degrees to radians
        float gx = gxdeg * 0.0174533f;
        float gy = gydeg * 0.0174533f;
        float gz = gzdeg * 0.0174533f;

        float qDot1 = 0.5f * (-outquat.q1 * gx - outquat.q2 * gy - outquat.q3 * gz);
        float qDot2 = 0.5f * (outquat.q0 * gx + outquat.q2 * gz - outquat.q3 * gy);
        float qDot3 = 0.5f * (outquat.q0 * gy - outquat.q1 * gz + outquat.q3 * gx);
        float qDot4 = 0.5f * (outquat.q0 * gz + outquat.q1 * gy - outquat.q2 * gx);

        boolean processAccel = true;
        if ((ax == 0.0f) && (ay == 0.0f) && (az == 0.0f)) {
            processAccel = false;
        }

        // Normalise accelerometer measurement
        if (processAccel) {
            recipNorm = invSqrt(ax * ax + ay * ay + az * az);
            ax *= recipNorm;
            ay *= recipNorm;
            az *= recipNorm;

            // Auxiliary variables to avoid repeated arithmetic
            _2q0 = 2.0f * outquat.q0;
            _2q1 = 2.0f * outquat.q1;
            _2q2 = 2.0f * outquat.q2;
            _2q3 = 2.0f * outquat.q3;
            _4q0 = 4.0f * outquat.q0;
            _4q1 = 4.0f * outquat.q1;
            _4q2 = 4.0f * outquat.q2;
            _8q1 = 8.0f * outquat.q1;
            _8q2 = 8.0f * outquat.q2;
            q0q0 = outquat.q0 * outquat.q0;
            q1q1 = outquat.q1 * outquat.q1;
            q2q2 = outquat.q2 * outquat.q2;
            q3q3 = outquat.q3 * outquat.q3;

            // Gradient decent algorithm corrective step
            s0 = _4q0 * q2q2 + _2q2 * ax + _4q0 * q1q1 - _2q1 * ay;
            // These terms are the closed-form gradient for the gravity-only error, using the
            // normalised ax, ay and az together with the precomputed products above.
            s1 = _4q1 * q3q3 - _2q3 * ax + 4.0f * q0q0 * outquat.q1 - _2q0 * ay - _4q1 + _8q1 * q1q1 + _8q1 * q2q2 + _4q1 * az;
            s2 = 4.0f * q0q0 * outquat.q2 + _2q0 * ax + _4q2 * q3q3 - _2q3 * ay - _4q2 + _8q2 * q1q1 + _8q2 * q2q2 + _4q2 * az;
            s3 = 4.0f * q1q1 * outquat.q3 - _2q1 * ax + 4.0f * q2q2 * outquat.q3 - _2q2 * ay;
            recipNorm = invSqrt(s0 * s0 + s1 * s1 + s2 * s2 + s3 * s3); // normalise step magnitude
            s0 *= recipNorm;
            s1 *= recipNorm;
            s2 *= recipNorm;
            s3 *= recipNorm;

            // Apply feedback step (gain 0.1)
            qDot1 -= 0.1f * s0;
            qDot2 -= 0.1f * s1;
            qDot3 -= 0.1f * s2;
            qDot4 -= 0.1f * s3;
        }

        // Integrate rate of change of quaternion to yield quaternion
        outquat.q0 += qDot1 * (1.0f / sampleFreq);
        outquat.q1 += qDot2 * (1.0f / sampleFreq);
        outquat.q2 += qDot3 * (1.0f / sampleFreq);
        outquat.q3 += qDot4 * (1.0f / sampleFreq);

        // Normalise quaternion
        recipNorm = invSqrt(outquat.q0 * outquat.q0 + outquat.q1 * outquat.q1 + outquat.q2 * outquat.q2 + outquat.q3 * outquat.q3);
        outquat.q0 *= recipNorm;
        outquat.q1 *= recipNorm;
        outquat.q2 *= recipNorm;
        outquat.q3 *= recipNorm;

        return outquat;
    }

    /**
     * Gyroscope-only integration with no drift correction: the rate is computed from the current
     * orientation and angular speed, integrated over 1/sampleFreq and renormalised. Example:
     * identity input, gz = 90 °/s and sampleFreq 100 give qDot4 ≈ 0.785 and q3 ≈ 0.00785 before
     * normalising, a turn of about 0.9° about z.
     */
    public static Quaternion computeQuaternionG(Quaternion qin, float sampleFreq, float gxdeg, float gydeg, float gzdeg) {
        Quaternion outquat = qin;
        if (qin == null) {
            outquat = new Quaternion();
        }

        float recipNorm;

        // Gyroscope degrees to radians
        float gx = gxdeg * 0.0174533f;
        float gy = gydeg * 0.0174533f;
        float gz = gzdeg * 0.0174533f;

        // Rate of change of quaternion from gyroscope
        float qDot1 = 0.5f * (-outquat.q1 * gx - outquat.q2 * gy - outquat.q3 * gz);
        float qDot2 = 0.5f * (outquat.q0 * gx + outquat.q2 * gz - outquat.q3 * gy);
        float qDot3 = 0.5f * (outquat.q0 * gy - outquat.q1 * gz + outquat.q3 * gx);
        float qDot4 = 0.5f * (outquat.q0 * gz + outquat.q1 * gy - outquat.q2 * gx);

        // Integrate rate of change of quaternion to yield quaternion
        outquat.q0 += qDot1 * (1.0f / sampleFreq);
        outquat.q1 += qDot2 * (1.0f / sampleFreq);
        outquat.q2 += qDot3 * (1.0f / sampleFreq);
        outquat.q3 += qDot4 * (1.0f / sampleFreq);

        // Normalise quaternion
        recipNorm = invSqrt(outquat.q0 * outquat.q0 + outquat.q1 * outquat.q1 + outquat.q2 * outquat.q2 + outquat.q3 * outquat.q3);
        outquat.q0 *= recipNorm;
        outquat.q1 *= recipNorm;
        outquat.q2 *= recipNorm;
        outquat.q3 *= recipNorm;

        return outquat;
    }

    /**
     * Roll in radians about x, from atan2. The textbook form uses 2(...) and 1 − 2(...); halving
     * both arguments leaves atan2 unchanged, since only their ratio and signs matter. The identity
     * quaternion gives 0.
     */
    public static float computeRoll(Quaternion q) {
        return (float) Math.atan2(q.q0 * q.q1 + q.q2 * q.q3, 0.5f - q.q1 * q.q1 - q.q2 * q.q2);
    }

    /**
     * Pitch in radians from asin, within −π/2..π/2. For a unit quaternion the argument lies within
     * −1..1, and the identity gives 0.
     */
    public static float computePitch(Quaternion q) {
        return (float) Math.asin(-2.0f * (q.q1 * q.q3 - q.q0 * q.q2));
    }

    /**
     * Yaw in radians about z, within −π..π, using the same halved atan2 form as computeRoll.
     */
    public static float computeYaw(Quaternion q) {
        return (float) Math.atan2(q.q1 * q.q2 + q.q0 * q.q3, 0.5f - q.q2 * q.q2 - q.q3 * q.q3);
    }

    /**
     * Wraps the primary external storage directory and caches its total and free byte counts. Each
     * getter re-reads the mount state first and fetches a fresh figure only while mounted.
     * Otherwise it returns the last value read, or -1 if none was ever read.
     */
    public static class InternalStorageStats {
        /**
         * -1 means "never read" and stays until a getter runs while storage is mounted.
         */
        private long total = -1;
        private long free = -1;
        private File internal;
        private boolean mounted = false;

        public InternalStorageStats() {
            getMounted();
            internal = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        }

        private void getMounted() {
            String state = Environment.getExternalStorageState();
            // Only MEDIA_MOUNTED counts, so read-only storage reports as not mounted.
            mounted = state.equals(Environment.MEDIA_MOUNTED);
        }

        public boolean isMounted() {
            getMounted();
            return mounted;
        }

        public long getTotal() {
            getMounted();
            if (mounted) {
                if (internal == null) {
                    internal = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
                total = internal.getTotalSpace();
            }
            return total;
        }

        public long getFree() {
            getMounted();
            if (mounted) {
                if (internal == null) {
                    internal = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
                free = internal.getFreeSpace();
            }
            return free;
        }
    }

    /**
     * Each manufacturer check below lowercases Build.MANUFACTURER and tests for a substring. Any
     * manufacturer string that merely contains the token also matches, and more than one check can
     * be true at once.
     */
    public static boolean isSamsung() {
        return Build.MANUFACTURER.toLowerCase().contains("samsung");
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
     * These checks test Build.HARDWARE rather than the manufacturer, again by lowercase substring,
     * so the result depends on how the board names its hardware.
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
     * SendLogcatMail
     *
     * Writes the logcat output to a file on external storage and offers it
     * as an attachment through an e-mail chooser.
     *
     * @param activity The calling activity.
     * @param darkMode Whether the error toast uses dark mode.
     */
    public static void SendLogcatMail(Activity activity, boolean darkMode){
        // Reset the VM policy so the file can be shared.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Setting a VmPolicy built with no detectors clears every StrictMode VM check for the
        // whole process, not just for this call.
        StrictMode.setVmPolicy(builder.build());

        // Unique suffix for the log file name.
        String unique = String.valueOf(System.currentTimeMillis());

        // Remove an existing file with the same name.
        File existingLogFile = new File(Environment.getExternalStorageDirectory(), "ck47pro-logcat-" + unique + ".txt");
        // Because the name carries a millisecond suffix, a clash can only happen when the method
        // runs twice within one millisecond.
        if(existingLogFile.exists()) {
            existingLogFile.delete();
        }

        File temporaryLogFile = new File(Environment.getExternalStorageDirectory(), "ck47pro-logcat-" + unique + ".txt");

        try {
            // generate logcat file
            Process logcatProcess = Runtime.getRuntime().exec("logcat -d -f " + temporaryLogFile.getAbsoluteFile());
            // logcat -d dumps the current buffer and exits instead of streaming, and -f writes it
            // to the file. waitFor blocks until that process ends, so the file is complete before
            // it is attached. On failure a 7-second toast is shown and nothing is sent.
            logcatProcess.waitFor();
        } catch (IOException | InterruptedException e) {
            Toasted.showTime(activity, 7000, "ERROR: FAILED TO GENERATE OR ACCESS LOGCAT!", darkMode);
            e.printStackTrace();
            return;
        }

        String timestamp = " ";

        try {
            Date now = Calendar.getInstance().getTime();

            // pattern yyyy/MM/dd HH:mm:ss with zone offset
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ssZZZZZ");
            timestamp = df.format(now);
        } catch (Exception e) {

            // Build the timestamp with the zone offset by hand.
            TimeZone t_tz = TimeZone.getDefault();
            Calendar t_now_calendar = GregorianCalendar.getInstance(t_tz);
            int t_offset_from_utc = t_tz.getOffset(t_now_calendar.getTimeInMillis());
            // getOffset returns milliseconds. An offset of 19,800,000 ms gives 5 hours and 330 %
            // 60 = 30 minutes, so "+05:30". An offset of −12,600,000 ms gives −3 and −30, whose
            // absolute values become "-03:30" once the sign is added.
            String timezone = String.format("%02d:%02d", Math.abs(t_offset_from_utc / (60 * 60 * 1000)), Math.abs((t_offset_from_utc / (60 * 1000)) % 60));
            timezone = "" + ((t_offset_from_utc >= 0) ? "+" : "-") + timezone;

            // Unlike the pattern above, these fields are not zero-padded, so a time of 9:05:07
            // reads 9:5:7 followed by the offset.
            timestamp = " " + getCurrentYear() + "/" + getCurrentMonth() + "/" + getCurrentDay() + " " + getCurrentHour(false) + ":" + getCurrentMinute() + ":" + getCurrentSecond() + timezone;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("vnd.android.cursor.dir/email");

        String to[] = {"support@mail.example"};
        sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
        // Subject and body both carry the uppercased manufacturer and model, joined by a slash.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "LOGCAT " + android.os.Build.MANUFACTURER.toUpperCase() + "/" + android.os.Build.MODEL.toUpperCase());

        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Logcat output dated " + timestamp + "\n" +
                        "\n" +
                        android.os.Build.MANUFACTURER.toUpperCase() + "/" + android.os.Build.MODEL.toUpperCase() + "\n" +
                        "\n");

        Uri bugreportFile;

        // Below API 24 a plain file Uri is attached. From API 24 on, a content Uri from
        // FileProvider is used, with its authority assembled from the build flavor and build type
        // below.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            bugreportFile = Uri.fromFile(temporaryLogFile);
        } else {
            String packagename = "com.norrodor.ck47pro";
            // check if installed version is demo or full.
            if (BuildConfig.FLAVOR.toLowerCase().contains("demo")) {
                packagename = "com.norrodor.ck47pro.demo";
            }

            // check if debug or release to access the correct file providing.
            if (BuildConfig.BUILD_TYPE.toLowerCase().contains("debug")) {
                packagename += ".debug";
            }
            // The authority must match the provider declared for this flavor and build type, e.g.
            // com.norrodor.ck47pro.demo.debug.provider for a demo debug build.
            packagename += ".provider";

            // getUriForFile throws IllegalArgumentException when the authority or file path does
            // not match a configured provider, and that exception is not caught here.
            bugreportFile = FileProvider.getUriForFile(activity, packagename, temporaryLogFile);
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, bugreportFile);

        // The chooser lets the user pick the sending app. This method never deletes the log file,
        // so it stays on external storage afterwards.
        activity.startActivity(Intent.createChooser(sendIntent, "Pick an email provider"));
    }


    /**
     * Set the locale of the context resources.
     *
     * Note:
     *     The activity is not restarted by this method.
     *
     * @param c_activity The calling context
     * @param choice The language choice 0:System, 1:English, 2:French, 3:Spanish
     */
    public static void setLocale(Context c_activity, int choice) {
        // Choice 0, and any value outside 1..3, leaves lang null, so the current configuration is
        // left untouched.
        String lang = null;
        switch (choice) {
            case 0: // Default
                lang = null;
                break;
            case 1: // English
                lang = "en";
                break;
            case 2: // French
                lang = "fr";
                break;
            case 3: // Spanish
                lang = "es";
                break;
        }

        if (lang != null) {
            Resources resources = c_activity.getResources();
            Configuration configuration = resources.getConfiguration();

            Locale locale = new Locale(lang);
            // The update runs only when the current locale differs from a Locale built from the
            // language code alone. A current locale that carries a country, such as en_GB, differs
            // from plain en, so it is still replaced.
            if (!configuration.locale.equals(locale)) {
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, null);
            }
        }
    }


    /**
     * Get total space of the primary external storage.
     *
     * @return Total space in bytes, or 0 when access is denied.
     */
    public static long getInternalTotalSpace() {
        try {
            File internal = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            long available = internal.getTotalSpace();
            return available;
        } catch (SecurityException e) {
            return  0;
        }
    }

    /**
     * Get total space of the path "".
     *
     * @return Total space in bytes, or 0 when access is denied.
     */
    public static long getExternalTotalSpace() {
        try {
            File internal = new File("");
            long available =  internal.getTotalSpace();
            return available;
        } catch (SecurityException e) {
            return  0;
        }
    }

    /**
     * Get free space of the primary external storage.
     *
     * @return Free space in bytes, or 0 when access is denied.
     */
    public static long getInternalFreeSpace() {
        try {
            File internal = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            long available =  internal.getFreeSpace();
            return available;
        } catch (SecurityException e) {
            return  0;
        }
    }

    /**
     * Get free space of the path "".
     *
     * @return Free space in bytes, or 0 when access is denied.
     */
    public static long getExternalFreeSpace() {
        try {
            File internal = new File("");
            long available =  internal.getFreeSpace();
            return available;
        } catch (SecurityException e) {
            return  0;
        }
    }

    public static boolean hasFreeSpaceLeft() {
        long available_bytes = Environment.getExternalStorageDirectory().getFreeSpace();
        long available = available_bytes / CK47ProTools.FILE_MEG;
        // Integer division floors the megabyte count and the test is strict. So 1,073,741,824 free
        // bytes, exactly 1024 MB, returns false, while 1025 MB returns true.
        if (available > FILE_MIN_SPACE) {
            return true;
        } else {
            Log.d(TAG, "REACHED GOOGLE MINIMUM LIMIT 1GB FILE SPACE");
            return false;
        }
    }

    public static long primaryFreeSpace() {
        return Environment.getExternalStorageDirectory().getFreeSpace();
    }

    public static long primaryTotalSpace() {
        return Environment.getExternalStorageDirectory().getTotalSpace();
    }

    /**
     * Starts from the primary storage free bytes, which is also what FILE_SPACE_INTERNAL,
     * FILE_SPACE_OTG and unknown selectors return. For FILE_SPACE_EXTERNAL it walks the
     * app-specific external directories and takes the first whose lowercased path contains none of
     * emulated, internal, primary, sdcard or user. If none qualifies, the primary figure stays.
     */
    public static long freeSpaceOnDevice(Context context, int location) {
        long ret = Environment.getExternalStorageDirectory().getFreeSpace();
        switch (location) {
            case FILE_SPACE_INTERNAL:
                ret = primaryFreeSpace();
                break;
            case FILE_SPACE_EXTERNAL:
                // getExternalFilesDirs returns one entry per shared volume, with null for a volume
                // that is not currently available. The null check below skips those entries.
                File externalFileDirs[] = ContextCompat.getExternalFilesDirs(context, null);
                if ((externalFileDirs != null) && (externalFileDirs.length > 0)) {
                    for (int k=0; k<externalFileDirs.length; k++) {
                        // Skip paths that look like primary storage.
                        if (externalFileDirs[k] == null) continue;
                        String absPath = externalFileDirs[k].getAbsolutePath().toLowerCase();
                        if (
                            absPath.contains("emulated") ||
                            absPath.contains("internal") ||
                            absPath.contains("primary") ||
                            absPath.contains("sdcard") ||
                            absPath.contains("user")
                           ) {
                            // primary storage, keep searching
                        } else {
                            // found a suitable external storage device
                            ret = externalFileDirs[k].getFreeSpace();
                            break;
                        }
                    }
                } else {
                    // default to primary finder
                    ret = primaryFreeSpace();
                }
                break;
            case FILE_SPACE_OTG:
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Mirrors freeSpaceOnDevice but reads getTotalSpace, with the same selection rules and the
     * same primary fallback.
     */
    public static long totalSpaceOnDevice(Context context, int location) {
        long ret = Environment.getExternalStorageDirectory().getTotalSpace();
        switch (location) {
            case FILE_SPACE_INTERNAL:
                ret = primaryTotalSpace();
                break;
            case FILE_SPACE_EXTERNAL:
                File externalFileDirs[] = ContextCompat.getExternalFilesDirs(context, null);
                if ((externalFileDirs != null) && (externalFileDirs.length > 0)) {
                    for (int k=0; k<externalFileDirs.length; k++) {
                        // Skip paths that look like primary storage.
                        if (externalFileDirs[k] == null) continue;
                        String absPath = externalFileDirs[k].getAbsolutePath().toLowerCase();
                        if (
                            absPath.contains("emulated") ||
                            absPath.contains("internal") ||
                            absPath.contains("primary") ||
                            absPath.contains("sdcard") ||
                            absPath.contains("user")
                           ) {
                            // primary storage, keep searching
                        } else {
                            // found a suitable external storage device
                            ret = externalFileDirs[k].getTotalSpace();
                            break;
                        }
                    }
                } else {
                    // default to primary finder
                    ret = primaryTotalSpace();
                }
                break;
            case FILE_SPACE_OTG:
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Rebuilds the saved tree Uri and treats it as primary when its lowercased text contains
     * internal, sdcard, primary, user or emulated. A tree on the primary volume usually matches
     * through "primary" in its encoded path. The context argument is not used.
     */
    public static boolean isPrimary(Context context, CK47ProTraySettings tray_settings) {
        String pathLocScheme = tray_settings.getTreeUriScheme();
        String pathLocAuth = tray_settings.getTreeUriAuthority();
        String pathLocPath = tray_settings.getTreeUriEncodedPath();
        Uri savePathLocation = new Uri.Builder().scheme(pathLocScheme).authority(pathLocAuth).encodedPath(pathLocPath).build();
        return (
                savePathLocation.toString().toLowerCase().contains("internal") ||
                savePathLocation.toString().toLowerCase().contains("sdcard") ||
                savePathLocation.toString().toLowerCase().contains("primary") ||
                savePathLocation.toString().toLowerCase().contains("user") ||
                savePathLocation.toString().toLowerCase().contains("emulated")
        );
    }

    /**
     * Finds the first app-specific directory on a non-primary volume and takes the third segment
     * of its path as the volume name. For /storage/abcd-1234/Android/data/<pkg>/files, splitting
     * on "/" gives "", storage, abcd-1234, so extPath is abcd-1234. The saved tree counts as
     * secondary when it is not primary and its lowercased Uri text contains that name.
     */
    public static boolean isSecondary(Context context, CK47ProTraySettings tray_settings) {
        String pathLocScheme = tray_settings.getTreeUriScheme();
        String pathLocAuth = tray_settings.getTreeUriAuthority();
        String pathLocPath = tray_settings.getTreeUriEncodedPath();
        Uri savePathLocation = new Uri.Builder().scheme(pathLocScheme).authority(pathLocAuth).encodedPath(pathLocPath).build();
        File externalFileDirs[] = ContextCompat.getExternalFilesDirs(context, null);
        int keepFound = -1;
        String extPath = null;

        if ((externalFileDirs != null) && (externalFileDirs.length > 0)) {
            for (int k=0; k<externalFileDirs.length; k++) {
                // Skip paths that look like primary storage.
                if (externalFileDirs[k] == null) continue;
                String absPath = externalFileDirs[k].getAbsolutePath().toLowerCase();
                if (
                    absPath.contains("emulated") ||
                    absPath.contains("internal") ||
                    absPath.contains("primary") ||
                    absPath.contains("sdcard") ||
                    absPath.contains("user")
                   ) {
                    // primary storage, keep searching
                } else {
                    // found a suitable external storage device, keep its volume name
                    extPath = externalFileDirs[k].getAbsolutePath().toLowerCase().split("/")[2].toLowerCase();
                    keepFound = k;
                    break;
                }
            }
        }
        return (
                (keepFound >= 0) &&
                (extPath != null) &&
                (isPrimary(context, tray_settings) == false) &&
                savePathLocation.toString().toLowerCase().contains(extPath)
            );
    }

    /**
     * Anything neither primary nor secondary is treated as OTG. This includes a tree on a volume
     * whose app directory is currently null, because isSecondary then finds no name to match.
     */
    public static boolean isOtg(Context context, CK47ProTraySettings tray_settings) {
        return (isPrimary(context, tray_settings) == false) && (isSecondary(context, tray_settings) == false);
    }

    /**
     * Tests the saved tree end to end. It persists read and write access, confirms the grant is
     * listed, creates a hidden test document, and checks that the document exists, is a file and
     * is readable and writable. It then opens the document read-write and deletes it. Only a
     * descriptor obtained at that last stage returns true; every other path returns false.
     */
    public static boolean canUseExternal(Context context, CK47ProTraySettings tray_settings) {
        String testFileName = ".ck47test." + getCurrentMillis();
        try {
            String pathLocScheme = tray_settings.getTreeUriScheme();
            String pathLocAuth = tray_settings.getTreeUriAuthority();
            String pathLocPath = tray_settings.getTreeUriEncodedPath();

            Uri savePathLocation = new Uri.Builder().scheme(pathLocScheme).authority(pathLocAuth).encodedPath(pathLocPath).build();
            int takeFlags = (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // takePersistableUriPermission throws SecurityException when no grant is pending for
            // this Uri, and the outer catch then returns false.
            context.getContentResolver().takePersistableUriPermission(savePathLocation, takeFlags);
            final List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
            boolean locHasPermission = false;
            for (UriPermission permission : permissions) {
                // Uri.equals compares the full string forms, so the rebuilt Uri must match the
                // granted one exactly, including its percent-encoding.
                if (permission.getUri().equals(savePathLocation)) {
                    locHasPermission = true;
                }
            }
            if (locHasPermission == false) {
                // bail, we got nothing to work with.
                return false;
            } else {

                DocumentFile testFile = null;

                DocumentFile documentFile = DocumentFile.fromTreeUri(context, savePathLocation);
                // The leading dot and millisecond suffix give the test document a name unlikely to
                // clash with real recordings in the same folder.
                documentFile.createFile("video", testFileName);

                testFile = documentFile.findFile(testFileName);
                if (testFile == null) {
                    // Not permitted
                    return false;
                }

                Uri docuri = testFile.getUri();
                context.grantUriPermission(context.getPackageName(), docuri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                boolean rule1 = testFile.exists();
                if (!rule1) {
                    // Doesn't exist
                    return false;
                }

                boolean rule2 = testFile.isFile();
                if (!rule2) {
                    // Not a file
                    return false;
                }

                boolean rule3 = testFile.canRead();
                if (!rule3) {
                    // Wont read
                    return false;
                }

                boolean rule4 = testFile.canWrite();
                if (!rule4) {
                    // Wont write
                    return false;
                }

                if (testFile != null) {
                    try {
                        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(testFile.getUri(), "rw");
                        FileDescriptor fd = pfd.getFileDescriptor();
                        pfd.close();
                        testFile.delete();

                        if (fd != null) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


    /**
     * Persists read and write access to the saved tree so it survives restarts. With no pending
     * grant, takePersistableUriPermission throws SecurityException, which this method does not
     * catch.
     */
    public static void getPathUriPermission(Context context, CK47ProTraySettings tray_settings) {
        String pathLocScheme = tray_settings.getTreeUriScheme();
        String pathLocAuth = tray_settings.getTreeUriAuthority();
        String pathLocPath = tray_settings.getTreeUriEncodedPath();
        Uri savePathLocation = new Uri.Builder().scheme(pathLocScheme).authority(pathLocAuth).encodedPath(pathLocPath).build();
        int takeFlags = (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.getContentResolver().takePersistableUriPermission(savePathLocation, takeFlags);
    }

    /**
     * Returns the saved tree Uri rebuilt from scheme, authority and encoded path, or null when
     * building it throws.
     */
    public static Uri getPathUri(Context context, CK47ProTraySettings tray_settings) {
        Uri savePathLocation = null;
        try {
            String pathLocScheme = tray_settings.getTreeUriScheme();
            String pathLocAuth = tray_settings.getTreeUriAuthority();
            String pathLocPath = tray_settings.getTreeUriEncodedPath();
            savePathLocation = new Uri.Builder().scheme(pathLocScheme).authority(pathLocAuth).encodedPath(pathLocPath).build();
        } catch (Exception e) {
            e.printStackTrace();
            savePathLocation = null;
        }
        return savePathLocation;
    }

    /**
     * On API 29 and later it first logs the external volume names. It then inserts a pending video
     * row under Movies/<albunName> on volume location and opens the row for writing. The row and
     * its values are kept in mediaUri and cv so closeMediaUri can clear IS_PENDING later. The
     * caller owns the descriptor and must close it. If opening fails, the inserted row is deleted
     * and null is returned.
     */
    public static ParcelFileDescriptor getSavePathDescriptorAPI29(Context context, final String location, String albunName, String displayName) {


        ContentResolver resolver = context.getContentResolver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.d("NAMETAG", "===================");

            Set<String> s = MediaStore.getExternalVolumeNames(context);


            Log.d("NAMETAG", "EXTERNAL_PRIMARY " + MediaStore.VOLUME_EXTERNAL_PRIMARY);
            Log.d("NAMETAG", "EXTERNAL " + MediaStore.VOLUME_EXTERNAL);

            for (String ss : s) {
                Log.d("NAMETAG", "VOLUMENAME " + ss);

            }

            Log.d("NAMETAG", "===================");
        }

        cv = new android.content.ContentValues();
        cv.put(MediaStore.Video.VideoColumns.TITLE, displayName);
        cv.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, displayName);
        cv.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        cv.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + albunName);
        cv.put(MediaStore.Video.VideoColumns.VOLUME_NAME, location);
        // IS_PENDING = 1 hides the row from other apps while the file is written. closeMediaUri1
        // later writes the same cv back with 0.
        cv.put(MediaStore.Video.VideoColumns.IS_PENDING, 1);

        // insert returns null when the provider refuses the row. openFileDescriptor then throws,
        // and the catch returns null without a delete because mediaUri is null.
        mediaUri = resolver.insert(MediaStore.Video.Media.getContentUri(location), cv);

        ParcelFileDescriptor create1;
        try {
            create1 = resolver.openFileDescriptor(mediaUri, "w");
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaUri != null) resolver.delete(mediaUri,null, null);
            create1 = null;
        }

        return create1;
    }


    /**
     * Inserts a video row into the external video collection and opens it for writing. Like
     * the API29 variant, it keeps the row in the static mediaUri and cv, and it returns null when
     * opening fails.
     */
    public static ParcelFileDescriptor getSavePathDescriptorAPI28(Context context, String location, String displayName) {
        ContentResolver resolver = context.getContentResolver();

        cv = new android.content.ContentValues();
        cv.put(MediaStore.Video.VideoColumns.TITLE, displayName);
        cv.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, displayName);
        cv.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        // Below API 29 the row names its file, here in the Movies folder on external storage.
        cv.put(MediaStore.Video.VideoColumns.DATA, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), displayName).getAbsolutePath());

        final Uri internalUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        final Uri externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final Uri volumeUri = MediaStore.Video.Media.getContentUri("0000-0000");

        // closeMediaUri acts only on API 29 and later, so on older releases a row inserted here is
        // left exactly as inserted.
        mediaUri = resolver.insert(externalUri, cv);

        ParcelFileDescriptor create2;
        try {
            create2 = resolver.openFileDescriptor(mediaUri, "w");
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaUri != null) resolver.delete(mediaUri,null, null);
            create2 = null;
        }

        return create2;
    }

    /**
     * mediaUri and cv hold the last row inserted by getSavePathDescriptorAPI29 or API28, and
     * closeMediaUri1 reads both. A second insert before closing replaces the first, which keeps
     * whatever IS_PENDING value it had.
     */
    private static Uri mediaUri;
    private static ContentValues cv;
    private static String mCustomFilePrefix;
    private static String mCustomPathLocation;
    private static int mUseCustomFilePostfix;
    private static boolean mUseCustomFilePrefix;
    private static boolean mUseCustomPathLocation;

    /**
     * Opens a new document named vidfilename for writing inside the saved tree. It requires at
     * least one persisted Uri permission, including one equal to the rebuilt tree Uri, and returns
     * null otherwise. The created document and its name are kept in statics. On a later failure
     * the document is deleted if present and null is returned. The caller owns the descriptor.
     */
    public static ParcelFileDescriptor getSavePathDescriptorPreAPI28(Context context, CK47ProTraySettings tray_settings, String vidfilename) {

        // Resetting documentFile first means the cleanup in the catch blocks can only remove a
        // document created by this call.
        documentFile = null;
        CK47ProTools.vidfilename = vidfilename;

        ContentResolver resolver = context.getContentResolver();

        String pathLocScheme = tray_settings.getTreeUriScheme();
        String pathLocAuth = tray_settings.getTreeUriAuthority();
        String pathLocPath = tray_settings.getTreeUriEncodedPath();
        Uri savePathLocation = new Uri.Builder().scheme(pathLocScheme).authority(pathLocAuth).encodedPath(pathLocPath).build();

        try {
            List<UriPermission> perms = context.getContentResolver().getPersistedUriPermissions();
            if ((perms == null) || (perms.size() == 0)) {
                return null;
            }
            boolean locHasPermission = false;
            for (UriPermission permission : perms) {
                if (permission.getUri().equals(savePathLocation)) {
                    locHasPermission = true;
                }
            }
            if (locHasPermission == false) {
                // bail, we got nothing to work with.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            DocumentFile treeFile = DocumentFile.fromTreeUri(context, savePathLocation);
            treeFile.createFile("video/mp4", vidfilename);
            documentFile = treeFile.findFile(vidfilename);
        } catch (Exception e) {
            if ((documentFile != null) && (documentFile.exists())) {
                documentFile.delete();
            }
            e.printStackTrace();
            return null;
        }

        try {
            ParcelFileDescriptor fd = resolver.openFileDescriptor(documentFile.getUri(), "w");
            return fd;
        }  catch (Exception e) {
            if ((documentFile != null) && (documentFile.exists())) {
                documentFile.delete();
            }
            e.printStackTrace();
            return null;
        }
    }

    public static Uri getContentUri(String volume) {
        return AUTHORITY_URI.buildUpon().appendPath(volume).appendPath("file").build();
    }

    /**
     * Clears the pending flag on the last inserted row by writing cv back with IS_PENDING 0. The
     * update also rewrites the other columns cv holds. Nothing happens when no row was inserted,
     * or below API 29.
     */
    public static void closeMediaUri1(Context context) {
        if ((mediaUri != null) && (cv != null)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                cv.put(MediaStore.Video.VideoColumns.IS_PENDING, 0);
                resolver.update(mediaUri, cv, null, null);
            }
        }
    }

    /**
     * Clearing the pending flag makes the row visible to other apps, so calling this after the
     * descriptor is closed means they see the finished file.
     */
    public static void closeMediaUri(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            closeMediaUri1(context);
        }
    }

    /**
     * Like the pre-API 28 variant, but it returns the DocumentFile instead of a descriptor and
     * stores nothing in statics. It returns null without a matching persisted grant or on any
     * exception.
     */
    public static DocumentFile getSavePathDescriptor2(Context context, CK47ProTraySettings tray_settings, String vidfilename) {
        try {
            String pathLocScheme = tray_settings.getTreeUriScheme();
            String pathLocAuth = tray_settings.getTreeUriAuthority();
            String pathLocPath = tray_settings.getTreeUriEncodedPath();
            Uri savePathLocation = new Uri.Builder().scheme(pathLocScheme).authority(pathLocAuth).encodedPath(pathLocPath).build();
            boolean locHasPermission = false;
            List<UriPermission> perms = context.getContentResolver().getPersistedUriPermissions();
            for (UriPermission permission : perms) {
                if (permission.getUri().equals(savePathLocation)) {
                    locHasPermission = true;
                }
            }
            if (locHasPermission == false) {
                // bail, we got nothing to work with.
                return null;
            } else {
                DocumentFile documentFile = DocumentFile.fromTreeUri(context, savePathLocation);
                documentFile.createFile("video", vidfilename);
                DocumentFile file = documentFile.findFile(vidfilename);
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base Uri for getContentUri. As a static final it is initialised when the class loads, before
     * any method can run.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://media");
    public static final String AUTHORITY = "media";

    /**
     * Last document created by getSavePathDescriptorPreAPI28 and the name it was asked for. Each
     * call overwrites both.
     */
    private static DocumentFile documentFile = null;
    private static String vidfilename = null;

    /**
     * Writes the given text to destination_folder/filename, deleting any existing file first. Null
     * or empty data writes nothing, and errors are printed rather than thrown. The bytes use the
     * platform default charset.
     */
    public static void exportDataAsset(Context context, String data, String destination_folder, String filename) {
            try {
                if ((data != null) && (!data.isEmpty())) {
                    File ndestination = new File(destination_folder, filename);
                    if (ndestination.exists()) {
                        ndestination.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(ndestination);
                    fos.write(data.getBytes());
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) { e.printStackTrace();
            }
    }

    /**
     * Serialises a tonemap curve as a small XML-style document: an optional uppercased name and
     * description, the current date and time, a fixed author tag, then one item per point. data
     * holds interleaved x, y pairs, so its length must be even; an odd length makes the final
     * data[i + 1] read throw ArrayIndexOutOfBoundsException. Text is inserted unescaped.
     */
    public static String generateTonemapAsset(Context context, float[] data, String tonemap_name, String tonemap_description) {

        StringBuilder output_builder = new StringBuilder();

        // Nine fixed decimals, so 0.5 is written as 0.500000000 and its item reads x:0.500000000.
        // The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.000000000");

        int k_hour = getCurrentHour(false);
        int k_minute = getCurrentMinute();
        int k_second = getCurrentSecond();

        // The 24-hour fields are zero-padded, so 7:05:09 comes out as 07:05:09.
        String hour_prefix = (k_hour < 10) ? "0" : "";
        String minute_prefix = (k_minute < 10) ? "0" : "";
        String second_prefix = (k_second < 10) ? "0" : "";
        String k_hhmmss = hour_prefix + k_hour + ":" +
                          minute_prefix + k_minute + ":" +
                          second_prefix + k_second;

        // sep_mode 1 joins the fields with "/" in the device's date order.
        String k_date = getFormatedDateString(context, getCurrentYear(),getCurrentMonth(), getCurrentDay(), 1);

        output_builder.append("<tonemap>\n");
        if ((tonemap_name != null) && (!tonemap_name.isEmpty())) {
            output_builder.append("    <name>" + tonemap_name.toUpperCase() + "</name>\n");
        }
        if ((tonemap_description != null) && (!tonemap_description.isEmpty())) {
            output_builder.append("    <description>" + tonemap_description.toUpperCase() + "</description>\n");
        }
        output_builder.append("    <date>" + k_date + "</date>\n");
        output_builder.append("    <time>" + k_hhmmss + "</time>\n");
        output_builder.append("    <author>CK47 Pro</author>\n");

        for (int i=0; i<data.length; i+=2) {
            float po_x = data[i];
            float po_y = data[i + 1];

            output_builder.append("    <item>\n");
            output_builder.append("        <x>x:" + df.format(po_x) + "</x>\n");
            output_builder.append("        <y>y:" + df.format(po_y) + "</y>\n");
            output_builder.append("    </item>\n");
        }

        output_builder.append("</tonemap>\n");

        return output_builder.toString();
    }



    /**
     * Convert seconds to an HH:MM:SS string.
     *
     * @param seconds The seconds to convert to hours:minutes:seconds
     */
    public static String ConvertSecondsToHHMMSS(long seconds) {
        // 3725 s gives 1 hour with 125 s left, then 2 minutes and 5 seconds, so "01:02:05". Hours
        // are not capped, so 360000 s gives "100:00:00". The cast to int wraps values above
        // Integer.MAX_VALUE seconds.
        final int SECONDSINHOUR = 3600;
        final int SECONDSINMINUTE = 60;
        int left = (int)seconds;
        int HH = left / SECONDSINHOUR;
        left -= HH * SECONDSINHOUR;
        int MM = left / SECONDSINMINUTE;
        int SS = left - MM * SECONDSINMINUTE;

        StringBuilder str = new StringBuilder();

        if (HH < 10) {
            str.append("0");
        }
        str.append(HH);

        str.append(":");
        if (MM < 10) {
            str.append("0");
        }
        str.append(MM);

        str.append(":");
        if (SS < 10) {
            str.append("0");
        }
        str.append(SS);

        return str.toString();
    }

    /**
     * Returns max above the range, min below it, and val otherwise, so 1.5 in 0..1 gives 1 and
     * -0.2 gives 0. NaN fails both comparisons and is returned unchanged.
     */
    public static float clampValue(float val, float min, float max) {
        if (val > max)
            return max;
        if (val < min)
            return min;
        return val;
    }


    /**
     * Quaternion with components q0 (scalar), q1, q2, q3.
     */
    public static class Quaternion {
        public float q0;
        public float q1;
        public float q2;
        public float q3;

        /**
         * The default is the identity rotation, which the compute methods create when they are
         * passed null.
         */
        public Quaternion() {
            q0 = 1;
            q1 = 0;
            q2 = 0;
            q3 = 0;
        }

        public float[] toArray() {
            return new float[] {q0, q1, q2, q3};
        }

        /**
         * Reads the first four elements in q0, q1, q2, q3 order, matching toArray. A shorter array
         * throws ArrayIndexOutOfBoundsException, and the values are not renormalised.
         */
        public void fromArray(float[] array) {
            q0 = array[0];
            q1 = array[1];
            q2 = array[2];
            q3 = array[3];
        }
    }


    /**
     * The default label sits first, but the switch still matches the explicit cases. Any SDK level
     * below 14 reads as too old and any above 30 as unknown.
     */
    public static String getOSName(int sdk_int) {
        switch (sdk_int) {
            default:
                if (sdk_int < 14) {
                    return "OS is too old!";
                } else {
                    return "OS is unknown!";
                }
            case 14:
                return "Ice Cream Sandwich / Android 4.0.0+";
            case 15:
                return "Ice Cream Sandwich MR1 / Android 4.0.3+";
            case 16:
                return "Jelly Bean / Android 4.1.0+";
            case 17:
                return "Jelly Bean MR1 / Android 4.2.0+";
            case 18:
                return "Jelly Bean MR2 / Android 4.3.0+";
            case 19:
                return "KitKat / Android 4.4.0+";
            case 20:
                return "KitKat Watch / Android 4.4.0W+";
            case 21:
                return "Lollipop / Android 5.0.0+";
            case 22:
                return "Lollipop / Android 5.1.0+";
            case 23:
                return "Marshmallow / Android 6.0.0+";
            case 24:
                return "Nougat / Android 7.0.0+";
            case 25:
                return "Nougat MR1 / Android 7.1.0+";
            case 26:
                return "Oreo / Android 8.0.0+";
            case 27:
                return "Oreo MR1 / Android 8.1.0+";
            case 28:
                return "Pie / Android 9.0.0";
            case 29:
                return "Q / Android 10.0.0";
            case 30:
                return "R / Android 11.0.0";
        }
    }


    /**
     * Always false in this code. getVideoFile uses it to decide whether the DEMO_ marker goes into
     * file names.
     */
    public static boolean getQsp() {
        return false;
    }
}
