/*
 * Builds tone curves as flat float arrays of alternating x and y values, with x stepping evenly
 * from 0 to 1 over aPointsPerPair points. Each generator computes y from x by its own formula,
 * replaces an infinite or NaN y with 0, and clamps y to 0..1. The three log generators then add
 * BLACK after the clamp. The generateFlatFrom methods take a linear, sRGB or Rec709 curve from
 * these generators and rescale its y values into a narrower band set by their black and white
 * arguments.
 */
package com.norrodor.ck47pro.video.camera;

public class CameraFiltersHelper {
    private static final String TAG = "CameraFiltersHelper";
    public static final float BLACK_0 = 0.0f;
    public static final float WHITE_100 = 1.0f;

    public static final float WHITE = 0.918866097927093505859375f; // 91.88661%
    /**
     * Added after clamping to every y of generateSLogCurve, generateLog2Curve and
     * generateSLog3Curve, which lifts their floor from 0 to this value.
     */
    public static final float BLACK = 0.062561095f; // 6.25611%

    /**
     * Thirty-two x, y pairs with x rising in steps of 1/31 from 0 to 1. The last y is the largest
     * float below 1.0.
     */
    private float [] DEFAULT_CURVE = {
            0.0f,0.0f,
            0.0322580644488334655761719f,
            0.197261945009231567382813f,
            0.064516128897666931152344f,
            0.281729298830032348632813f,
            0.0967741943597793579101563f,
            0.343705534934997558593750f,
            0.12903225421905517578125f,
            0.394479697942733764648438f,
            0.161290317773818969726563f,
            0.438275158405303955078125f,
            0.193548381328582763671875f,
            0.47720801830291748046875f,
            0.225806445479393005371094f,
            0.512513160705566406250000f,
            0.2580645084381103515625f,
            0.544983386993408203125000f,
            0.290322571992874145507813f,
            0.575162799358367919921875f,
            0.322580635547637939453125f,
            0.603443324565887451171875f,
            0.354838699102401733398438f,
            0.630117952823638916015625f,
            0.387096762657165527343750f,
            0.655412495136260986328125f,
            0.419354826211929321289063f,
            0.679505050182342529296875f,
            0.451612889766693115234375f,
            0.702539145946502685546875f,
            0.483870953321456909179688f,
            0.724632203578948974609375f,
            0.516129016876220703125000f,
            0.745881736278533935546875f,
            0.548387110233306884765625f,
            0.766369938850402832031250f,
            0.580645144939422607421875f,
            0.786166429519653320312500f,
            0.612903237342834472656250f,
            0.805331349372863769531250f,
            0.645161271095275878906250f,
            0.823916375637054443359375f,
            0.677419364452362060546875f,
            0.841966927051544189453125f,
            0.709677398204803466796875f,
            0.859522759914398193359375f,
            0.741935491561889648437500f,
            0.876618981361389160156250f,
            0.774193525314331054687500f,
            0.893286883831024169921875f,
            0.806451618671417236328125f,
            0.909554362297058105468750f,
            0.838709652423858642578125f,
            0.925446569919586181640625f,
            0.870967745780944824218750f,
            0.940986156463623046875000f,
            0.903225803375244140625000f,
            0.956193447113037109375000f,
            0.935483872890472412109375f,
            0.971087098121643066406250f,
            0.967741906642913818359375f,
            0.985684096813201904296875f,
            1.000000000000000000000000f,
            0.999999940395355224609375f
    };

    private static float mGammaAdjust = 2.4f;

    /**
     * The identity line, given only by its two end points.
     */
    private static float[] LINEAR_CURVE = new float[]{
            0.0f,0.0f,
            1.0f,1.0f
    };

    /**
     * Sixteen pairs with x in steps of 1/15. The y values agree to four decimals with
     * generateSRGBCurve(16); for example x = 0.5333 gives 0.7569 and x = 0.0667 gives 0.2864.
     */
    private float[] PRESET_SRGB_CURVE = {
            0.0000f,0.0000f,
            0.0667f,0.2864f,
            0.1333f,0.4007f,
            0.2000f,0.4845f,
            0.2667f,0.5532f,
            0.3333f,0.6125f,
            0.4000f,0.6652f,
            0.4667f,0.7130f,
            0.5333f,0.7569f,
            0.6000f,0.7977f,
            0.6667f,0.8360f,
            0.7333f,0.8721f,
            0.8000f,0.9063f,
            0.8667f,0.9389f,
            0.9333f,0.9701f,
            1.0000f,1.0000f
    };

    /**
     * Sets y' = y * whiteNorm + blackNorm and leaves x unchanged. The arguments count in steps of
     * 1/(aPointsPerPair-1), each offset by 3. With 256 points and both arguments 0, blackNorm =
     * 3/255 ≈ 0.0118 and whiteNorm = 249/255 ≈ 0.9765, so y = 0 maps to 0.0118 and y = 1 to
     * 252/255 ≈ 0.9882. Nothing is clamped afterwards, so large arguments can push y outside 0..1.
     * Once black + white + 6 exceeds aPointsPerPair - 1, whiteNorm turns negative and the curve
     * falls.
     */
    public static float[] generateFlatFromSRGBCurve(int blackC100, int whiteC100, int aPointsPerPair) {
        float [] result = generateSRGBCurve(aPointsPerPair);
        float blackNorm = (blackC100+3.0f)/(aPointsPerPair-1.0f);
        float whiteNorm = (aPointsPerPair-1.0f - ((blackC100+3.0f) + (whiteC100+3.0f))) / (aPointsPerPair-1.0f);
        for(int i=0; i<aPointsPerPair; i++) {
            result[i*2+1] = result[i*2+1] * whiteNorm + blackNorm;
        }
        return result;
    }

    /**
     * Same band mapping on generateLinearCurve, so y' = x * whiteNorm + blackNorm.
     */
    public static float[] generateFlatFromLinearCurve(int blackC100, int whiteC100, int aPointsPerPair) {
        float [] result = generateLinearCurve(aPointsPerPair);
        float blackNorm = (blackC100+3.0f)/(aPointsPerPair-1.0f);
        float whiteNorm = (aPointsPerPair-1.0f - ((blackC100+3.0f) + (whiteC100+3.0f))) / (aPointsPerPair-1.0f);
        for(int i=0; i<aPointsPerPair; i++) {
            result[i*2+1] = result[i*2+1] * whiteNorm + blackNorm;
        }
        return result;
    }

    /**
     * Same band mapping on generateRec709Curve.
     */
    public static float[] generateFlatFromRec709Curve(int blackC100, int whiteC100, int aPointsPerPair) {
        float [] result = generateRec709Curve(aPointsPerPair);
        float blackNorm = (blackC100+3.0f)/(aPointsPerPair-1.0f);
        float whiteNorm = (aPointsPerPair-1.0f - ((blackC100+3.0f) + (whiteC100+3.0f))) / (aPointsPerPair-1.0f);
        for(int i=0; i<aPointsPerPair; i++) {
            result[i*2+1] = result[i*2+1] * whiteNorm + blackNorm;
        }
        return result;
    }

    /**
     * Sets y = x; with 5 points x is 0, 0.25, 0.5, 0.75, 1. With 1 point the step is 0/0, so t is
     * NaN: y becomes 0 but the stored x stays NaN. With 0 points the array is empty, and a
     * negative count makes the allocation throw.
     */
    public static float[] generateLinearCurve(int aPointsPerPair) {
        float[] result = new float[2 * aPointsPerPair];
        for (int i=0; i<aPointsPerPair; i++) {
            float t = (float) i / (float) (aPointsPerPair - 1);
            float y = t;
            // y equals t here, so testing t tests y.
            if (Float.isInfinite(t)) {
                y = 0.0f;
            }
            if (Float.isNaN(y)) {
                y = 0.0f;
            }
            float normalizedOutput = clamp(y,0.0f,1.0f);
            int pos = i * 2;
            result[pos] = t;
            result[pos + 1] = normalizedOutput;
        }
        return result;
    }

    /**
     * Applies the sRGB encoding: slope 12.92321 up to t = 0.0031308, then 1.055 * t^(1/2.4) -
     * 0.055. For example, t = 0.5 gives 1.055 * 0.7492 - 0.055 ≈ 0.7354.
     */
    public static float[] generateSRGBCurve(int aPointsPerPair) {
        float[] result = new float[2 * aPointsPerPair];
        for (int i=0; i<aPointsPerPair; i++) {
            float t = (float) i / (float) (aPointsPerPair - 1);
            float y = t;
            if (t <= 0.0031308f)
                y = 12.92321f * t;
            else
                y = (float) ((1.055f * Math.pow(t, 1.0f / 2.4f)) - 0.055f);
            if (Float.isInfinite(y)) {
                y = 0.0f;
            }
            if (Float.isNaN(y)) {
                y = 0.0f;
            }
            float normalizedOutput = clamp(y,0.0f,1.0f);
            int pos = i * 2;
            result[pos] = t;
            result[pos + 1] = normalizedOutput;
        }
        return result;
    }

    /**
     * Uses 4.5 * t below 0.018 and 1.099 * t^0.45 - 0.099 from there on. For example, t = 0.01
     * gives 0.045, and t = 0.5 gives 1.099 * 0.7320 - 0.099 ≈ 0.7055.
     */
    public static float[] generateRec709Curve(int aPointsPerPair) {
        float[] result = new float[2 * aPointsPerPair];
        for (int i=0; i<aPointsPerPair; i++) {
            float t = (float) i / (float) (aPointsPerPair - 1);
            float y = t;
            // BT.709 transfer function
            if (t < 0.018f)
                y = 4.5f * t;
            else
                y = (float) (1.099f * Math.pow(t, 0.45f) - 0.099f);
            if (Float.isInfinite(y)) {
                y = 0.0f;
            }
            if (Float.isNaN(y)) {
                y = 0.0f;
            }
            float normalizedOutput = clamp(y,0.0f,1.0f);
            int pos = i * 2;
            result[pos] = t;
            result[pos + 1] = normalizedOutput;
        }
        return result;
    }

    /**
     * Rising curve y = (atan(4 * (sqrt(x) - 0.35)) + 1) * 0.4444, which reaches neither 0 nor 1.
     * At x = 0 it is (atan(-1.4) + 1) * 0.4444 ≈ 0.022, and at x = 1 it is (atan(2.6) + 1) *
     * 0.4444 ≈ 0.980.
     */
    public static float[] generateDynamicCurve(int aPointsPerPair) {
        float[] result = new float[2 * aPointsPerPair];
        for (int i = 0; i < aPointsPerPair; i++) {
            float x = (float) i / (float) (aPointsPerPair - 1);
            float y = (float) ((Math.atan(4.0f * (Math.sqrt(x) - 0.35f))+1.0f)*0.4444f);
            if (Float.isInfinite(y)) {
                y = 0.0f;
            }
            if (Float.isNaN(y)) {
                y = 0.0f;
            }
            float normalizedOutput = clamp(y, 0.0f, 1.0f);
            int pos = i * 2;
            result[pos] = x;
            result[pos + 1] = normalizedOutput;
        }
        return result;
    }

    /**
     * y = sqrt(t), so t = 0.25 gives 0.5. For t in 0..1 the root stays in 0..1, so the guards and
     * the clamp change no point when there are at least 2 points.
     */
    public static float[] generateSquareRootCurve(int aPointsPerPair) {
        float [] result = new float[2*aPointsPerPair];
        for(int i=0; i<aPointsPerPair; i++) {
            float t = (float) i /(float) (aPointsPerPair-1);
            float y = (float) Math.sqrt(t);
            if (Float.isInfinite(y)) {
                y = 0.0f;
            }
            if (Float.isNaN(y)) {
                y = 0.0f;
            }
            float normalizedOutput = clamp(y,0.0f,1.0f);
            int pos = i*2;
            result[pos] = t;
            result[pos+1]=normalizedOutput;
        }
        return result;
    }

    /**
     * Computes (0.432699 * log10(t + 0.037584) + 0.646596) * 1.4060061, clamps it, then adds
     * BLACK. At t = 0 the log term nearly cancels 0.616596, leaving about 0.03 * 1.406 ≈ 0.042,
     * which is stored as ≈ 0.105. At t = 1 it gives ≈ 0.919, stored as ≈ 0.981.
     */
    public static float[] generateSLogCurve(int aPointsPerPair, float aShadowStretch) {
        float [] result = new float[2*aPointsPerPair];
        for(int i=0; i<aPointsPerPair; i++) {
            float t = (float) i / (float) (aPointsPerPair-1);
            float y = (float) (0.432699 *Math.log10(t + 0.037584) + 0.616596 + 0.03) * 1.4060061f;
            if (Float.isInfinite(y)) {
                y = 0.0f;
            }
            if (Float.isNaN(y)) {
                y = 0.0f;
            }
            float normalizedOutput = clamp(y,0.0f,1.0f);
            int pos = i*2;
            result[pos] = t;
            // Not clamped again, so the stored y can range from BLACK up to 1 + BLACK.
            result[pos+1] = normalizedOutput + BLACK;
        }
        return result;
    }

    /**
     * Same form as generateSLogCurve, but t is first scaled by 155/219 and the sum by 1.553804. At
     * t = 1 the log argument is ≈ 0.7453, giving ≈ 0.919 before BLACK; at t = 0 it gives ≈ 0.047.
     */
    public static float[] generateLog2Curve(int aPointsPerPair) {
        float [] result = new float[2 * aPointsPerPair];
        for (int i = 0; i < aPointsPerPair; i++) {
            float t = (float) i / (float) (aPointsPerPair - 1);
            float y = (float) (0.432699 *Math.log10(155.0 * t/219.0 + 0.037584) + 0.616596 + 0.03) * 1.553804f;
            if (Float.isInfinite(y)) {
                y = 0.0f;
            }
            if (Float.isNaN(y)) {
                y = 0.0f;
            }
            float normalizedOutput = clamp(y, 0.0f, 1.0f);
            int pos = i * 2;
            result[pos] = t;
            result[pos + 1] = normalizedOutput + BLACK;
        }
        return result;
    }

    /**
     * Straight line from 95/1023 at t = 0 to 171.21/1023 at t = 0.01125, then (420 + 261.5 *
     * log10((t + 0.01) / 0.19)) / 1023. At t = 0.01125 the log piece gives 420 + 261.5 *
     * log10(0.1118) ≈ 171.21, so the pieces meet. After scaling by 1.541650969, t = 0 gives ≈
     * 0.143 and t = 1 gives ≈ 0.919, before BLACK is added.
     */
    public static float[] generateSLog3Curve(int aPointsPerPair, float aShadowStretch) {
        float [] result = new float[2*aPointsPerPair];
        for(int i=0; i<aPointsPerPair; i++) {
            float t = (float) i / (float) (aPointsPerPair-1);
            double y;
            if (t >= 0.01125) {
                y = (420.0 + 261.5 * Math.log10((t + 0.01)/(0.18 + 0.01))) / 1023.0;
            } else {
                y = (t * (171.2102946929 - 95) / 0.01125 + 95) / 1023.0;
            }
            float scaled = (float) y * 1.541650969f;
            if (Float.isInfinite(scaled)) {
                scaled = 0.0f;
            }
            if (Float.isNaN(scaled)) {
                scaled = 0.0f;
            }
            float normalizedOutput = clamp(scaled,0.0f,1.0f);
            int pos = i*2;
            result[pos] = t;
            result[pos+1] = normalizedOutput + BLACK;
        }
        return result;
    }

    /**
     * Math.min and Math.max pass NaN through, so a NaN input comes back as NaN; this is why each
     * generator sets NaN to 0 before calling this. If min exceeds max, the result is min.
     */
    public static float clamp(float aValue, float min, float max) {
        return Math.max(min, Math.min(max, aValue));
    }

    /**
     * Same rule and NaN behaviour for doubles.
     */
    public static double clamp(double aValue, double min, double max) {
        return Math.max(min, Math.min(max, aValue));
    }

}
