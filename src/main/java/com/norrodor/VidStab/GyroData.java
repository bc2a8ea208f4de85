/*
 * Mutable holder for one gyroscope sample: pitch, yaw and roll with a timestamp, plus the sensor's
 * minimum and maximum delay and maximum range. The fields are public and also have getters and
 * setters, which read and write the same fields with no checks or conversion.
 */
package com.norrodor.VidStab;

public class GyroData {
    /**
     * Declared in pitch, yaw, roll order, unlike FilterData's pitch, roll, yaw, so match values by
     * name when copying between the two.
     */
    public double mPitch;
    public double mYaw;
    public double mRoll;
    public long mTimeStamp;
    public int mMinDelay;
    public int mMaxDelay;
    public float mMaxRange;

    public double getPitch() {
        return mPitch;
    }

    public void setPitch(double pitch) {
        mPitch = pitch;
    }

    public double getYaw() {
        return mYaw;
    }

    public void setYaw(double yaw) {
        mYaw = yaw;
    }

    public double getRoll() {
        return mRoll;
    }

    public void setRoll(double roll) {
        mRoll = roll;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public int getMinDelay() {
        return mMinDelay;
    }

    public void setMinDelay(int minDelay) {
        mMinDelay = minDelay;
    }

    public int getMaxDelay() {
        return mMaxDelay;
    }

    public void setMaxDelay(int maxDelay) {
        mMaxDelay = maxDelay;
    }

    public float getMaxRange() {
        return mMaxRange;
    }

    public void setMaxRange(float maxRange) {
        mMaxRange = maxRange;
    }
}
