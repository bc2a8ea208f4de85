/*
 * Writes a diagnostic dump of each camera that a CameraController reports to the Android debug
 * log. For each index from zero up to the controller's camera count, it lists the capture request
 * keys, the capture result keys, and all characteristic keys with their values. It then prints a
 * fixed set of named CameraCharacteristics entries, with arrays expanded to one element per line.
 * All output goes through one private helper under a single log tag. The class holds no state:
 * each call reads everything afresh from the controller, and SDK version checks decide which newer
 * keys are read.
 */
package com.norrodor.ck47pro.video.misc;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Build;
import android.util.Log;

import com.norrodor.ck47pro.video.camera.CameraController;

import java.util.List;

/**
 * Has only static members, so callers use Debug.cameraInfo directly without creating an instance.
 * Nothing is kept between calls, so a second call repeats the whole dump.
 */
public class Debug {
    /**
     * Logcat tag shared by every line that debugMsg writes. It is public, so other code or a log
     * filter can refer to the same tag.
     */
    public static final String TAG = "Debug";

    /**
     * Single output point: every line of the dump passes through here at debug priority under TAG.
     * Changing the destination or level of all output means changing only this method. The
     * trailing newline that each caller appends becomes part of the message text.
     */
    private static void debugMsg(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * For each camera index, writes three key listings and then a fixed list of named
     * characteristics, and returns nothing. Exceptions raised inside the per-camera block are
     * caught there, but an exception from getCameraCount, which runs before the loop, is not
     * caught. Every lookup goes back through cc.getCameraCharacteristic with the same index
     * instead of holding a local, so each printed value is whatever cc returns at that call.
     */
    public static void cameraInfo(CameraController cc) {
        // The count is read once, and indices 0 through cameraCount - 1 are passed to every cc
        // call below. With a count of zero the loop body never runs and nothing at all is logged.
        int cameraCount = cc.getCameraCount();
        for (int cameraNumber = 0; cameraNumber < cameraCount; cameraNumber++) {

            // The try wraps one camera at a time. Its handler moves on to the next index.
            try {
                // Banner lines frame each section, so the three key listings and the named values
                // can be told apart in logcat when several cameras are dumped one after another.
                debugMsg("=======================================\n");
                debugMsg("      Available CaptureRequestKeys     \n");
                debugMsg("=======================================\n");

                // Each camera's dump starts with both the loop index and the ID that cc returns
                // for it. Later lines carry only the ID in their CID prefix, so this line links
                // the index to those lines.
                debugMsg("Camera ID [" + cameraNumber + "] " + cc.getCameraID(cameraNumber) + "\n");

                // Request keys are the CaptureRequest fields this camera accepts. Only their names
                // are printed, since a key by itself carries no value.
                List<CaptureRequest.Key<?>>
                        reqKeys = cc.getCameraCharacteristic(cameraNumber).getAvailableCaptureRequestKeys();
                int reqNum = reqKeys.size();
                // An empty list prints nothing here, so the banner is followed directly by the
                // next banner. Otherwise each key gives one line prefixed REQ and the camera ID; a
                // list of 12 keys yields 12 REQ lines, printed by name only.
                if (reqNum > 0) {
                    for (int idx = 0; idx < reqNum; idx++) {
                        debugMsg("REQ[CID:" + cc.getCameraID(cameraNumber) + "] " + reqKeys.get(idx).getName() + "\n");
                    }
                }

                debugMsg("=======================================\n");
                debugMsg("      Available CaptureResultKeys      \n");
                debugMsg("=======================================\n");

                // Result keys are the CaptureResult fields this camera can report per frame. They
                // are printed the same way as the request keys, but with a RES prefix.
                List<CaptureResult.Key<?>> resKeys = cc.getCameraCharacteristic(cameraNumber).getAvailableCaptureResultKeys();
                int resNum = resKeys.size();
                if (resNum > 0) {
                    for (int idx = 0; idx < resNum; idx++) {
                        debugMsg("RES[CID:" + cc.getCameraID(cameraNumber) + "] " + resKeys.get(idx).getName() + "\n");
                    }
                }

                debugMsg("=======================================\n");
                debugMsg("               Get Keys                \n");
                debugMsg("=======================================\n");

                // getKeys lists every characteristic the camera reports, so this section covers
                // keys that have no named section below. The named sections further down print
                // selected keys again in a more readable form.
                List<CameraCharacteristics.Key<?>> keys = cc.getCameraCharacteristic(cameraNumber).getKeys();
                int keyNum = keys.size();
                if (keyNum > 0) {
                    for (int idx = 0; idx < keyNum; idx++) {
                        // Writes two lines per key: its name, then its value tagged Value. Each
                        // value is looked up by the key object itself, so any key the device
                        // reports is covered without naming it.
                        debugMsg("[CID:" + cc.getCameraID(cameraNumber) + "] " + keys.get(idx).getName() + "\n");
                        // Concatenation renders the value through String.valueOf. A null prints as
                        // null, and a Range or Size prints through its own toString. An array such
                        // as int[] prints through Object.toString, which gives a type code and
                        // hash instead of the elements. The element-by-element sections further
                        // down show the contents of such arrays.
                        Object value =  cc.getCameraCharacteristic(cameraNumber).get((CameraCharacteristics.Key<?>) keys.get(idx));
                        debugMsg("Value [" + cc.getCameraID(cameraNumber) + "] " + value + "\n");
                    }
                }

                // The dashed line separates the generic listing from the hand-picked keys that
                // follow.
                debugMsg("---------------------------------------\n");

                // CameraCharacteristics.get returns null for a key the device does not report, so
                // every array key is checked before its length is read. Without the check the loop
                // header throws NullPointerException, and the handler below then skips the rest of
                // this camera.
                // Each element is printed with its index as the raw integer constant, not as a
                // mode name.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES).length; idx++) {
                        debugMsg("COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES)[idx] + "]\n");
                    }
                }

                // Antibanding modes are an int array of mode constants, printed as numbers. A
                // device reporting three modes produces lines indexed [0], [1] and [2]. If the
                // array is null or empty, no line with this label appears at all, so a missing
                // label means one of those two cases.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES).length; idx++) {
                        debugMsg("CONTROL_AE_AVAILABLE_ANTIBANDING_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES)[idx] + "]\n");
                    }
                }

                // Auto-exposure modes follow the same pattern. Each iteration fetches the array
                // again through cc before indexing it, instead of reusing the one whose length was
                // checked.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES).length; idx++) {
                        debugMsg("CONTROL_AE_AVAILABLE_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES)[idx] + "]\n");
                    }
                }

                // The elements here are Range objects rather than ints, so each one prints through
                // Range.toString. Each line gives a lower and an upper frames-per-second bound.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES).length; idx++) {
                        debugMsg("CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)[idx].toString() + "]\n");
                    }
                }

                // This is a single Range rather than an array, so there is no loop. toString is
                // called on the result, so without the null check an absent key would throw
                // NullPointerException here.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE) != null) {
                    debugMsg("CONTROL_AE_COMPENSATION_RANGE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE).toString() + "]\n");
                }

                // The step is a Rational and prints as numerator/denominator. Combined with the
                // range above, it gives the exposure span: a range of -6 to 6 with a step of 1/3
                // means -2 to +2 EV.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP) != null) {
                    debugMsg("CONTROL_AE_COMPENSATION_STEP : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).toString() + "]\n");
                }

                // Autofocus modes, printed as raw int constants in the order the device lists
                // them.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES).length; idx++) {
                        debugMsg("CONTROL_AF_AVAILABLE_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)[idx] + "]\n");
                    }
                }

                // Color effect modes. As with the other mode arrays, a device with only one
                // supported value still prints one indexed line.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS).length; idx++) {
                        debugMsg("CONTROL_AVAILABLE_EFFECTS : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS)[idx] + "]\n");
                    }
                }

                // Scene modes. The loop header and the body each call get again on every pass. For
                // an array of n elements this key is looked up 2n + 2 times, counting the null
                // check; for n = 3 that is 8 lookups.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES).length; idx++) {
                        debugMsg("CONTROL_AVAILABLE_SCENE_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES)[idx] + "]\n");
                    }
                }

                // Video stabilization modes, printed as raw ints.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES).length; idx++) {
                        debugMsg("CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES)[idx] + "]\n");
                    }
                }

                // Auto white balance modes, printed as raw ints.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES).length; idx++) {
                        debugMsg("CONTROL_AWB_AVAILABLE_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES)[idx] + "]\n");
                    }
                }

                // These three are single Integer values printed by concatenation, which turns a
                // null into the text null instead of throwing. They need no null check, and the
                // same holds for every unguarded scalar below.
                debugMsg("CONTROL_MAX_REGIONS_AE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) + "]\n");
                debugMsg("CONTROL_MAX_REGIONS_AF : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) + "]\n");
                debugMsg("CONTROL_MAX_REGIONS_AWB : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB) + "]\n");

                // Edge enhancement modes, raw ints, in the same guarded loop.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES).length; idx++) {
                        debugMsg("EDGE_AVAILABLE_EDGE_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES)[idx] + "]\n");
                    }
                }

                // A Boolean: prints true, false, or null if the key is absent.
                debugMsg("FLASH_INFO_AVAILABLE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) + "]\n");

                // Hot pixel correction modes, printed as raw ints.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES).length; idx++) {
                        debugMsg("HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES)[idx] + "]\n");
                    }
                }

                // Thumbnail sizes are Size objects. Size.toString yields width x height, such as
                // 320x240, one size per line.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES).length; idx++) {
                        debugMsg("JPEG_AVAILABLE_THUMBNAIL_SIZES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES)[idx].toString() + "]\n");
                    }
                }

                // Apertures are a float array, so values print in Java float form, such as 1.8 or
                // 2.0.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES).length; idx++) {
                        debugMsg("LENS_INFO_AVAILABLE_APERTURES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES)[idx] + "]\n");
                    }
                }

                // Neutral density filter values, a float array printed the same way.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES).length; idx++) {
                        debugMsg("LENS_INFO_AVAILABLE_FILTER_DENSITIES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES)[idx] + "]\n");
                    }
                }

                // Focal lengths, a float array. A lens with a single fixed focal length gives
                // exactly one line.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS).length; idx++) {
                        debugMsg("LENS_INFO_AVAILABLE_FOCAL_LENGTHS : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)[idx] + "]\n");
                    }
                }

                // Optical stabilization modes are ints, printed raw.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION).length; idx++) {
                        debugMsg("LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION)[idx] + "]\n");
                    }
                }

                // Four scalar lens values. Concatenation prints null for any the device omits, so
                // no guard is needed.
                debugMsg("LENS_INFO_HYPERFOCAL_DISTANCE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE) + "]\n");
                debugMsg("LENS_INFO_MINIMUM_FOCUS_DISTANCE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) + "]\n");
                debugMsg("LENS_INFO_FOCUS_DISTANCE_CALIBRATION : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION) + "]\n");
                debugMsg("LENS_FACING : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_FACING) + "]\n");

                // Noise reduction modes, printed as raw ints.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES).length; idx++) {
                        debugMsg("NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES)[idx] + "]\n");
                    }
                }

                // Integer limits on output streams and pipeline depth, plus the partial-result
                // count. All are unguarded scalars.
                debugMsg("REQUEST_MAX_NUM_OUTPUT_RAW : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW) + "]\n");
                debugMsg("REQUEST_MAX_NUM_OUTPUT_PROC : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC) + "]\n");
                debugMsg("REQUEST_MAX_NUM_OUTPUT_PROC_STALLING : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING) + "]\n");
                debugMsg("REQUEST_PIPELINE_MAX_DEPTH : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.REQUEST_PIPELINE_MAX_DEPTH) + "]\n");
                debugMsg("REQUEST_PARTIAL_RESULT_COUNT : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT) + "]\n");

                // Each element of the capabilities array is one capability constant, printed as
                // its integer value.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES).length; idx++) {
                        debugMsg("REQUEST_AVAILABLE_CAPABILITIES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)[idx] + "]\n");
                    }
                }

                // Sensor test pattern modes, printed as raw ints.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES).length; idx++) {
                        debugMsg("SENSOR_AVAILABLE_TEST_PATTERN_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES)[idx] + "]\n");
                    }
                }

                // Face detection modes, printed as raw ints.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES).length; idx++) {
                        debugMsg("STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES)[idx] + "]\n");
                    }
                }

                // Tonemap modes, printed as raw ints.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES).length; idx++) {
                        debugMsg("TONEMAP_AVAILABLE_TONE_MAP_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES)[idx] + "]\n");
                    }
                }

                // This key holds a boolean array, so each line shows true or false instead of an
                // int constant.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES) != null) {
                    for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES).length; idx++) {
                        debugMsg("STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES)[idx] + "]\n");
                    }
                }

                // Scalar sensor, statistics, tonemap, hardware-level, sync and zoom values, each
                // printed directly, with null shown as text.
                debugMsg("SENSOR_MAX_ANALOG_SENSITIVITY : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY) + "]\n");
                debugMsg("SENSOR_ORIENTATION : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_ORIENTATION) + "]\n");
                debugMsg("STATISTICS_INFO_MAX_FACE_COUNT : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT) + "]\n");
                debugMsg("TONEMAP_MAX_CURVE_POINTS : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS) + "]\n");
                debugMsg("INFO_SUPPORTED_HARDWARE_LEVEL : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) + "]\n");
                debugMsg("SYNC_MAX_LATENCY : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SYNC_MAX_LATENCY) + "]\n");
                debugMsg("SCALER_AVAILABLE_MAX_DIGITAL_ZOOM : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) + "]\n");

                // The stream configuration map is printed whole through its toString on a single
                // log line. That line can be long for a camera with many formats and sizes.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) != null) {
                    debugMsg("SCALER_STREAM_CONFIGURATION_MAP : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).toString() + "]\n");
                }

                // Cropping type, an unguarded Integer.
                debugMsg("SCALER_CROPPING_TYPE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SCALER_CROPPING_TYPE) + "]\n");

                // The active array size is a Rect. toString is called on it, so unlike the scalar
                // keys it needs the null check.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) != null) {
                    debugMsg("SENSOR_INFO_ACTIVE_ARRAY_SIZE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE).toString() + "]\n");
                }

                // The sensitivity range is a Range of ISO values. The exposure time range below is
                // a Range of Long values in nanoseconds, and both print through Range.toString.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE) != null) {
                    debugMsg("SENSOR_INFO_SENSITIVITY_RANGE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE).toString() + "]\n");
                }

                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE) != null) {
                    debugMsg("SENSOR_INFO_EXPOSURE_TIME_RANGE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE).toString() + "]\n");
                }

                // Six scalar values printed unguarded: white level, timestamp source, the two
                // reference illuminants, the color filter arrangement and the maximum frame
                // duration.
                debugMsg("SENSOR_INFO_WHITE_LEVEL : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL) + "]\n");
                debugMsg("SENSOR_INFO_TIMESTAMP_SOURCE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE) + "]\n");
                debugMsg("SENSOR_REFERENCE_ILLUMINANT1 : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1) + "]\n");
                debugMsg("SENSOR_REFERENCE_ILLUMINANT2 : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT2) + "]\n");
                debugMsg("SENSOR_INFO_COLOR_FILTER_ARRANGEMENT : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT) + "]\n");
                debugMsg("SENSOR_INFO_MAX_FRAME_DURATION : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION) + "]\n");

                // Physical size is a SizeF and pixel array size is a Size. Both print through
                // their own toString behind a null check.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE) != null) {
                    debugMsg("SENSOR_INFO_PHYSICAL_SIZE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE).toString() + "]\n");
                }

                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE) != null) {
                    debugMsg("SENSOR_INFO_PIXEL_ARRAY_SIZE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE).toString() + "]\n");
                }

                // The black level pattern and the calibration, color and forward matrices below
                // are objects with their own toString. Each prints as one line and is skipped when
                // absent.
                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN) != null) {
                    debugMsg("SENSOR_BLACK_LEVEL_PATTERN : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN).toString() + "]\n");
                }

                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1) != null) {
                    debugMsg("SENSOR_CALIBRATION_TRANSFORM1 : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1).toString() + "]\n");
                }

                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2) != null) {
                    debugMsg("SENSOR_CALIBRATION_TRANSFORM2 : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2).toString() + "]\n");
                }

                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM1) != null) {
                    debugMsg("SENSOR_COLOR_TRANSFORM1 : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM1).toString() + "]\n");
                }

                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM2) != null) {
                    debugMsg("SENSOR_COLOR_TRANSFORM2 : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM2).toString() + "]\n");
                }

                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_FORWARD_MATRIX1) != null) {
                    debugMsg("SENSOR_FORWARD_MATRIX1 : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_FORWARD_MATRIX1).toString() + "]\n");
                }

                if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_FORWARD_MATRIX2) != null) {
                    debugMsg("SENSOR_FORWARD_MATRIX2 : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_FORWARD_MATRIX2).toString() + "]\n");
                }

                // The keys in this block are only defined from API level 23 (Android M) onward.
                // The SDK_INT check keeps devices on older releases from reaching them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    debugMsg("CONTROL_AE_LOCK_AVAILABLE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE) + "]\n");

                    // Overall control modes, printed as raw ints.
                    if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AVAILABLE_MODES) != null) {
                        for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AVAILABLE_MODES).length; idx++) {
                            debugMsg("CONTROL_AVAILABLE_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AVAILABLE_MODES)[idx] + "]\n");
                        }
                    }

                    // Two more unguarded scalars: AWB lock support and whether depth output is
                    // exclusive.
                    debugMsg("CONTROL_AWB_LOCK_AVAILABLE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE) + "]\n");
                    debugMsg("DEPTH_DEPTH_IS_EXCLUSIVE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.DEPTH_DEPTH_IS_EXCLUSIVE) + "]\n");

                    // Intrinsic calibration is a float array, and each coefficient gets its own
                    // indexed line.
                    if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION) != null) {
                        for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION).length; idx++) {
                            debugMsg("LENS_INTRINSIC_CALIBRATION : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION)[idx] + "]\n");
                        }
                    }

                    // Reprocessing stall, input stream count and the lens shading flag are
                    // unguarded scalars.
                    debugMsg("REPROCESS_MAX_CAPTURE_STALL : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.REPROCESS_MAX_CAPTURE_STALL) + "]\n");
                    debugMsg("REQUEST_MAX_NUM_INPUT_STREAMS : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.REQUEST_MAX_NUM_INPUT_STREAMS) + "]\n");
                    debugMsg("SENSOR_INFO_LENS_SHADING_APPLIED : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_LENS_SHADING_APPLIED) + "]\n");

                    // The pre-correction active array size is a Rect, so it gets the null check
                    // before toString.
                    if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE) != null) {
                        debugMsg("SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE).toString() + "]\n");
                    }

                    // Shading modes, and the lens shading map modes below, are int arrays printed
                    // as raw constants.
                    if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SHADING_AVAILABLE_MODES) != null) {
                        for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SHADING_AVAILABLE_MODES).length; idx++) {
                            debugMsg("SHADING_AVAILABLE_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SHADING_AVAILABLE_MODES)[idx] + "]\n");
                        }
                    }

                    if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES) != null) {
                        for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES).length; idx++) {
                            debugMsg("STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES)[idx] + "]\n");
                        }
                    }

                    // Pose rotation and pose translation are float arrays, printed one component
                    // per line.
                    if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_POSE_ROTATION) != null) {
                        for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_POSE_ROTATION).length; idx++) {
                            debugMsg("LENS_POSE_ROTATION : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_POSE_ROTATION)[idx] + "]\n");
                        }
                    }

                    if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_POSE_TRANSLATION) != null) {
                        for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_POSE_TRANSLATION).length; idx++) {
                            debugMsg("LENS_POSE_TRANSLATION : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_POSE_TRANSLATION)[idx] + "]\n");
                        }
                    }

                    // Radial distortion coefficients, a float array in the same guarded loop.
                    if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_RADIAL_DISTORTION) != null) {
                        for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_RADIAL_DISTORTION).length; idx++) {
                            debugMsg("LENS_RADIAL_DISTORTION : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_RADIAL_DISTORTION)[idx] + "]\n");
                        }
                    }
                }

                // The keys in this block are defined from API level 24 (Android N). On an older
                // device the whole block is skipped and no line with these labels appears.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The boost range is a Range printed through toString, so it needs the null
                    // check.
                    if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE) != null) {
                        debugMsg("CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE : [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE).toString() + "]\n");
                    }

                    // Optical black regions are Rect objects. Each element prints through Rect's
                    // toString when concatenated.
                    if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_OPTICAL_BLACK_REGIONS) != null) {
                        for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_OPTICAL_BLACK_REGIONS).length; idx++) {
                            debugMsg("SENSOR_OPTICAL_BLACK_REGIONS : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.SENSOR_OPTICAL_BLACK_REGIONS)[idx] + "]\n");
                        }
                    }
                }

                // The keys in this block exist from API level 28 (Android P) and are skipped on
                // earlier releases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_DISTORTION) != null) {
                        // Distortion coefficients as a float array, one indexed line per value.
                        for (int idx = 0; idx < cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_DISTORTION).length; idx++) {
                            debugMsg("LENS_RADIAL_DISTORTION : [" + idx + "] [" + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.LENS_DISTORTION)[idx] + "]\n");
                        }
                    }
                    // INFO_VERSION is a String. This line is tagged with the loop index rather
                    // than the camera ID, so it is matched to its camera through the index-and-ID
                    // line printed at the start.
                    if (cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.INFO_VERSION) != null) {
                        debugMsg("INFO_VERSION: [" + cameraNumber + "] " + cc.getCameraCharacteristic(cameraNumber).get(CameraCharacteristics.INFO_VERSION));
                    }
                }

                // Reached only when every lookup for this camera finished without an exception. A
                // camera dump in the log that lacks this closing line stopped part way through.
                debugMsg("+++++++++++++++++++++++++++++++++++++++\n");

            } catch (Exception e) {
                // An exception for one camera ends only that camera's dump: the loop continues
                // with the next index. Only Exception is caught here. An Error such as
                // NoSuchFieldError passes straight out of cameraInfo.
                e.printStackTrace();
                continue;
            }
        }
    }
}
