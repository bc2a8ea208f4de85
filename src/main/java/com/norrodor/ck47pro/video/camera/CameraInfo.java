/*
 * Holds one camera's description: its id, sensor size, type flags, feature flags, and two separate
 * pairs of resolution and frame-rate lists, one normal and one high-speed, each with a selected
 * index. The selected indices live in fields; the resolution and fps getters clamp them in place
 * to the bounds of the current array and store the clamped value. The lists must therefore be set
 * before those getters or the fps setters run, because they read the array lengths. The normal and
 * high-speed selections never affect each other.
 */
package com.norrodor.ck47pro.video.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

public class CameraInfo {
    private static final String TAG = CameraInfo.class.getSimpleName();

    /**
     * One selectable entry: a capture size plus its aspect size. getResolution and getAspect read
     * both from the same entry, so they always agree.
     */
    public static class CameraResolution {
        public Size resolution;
        public Size aspect;
    }

    private String mCameraId = "";
    private Size mActiveSensorSize;
    private boolean mIsFrontCamera = false;
    private boolean mIsExtCamera = false;
    private boolean mIsBackCamera = false;
    private boolean mHasHighSpeed = false;
    private boolean mIsLogicalDevice = false;
    private boolean mDisabled = false;
    /**
     * Indexed by mCurrentResolution; mFpsRange holds the frame rates indexed by mCurrentFps.
     */
    private CameraResolution[] mResolutionList;
    private int [] mFpsRange;
    /**
     * High-speed counterparts of the two lists above, indexed by mCurrentResolutionHS and
     * mCurrentFpsHS.
     */
    private CameraResolution[] mResolutionListHS;
    private int [] mFpsHSRange;
    /**
     * -1 means nothing has been chosen yet; the clamping getters turn it into 0 on first read, so
     * the first list entry is the default.
     */
    private int mCurrentResolution = -1;
    private int mCurrentFps = -1;
    private int mCurrentResolutionHS = -1;
    private int mCurrentFpsHS = -1;
    private CameraCharacteristics mCameraCharacteristics;

    /**
     * Feature flags start false and change only through their setters; this class only stores
     * them.
     */
    private boolean mHasAWB = false;
    private boolean mHasFocus = false;
    private boolean mHasZoom = false;
    private boolean mHasExposure = false;
    private boolean mHasISO = false;
    private boolean mHasNoiseReduction = false;
    private boolean mHasEdgeMode = false;
    private boolean mHasAELock = false;
    private boolean mHasAWBLock = false;
    private boolean mHasVideoProfile = false;
    private boolean mHasMetering = false;
    private boolean mHasFocusArea = false;
    private boolean mHasFlash = false;
    private boolean mHasEIS = false;
    private boolean mHasOIS = false;

    public String getCameraId() {
        return mCameraId;
    }

    public void setCameraId(String mCameraId) {
        this.mCameraId = mCameraId;
    }

    public Size getActiveSensorSize() {
        return mActiveSensorSize;
    }

    public void setActiveSensorSize(Size mActiveSensorSize) {this.mActiveSensorSize = mActiveSensorSize;}

    /**
     * Returns the raw stored index, which may still be -1 or past the end until getResolution or
     * getAspect clamps it.
     */
    public int getCurrentResolution() {
        return mCurrentResolution;
    }

    /**
     * Stored unchecked; the bounds are applied later by getResolution and getAspect.
     */
    public void setCurrentResolution(int mCurrentResolution) {
        this.mCurrentResolution = mCurrentResolution;
    }

    /**
     * Clamps to [0, length-1] and keeps the result; with 3 rates and a stored 5 it becomes 2, and
     * -1 becomes 0. Requires mFpsRange to be set.
     */
    public int getCurrentFps() {
        if (mCurrentFps > mFpsRange.length - 1) mCurrentFps = mFpsRange.length - 1;
        if (mCurrentFps < 0) mCurrentFps = 0;
        return mCurrentFps;
    }

    /**
     * Clamps at once instead of on read; a value of 7 with 4 rates is stored as 3, and -2 is
     * stored as 0. The upper check runs first, so a negative value is only fixed by the second
     * check.
     */
    public void setCurrentFps(int mCurrentFps) {
        this.mCurrentFps = mCurrentFps;
        if (mCurrentFps > mFpsRange.length - 1) this.mCurrentFps = mFpsRange.length - 1;
        if (this.mCurrentFps < 0) this.mCurrentFps = 0;
    }

    /**
     * Raw high-speed index, clamped only by getResolutionHS or getAspectHS.
     */
    public int getCurrentResolutionHS() {
        return mCurrentResolutionHS;
    }

    public void setCurrentResolutionHS(int mCurrentResolutionHS) {
        this.mCurrentResolutionHS = mCurrentResolutionHS;
    }

    /**
     * Same clamping as getCurrentFps, but against mFpsHSRange.
     */
    public int getCurrentFpsHS() {
        if (mCurrentFpsHS > mFpsHSRange.length - 1) mCurrentFpsHS = mFpsHSRange.length - 1;
        if (mCurrentFpsHS < 0) mCurrentFpsHS = 0;
        return mCurrentFpsHS;
    }

    /**
     * Same clamping as setCurrentFps, using mFpsHSRange, which must already be set.
     */
    public void setCurrentFpsHS(int mCurrentFpsHS) {
        this.mCurrentFpsHS = mCurrentFpsHS;
        if (mCurrentFpsHS > mFpsHSRange.length-1) this.mCurrentFpsHS = mFpsHSRange.length - 1;
        if (this.mCurrentFpsHS < 0) this.mCurrentFpsHS = 0;
    }

    public boolean getIsLogicalDevice() {
        return mIsLogicalDevice;
    }

    public void setIsLogicalDevice(boolean mIsLogicalDevice) {
        this.mIsLogicalDevice = mIsLogicalDevice;
    }

    public boolean getIsExtCamera() {
        return mIsExtCamera;
    }

    public void setIsExtCamera(boolean mIsExtCamera) {
        this.mIsExtCamera = mIsExtCamera;
    }

    public boolean getIsFrontCamera() {
        return mIsFrontCamera;
    }

    public void setIsFrontCamera(boolean mIsFrontCamera) {
        this.mIsFrontCamera = mIsFrontCamera;
    }

    public boolean getIsBackCamera() {
        return mIsBackCamera;
    }

    public void setIsBackCamera(boolean mIsBackCamera) {
        this.mIsBackCamera = mIsBackCamera;
    }

    public boolean getHasHighSpeed() {
        return mHasHighSpeed;
    }

    public void setHasHighSpeed(boolean mHasHighSpeed) {
        this.mHasHighSpeed = mHasHighSpeed;
    }

    public boolean getDisabled() {
        return mDisabled;
    }

    public void setDisabled(boolean mDisabled) {
        this.mDisabled = mDisabled;
    }

    public CameraResolution[] getResolutionList() {
        return mResolutionList;
    }

    public void setResolutionList(CameraResolution[] mResolutionList) {
        this.mResolutionList = mResolutionList;
    }

    public int[] getFpsList() {
        return mFpsRange;
    }

    /**
     * Replacing the list does not re-clamp mCurrentFps. Call setCurrentFps or getCurrentFps before
     * getCurrentFpsRate so that the index fits the new length.
     */
    public void setFpsList(int[] mFpsRange) {
        this.mFpsRange = mFpsRange;
    }

    public CameraResolution[] getResolutionListHS() {
        return mResolutionListHS;
    }

    public void setResolutionListHS(CameraResolution[] mResolutionListHS) {
        this.mResolutionListHS = mResolutionListHS;
    }

    public int[] getFpsHSList() {
        return mFpsHSRange;
    }

    public void setFpsHSList(int [] mFpsHSRange) {this.mFpsHSRange = mFpsHSRange;}

    public CameraCharacteristics getCameraCharacteristics() {return mCameraCharacteristics;}

    /**
     * Kept so that later code can query the camera's characteristics without looking them up
     * again.
     */
    public void setCameraCharacteristics(CameraCharacteristics mCameraCharacteristics) {this.mCameraCharacteristics = mCameraCharacteristics;}

    /**
     * Clamps mCurrentResolution and writes it back, so a getter changes state; with 2 entries and
     * a stored 4 the index becomes 1 and entry 1's size is returned.
     */
    public Size getResolution() {
        if (mCurrentResolution > mResolutionList.length - 1) mCurrentResolution = mResolutionList.length - 1;
        if (mCurrentResolution < 0) mCurrentResolution = 0;
        return mResolutionList[mCurrentResolution].resolution;
    }

    /**
     * Applies the same clamp as getResolution, so both getters settle on the same entry.
     */
    public Size getAspect() {
        if (mCurrentResolution > mResolutionList.length - 1) mCurrentResolution = mResolutionList.length - 1;
        if (mCurrentResolution < 0) mCurrentResolution = 0;
        return mResolutionList[mCurrentResolution].aspect;
    }

    /**
     * Indexes without clamping. mCurrentFps must already be in range, for example after
     * setCurrentFps or getCurrentFps; the initial -1 would not be.
     */
    public int getCurrentFpsRate() {
        return mFpsRange[mCurrentFps];
    }

    /**
     * Like getCurrentFpsRate, it uses mCurrentFpsHS directly, so the index must have been clamped
     * first.
     */
    public int getCurrentHSFpsRate() {
        return mFpsHSRange[mCurrentFpsHS];
    }

    /**
     * Returns the rate at any position in the normal list; the caller must keep nr within bounds.
     */
    public int getFps(int nr) {
        return mFpsRange[nr];
    }

    /**
     * High-speed twin of getResolution: clamps mCurrentResolutionHS to mResolutionListHS and
     * stores the result.
     */
    public Size getResolutionHS() {
        if (mCurrentResolutionHS > mResolutionListHS.length - 1) mCurrentResolutionHS = mResolutionListHS.length - 1;
        if (mCurrentResolutionHS < 0) mCurrentResolutionHS = 0;
        return mResolutionListHS[mCurrentResolutionHS].resolution;
    }

    /**
     * Shares getResolutionHS's clamp, so the aspect comes from the same high-speed entry.
     */
    public Size getAspectHS() {
        if (mCurrentResolutionHS > mResolutionListHS.length - 1) mCurrentResolutionHS = mResolutionListHS.length - 1;
        if (mCurrentResolutionHS < 0) mCurrentResolutionHS = 0;
        return mResolutionListHS[mCurrentResolutionHS].aspect;
    }

    /**
     * Unchecked lookup in the high-speed rate list; nr must be a valid position.
     */
    public int getFpsHS(int nr) {
        return mFpsHSRange[nr];
    }

    public boolean getHasAWB() {
        return mHasAWB;
    }

    public void setHasAWB(boolean hasAWB) {
        this.mHasAWB = hasAWB;
    }

    public boolean getHasFocus() {
        return mHasFocus;
    }

    public void setHasFocus(boolean mHasFocus) {
        this.mHasFocus = mHasFocus;
    }

    public boolean getHasZoom() {
        return mHasZoom;
    }

    public void setHasZoom(boolean mHasZoom) {
        this.mHasZoom = mHasZoom;
    }

    public boolean getHasExposure() {
        return mHasExposure;
    }

    public void setHasExposure(boolean mHasExposure) {
        this.mHasExposure = mHasExposure;
    }

    public boolean getHasISO() {
        return mHasISO;
    }

    public void setHasISO(boolean mHasISO) {
        this.mHasISO = mHasISO;
    }

    public boolean getHasEdgeMode() {
        return mHasEdgeMode;
    }

    public void setHasEdgeMode(boolean mHasEdgeMode) {
        this.mHasEdgeMode = mHasEdgeMode;
    }

    public boolean getHasEIS() {
        return mHasEIS;
    }

    public void setHasEIS(boolean mHasEIS) {
        this.mHasEIS = mHasEIS;
    }

    public boolean getHasOIS() {
        return mHasOIS;
    }

    public void setHasOIS(boolean mHasOIS) {
        this.mHasOIS = mHasOIS;
    }

    public boolean getHasFlash() {
        return mHasFlash;
    }

    public void setHasFlash(boolean mHasFlash) {
        this.mHasFlash = mHasFlash;
    }

    public boolean getHasMetering() {
        return mHasMetering;
    }

    public void setHasMetering(boolean mHasMetering) {
        this.mHasMetering = mHasMetering;
    }

    public boolean getHasAELock() {
        return mHasAELock;
    }

    public void setHasAELock(boolean mHasAELock) {
        this.mHasAELock = mHasAELock;
    }

    public boolean getHasAWBLock() {
        return mHasAWBLock;
    }

    public void setHasAWBLock(boolean mHasAWBLock) {
        this.mHasAWBLock = mHasAWBLock;
    }

    public boolean getHasNoiseReduction() {
        return mHasNoiseReduction;
    }

    public void setHasNoiseReduction(boolean mHasNoiseReduction) {
        this.mHasNoiseReduction = mHasNoiseReduction;
    }

    public boolean getHasFocusArea() {
        return mHasFocusArea;
    }

    public void setHasFocusArea(boolean mHasFocusArea) {
        this.mHasFocusArea = mHasFocusArea;
    }

    public boolean getHasVideoProfile() {
        return mHasVideoProfile;
    }

    public void setHasVideoProfile(boolean mHasVideoProfile) {
        this.mHasVideoProfile = mHasVideoProfile;
    }
}
