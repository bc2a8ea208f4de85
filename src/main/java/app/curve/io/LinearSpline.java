/*
 * Piecewise linear interpolation through control points. The slope of each segment is computed
 * once in the constructor, and inputs outside the first and last x return the end y values.
 */
package app.curve.io;

public class LinearSpline extends Spline {
    private final float[] xs;
    private final float[] ys;
    private final float[] slopes;

    public LinearSpline(float[] xs, float[] ys) {
        if(xs != null && ys != null && xs.length == ys.length && xs.length >= 2) {
            int n = xs.length - 1;
            float[] deltas = new float[n];

            int i;
            for(i = 0; i < n; ++i) {
                // Slope of segment i; for example, points (0,0) and (4,2) give 0.5. Spline.create
                // reaches this constructor only with strictly increasing x, so the divisor is
                // positive on that path.
                deltas[i] = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]);
            }

            this.slopes = deltas;
            this.xs = xs;
            this.ys = ys;
        } else {
            throw new IllegalArgumentException("There must be at least two control points and the arrays must be of equal length.");
        }
    }

    @Override
    public float interpolate(float x) {
        int n = this.xs.length;
        if(Float.isNaN(x)) {
            // A NaN input is returned unchanged.
            return x;
        } else if(x <= this.xs[0]) {
            return this.ys[0];
        } else if(x >= this.xs[n - 1]) {
            return this.ys[n - 1];
        } else {
            int i = 0;

            // Linear scan for the segment that holds x. With xs {0,4,8} and x = 6, the loop stops
            // at i = 1 and returns ys[1] + slopes[1] * 2.
            do {
                if(x < this.xs[i + 1]) {
                    return this.ys[i] + this.slopes[i] * (x - this.xs[i]);
                }

                // An x that lands exactly on an interior point returns that point's stored y
                // directly.
                if(x == this.xs[i + 1]) {
                    return this.ys[i + 1];
                }

                ++i;
            } while(i < n);

            return x;
        }
    }
}
