package com.norrodor.ck47pro.video.misc;

import net.grandcentrix.tray.TrayPreferences;

/**
 * Holds the video recorder settings in plain fields. The setters shown here only assign fields and
 * never call into the TrayPreferences store, so a value set here lives only in this instance.
 */
public class VideoRecorderSettings extends TrayPreferences {

    /**
     * Every flag starts false, so a fresh instance has every toggle off until a setter runs.
     */
    private boolean mAFEnabled = false;
    private boolean mAEEnabled = false;
    private boolean mAWBEnabled = false;
    private boolean mZOOMEnabled = false;
    private boolean mPinchZoom = false;
    private boolean mUsePreviousSettings = false;
    private boolean mUseDefaultSaveLocation = false;
    private boolean mUserWarned = false;
    private boolean mIsFXNorm = false;
    private boolean mShowTuneR = false;
    private boolean mShowTuneL = false;
    private boolean mUseMicrophone = false;
    private boolean mUseTenthSecond = false;
    private boolean mShowStatsTools = false;
    private boolean mRightHanded = false;
    private boolean mShowLevel = false;
    private boolean mShowAudioLevel = false;
    private boolean mSettingsListenAudioMonitor = false;
    /**
     * Mode, style and profile values are kept as raw ints and are never range-checked here. Zero
     * is the starting value for each.
     */
    private int mShowAudioLevelType = 0;
    private int mSettingsResolutionCameraId = 0;
    private int mFocusAssistMode = 0;
    private int mSettingsVideoCamera = 0;
    private int mSettingsBatteryStatusStyle = 0;
    private int mSettingsPreSettingsBG = 0;
    private int mSettingsVideoEncoder = 0;
    private int mSettingsUIRotate = 0;
    private int mSettingsCustomWB = 0;
    private float mSettingsCustomWBTop = 0;
    private float mSettingsCustomWBBottom = 0;
    private int mSettingsVideoProfile = 0;
    private int mSettingsEdgeMode = 0;
    private int mSettingsNoiseReduction = 0;
    private int mSettingsDisplayBrightness = 0;
    private int mSettingsStabilization = 0;
    private int mSettingAudioChannels = 0;
    private int mSettingsAudioBitRate = 0;
    private int mSettingAudioSampleRate = 0;
    private int mSettingsAudioSource = 0;
    private int mSettingsFlatProfileType = 0;
    private int mSettingsFlatProfileIntensity = 0;
    private int mSettingsVideoBitRate = 0;
    /**
     * One frame-rate slot per camera id from 0 to 19, chosen by mSettingsResolutionCameraId in
     * setSettingsFPS. These run from 0, while the gamma slots below run from 1.
     */
    private int mSettingsFPS0 = 0;
    private int mSettingsFPS1 = 0;
    private int mSettingsFPS2 = 0;
    private int mSettingsFPS3 = 0;
    private int mSettingsFPS4 = 0;
    private int mSettingsFPS5 = 0;
    private int mSettingsFPS6 = 0;
    private int mSettingsFPS7 = 0;
    private int mSettingsFPS8 = 0;
    private int mSettingsFPS9 = 0;
    private int mSettingsFPS10 = 0;
    private int mSettingsFPS11 = 0;
    private int mSettingsFPS12 = 0;
    private int mSettingsFPS13 = 0;
    private int mSettingsFPS14 = 0;
    private int mSettingsFPS15 = 0;
    private int mSettingsFPS16 = 0;
    private int mSettingsFPS17 = 0;
    private int mSettingsFPS18 = 0;
    private int mSettingsFPS19 = 0;
    /**
     * The standard gamma bank, slots 1 to 20. Each starts at 1.0f, not 0, so an unset slot holds
     * 1.0f.
     */
    private float mSettingsGammaFilterSF1 = 1.0f;
    private float mSettingsGammaFilterSF2 = 1.0f;
    private float mSettingsGammaFilterSF3 = 1.0f;
    private float mSettingsGammaFilterSF4 = 1.0f;
    private float mSettingsGammaFilterSF5 = 1.0f;
    private float mSettingsGammaFilterSF6 = 1.0f;
    private float mSettingsGammaFilterSF7 = 1.0f;
    private float mSettingsGammaFilterSF8 = 1.0f;
    private float mSettingsGammaFilterSF9 = 1.0f;
    private float mSettingsGammaFilterSF10 = 1.0f;
    private float mSettingsGammaFilterSF11 = 1.0f;
    private float mSettingsGammaFilterSF12 = 1.0f;
    private float mSettingsGammaFilterSF13 = 1.0f;
    private float mSettingsGammaFilterSF14 = 1.0f;
    private float mSettingsGammaFilterSF15 = 1.0f;
    private float mSettingsGammaFilterSF16 = 1.0f;
    private float mSettingsGammaFilterSF17 = 1.0f;
    private float mSettingsGammaFilterSF18 = 1.0f;
    private float mSettingsGammaFilterSF19 = 1.0f;
    private float mSettingsGammaFilterSF20 = 1.0f;
    /**
     * The high-frequency gamma bank, slots 1 to 20, also starting at 1.0f. setSettingsGammaFilter
     * picks between this bank and the standard one.
     */
    private float mSettingsGammaFilterHF1 = 1.0f;
    private float mSettingsGammaFilterHF2 = 1.0f;
    private float mSettingsGammaFilterHF3 = 1.0f;
    private float mSettingsGammaFilterHF4 = 1.0f;
    private float mSettingsGammaFilterHF5 = 1.0f;
    private float mSettingsGammaFilterHF6 = 1.0f;
    private float mSettingsGammaFilterHF7 = 1.0f;
    private float mSettingsGammaFilterHF8 = 1.0f;
    private float mSettingsGammaFilterHF9 = 1.0f;
    private float mSettingsGammaFilterHF10 = 1.0f;
    private float mSettingsGammaFilterHF11 = 1.0f;
    private float mSettingsGammaFilterHF12 = 1.0f;
    private float mSettingsGammaFilterHF13 = 1.0f;
    private float mSettingsGammaFilterHF14 = 1.0f;
    private float mSettingsGammaFilterHF15 = 1.0f;
    private float mSettingsGammaFilterHF16 = 1.0f;
    private float mSettingsGammaFilterHF17 = 1.0f;
    private float mSettingsGammaFilterHF18 = 1.0f;
    private float mSettingsGammaFilterHF19 = 1.0f;
    private float mSettingsGammaFilterHF20 = 1.0f;

    public void setUseDefaultSaveLocation(boolean useDefaultSaveLocation) {
        mUseDefaultSaveLocation = useDefaultSaveLocation;
    }

    public void setUsePreviousSettings(boolean usePreviousSettings) {
        mUsePreviousSettings = usePreviousSettings;
    }

    public void setUserWarned(boolean userWarned) {
        mUserWarned = userWarned;
    }

    public void setAFEnabled(boolean afEnabled) {
        mAFEnabled = afEnabled;
    }

    public void setAEEnabled(boolean aeEnabled) {
        mAEEnabled = aeEnabled;
    }

    public void setAWBEnabled(boolean awbEnabled) {
        mAWBEnabled = awbEnabled;
    }

    public void setZOOMEnabled(boolean zoomEnabled) {
        mZOOMEnabled = zoomEnabled;
    }

    public void setPinchZoom(boolean pinchZoom) {
        mPinchZoom = pinchZoom;
    }

    public void setIsFXNorm(boolean isFXNorm) {
        mIsFXNorm = isFXNorm;
    }

    public void setShowTuneR(boolean showTuneR) {
        mShowTuneR = showTuneR;
    }

    public void setShowTuneL(boolean showTuneL) {
        mShowTuneL = showTuneL;
    }

    public void setUseMicrophone(boolean useMicrophone) {
        mUseMicrophone = useMicrophone;
    }

    public void setUseTenthSecond(boolean useTenthSecond) {
        mUseTenthSecond = useTenthSecond;
    }

    public void setShowStatToolButtons(boolean showStatsTools) {
        mShowStatsTools = showStatsTools;
    }

    public void setRightHanded(boolean rightHanded) {
        mRightHanded = rightHanded;
    }

    public void setShowLevel(boolean showLevel) {
        mShowLevel = showLevel;
    }

    public void setListenAudioLevel(boolean listenAudioLevel) {
        mSettingsListenAudioMonitor = listenAudioLevel;
    }

    public void setShowAudioLevel(boolean showAudioLevel) {
        mShowAudioLevel = showAudioLevel;
    }

    public void setShowAudioLevelType(int showAudioLevelType) {
        mShowAudioLevelType = showAudioLevelType;
    }

    public void setFocusAssistMode(int focusAssistMode) {
        mFocusAssistMode = focusAssistMode;
    }

    public void setSettingsVideoCamera(int settingsVideoCamera) {
        mSettingsVideoCamera = settingsVideoCamera;
    }

    public void setSettingsBatteryStatusStyle(int settingsBatteryStatusStyle) {
        mSettingsBatteryStatusStyle = settingsBatteryStatusStyle;
    }

    public void setSettingsPreSettingsBG(int settingsPreferenceBG) {
        mSettingsPreSettingsBG = settingsPreferenceBG;
    }

    public void setSettingsVideoEncoder(int settingsVideoEncoder) {
        mSettingsVideoEncoder = settingsVideoEncoder;
    }

    /**
     * Degrees are stored as given. Nothing wraps them into 0-359, so 450 stays 450.
     */
    public void setSettingsUIRotate(int degrees) {
        mSettingsUIRotate = degrees;
    }

    /**
     * Writes one slot in one of two banks. For example, (3, true, 0.8f) sets only
     * mSettingsGammaFilterHF3, and (3, false, 0.8f) sets only mSettingsGammaFilterSF3. Only ids 1
     * to 20 have a slot.
     */
    public void setSettingsGammaFilter(int id, boolean hightFreq, float value) {
        // There is no default branch, so an id of 0, a negative id or one above 20 matches nothing
        // and the call changes no field.
        switch (id) {
            case 1:{
                if (hightFreq) mSettingsGammaFilterHF1 = value;
                else mSettingsGammaFilterSF1 = value;
                break;
            }
            case 2:{
                if (hightFreq) mSettingsGammaFilterHF2 = value;
                else mSettingsGammaFilterSF2 = value;
                break;
            }
            case 3:{
                if (hightFreq) mSettingsGammaFilterHF3 = value;
                else mSettingsGammaFilterSF3 = value;
                break;
            }
            case 4:{
                if (hightFreq) mSettingsGammaFilterHF4 = value;
                else mSettingsGammaFilterSF4 = value;
                break;
            }
            case 5:{
                if (hightFreq) mSettingsGammaFilterHF5 = value;
                else mSettingsGammaFilterSF5 = value;
                break;
            }
            case 6:{
                if (hightFreq) mSettingsGammaFilterHF6 = value;
                else mSettingsGammaFilterSF6 = value;
                break;
            }
            case 7:{
                if (hightFreq) mSettingsGammaFilterHF7 = value;
                else mSettingsGammaFilterSF7 = value;
                break;
            }
            case 8:{
                if (hightFreq) mSettingsGammaFilterHF8 = value;
                else mSettingsGammaFilterSF8 = value;
                break;
            }
            case 9:{
                if (hightFreq) mSettingsGammaFilterHF9 = value;
                else mSettingsGammaFilterSF9 = value;
                break;
            }
            case 10:{
                if (hightFreq) mSettingsGammaFilterHF10 = value;
                else mSettingsGammaFilterSF10 = value;
                break;
            }
            case 11:{
                if (hightFreq) mSettingsGammaFilterHF11 = value;
                else mSettingsGammaFilterSF11 = value;
                break;
            }
            case 12:{
                if (hightFreq) mSettingsGammaFilterHF12 = value;
                else mSettingsGammaFilterSF12 = value;
                break;
            }
            case 13:{
                if (hightFreq) mSettingsGammaFilterHF13 = value;
                else mSettingsGammaFilterSF13 = value;
                break;
            }
            case 14:{
                if (hightFreq) mSettingsGammaFilterHF14 = value;
                else mSettingsGammaFilterSF14 = value;
                break;
            }
            case 15:{
                if (hightFreq) mSettingsGammaFilterHF15 = value;
                else mSettingsGammaFilterSF15 = value;
                break;
            }
            case 16:{
                if (hightFreq) mSettingsGammaFilterHF16 = value;
                else mSettingsGammaFilterSF16 = value;
                break;
            }
            case 17:{
                if (hightFreq) mSettingsGammaFilterHF17 = value;
                else mSettingsGammaFilterSF17 = value;
                break;
            }
            case 18:{
                if (hightFreq) mSettingsGammaFilterHF18 = value;
                else mSettingsGammaFilterSF18 = value;
                break;
            }
            case 19:{
                if (hightFreq) mSettingsGammaFilterHF19 = value;
                else mSettingsGammaFilterSF19 = value;
                break;
            }
            case 20:{
                if (hightFreq) mSettingsGammaFilterHF20 = value;
                else mSettingsGammaFilterSF20 = value;
                break;
            }
        }
    }

    /**
     * Stores the rate in the slot for the current mSettingsResolutionCameraId, not for an id
     * passed in. The id must be set before this call for the value to land in the intended slot.
     */
    public void setSettingsFPS(int fps) {
        // The switch below ends in a default that writes slot 0. Without this early return, an id
        // of 20 or more would fall to that default and overwrite the slot for id 0. Such ids are
        // dropped instead.
        if(mSettingsResolutionCameraId > 19) {
            return;
        }
        // ids of zero and below share the first slot
        switch (mSettingsResolutionCameraId) {
            default: mSettingsFPS0 = fps;
                    return;
            case 1:  mSettingsFPS1 = fps;
                    return;
            case 2:  mSettingsFPS2 = fps;
                    return;
            case 3:  mSettingsFPS3 = fps;
                    return;
            case 4:  mSettingsFPS4 = fps;
                    return;
            case 5:  mSettingsFPS5 = fps;
                    return;
            case 6:  mSettingsFPS6 = fps;
                    return;
            case 7:  mSettingsFPS7 = fps;
                    return;
            case 8:  mSettingsFPS8 = fps;
                    return;
            case 9:  mSettingsFPS9 = fps;
                    return;
            case 10: mSettingsFPS10 = fps;
                    return;
            case 11: mSettingsFPS11 = fps;
                    return;
            case 12: mSettingsFPS12 = fps;
                    return;
            case 13: mSettingsFPS13 = fps;
                    return;
            case 14: mSettingsFPS14 = fps;
                    return;
            case 15: mSettingsFPS15 = fps;
                    return;
            case 16: mSettingsFPS16 = fps;
                    return;
            case 17: mSettingsFPS17 = fps;
                    return;
            case 18: mSettingsFPS18 = fps;
                    return;
            case 19: mSettingsFPS19 = fps;
                    return;
        }
    }

    /**
     * Stored as a raw count with no bounds check, so 0 or a negative value is kept as is.
     */
    public void setSettingsBitRate(int bps) {
        mSettingsVideoBitRate = bps;
    }

    public void setSettingsFlatProfileType(int profileType) {
        mSettingsFlatProfileType = profileType;
    }

    public void setSettingsFlatProfileIntensity(int profileIntensity) {
        mSettingsFlatProfileIntensity = profileIntensity;
    }

    public void setSettingsAudioSource(int audioType) {
        mSettingsAudioSource = audioType;
    }

    /**
     * Stored unvalidated, like the other audio settings. Zero is the starting value, so a caller
     * can't tell an unset rate from an explicit 0.
     */
    public void setSettingsAudioBitRate(int audioBitRate) {
        mSettingsAudioBitRate = audioBitRate;
    }

    public void setSettingAudioSampleRate(int audioSampleRate) {
        mSettingAudioSampleRate = audioSampleRate;
    }

    /**
     * The channel count is kept as given. Nothing here limits it to mono or stereo.
     */
    public void setSettingAudioChannels(int channels) {
        mSettingAudioChannels = channels;
    }

    public void setSettingsStabilization(int stabilizationProfile) {
        mSettingsStabilization = stabilizationProfile;
    }

    public void setSettingsDisplayBrightness(int displaybrightness) {
        mSettingsDisplayBrightness = displaybrightness;
    }

    public void setSettingsNoiseReduction(int noisereductionValue) {
        mSettingsNoiseReduction = noisereductionValue;
    }

    public void setSettingsVideoProfile(int videoprofileValue) {
        mSettingsVideoProfile = videoprofileValue;
    }

    public void setSettingsEdgeMode(int edgemodeValue) {
        mSettingsEdgeMode = edgemodeValue;
    }

    public void setSettingsFocusStart(float focusStart) {
        mSettingsCustomWBBottom = focusStart;
    }

    public void setSettingsFocusEnd(float focusEnd) {
        mSettingsCustomWBTop = focusEnd;
    }

    public void setSettingsZoomStart(float zoomStart) {
        mSettingsCustomWBBottom = zoomStart;
    }

    public void setSettingsZoomEnd(float zoomEnd) {
        mSettingsCustomWBTop = zoomEnd;
    }

    public void setSettingsExposureStart(float exposureStart) {
        mSettingsCustomWBBottom = exposureStart;
    }

    public void setSettingsExposureEnd(float exposureEnd) {
        mSettingsCustomWBTop = exposureEnd;
    }

    public void setSettingsISOStart(float iSOStart) {
        mSettingsCustomWBBottom = iSOStart;
    }

    public void setSettingsISOEnd(float iSOEnd) {
        mSettingsCustomWBTop = iSOEnd;
    }

    public void setSettingsCustomWBStart(float customWbBottom) {
        mSettingsCustomWBBottom = customWbBottom;
    }

    public void setSettingsCustomWBEnd(float customWbEnd) {
        mSettingsCustomWBTop = customWbEnd;
    }

    public void setSettingsCustomTintStart(float customTintBottom) {
        mSettingsCustomWBBottom = customTintBottom;
    }

    public void setSettingsCustomTintEnd(float customTintEnd) {
        mSettingsCustomWBTop = customTintEnd;
    }

    public void setSettingsCustomWB(int customWbControl) {
        mSettingsCustomWB = customWbControl;
    }

    public void setSettingsCustomWBDrive(float settingsCustomWbDriveFocus) {
        mSettingsCustomWBDrive = settingsCustomWbDriveFocus;
    }
}
