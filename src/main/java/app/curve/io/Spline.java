/*
 * Base class for one-dimensional interpolators through control points. create requires strictly
 * increasing x. It picks a monotone spline when y never decreases and a linear spline otherwise.
 */
package app.curve.io;

public abstract class Spline {
    public Spline() {
    }

    public static Spline createMonotone(float[] xs, float[] ys) {
        return new MonotoneSpline(xs, ys);
    }

    public static Spline createLinear(float[] xs, float[] ys) {
        return new LinearSpline(xs, ys);
    }

    public static Spline create(float[] xs, float[] ys) {
        if(!isIncreasing(xs)) {
            throw new IllegalArgumentException("The control points must have increasing X values.");
        } else {
            // For example, ys {0,128,255} gives a monotone spline, while ys {0,200,100} gives a
            // linear one. Only non-decreasing curves reach the monotone form.
            return isNonDecreasing(ys)?createMonotone(xs, ys):createLinear(xs, ys);
        }
    }

    private static boolean isNonDecreasing(float[] xs) {
        // Null input or fewer than two points throws an exception instead of returning false.
        if(xs != null && xs.length >= 2) {
            float lastX = xs[0];
            float x;
            for(int i = 1; i < xs.length; lastX = x) {
                x = xs[i];
                if(x < lastX) {
                    return false;
                }
                ++i;
            }

            return true;
        } else {
            throw new IllegalArgumentException("There has to be two control points.");
        }
    }

    private static boolean isIncreasing(float[] xs) {
        // Null input or fewer than two points throws an exception, so create fails before it
        // checks y.
        if(xs != null && xs.length >= 2) {
            float lastX = xs[0];
            float x;
            for(int i = 1; i < xs.length; lastX = x) {
                x = xs[i];
                // Equal neighbours fail here, so duplicate x values are rejected; isNonDecreasing
                // allows them.
                if(x <= lastX) {
                    return false;
                }
                ++i;
            }

            return true;
        } else {
            throw new IllegalArgumentException("There must be two control points.");
        }
    }

    /**
     * Maps x to a y value on the curve.
     */
    public abstract float interpolate(float x);
}
