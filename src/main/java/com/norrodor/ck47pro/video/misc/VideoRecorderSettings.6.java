package com.norrodor.ck47pro.video.misc;

import android.net.Uri;

import net.grandcentrix.tray.TrayPreferences;

/**
 * Recorder settings stored in tray preferences: getters and setters for camera, audio, colour,
 * focus, exposure, storage and miscellaneous options.
 */
public class VideoRecorderSettings extends TrayPreferences {
    private int mSettingsAspectDisplay;
    private float mSettingsLevelOffset;
    /**
     * Chooses which mSettingsResolutionN and mSettingsFPSN pair the two slot getters read. Only 0
     * to 19 map to a slot.
     */
    private int mSettingsResolutionCameraId;
    private float mSettingsBlurRadius;
    private float mSettingsZoom;
    private float mSettingsTintedGreen;
    private float mSettingsTintedBlue;
    private float mSettingsTintedRed;
    private float mSettingsGammaBlue;
    private float mSettingsGammaGreen;
    private float mSettingsGammaRed;
    /**
     * Slot N here pairs with mSettingsFPSN under the same camera id. Adding a slot means adding
     * both fields, adding a case to both getters, and raising the limit of 19 in both checks.
     */
    private int mSettingsResolution0;
    private int mSettingsResolution1;
    private int mSettingsResolution2;
    private int mSettingsResolution3;
    private int mSettingsResolution4;
    private int mSettingsResolution5;
    private int mSettingsResolution6;
    private int mSettingsResolution7;
    private int mSettingsResolution8;
    private int mSettingsResolution9;
    private int mSettingsResolution10;
    private int mSettingsResolution11;
    private int mSettingsResolution12;
    private int mSettingsResolution13;
    private int mSettingsResolution14;
    private int mSettingsResolution15;
    private int mSettingsResolution16;
    private int mSettingsResolution17;
    private int mSettingsResolution18;
    private int mSettingsResolution19;
    /**
     * Frame rate per slot, indexed by the same camera id as the mSettingsResolutionN fields. A
     * slot's resolution and frame rate are always read together through that one id.
     */
    private int mSettingsFPS0;
    private int mSettingsFPS1;
    private int mSettingsFPS2;
    private int mSettingsFPS3;
    private int mSettingsFPS4;
    private int mSettingsFPS5;
    private int mSettingsFPS6;
    private int mSettingsFPS7;
    private int mSettingsFPS8;
    private int mSettingsFPS9;
    private int mSettingsFPS10;
    private int mSettingsFPS11;
    private int mSettingsFPS12;
    private int mSettingsFPS13;
    private int mSettingsFPS14;
    private int mSettingsFPS15;
    private int mSettingsFPS16;
    private int mSettingsFPS17;
    private int mSettingsFPS18;
    private int mSettingsFPS19;
    private boolean mSettingsZoomAscending;
    private float mSettingsFocus;
    private int mSettingsExposure;
    private int mSettingsISO;
    private int mSettingsCustomWB;
    /**
     * Drive amounts are floats, while the matching current values for exposure, ISO, white balance
     * and tint are ints. Values move between the two types.
     */
    private float mSettingsZoomDrive;
    private int mSettingsCustomTint;
    private int mSettingsDisplayBrightness;
    private float mSettingsCustomWBDrive;
    private int mSettingsFlatProfileIntensity;
    private float mSettingsCustomTintDrive;
    private boolean mSettingsFocusAscending;
    private float mSettingsFocusDrive;
    private boolean mSettingsCustomTintAscending;
    private String mSettingsSaveLocation;
    private String mSettingsMediaStoreSavePath;
    private boolean mSettingsUseHardwareKeys;
    private int mSettingsFlatProfileType;
    private int mRenderingIntent;
    private boolean mSettingsTimerRecordLedLight;
    /**
     * Lower bound returned by every drive-range start getter, not only the white balance one.
     * Changing it moves the start of the focus, zoom, exposure, ISO, white balance and tint ranges
     * together.
     */
    private float mSettingsCustomWBBottom;
    private int mSettingsHistogramMode;
    private boolean mSettingsExposureAscending;
    private float mSettingsISODrive;
    private int mSettingsNoiseReduction;
    private int mSettingsMediaStoreStorageDevice;
    private int mSettingsLevel;
    private boolean mSettingsUseChromaAberration;
    /**
     * The Uri and its scheme, authority and encoded path are four separate fields. Nothing in this
     * class keeps them in step.
     */
    private Uri mTreeUri;
    private int mSettingsTuneSlidersR;
    private int mSettingsDialSensitivity;
    private boolean mSettingsUseHardwareFilters;
    private int mSettingsAudioSource;
    private boolean mSettingsDriveApplyAll;
    private boolean mSettingsISOAscending;
    private int mSettingAudioSampleRate;
    private int mSettingsStabilization;
    private boolean mSettingsTouchFocus;
    private int mSettingsVideoProfile;
    private boolean mSettingsEnableDriveMode;
    /**
     * Upper bound returned by every drive-range end getter. Changing it moves the end of all six
     * ranges at once.
     */
    private float mSettingsCustomWBTop;
    private int mSettingsUseCustomLocale;
    private boolean mSettingsUse4GBFilesize;
    private int mSettingsFocusPeakColor;
    private String mTreeUriScheme;
    private int mSettingsRecRotation;
    private String mTreeUriEncodedPath;
    private int mSettingsAudioBitRate;
    private int mSettingsEdgeMode;
    private String mSettingsTonemap1Filename;
    private String mSettingsTonemap2Filename;
    private int mSettingsTimerRecord;
    private boolean mSettingsCustomWBAscending;
    private String mSettingsTonemap3Filename;
    private String mTreeUriAuthority;
    private int mSettingsLock;
    private float mSettingsExposureDrive;
    private int mSettingAudioChannels;
    private String mSettingsTonemap5Path;
    private int mSettingsGridDisplay;
    private String mSettingsTonemap1Path;
    private int mSettingsVideoBitRate;
    private int mSettingsVideoElements;
    private String mSettingsTonemap4Filename;
    private String mSettingsTonemap3Path;
    private String mSettingsTonemap5Filename;
    private float mSettingsGridWidth;
    private int mSettingsME;
    private String mSettingsTonemap6Filename;
    private int mSettingsTuneSlidersL;
    private String mSettingsTonemap4Path;
    private boolean mSettingsGammaLock;
    private String mSettingsTonemap2Path;
    private String mSettingsTonemap6Path;

    /**
     * Frame rate for the slot picked by mSettingsResolutionCameraId, read from the twenty per-slot
     * fields. For example, id 3 returns mSettingsFPS3, id 20 returns -1, and id -2 returns
     * mSettingsFPS0.
     */
    public int getSettingsFPS() {

        // Slots run from 0 to 19, so any id above 19 returns -1 instead of a frame rate. Callers
        // must treat -1 as "no slot". Negative ids pass this check and reach the switch.
        if(mSettingsResolutionCameraId > 19) {
            return -1;
        }

        switch (mSettingsResolutionCameraId) {
            case 0:
            // The default label shares the case-0 branch, so a negative id returns the frame rate
            // stored for slot 0 rather than -1.
            default:
                return mSettingsFPS0;
            case 1:
                return mSettingsFPS1;
            case 2:
                return mSettingsFPS2;
            case 3:
                return mSettingsFPS3;
            case 4:
                return mSettingsFPS4;
            case 5:
                return mSettingsFPS5;
            case 6:
                return mSettingsFPS6;
            case 7:
                return mSettingsFPS7;
            case 8:
                return mSettingsFPS8;
            case 9:
                return mSettingsFPS9;
            case 10:
                return mSettingsFPS10;
            case 11:
                return mSettingsFPS11;
            case 12:
                return mSettingsFPS12;
            case 13:
                return mSettingsFPS13;
            case 14:
                return mSettingsFPS14;
            case 15:
                return mSettingsFPS15;
            case 16:
                return mSettingsFPS16;
            case 17:
                return mSettingsFPS17;
            case 18:
                return mSettingsFPS18;
            case 19:
                return mSettingsFPS19;
        }
    }

    public int getSettingsVideoBitRate() {
        return mSettingsVideoBitRate;
    }

    public int getSettingsFlatProfileType() {
        return mSettingsFlatProfileType;
    }

    public int getSettingsFlatProfileIntensity() {
        return mSettingsFlatProfileIntensity;
    }

    public int getSettingsAudioSource() {
        return mSettingsAudioSource;
    }

    public int getSettingsAudioBitRate() {
        return mSettingsAudioBitRate;
    }

    public int getSettingAudioSampleRate() {
        return mSettingAudioSampleRate;
    }

    public int getSettingAudioChannels() {
        return mSettingAudioChannels;
    }

    public int getSettingsStabilization() {
        return mSettingsStabilization;
    }

    public int getSettingsDisplayBrightness() {
        return mSettingsDisplayBrightness;
    }

    public int getSettingsNoiseReduction() {
        return mSettingsNoiseReduction;
    }

    public int getSettingsVideoProfile() {
        return mSettingsVideoProfile;
    }

    public int getSettingsEdgeMode() {
        return mSettingsEdgeMode;
    }

    // All drive ranges share the custom white balance bottom/top bounds.
    public float getSettingsFocusStart() {
        // Focus, zoom, exposure, ISO, white balance and tint all get the same start value. Giving
        // one axis its own range means adding a field for it and pointing its getter there.
        return mSettingsCustomWBBottom;
    }

    public float getSettingsFocusEnd() {
        // End value shared by all six drive axes. A range is empty when this equals
        // mSettingsCustomWBBottom.
        return mSettingsCustomWBTop;
    }

    public float getSettingsZoomStart() {
        return mSettingsCustomWBBottom;
    }

    public float getSettingsZoomEnd() {
        return mSettingsCustomWBTop;
    }

    public float getSettingsExposureStart() {
        return mSettingsCustomWBBottom;
    }

    public float getSettingsExposureEnd() {
        return mSettingsCustomWBTop;
    }

    public float getSettingsISOStart() {
        return mSettingsCustomWBBottom;
    }

    public float getSettingsISOEnd() {
        return mSettingsCustomWBTop;
    }

    public float getSettingsCustomWBStart() {
        return mSettingsCustomWBBottom;
    }

    public float getSettingsCustomWBEnd() {
        return mSettingsCustomWBTop;
    }

    public float getSettingsCustomTintStart() {
        return mSettingsCustomWBBottom;
    }

    public float getSettingsCustomTintEnd() {
        return mSettingsCustomWBTop;
    }

    public int getSettingsCustomWB() {
        return mSettingsCustomWB;
    }

    public float getSettingsCustomWBDrive() {
        return mSettingsCustomWBDrive;
    }

    public int getSettingsCustomTint() {
        return mSettingsCustomTint;
    }

    public float getSettingsCustomTintDrive() {
        return mSettingsCustomTintDrive;
    }

    public boolean getSettingsExpsoureAscending() {
        return mSettingsExposureAscending;
    }

    public boolean getSettingsISOAscending() {
        return mSettingsISOAscending;
    }

    public boolean getSettingsFocusAscending() {
        return mSettingsFocusAscending;
    }

    public boolean getSettingsZoomAscending() {
        return mSettingsZoomAscending;
    }

    public boolean getSettingsDriveApplyAll() {
        return mSettingsDriveApplyAll;
    }

    public boolean getSettingsGammaLock() {
        return mSettingsGammaLock;
    }

    public boolean getSettingsCustomWBAscending() {
        return mSettingsCustomWBAscending;
    }

    public boolean getSettingsCustomTintAscending() {
        return mSettingsCustomTintAscending;
    }

    public int getSettingsLock() {
        return mSettingsLock;
    }

    public int getSettingsGridDisplay() {
        return mSettingsGridDisplay;
    }
    
    public int getSettingsAspectDisplay() {
        return mSettingsAspectDisplay;
    }

    public int getSettingsLevel() {
        return mSettingsLevel;
    }

    public int getSettingsME() {
        return mSettingsME;
    }

    public int getSettingsRecRotation() {
        return mSettingsRecRotation;
    }

    public int getSettingsTuneSlidersR() {
        return mSettingsTuneSlidersR;
    }

    public int getSettingsTuneSlidersL() {
        return mSettingsTuneSlidersL;
    }

    public float getSettingsLevelOffset() {
        return mSettingsLevelOffset;
    }

    public float getSettingsGridWidth() {
        return mSettingsGridWidth;
    }

    public int getSettingsISO() {
        return mSettingsISO;
    }

    public int getSettingsExposure() {
        return mSettingsExposure;
    }

    public float getSettingsZoom() {
        return mSettingsZoom;
    }

    public float getSettingsFocus() {
        return mSettingsFocus;
    }

    public float getSettingsExposureDrive() {
        return mSettingsExposureDrive;
    }

    public float getSettingsISODrive() {
        return mSettingsISODrive;
    }

    public float getSettingsFocusDrive() {
        return mSettingsFocusDrive;
    }

    public float getSettingsZoomDrive() {
        return mSettingsZoomDrive;
    }

    public int getSettingsDialSensitivity() { return mSettingsDialSensitivity; }

    /**
     * Resolution for the slot picked by mSettingsResolutionCameraId, with the same bounds as
     * getSettingsFPS. For example, id 7 returns mSettingsResolution7, id 25 returns -1, and id -1
     * returns mSettingsResolution0.
     */
    public int getSettingsResolution() {

        // Ids above 19 have no slot and return -1. Negative ids are not caught here.
        if(mSettingsResolutionCameraId > 19) {
            return -1;
        }

        switch (mSettingsResolutionCameraId) {
            case 0:
            // A negative id lands here with case 0 and returns slot 0's resolution, so it never
            // yields -1.
            default:
               return mSettingsResolution0;
            case 1:
                return mSettingsResolution1;
            case 2:
                return mSettingsResolution2;
            case 3:
                return mSettingsResolution3;
            case 4:
                return mSettingsResolution4;
            case 5:
                return mSettingsResolution5;
            case 6:
                return mSettingsResolution6;
            case 7:
                return mSettingsResolution7;
            case 8:
                return mSettingsResolution8;
            case 9:
                return mSettingsResolution9;
            case 10:
                return mSettingsResolution10;
            case 11:
                return mSettingsResolution11;
            case 12:
                return mSettingsResolution12;
            case 13:
                return mSettingsResolution13;
            case 14:
                return mSettingsResolution14;
            case 15:
                return mSettingsResolution15;
            case 16:
                return mSettingsResolution16;
            case 17:
                return mSettingsResolution17;
            case 18:
                return mSettingsResolution18;
            case 19:
                return mSettingsResolution19;
        }
    }

    /**
     * Returns the raw id with no range check. It can hold a value outside 0 to 19 even when
     * getSettingsResolution and getSettingsFPS have returned -1 or fallen back to slot 0.
     */
    public int getSettingsResolutionCurrentCameraId() {
        return mSettingsResolutionCameraId;
    }

    public boolean getSettingsEnableDriveMode() {
        return mSettingsEnableDriveMode;
    }

    /**
     * This stores only the Uri. mTreeUriScheme, mTreeUriAuthority and mTreeUriEncodedPath keep
     * their old values until their own setters are called.
     */
    public void setTreeUri(Uri treeUri) {
        mTreeUri = treeUri;
    }

    public void setTreeUriScheme(String treeUriScheme) {
        mTreeUriScheme = treeUriScheme;
    }

    public void setTreeUriAuthority(String treeUriAuthority) {
        mTreeUriAuthority = treeUriAuthority;
    }

    public void setTreeUriEncodedPath(String treeUriEncodedPath) {
        mTreeUriEncodedPath = treeUriEncodedPath;
    }

    public void setSettingsSaveLocation(String settingsSaveLocation) {
        mSettingsSaveLocation = settingsSaveLocation;
    }

    /**
     * The filename and path of each tone map are separate fields with separate setters. Setting
     * one leaves the other unchanged, so callers update both to keep a pair consistent.
     */
    public void setSettingsTonemap1Filename(String settingsTonemap1Filename) {
        mSettingsTonemap1Filename = settingsTonemap1Filename;
    }

    public void setSettingsTonemap1Path(String settingsTonemap1Path) {
        mSettingsTonemap1Path = settingsTonemap1Path;
    }

    public void setSettingsTonemap2Filename(String settingsTonemap2Filename) {
        mSettingsTonemap2Filename = settingsTonemap2Filename;
    }

    public void setSettingsTonemap2Path(String settingsTonemap2Path) {
        mSettingsTonemap2Path = settingsTonemap2Path;
    }

    public void setSettingsTonemap3Filename(String settingsTonemap3Filename) {
        mSettingsTonemap3Filename = settingsTonemap3Filename;
    }

    public void setSettingsTonemap3Path(String settingsTonemap3Path) {
        mSettingsTonemap3Path = settingsTonemap3Path;
    }

    public void setSettingsTonemap4Filename(String settingsTonemap4Filename) {
        mSettingsTonemap4Filename = settingsTonemap4Filename;
    }

    public void setSettingsTonemap4Path(String settingsTonemap4Path) {
        mSettingsTonemap4Path = settingsTonemap4Path;
    }

    public void setSettingsTonemap5Filename(String settingsTonemap5Filename) {
        mSettingsTonemap5Filename = settingsTonemap5Filename;
    }

    public void setSettingsTonemap5Path(String settingsTonemap5Path) {
        mSettingsTonemap5Path = settingsTonemap5Path;
    }

    public void setSettingsTonemap6Filename(String settingsTonemap6Filename) {
        mSettingsTonemap6Filename = settingsTonemap6Filename;
    }

    public void setSettingsTonemap6Path(String settingsTonemap6Path) {
        mSettingsTonemap6Path = settingsTonemap6Path;
    }

    public void setSettingsMediaStoreSavePath(String settingsMediaStoreSavePath) {
        mSettingsMediaStoreSavePath = settingsMediaStoreSavePath;
    }

    public void setSettingsMediaStoreStorageDevice(int settingsMediaStoreStorageDevice) {
        mSettingsMediaStoreStorageDevice = settingsMediaStoreStorageDevice;
    }

    public void setSettingsUseHardwareKeys(boolean settingsUseHardwareKeys) {
        mSettingsUseHardwareKeys = settingsUseHardwareKeys;
    }

    public void setSettingsTimerRecordLedLight(boolean settingsTimerRecordLedLight) {
        mSettingsTimerRecordLedLight = settingsTimerRecordLedLight;
    }

    public void setSettingsTimerRecord(int settingsTimerRecord) {
        mSettingsTimerRecord = settingsTimerRecord;
    }

    public void setSettingsHistogramMode(int settingsHistogramMode) {
        mSettingsHistogramMode = settingsHistogramMode;
    }

    public void setSettingsTouchFocus(boolean settingsTouchFocus) {
        mSettingsTouchFocus = settingsTouchFocus;
    }

    public void setBlurRadius(float blurRadius) {
        mSettingsBlurRadius = blurRadius;
    }

    public void setGammaRed(float gammaRed) {
        mSettingsGammaRed = gammaRed;
    }

    public void setGammaBlue(float gammaBlue) {
        mSettingsGammaBlue = gammaBlue;
    }

    public void setGammaGreen(float gammaGreen) {
        mSettingsGammaGreen = gammaGreen;
    }

    public void setTintedRed(float tintedRed) {
        mSettingsTintedRed = tintedRed;
    }

    public void setTintedBlue(float tintedBlue) {
        mSettingsTintedBlue = tintedBlue;
    }

    public void setTintedGreen(float tintedGreen) {
        mSettingsTintedGreen = tintedGreen;
    }

    public void setSettingsUse4GBFilesize(boolean settingsUse4GBFilesize) {
        mSettingsUse4GBFilesize = settingsUse4GBFilesize;
    }

    public void setSettingsUseHardwareFilters(boolean settingsUseHardwareFilters) {
        mSettingsUseHardwareFilters = settingsUseHardwareFilters;
    }

    /**
     * Stores into mSettingsUseChromaAberration. The "Filter" suffix appears only in the method
     * name.
     */
    public void setSettingsUseChromaAberrationFilter(boolean settingsUseChromaAberration) {
        mSettingsUseChromaAberration = settingsUseChromaAberration;
    }

    public void setSettingsVideoElements(int settingsVideoElements) {
        mSettingsVideoElements = settingsVideoElements;
    }

    public void setSettingsUseCustomLocale(int settingsUseCustomLocale) {
        mSettingsUseCustomLocale = settingsUseCustomLocale;
    }

    /**
     * Stores into mRenderingIntent, the one rendering field whose name lacks the mSettings prefix.
     */
    public void setSettingsRenderingIntent(int settingsRenderingIntent) {
        mRenderingIntent = settingsRenderingIntent;
    }

    public void setSettingsFocusPeakColor(int colorValue) {
        mSettingsFocusPeakColor = colorValue;
    }

    public void setSettingsUseZebrasFilter(boolean settingsUseZebras) {
        mSettingsUseZebras = settingsUseZebras;
    }

    public void setSettingsUseFocusPeakFilter(boolean settingsUseFocusPeak) {
        mSettingsUseFocusPeak = settingsUseFocusPeak;
    }

    public void setSettingsFirstTime(boolean isFirstTime) {
        mFirstTime = isFirstTime;
    }

    public void setSettingsAutoLockAWB(boolean autoLockAWB) {
        mSettingsAutoLockAWB = autoLockAWB;
    }

    public void setSettingsSaveCamSettings(boolean saveCamSettings) {
        mSettingsSaveCamSettings = saveCamSettings;
    }

    public void setSettingsAutoLockExposure(boolean autoLockExposure) {
        mSettingsAutoLockExposure = autoLockExposure;
    }

    public void setSettingsLockRotation(boolean lockRotation) {
        mLockRotation = lockRotation;
    }

    public void setEula(boolean eula) {
        mEula = eula;
    }

    public void setShowFreeSpace(boolean showFreeSpace) {
        mShowFreeSpace = showFreeSpace;
    }

    public void setPrivacy(boolean privacy) {
        mPrivacy = privacy;
    }

    public void setSettingsUseLocation(boolean useLocation) {
        mUseLocation = useLocation;
    }

    public void setBrightness(boolean brightness) {
        mBrightness = brightness;
    }

    public void setOIS(boolean ois) {
        mSettingsOIS = ois;
    }

    public void setEIS(boolean eis) {
        mSettingsEIS = eis;
    }

    public void setSettingsSendLogOnCrash(boolean sendLogOnCrash) {
        mSettingsSendLogOnCrash = sendLogOnCrash;
    }

    public void setSettingsSendLogOnExit(boolean sendLogOnExit) {
        mSettingsSendLogOnExit = sendLogOnExit;
    }

    public void setSettingsUseDisplayFix(boolean useDisplayFix) {
        mSettingsUseDisplayFix = useDisplayFix;
    }
}
