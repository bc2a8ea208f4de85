/*
 * Holds per-camera selection state: preview and video size pairs, ISO and exposure value arrays
 * with a selected index into each, camera characteristics, a size, and on/off and lock flags.
 * Every index starts at -1 and is clamped into its array's range, with the corrected value written
 * back. ISO and exposure indexes are clamped both when set and when read; preview and video
 * indexes only when a size is read. Each array must be set before its index is set or clamped, or
 * the null field is dereferenced.
 */
package com.norrodor.ck47pro.video.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

public class CameraSettings {
    private boolean aeLocked = false;
    private boolean afLocked = false;
    private boolean awbLocked = false;
    private boolean torchEnabled = false;

    private SizePair[] previewSizes;
    private SizePair[] videoSizes;
    /**
     * -1 marks no selection yet; the clamping methods turn it into 0.
     */
    private int previewIndex = -1;
    private int isoIndex = -1;
    private int videoIndex = -1;
    private int exposureIndex = -1;
    private int[] exposureValues;
    private int[] isoValues;
    private CameraCharacteristics characteristics;
    private Size size;

    private boolean hdrEnabled = false;
    private boolean noiseReductionEnabled = false;
    private boolean stabilizationEnabled = false;
    private boolean opticalStabilizationEnabled = false;
    private boolean zslEnabled = false;

    /**
     * One size option as a full size and a crop size; the size getters return one field of the
     * selected pair.
     */
    public static class SizePair {
        public Size full;
        public Size crop;
    }

    public void setCharacteristics(CameraCharacteristics characteristics_) {
        characteristics = characteristics_;
    }

    public void setLabel(String label) {
    }

    /**
     * Clamps against isoValues, which must already be set: with 5 values, 9 becomes 4 and -3
     * becomes 0. With an empty array the upper check gives -1 and the lower check then 0, an index
     * getIsoValue cannot read.
     */
    public void setIsoIndex(int isoIndex_) {
        isoIndex = isoIndex_;
        if (isoIndex > isoValues.length - 1) {
            isoIndex = isoValues.length - 1;
        }
        if (isoIndex < 0) {
            isoIndex = 0;
        }
    }

    /**
     * Same clamping as setIsoIndex, against exposureValues.
     */
    public void setExposureIndex(int exposureIndex_) {
        exposureIndex = exposureIndex_;
        if (exposureIndex > exposureValues.length - 1) {
            exposureIndex = exposureValues.length - 1;
        }
        if (exposureIndex < 0) {
            exposureIndex = 0;
        }
    }

    /**
     * Stored as given; getPreviewIndex returns it unclamped until getPreviewCrop or getPreviewFull
     * has run.
     */
    public void setPreviewIndex(int previewIndex_) {
        previewIndex = previewIndex_;
    }

    /**
     * Stored as given; getVideoIndex returns it unclamped until getVideoCrop or getVideoFull has
     * run.
     */
    public void setVideoIndex(int videoIndex_) {
        videoIndex = videoIndex_;
    }

    /**
     * Replacing the array does not re-clamp exposureIndex; the next getExposureIndex does.
     */
    public void setExposureValues(int[] exposureValues_) {
        exposureValues = exposureValues_;
    }

    public void setIsoValues(int[] isoValues_) {
        isoValues = isoValues_;
    }

    public void setFlashOverride(boolean flashOverride) {
    }

    public void setHdrEnabled(boolean enabled) {
        hdrEnabled = enabled;
    }

    public void setNoiseMode(boolean noiseMode) {
    }

    public void setLensShading(boolean lensShading) {
    }

    public void setEdgeEnhancement(boolean edgeEnhancement) {
    }

    public void setOpticalStabilizationEnabled(boolean enabled) {
        opticalStabilizationEnabled = enabled;
    }

    public void setTonemapEnabled(boolean enabled) {
    }

    public void setNoiseReductionEnabled(boolean enabled) {
        noiseReductionEnabled = enabled;
    }

    public void setSceneMode(boolean sceneMode) {
    }

    public void setTorchEnabled(boolean enabled) {
        torchEnabled = enabled;
    }

    public void setZslEnabled(boolean enabled) {
        zslEnabled = enabled;
    }

    public void setColorCorrection(boolean colorCorrection) {
    }

    public void setDistortionCorrection(boolean distortionCorrection) {
    }

    public void setVideoStabilizer(boolean videoStabilizer) {
    }

    public void setPrivacyMask(boolean privacyMask) {
    }

    public void setStabilizationEnabled(boolean enabled) {
        stabilizationEnabled = enabled;
    }

    public void setAfLocked(boolean afLocked_) {
        afLocked = afLocked_;
    }

    public void setAwbLocked(boolean awbLocked_) {
        awbLocked = awbLocked_;
    }

    public Size getSize() {
        return size;
    }

    public void setAeLocked(boolean aeLocked_) {
        aeLocked = aeLocked_;
    }

    /**
     * Clamps previewIndex into previewSizes and stores it: with 3 pairs, 7 becomes 2 and the
     * initial -1 becomes 0.
     */
    public Size getPreviewCrop() {
        if (previewIndex > previewSizes.length - 1) {
            previewIndex = previewSizes.length - 1;
        }
        if (previewIndex < 0) {
            previewIndex = 0;
        }
        return previewSizes[previewIndex].crop;
    }

    public void setPreviewSizes(SizePair[] previewSizes_) {
        previewSizes = previewSizes_;
    }

    /**
     * Same clamping as getPreviewCrop, against videoSizes.
     */
    public Size getVideoCrop() {
        if (videoIndex > videoSizes.length - 1) {
            videoIndex = videoSizes.length - 1;
        }
        if (videoIndex < 0) {
            videoIndex = 0;
        }
        return videoSizes[videoIndex].crop;
    }

    public void setVideoSizes(SizePair[] videoSizes_) {
        videoSizes = videoSizes_;
    }

    public CameraCharacteristics getCharacteristics() {
        return characteristics;
    }

    /**
     * Reclamping here covers an array replaced by setIsoValues after the index was set.
     */
    public int getIsoIndex() {
        if (isoIndex > isoValues.length - 1) {
            isoIndex = isoValues.length - 1;
        }
        if (isoIndex < 0) {
            isoIndex = 0;
        }
        return isoIndex;
    }

    public int getExposureIndex() {
        if (exposureIndex > exposureValues.length - 1) {
            exposureIndex = exposureValues.length - 1;
        }
        if (exposureIndex < 0) {
            exposureIndex = 0;
        }
        return exposureIndex;
    }

    public int getPreviewIndex() {
        return previewIndex;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    /**
     * index is not clamped here; pass a value taken from getIsoIndex.
     */
    public int getIsoValue(int index) {
        return isoValues[index];
    }

    /**
     * No bounds check, as with getIsoValue; pass a value from getExposureIndex.
     */
    public int getExposureValue(int index) {
        return exposureValues[index];
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it change these values.
     */
    public int[] getExposureValues() {
        return exposureValues;
    }

    public int[] getIsoValues() {
        return isoValues;
    }

    public boolean isHdrEnabled() {
        return hdrEnabled;
    }

    public boolean isOpticalStabilizationEnabled() {
        return opticalStabilizationEnabled;
    }

    public boolean isNoiseReductionEnabled() {
        return noiseReductionEnabled;
    }

    public boolean isTorchEnabled() {
        return torchEnabled;
    }

    public boolean isZslEnabled() {
        return zslEnabled;
    }

    public boolean isStabilizationEnabled() {
        return stabilizationEnabled;
    }

    public boolean isAfLocked() {
        return afLocked;
    }

    public boolean isAwbLocked() {
        return awbLocked;
    }

    public boolean isAeLocked() {
        return aeLocked;
    }

    /**
     * Same clamping as getPreviewCrop, returning the full size of the same pair.
     */
    public Size getPreviewFull() {
        if (previewIndex > previewSizes.length - 1) {
            previewIndex = previewSizes.length - 1;
        }
        if (previewIndex < 0) {
            previewIndex = 0;
        }
        return previewSizes[previewIndex].full;
    }

    /**
     * Same clamping as getVideoCrop, returning the full size of the same pair.
     */
    public Size getVideoFull() {
        if (videoIndex > videoSizes.length - 1) {
            videoIndex = videoSizes.length - 1;
        }
        if (videoIndex < 0) {
            videoIndex = 0;
        }
        return videoSizes[videoIndex].full;
    }

    public SizePair[] getPreviewSizes() {
        return previewSizes;
    }

    public SizePair[] getVideoSizes() {
        return videoSizes;
    }

    public void setSize(Size size) {
        this.size = size;
    }
}
