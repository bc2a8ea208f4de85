/*
 * Builds tone-mapping curves for a camera2 capture session and applies them to the session's
 * repeating request. Each profile id picks a generator that samples a transfer function at up to
 * 32 evenly spaced points into an interleaved x,y float array. That array is wrapped in a
 * TonemapCurve used for all three colour channels and set on the shared builder with
 * contrast-curve mode. When the device reports curve points, the repeating request is stopped
 * before the builder changes and restarted afterwards. The curve first read from the builder is
 * kept as a baseline: the fast profile restores it, and the flat profiles start from it.
 */
package com.norrodor.ck47pro.camera;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.TonemapCurve;
import android.os.Environment;
import android.os.Handler;

import com.norrodor.cameralibrary.CamLibCharacteristics;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Works on the caller's own CaptureRequest.Builder reference, so the tonemap keys set here stay in
 * that builder for any request built from it later.
 */
public class CK47ProVideoProfile {
    private static final String TAG = "CK47ProVideoProfile";
    private CamLibCharacteristics mCameraCharacteristic;
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mBuilder;
    private Handler mBackgroundHandler;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private TonemapCurve newCurve;
    /**
     * Baseline curve, read from the builder once and never replaced after it is non-null; the fast
     * profile and generateFlatCurve read it but never modify it.
     */
    private TonemapCurve originalCurve = null;
    private Context mContext;
    private CK47ProTraySettings mAppSettings;

    public CK47ProVideoProfile(Context context, CameraCaptureSession session, CaptureRequest.Builder builder, CamLibCharacteristics characteristic, CameraCaptureSession.CaptureCallback captureCallback, Handler backgroundHandler, CK47ProTraySettings appSettings) {

        mContext = context;
        mSession = session;
        mBuilder = builder;
        mCameraCharacteristic = characteristic;
        mCaptureCallback = captureCallback;
        mBackgroundHandler = backgroundHandler;
        mAppSettings = appSettings;

        // Reads the builder's curve before any profile overwrites it. With a null handler this
        // read is put off until the first setCurveProfile call.
        if ((backgroundHandler != null) && (originalCurve == null)) {
            originalCurve = getTonemapCurve();
        }
    }

    public void setCameraCharacteristics(CamLibCharacteristics characteristic) {
        mCameraCharacteristic = characteristic;
    }

    /**
     * Replacing the session or builder does not re-read originalCurve, so the baseline stays the
     * one taken from the first builder.
     */
    public void setSession(CameraCaptureSession session) {
        mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder) {
        mBuilder = builder;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        mCaptureCallback = captureCallback;
    }

    public void setBackgroundHandler(Handler backgroundHandler) {
        mBackgroundHandler = backgroundHandler;
    }

    public void setCK47ProTraySettings(CK47ProTraySettings appSettings) {
        mAppSettings = appSettings;
    }

    /**
     * Profile ids; setCurveProfile switches on them, and the fast id is also written back to the
     * stored settings on fallback.
     */
    public static final int VIDEO_PROFLILE_CURVE_FAST = 0;
    public static final int VIDEO_PROFLILE_CURVE_LINEAR = 1;
    public static final int VIDEO_PROFLILE_CURVE_FLAT1 = 2;
    public static final int VIDEO_PROFLILE_CURVE_FLAT2 = 3;
    public static final int VIDEO_PROFLILE_CURVE_FLAT3 = 4;
    public static final int VIDEO_PROFLILE_CURVE_LOG2 = 5;
    public static final int VIDEO_PROFLILE_CURVE_LOG1 = 6;
    public static final int VIDEO_PROFLILE_CURVE_SLOG = 7;
    public static final int VIDEO_PROFLILE_CURVE_SQRT = 8;
    public static final int VIDEO_PROFLILE_CURVE_DYNAMIC = 9;
    public static final int VIDEO_PROFLILE_CURVE_REC709 = 10;
    public static final int VIDEO_PROFILE_CURVE_SRGB = 11;
    public static final int VIDEO_PROFILE_CURVE_CUSTOM = 12;

    /**
     * Shares the value 0 with the fast profile, so passing it to setCurveProfile takes the fast
     * branch.
     */
    public static final int VIDEO_PROFLILE_CURVE_DISABLED = 0;

    /**
     * Identity mapping as two interleaved points, (0,0) then (1,1), the x,y pair layout
     * TonemapCurve expects.
     */
    private float LINEAR_CURVE[] = new float[] { 0.0f, 0.0f, 1.0f, 1.0f };
    /**
     * These arrays only hold the result of the last generation; setCurveProfile rebuilds the
     * matching one each time its profile is chosen.
     */
    private float FLAT_CURVE[];
    private float SQRT_CURVE[];
    private float DYNAMIC_CURVE[];
    private float REC709_CURVE[];
    private float SRGB_CURVE[];
    private float LOG1_CURVE[];
    private float LOG2_CURVE[];
    private float SLOG_CURVE[];

    /**
     * Filled by setCustomCurveData; once non-empty, the custom profile reuses it and does not read
     * the file again.
     */
    private float CUSTOM_CURVE[];

    private float[] generateRec709Curve() {
        // Uses the device's curve-point limit, capped at 32. With a limit of 64, this gives 32
        // points with x in steps of 1/31.
        int extrapolatedStep = Math.min(mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS, 32);
        float[] result = new float[2 * extrapolatedStep];
        for (int pointIndex = 0; pointIndex < extrapolatedStep; ++pointIndex) {
            float x = (float) pointIndex / (extrapolatedStep - 1);
            float y;
            // The smallest non-zero x at 32 points is 1/31 ≈ 0.032, so only x = 0 uses the linear
            // segment. x = 1/31 gives 0.032^0.45·1.099 − 0.099 ≈ 0.136, and x = 1 gives exactly
            // 1.0.
            if (x < 0.018f)
                y = 4.5f * x;
            else
                y = (float) (Math.pow(x, 0.45f) * 1.099f - 0.099f);
            // The checks that follow map non-finite results to 0 and bound y to [0, 1], the range
            // TonemapCurve accepts; every generator repeats them.
            if (Float.isInfinite(y))
                y = 0.0f;
            if (Float.isNaN(y))
                y = 0.0f;
            if (y < 0.0f)
                y = 0.0f;
            if (y > 1.0f)
                y = 1.0f;
            result[2 * pointIndex] = x;
            result[2 * pointIndex + 1] = y;
        }
        return result;
    }

    // Dynamic
    private float[] generateDynamicCurve() {
        int extrapolatedStep = Math.min(mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS, 32);
        float[] result = new float[2 * extrapolatedStep];

        // Define curve parameters
        float a = 4.0f; // Controls the steepness of the curve
        float b = 0.35f; // Controls the horizontal shift
        float c = 0.4444f; // Controls the vertical scale
        float d = 1.0f; // Controls the vertical shift

        for (int pointIndex = 0; pointIndex < extrapolatedStep; ++pointIndex) {
            float x = (float) pointIndex / (extrapolatedStep - 1); // Normalized x-coordinate (0.0 to 1.0)
            // The curve never reaches 0 or 1. At x = 0, (atan(−1.4) + 1)·0.4444 ≈ 0.022, and at x
            // = 1, (atan(2.6) + 1)·0.4444 ≈ 0.979, so blacks are raised and whites pulled in.
            float y = (float) ((Math.atan(a * (Math.sqrt(x) - b)) + d) * c);

            // Handle infinite values and clamp y to the valid range
            if (Float.isInfinite(y))
                y = 0.0f;
            if (Float.isNaN(y))
                y = 0.0f;
            if (y < 0.0f)
                y = 0.0f;
            if (y > 1.0f)
                y = 1.0f;

            result[2 * pointIndex] = x;
            result[2 * pointIndex + 1] = y;
        }
        return result;
    }

    /**
     * The three flat variants differ only in their divisors; smaller divisors give a larger lift
     * and a larger pull, so the third is the strongest.
     */
    private float[] generateFlatCurve1() {
        return generateFlatCurve(7, 15);
    }

    private float[] generateFlatCurve2() {
        return generateFlatCurve(4, 8);
    }

    private float[] generateFlatCurve3() {
        return generateFlatCurve(3, 5);
    }

    /**
     * Starts from the red channel of the baseline curve, or from a fresh sRGB curve when there is
     * none. It then adds a falling offset to the y values in the first half and subtracts a rising
     * offset from the last tenth. The adjusted y values are not clamped again here.
     */
    private float[] generateFlatCurve(int lower, int higher) {
        float[] result;

        if (originalCurve != null) {
            // The array size is point count × POINT_SIZE (2), and copyColorCurve fills a new
            // array, so editing the result leaves originalCurve untouched.
            float[] previousCurve = new float[originalCurve.getPointCount(TonemapCurve.CHANNEL_RED) * TonemapCurve.POINT_SIZE];
            originalCurve.copyColorCurve(TonemapCurve.CHANNEL_RED, previousCurve, 0);
            result = previousCurve;
        } else {
            result = generateSRGBCurve();
        }

        int resultlength = result.length;

        // Starting at 1 and stepping by 2 visits only the y entries; the x positions stay
        // unchanged.
        for (int index = 1; index < result.length; index += 2) {
            // For a 32-point sRGB base the length is 64. Index 1 gains (32 − 1)/64/7 ≈ 0.069 with
            // FLAT1, and the lift shrinks to 0 at the midpoint.
            if (index < (resultlength / 2))
                // lift blacks
                result[index] = result[index] + ((resultlength / 2.0f - index) / resultlength / lower);
            // Integer math makes the threshold 64·90/100 = 57, so only indices 59, 61 and 63 (the
            // last three points) are lowered. For index 63 with FLAT1, the reduction is (63 −
            // 32)/64/15 ≈ 0.032.
            if (index > resultlength * 90 / 100)
                // bring whites back to defense line
                result[index] = result[index] - (-(resultlength / 2.0f - index) / resultlength / higher);
        }

        return result;
    }

    private float[] generateSRGBCurve() {
        int extrapolatedStep = Math.min(mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS, 32);
        float[] result = new float[2 * extrapolatedStep];
        for (int pointIndex = 0; pointIndex < extrapolatedStep; ++pointIndex) {
            float x = (float) pointIndex / (extrapolatedStep - 1);
            float y;
            // At 32 points only x = 0 falls under 0.0031308, so every other point uses the power
            // segment. For example, x = 0.5 gives ≈ 0.735.
            if (x < 0.0031308f)
                y = 12.92f * x;
            else
                y = (float) (Math.pow(x, 1.0f / 2.4f) * 1.055f - 0.055f);
            if (Float.isInfinite(y))
                y = 0.0f;
            if (Float.isNaN(y))
                y = 0.0f;
            if (y < 0.0f)
                y = 0.0f;
            if (y > 1.0f)
                y = 1.0f;
            result[2 * pointIndex] = x;
            result[2 * pointIndex + 1] = y;
        }
        return result;
    }

    private float[] generateLog1Curve() {
        int extrapolatedStep = Math.min(mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS, 32);
        float[] result = new float[2 * extrapolatedStep];
        for (int pointIndex = 0; pointIndex < extrapolatedStep; ++pointIndex) {
            float x = (float) pointIndex / (extrapolatedStep - 1);
            // log(0) is −Infinity, so x = 0 is clamped to 0. The next point, x = 1/31, gives 1 −
            // 3.434·0.17 ≈ 0.416, so the curve jumps steeply from black and reaches 1 at x = 1.
            float y = (float) (1.0f + Math.log(x) * 0.17f);
            if (Float.isInfinite(y))
                y = 0.0f;
            if (Float.isNaN(y))
                y = 0.0f;
            if (y < 0.0f)
                y = 0.0f;
            if (y > 1.0f)
                y = 1.0f;
            result[2 * pointIndex] = x;
            result[2 * pointIndex + 1] = y;
        }
        return result;
    }

    private float[] generateLog2Curve() {
        int extrapolatedStep = Math.min(mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS, 32);
        float[] result = new float[2 * extrapolatedStep];
        for (int pointIndex = 0; pointIndex < extrapolatedStep; ++pointIndex) {
            float x = (float) pointIndex / (extrapolatedStep - 1);
            // At x = 1 this gives 0.7 + 0 = 0.7, so output never exceeds 0.7. At 32 points, x =
            // 1/31 through 3/31 are at or below 0 and clamp to 0; x = 4/31 ≈ 0.129 is the first
            // positive value, about 0.086.
            float y = (float) (0.7f + Math.log(x) * 0.3f);
            if (Float.isInfinite(y))
                y = 0.0f;
            if (Float.isNaN(y))
                y = 0.0f;
            if (y < 0.0f)
                y = 0.0f;
            if (y > 1.0f)
                y = 1.0f;
            result[2 * pointIndex] = x;
            result[2 * pointIndex + 1] = y;
        }
        return result;
    }

    private float[] generateSLogCurve() {
        int extrapolatedStep = Math.min(mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS, 32);
        float[] result = new float[2 * extrapolatedStep];
        for (int pointIndex = 0; pointIndex < extrapolatedStep; ++pointIndex) {
            float x = (float) pointIndex / (extrapolatedStep - 1);
            // At x = 0, log10(0.037584)·0.4327 ≈ −0.6166 cancels the first offset, leaving about
            // 0.080. At x = 1 the raw value is about 1.56 and is clamped to 1.
            float y = (float) (Math.log10(x * 100f + 0.037584f) * 0.4326989948749542 + 0.616595983505249
                    + 0.0797479972243309);
            if (Float.isInfinite(y))
                y = 0.0f;
            if (Float.isNaN(y))
                y = 0.0f;
            if (y < 0.0f)
                y = 0.0f;
            if (y > 1.0f)
                y = 1.0f;
            result[2 * pointIndex] = x;
            result[2 * pointIndex + 1] = y;
        }
        return result;
    }

    private float[] generateSLog2Curve() {
        int extrapolatedStep = Math.min(mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS, 32);
        float[] result = new float[2 * extrapolatedStep];
        for (int pointIndex = 0; pointIndex < extrapolatedStep; ++pointIndex) {
            float x = (float) pointIndex / (extrapolatedStep - 1);
            float y = (float) (Math.log10(2.0f * x * 155.0f / 219.0f + 0.037584f) * 0.4326989948749542
                    + 0.616595983505249) + 0.03f;
            if (Float.isInfinite(y))
                y = 0.0f;
            if (Float.isNaN(y))
                y = 0.0f;
            if (y < 0.0f)
                y = 0.0f;
            if (y > 1.0f)
                y = 1.0f;
            result[2 * pointIndex] = x;
            result[2 * pointIndex + 1] = y;
        }
        return result;
    }

    private float[] generateSLog3Curve() {
        int extrapolatedStep = Math.min(mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS, 32);
        float[] result = new float[2 * extrapolatedStep];
        for (int pointIndex = 0; pointIndex < extrapolatedStep; ++pointIndex) {
            float x = (float) pointIndex / (extrapolatedStep - 1);
            float y = (float) (Math.log10(x / 2.0f * 155.0f / 219.0f + 0.037584f) * 0.4326989948749542
                    + 0.616595983505249) + 0.03f;
            if (Float.isInfinite(y))
                y = 0.0f;
            if (Float.isNaN(y))
                y = 0.0f;
            if (y < 0.0f)
                y = 0.0f;
            if (y > 1.0f)
                y = 1.0f;
            result[2 * pointIndex] = x;
            result[2 * pointIndex + 1] = y;
        }
        return result;
    }

    private float[] generateSquareRootCurve() {
        int extrapolatedStep = Math.min(mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS, 32);
        float[] result = new float[2 * extrapolatedStep];
        for (int pointIndex = 0; pointIndex < extrapolatedStep; ++pointIndex) {
            float x = (float) pointIndex / (extrapolatedStep - 1);
            // For x in [0, 1] the square root stays in range. Example: x = 0.25 maps to 0.5, and x
            // = 1/31 maps to ≈ 0.18.
            float y = (float) Math.sqrt(x);
            if (Float.isInfinite(y))
                y = 0.0f;
            if (Float.isNaN(y))
                y = 0.0f;
            if (y < 0.0f)
                y = 0.0f;
            if (y > 1.0f)
                y = 1.0f;
            result[2 * pointIndex] = x;
            result[2 * pointIndex + 1] = y;
        }
        return result;
    }

    /**
     * Returns false only when the builder, handler or session is missing. Otherwise it returns
     * true, even when the device reports no curve points and nothing changes, or when a session
     * call threw and only a stack trace was printed.
     */
    public boolean setCurveProfile(final int profile) {
        if (mBuilder != null
                && mBackgroundHandler != null
                && mSession != null) {
            // If the constructor had no handler, this takes the baseline now, before the switch
            // writes a new curve into the builder.
            if (originalCurve == null) {
                originalCurve = getTonemapCurve();
            }
            newCurve = null;

            // A device reporting zero curve points is left untouched: no stop, no new request, but
            // still a true result.
            if (mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS != 0) {
                try {
                    // Stops the running request before the builder is changed. A failure here is
                    // printed and ignored, so the new curve is still applied.
                    mSession.stopRepeating();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                switch (profile) {
                    case VIDEO_PROFILE_CURVE_CUSTOM:
                        newCurve = null;
                        // The filename comes from the static settings and is resolved under the
                        // external storage directory in a CK47Pro folder.
                        String tonemapFilename = CK47ProTraySettings.getSettingsTonemapFilename();
                        String homepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CK47Pro";
                        File tonemapFile = (tonemapFilename != null) ? new File(homepath, tonemapFilename) : null;
                        if ((tonemapFilename != null) &&
                                (!tonemapFilename.isEmpty()) &&
                                tonemapFile.exists()) {
                            // The file is imported only while the cache is empty. After a
                            // successful import, a changed filename setting does not reload the
                            // file until setCustomCurveData(null) clears the cache.
                            if ((CUSTOM_CURVE == null) || (CUSTOM_CURVE.length == 0)) {
                                CK47ProImportTonemaps importTonemaps = new CK47ProImportTonemaps(mContext, mAppSettings);
                                try {
                                    float customCurve[] = importTonemaps.importTonemapFile(homepath, tonemapFilename);
                                    setCustomCurveData(customCurve);
                                } catch (ParserConfigurationException e) {
                                    e.printStackTrace();
                                    newCurve = null;
                                    setCurveProfile(VIDEO_PROFLILE_CURVE_FAST);
                                    CK47ProTraySettings.setSettingsVideoProfile(VIDEO_PROFLILE_CURVE_FAST);
                                    return true;
                                } catch (SAXException e) {
                                    e.printStackTrace();
                                    newCurve = null;
                                    setCurveProfile(VIDEO_PROFLILE_CURVE_FAST);
                                    CK47ProTraySettings.setSettingsVideoProfile(VIDEO_PROFLILE_CURVE_FAST);
                                    return true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    newCurve = null;
                                    setCurveProfile(VIDEO_PROFLILE_CURVE_FAST);
                                    CK47ProTraySettings.setSettingsVideoProfile(VIDEO_PROFLILE_CURVE_FAST);
                                    return true;
                                }
                            }
                            // The import may still leave the cache null or empty. In that case
                            // control falls through to the fast fallback rather than building a
                            // zero-point curve.
                            if ((CUSTOM_CURVE != null) && (CUSTOM_CURVE.length > 0)) {
                                newCurve = new TonemapCurve(CUSTOM_CURVE, CUSTOM_CURVE, CUSTOM_CURVE);
                                mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
                                break;
                            }
                        }
                        // Reached when the filename is null or empty, the file does not exist, or
                        // the imported curve is empty.
                        setCurveProfile(VIDEO_PROFLILE_CURVE_FAST);
                        CK47ProTraySettings.setSettingsVideoProfile(VIDEO_PROFLILE_CURVE_FAST);
                        return true;
                    case VIDEO_PROFLILE_CURVE_LINEAR:
                        newCurve = new TonemapCurve(LINEAR_CURVE, LINEAR_CURVE, LINEAR_CURVE);
                        mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
                        break;
                    case VIDEO_PROFLILE_CURVE_FLAT1:
                        FLAT_CURVE = generateFlatCurve1();
                        newCurve = new TonemapCurve(FLAT_CURVE, FLAT_CURVE, FLAT_CURVE);
                        mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
                        break;
                    case VIDEO_PROFLILE_CURVE_FLAT2:
                        FLAT_CURVE = generateFlatCurve2();
                        newCurve = new TonemapCurve(FLAT_CURVE, FLAT_CURVE, FLAT_CURVE);
                        mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
                        break;
                    case VIDEO_PROFLILE_CURVE_FLAT3:
                        FLAT_CURVE = generateFlatCurve3();
                        newCurve = new TonemapCurve(FLAT_CURVE, FLAT_CURVE, FLAT_CURVE);
                        mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
                        break;
                    case VIDEO_PROFILE_CURVE_SRGB:
                        SRGB_CURVE = generateSRGBCurve();
                        newCurve = new TonemapCurve(SRGB_CURVE, SRGB_CURVE, SRGB_CURVE);
                        mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
                        break;
                    case VIDEO_PROFLILE_CURVE_LOG1:
                        LOG1_CURVE = generateLog1Curve();
                        newCurve = new TonemapCurve(LOG1_CURVE, LOG1_CURVE, LOG1_CURVE);
                        mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
                        break;
                    case VIDEO_PROFLILE_CURVE_LOG2:
                        LOG2_CURVE = generateLog2Curve();
                        newCurve = new TonemapCurve(LOG2_CURVE, LOG2_CURVE, LOG2_CURVE);
                        mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
                        break;
                    case VIDEO_PROFLILE_CURVE_SLOG:
                        SLOG_CURVE = generateSLogCurve();
                        newCurve = new TonemapCurve(SLOG_CURVE, SLOG_CURVE, SLOG_CURVE);
                        mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
                        break;
                    case VIDEO_PROFLILE_CURVE_SQRT:
                        SQRT_CURVE = generateSquareRootCurve();
                        newCurve = new TonemapCurve(SQRT_CURVE, SQRT_CURVE, SQRT_CURVE);
                        mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
                        break;
                    case VIDEO_PROFLILE_CURVE_DYNAMIC:
                        DYNAMIC_CURVE = generateDynamicCurve();
                        newCurve = new TonemapCurve(DYNAMIC_CURVE, DYNAMIC_CURVE, DYNAMIC_CURVE);
                        mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
                        break;
                    case VIDEO_PROFLILE_CURVE_REC709:
                        REC709_CURVE = generateRec709Curve();
                        newCurve = new TonemapCurve(REC709_CURVE, REC709_CURVE, REC709_CURVE);
                        mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
                        break;
                    // Ids not listed, including the disabled value, land here.
                    case VIDEO_PROFLILE_CURVE_FAST:
                    default:
                        // Puts back the baseline curve, or an sRGB curve when none was captured.
                        // The curve then stays in the builder for a later
                        // setProfileModeContrastCurve call.
                        if (originalCurve == null) {
                            SRGB_CURVE = generateSRGBCurve();
                            newCurve = new TonemapCurve(SRGB_CURVE, SRGB_CURVE, SRGB_CURVE);
                        } else {
                            newCurve = originalCurve;
                        }
                        mBuilder.set(CaptureRequest.TONEMAP_CURVE, newCurve);
                        mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
                        // The builder keeps the last value set for a key, so the mode sent is
                        // FAST, and the device applies its own tonemapping instead of the stored
                        // curve.
                        mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_FAST);
                        try {
                            mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returns here because the restart is already done; the common tail would
                        // otherwise replace the baseline curve just set.
                        return true;
                }

                // Common tail for the generated and custom curves: each case above set
                // contrast-curve mode, and the curve is added to match before the repeating
                // request restarts.
                mBuilder.set(CaptureRequest.TONEMAP_CURVE, newCurve);

                try {
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Switches only the mode and leaves TONEMAP_CURVE as it is, using the same stop, change and
     * restart order as setCurveProfile.
     */
    public void setProfileModeFast() {
        if (mBuilder != null
                && mBackgroundHandler != null
                && mSession != null) {

            try {
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_FAST);
            try {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Re-enables whatever curve is already in the builder. If none was ever set, the request
     * carries contrast-curve mode with no curve from this class.
     */
    public void setProfileModeContrastCurve() {
        if (mBuilder != null
                && mBackgroundHandler != null
                && mSession != null) {
            try {
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
            try {
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the builder's current value, which is null when the key was never set.
     */
    public TonemapCurve getTonemapCurve() {
        return mBuilder.get(CaptureRequest.TONEMAP_CURVE);
    }

    public boolean hasToneMapContrastCurve() {
        return isToneMapModeSupported(CameraMetadata.TONEMAP_MODE_CONTRAST_CURVE);
    }

    /**
     * A null or empty mode list from the characteristics counts as no tonemap support.
     */
    public boolean hasToneMapSupport() {
        if (mCameraCharacteristic.TONEMAP_AVAILABLE_TONE_MAP_MODES == null) {
            return false;
        }
        return (mCameraCharacteristic.TONEMAP_AVAILABLE_TONE_MAP_MODES.length > 0);
    }

    /**
     * Linear scan of the device's available modes for an exact match.
     */
    public boolean isToneMapModeSupported(int mode) {
        if (!hasToneMapSupport()) {
            return false;
        }

        for (int i = 0; i < mCameraCharacteristic.TONEMAP_AVAILABLE_TONE_MAP_MODES.length; i++) {
            if (mCameraCharacteristic.TONEMAP_AVAILABLE_TONE_MAP_MODES[i] == mode) {
                return true;
            }

        }

        return false;
    }

    /**
     * Downsamples a curve that has more points than the device allows, then stores a copy, so
     * later edits to the caller's array do not reach the cache. Passing null clears the cache, and
     * the next custom selection imports the file again.
     */
    public void setCustomCurveData(float customCurveData[]) {
        if (customCurveData != null && mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS < customCurveData.length / 2) {
            float smallerCurve[] = new float[ mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS * 2 ];
            // resize to smaller array
            for (int i = 0; i < mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS; i++) {
                // Picks source points by integer scaling. For 100 points and a limit of 32, i = 1
                // picks point 3 and i = 31 picks point 96, so source points 97 to 99 are dropped.
                int smallerCurveIndex = i * (customCurveData.length / 2) / mCameraCharacteristic.TONEMAP_MAX_CURVE_POINTS;
                smallerCurve[i * 2] = customCurveData[smallerCurveIndex * 2];
                smallerCurve[i * 2 + 1] = customCurveData[smallerCurveIndex * 2 + 1];
            }
            customCurveData = smallerCurve.clone();
        }
        if (customCurveData != null) {
            CUSTOM_CURVE = customCurveData.clone();
        } else {
            CUSTOM_CURVE = null;
        }
    }

}
