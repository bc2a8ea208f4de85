/*
 * Holds one public field per Camera2 camera characteristic, next to the raw CameraCharacteristics
 * object and its camera ID, with no methods or logic of its own. Each field's type follows the
 * matching Camera2 key, so whatever fills the class copies values across one by one. Any field
 * left unfilled keeps the Java default of null, 0 or false.
 */
package com.norrodor.ck47pro.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.RggbChannelVector;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;

public class CK47ProCharacteristics {
    private static final String TAG = "CK47ProCharacteristics";

    /**
     * Raw characteristics object kept beside the per-key copies below; the copies are plain
     * fields, so they change only when something assigns them.
     */
    public CameraCharacteristics cameraCharacteristics;
    public String cameraID;

    public int INFO_SUPPORTED_HARDWARE_LEVEL;
    public StreamConfigurationMap SCALER_STREAM_CONFIGURATION_MAP;
    public float SCALER_AVAILABLE_MAX_DIGITAL_ZOOM;
    public int SCALER_CROPPING_TYPE;

    public Rect SENSOR_INFO_ACTIVE_ARRAY_SIZE;
    public ColorSpaceTransform SENSOR_CALIBRATION_TRANSFORM1;
    public ColorSpaceTransform SENSOR_CALIBRATION_TRANSFORM2;
    public ColorSpaceTransform SENSOR_FORWARD_MATRIX1;
    public ColorSpaceTransform SENSOR_FORWARD_MATRIX2;
    public ColorSpaceTransform SENSOR_COLOR_TRANSFORM1;
    public ColorSpaceTransform SENSOR_COLOR_TRANSFORM2;
    public RggbChannelVector COLOR_CORRECTION_GAINS;
    public ColorSpaceTransform COLOR_CORRECTION_TRANSFORM;
    public Rect[] SENSOR_OPTICAL_BLACK_REGIONS;
    public int[] TONEMAP_AVAILABLE_TONE_MAP_MODES;
    public BlackLevelPattern SENSOR_BLACK_LEVEL_PATTERN;
    public SizeF SENSOR_INFO_PHYSICAL_SIZE;
    public Size SENSOR_INFO_PIXEL_ARRAY_SIZE;
    public int SENSOR_INFO_COLOR_FILTER_ARRANGEMENT;
    /**
     * Raw Range; in Camera2 these bounds are Long nanoseconds, so reading it as Range<Long> relies
     * on the stored value having Long bounds.
     */
    public Range SENSOR_INFO_EXPOSURE_TIME_RANGE;
    public int SENSOR_MAX_ANALOG_SENSITIVITY;
    /**
     * Clockwise rotation in degrees, one of 0, 90, 180 or 270, needed to show sensor output
     * upright in the device's natural orientation.
     */
    public int SENSOR_ORIENTATION;
    public int[] SENSOR_AVAILABLE_TEST_PATTERN_MODES;
    public Rect SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE;
    public int SENSOR_REFERENCE_ILLUMINANT1;
    /**
     * Byte, unlike ILLUMINANT1, because Camera2 defines this key as Byte;
     * REQUEST_PIPELINE_MAX_DEPTH is Byte for the same reason.
     */
    public byte SENSOR_REFERENCE_ILLUMINANT2;
    public Range SENSOR_INFO_SENSITIVITY_RANGE;
    /**
     * Largest raw sample value; with the black level it bounds the usable raw range, e.g. black 64
     * and white 1023 leave 959 levels.
     */
    public int SENSOR_INFO_WHITE_LEVEL;
    public boolean SENSOR_INFO_LENS_SHADING_APPLIED;
    public int SENSOR_INFO_TIMESTAMP_SOURCE;
    public long SENSOR_INFO_MAX_FRAME_DURATION;

    public Size[] JPEG_AVAILABLE_THUMBNAIL_SIZES;

    public int REQUEST_MAX_NUM_INPUT_STREAMS;
    public int REQUEST_MAX_NUM_OUTPUT_RAW;
    public int REQUEST_MAX_NUM_OUTPUT_PROC;
    public int REQUEST_MAX_NUM_OUTPUT_PROC_STALLING;
    public int REQUEST_PARTIAL_RESULT_COUNT;
    public int[] REQUEST_AVAILABLE_CAPABILITIES;
    public byte REQUEST_PIPELINE_MAX_DEPTH;
    public int REPROCESS_MAX_CAPTURE_STALL;

    public int LENS_FACING;
    public float[] LENS_INFO_AVAILABLE_APERTURES;
    public float[] LENS_INFO_AVAILABLE_FILTER_DENSITIES;
    public float[] LENS_INFO_AVAILABLE_FOCAL_LENGTHS;
    public int[] LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION;
    public float LENS_INFO_HYPERFOCAL_DISTANCE;
    public int LENS_INFO_FOCUS_DISTANCE_CALIBRATION;
    public float LENS_INFO_MINIMUM_FOCUS_DISTANCE;
    /**
     * Unit quaternion of four floats; in the Camera2 layout translation holds three floats, radial
     * distortion six and intrinsic calibration five.
     */
    public float[] LENS_POSE_ROTATION;
    public float[] LENS_POSE_TRANSLATION;
    public float[] LENS_RADIAL_DISTORTION;
    public float[] LENS_INTRINSIC_CALIBRATION;

    public int STATISTICS_INFO_MAX_FACE_COUNT;
    public int[] STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES;
    public boolean[] STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES;
    public int[] STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES;

    public int CONTROL_MAX_REGIONS_AE;
    public int CONTROL_MAX_REGIONS_AF;
    public int CONTROL_MAX_REGIONS_AWB;
    public int[] CONTROL_AE_AVAILABLE_ANTIBANDING_MODES;
    public int[] CONTROL_AE_AVAILABLE_MODES;
    public int CONTROL_AF_AVAILABLE_MODES[];
    public int[] CONTROL_AWB_AVAILABLE_MODES;
    public int[] CONTROL_AVAILABLE_EFFECTS;
    public boolean CONTROL_AE_LOCK_AVAILABLE;
    public boolean CONTROL_AWB_LOCK_AVAILABLE;
    public Range[] CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES;
    public Range CONTROL_AE_COMPENSATION_RANGE;
    /**
     * Size of one exposure compensation step in EV; with a step of 1/3, index 3 from
     * CONTROL_AE_COMPENSATION_RANGE means +1 EV.
     */
    public Rational CONTROL_AE_COMPENSATION_STEP;
    public int[] CONTROL_AVAILABLE_SCENE_MODES;
    public int[] CONTROL_AVAILABLE_MODES;
    public Range CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE;
    public int[] CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES;

    public boolean FLASH_INFO_AVAILABLE;

    public int[] EDGE_AVAILABLE_EDGE_MODES;

    public int[] COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES;

    public int[] SHADING_AVAILABLE_MODES;
    public int[] NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES;

    public int SYNC_MAX_LATENCY;

    public boolean DEPTH_DEPTH_IS_EXCLUSIVE;
    public int[] HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES;
    public int TONEMAP_MAX_CURVE_POINTS;
}
