package com.norrodor.ck47pro.video.misc;
import android.net.Uri;
import android.os.Environment;

import net.grandcentrix.tray.TrayPreferences;

/**
 * Holds recorder settings backed by Tray preferences. Each field keeps the value most recently
 * read by LoadSettings, which only reads from the store and never writes to it.
 */
public class VideoRecorderSettings extends TrayPreferences {
    /**
     * LoadSettings reads every value through this static reference, not through this instance. It
     * must point at a live instance before LoadSettings is called, or the first read throws
     * NullPointerException. If it points at another instance, that instance's store is read, but
     * the values land in this instance's fields.
     */
    private static VideoRecorderSettings mRecorderSettings;

    /**
     * Built once, during class initialization, so the external storage directory and
     * getDefaultEndPoint() are sampled only at that moment and later changes are not seen. With an
     * external storage directory of /storage/emulated/0, the value is /storage/emulated/0/Movies/
     * followed by getDefaultEndPoint(). LoadSettings uses it only as the default for
     * videoSettingsSaveLocation.
     */
    public static final String DEFAULT_STORAGE_LOCATION = Environment.getExternalStorageDirectory()
            + "/" + Environment.DIRECTORY_MOVIES + "/" + getDefaultEndPoint();

    private boolean mAEEnabled;
    private boolean mAFEnabled;
    private boolean mAWBEnabled;
    private boolean mBrightness;
    private boolean mEula;
    private boolean mFirstTime;
    private int mFocusAssistMode;
    private boolean mIsFXNorm;
    private boolean mLockRotation;
    private boolean mPinchZoom;
    private boolean mPrivacy;
    private int mRenderingIntent;
    private boolean mRightHanded;
    private int mSettingAudioChannels;
    private int mSettingAudioSampleRate;
    private int mSettingsAspectDisplay;
    private int mSettingsAudioBitRate;
    private int mSettingsAudioSource;
    private boolean mSettingsAutoLockAWB;
    private boolean mSettingsAutoLockExposure;
    private int mSettingsBatteryStatusStyle;
    private float mSettingsBlurRadius;
    private int mSettingsCustomTint;
    private boolean mSettingsCustomTintAscending;
    private float mSettingsCustomTintBottom;
    private float mSettingsCustomTintDrive;
    private float mSettingsCustomTintTop;
    private int mSettingsCustomWB;
    private boolean mSettingsCustomWBAscending;
    private float mSettingsCustomWBBottom;
    private float mSettingsCustomWBDrive;
    private float mSettingsCustomWBTop;
    private int mSettingsDialSensitivity;
    private int mSettingsDisplayBrightness;
    private boolean mSettingsDriveApplyAll;
    private boolean mSettingsEIS;
    private int mSettingsEdgeMode;
    private boolean mSettingsEnableDriveMode;
    private int mSettingsExposure;
    private boolean mSettingsExposureAscending;
    private float mSettingsExposureBottom;
    private float mSettingsExposureDrive;
    private float mSettingsExposureTop;
    private int mSettingsFPS0;
    private int mSettingsFPS1;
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
    private int mSettingsFPS2;
    private int mSettingsFPS3;
    private int mSettingsFPS4;
    private int mSettingsFPS5;
    private int mSettingsFPS6;
    private int mSettingsFPS7;
    private int mSettingsFPS8;
    private int mSettingsFPS9;
    private int mSettingsFlatProfileIntensity;
    private int mSettingsFlatProfileType;
    private float mSettingsFocus;
    private boolean mSettingsFocusAscending;
    private int mSettingsFocusAssistMode;
    private float mSettingsFocusBottom;
    private float mSettingsFocusDrive;
    private int mSettingsFocusPeakColor;
    private float mSettingsFocusTop;
    private float mSettingsGammaBlue;
    private float mSettingsGammaGreen;
    private boolean mSettingsGammaLock;
    private float mSettingsGammaRed;
    private int mSettingsGridDisplay;
    private float mSettingsGridWidth;
    private int mSettingsHighSpeedFPS0;
    private int mSettingsHighSpeedFPS1;
    private int mSettingsHighSpeedFPS10;
    private int mSettingsHighSpeedFPS11;
    private int mSettingsHighSpeedFPS12;
    private int mSettingsHighSpeedFPS13;
    private int mSettingsHighSpeedFPS14;
    private int mSettingsHighSpeedFPS15;
    private int mSettingsHighSpeedFPS16;
    private int mSettingsHighSpeedFPS17;
    private int mSettingsHighSpeedFPS18;
    private int mSettingsHighSpeedFPS19;
    private int mSettingsHighSpeedFPS2;
    private int mSettingsHighSpeedFPS3;
    private int mSettingsHighSpeedFPS4;
    private int mSettingsHighSpeedFPS5;
    private int mSettingsHighSpeedFPS6;
    private int mSettingsHighSpeedFPS7;
    private int mSettingsHighSpeedFPS8;
    private int mSettingsHighSpeedFPS9;
    private int mSettingsHighSpeedRecordingSloMo;
    private int mSettingsHighSpeedResolution0;
    private int mSettingsHighSpeedResolution1;
    private int mSettingsHighSpeedResolution10;
    private int mSettingsHighSpeedResolution11;
    private int mSettingsHighSpeedResolution12;
    private int mSettingsHighSpeedResolution13;
    private int mSettingsHighSpeedResolution14;
    private int mSettingsHighSpeedResolution15;
    private int mSettingsHighSpeedResolution16;
    private int mSettingsHighSpeedResolution17;
    private int mSettingsHighSpeedResolution18;
    private int mSettingsHighSpeedResolution19;
    private int mSettingsHighSpeedResolution2;

    /**
     * Copies every stored setting into its field, falling back to the literal default when the key
     * has never been written. Keys are plain strings that must match the ones used when writing.
     * Renaming a key here makes the stored value unreachable, and the default is returned instead.
     * Each read is independent, so their order carries no meaning, and calling this again just
     * refreshes the fields from storage.
     */
    public void LoadSettings() {
        // Default folder name for the MediaStore save path. Upper-casing and removing spaces turns
        // "CK47 Pro" into "CK47PRO". Used only when the key has never been written.
        String mediaStoreSavePath = "CK47 Pro".toUpperCase().replace(" ", "");
        mSettingsMediaStoreSavePath = mRecorderSettings.getString("videoSettingsMediaStoreSavePath", mediaStoreSavePath);
        mSettingsMediaStoreStorageDevice = mRecorderSettings.getInt("videoSettingsMediaStoreStorageDevice", 0);
        mSettingsSaveLocation = mRecorderSettings.getString("videoSettingsSaveLocation", DEFAULT_STORAGE_LOCATION);
        mSettingsFlatCurveFrom = mRecorderSettings.getInt("videoSettingsFlatCurveFrom", 0);
        // Six tone-map slots, each a filename and a path under separate keys. Both halves default
        // to empty strings and are read independently, so a slot where only one half was written
        // comes back with the other half empty.
        mSettingsTonemap1Filename = mRecorderSettings.getString("videoSettingsToneMap1Filename", "");
        mSettingsTonemap1Path = mRecorderSettings.getString("videoSettingsToneMap1Path", "");
        mSettingsTonemap2Filename = mRecorderSettings.getString("videoSettingsToneMap2Filename", "");
        mSettingsTonemap2Path = mRecorderSettings.getString("videoSettingsToneMap2Path", "");
        mSettingsTonemap3Filename = mRecorderSettings.getString("videoSettingsToneMap3Filename", "");
        mSettingsTonemap3Path = mRecorderSettings.getString("videoSettingsToneMap3Path", "");
        mSettingsTonemap4Filename = mRecorderSettings.getString("videoSettingsToneMap4Filename", "");
        mSettingsTonemap4Path = mRecorderSettings.getString("videoSettingsToneMap4Path", "");
        mSettingsTonemap5Filename = mRecorderSettings.getString("videoSettingsToneMap5Filename", "");
        mSettingsTonemap5Path = mRecorderSettings.getString("videoSettingsToneMap5Path", "");
        mSettingsTonemap6Filename = mRecorderSettings.getString("videoSettingsToneMap6Filename", "");
        mSettingsTonemap6Path = mRecorderSettings.getString("videoSettingsToneMap6Path", "");
        // Twenty SF slots, and twenty HF slots below, numbered 1 to 20 in both field and key
        // names. Each defaults to 1.0f when unset.
        mSettingsGammaFilterSF1 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF1", 1.0f);
        mSettingsGammaFilterSF2 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF2", 1.0f);
        mSettingsGammaFilterSF3 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF3", 1.0f);
        mSettingsGammaFilterSF4 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF4", 1.0f);
        mSettingsGammaFilterSF5 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF5", 1.0f);
        mSettingsGammaFilterSF6 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF6", 1.0f);
        mSettingsGammaFilterSF7 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF7", 1.0f);
        mSettingsGammaFilterSF8 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF8", 1.0f);
        mSettingsGammaFilterSF9 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF9", 1.0f);
        mSettingsGammaFilterSF10 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF10", 1.0f);
        mSettingsGammaFilterSF11 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF11", 1.0f);
        mSettingsGammaFilterSF12 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF12", 1.0f);
        mSettingsGammaFilterSF13 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF13", 1.0f);
        mSettingsGammaFilterSF14 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF14", 1.0f);
        mSettingsGammaFilterSF15 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF15", 1.0f);
        mSettingsGammaFilterSF16 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF16", 1.0f);
        mSettingsGammaFilterSF17 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF17", 1.0f);
        mSettingsGammaFilterSF18 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF18", 1.0f);
        mSettingsGammaFilterSF19 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF19", 1.0f);
        mSettingsGammaFilterSF20 = mRecorderSettings.getFloat("videoSettingsGammaFilterSF20", 1.0f);
        mSettingsGammaFilterHF1 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF1", 1.0f);
        mSettingsGammaFilterHF2 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF2", 1.0f);
        mSettingsGammaFilterHF3 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF3", 1.0f);
        mSettingsGammaFilterHF4 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF4", 1.0f);
        mSettingsGammaFilterHF5 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF5", 1.0f);
        mSettingsGammaFilterHF6 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF6", 1.0f);
        mSettingsGammaFilterHF7 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF7", 1.0f);
        mSettingsGammaFilterHF8 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF8", 1.0f);
        mSettingsGammaFilterHF9 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF9", 1.0f);
        mSettingsGammaFilterHF10 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF10", 1.0f);
        mSettingsGammaFilterHF11 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF11", 1.0f);
        mSettingsGammaFilterHF12 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF12", 1.0f);
        mSettingsGammaFilterHF13 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF13", 1.0f);
        mSettingsGammaFilterHF14 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF14", 1.0f);
        mSettingsGammaFilterHF15 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF15", 1.0f);
        mSettingsGammaFilterHF16 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF16", 1.0f);
        mSettingsGammaFilterHF17 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF17", 1.0f);
        mSettingsGammaFilterHF18 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF18", 1.0f);
        mSettingsGammaFilterHF19 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF19", 1.0f);
        mSettingsGammaFilterHF20 = mRecorderSettings.getFloat("videoSettingsGammaFilterHF20", 1.0f);
        // mTreeUri and the three values after it are kept under four separate keys, and none is
        // derived from another here; only their defaults agree. The default tree URI is scheme
        // "content", authority "com.android.externalstorage.documents" and encoded path
        // "tree/primary%3AMovies/" plus getDefaultEndPoint(). %3A is the percent-encoded colon, so
        // that path decodes to primary:Movies/ followed by the end point. Changing one default
        // without the others leaves them describing different places.
        mTreeUri = Uri.parse(mRecorderSettings.getString("videoTreeUri","content://com.android.externalstorage.documents/tree/primary%3AMovies/" + getDefaultEndPoint()));
        mTreeUriScheme = mRecorderSettings.getString("videoTreeUriScheme", "content");
        mTreeUriAuthority = mRecorderSettings.getString("videoTreeUriAuthority", "com.android.externalstorage.documents");
        mTreeUriEncodedPath = mRecorderSettings.getString("videoTreeUriEncodedPath", "tree/primary%3AMovies/" + getDefaultEndPoint());
        mSettingsTimerRecordLedLight = mRecorderSettings.getBoolean("videoSettingsTimerRecordLedLight", false);
        mSettingsTimerRecord = mRecorderSettings.getInt("videoSettingsTimerRecord", 0);
        mSettingsVideoElements = mRecorderSettings.getInt("videoSettingsVideoElements", 1);
        // Defaults to true, so a store with no saved entry reports a first run until false is
        // written under this key.
        mFirstTime = mRecorderSettings.getBoolean("videoSettingsFirstTime", true);
        mSettingsAutoLockAWB = mRecorderSettings.getBoolean("videoSettingsAutoLockAWB", false);
        mSettingsAutoLockExposure = mRecorderSettings.getBoolean("videoSettingsAutoLockExposure", false);
        mSettingsSaveCamSettings = mRecorderSettings.getBoolean("videoSettingsSaveCameraSettings", false);
        mLockRotation = mRecorderSettings.getBoolean("videoSettingsLockRotation", true);
        mSettingsUseHardwareKeys = mRecorderSettings.getBoolean("videoSettingsUseHardwareKeys", false);
        // Both acceptance flags default to false, so a new or cleared store reads as not accepted.
        mEula = mRecorderSettings.getBoolean("videoEULAAccepted", false);
        mPrivacy = mRecorderSettings.getBoolean("videoPrivacyAccepted", false);
        mSettingsHistogramMode = mRecorderSettings.getInt("videoSettingsHistogramMode", 0);
        mSettingsTouchFocus = mRecorderSettings.getBoolean("videoSettingsTouchFocus", false);
        mSettingsUseHardwareFilters = mRecorderSettings.getBoolean("videoSettingsUseHardwareFilters", false);
        mSettingsUse4GBFilesize = mRecorderSettings.getBoolean("videoSettingsUse4GBFilesize", false);
        mSettingsUseChromaAberration = mRecorderSettings.getBoolean("videoSettingsUseChromaAberration", false);
        mSettingsUseZebras = mRecorderSettings.getBoolean("videoSettingsUseZebras", false);
        mSettingsUseFocusPeak = mRecorderSettings.getBoolean("videoSettingsUseFocusPeak", false);
        // Read as a signed int; this default equals Integer.MIN_VALUE + 1.
        mSettingsFocusPeakColor = mRecorderSettings.getInt("videoSettingsFocusPeakColor", -2147483647);
        mSettingsUseCustomLocale = mRecorderSettings.getInt("videoSettingsUseCustomLocale", 0);
        mRenderingIntent = mRecorderSettings.getInt("videoSettingsRenderingIntent", 1);
        mUseLocation = mRecorderSettings.getBoolean("videoSettingsUseLocation", false);
        mBrightness = mRecorderSettings.getBoolean("videoSettingsFullBrightness", true);
        mAEEnabled = mRecorderSettings.getBoolean("videoSettingsAEEnabled", true);
        mAFEnabled = mRecorderSettings.getBoolean("videoSettingsAFEnabled", true);
        mAWBEnabled = mRecorderSettings.getBoolean("videoSettingsAWBEnabled", true);
        mZOOMEnabled = mRecorderSettings.getBoolean("videoSettingsZOOMEnabled", true);
        mPinchZoom = mRecorderSettings.getBoolean("videoSettingsUsePinchZoom", true);
        mUseMicrophone = mRecorderSettings.getBoolean("videoUseMicrophone", true);
        mUseTenthSecond = mRecorderSettings.getBoolean("videoUseTenthSecond", true);
        mIsFXNorm = mRecorderSettings.getBoolean("videoIsFXNorm", true);
        mUserWarned = mRecorderSettings.getBoolean("videoUserHWWarned", false);
        mUseDefaultSaveLocation = mRecorderSettings.getBoolean("videoUseDefaultSaveLocation", true);
        mUsePreviousSettings = mRecorderSettings.getBoolean("videoUsePreviousSettings", false);
        // This value and mSettingsFocusAssistMode come from different keys, "videoFocusAssistMode"
        // and "videoSettingsFocusAssistMode". They are loaded independently and can hold different
        // values.
        mFocusAssistMode = mRecorderSettings.getInt("videoFocusAssistMode", 0);
        mShowTuneR = mRecorderSettings.getBoolean("videoSettingsShowTuneR", false);
        mShowTuneL = mRecorderSettings.getBoolean("videoSettingsShowTuneL", false);
        mShowLevel = mRecorderSettings.getBoolean("videoSettingsShowLevel", false);
        mSettingsListenAudioMonitor = mRecorderSettings.getBoolean("videoSettingsListenAudioLevel", false);
        mShowAudioLevel = mRecorderSettings.getBoolean("videoSettingsShowAudioLevel", false);
        mShowAudioLevelType = mRecorderSettings.getInt("videoSettingsShowAudioLevelType", 1);
        mShowStatsTools = mRecorderSettings.getBoolean("videoSettingsShowStatsTool", false);
        mRightHanded = mRecorderSettings.getBoolean("videoSettingsRightHanded", true);
        mSettingsVideoCamera = mRecorderSettings.getInt("videoSettingsVideoCamera", -1);
        mSettingsBatteryStatusStyle = mRecorderSettings.getInt("videoBatteryStatusStyle", 3);
        mSettingsPreSettingsBG = mRecorderSettings.getInt("videoSettingsPreSettingsBG", 2);
        mSettingsVideoEncoder = mRecorderSettings.getInt("videoSettingsVideoEncoder", 1);
        mSettingsDialSensitivity = mRecorderSettings.getInt("videoSettingsDialSensitivity", 20);
        mSettingsUIRotate = mRecorderSettings.getInt("videoSettingsUIRotate", 3);
        mSettingsISO = mRecorderSettings.getInt("videoSettingsISO", 0);
        mSettingsExposure = mRecorderSettings.getInt("videoSettingsExposure", 0);
        mSettingsZoom = mRecorderSettings.getFloat("videoSettingsZoom", 1.0f);
        mSettingsFocus = mRecorderSettings.getFloat("videoSettingsFocus", 1.0f);
        mSettingsBlurRadius = mRecorderSettings.getFloat("videoSettingsBlurRadius", 2.0f);
        mSettingsTintedRed = mRecorderSettings.getFloat("videoSettingsTintedRed", 1.0f);
        mSettingsTintedGreen = mRecorderSettings.getFloat("videoSettingsTintedreen", 1.0f);
        mSettingsTintedBlue = mRecorderSettings.getFloat("videoSettingsTintedBlue", 1.0f);
        mSettingsGammaRed = mRecorderSettings.getFloat("videoSettingsGammaRed", 1.0f);
        mSettingsGammaGreen = mRecorderSettings.getFloat("videoSettingsGammaGreen", 1.0f);
        mSettingsGammaBlue = mRecorderSettings.getFloat("videoSettingsGammaBlue", 1.0f);
        mSettingsHighSpeedVideoCamera = mRecorderSettings.getInt("videoSettingsHighSpeedVideoCamera", -1);
        mSettingsHighSpeedRecordingSloMo = mRecorderSettings.getInt("videoSettingsHighSpeedRecordingSloMo", 5);
        // High-speed FPS and resolution slots are numbered 0 to 19, unlike the gamma filter slots,
        // which run 1 to 20. Each field suffix must equal its key suffix, and every slot defaults
        // to 0.
        mSettingsHighSpeedFPS0 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS0", 0);
        mSettingsHighSpeedFPS1 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS1", 0);
        mSettingsHighSpeedFPS2 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS2", 0);
        mSettingsHighSpeedFPS3 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS3", 0);
        mSettingsHighSpeedFPS4 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS4", 0);
        mSettingsHighSpeedFPS5 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS5", 0);
        mSettingsHighSpeedFPS6 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS6", 0);
        mSettingsHighSpeedFPS7 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS7", 0);
        mSettingsHighSpeedFPS8 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS8", 0);
        mSettingsHighSpeedFPS9 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS9", 0);
        mSettingsHighSpeedFPS10 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS10", 0);
        mSettingsHighSpeedFPS11 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS11", 0);
        mSettingsHighSpeedFPS12 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS12", 0);
        mSettingsHighSpeedFPS13 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS13", 0);
        mSettingsHighSpeedFPS14 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS14", 0);
        mSettingsHighSpeedFPS15 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS15", 0);
        mSettingsHighSpeedFPS16 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS16", 0);
        mSettingsHighSpeedFPS17 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS17", 0);
        mSettingsHighSpeedFPS18 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS18", 0);
        mSettingsHighSpeedFPS19 = mRecorderSettings.getInt("videoSettingsHighSpeedFPS19", 0);
        mSettingsHighSpeedResolution0 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution0", 0);
        mSettingsHighSpeedResolution1 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution1", 0);
        mSettingsHighSpeedResolution2 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution2", 0);
        mSettingsHighSpeedResolution3 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution3", 0);
        mSettingsHighSpeedResolution4 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution4", 0);
        mSettingsHighSpeedResolution5 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution5", 0);
        mSettingsHighSpeedResolution6 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution6", 0);
        mSettingsHighSpeedResolution7 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution7", 0);
        mSettingsHighSpeedResolution8 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution8", 0);
        mSettingsHighSpeedResolution9 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution9", 0);
        mSettingsHighSpeedResolution10 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution10", 0);
        mSettingsHighSpeedResolution11 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution11", 0);
        mSettingsHighSpeedResolution12 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution12", 0);
        mSettingsHighSpeedResolution13 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution13", 0);
        mSettingsHighSpeedResolution14 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution14", 0);
        mSettingsHighSpeedResolution15 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution15", 0);
        mSettingsHighSpeedResolution16 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution16", 0);
        mSettingsHighSpeedResolution17 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution17", 0);
        mSettingsHighSpeedResolution18 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution18", 0);
        mSettingsHighSpeedResolution19 = mRecorderSettings.getInt("videoSettingsHighSpeedResolution19", 0);
        mSettingsUseHighSpeedCamera = mRecorderSettings.getBoolean("videoSettingsUseHighSpeedCamera", false);
        // Same 0-to-19 slot layout for normal-speed FPS and resolution, under keys without the
        // HighSpeed part. The two sets never share stored values.
        mSettingsFPS0 = mRecorderSettings.getInt("videoSettingsFPS0", 0);
        mSettingsFPS1 = mRecorderSettings.getInt("videoSettingsFPS1", 0);
        mSettingsFPS2 = mRecorderSettings.getInt("videoSettingsFPS2", 0);
        mSettingsFPS3 = mRecorderSettings.getInt("videoSettingsFPS3", 0);
        mSettingsFPS4 = mRecorderSettings.getInt("videoSettingsFPS4", 0);
        mSettingsFPS5 = mRecorderSettings.getInt("videoSettingsFPS5", 0);
        mSettingsFPS6 = mRecorderSettings.getInt("videoSettingsFPS6", 0);
        mSettingsFPS7 = mRecorderSettings.getInt("videoSettingsFPS7", 0);
        mSettingsFPS8 = mRecorderSettings.getInt("videoSettingsFPS8", 0);
        mSettingsFPS9 = mRecorderSettings.getInt("videoSettingsFPS9", 0);
        mSettingsFPS10 = mRecorderSettings.getInt("videoSettingsFPS10", 0);
        mSettingsFPS11 = mRecorderSettings.getInt("videoSettingsFPS11", 0);
        mSettingsFPS12 = mRecorderSettings.getInt("videoSettingsFPS12", 0);
        mSettingsFPS13 = mRecorderSettings.getInt("videoSettingsFPS13", 0);
        mSettingsFPS14 = mRecorderSettings.getInt("videoSettingsFPS14", 0);
        mSettingsFPS15 = mRecorderSettings.getInt("videoSettingsFPS15", 0);
        mSettingsFPS16 = mRecorderSettings.getInt("videoSettingsFPS16", 0);
        mSettingsFPS17 = mRecorderSettings.getInt("videoSettingsFPS17", 0);
        mSettingsFPS18 = mRecorderSettings.getInt("videoSettingsFPS18", 0);
        mSettingsFPS19 = mRecorderSettings.getInt("videoSettingsFPS19", 0);
        mSettingsResolution0 = mRecorderSettings.getInt("videoSettingsResolution0", 0);
        mSettingsResolution1 = mRecorderSettings.getInt("videoSettingsResolution1", 0);
        mSettingsResolution2 = mRecorderSettings.getInt("videoSettingsResolution2", 0);
        mSettingsResolution3 = mRecorderSettings.getInt("videoSettingsResolution3", 0);
        mSettingsResolution4 = mRecorderSettings.getInt("videoSettingsResolution4", 0);
        mSettingsResolution5 = mRecorderSettings.getInt("videoSettingsResolution5", 0);
        mSettingsResolution6 = mRecorderSettings.getInt("videoSettingsResolution6", 0);
        mSettingsResolution7 = mRecorderSettings.getInt("videoSettingsResolution7", 0);
        mSettingsResolution8 = mRecorderSettings.getInt("videoSettingsResolution8", 0);
        mSettingsResolution9 = mRecorderSettings.getInt("videoSettingsResolution9", 0);
        mSettingsResolution10 = mRecorderSettings.getInt("videoSettingsResolution10", 0);
        mSettingsResolution11 = mRecorderSettings.getInt("videoSettingsResolution11", 0);
        mSettingsResolution12 = mRecorderSettings.getInt("videoSettingsResolution12", 0);
        mSettingsResolution13 = mRecorderSettings.getInt("videoSettingsResolution13", 0);
        mSettingsResolution14 = mRecorderSettings.getInt("videoSettingsResolution14", 0);
        mSettingsResolution15 = mRecorderSettings.getInt("videoSettingsResolution15", 0);
        mSettingsResolution16 = mRecorderSettings.getInt("videoSettingsResolution16", 0);
        mSettingsResolution17 = mRecorderSettings.getInt("videoSettingsResolution17", 0);
        mSettingsResolution18 = mRecorderSettings.getInt("videoSettingsResolution18", 0);
        mSettingsResolution19 = mRecorderSettings.getInt("videoSettingsResolution19", 0);
        // A single resolution value with its own key, separate from the numbered slots above. Its
        // default is 1 rather than 0.
        mSettingsResolution = mRecorderSettings.getInt("videoSettingsResolution", 1);
        mSettingsVideoBitRate = mRecorderSettings.getInt("videoSettingsVideoBitRate", 8);
        mSettingsFlatProfileType = mRecorderSettings.getInt("videoSettingsFlatProfileType", 0);
        mSettingsFlatProfileIntensity = mRecorderSettings.getInt("videoSettingsFlatProfileIntensity", 1);
        mSettingsAudioSource = mRecorderSettings.getInt("videoSettingsAudioSource", 0);
        mSettingsAudioBitRate = mRecorderSettings.getInt("videoSettingsAudioBitRate", 2);
        mSettingAudioSampleRate = mRecorderSettings.getInt("videoSettingsAudioSampleRate", 9);
        mSettingAudioChannels = mRecorderSettings.getInt("videoSettingsAudioChannels", 2);
        mSettingsStabilization = mRecorderSettings.getInt("videoSettingsStabilization", 1);
        mSettingsDisplayBrightness = mRecorderSettings.getInt("videoSettingsDisplayBrightness", 1);
        mSettingsNoiseReduction = mRecorderSettings.getInt("videoSettingsNoiseReduction", 0);
        mSettingsVideoProfile = mRecorderSettings.getInt("videoSettingsVideoProfile", 0);
        mSettingsEdgeMode = mRecorderSettings.getInt("videoSettingsEdgeMode", 0);
        mSettingsCustomWB = mRecorderSettings.getInt("videoSettingsCustomWB", 5500);
        mSettingsCustomTint = mRecorderSettings.getInt("videoSettingsCustomTint", 0);
        mSettingsLock = mRecorderSettings.getInt("videoSettingsLock", 0);
        mSettingsGridDisplay = mRecorderSettings.getInt("videoSettingsGridDisplay", 0);
        mSettingsAspectDisplay = mRecorderSettings.getInt("videoSettingsAspectDisplay", 0);
        mSettingsLevel = mRecorderSettings.getInt("videoSettingsLevel", 0);
        mSettingsME = mRecorderSettings.getInt("videoSettingsMExp", 1);
        mSettingsLevelOffset = mRecorderSettings.getFloat("videoSettingsLevelOffset", 0.0f);
        mSettingsGridWidth = mRecorderSettings.getFloat("videoSettingsGridWidth", 4.0f);
        mSettingsRecRotation = mRecorderSettings.getInt("videoSettingsRecRotation", 0);
        mSettingsTuneSlidersR = mRecorderSettings.getInt("videoSettingsTuneSlidersRight", 0);
        mSettingsTuneSlidersL = mRecorderSettings.getInt("videoSettingsTuneSlidersLeft", 0);
        mUseDefaultSaveLocation = mRecorderSettings.getBoolean("videoUseDefaultSaveLocation", true);
        mSettingsEIS = mRecorderSettings.getBoolean("videoSettingsEIS", true);
        mSettingsOIS = mRecorderSettings.getBoolean("videoSettingsOIS", true);
        mSettingsUseDisplayFix = mRecorderSettings.getBoolean("videoSettingsUseDisplayFix", true);
        mSettingsSendLogOnExit = mRecorderSettings.getBoolean("videoSettingsSendLogOnExit", false);
        mSettingsSendLogOnCrash = mRecorderSettings.getBoolean("videoSettingsSendLogOnCrash", false);
        mUseDeprecatedBuffers = mRecorderSettings.getBoolean("videoSettingsDeprecatedBuffers", false);
        mShowFreeSpace = mRecorderSettings.getBoolean("videoSettingsShowFreeSpace", false);
        mSettingsUseTimeLapseCamera = mRecorderSettings.getBoolean("videoSettingsUseTimeLapseCamera", false);
        mSettingsUseVolumeKeyCameraControl = mRecorderSettings.getInt("videoSettingsUseVolumeKeyCameraControl", 0);
        mSettingsVolumeKeySpeed = mRecorderSettings.getInt("videoSettingsVolumeKeySpeed", 0);
        mSettingsUseLinear = mRecorderSettings.getBoolean("videoSettingsUseLinear", false);
        mSettingsFocusAssistMode = mRecorderSettings.getInt("videoSettingsFocusAssistMode", 0);
        // Shadow and highlight defaults are equal within each flat filter. They grow by 12 from
        // filter 1 to filter 3: 8, 20, 32.
        mSettingsFlat1FilterShadow = mRecorderSettings.getInt("videoSettingsFlat1FilterShadow", 8);
        mSettingsFlat1FilterHighlight = mRecorderSettings.getInt("videoSettingsFlat1FilterHighlight", 8);
        mSettingsFlat2FilterShadow = mRecorderSettings.getInt("videoSettingsFlat2FilterShadow", 20);
        mSettingsFlat2FilterHighlight = mRecorderSettings.getInt("videoSettingsFlat2FilterHighlight", 20);
        mSettingsFlat3FilterShadow = mRecorderSettings.getInt("videoSettingsFlat3FilterShadow", 32);
        mSettingsFlat3FilterHighlight = mRecorderSettings.getInt("videoSettingsFlat3FilterHighlight", 32);
        mSettingsMeteringEnabled = mRecorderSettings.getBoolean("videoSettingsMeteringEnabled", false);
        mSettingsMeteringMode = mRecorderSettings.getInt("videoSettingsMeteringMode", 3);
        mSettingsTimeLapseFPS = mRecorderSettings.getInt("videoSettingsTimeLapseFPS", 0);
        mSettingsTimeLapseInterval = mRecorderSettings.getInt("videoSettingsTimeLapseInterval", 1);
        mSettingsEnableDriveMode = mRecorderSettings.getBoolean("videoSettingsEnableDriveMode", false);
        // All six drive values default to 5.0f.
        mSettingsCustomWBDrive = mRecorderSettings.getFloat("videoSettingsCustomWBDrive", 5.0f);
        mSettingsCustomTintDrive = mRecorderSettings.getFloat("videoSettingsCustomTintDrive", 5.0f);
        mSettingsISODrive = mRecorderSettings.getFloat("videoSettingsISODrive", 5.0f);
        mSettingsExposureDrive = mRecorderSettings.getFloat("videoSettingsExposureDrive", 5.0f);
        mSettingsZoomDrive = mRecorderSettings.getFloat("videoSettingsZoomDrive", 5.0f);
        mSettingsFocusDrive = mRecorderSettings.getFloat("videoSettingsFocusDrive", 5.0f);
        mSettingsDriveApplyAll = mRecorderSettings.getBoolean("videoSettingsDriveApplyAll", false);
        mSettingsGammaLock = mRecorderSettings.getBoolean("videoSettingsGammaLock", true);
        // All six Ascending flags default to true.
        mSettingsCustomWBAscending = mRecorderSettings.getBoolean("videoSettingsCustomWBAscending", true);
        mSettingsCustomTintAscending = mRecorderSettings.getBoolean("videoSettingsCustomTintAscending", true);
        mSettingsISOAscending = mRecorderSettings.getBoolean("videoSettingsISOAscending", true);
        mSettingsExposureAscending = mRecorderSettings.getBoolean("videoSettingsExposureAscending", true);
        mSettingsZoomAscending = mRecorderSettings.getBoolean("videoSettingsZoomAscending", true);
        mSettingsFocusAscending = mRecorderSettings.getBoolean("videoSettingsFocusAscending", true);
        // All six Top values default to 1.0f.
        mSettingsCustomWBTop = mRecorderSettings.getFloat("videoSettingsCustomWBTop", 1.0f);
        mSettingsCustomTintTop = mRecorderSettings.getFloat("videoSettingsCustomTintTop", 1.0f);
        mSettingsISOTop = mRecorderSettings.getFloat("videoSettingsISOTop", 1.0f);
        mSettingsExposureTop = mRecorderSettings.getFloat("videoSettingsExposureTop", 1.0f);
        mSettingsZoomTop = mRecorderSettings.getFloat("videoSettingsZoomTop", 1.0f);
        mSettingsFocusTop = mRecorderSettings.getFloat("videoSettingsFocusTop", 1.0f);
        mSettingsCustomWBBottom = mRecorderSettings.getFloat("videoSettingsCustomWBBottom", 5.0f);
        mSettingsCustomTintBottom = mRecorderSettings.getFloat("videoSettingsCustomTintBottom", 0.0f);
        mSettingsISOBottom = mRecorderSettings.getFloat("videoSettingsISOBottom", 0.0f);
        mSettingsExposureBottom = mRecorderSettings.getFloat("videoSettingsExposureBottom", 0.0f);
        mSettingsZoomBottom = mRecorderSettings.getFloat("videoSettingsZoomBottom", 0.0f);
        mSettingsFocusBottom = mRecorderSettings.getFloat("videoSettingsFocusBottom", 0.0f);
    }
}
