/*
 * Carries one set of seven motion values between callers and VidStab: two scales, two
 * translations, pitch, roll and yaw. VidStab.setFilterData reads them as one frame's input deltas,
 * and applyKFilter returns its corrected deltas in a new instance. copy makes an independent
 * duplicate, log prints all seven at debug level, and the rest are plain accessors.
 */
package com.norrodor.VidStab;

import android.util.Log;

public class FilterData {
    private static final String TAG = "FilterData";
    /**
     * Package-private, so code in the same package can also read and write these directly; the
     * no-argument constructor leaves all seven at zero.
     */
    double mFilterScaleX = 0;
    double mFilterScaleY = 0;
    double mFilterTransX = 0;
    double mFilterTransY = 0;
    double mFilterPitch = 0;
    double mFilterRoll = 0;
    double mFilterYaw = 0;
    /**
     * All fields are primitives, so the copy shares no state with this instance.
     */
    public FilterData copy() {
        return new FilterData(mFilterScaleX, mFilterScaleY, mFilterTransX, mFilterTransY, mFilterPitch, mFilterRoll, mFilterYaw);
    }
    public FilterData() {
        this(0,0,0,0,0,0,0);
    }
    public FilterData(double scalex, double scaley, double transx, double transy, double pitch, double roll, double yaw) {
        mFilterScaleX = scalex;
        mFilterScaleY = scaley;
        mFilterTransX = transx;
        mFilterTransY = transy;
        mFilterPitch = pitch;
        mFilterRoll = roll;
        mFilterYaw = yaw;
    }
    public void log() { log(null); }
    /**
     * A null message falls back to the tag, and each value prints with %f at six decimals, e.g.
     * "FilterData SX[1.000000] SY[1.000000] ...".
     */
    public void log(String msg) {
        if (msg == null) {
            msg = TAG;
        }
        Log.d(TAG, String.format(msg
                        + " SX[%f]"
                        + " SY[%f]"
                        + " TX[%f]"
                        + " TY[%f]"
                        + " P[%f]"
                        + " R[%f]"
                        + " Y[%f]"
                ,
                mFilterScaleX,
                mFilterScaleY,
                mFilterTransX,
                mFilterTransY,
                mFilterPitch,
                mFilterRoll,
                mFilterYaw
        ));
    }
    public void setScaleX(double scaleX) {
        mFilterScaleX = scaleX;
    }
    public void setScaleY(double scaleY) {
        mFilterScaleY = scaleY;
    }
    public void setTransX(double transX) {
        mFilterTransX = transX;
    }
    public void setTransY(double transY) {
        mFilterTransY = transY;
    }
    public void setPitch(double pitch) { mFilterPitch = pitch; }
    public void setRoll(double roll) { mFilterRoll = roll; }
    public void setYaw(double yaw) { mFilterYaw = yaw; }

    public double getScaleX() {
        return mFilterScaleX;
    }
    public double getScaleY() {
        return mFilterScaleY;
    }
    public double getTransX() {
        return mFilterTransX;
    }
    public double getTransY() {
        return mFilterTransY;
    }
    public double getPitch() { return mFilterPitch; }
    public double getRoll() { return mFilterRoll; }
    public double getYaw() { return mFilterYaw; }
}
