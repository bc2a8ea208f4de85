/*
 * Crops bitmaps around their centre, provides numeric helpers for arrays (successive differences,
 * running sums and piecewise linear interpolation), and defines mutable 2D and 3D vectors and a
 * 3x3 matrix for homogeneous 2D transforms. The crop and the array helpers work only on their
 * arguments and return new bitmaps or arrays, keeping no state between calls. The vector and
 * matrix types change themselves in place. Matrix3x3 reads Vector3 fields directly to build its
 * rows.
 */
package com.norrodor.VidStab;

import android.graphics.Bitmap;
import android.media.Image;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ---------------------------------------------------------------------------
 * Video stabilization helpers: cropping, difference / cumulative sum and
 * linear interpolation utilities, stubs for the gyro based stabilization
 * steps, and small vector / matrix types.
 * ---------------------------------------------------------------------------
 */
public class VidStabOld {

    private static final String TAG = "VidStabOld";

    /**
     * Small integer codes from 0 to 7; ERR and PT_FRAME_ID both equal 0, so they cannot be told
     * apart by value.
     */
    private static final int ERR = 0;
    private static final int PT_FRAME_ID = 0;
    private static final int PT_X = 1;
    private static final int PT_Y = 2;
    private static final int FRAME_TIME = 3;
    private static final int FRAME_SIZE = 4;
    private static final int GYRO_THETA = 5;
    private static final int GYRO_TIME = 6;
    private static final int X0 = 7;

    /**
     * Static, so one list is shared by all instances of the class.
     */
    private static ArrayList<Object> objectList;

    public VidStabOld() {
    }

    /* ---------------------------------------------------------------------------
     * Crop            Android Bitmap image
     * ---------------------------------------------------------------------------
     * @param source   Input Bitmap for crop.
     * @param newWidth new width of cropped bitmap
     * @return         cropped bitmap.
     * ---------------------------------------------------------------------------
     */
    protected Bitmap cropImage(Bitmap source, int newWidth, int newHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Offsets centre the crop window; for 1920x1080 cropped to 1280x720 they are 320 and 180.
        // Integer division rounds down, so with an odd difference the extra pixel is left on the
        // right or bottom. The new size must not exceed the source, or the offsets go negative and
        // Bitmap.createBitmap throws IllegalArgumentException.
        int xoff = (sourceWidth - newWidth) / 2;
        int yoff = (sourceHeight - newHeight) / 2;

        return Bitmap.createBitmap(source, xoff, yoff, newWidth, newHeight);
    }

    void showImage(Bitmap A){
    }

    /**
     * --------------------------------------------------------------------------------
     * Aligns the current image with the previous image (not implemented).
     * --------------------------------------------------------------------------------
     * @param Image1 Current Image
     * @param Image2 Image to align
     * --------------------------------------------------------------------------------
     */
    void imageAlign(Image Image1, Image Image2, double[] transformation_as_mat){
    }

    /**
     * --------------------------------------------------------------------------------
     * y - Input vector
     * @return - the difference between previous element (i-1) and (i)
     * --------------------------------------------------------------------------------
     */
    private double[] diff(double[] y) {
        // Inputs of length 0 or 1 return null rather than an empty array, so callers must check
        // for null. For example, {1, 4, 9} gives {3, 5}.
        double[] result = null;
        if (y.length > 1) {
            result = new double[y.length-1];
            for (int idx = 0; idx < y.length - 1; idx++) {
                result[idx] = y[idx + 1] - y[idx];
            }
        }
        return result;
    }

    /**
     * --------------------------------------------------------------------------------
     * Cumulative sum of the first n-1 running totals of A.
     * --------------------------------------------------------------------------------
     * @param A - input values
     * @param n - number of input values to use
     * @return  - running sums, or null if n is not positive
     * --------------------------------------------------------------------------------
     */
    private double[] cumulativeSum(double[] A, int n) {
        // Returns n-1 running totals, so the total that includes A[n-1] is never stored. A = {1,
        // 2, 3, 4} with n = 4 gives {1, 3, 6}. n = 1 gives an empty array, n <= 0 gives null, and
        // n must not exceed A.length.
        double[] Y = null;
        if (n > 0) {
            Y = new double[n-1];
            double cum = A[0];
            for (int i = 0; i < n-1; i++) {
                Y[i] = cum;
                // Adding the next element after storing makes Y[i] the sum of A[0..i].
                cum += A[i + 1];
            }
        }
        return Y;
    }

    /**
     * Uses the whole array; an empty A reaches the n <= 0 branch and returns null.
     */
    private double[] cumulativeSum(double[] A) {
        return cumulativeSum(A, A.length);
    }

    /**
     * --------------------------------------------------------------------------------
     * Linear interpolation of the points (x, y) at the positions xi.
     * x must be strictly ascending; values of xi outside x give NaN.
     * @return the interpolated values, or null on invalid input
     * --------------------------------------------------------------------------------
     */
    double[] lininterp(double[] x, double[] y, double[] xi) {
        // Mismatched lengths and single-point input both return null, so callers must handle null
        // here.
        if(x.length != y.length){
            return null;
        }
        if(x.length == 1){
            return null;
        }

        double[] yi = new double[xi.length];

        double dx[] = new double[x.length -1];
        double dy[] = new double[x.length -1];
        double s[] = new double[x.length -1];
        double yis[] = new double[x.length -1];

        // check for monotony and calculate the linear coefficients
        for (int n = 0; n < x.length - 1; n++) {
            dx[n] = x[n + 1] - x[n];
            if (dx[n] == 0) {
                return null;
            }
            if (dx[n] < 0) {
                return null;
            }
            dy[n] = y[n + 1] - y[n];
            s[n] = dy[n] / dx[n];                   // slopes
            // Intercept of the segment's line at x = 0. For x = {0, 2, 4} and y = {0, 4, 0},
            // segment 1 has slope -2 and intercept 4 - 2*(-2) = 8.
            yis[n] = y[n] - x[n] * s[n]; // y-axis interception
        }

        // perform the interpolation
        for (int xpos = 0; xpos < xi.length; xpos++) {
            // outside bound: assign not-a-number to the corresponding array element
            if (xi[xpos] > x[x.length - 1] || xi[xpos] < x[0]) {
                // Float.NaN widens to double NaN. The bound tests are inclusive, so x[0] and the
                // last x are interpolated rather than NaN.
                yi[xpos] = Float.NaN;
            } else {
                int pos;
                // Returns the index on an exact match, otherwise -(insertion point) - 1. The range
                // check above rules out the -1 result.
                pos = Arrays.binarySearch(x, xi[xpos]);
                // not found: use the segment that starts below xi
                if (pos < -1) {
                    // Converts the negative result to the index of the segment below xi. Example:
                    // xi = 3 in {0, 2, 4} gives -3, so pos = 1 and the result is -2*3 + 8 = 2.
                    // Likewise xi = 1 gives -2, so pos = 0 and the result is 2*1 + 0 = 2.
                    pos = -(pos + 2);
                    yi[xpos] = s[pos] * xi[xpos] + yis[pos];
                } else {
                    // xi is a value in the array
                    yi[xpos] = y[pos];
                }
            }
        }
        return yi;
    }

    void fit_gyro_params(double gyro_time, double frame_time, double gyro_theta){
    }

    double[] frame_rotations(double[][] matrix, double[] framerate, double[] deltaframe, double[] frame_anglesdegmax_std, double[] gyro_time) {
        double[] result = null;
        return result;
    }

    double[] frame_rotations_non_lin(double[] in_frame_time, double[] in_frame_size, double[] frame_anglesin, double[] frame_anglesmax_std, double[] gyro_theta) {
        double[] result = null;
        return result;
    }

    double[] frame_rotations_high_pass(double[] in_frame_time, double[] in_frame_size, double[] gyro_theta, double[] gyro_time, double[] frameangles) {
        double[] result = null;
        return result;
    }

    byte gridwarp(Bitmap image, double[] native_matrixA, double[] pointsIn, double keep_angles, double[] keep_positions, double[] max_shift, double[] max_angle) {
        byte result = -1;
        return result;
    }

    /**
     * An inner, non-static class, so instances need an enclosing VidStabOld, created as outer.new
     * Vector2(). All arithmetic methods change this vector in place and return nothing.
     */
    public class Vector2 {

        private double x;
        private double y;

        //region Construction and Destruction
        public Vector2() {
            clear();
        }
        //endregion

        //region Methods
        public void clear() {
            x = y = 0;
        }

        /**
         * Sets both components to 1, unlike clear, which sets them to 0.
         */
        public void init() {
            x = y = 1;
        }

        /**
         * Builds a new array on each call, so writing to it does not change the vector.
         */
        double[] getValue() {
            double results[] = new double[2];
            results[0] = this.x;
            results[1] = this.y;
            return results;
        }

        double getX() {
            return this.x;
        }

        double getY() {
            return this.y;
        }

        /**
         * Reads only the first two elements; the array must hold at least two.
         */
        void setValue(double[] results) {
            this.x = results[0];
            this.y = results[1];
        }

        void setValue(Vector2 vector) {
            this.x = vector.x;
            this.y = vector.y;
        }

        public void addVector(Vector2 val) {
            x += val.x;
            y += val.y;
        }

        public void subtractVector(Vector2 vector2) {
            x -= vector2.x;
            y -= vector2.y;
        }

        /**
         * Component-wise, not a dot product: (2, 3) times (4, 5) becomes (8, 15).
         */
        public void multiplyVector(Vector2 vector2) {
            x *= vector2.x;
            y *= vector2.y;
        }

        /**
         * Follows double rules, so a zero component in the divisor gives an infinity or NaN
         * instead of an exception.
         */
        public void divideVector(Vector2 vector2) {
            x /= vector2.x;
            y /= vector2.y;
        }

        public void negate() {
            x = -x;
            y = -y;
        }

        public void add(double val) {
            x += val;
            y += val;
        }

        public void subtract(double val) {
            x -= val;
            y -= val;
        }

        public void divide(double val) {
            x /= val;
            y /= val;
        }

        public void multiply(double val) {
            x *= val;
            y *= val;
        }

        public double length() {
            return Math.sqrt(lengthSquared());
        }

        /**
         * Skips the square root, which is enough when only comparing magnitudes.
         */
        public double lengthSquared() {
            return (x * x) + (y * y);
        }
        //endregion
    }

    /**
     * Same in-place arithmetic as Vector2 with a third component. Matrix3x3.setVector reads its
     * private fields directly, which is allowed inside the same top-level class.
     */
    public class Vector3 {

        private double x;
        private double y;
        private double z;

        //region Construction and Destruction
        public Vector3() {
            clear();
        }
        //endregion

        //region Methods
        public void clear() {
            x = y = z = 0;
        }

        public void init() {
            x = y = z = 1;
        }

        double[] getValue() {
            double results[] = new double[3];
            results[0] = this.x;
            results[1] = this.y;
            results[2] = this.z;
            return results;
        }

        void setValue(double[] results) {
            this.x = results[0];
            this.y = results[1];
            this.z = results[2];
        }

        void setValue(double _x, double _y, double _z) {
            this.x = _x;
            this.y = _y;
            this.z = _z;
        }

        void setValue(Vector3 vector) {
            this.x = vector.x;
            this.y = vector.y;
            this.z = vector.z;
        }

        public void addVector(Vector3 val) {
            x += val.x;
            y += val.y;
            z += val.z;
        }

        public void subtractVector(Vector3 vector3) {
            x -= vector3.x;
            y -= vector3.y;
            z -= vector3.z;
        }

        public void multiplyVector(Vector3 vector3) {
            x *= vector3.x;
            y *= vector3.y;
            z *= vector3.z;
        }

        public void divideVector(Vector3 vector3) {
            x /= vector3.x;
            y /= vector3.y;
            z /= vector3.z;
        }

        public void negate() {
            x = -x;
            y = -y;
            z = -z;
        }

        public void add(double val) {
            x += val;
            y += val;
            z += val;
        }

        public void subtract(double val) {
            x -= val;
            y -= val;
            z -= val;
        }

        public void divide(double val) {
            x /= val;
            y /= val;
            z /= val;
        }

        public void multiply(double val) {
            x *= val;
            y *= val;
            z *= val;
        }

        public double length() {
            return Math.sqrt(lengthSquared());
        }

        public double lengthSquared() {
            return (x * x) + (y * y) + (z * z);
        }
        //endregion
    }

    /**
     * Static, so it can be created without a VidStabOld instance. Entries are stored as
     * MatrixData[row][column], and the translate and rotate layouts act on column vectors (x, y,
     * 1).
     */
    public static class Matrix3x3 {

        private double MatrixData[][];

        //region Construction and Destruction
        public Matrix3x3() {
            MatrixData = new double[3][3];
            clear();
        }
        //endregion

        //region Methods
        public void clear() {
            MatrixData[0][0] = 0;
            MatrixData[0][1] = 0;
            MatrixData[0][2] = 0;

            MatrixData[1][0] = 0;
            MatrixData[1][1] = 0;
            MatrixData[1][2] = 0;

            MatrixData[2][0] = 0;
            MatrixData[2][1] = 0;
            MatrixData[2][2] = 0;
        }

        public void init() {
            MatrixData[0][0] = 1;
            MatrixData[0][1] = 0;
            MatrixData[0][2] = 0;

            MatrixData[1][0] = 0;
            MatrixData[1][1] = 1;
            MatrixData[1][2] = 0;

            MatrixData[2][0] = 0;
            MatrixData[2][1] = 0;
            MatrixData[2][2] = 1;
        }

        /**
         * Overwrites all nine entries, so it replaces any earlier transform instead of composing
         * with it. translateMatrix(5, -3) maps (1, 1, 1) to (6, -2, 1).
         */
        public void translateMatrix(double x, double y) {
            MatrixData[0][0] = 1;
            MatrixData[0][1] = 0;
            MatrixData[0][2] = x;

            MatrixData[1][0] = 0;
            MatrixData[1][1] = 1;
            MatrixData[1][2] = y;

            MatrixData[2][0] = 0;
            MatrixData[2][1] = 0;
            MatrixData[2][2] = 1;
        }

        /**
         * shearx goes to row 0, column 1 and sheary to row 1, column 0.
         */
        public void shearMatrix(double shearx, double sheary) {
            MatrixData[0][0] = 1;
            MatrixData[0][1] = shearx;
            MatrixData[0][2] = 0;

            MatrixData[1][0] = sheary;
            MatrixData[1][1] = 1;
            MatrixData[1][2] = 0;

            MatrixData[2][0] = 0;
            MatrixData[2][1] = 0;
            MatrixData[2][2] = 1;

        }

        /**
         * The angle is in radians, as Math.cos and Math.sin expect. Positive angles turn
         * counterclockwise when y points up. An angle of pi/2 maps (1, 0) to about (0, 1), since
         * cos(pi/2) is about 6e-17 rather than exactly zero.
         */
        public void rotateMatrix(double angle) {
            MatrixData[0][0] = Math.cos(angle);
            MatrixData[0][1] = -Math.sin(angle);
            MatrixData[0][2] = 0;

            MatrixData[1][0] = Math.sin(angle);
            MatrixData[1][1] = Math.cos(angle);
            MatrixData[1][2] = 0;

            MatrixData[2][0] = 0;
            MatrixData[2][1] = 0;
            MatrixData[2][2] = 1;

        }

        /**
         * Returns the internal array itself, so writing to it changes the matrix. multiplayMatrix,
         * addMatrix and subtractMatrix replace the array, after which one obtained earlier no
         * longer tracks the matrix.
         */
        public double[][] getValue() {
            return MatrixData;
        }

        /**
         * Copies values and does not keep rm, which must be at least 3x3.
         */
        public void setValue(double[][] rm) {
            for (int x = 0; x < 3; ++x) {
                for (int y = 0; y < 3; ++y) {
                    MatrixData[x][y] = rm[x][y];
                }
            }
        }

        public void setMatrix(Matrix3x3 rm) {
            for (int x = 0; x < 3; ++x) {
                for (int y = 0; y < 3; ++y) {
                    MatrixData[x][y] = rm.MatrixData[x][y];
                }
            }
        }

        /**
         * Each vector becomes one row: V1 is row 0, V2 row 1, V3 row 2.
         */
        public void setVector(Vector3 V1, Vector3 V2, Vector3 V3) {
            MatrixData[0][0] = V1.x;
            MatrixData[0][1] = V1.y;
            MatrixData[0][2] = V1.z;

            MatrixData[1][0] = V2.x;
            MatrixData[1][1] = V2.y;
            MatrixData[1][2] = V2.z;

            MatrixData[2][0] = V3.x;
            MatrixData[2][1] = V3.y;
            MatrixData[2][2] = V3.z;
        }

        /**
         * Computes this = this × rm. With column vectors, rm acts first, so a translation
         * multiplied by a rotation rotates a point before moving it. Results go into a fresh array
         * so later iterations still read the old entries.
         */
        public void multiplayMatrix(Matrix3x3 rm) {
            double r[][] = new double[3][3];
            for (int x = 0; x < 3; ++x) {
                for (int y = 0; y < 3; ++y) {
                    for (int z = 0; z < 3; ++z) {
                        r[x][y] += MatrixData[x][z] * rm.MatrixData[z][y];
                    }
                }
            }
            MatrixData = r.clone();
        }

        /**
         * Element-wise sum; rm itself is not changed.
         */
        public void addMatrix(Matrix3x3 rm) {
            double r[][] = new double[3][3];
            for (int x = 0; x < 3; ++x) {
                for (int y = 0; y < 3; ++y) {
                    r[x][y] = MatrixData[x][y] + rm.MatrixData[x][y];
                }
            }
            MatrixData = r.clone();
        }

        public void subtractMatrix(Matrix3x3 rm) {
            double r[][] = new double[3][3];
            for (int x = 0; x < 3; ++x) {
                for (int y = 0; y < 3; ++y) {
                    r[x][y] = MatrixData[x][y] - rm.MatrixData[x][y];
                }
            }
            MatrixData = r.clone();
        }

        public void multiply(double val) {
            for (int x = 0; x < 3; ++x) {
                for (int y = 0; y < 3; ++y) {
                    MatrixData[x][y] = MatrixData[x][y] * val;
                }
            }
        }

        /**
         * Dividing by zero yields infinities or NaN by double rules, not an exception.
         */
        public void divide(double val) {
            for (int x = 0; x < 3; ++x) {
                for (int y = 0; y < 3; ++y) {
                    MatrixData[x][y] = MatrixData[x][y] / val;
                }
            }
        }

        /**
         * Returns this object, not a copy, so changes through the result affect the original.
         */
        public Matrix3x3 getMatrix() {
            return this;
        }
        //endregion
    }
}
