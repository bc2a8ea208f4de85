/*
 * Mutable holder for one three-axis sensor sample stored as long values, plus a timestamp in
 * milliseconds since the epoch. Constructors that take no timestamp stamp the sample with the
 * wall-clock time at construction. Setters change fields in place, so every holder of a shared
 * instance sees the change.
 */
package com.norrodor.ck47pro.sensors;

//=============================================================================================
//
//
//     class SensorData
//
//
//=============================================================================================
public class SensorData {

    private final static String TAG = "SensorData";

    private long mX;
    private long mY;
    private long mZ;

    private long mTimestamp;



    //region <Get/Set Data>
    public SensorData() {
        mX = 0;
        mY = 0;
        mZ = 0;
        mTimestamp = System.currentTimeMillis();
    }

    /**
     * Delegates to the four-argument constructor, reading the clock once at creation.
     */
    public SensorData(long x, long y, long z) {
        this(x, y, z, System.currentTimeMillis());
    }

    public SensorData(long x, long y, long z, long ts) {
        mX = x;
        mY = y;
        mZ = z;
        mTimestamp = ts;
    }

    public void setTimestamp(long ts) {
        mTimestamp = ts;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setX(long x) {
        mX = x;
    }

    public long getX() {
        return mX;
    }

    public void setY(long y) {
        mY = y;
    }

    public long getY() {
        return mY;
    }

    public void setZ(long z) {
        mZ = z;
    }

    public long getZ() {
        return mZ;
    }
    //endregion
}
