/*
 * Builds tonemap curves for camera2 contrast-curve mode and installs them on a capture session's
 * repeating request. A caller constructs the controller with a session, builder, characteristics,
 * callback and handler, may store custom curves, flat offsets and a mode, then calls
 * applyPresetCurve with a preset number. That method stops the repeating request, builds a curve
 * with one of the static create*Curve generators sized to TONEMAP_MAX_CURVE_POINTS, writes
 * TONEMAP_MODE and TONEMAP_CURVE into the builder, and hands over to updateRepeatingRequest, which
 * restarts streaming as a normal or high-speed repeating request. Curves are float arrays of
 * interleaved (input, output) pairs with inputs spaced evenly from 0 to 1.
 */
package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.TonemapCurve;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;

/**
 * Builds contrast tonemap curves and puts them on the camera2 repeating request. Every field the
 * constructor sets except the high-speed flag is static, so the latest instance's session,
 * builder, callback and handler apply to all instances.
 */
public class ToneCurveController {
    /**
     * Tag for the per-point debug lines written by the LOG1 and LOG3 generators.
     */
    private static final String TAG = "CamLibVideoProfile";

    /* Tone curve presets: 0 = linear, 2-4 = flat, 5 = LOG1, 7 = LOG3, 8 = SQRT, 9 = dynamic,
       10 = REC709, 11 = sRGB, 12-17 = custom curves */
    private static final float[] linearCurve = {0.0f, 0.0f, 1.0f, 1.0f};
    /**
     * Curve built by the latest applyPresetCurve call; cleared to null at the start of each call
     * and read back when the builder is updated. Being static, it is shared by every instance.
     */
    private static TonemapCurve tonemapCurve;
    /**
     * Builder curve captured the first time a controller with a handler is built or a preset is
     * applied; shared by all instances and kept once set.
     */
    private static TonemapCurve originalCurve;
    private static CameraCaptureSession session;
    private static CaptureRequest.Builder requestBuilder;
    private static CameraCharacteristics characteristics;
    private static CameraCaptureSession.CaptureCallback captureCallback;
    private static Handler handler;
    private boolean highSpeed;
    /**
     * Per-preset channel data for presets 12 to 17: three arrays (one per channel) of interleaved
     * (input, output) pairs, stored by setCustomCurve and read by applyPresetCurve.
     */
    private static float[][] customCurve12;
    private static float[][] customCurve13;
    private static float[][] customCurve14;
    private static float[][] customCurve15;
    private static float[][] customCurve16;
    private static float[][] customCurve17;
    /**
     * The generator outputs below hold the most recent array built for their preset and are
     * replaced on every apply of that preset.
     */
    private static float[] flatCurve;
    private static float[] log1Curve;
    private static float[] log3Curve;
    private static float[] sqrtCurve;
    private static float[] dynamicCurve;
    private static float[] rec709Curve;
    private static float[] srgbCurve;
    // Flat curve start offsets
    private int flat1Start = 8;
    private int flat2Start = 20;
    private int flat3Start = 32;
    // Flat curve end offsets
    private int flat1End = 8;
    private int flat2End = 20;
    private int flat3End = 32;

    /**
     * Value 0, 1 or 2, set through setCurveMode and read by the flat presets 2 to 4.
     */
    private int curveMode = 0;

    /**
     * The fields it writes are static, so constructing a second controller redirects any earlier
     * one to the new session, builder, callback and handler.
     */
    public ToneCurveController(Context context, CameraCaptureSession session,
                               CaptureRequest.Builder requestBuilder,
                               CameraCharacteristics characteristics,
                               CameraCaptureSession.CaptureCallback captureCallback,
                               Handler handler, boolean highSpeed) {
        this.session = session;
        this.requestBuilder = requestBuilder;
        this.characteristics = characteristics;
        this.captureCallback = captureCallback;
        this.handler = handler;
        this.highSpeed = highSpeed;

        // The builder's current curve is captured only on the first construction that has a
        // handler; later constructions keep the first capture.
        if (this.handler != null && originalCurve == null) {
            originalCurve = getRequestTonemapCurve();
        }
    }

    /**
     * Math.max and Math.min pass NaN through, so a NaN value comes back as NaN; the generators
     * replace NaN with 0 before calling this.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Output is 0.4444 * (atan((sqrt(x) - 0.35) * 4) + 1). At x = 0 the atan term is atan(-1.4) ≈
     * -0.951, giving about 0.022; at x = 1 it is atan(2.6) ≈ 1.204, giving about 0.979, so the
     * curve rises in an S shape without reaching either end.
     */
    public static float[] createDynamicCurve(int steps) {
        float[] points = new float[steps * 2];

        for (int i = 0; i < steps; i++) {
            // Input axis i / (steps - 1) runs from 0 to 1 in equal steps; with steps 5 it is 0,
            // 0.25, 0.5, 0.75, 1.
            float inPoint = (float) i / (steps - 1);
            float outPoint = (float) (0.44440001249313354d * (((Math.atan((Math.sqrt(inPoint) - 0.3499999940395355d) * 4.0d) + 1.0d))));
            // Only the output is checked for infinity and NaN, and is set to 0 before clamping to
            // 0..1.
            if (Float.isInfinite(outPoint)) {
                outPoint = 0;
            }
            if (Float.isNaN(outPoint)) {
                outPoint = 0;
            }
            outPoint = clamp(outPoint, 0, 1);

            // Pair i sits at indices 2i and 2i + 1, so pair 3 fills indices 6 and 7; the array
            // therefore has twice as many floats as steps.
            int k = i * 2;
            points[k] = inPoint;
            points[k + 1] = outPoint;
        }

        return points;
    }

    /**
     * Starts from a linear curve of the same size and rewrites only the odd indices (outputs) as
     * input * slope + lift, leaving the inputs evenly spaced. Both offsets are counted in curve
     * points and widened by 3 each.
     */
    public static float[] createFlatCurve(int flatStart, int flatEnd, int steps) {
        float[] flatCurve = createLinearCurve(steps);
        // With start 8, end 8 and 64 steps, lift = 11/63 ≈ 0.175 lifts the bottom and slope =
        // 41/63 ≈ 0.651 scales the slope, so outputs run from about 0.175 to 0.825.
        int x = flatStart + 3;
        float lift = x / (float) (steps - 1);
        // When start + end + 6 exceeds steps - 1, slope turns negative and the output falls as the
        // input rises. No clamp is applied in this method.
        x = (steps - 1) - ((x + (flatEnd + 3)));
        float slope = x / (float) (steps - 1);

        // With start 20, end 20 and 64 steps, lift = 23/63 ≈ 0.365 and slope = 17/63 ≈ 0.270, so
        // outputs run from about 0.365 to 0.635.
        for (int i = 0; i < steps; i++) {
            int k = i * 2 + 1;
            flatCurve[k] = (flatCurve[k] * slope) + lift;
        }
        return flatCurve;
    }

    /**
     * Output equals input, so the curve maps each point to itself; the infinity, NaN and clamp
     * steps match the other generators.
     */
    public static float[] createLinearCurve(int steps) {
        float[] points = new float[steps * 2];
        for (int i = 0; i < steps; i++) {
            float inPoint = (float) i / (steps - 1);
            float outPoint = inPoint;
            if (Float.isInfinite(outPoint)) {
                outPoint = 0;
            }
            if (Float.isNaN(outPoint)) {
                outPoint = 0;
            }
            outPoint = clamp(outPoint, 0, 1);
            int k = i * 2;
            points[k] = inPoint;
            points[k + 1] = outPoint;
        }
        return points;
    }

    /**
     * Linear segment of slope 4.5 below 0.018, then 1.099 * x^0.45 - 0.099. With 64 steps, point 1
     * has x = 1/63 ≈ 0.0159, which is below the threshold and gives about 0.0714; at x = 0.018
     * both pieces give about 0.081.
     */
    public static float[] createRec709Curve(int steps) {
        float[] rec709Curve = new float[steps * 2];
        for (int i = 0; i < steps; i++) {
            float f = (float) i / (steps - 1);
            if (f < 0.018f) {
                f *= 4.5f;
            } else {
                f = (float) (1.0989999771118164d * Math.pow(f, 0.44999998807907104d) - 0.0989999994635582d);
            }
            if (Float.isInfinite(f)) {
                f = 0;
            }
            if (Float.isNaN(f)) {
                f = 0;
            }
            f = clamp(f, 0, 1);
            // The input is recomputed here because f was overwritten by the output value above.
            rec709Curve[i * 2] = (float) i / (steps - 1);
            rec709Curve[(i * 2) + 1] = f;
        }
        return rec709Curve;
    }

    /**
     * Piecewise: a straight segment below 0.01125 and a log10 segment from there up, both on a
     * 0..1023 scale before normalising. At x = 0.01125 each branch gives 171.21 on that scale, so
     * the pieces meet without a step.
     */
    public static float[] createLog3Curve(int steps) {
        float[] points = new float[steps * 2];

        for (int i = 0; i < steps; i++) {
            float inPoint = (float) i / (steps - 1);
            double offset;
            double value;
            if (inPoint >= 0.01125d) {
                offset = 420.0d;
                value = Math.log10((inPoint + 0.01d) / 0.19d) * 261.5d;
            } else {
                value = inPoint * 76.21029469289999d / 0.01125d;
                offset = 95.0d;
            }
            // Divides by 1023 to normalise and scales by 1.541651. At x = 0 this gives 95/1023 *
            // 1.541651 ≈ 0.143; at x = 1 it gives about 609.7/1023 * 1.541651 ≈ 0.919.
            float f = (float) ((value + offset) / 1023.0d) * 1.541651f;
            if (Float.isInfinite(f)) {
                f = 0;
            }
            if (Float.isNaN(f)) {
                f = 0;
            }
            f = clamp(f, 0, 1);

            // Writes every point at debug level, once per step on each apply of preset 7.
            Log.d(TAG, i + ":" + f);

            int k = i * 2;
            points[k] = inPoint;
            // The 0.0626 offset is added after the clamp; at x = 0 the stored output is about
            // 0.206 and at x = 1 about 0.981.
            points[k + 1] = f + 0.062561095f;
        }
        return points;
    }

    /**
     * Output is (0.616596 + 0.432699 * log10(x + 0.037584) + 0.03) * 1.406. At x = 0 the log term
     * nearly cancels 0.616596, giving about 0.042; at x = 1 it gives about 0.919.
     */
    public static float[] createLog1Curve(int steps) {
        float[] points = new float[steps * 2];

        for (int i = 0; i < steps; i++) {
            float inPoint = (float) i / (steps - 1);
            float outPoint = (float) (0.616596d + (0.432699d * Math.log10(inPoint + 0.037584d)) + 0.03d);
            outPoint = outPoint * 1.4060061f;

            if (Float.isInfinite(outPoint)) {
                outPoint = 0;
            }
            if (Float.isNaN(outPoint)) {
                outPoint = 0;
            }
            outPoint = clamp(outPoint, 0.0f, 1.0f);

            Log.d(TAG, i + ":" + outPoint);
            int k = i * 2;
            points[k] = inPoint;
            // As with LOG3, 0.0626 is added after clamping, so x = 0 stores about 0.105 and x = 1
            // about 0.981.
            points[k + 1] = outPoint + 0.062561095f;
        }
        return points;
    }

    /**
     * Output is the square root of the input; with 64 steps, point 16 has x = 16/63 ≈ 0.254 and
     * output about 0.504, lifting shadows the most.
     */
    public static float[] createSqrtCurve(int steps) {
        float[] points = new float[steps * 2];

        for (int i = 0; i < steps; i++) {
            float f = (float) i / (steps - 1);
            f = (float) Math.sqrt(f);
            if (Float.isInfinite(f)) {
                f = 0;
            }
            if (Float.isNaN(f)) {
                f = 0;
            }
            f = clamp(f, 0, 1);

            points[i * 2] = (float) i / (steps - 1);
            points[(i * 2) + 1] = f;
        }
        return points;
    }

    /**
     * Linear segment of slope 12.92321 up to 0.0031308, then 1.055 * x^0.41667 - 0.055. With 64
     * steps, point 1 has x ≈ 0.0159, which takes the power branch and gives about 0.133.
     */
    public static float[] createSrgbCurve(int steps) {
        float[] srgbPoints = new float[steps * 2];
        for (int i = 0; i < steps; i++) {
            float f = (float) i / (steps - 1);
            if (f <= 0.0031308f) {
                f *= 12.92321f;
            } else {
                f = (float) (1.0549999475479126d * Math.pow(f, 0.4166666567325592d) - 0.054999999701976776d);
            }
            if (Float.isInfinite(f)) {
                f = 0;
            }
            if (Float.isNaN(f)) {
                f = 0;
            }
            f = clamp(f, 0, 1);
            srgbPoints[i * 2] = (float) i / (steps - 1);
            srgbPoints[(i * 2) + 1] = f;
        }
        return srgbPoints;
    }

    private void reportCurve(float[] curve, String label) {
    }

    /**
     * Reads the curve currently set on the builder; the builder returns null when no curve has
     * been set on it.
     */
    public TonemapCurve getRequestTonemapCurve() {
        return requestBuilder.get(CaptureRequest.TONEMAP_CURVE);
    }

    /**
     * Replaces the static builder, so every instance's later apply and update calls use it.
     */
    public void setRequestBuilder(CaptureRequest.Builder builder) {
        requestBuilder = builder;
    }

    /**
     * Returns false when builder, handler or session is missing, when a custom preset has no data,
     * or when restarting the request fails; returns true without touching the camera when the
     * device reports no curve points, and always returns true from preset 0's caught exceptions
     * and from the default case.
     */
    public boolean applyPresetCurve(int preset) {
        int maxLength;
        if (requestBuilder == null || handler == null || session == null) {
            return false;
        }
        // Captures the builder's curve here when the constructor ran without a handler.
        if (originalCurve == null) {
            originalCurve = getRequestTonemapCurve();
        }
        // Cleared first so no curve from an earlier call is written if a branch leaves it unset.
        this.tonemapCurve = null;
        Integer maxPoints = characteristics.get(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);
        // A device that reports no curve points cannot take a contrast curve, so the call ends
        // before streaming is stopped.
        if (maxPoints == null || maxPoints == 0) {
            return true;
        }
        try {
            // Streaming is stopped before the builder is changed; a failure is printed and the
            // method carries on.
            session.stopRepeating();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Read again and unboxed; the check above has already ruled out null and 0.
        maxLength = characteristics.get(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);


        // Presets 2 to 17 except 6 build a curve and break to the shared tail; preset 0 returns on
        // its own, and 1, 6 and every other value reach the default branch.
        switch (preset) {
            // Sets curve and mode directly and restarts streaming here instead of using the shared
            // tail.
            case 0: {
                TonemapCurve curve = new TonemapCurve(linearCurve, linearCurve, linearCurve);
                this.tonemapCurve = curve;
                requestBuilder.set(CaptureRequest.TONEMAP_CURVE, curve);
                requestBuilder.set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_CONTRAST_CURVE);
                try {
                    // An update that reports failure makes the preset return false; an exception
                    // from it is printed and the preset still returns true.
                    if (!updateRepeatingRequest()) {
                        return false;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return true;
            }
            // Each mode branch calls the generator with the type 1 offsets and the device point
            // count.
            case 2: {
                int mode = this.curveMode;
                if (mode == 1) {
                    flatCurve = createFlatCurve(flat1Start, flat1End, maxLength);
                } else if (mode == 2) {
                    flatCurve = createFlatCurve(flat1Start, flat1End, maxLength);
                } else {
                    flatCurve = createFlatCurve(flat1Start, flat1End, maxLength);
                }
                tonemapCurve = new TonemapCurve(flatCurve, flatCurve, flatCurve);
                reportCurve(flatCurve, "Flat1");
                break;
            }
            // Uses the type 2 offsets.
            case 3: {
                int mode = this.curveMode;
                if (mode == 1) {
                    flatCurve = createFlatCurve(this.flat2Start, this.flat2End, maxLength);
                } else if (mode == 2) {
                    flatCurve = createFlatCurve(this.flat2Start, this.flat2End, maxLength);
                } else {
                    flatCurve = createFlatCurve(this.flat2Start, this.flat2End, maxLength);
                }
                tonemapCurve = new TonemapCurve(flatCurve, flatCurve, flatCurve);
                reportCurve(flatCurve, "Flat2");
                break;
            }
            // Uses the type 3 offsets.
            case 4: {
                int mode = this.curveMode;
                if (mode == 1) {
                    flatCurve = createFlatCurve(this.flat3Start, this.flat3End, maxLength);
                } else if (mode == 2) {
                    flatCurve = createFlatCurve(this.flat3Start, this.flat3End, maxLength);
                } else {
                    flatCurve = createFlatCurve(this.flat3Start, this.flat3End, maxLength);
                }
                tonemapCurve = new TonemapCurve(flatCurve, flatCurve, flatCurve);
                reportCurve(flatCurve, "Flat3");
                break;
            }
            case 5: {
                log1Curve = createLog1Curve(maxLength);
                tonemapCurve = new TonemapCurve(log1Curve, log1Curve, log1Curve);
                reportCurve(log1Curve, "LOG1");
                break;
            }
            case 7: {
                log3Curve = createLog3Curve(maxLength);
                tonemapCurve = new TonemapCurve(log3Curve, log3Curve, log3Curve);
                reportCurve(log3Curve, "LOG3");
                break;
            }
            case 8: {
                sqrtCurve = createSqrtCurve(maxLength);
                tonemapCurve = new TonemapCurve(sqrtCurve, sqrtCurve, sqrtCurve);
                reportCurve(sqrtCurve, "SQRT");
                break;
            }
            case 9: {
                dynamicCurve = createDynamicCurve(maxLength);
                tonemapCurve = new TonemapCurve(dynamicCurve, dynamicCurve, dynamicCurve);
                reportCurve(dynamicCurve, "Dynamic");
                break;
            }
            case 10: {
                rec709Curve = createRec709Curve(maxLength);
                tonemapCurve = new TonemapCurve(rec709Curve, rec709Curve, rec709Curve);
                reportCurve(rec709Curve, "REC709");
                break;
            }
            case 11: {
                srgbCurve = createSrgbCurve(maxLength);
                tonemapCurve = new TonemapCurve(srgbCurve, srgbCurve, srgbCurve);
                reportCurve(srgbCurve, "SRGB");
                break;
            }
            // A missing curve or channel applies preset 0 through a nested call, which stops and
            // restarts streaming with the identity curve, and then reports false.
            case 12: {
                this.tonemapCurve = null;
                float[][] customCurve = customCurve12;
                if (customCurve == null || customCurve[0] == null || customCurve[1] == null || customCurve[2] == null) {
                    this.tonemapCurve = null;
                    applyPresetCurve(0);
                    return false;
                }
                // Uses the stored arrays directly when every channel has at most maxLength * 2
                // floats, which is true of the identity curves setCustomCurve installs.
                if (maxLength * 2 >= customCurve[0].length && maxLength * 2 >= customCurve[1].length && maxLength * 2 >= customCurve[2].length) {
                    this.tonemapCurve = new TonemapCurve(customCurve[0], customCurve[1], customCurve[2]);
                    break;
                } else {
                    // Resample the custom curve down to the supported number of points
                    float[][] resampled = new float[3][maxLength * 2];

                    for (int i = 0; i < maxLength; i++) {
                        // Maps point i onto source pair 0..255, so this branch reads up to index
                        // 511 and needs a source curve of at least 256 (in, out) pairs per
                        // channel. With maxLength 64, i = 1 gives pair 4 (index 8) and i = 63
                        // gives pair 255 (index 510).
                        int sourceIndex = (int) ((i / ((float) (maxLength - 1))) * 255.0f) * 2;
                        resampled[0][i * 2] = customCurve12[0][sourceIndex];
                        resampled[1][i * 2] = customCurve12[1][sourceIndex];
                        resampled[2][i * 2] = customCurve12[2][sourceIndex];
                        resampled[0][(i * 2) + 1] = customCurve12[0][sourceIndex + 1];
                        resampled[1][(i * 2) + 1] = customCurve12[1][sourceIndex + 1];
                        resampled[2][(i * 2) + 1] = customCurve12[2][sourceIndex + 1];
                    }
                    this.tonemapCurve = new TonemapCurve(resampled[0], resampled[1], resampled[2]);
                    break;
                }
            }
            // Same steps as preset 12 with the size test inverted: resampling runs when any
            // channel has more than maxLength * 2 floats, and the stored arrays are used
            // otherwise.
            case 13: {
                this.tonemapCurve = null;
                float[][] customCurve = customCurve13;
                if (customCurve == null || customCurve[0] == null || customCurve[1] == null || customCurve[2] == null) {
                    this.tonemapCurve = null;
                    applyPresetCurve(0);
                    return false;
                } else if (maxLength * 2 < customCurve[0].length || maxLength * 2 < customCurve[1].length || maxLength * 2 < customCurve[2].length) {
                    float[][] resampled = new float[3][maxLength * 2];

                    for (int i = 0; i < maxLength; i++) {
                        int sourceIndex = (int) ((i / ((float) (maxLength - 1))) * 255.0f) * 2;
                        resampled[0][i * 2] = customCurve[0][sourceIndex];
                        resampled[1][i * 2] = customCurve[1][sourceIndex];
                        resampled[2][i * 2] = customCurve[2][sourceIndex];
                        resampled[0][(i * 2) + 1] = customCurve[0][sourceIndex + 1];
                        resampled[1][(i * 2) + 1] = customCurve[1][sourceIndex + 1];
                        resampled[2][(i * 2) + 1] = customCurve[2][sourceIndex + 1];
                    }
                    this.tonemapCurve = new TonemapCurve(resampled[0], resampled[1], resampled[2]);
                    break;

                } else {
                    this.tonemapCurve = new TonemapCurve(customCurve13[0], customCurve13[1], customCurve13[2]);
                    break;
                }
            }
            // Same handling as preset 13 for the data stored under 14.
            case 14: {
                this.tonemapCurve = null;
                float[][] customCurve = customCurve14;
                if (customCurve == null || customCurve[0] == null || customCurve[1] == null || customCurve[2] == null) {
                    this.tonemapCurve = null;
                    applyPresetCurve(0);
                    return false;
                } else if (maxLength * 2 < customCurve[0].length || maxLength * 2 < customCurve[1].length || maxLength * 2 < customCurve[2].length) {
                    float[][] resampled = new float[3][maxLength * 2];

                    for (int i = 0; i < maxLength; i++) {
                        int sourceIndex = (int) ((i / ((float) (maxLength - 1))) * 255.0f) * 2;
                        resampled[0][i * 2] = customCurve[0][sourceIndex];
                        resampled[1][i * 2] = customCurve[1][sourceIndex];
                        resampled[2][i * 2] = customCurve[2][sourceIndex];
                        resampled[0][(i * 2) + 1] = customCurve[0][sourceIndex + 1];
                        resampled[1][(i * 2) + 1] = customCurve[1][sourceIndex + 1];
                        resampled[2][(i * 2) + 1] = customCurve[2][sourceIndex + 1];
                    }
                    this.tonemapCurve = new TonemapCurve(resampled[0], resampled[1], resampled[2]);
                    break;

                } else {
                    this.tonemapCurve = new TonemapCurve(customCurve14[0], customCurve14[1], customCurve14[2]);
                    break;
                }
            }
            // Same handling as preset 13 for the data stored under 15.
            case 15: {
                this.tonemapCurve = null;
                float[][] customCurve = customCurve15;
                if (customCurve == null || customCurve[0] == null || customCurve[1] == null || customCurve[2] == null) {
                    this.tonemapCurve = null;
                    applyPresetCurve(0);
                    return false;
                } else if (maxLength * 2 < customCurve[0].length || maxLength * 2 < customCurve[1].length || maxLength * 2 < customCurve[2].length) {
                    float[][] resampled = new float[3][maxLength * 2];

                    for (int i = 0; i < maxLength; i++) {
                        int sourceIndex = (int) ((i / ((float) (maxLength - 1))) * 255.0f) * 2;
                        resampled[0][i * 2] = customCurve[0][sourceIndex];
                        resampled[1][i * 2] = customCurve[1][sourceIndex];
                        resampled[2][i * 2] = customCurve[2][sourceIndex];
                        resampled[0][(i * 2) + 1] = customCurve[0][sourceIndex + 1];
                        resampled[1][(i * 2) + 1] = customCurve[1][sourceIndex + 1];
                        resampled[2][(i * 2) + 1] = customCurve[2][sourceIndex + 1];
                    }
                    this.tonemapCurve = new TonemapCurve(resampled[0], resampled[1], resampled[2]);
                    break;

                } else {
                    this.tonemapCurve = new TonemapCurve(customCurve15[0], customCurve15[1], customCurve15[2]);
                    break;
                }
            }
            // Same handling as preset 12 for the data stored under 16.
            case 16: {
                this.tonemapCurve = null;
                float[][] customCurve = customCurve16;
                if (customCurve == null || customCurve[0] == null || customCurve[1] == null || customCurve[2] == null) {
                    this.tonemapCurve = null;
                    applyPresetCurve(0);
                    return false;
                }
                if (maxLength * 2 >= customCurve[0].length && maxLength * 2 >= customCurve[1].length && maxLength * 2 >= customCurve[2].length) {
                    this.tonemapCurve = new TonemapCurve(customCurve[0], customCurve[1], customCurve[2]);
                    break;
                } else {
                    float[][] resampled = new float[3][maxLength * 2];

                    for (int i = 0; i < maxLength; i++) {
                        int sourceIndex = (int) ((i / ((float) (maxLength - 1))) * 255.0f) * 2;
                        resampled[0][i * 2] = customCurve[0][sourceIndex];
                        resampled[1][i * 2] = customCurve[1][sourceIndex];
                        resampled[2][i * 2] = customCurve[2][sourceIndex];
                        resampled[0][(i * 2) + 1] = customCurve[0][sourceIndex + 1];
                        resampled[1][(i * 2) + 1] = customCurve[1][sourceIndex + 1];
                        resampled[2][(i * 2) + 1] = customCurve[2][sourceIndex + 1];
                    }
                    this.tonemapCurve = new TonemapCurve(resampled[0], resampled[1], resampled[2]);
                    break;
                }
            }
            // Same handling as preset 12 for the data stored under 17.
            case 17: {
                this.tonemapCurve = null;
                float[][] customCurve = customCurve17;
                if (customCurve == null || customCurve[0] == null || customCurve[1] == null || customCurve[2] == null) {
                    this.tonemapCurve = null;
                    applyPresetCurve(0);
                    return false;
                }
                if (maxLength * 2 >= customCurve[0].length && maxLength * 2 >= customCurve[1].length && maxLength * 2 >= customCurve[2].length) {
                    this.tonemapCurve = new TonemapCurve(customCurve[0], customCurve[1], customCurve[2]);
                    break;
                } else {
                    float[][] resampled = new float[3][maxLength * 2];

                    for (int i = 0; i < maxLength; i++) {
                        int sourceIndex = (int) ((i / ((float) (maxLength - 1))) * 255.0f) * 2;
                        resampled[0][i * 2] = customCurve[0][sourceIndex];
                        resampled[1][i * 2] = customCurve[1][sourceIndex];
                        resampled[2][i * 2] = customCurve[2][sourceIndex];
                        resampled[0][(i * 2) + 1] = customCurve[0][sourceIndex + 1];
                        resampled[1][(i * 2) + 1] = customCurve[1][sourceIndex + 1];
                        resampled[2][(i * 2) + 1] = customCurve[2][sourceIndex + 1];
                    }
                    this.tonemapCurve = new TonemapCurve(resampled[0], resampled[1], resampled[2]);
                    break;
                }
            }
            // Streaming was already stopped above, so this restarts it with the builder as it was;
            // true is returned whatever the update reports.
            default:
                updateRepeatingRequest();
                return true;
        }
        // Shared tail for every preset that breaks out of the switch: contrast-curve mode and the
        // built curve are both written before the request is rebuilt.
        this.requestBuilder.set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_CONTRAST_CURVE);
        this.requestBuilder.set(CaptureRequest.TONEMAP_CURVE, this.tonemapCurve);
        try {
            // The result comes from updateRepeatingRequest, which itself returns false on a
            // missing field or a camera exception.
            return updateRepeatingRequest();
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Null data, or a missing channel, installs identity curves of
     * TONEMAP_MAX_CURVE_POINTS pairs, which applyPresetCurve then uses without resampling. Valid
     * data is stored by reference, not copied, so later changes by the caller show up on the next
     * apply. Presets outside 12..17 are ignored.
     */
    public void setCustomCurve(int preset, float[][] curveData) {

        if (curveData == null || curveData[0] == null || curveData[1] == null || curveData[2] == null) {
            Log.d(TAG, "setCustomCurveData: Failed to load custom curve data, falling back to linear!");
            // Fall back to linear curves when no usable data was supplied
            Integer maxPoints = characteristics.get(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);
            if (maxPoints == null) {
                return;
            }
            int maxLength = maxPoints;
            switch (preset) {
                case 12:
                    // Each row is then replaced by a linear array of 2 * maxLength floats; the
                    // clones give each channel its own array, so later edits to one channel leave
                    // the others unchanged.
                    customCurve12 = new float[3][maxLength];
                    customCurve12[0] = createLinearCurve(maxLength);
                    customCurve12[1] = customCurve12[0].clone();
                    customCurve12[2] = customCurve12[1].clone();
                    break;
                case 13:
                    customCurve13 = new float[3][maxLength];
                    customCurve13[0] = createLinearCurve(maxLength);
                    customCurve13[1] = customCurve13[0].clone();
                    customCurve13[2] = customCurve13[1].clone();
                    break;
                case 14:
                    customCurve14 = new float[3][maxLength];
                    customCurve14[0] = createLinearCurve(maxLength);
                    customCurve14[1] = customCurve14[0].clone();
                    customCurve14[2] = customCurve14[1].clone();
                    break;
                case 15:
                    customCurve15 = new float[3][maxLength];
                    customCurve15[0] = createLinearCurve(maxLength);
                    customCurve15[1] = customCurve15[0].clone();
                    customCurve15[2] = customCurve15[1].clone();
                    break;
                case 16:
                    customCurve16 = new float[3][maxLength];
                    customCurve16[0] = createLinearCurve(maxLength);
                    customCurve16[1] = customCurve16[0].clone();
                    customCurve16[2] = customCurve16[1].clone();
                    break;
                case 17:
                    customCurve17 = new float[3][maxLength];
                    customCurve17[0] = createLinearCurve(maxLength);
                    customCurve17[1] = customCurve17[0].clone();
                    customCurve17[2] = customCurve17[1].clone();
            }
            return;
        }
        // Valid data for a preset outside 12..17 matches no case and is dropped.
        switch (preset) {
            case 12:
                customCurve12 = curveData;
                break;
            case 13:
                customCurve13 = curveData;
                break;
            case 14:
                customCurve14 = curveData;
                break;
            case 15:
                customCurve15 = curveData;
                break;
            case 16:
                customCurve16 = curveData;
                break;
            case 17:
                customCurve17 = curveData;
                break;
        }
    }

    /**
     * Values outside 0..2 are ignored and the previous mode stays.
     */
    public void setCurveMode(int mode) {
        if (mode < 0 || mode > 2) {
            return;
        }
        this.curveMode = mode;
    }

    /**
     * The steps value becomes the start offset and range becomes the end offset of flat type 1, 2
     * or 3; other types change nothing. The new offsets take effect on the next apply of the
     * matching flat preset.
     */
    public void setFlatCurveRange(int steps, int range, int type) {
        if (type >= 1 && type <= 3) {
            if (type == 1) {
                flat1Start = steps;
                flat1End = range;
                return;
            } else if (type == 2) {
                flat2Start = steps;
                flat2End = range;
                return;
            } else {
                flat3Start = steps;
                flat3End = range;
                return;
            }
        }
    }

    /**
     * Returns false without sending anything when builder, handler or session is missing, and also
     * when a camera call throws.
     */
    public boolean updateRepeatingRequest() {
        // Uses the static session, builder, callback and handler, so the latest values set by any
        // instance apply.
        if (requestBuilder != null && handler != null && session != null) {
            try {
                // Streaming is stopped again even when applyPresetCurve already stopped it, so
                // this method also works when called on its own.
                session.stopRepeating();
                // Below API 24 in-flight captures are also discarded before the new request is
                // sent.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                    session.abortCaptures();
                }
                // Pauses the thread for 1 millisecond between stopping and restarting.
                SystemClock.sleep(1);
                // A constrained high-speed session takes request lists from
                // createHighSpeedRequestList, sent as a repeating burst with captureCallback.
                // Below API 23 the high-speed flag falls through to setRepeatingRequest.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && highSpeed) {
                    // The cast needs the session to be a constrained high-speed session; any other
                    // session throws, which the catch below turns into false.
                    List<CaptureRequest> highSpeedRequestList = ((CameraConstrainedHighSpeedCaptureSession) session).createHighSpeedRequestList(requestBuilder.build());
                    ((CameraConstrainedHighSpeedCaptureSession) session).setRepeatingBurst(highSpeedRequestList, captureCallback, handler);
                    return true;
                }
                // A single request is built from the builder's current state and repeated with the
                // shared callback and handler.
                session.setRepeatingRequest(requestBuilder.build(), captureCallback, handler);
                return true;
            } catch (Exception exception) {
                exception.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Replaces the static session for every instance; the next apply or update stops and restarts
     * this new session.
     */
    public void setSession(CameraCaptureSession cameraCaptureSession) {
        session = cameraCaptureSession;
    }
}
