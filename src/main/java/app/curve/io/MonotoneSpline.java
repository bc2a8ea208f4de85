/*
 * Builds a monotone curve through control points with strictly increasing X: the constructor
 * derives one tangent per point and limits each pair so no segment overshoots, and interpolate
 * evaluates the cubic Hermite segment that holds x, clamping to the end Y values outside the X
 * range.
 */
package app.curve.io;

/**
 * Monotone cubic Hermite spline (Fritsch-Carlson): between control points with non-decreasing Y
 * values it never overshoots, so the curve stays non-decreasing.
 */
public class MonotoneSpline extends Spline {
    private final float[] xs;
    private final float[] ys;
    private final float[] tangents;

    public MonotoneSpline(float[] xs, float[] ys) {
        if(xs != null && ys != null && xs.length == ys.length && xs.length >= 2) {
            int n = xs.length;
            float[] deltas = new float[n - 1];
            float[] ms = new float[n];

            int i;
            for(i = 0; i < n - 1; ++i) {
                float h = xs[i + 1] - xs[i];
                if(h <= 0.0F) {
                    throw new IllegalArgumentException("The control points must all have strictly increasing X values.");
                }
                deltas[i] = (ys[i + 1] - ys[i]) / h;
            }

            ms[0] = deltas[0];
            for(i = 1; i < n - 1; ++i) {
                ms[i] = (deltas[i - 1] + deltas[i]) * 0.5F;
            }
            ms[n - 1] = deltas[n - 2];

            for(i = 0; i < n - 1; ++i) {
                // A flat segment gets zero tangents at both ends; e.g. ys {0, 1, 1} over xs {0, 1,
                // 2} gives slopes {1, 0}, averaged tangents {1, 0.5, 0}, then {1, 0, 0}.
                if(deltas[i] == 0.0F) {
                    ms[i] = 0.0F;
                    ms[i + 1] = 0.0F;
                } else {
                    float a = ms[i] / deltas[i];
                    float b = ms[i + 1] / deltas[i];
                    float h = (float) Math.hypot(a, b);
                    // Tangent ratios that fall outside the circle of radius 3 are scaled back onto
                    // it.
                    if(h > 3.0F) {
                        float t = 3.0F / h;
                        ms[i] = t * a * deltas[i];
                        ms[i + 1] = t * b * deltas[i];
                    }
                }
            }

            this.xs = xs;
            this.ys = ys;
            this.tangents = ms;
        } else {
            throw new IllegalArgumentException("There must be at least two control points and the arrays must be of equal length.");
        }
    }

    @Override
    public float interpolate(float x) {
        int n = this.xs.length;
        if(Float.isNaN(x)) {
            return x;
        } else if(x <= this.xs[0]) {
            return this.ys[0];
        } else if(x >= this.xs[n - 1]) {
            return this.ys[n - 1];
        } else {
            int i = 0;
            // A linear scan finds the segment; x < xs[n - 1] here, so the scan stops, and a hit on
            // an inner knot returns its Y directly.
            while(x >= this.xs[i + 1]) {
                ++i;
                if(x == this.xs[i]) {
                    return this.ys[i];
                }
            }

            float h = this.xs[i + 1] - this.xs[i];
            float t = (x - this.xs[i]) / h;
            // With the tangents above, x = 0.5 gives h = 1 and t = 0.5: (0 + 0.5) * 0.25 + (2 + 0)
            // * 0.25 = 0.625.
            return (this.ys[i] * (1.0F + 2.0F * t) + h * this.tangents[i] * t) * (1.0F - t) * (1.0F - t)
                    + (this.ys[i + 1] * (3.0F - 2.0F * t) + h * this.tangents[i + 1] * (t - 1.0F)) * t * t;
        }
    }
}
