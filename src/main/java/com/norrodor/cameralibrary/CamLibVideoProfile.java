/*
 * Builds camera2 tonemap contrast curves and installs them on a running capture session, so that
 * video frames pass through a chosen transfer function. Static generators each sample a function
 * at mapSize evenly spaced inputs in [0,1] and return interleaved (input, output) pairs.
 * setCurveProfile picks a generator by profile number, wraps the result in a TonemapCurve (one
 * array for all channels, or per-channel arrays for custom curves), sets it on the shared request
 * builder and calls setRequest. setRequest stops the repeating request and restarts it with the
 * rebuilt request, either as a normal repeating request or as a high-speed burst. The session,
 * builder, handler, callback and characteristics are static fields, so every instance reads and
 * writes the same camera objects, and all of them must be set before any curve is applied.
 */
package com.norrodor.cameralibrary;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.TonemapCurve;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;

/**
 * Instances hold only the flat-curve settings and the preset arrays; everything tied to the camera
 * is static and is replaced whenever the constructor or a setter runs.
 */
public class CamLibVideoProfile {

    /**
     * Profile numbers taken by setCurveProfile; a number its switch does not list leaves the
     * tonemap settings untouched.
     */
    public static final int VIDEO_PROFILE_CURVE_DISABLED = 0;
    public static final int VIDEO_PROFILE_CURVE_FAST = 0;
    public static final int VIDEO_PROFILE_CURVE_FLAT1 = 2;
    public static final int VIDEO_PROFILE_CURVE_FLAT2 = 3;
    public static final int VIDEO_PROFILE_CURVE_FLAT3 = 4;
    public static final int VIDEO_PROFILE_CURVE_LOG1 = 5;
    public static final int VIDEO_PROFILE_CURVE_LOG2  = 6;
    public static final int VIDEO_PROFILE_CURVE_LOG3 = 7;
    public static final int VIDEO_PROFILE_CURVE_SQRT = 8;
    public static final int VIDEO_PROFILE_CURVE_DYNAMIC = 9;
    public static final int VIDEO_PROFILE_CURVE_REC709  = 10;
    public static final int VIDEO_PROFILE_CURVE_SRGB = 11;
    public static final int VIDEO_PROFILE_CURVE1_CUSTOM = 12;
    public static final int VIDEO_PROFILE_CURVE2_CUSTOM = 13;
    public static final int VIDEO_PROFILE_CURVE3_CUSTOM = 14;
    public static final int VIDEO_PROFILE_CURVE4_CUSTOM = 15;
    public static final int VIDEO_PROFILE_CURVE5_CUSTOM = 16;
    public static final int VIDEO_PROFILE_CURVE6_CUSTOM = 17;

    private static final String TAG = "CamLibVideoProfile";

    /**
     * Added to the outputs of the three log-style generators after clamping, which lifts their
     * lowest output above zero.
     */
    public static final float BLACK = 0.062561095f;
    public static final float WHITE = 0.9188661f;

    public static final float BLACK_0 = 0.0f;
    public static final float WHITE_100 = 1.0f;

    /**
     * The two points (0,0) and (1,1), the smallest identity curve, used by profile 0 whatever the
     * device's point limit is.
     */
    private static float[] LINEAR_CURVE = {BLACK_0, BLACK_0, WHITE_100, WHITE_100};
    /**
     * Each array holds the curve generated most recently for its profile; it is overwritten on
     * every setCurveProfile call for that profile and is shared by all instances.
     */
    private static float[] SQRT_CURVE = null;
    private static float[] LOG1_CURVE = null;
    private static float[] LOG2_CURVE = null;
    private static float[] FLAT_CURVE = null;
    private static float[] DYNAMIC_CURVE = null;
    private static float[] REC709_CURVE = null;
    private static float[] SLOG_CURVE = null;
    private static float[] SRGB_CURVE = null;

    private float[] DEFAULT_CURVE = {0.0f,0.0f,0.032258064f,0.19726194f,0.06451613f,0.2817293f,0.09677419f,0.34370553f,0.12903225f,0.3944797f,0.16129032f,0.43827516f,0.19354838f,0.47720802f,0.22580644f,0.51251316f,0.2580645f,0.5449834f,0.29032257f,0.5751628f,0.32258064f,0.6034433f,0.3548387f,0.63011795f,0.38709676f,0.6554125f,0.41935483f,0.67950505f,0.4516129f,0.70253915f,0.48387095f,0.7246322f,0.516129f,0.74588174f,0.5483871f,0.76636994f,0.58064514f,0.7861664f,0.61290324f,0.80533135f,0.6451613f,0.8239164f,0.67741936f,0.8419669f,0.7096774f,0.85952276f,0.7419355f,0.876619f,0.7741935f,0.8932869f,0.8064516f,0.9095544f,0.83870965f,0.9254466f,0.87096775f,0.94098616f,0.9032258f,0.95619345f,0.9354839f,0.9710871f,0.9677419f,0.9856841f,1.0f,0.99999994f};

    /**
     * Per-channel custom curves, where rows 0, 1 and 2 feed the red, green and blue arguments of
     * TonemapCurve; setCustomCurveData fills them and the matching custom profile reads them.
     */
    private static float[][] CUSTOM1_CURVE = null;
    private static float[][] CUSTOM2_CURVE = null;
    private static float[][] CUSTOM3_CURVE = null;
    private static float[][] CUSTOM4_CURVE = null;
    private static float[][] CUSTOM5_CURVE = null;
    private static float[][] CUSTOM6_CURVE = null;

    private float[] PRESET_SRGB_CURVE = {BLACK_0, BLACK_0, 0.0667f, 0.2864f, 0.1333f, 0.4007f, 0.2f, 0.4845f, 0.2667f, 0.5532f, 0.3333f, 0.6125f, 0.4f, 0.6652f, 0.4667f, 0.7130f, 0.5333f, 0.7569f, 0.6f, 0.7977f, 0.6667f, 0.8360f, 0.7333f, 0.8721f, 0.8f, 0.9063f, 0.8667f, 0.9389f, 0.9333f, 0.9701f, WHITE_100, WHITE_100};

    private float[] PRESET_REC709_CURVE = new float[0];
    private static float mGammaAdjust = 2.4f;

    /**
     * setCurveProfile, the two mode switches and setRequest do nothing unless the builder, the
     * handler and the session are all non-null.
     */
    private static CameraCharacteristics mCameraCharacteristic;
    private static CaptureRequest.Builder mBuilder;
    private static CameraCaptureSession mSession;
    private static Handler mBackgroundHandler;
    private static CameraCaptureSession.CaptureCallback mCaptureCallback;
    /**
     * Read from the builder the first time it is needed; both places that assign it check for null
     * first, so later calls keep the first value.
     */
    private static TonemapCurve mOriginalCurve;
    /**
     * The curve built by the last setCurveProfile call; each call resets it to null first.
     */
    private static TonemapCurve mNewCurve;
    private static Context mContext;
    private static boolean mUseHighSpeed = false;

    /**
     * Shadow and highlight amounts for FLAT1 to FLAT3, counted in curve steps; see the lift and
     * scale formula in generateFlatFromSRGBCurve.
     */
    private int mShadow1 = 8;
    private int mShadow2 = 20;
    private int mShadow3 = 32;
    private int mHighlight1 = 8;
    private int mHighlight2 = 20;
    private int mHighlight3 = 32;

    /**
     * Stores every camera object into the shared static fields, replacing those of any earlier
     * instance.
     */
    public CamLibVideoProfile(Context context, CameraCaptureSession session, CaptureRequest.Builder builder, CameraCharacteristics characteristics, CameraCaptureSession.CaptureCallback captureCallback, Handler backgroundHandler, boolean useHighSpeed) {
        this.mContext = context;
        this.mSession = session;
        this.mBuilder = builder;
        this.mCameraCharacteristic = characteristics;
        this.mCaptureCallback = captureCallback;
        this.mBackgroundHandler = backgroundHandler;
        this.mUseHighSpeed = useHighSpeed;

        // The original curve is captured only when a handler is given, and only once across all
        // instances, because mOriginalCurve is static and checked for null; getTonemapCurve reads
        // mBuilder, so the builder must be non-null on this path.
        if (backgroundHandler != null) {
            if (mOriginalCurve == null) {
                mOriginalCurve = getTonemapCurve();
            }
        }
    }

    /**
     * Fixed answer: this class applies curves only through the contrast-curve mode.
     */
    public boolean hasHardwareVideoProfiles() {
        return false;
    }

    /**
     * Base for the flat curves: 0 is linear, 1 is sRGB and 2 is Rec.709; the setter ignores other
     * values and keeps the previous base.
     */
    private int mFlatCurveFrom = 0;
    public void setFlatCurveFrom(int flat) {
        if ((flat >= 0) && (flat <= 2)) {
            this.mFlatCurveFrom = flat;
        }
    }

    /**
     * id chooses the FLAT1, FLAT2 or FLAT3 pair; the range test drops ids outside 1 to 3, so no id
     * reaches the default label.
     */
    public void setFlatFilterShadowHighlight(int shadow,int highlight,int id) {
        if ((id >= 1) && (id <= 3)) {
            switch(id) {
                default:
                case 1:
                    this.mShadow1 = shadow;
                    this.mHighlight1 = highlight;
                    break;
                case 2:
                    mShadow2 = shadow;
                    mHighlight2 = highlight;
                    break;
                case 3:
                    mShadow3 = shadow;
                    mHighlight3 = highlight;
                    break;
            }
        }
    }

    /**
     * When the array and its first three rows are non-null, the array itself is stored under the
     * custom profile number; numbers that are not custom profiles are ignored.
     */
    public void setCustomCurveData(int type, float[][] values) {
        if ((values != null) && (values[0] != null) && (values[1] != null) && (values[2] != null)) {
            switch(type) {
                default:
                    break;
                case VIDEO_PROFILE_CURVE1_CUSTOM:
                    this.CUSTOM1_CURVE = values;
                    break;
                case VIDEO_PROFILE_CURVE2_CUSTOM:
                    this.CUSTOM2_CURVE = values;
                    break;
                case VIDEO_PROFILE_CURVE3_CUSTOM:
                    this.CUSTOM3_CURVE = values;
                    break;
                case VIDEO_PROFILE_CURVE4_CUSTOM:
                    this.CUSTOM4_CURVE = values;
                    break;
                case VIDEO_PROFILE_CURVE5_CUSTOM:
                    this.CUSTOM5_CURVE = values;
                    break;
                case VIDEO_PROFILE_CURVE6_CUSTOM:
                    this.CUSTOM6_CURVE = values;
                    break;
            }
        } else {
            // On null input the chosen custom slot instead gets an identity curve with the
            // device's maximum point count, on all three channels.
            Log.d(TAG, "setCustomCurveData: Failed to load custom curve data, falling back to linear!");

            // The value is unboxed to int, so the characteristics must already be set and must
            // report this key.
            int points = mCameraCharacteristic.get(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);

            switch(type) {
                default:
                    break;
                case VIDEO_PROFILE_CURVE1_CUSTOM:
                    this.CUSTOM1_CURVE = new float[3][points];
                    // generateLinearCurve returns a new array of 2*points values, which replaces
                    // the row allocated on the line above.
                    this.CUSTOM1_CURVE[0] = generateLinearCurve(points);
                    // Rows 1 and 2 are clones, so a later edit to one channel leaves the other
                    // channels unchanged.
                    this.CUSTOM1_CURVE[1] = this.CUSTOM1_CURVE[0].clone();
                    this.CUSTOM1_CURVE[2] = this.CUSTOM1_CURVE[1].clone();
                    break;
                case VIDEO_PROFILE_CURVE2_CUSTOM:
                    this.CUSTOM2_CURVE = new float[3][points];
                    this.CUSTOM2_CURVE[0] = generateLinearCurve(points);
                    this.CUSTOM2_CURVE[1] = this.CUSTOM2_CURVE[0].clone();
                    this.CUSTOM2_CURVE[2] = this.CUSTOM2_CURVE[1].clone();
                    break;
                case VIDEO_PROFILE_CURVE3_CUSTOM:
                    this.CUSTOM3_CURVE = new float[3][points];
                    this.CUSTOM3_CURVE[0] = generateLinearCurve(points);
                    this.CUSTOM3_CURVE[1] = this.CUSTOM3_CURVE[0].clone();
                    this.CUSTOM3_CURVE[2] = this.CUSTOM3_CURVE[1].clone();
                    break;
                case VIDEO_PROFILE_CURVE4_CUSTOM:
                    this.CUSTOM4_CURVE = new float[3][points];
                    this.CUSTOM4_CURVE[0] = generateLinearCurve(points);
                    this.CUSTOM4_CURVE[1] = this.CUSTOM4_CURVE[0].clone();
                    this.CUSTOM4_CURVE[2] = this.CUSTOM4_CURVE[1].clone();
                    break;
                case VIDEO_PROFILE_CURVE5_CUSTOM:
                    this.CUSTOM5_CURVE = new float[3][points];
                    this.CUSTOM5_CURVE[0] = generateLinearCurve(points);
                    this.CUSTOM5_CURVE[1] = this.CUSTOM5_CURVE[0].clone();
                    this.CUSTOM5_CURVE[2] = this.CUSTOM5_CURVE[1].clone();
                    break;
                case VIDEO_PROFILE_CURVE6_CUSTOM:
                    this.CUSTOM6_CURVE = new float[3][points];
                    this.CUSTOM6_CURVE[0] = generateLinearCurve(points);
                    this.CUSTOM6_CURVE[1] = this.CUSTOM6_CURVE[0].clone();
                    this.CUSTOM6_CURVE[2] = this.CUSTOM6_CURVE[1].clone();
                    break;
            }
        }
    }

    /**
     * Each of these setters replaces a static field, so the change applies to every instance.
     */
    public void setCameraCharacteristics(CameraCharacteristics cameraCharacteristics) {
        this.mCameraCharacteristic = cameraCharacteristics;
    }

    public void setSession(CameraCaptureSession session) {
        this.mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder) {
        this.mBuilder = builder;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        this.mCaptureCallback = captureCallback;
    }

    public void setBackgroundHandler(Handler handler) {
        this.mBackgroundHandler = handler;
    }

    /**
     * Read only by setRequest, and only on Android M and later.
     */
    public void setUseHighSpeed(boolean useHighSpeed) {
        this.mUseHighSpeed = useHighSpeed;
    }

    public void setGammaAdjust(float gamma) {
        this.mGammaAdjust = gamma;
    }

    public boolean hasToneMapSupport() {
        return false;
    }

    public boolean isToneMapModeSupported(int mode) {
        return false;
    }

    public boolean hasToneMapContrastCurve() {
        return false;
    }

    /**
     * NaN passes through Math.min and Math.max unchanged, which is why each generator replaces NaN
     * and infinity before it calls clamp.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Rec.709 transfer: 4.5x below 0.018, and 1.099·x^0.45 − 0.099 from there up. Example with
     * mapSize 64 and i = 32: x = 32/63 ≈ 0.508, x^0.45 ≈ 0.737, output ≈ 0.711.
     */
    public static float[] generateRec709Curve(int mapSize) {
        float[] result = new float[mapSize * 2];
        for (int i = 0; i < mapSize; i++) {
            // Dividing by mapSize − 1 makes the first input 0 and the last exactly 1; the inputs
            // are finite only when mapSize is at least 2.
            float linear = (float) i / (mapSize - 1);
            float rec709;
            if (linear < 0.018f) {
                rec709 = 4.5f * linear;
            } else {
                rec709 = (float)(1.099f * Math.pow(linear, 0.45f) - 0.099f);
            }
            // These guards touch only the output value, never the stored input.
            if (Float.isInfinite(rec709)) rec709 = 0;
            if (Float.isNaN(rec709)) rec709 = 0;
            rec709 = clamp(rec709, 0,1);
            result[i * 2] = linear;
            result[i * 2 + 1] = rec709;
        }
        return result;
    }

    /**
     * Arctangent of a shifted square root, scaled by 0.4444. At x = 0 this gives
     * (atan(−1.4)+1)·0.4444 ≈ 0.022, at x = 1 it gives (atan(2.6)+1)·0.4444 ≈ 0.980, and the
     * output rises steadily between the two.
     */
    public static float[] generateDynamicCurve(int mapSize) {
        float[] result = new float[mapSize * 2];
        for (int i = 0; i < mapSize; i++) {
            float linear = (float) i / (mapSize - 1);
            float result_value = (float) ((Math.atan(4 * (Math.sqrt(linear) - 0.35f)) + 1) * (0.4444f));
            if (Float.isInfinite(result_value)) result_value = 0;
            if (Float.isNaN(result_value)) result_value = 0;
            result_value = clamp(result_value, 0,1);
            result[i * 2] = linear;
            result[i * 2 + 1] = result_value;
        }
        return result;
    }

    /**
     * Squeezes the sRGB curve into a narrower output band: output = y·scale + lift, where lift =
     * (shadow+3)/(mapSize−1) and scale = (mapSize−1−(shadow+3)−(highlight+3))/(mapSize−1). Example
     * with mapSize 64, shadow 8 and highlight 8: lift = 11/63 ≈ 0.175 and scale = 41/63 ≈ 0.651,
     * so the outputs run from 0.175 to 0.825.
     */
    public static float[] generateFlatFromSRGBCurve(int shadow, int highlight, int mapSize) {
        float[] curve = generateSRGBCurve(mapSize);
        float div = mapSize - 1f;
        float shadowOffset = (shadow+3)/(div);
        // If shadow + highlight + 6 exceeds mapSize − 1, the scale turns negative and the curve
        // falls instead of rising; the results of this loop are not clamped.
        float highlightOffset = ((mapSize - 1) - ((shadow+3) + (highlight+3)))/(div);
        for (int i = 0; i < mapSize; i++) {
            curve[(i * 2) + 1] = (curve[(i * 2) + 1] *  highlightOffset) + shadowOffset;
        }
        return curve;
    }

    /**
     * Applies the same lift and scale to the identity curve, so the result is a straight line.
     * Example with mapSize 64, shadow 20 and highlight 20: lift = 23/63 ≈ 0.365 and scale = 17/63
     * ≈ 0.270, so the outputs run from 0.365 to 0.635.
     */
    public static float[] generateFlatFromLinearCurve(int shadow, int highlight, int mapSize) {
        float[] curve = generateLinearCurve(mapSize);
        float div = mapSize - 1f;
        float shadowOffset = (shadow+3)/(div);
        float highlightOffset = ((mapSize - 1) - ((shadow+3) + (highlight+3)))/(div);
        for (int i = 0; i < mapSize; i++) {
            curve[(i * 2) + 1] = (curve[(i * 2) + 1] *  highlightOffset) + shadowOffset;
        }
        return curve;
    }

    /**
     * Applies the same lift and scale to the Rec.709 curve.
     */
    public static float[] generateFlatFromRec709Curve(int shadow,int highlight, int mapSize) {
        float[] curve = generateRec709Curve(mapSize);
        float div = mapSize - 1f;
        float shadowOffset = (shadow+3)/(div);
        float highlightOffset = ((mapSize - 1) - ((shadow+3) + (highlight+3)))/(div);
        for (int i = 0; i < mapSize; i++) {
            curve[(i * 2) + 1] = (curve[(i * 2) + 1] *  highlightOffset) + shadowOffset;
        }
        return curve;
    }

    /**
     * Identity pairs (x, x); also the fallback curve for custom slots that get no data.
     */
    public static float[] generateLinearCurve(int mapSize) {
        float[] result = new float[mapSize * 2];
        for (int i = 0; i < mapSize; i++) {
            float linear = (float) i / (mapSize - 1);
            float value = linear;
            if (Float.isInfinite(value)) value = 0;
            if (Float.isNaN(value)) value = 0;
            value = clamp(value, 0,1);
            result[i * 2] = linear;
            result[i * 2 + 1] = value;
        }
        return result;
    }

    /**
     * sRGB encoding: a linear slope below 0.0031308, otherwise 1.055·x^(1/2.4) − 0.055. Example
     * with mapSize 64 and i = 32: x ≈ 0.508 maps to ≈ 0.741.
     */
    public static float[] generateSRGBCurve(int mapSize) {
        float[] result = new float[mapSize * 2];
        for (int i = 0; i < mapSize; i++) {
            float srgb;

            float linear = (float) i / (mapSize - 1);
            if (linear <= 0.0031308f) {
                srgb = linear * 12.92321f;
            } else {
                srgb = (float)(1.055f * Math.pow(linear, 1 / 2.4f) - 0.055f);
            }

            if (Float.isInfinite(srgb)) srgb = 0;
            if (Float.isNaN(srgb)) srgb = 0;
            srgb = clamp(srgb, 0,1);

            result[i * 2] = linear;
            result[i * 2 + 1] = srgb;
        }
        return result;
    }

    /**
     * Takes log10 of the input plus 0.037584, scales and offsets it, clamps it, then adds BLACK. x
     * = 0 gives ≈ 0.042 before the lift and ≈ 0.105 after it; x = 1 gives ≈ 0.919 before and ≈
     * 0.981 after. The clamp runs before BLACK is added, so an output exceeds 1 only if the
     * clamped value is above 1 − BLACK.
     */
    public static float[] generateSLogCurve(int mapSize) {
        float[] result = new float[mapSize * 2];
        for (int i = 0; i < mapSize; i++) {
            float result_value;
            float result_curve;

            float log = (float) i / (mapSize - 1);
            result_value = (float)(Math.log10(log + 0.037584) * 0.432699 + 0.616596 + 0.03) * 1.4060061f;
            if (Float.isInfinite(result_value)) result_value = 0;
            if (Float.isNaN(result_value)) result_value = 0;
            result_value = clamp(result_value, 0,1);
            // Writes one debug log line per point.
            Log.d(TAG,i + ":" + result_value);
            result_curve = result_value + BLACK;
            result[i * 2] = log;
            result[i * 2 + 1] = result_curve;
        }
        return result;
    }

    /**
     * Works like generateSLogCurve, but the input is first scaled by 155/219 and the gain is
     * 1.553804. x = 1 gives ≈ 0.919 before the lift and ≈ 0.981 after it; x = 0 gives ≈ 0.047
     * before and ≈ 0.109 after.
     */
    public static float[] generateLog2Curve(int mapSize) {
        float[] result = new float[mapSize * 2];
        for (int i = 0; i < mapSize; i++) {
            float result_value;
            float result_curve;

            float log = (float) i / (mapSize - 1);

            result_value = (float)(Math.log10((log*155d/219d) + 0.037584) * 0.432699 + 0.616596 + 0.03) * 1.553804f;
            if (Float.isInfinite(result_value)) result_value = 0;
            if (Float.isNaN(result_value)) result_value = 0;
            result_value = clamp(result_value, 0,1);
            Log.d(TAG,i + ":" + result_value);
            result_curve = result_value + BLACK;
            result[i * 2] = log;
            result[i * 2 + 1] = result_curve;
        }
        return result;
    }

    /**
     * Two-piece curve on a 0 to 1023 code scale. From input 0.01125 up it follows a log segment;
     * below that it is a straight line from code 95 at 0 to code 171.21 at 0.01125, which is where
     * the log segment starts (log10(0.02125/0.19)·261.5 + 420 ≈ 171.2), so the two pieces meet.
     * The codes are divided by 1023, multiplied by 1.541651, clamped and lifted by BLACK: x = 0
     * gives ≈ 0.206 and x = 1 gives ≈ 0.981.
     */
    public static float[] generateSLog3Curve(int mapSize) {
        float[] result = new float[mapSize * 2];
        for (int i = 0; i < mapSize; i++) {
            double input8bit = 0;
            float log = (float) i / (mapSize - 1);


            if (log >= 0.01125d) {
                input8bit = ((Math.log10((log+0.01d)/(0.18d+0.01d))*261.5d+420d)) / 1023d;
            } else {
                input8bit = ((log * (171.2102946929d - 95d)/0.01125d) + 95d) / 1023d;
            }

            float result_curve = (float) (input8bit) * 1.541651f;

            if (Float.isInfinite(result_curve)) result_curve = 0;
            if (Float.isNaN(result_curve)) result_curve = 0;
            result_curve = clamp(result_curve, 0,1);
            Log.d(TAG,i + ":" + result_curve);
            result_curve = result_curve + BLACK;
            result[i * 2] = log;
            result[i * 2 + 1] = result_curve;
        }
        return result;
    }

    /**
     * Square root of the input, so for example x = 0.25 maps to 0.5.
     */
    public static float[] generateSquareRootCurve(int mapSize) {
        float[] result = new float[mapSize * 2];
        for (int i = 0; i < mapSize; i++) {
            float result_value;

            float log = (float) i / (mapSize - 1);
            result_value = (float)Math.sqrt(log);

            if (Float.isInfinite(result_value)) result_value = 0;
            if (Float.isNaN(result_value)) result_value = 0;
            result_value = clamp(result_value, 0,1);
            result[i * 2] = log;
            result[i * 2 + 1] = result_value;
        }
        return result;
    }

    private void showLogCurve(float[] curve, String title) {
    }

    /**
     * Returns false if the builder, handler or session is missing, if a custom slot has no data,
     * or if applying the request fails. Returns true when the device reports no curve points, for
     * profile numbers the switch does not list, and after a successful apply.
     */
    public boolean setCurveProfile(int profile) {
        if ((mBuilder == null) || (mBackgroundHandler == null) || (mSession == null)) {
            return false;
        }

        if (mOriginalCurve == null) {
            mOriginalCurve = getTonemapCurve();
        }
        mNewCurve = null;
        int points = 0;
        // A missing key or zero points means the device accepts no contrast curve, so the method
        // returns before the session is touched.
        Object maxCurvePoints = mCameraCharacteristic.get(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);
        if (maxCurvePoints != null) {
            points = (int)maxCurvePoints;
        }
        if (points == 0) {
            return true;
        }

        try {
            // A failure to stop is only logged, and the method goes on to apply the curve.
            mSession.stopRepeating();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Safe to unbox, because the zero check above has already confirmed the key is present.
        int mapSize = mCameraCharacteristic.get(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);

        switch (profile) {
            default:
                return true;

            // Profile 0 applies a plain linear contrast curve
            case VIDEO_PROFILE_CURVE_DISABLED:
                mNewCurve = new TonemapCurve(LINEAR_CURVE, LINEAR_CURVE, LINEAR_CURVE);
                mBuilder.set(CaptureRequest.TONEMAP_CURVE, mNewCurve);
                mBuilder.set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_CONTRAST_CURVE);
                // Profile 0 submits its own request and returns, skipping the shared tail after
                // the switch; an exception thrown here is logged and the method still returns
                // true.
                try {
                    if (!setRequest()) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            // mFlatCurveFrom picks the base curve, and any value other than 1 or 2 uses the linear
            // base; one array serves all three channels.
            case VIDEO_PROFILE_CURVE_FLAT1:
                if (mFlatCurveFrom == 1) {
                    FLAT_CURVE = generateFlatFromSRGBCurve(mShadow1, mHighlight1, mapSize);
                } else if (mFlatCurveFrom == 2) {
                    FLAT_CURVE = generateFlatFromRec709Curve(mShadow1, mHighlight1, mapSize);
                } else {
                    FLAT_CURVE = generateFlatFromLinearCurve(mShadow1, mHighlight1, mapSize);
                }
                mNewCurve = new TonemapCurve(FLAT_CURVE, FLAT_CURVE, FLAT_CURVE);
                showLogCurve(FLAT_CURVE, "Flat1");
                break;

            case VIDEO_PROFILE_CURVE_FLAT2:
                if (mFlatCurveFrom == 1) {
                    FLAT_CURVE = generateFlatFromSRGBCurve(mShadow2, mHighlight2, mapSize);
                } else if (mFlatCurveFrom == 2) {
                    FLAT_CURVE = generateFlatFromRec709Curve(mShadow2, mHighlight2, mapSize);
                } else {
                    FLAT_CURVE = generateFlatFromLinearCurve(mShadow2, mHighlight2, mapSize);
                }
                mNewCurve = new TonemapCurve(FLAT_CURVE, FLAT_CURVE, FLAT_CURVE);
                showLogCurve(FLAT_CURVE, "Flat2");
                break;

            case VIDEO_PROFILE_CURVE_FLAT3:
                if (mFlatCurveFrom == 1) {
                    FLAT_CURVE = generateFlatFromSRGBCurve(mShadow3, mHighlight3, mapSize);
                } else if (mFlatCurveFrom == 2) {
                    FLAT_CURVE = generateFlatFromRec709Curve(mShadow3, mHighlight3, mapSize);
                } else {
                    FLAT_CURVE = generateFlatFromLinearCurve(mShadow3, mHighlight3, mapSize);
                }
                mNewCurve = new TonemapCurve(FLAT_CURVE, FLAT_CURVE, FLAT_CURVE);
                showLogCurve(FLAT_CURVE, "Flat3");
                break;

            case VIDEO_PROFILE_CURVE_SQRT:
                SQRT_CURVE = generateSquareRootCurve(mapSize);
                mNewCurve = new TonemapCurve(SQRT_CURVE, SQRT_CURVE, SQRT_CURVE);
                showLogCurve(SQRT_CURVE, "SQRT");
                break;

            case VIDEO_PROFILE_CURVE_REC709:
                // The generated array is kept in the static field and is also passed to all three
                // channels.
                REC709_CURVE = generateRec709Curve(mapSize);
                mNewCurve = new TonemapCurve(REC709_CURVE, REC709_CURVE, REC709_CURVE);
                showLogCurve(REC709_CURVE, "REC709");
                break;

            case VIDEO_PROFILE_CURVE_SRGB:
                SRGB_CURVE = generateSRGBCurve(mapSize);
                mNewCurve = new TonemapCurve(SRGB_CURVE, SRGB_CURVE, SRGB_CURVE);
                showLogCurve(SRGB_CURVE, "SRGB");
                break;

            case VIDEO_PROFILE_CURVE_DYNAMIC:
                DYNAMIC_CURVE = generateDynamicCurve(mapSize);
                mNewCurve = new TonemapCurve(DYNAMIC_CURVE, DYNAMIC_CURVE, DYNAMIC_CURVE);
                showLogCurve(DYNAMIC_CURVE, "Dynamic");
                break;

            case VIDEO_PROFILE_CURVE_LOG1:
                LOG1_CURVE = generateSLogCurve(mapSize);
                mNewCurve = new TonemapCurve(LOG1_CURVE, LOG1_CURVE, LOG1_CURVE);
                showLogCurve(LOG1_CURVE, "LOG1");
                break;

            case VIDEO_PROFILE_CURVE_LOG2:
                LOG2_CURVE = generateLog2Curve(mapSize);
                mNewCurve = new TonemapCurve(LOG2_CURVE, LOG2_CURVE, LOG2_CURVE);
                showLogCurve(LOG2_CURVE, "LOG2");
                break;

            case VIDEO_PROFILE_CURVE_LOG3:
                SLOG_CURVE = generateSLog3Curve(mapSize);
                mNewCurve = new TonemapCurve(SLOG_CURVE, SLOG_CURVE, SLOG_CURVE);
                showLogCurve(SLOG_CURVE, "LOG3");
                break;
            case VIDEO_PROFILE_CURVE1_CUSTOM:
                mNewCurve = null;
                if ((CUSTOM1_CURVE != null) && (CUSTOM1_CURVE[0] != null) && (CUSTOM1_CURVE[1] != null) && (CUSTOM1_CURVE[2] != null)) {
                    // The stored arrays are used as they are when each channel holds at most
                    // mapSize*2 values, that is, no more points than the device allows.
                    if (((mapSize * 2) >= CUSTOM1_CURVE[0].length) &&
                            ((mapSize * 2) >= CUSTOM1_CURVE[1].length) &&
                            ((mapSize * 2) >= CUSTOM1_CURVE[2].length)
                            ) {
                        mNewCurve = new TonemapCurve(CUSTOM1_CURVE[0], CUSTOM1_CURVE[1], CUSTOM1_CURVE[2]);
                    } else {
                        // Otherwise each channel is resampled to mapSize points by taking source
                        // point (int)(i/(mapSize−1)·255), so every source row must hold 256
                        // points, or 512 values. Example with mapSize 64: i = 32 takes point 129
                        // (values 258 and 259) and i = 63 takes point 255 (values 510 and 511).
                        float[][] newCurve = new float[3][mapSize * 2];
                        int percent = 0;
                        for (int i = 0; i < mapSize; i++) {
                            percent = (int) (((float) i / (mapSize - 1)) * 255.0f);
                            newCurve[0][0 + (i * 2)] = CUSTOM1_CURVE[0][0 + (percent * 2)];
                            newCurve[1][0 + (i * 2)] = CUSTOM1_CURVE[1][0 + (percent * 2)];
                            newCurve[2][0 + (i * 2)] = CUSTOM1_CURVE[2][0 + (percent * 2)];
                            newCurve[0][1 + (i * 2)] = CUSTOM1_CURVE[0][1 + (percent * 2)];
                            newCurve[1][1 + (i * 2)] = CUSTOM1_CURVE[1][1 + (percent * 2)];
                            newCurve[2][1 + (i * 2)] = CUSTOM1_CURVE[2][1 + (percent * 2)];
                        }
                        mNewCurve = new TonemapCurve(newCurve[0], newCurve[1], newCurve[2]);
                    }
                } else {
                    // With no data, the linear profile is applied through a recursive call and the
                    // method then reports false.
                    mNewCurve = null;
                    setCurveProfile(VIDEO_PROFILE_CURVE_DISABLED);
                    return false;
                }
                break;

            // Same handling as the first custom profile, applied to CUSTOM2_CURVE.
            case VIDEO_PROFILE_CURVE2_CUSTOM:
                mNewCurve = null;
                if ((CUSTOM2_CURVE != null) && (CUSTOM2_CURVE[0] != null) && (CUSTOM2_CURVE[1] != null) && (CUSTOM2_CURVE[2] != null)) {
                    if (((mapSize * 2) >= CUSTOM2_CURVE[0].length) &&
                            ((mapSize * 2) >= CUSTOM2_CURVE[1].length) &&
                            ((mapSize * 2) >= CUSTOM2_CURVE[2].length)
                            ) {
                        mNewCurve = new TonemapCurve(CUSTOM2_CURVE[0], CUSTOM2_CURVE[1], CUSTOM2_CURVE[2]);
                    } else {
                        float[][] newCurve = new float[3][mapSize * 2];
                        int percent = 0;
                        for (int i = 0; i < mapSize; i++) {
                            percent = (int) (((float) i / (mapSize - 1)) * 255.0f);
                            newCurve[0][0 + (i * 2)] = CUSTOM2_CURVE[0][0 + (percent * 2)];
                            newCurve[1][0 + (i * 2)] = CUSTOM2_CURVE[1][0 + (percent * 2)];
                            newCurve[2][0 + (i * 2)] = CUSTOM2_CURVE[2][0 + (percent * 2)];
                            newCurve[0][1 + (i * 2)] = CUSTOM2_CURVE[0][1 + (percent * 2)];
                            newCurve[1][1 + (i * 2)] = CUSTOM2_CURVE[1][1 + (percent * 2)];
                            newCurve[2][1 + (i * 2)] = CUSTOM2_CURVE[2][1 + (percent * 2)];
                        }
                        mNewCurve = new TonemapCurve(newCurve[0], newCurve[1], newCurve[2]);
                    }
                } else {
                    mNewCurve = null;
                    setCurveProfile(VIDEO_PROFILE_CURVE_DISABLED);
                    return false;
                }
                break;

            // Same handling as the first custom profile, applied to CUSTOM3_CURVE.
            case VIDEO_PROFILE_CURVE3_CUSTOM:
                mNewCurve = null;
                if ((CUSTOM3_CURVE != null) && (CUSTOM3_CURVE[0] != null) && (CUSTOM3_CURVE[1] != null) && (CUSTOM3_CURVE[2] != null)) {
                    if (((mapSize * 2) >= CUSTOM3_CURVE[0].length) &&
                            ((mapSize * 2) >= CUSTOM3_CURVE[1].length) &&
                            ((mapSize * 2) >= CUSTOM3_CURVE[2].length)
                            ) {
                        mNewCurve = new TonemapCurve(CUSTOM3_CURVE[0], CUSTOM3_CURVE[1], CUSTOM3_CURVE[2]);
                    } else {
                        float[][] newCurve = new float[3][mapSize * 2];
                        int percent = 0;
                        for (int i = 0; i < mapSize; i++) {
                            percent = (int) (((float) i / (mapSize - 1)) * 255.0f);
                            newCurve[0][0 + (i * 2)] = CUSTOM3_CURVE[0][0 + (percent * 2)];
                            newCurve[1][0 + (i * 2)] = CUSTOM3_CURVE[1][0 + (percent * 2)];
                            newCurve[2][0 + (i * 2)] = CUSTOM3_CURVE[2][0 + (percent * 2)];
                            newCurve[0][1 + (i * 2)] = CUSTOM3_CURVE[0][1 + (percent * 2)];
                            newCurve[1][1 + (i * 2)] = CUSTOM3_CURVE[1][1 + (percent * 2)];
                            newCurve[2][1 + (i * 2)] = CUSTOM3_CURVE[2][1 + (percent * 2)];
                        }
                        mNewCurve = new TonemapCurve(newCurve[0], newCurve[1], newCurve[2]);
                    }
                } else {
                    mNewCurve = null;
                    setCurveProfile(VIDEO_PROFILE_CURVE_DISABLED);
                    return false;
                }
                break;

            // Same handling as the first custom profile, applied to CUSTOM4_CURVE.
            case VIDEO_PROFILE_CURVE4_CUSTOM:
                mNewCurve = null;
                if ((CUSTOM4_CURVE != null) && (CUSTOM4_CURVE[0] != null) && (CUSTOM4_CURVE[1] != null) && (CUSTOM4_CURVE[2] != null)) {
                    if (((mapSize * 2) >= CUSTOM4_CURVE[0].length) &&
                            ((mapSize * 2) >= CUSTOM4_CURVE[1].length) &&
                            ((mapSize * 2) >= CUSTOM4_CURVE[2].length)
                            ) {
                        mNewCurve = new TonemapCurve(CUSTOM4_CURVE[0], CUSTOM4_CURVE[1], CUSTOM4_CURVE[2]);
                    } else {
                        float[][] newCurve = new float[3][mapSize * 2];
                        int percent = 0;
                        for (int i = 0; i < mapSize; i++) {
                            percent = (int) (((float) i / (mapSize - 1)) * 255.0f);
                            newCurve[0][0 + (i * 2)] = CUSTOM4_CURVE[0][0 + (percent * 2)];
                            newCurve[1][0 + (i * 2)] = CUSTOM4_CURVE[1][0 + (percent * 2)];
                            newCurve[2][0 + (i * 2)] = CUSTOM4_CURVE[2][0 + (percent * 2)];
                            newCurve[0][1 + (i * 2)] = CUSTOM4_CURVE[0][1 + (percent * 2)];
                            newCurve[1][1 + (i * 2)] = CUSTOM4_CURVE[1][1 + (percent * 2)];
                            newCurve[2][1 + (i * 2)] = CUSTOM4_CURVE[2][1 + (percent * 2)];
                        }
                        mNewCurve = new TonemapCurve(newCurve[0], newCurve[1], newCurve[2]);
                    }
                } else {
                    mNewCurve = null;
                    setCurveProfile(VIDEO_PROFILE_CURVE_DISABLED);
                    return false;
                }
                break;

            // Same handling as the first custom profile, applied to CUSTOM5_CURVE.
            case VIDEO_PROFILE_CURVE5_CUSTOM:
                mNewCurve = null;
                if ((CUSTOM5_CURVE != null) && (CUSTOM5_CURVE[0] != null) && (CUSTOM5_CURVE[1] != null) && (CUSTOM5_CURVE[2] != null)) {
                    if (((mapSize * 2) >= CUSTOM5_CURVE[0].length) &&
                            ((mapSize * 2) >= CUSTOM5_CURVE[1].length) &&
                            ((mapSize * 2) >= CUSTOM5_CURVE[2].length)
                            ) {
                        mNewCurve = new TonemapCurve(CUSTOM5_CURVE[0], CUSTOM5_CURVE[1], CUSTOM5_CURVE[2]);
                    } else {
                        float[][] newCurve = new float[3][mapSize * 2];
                        int percent = 0;
                        for (int i = 0; i < mapSize; i++) {
                            percent = (int) (((float) i / (mapSize - 1)) * 255.0f);
                            newCurve[0][0 + (i * 2)] = CUSTOM5_CURVE[0][0 + (percent * 2)];
                            newCurve[1][0 + (i * 2)] = CUSTOM5_CURVE[1][0 + (percent * 2)];
                            newCurve[2][0 + (i * 2)] = CUSTOM5_CURVE[2][0 + (percent * 2)];
                            newCurve[0][1 + (i * 2)] = CUSTOM5_CURVE[0][1 + (percent * 2)];
                            newCurve[1][1 + (i * 2)] = CUSTOM5_CURVE[1][1 + (percent * 2)];
                            newCurve[2][1 + (i * 2)] = CUSTOM5_CURVE[2][1 + (percent * 2)];
                        }
                        mNewCurve = new TonemapCurve(newCurve[0], newCurve[1], newCurve[2]);
                    }
                } else {
                    mNewCurve = null;
                    setCurveProfile(VIDEO_PROFILE_CURVE_DISABLED);
                    return false;
                }
                break;

            // Same handling as the first custom profile, applied to CUSTOM6_CURVE.
            case VIDEO_PROFILE_CURVE6_CUSTOM:
                mNewCurve = null;
                if ((CUSTOM6_CURVE != null) && (CUSTOM6_CURVE[0] != null) && (CUSTOM6_CURVE[1] != null) && (CUSTOM6_CURVE[2] != null)) {
                    if (((mapSize * 2) >= CUSTOM6_CURVE[0].length) &&
                            ((mapSize * 2) >= CUSTOM6_CURVE[1].length) &&
                            ((mapSize * 2) >= CUSTOM6_CURVE[2].length)
                            ) {
                        mNewCurve = new TonemapCurve(CUSTOM6_CURVE[0], CUSTOM6_CURVE[1], CUSTOM6_CURVE[2]);
                    } else {
                        float[][] newCurve = new float[3][mapSize * 2];
                        int percent = 0;
                        for (int i = 0; i < mapSize; i++) {
                            percent = (int) (((float) i / (mapSize - 1)) * 255.0f);
                            newCurve[0][0 + (i * 2)] = CUSTOM6_CURVE[0][0 + (percent * 2)];
                            newCurve[1][0 + (i * 2)] = CUSTOM6_CURVE[1][0 + (percent * 2)];
                            newCurve[2][0 + (i * 2)] = CUSTOM6_CURVE[2][0 + (percent * 2)];
                            newCurve[0][1 + (i * 2)] = CUSTOM6_CURVE[0][1 + (percent * 2)];
                            newCurve[1][1 + (i * 2)] = CUSTOM6_CURVE[1][1 + (percent * 2)];
                            newCurve[2][1 + (i * 2)] = CUSTOM6_CURVE[2][1 + (percent * 2)];
                        }
                        mNewCurve = new TonemapCurve(newCurve[0], newCurve[1], newCurve[2]);
                    }
                } else {
                    mNewCurve = null;
                    setCurveProfile(VIDEO_PROFILE_CURVE_DISABLED);
                    return false;
                }
                break;
        }

        // Shared tail for every profile that breaks out of the switch: the mode and the curve are
        // set together, so the next built request carries both.
        mBuilder.set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_CONTRAST_CURVE);
        mBuilder.set(CaptureRequest.TONEMAP_CURVE, mNewCurve);

        try {
            if (!setRequest()) {
                return false;
            }
        } catch (Exception e) {
            // Unlike the profile 0 path, an exception here makes the method return false.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Switches the builder to FAST tonemapping and restarts the repeating request; the curve
     * stored in the builder stays there, and failures are only logged.
     */
    public void setProfileModeFast() {
        if ((mBuilder == null) || (mBackgroundHandler == null) || (mSession == null)) {
            return;
        }
        try {
            mSession.stopRepeating();

        } catch (Exception e) {
            e.printStackTrace();
        }

        mBuilder.set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_FAST);

        try {
            setRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to contrast-curve mode without setting a curve, so the request uses whatever
     * TONEMAP_CURVE the builder already holds.
     */
    public void setProfileModeContrastCurve() {
        if ((mBuilder == null) || (mBackgroundHandler == null) || (mSession == null)) {
            return;
        }
        try {
            mSession.stopRepeating();

        } catch (Exception e) {
            e.printStackTrace();
        }

        mBuilder.set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_CONTRAST_CURVE);

        try {
            setRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads from the shared builder, so mBuilder must be non-null.
     */
    public TonemapCurve getTonemapCurve() {
        return this.mBuilder.get(CaptureRequest.TONEMAP_CURVE);
    }

    /**
     * Returns true without doing anything when the builder, handler or session is missing; any
     * exception from the session calls is caught, logged and returned as false.
     */
    public boolean setRequest() {
        if ((mBuilder == null) || (mBackgroundHandler == null) || (mSession == null)) {
            return true;
        }
        try {

            // Stops the current repeating request before submitting the rebuilt one; the callers
            // have usually already called stopRepeating, so on those paths it runs twice.
            mSession.stopRepeating();

            // Below Android N, captures still in flight are also aborted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mSession.abortCaptures();
            }

            // Pauses for 1 ms between stopping and restarting.
            SystemClock.sleep(1);

            // High-speed mode is honoured only on Android M and later. There the session must be a
            // constrained high-speed session, or the cast throws and the call returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mUseHighSpeed) {
                    // High-speed sessions take a burst list expanded from one request.
                    List<CaptureRequest> burst = ((CameraConstrainedHighSpeedCaptureSession) mSession).createHighSpeedRequestList(mBuilder.build());
                    ((CameraConstrainedHighSpeedCaptureSession) mSession).setRepeatingBurst(burst, mCaptureCallback, mBackgroundHandler);
                } else {
                    // build() captures the builder's state at this moment, so any later change to
                    // the builder needs another setRequest call to take effect.
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                }
            } else {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
