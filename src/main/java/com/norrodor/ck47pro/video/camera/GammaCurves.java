package com.norrodor.ck47pro.video.camera;

/**
 * Builds tone curves as flat float arrays of interleaved pairs: element 2i holds x and element
 * 2i+1 holds y. The x values step evenly from 0 to 1 over size points.
 */
public class GammaCurves {

    // Clamps a value between min and max
    public static float clampValue(float value, float min, float max) {
        // When min exceeds max, min is returned. A NaN value passes through unchanged, which is
        // why the curve builders test for NaN before clamping.
        return Math.max(min, Math.min(max, value));
    }

    // Linear curve (identity curve)
    public static float[] createLinearCurve(int size) {
        float[] curve = new float[size * 2]; // x,y pairs
        for (int i = 0; i < size; i++) {
            // The step is 1/(size-1), so size must be at least 2; a size of 1 gives 0/0, a NaN x.
            // For size 256, x runs 0, 1/255, 2/255, ... 1.
            float x = (float) i / (size - 1);
            float y = x;
            if (Float.isInfinite(y)) y = 0.0f;
            if (Float.isNaN(y)) y = 0.0f;
            y = clampValue(y, 0.0f, 1.0f);
            curve[i * 2] = x;
            curve[i * 2 + 1] = y;
        }
        return curve;
    }

    // sRGB gamma curve
    public static float[] createSrgbCurve(int size) {
        float[] curve = new float[size * 2]; // x,y pairs
        for (int i = 0; i < size; i++) {
            float x = (float) i / (size - 1);
            float y;
            // A linear segment is used below the threshold and a power segment above it.
            if (x <= 0.0031308f) {
                y = 12.92321f * x;
            } else {
                y = (float) (1.055f * Math.pow(x, 1.0f / 2.4f) - 0.055f);
            }
            if (Float.isInfinite(y)) y = 0.0f;
            if (Float.isNaN(y)) y = 0.0f;
            y = clampValue(y, 0.0f, 1.0f);
            curve[i * 2] = x;
            curve[i * 2 + 1] = y;
        }
        return curve;
    }

    // Rec.709 gamma curve
    public static float[] createRec709Curve(int size) {
        float[] curve = new float[size * 2]; // x,y pairs
        for (int i = 0; i < size; i++) {
            float x = (float) i / (size - 1);
            float y;
            if (x < 0.018f) {
                y = 4.5f * x;
            } else {
                y = (float) (1.099f * Math.pow(x, 0.45f) - 0.099f);
            }
            if (Float.isInfinite(y)) y = 0.0f;
            if (Float.isNaN(y)) y = 0.0f;
            y = clampValue(y, 0.0f, 1.0f);
            curve[i * 2] = x;
            curve[i * 2 + 1] = y;
        }
        return curve;
    }

    // S-Log3 style curve, scaled and lifted by a base offset (targetRoom is not used)
    public static float[] createSlog3Curve(int size, float targetRoom) {
        float[] curve = new float[size * 2]; // x,y pairs
        for (int i = 0; i < size; i++) {
            float x = (float) i / (size - 1);

            double value = x;
            double base;
            double code;
            // The two branches meet at 0.01125. The linear side gives 76.21 + 95 and the log side
            // gives log10(0.02125/0.19) * 261.5 + 420, both about 171.2, so the curve has no step
            // there.
            if (value >= 0.01125) {
                base = 420.0;
                code = Math.log10((value + 0.01) / 0.19) * 261.5;
            } else {
                code = value * 76.21029469289999 / 0.01125;
                base = 95.0;
            }

            // Normalize the 10-bit code value and scale it
            float y = (float) ((code + base) / 1023.0) * 1.541651f;

            if (Float.isInfinite(y)) y = 0.0f;
            if (Float.isNaN(y)) y = 0.0f;
            y = clampValue(y, 0.0f, 1.0f);

            // Add a base offset
            float baseLift = 0.062561095f; // 64/1023
            // At x = 0 the code is 0, so y is 95 / 1023 * 1.541651 ≈ 0.143 before the lift and
            // about 0.206 after it.
            y = y + baseLift;

            curve[i * 2] = x;
            curve[i * 2 + 1] = y;
        }
        return curve;
    }

    // Logarithmic curve, scaled and lifted by a base offset (targetRoom is not used)
    public static float[] createSlog2Curve(int size, float targetRoom) {
        float[] curve = new float[size * 2]; // x,y pairs
        for (int i = 0; i < size; i++) {
            float x = (float) i / (size - 1);

            // At x = 0 the log term log10(0.037584) * 0.432699 ≈ -0.6166 cancels the 0.616596,
            // leaving 0.03 * 1.406 ≈ 0.042, or about 0.105 after the lift.
            float y = (float) (Math.log10(x + 0.037584) * 0.432699 + 0.616596 + 0.03) * 1.4060061f;

            if (Float.isInfinite(y)) y = 0.0f;
            if (Float.isNaN(y)) y = 0.0f;
            y = clampValue(y, 0.0f, 1.0f);

            // Add a base offset
            float baseLift = 0.062561095f; // 64/1023
            y = y + baseLift;

            curve[i * 2] = x;
            curve[i * 2 + 1] = y;
        }
        return curve;
    }

    // Logarithmic curve on the 155/219 scaled input, lifted by a base offset
    public static float[] createSlog1Curve(int size) {
        float[] curve = new float[size * 2]; // x,y pairs
        for (int i = 0; i < size; i++) {
            float x = (float) i / (size - 1);

            // The input is scaled by 155/219 before the log, and the same offset cancels at x = 0:
            // y ≈ 0.03 * 1.5538 ≈ 0.047, about 0.109 after the lift.
            float y = (float) (Math.log10(x * 155.0 / 219.0 + 0.037584) * 0.432699 + 0.616596 + 0.03) * 1.553804f;

            if (Float.isInfinite(y)) y = 0.0f;
            if (Float.isNaN(y)) y = 0.0f;
            y = clampValue(y, 0.0f, 1.0f);

            // Add a base offset
            float baseLift = 0.062561095f; // 64/1023
            y = y + baseLift;

            curve[i * 2] = x;
            curve[i * 2 + 1] = y;
        }
        return curve;
    }


    // Remaps the curve's y values so they start at (blackroom + 3) / (size - 1)
    // and end (contrast + 3) / (size - 1) below 1
    public static float[] createLinearCurveWithOffset(int blackroom, int contrast, int size) {
        float[] curve = createLinearCurve(size);

        // With size 256, blackroom 0 and contrast 0, topOffset is 3/255 ≈ 0.012 and bottomAdjust
        // is 249/255 ≈ 0.976, so y spans 0.012 to 0.988.
        float topOffset = (blackroom + 3) / (float)(size - 1);
        // If blackroom + contrast + 6 exceeds size - 1, bottomAdjust is negative and y falls as x
        // rises.
        float bottomAdjust = (size - 1 - (blackroom + 3 + contrast + 3)) / (float)(size - 1);

        // Apply offsets to y values
        for (int i = 0; i < size; i++) {
            curve[i * 2 + 1] = (curve[i * 2 + 1] * bottomAdjust) + topOffset;
        }

        return curve;
    }

    // Remaps the curve's y values so they start at (blackroom + 3) / (size - 1)
    // and end (contrast + 3) / (size - 1) below 1
    public static float[] createSrgbCurveWithOffset(int blackroom, int contrast, int size) {
        float[] curve = createSrgbCurve(size);

        float topOffset = (blackroom + 3) / (float)(size - 1);
        float bottomAdjust = (size - 1 - (blackroom + 3 + contrast + 3)) / (float)(size - 1);

        // Apply offsets to y values
        for (int i = 0; i < size; i++) {
            curve[i * 2 + 1] = (curve[i * 2 + 1] * bottomAdjust) + topOffset;
        }

        return curve;
    }

    // Remaps the curve's y values so they start at (blackroom + 3) / (size - 1)
    // and end (contrast + 3) / (size - 1) below 1
    public static float[] createRec709CurveWithOffset(int blackroom, int contrast, int size) {
        float[] curve = createRec709Curve(size);

        float topOffset = (blackroom + 3) / (float)(size - 1);
        float bottomAdjust = (size - 1 - (blackroom + 3 + contrast + 3)) / (float)(size - 1);

        // Apply offsets to y values
        for (int i = 0; i < size; i++) {
            curve[i * 2 + 1] = (curve[i * 2 + 1] * bottomAdjust) + topOffset;
        }

        return curve;
    }


    // Square root curve (gentle lift)
    public static float[] createSqrtCurve(int size) {
        float[] curve = new float[size * 2]; // x,y pairs
        for (int i = 0; i < size; i++) {
            float x = (float) i / (size - 1);
            float y = (float) Math.sqrt(x);
            if (Float.isInfinite(y)) y = 0.0f;
            if (Float.isNaN(y)) y = 0.0f;
            y = clampValue(y, 0.0f, 1.0f);
            curve[i * 2] = x;
            curve[i * 2 + 1] = y;
        }
        return curve;
    }

    // Arc-tangent curve
    public static float[] createArctanCurve(int size) {
        float[] curve = new float[size * 2]; // x,y pairs
        for (int i = 0; i < size; i++) {
            float x = (float) i / (size - 1);
            // The ends are not 0 and 1. At x = 0, (atan(-1.4) + 1) * 0.4444 ≈ 0.022, and at x = 1,
            // (atan(2.6) + 1) * 0.4444 ≈ 0.979.
            float y = (float) ((Math.atan((Math.sqrt(x) - 0.35f) * 4.0) + 1.0) * 0.4444f);
            if (Float.isInfinite(y)) y = 0.0f;
            if (Float.isNaN(y)) y = 0.0f;
            y = clampValue(y, 0.0f, 1.0f);
            curve[i * 2] = x;
            curve[i * 2 + 1] = y;
        }
        return curve;
    }
}
