package com.norrodor.ck47pro.video.misc;
import android.os.Environment;

import net.grandcentrix.tray.TrayPreferences;

// this is the shared preferences database handler
public class VideoRecorderSettings extends TrayPreferences {
    private static final String TAG = "VideoRecorderSettings";

    /**
     * Static, so this is built once when the class is first loaded, before any instance exists.
     * That makes getDefaultEndPoint() a static call that must work at that point. With an external
     * storage root of /storage/emulated/0, the value is /storage/emulated/0/Movies/ followed by
     * whatever getDefaultEndPoint() returns. A later change of storage root is not picked up.
     */
    public static final String DEFAULT_STORAGE_LOCATION = Environment.getExternalStorageDirectory() + "/Movies/" + getDefaultEndPoint();

    /**
     * Being static, this one reference is shared by every instance of the class and by all
     * callers.
     */
    private static VideoRecorderSettings mRecorderSettings;

    private static final String VideoSettingsModule = "VideoSettingsModule";

    /**
     * Only the string values are stored, not the constant names. Renaming a constant is harmless,
     * but changing its string leaves values saved under the old string unread, and callers get
     * defaults instead. These four tree URI keys form one group and are best written and cleared
     * together.
     */
    public static final String KEY_TREEURI = "videoTreeUri";
    public static final String KEY_TREEURIAUTHORITY = "videoTreeUriAuthority";
    public static final String KEY_TREEURISCHEME = "videoTreeUriScheme";
    public static final String KEY_TREEURIENCODEDPATH = "videoTreeUriEncodedPath";

    public static final String KEY_SETTINGSMEDIASTORESTORAGEDEVICE = "videoSettingsMediaStoreStorageDevice";
    public static final String KEY_SETTINGSMEDIASTORESAVEPATH = "videoSettingsMediaStoreSavePath";

    public static final String KEY_SETTINGSUSEZEBRAS = "videoSettingsUseZebras";
    public static final String KEY_SETTINGSUSEHARDWAREKEYS = "videoSettingsUseHardwareKeys";
    public static final String KEY_SETTINGSUSEHARDWAREFILTERS = "videoSettingsUseHardwareFilters";
    public static final String KEY_SETTINGSPRESETTINGSBG = "videoSettingsPreSettingsBG";

    public static final String KEY_SETTINGSVOLUMEKEYSPEED = "videoSettingsVolumeKeySpeed";
    public static final String KEY_SETTINGSUSEVOLUMEKEYCAMERACONTROL =  "videoSettingsUseVolumeKeyCameraControl";

    public static final String KEY_SETTINGSUSELOCATION = "videoSettingsUseLocation";

    public static final String KEY_SETTINGSLOCK = "videoSettingsLock";
    public static final String KEY_SETTINGSVIDEOCAMERA = "videoSettingsVideoCamera";
    public static final String KEY_SETTINGSUSEHIGHSPEEDCAMERA = "videoSettingsUseHighSpeedCamera";
    public static final String KEY_SETTINGSUSETIMELAPSECAMERA = "videoSettingsUseTimeLapseCamera";
    public static final String KEY_SETTINGSHIGHSPEEDVIDEOCAMERA = "videoSettingsHighSpeedVideoCamera";
    public static final String KEY_SETTINGSTIMELAPSEINTERVAL = "videoSettingsTimeLapseInterval";
    public static final String KEY_SETTINGSTIMELAPSEFPS = "videoSettingsTimeLapseFPS";

    public static final String KEY_SETTINGSRIGHTHANDED = "videoSettingsRightHanded";
    public static final String KEY_SETTINGSUIROTATE = "videoSettingsUIRotate";
    public static final String KEY_SETTINGSRECROTATION = "videoSettingsRecRotation";
    public static final String KEY_SETTINGSLOCKROTATION = "videoSettingsLockRotation";

    /**
     * High-speed resolutions have keys only for slots 8 and 9, alongside a camera id key. The
     * other high-speed slots below exist only as fields.
     */
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION8 = "videoSettingsHighSpeedResolution8";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION9 = "videoSettingsHighSpeedResolution9";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTIONCAMERAID = "videoSettingsHighSpeedResolutionCameraId";

    public static final String KEY_USEDEFAULTSAVELOCATION = "videoUseDefaultSaveLocation";
    public static final String KEY_USEPREVIOUSSETTINGS = "videoUsePreviousSettings";
    public static final String KEY_USEMICROPHONE = "videoUseMicrophone";
    public static final String KEY_USERHWWARNED = "videoUserHWWarned";
    public static final String KEY_USETENTHSECOND = "videoUseTenthSecond";

    public static final String KEY_SETTINGSTINTEDRED = "videoSettingsTintedRed";
    public static final String KEY_SETTINGSTINTEDGREEN = "videoSettingsTintedreen";
    public static final String KEY_SETTINGSTINTEDBLUE = "videoSettingsTintedBlue";
    public static final String KEY_SETTINGSSTABILIZERFILTERSIGNALBOOST = "videoSettingsStabilizerFilterSignalBoost";
    public static final String KEY_SETTINGSSTABILIZERVELOCITYAMPLITUDE = "videoSettingsStabilizerVelocityAmplitude";
    public static final String KEY_SETTINGSSTABILIZERVELOCITYFRICTION = "videoSettingsStabilizerVelocityFriction";
    public static final String KEY_SETTINGSSTABILIZERPOSITIONFRICTION = "videoSettingsStabilizerPositionFriction";
    public static final String KEY_SETTINGSSTABILIZERFILTERALPHA = "videoSettingsStabilizerFilterAlpha";
    public static final String KEY_SETTINGSSTABILIZERFILTERALPHAGYRO = "videoSettingsStabilizerFilterAlphaGyro";
    public static final String KEY_SETTINGSTOUCHFOCUS = "videoSettingsTouchFocus";
    public static final String KEY_SETTINGSZOOM = "videoSettingsZoom";
    public static final String KEY_SETTINGSZOOMVALUE = "videoSettingsZoomValue";
    public static final String KEY_SETTINGSZOOMASCENDING = "videoSettingsZoomAscending";
    public static final String KEY_SETTINGSZOOMBOTTOM = "videoSettingsZoomBottom";
    public static final String KEY_SETTINGSZOOMTOP = "videoSettingsZoomTop";
    public static final String KEY_SETTINGZOOMENABLED = "videoSettingsZOOMEnabled";
    public static final String KEY_SETTINGSMETERINGENABLED = "videoSettingsMeteringEnabled";
    /**
     * The constant name and its stored string differ here, as they also do for the deprecated
     * buffers, stats tool and save camera settings keys. Search by the string when looking for
     * stored data.
     */
    public static final String KEY_SETTINGSPINCHZOOM = "videoSettingsUsePinchZoom";
    public static final String KEY_SETTINGSUSEDEPRECATEDBUFFERS = "videoSettingsDeprecatedBuffers";
    public static final String KEY_SETTINGSUSELINEAR = "videoSettingsUseLinear";
    public static final String KEY_SETTINGSUSEFOCUSPEAK = "videoSettingsUseFocusPeak";
    public static final String KEY_SETTINGSUSECHROMAABERRATION = "videoSettingsUseChromaAberration";
    public static final String KEY_SETTINGSUSECUSTOMLOCALE = "videoSettingsUseCustomLocale";
    public static final String KEY_SETTINGSUSESUSEDISPLAYFIX = "videoSettingsUseDisplayFix";
    public static final String KEY_SETTINGSUSE4GBFILESIZE = "videoSettingsUse4GBFilesize";
    public static final String KEY_SETTINGSSHOWTUNEL = "videoSettingsShowTuneL";
    public static final String KEY_SETTINGSSHOWTUNER = "videoSettingsShowTuneR";
    public static final String KEY_SETTINGSTUNESLIDERSLEFT = "videoSettingsTuneSlidersLeft";
    public static final String KEY_SETTINGSTUNESLIDERSRIGHT = "videoSettingsTuneSlidersRight";
    public static final String KEY_SETTINGSSHOWLEVEL = "videoSettingsShowLevel";
    public static final String KEY_SETTINGSLEVEL = "videoSettingsLevel";
    public static final String KEY_SETTINGSLEVELOFFSET = "videoSettingsLevelOffset";
    public static final String KEY_SETTINGSSHOWAUDIOLEVEL = "videoSettingsShowAudioLevel";
    public static final String KEY_SETTINGSSHOWAUDIOLEVELTYPE = "videoSettingsShowAudioLevelType";
    public static final String KEY_SETTINGSLISTENAUDIOLEVEL = "videoSettingsListenAudioLevel";
    public static final String KEY_SETTINGSSHOWSTATSTOOLS = "videoSettingsShowStatsTool";
    public static final String KEY_SETTINGSHISTOGRAMMODE = "videoSettingsHistogramMode";
    /**
     * There is one key per resolution slot, numbered 0 to 20, which makes 21 keys.
     * KEY_SETTINGSRESOLUTION is a separate key with no number.
     */
    public static final String KEY_SETTINGSRESOLUTION = "videoSettingsResolution";
    public static final String KEY_SETTINGSRESOLUTION0 = "videoSettingsResolution0";
    public static final String KEY_SETTINGSRESOLUTION1 = "videoSettingsResolution1";
    public static final String KEY_SETTINGSRESOLUTION2 = "videoSettingsResolution2";
    public static final String KEY_SETTINGSRESOLUTION3 = "videoSettingsResolution3";
    public static final String KEY_SETTINGSRESOLUTION4 = "videoSettingsResolution4";
    public static final String KEY_SETTINGSRESOLUTION5 = "videoSettingsResolution5";
    public static final String KEY_SETTINGSRESOLUTION6 = "videoSettingsResolution6";
    public static final String KEY_SETTINGSRESOLUTION7 = "videoSettingsResolution7";
    public static final String KEY_SETTINGSRESOLUTION8 = "videoSettingsResolution8";
    public static final String KEY_SETTINGSRESOLUTION9 = "videoSettingsResolution9";
    public static final String KEY_SETTINGSRESOLUTION10 = "videoSettingsResolution10";
    public static final String KEY_SETTINGSRESOLUTION11 = "videoSettingsResolution11";
    public static final String KEY_SETTINGSRESOLUTION12 = "videoSettingsResolution12";
    public static final String KEY_SETTINGSRESOLUTION13 = "videoSettingsResolution13";
    public static final String KEY_SETTINGSRESOLUTION14 = "videoSettingsResolution14";
    public static final String KEY_SETTINGSRESOLUTION15 = "videoSettingsResolution15";
    public static final String KEY_SETTINGSRESOLUTION16 = "videoSettingsResolution16";
    public static final String KEY_SETTINGSRESOLUTION17 = "videoSettingsResolution17";
    public static final String KEY_SETTINGSRESOLUTION18 = "videoSettingsResolution18";
    public static final String KEY_SETTINGSRESOLUTION19 = "videoSettingsResolution19";
    public static final String KEY_SETTINGSRESOLUTION20 = "videoSettingsResolution20";
    public static final String KEY_SETTINGSRESOLUTIONCAMERAID = "videoSettingsResolutionCameraId";
    public static final String KEY_SETTINGSSHOWFREESPACE = "videoSettingsShowFreeSpace";
    public static final String KEY_SETTINGSVIDEOBITRATE = "videoSettingsVideoBitRate";
    public static final String KEY_SETTINGSVIDEOPROFILE = "videoSettingsVideoProfile";
    public static final String KEY_SETTINGSVIDEOELEMENTS = "videoSettingsVideoElements";
    /**
     * Each tone map slot, 1 to 6, has a filename key and a path key. Both are needed to locate one
     * tone map.
     */
    public static final String KEY_SETTINGSTONEMAP1FILENAME = "videoSettingsToneMap1Filename";
    public static final String KEY_SETTINGSTONEMAP1PATH = "videoSettingsToneMap1Path";
    public static final String KEY_SETTINGSTONEMAP2FILENAME = "videoSettingsToneMap2Filename";
    public static final String KEY_SETTINGSTONEMAP2PATH = "videoSettingsToneMap2Path";
    public static final String KEY_SETTINGSTONEMAP3FILENAME = "videoSettingsToneMap3Filename";
    public static final String KEY_SETTINGSTONEMAP3PATH = "videoSettingsToneMap3Path";
    public static final String KEY_SETTINGSTONEMAP4FILENAME = "videoSettingsToneMap4Filename";
    public static final String KEY_SETTINGSTONEMAP4PATH = "videoSettingsToneMap4Path";
    public static final String KEY_SETTINGSTONEMAP5FILENAME = "videoSettingsToneMap5Filename";
    public static final String KEY_SETTINGSTONEMAP5PATH = "videoSettingsToneMap5Path";
    public static final String KEY_SETTINGSTONEMAP6FILENAME = "videoSettingsToneMap6Filename";
    public static final String KEY_SETTINGSTONEMAP6PATH = "videoSettingsToneMap6Path";
    public static final String KEY_SETTINGSNOISEREDUCTION = "videoSettingsNoiseReduction";
    public static final String KEY_SETTINGSOIS = "videoSettingsOIS";
    public static final String KEY_SETTINGSISO = "videoSettingsISO";
    public static final String KEY_SETTINGSISOVALUE = "videoSettingsISOValue";
    public static final String KEY_SETTINGSISOASCENDING = "videoSettingsISOAscending";
    public static final String KEY_SETTINGSISOBOTTOM = "videoSettingsISOBottom";
    public static final String KEY_SETTINGSISOTOP = "videoSettingsISOTop";
    public static final String KEY_SETTINGSISODRIVE = "videoSettingsISODrive";
    public static final String KEY_SETTINGSMEXP = "videoSettingsMExp";
    public static final String KEY_SETTINGSMETERINGMODE = "videoSettingsMeteringMode";
    public static final String KEY_SETTINGSRENDERINGINTENT = "videoSettingsRenderingIntent";
    public static final String KEY_SETTINGSZOOMDRIVE = "videoSettingsZoomDrive";
    public static final String KEY_SETTINGSSAVECAMSETTINGS = "videoSettingsSaveCameraSettings";
    public static final String KEY_SETTINGSSENDLOGONCRASH = "videoSettingsSendLogOnCrash";
    public static final String KEY_SETTINGSSENDLOGONEXIT = "videoSettingsSendLogOnExit";
    public static final String KEY_SETTINGSTIMERRECORD = "videoSettingsTimerRecord";
    public static final String KEY_SETTINGSTIMERRECORDLEDLIGHT = "videoSettingsTimerRecordLedLight";
    public static final String KEY_SETTINGSVIDEOENCODER = "videoSettingsVideoEncoder";

    public static final String KEY_SETTINGSSTABILIZATION = "videoSettingsStabilization";

    /**
     * These are declared out of numeric order: right-up is 1, left-up is 2 and auto is 3. Only the
     * numbers carry meaning, so renumbering changes what any value already held elsewhere means.
     * No mode is 0.
     */
    public static final int UI_LEFT_UP = 2;
    public static final int UI_RIGHT_UP = 1;
    public static final int UI_AUTO = 3;

    /**
     * A value of 0 follows the device locale. The explicit languages start at 1.
     */
    public static final int LANGUAGE_LOCALE_DEVICE = 0;
    public static final int LANGUAGE_LOCALE_EN = 1;
    public static final int LANGUAGE_LOCALE_FR = 2;
    public static final int LANGUAGE_LOCALE_ES = 3;

    /**
     * Encoders are numbered consecutively from 0 to 4. Inserting a new one in the middle shifts
     * the meaning of every higher number.
     */
    public static final int VIDEO_ENCODER_H263 = 0;
    public static final int VIDEO_ENCODER_H264 = 1;
    public static final int VIDEO_ENCODER_HEVC = 2;
    public static final int VIDEO_ENCODER_VP8 = 3;
    public static final int VIDEO_ENCODER_VP9 = 4;

    /**
     * Thin, regular and thick step by 2.0f each, so regular is twice thin and thick is three times
     * thin.
     */
    public static final float LINE_WIDTH_THIN = 2.0f;
    public static final float LINE_WIDTH_REGULAR = 4.0f;
    public static final float LINE_WIDTH_THICK = 6.0f;

    /**
     * There is no 0 here. A zero int matches neither nearest nor weighted average.
     */
    public static final int VIDEO_ELEMENTS_NEAREST = 1;
    public static final int VIDEO_ELEMENTS_WEIGHTED_AVERAGE = 2;

    /**
     * A value of 0 means the volume keys drive no camera control. Zoom is 1 and focus is 2.
     */
    public static final int VOLUME_CAMERA_CONTROL_NONE = 0;
    public static final int VOLUME_CAMERA_CONTROL_ZOOM = 1;
    public static final int VOLUME_CAMERA_CONTROL_FOCUS = 2;

    /**
     * SLIDERS_LAST sits at 99, well clear of the modes 1 to 6. New slider modes can take 7 to 98
     * without moving it. SLIDERS_OFF is 0, so a zero int reads as no sliders.
     */
    public static final int SLIDERS_OFF = 0;
    public static final int SLIDERS_ZOOM = 1;
    public static final int SLIDERS_FOCUS = 2;
    public static final int SLIDERS_ISO = 3;
    public static final int SLIDERS_EXPOSURE = 4;
    public static final int SLIDERS_WHITEBALANCE = 5;
    public static final int SLIDERS_TINT = 6;
    public static final int SLIDERS_LAST = 99;

    /**
     * Presets 1 to 5 are named by frame rate, from 24 up to 60, and FULL is 6. No preset uses 0,
     * so a zero int matches none of them.
     */
    public static final int RECORDING_HSV_SLOMO_24 = 1;
    public static final int RECORDING_HSV_SLOMO_25 = 2;
    public static final int RECORDING_HSV_SLOMO_30 = 3;
    public static final int RECORDING_HSV_SLOMO_50 = 4;
    public static final int RECORDING_HSV_SLOMO_60 = 5;
    public static final int RECORDING_HSV_FULL = 6;

    /**
     * Numbering starts at 1, so a zero int matches no background style.
     */
    public static final int PRESETTINGS_BG_OPAQUE = 1;
    public static final int PRESETTINGS_BG_SEMI_OPAQUE = 2;
    public static final int PRESETTINGS_BG_TRANSLUCENT = 3;

    /**
     * Numbering starts at 1, so a zero int matches no metering mode.
     */
    public static final int METERING_MODE_SPOT = 1;
    public static final int METERING_MODE_CENTER = 2;
    public static final int METERING_MODE_SCENE = 3;
    public static final int METERING_MODE_ZONE = 4;

    /**
     * These are the same numbers as Camera2's NOISE_REDUCTION_MODE_OFF (0), FAST (1) and
     * HIGH_QUALITY (2). Keep them aligned if values are passed straight through.
     */
    public static final int NOISE_REDUCTION_MODE_DISABLED = 0;
    public static final int NOISE_REDUCTION_MODE_FAST = 1;
    public static final int NOISE_REDUCTION_MODE_HIGH_QUALITY = 2;

    /**
     * Slots 0 to 19 are held here as separate fields, not an array. A slot index cannot be used to
     * reach them, so each one is read or written by name.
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
    private int mSettingsHighSpeedFPS0;
    private int mSettingsHighSpeedFPS1;
    private int mSettingsHighSpeedFPS2;
    private int mSettingsHighSpeedFPS3;
    private int mSettingsHighSpeedFPS4;
    private int mSettingsHighSpeedFPS5;
    private int mSettingsHighSpeedFPS6;
    private int mSettingsHighSpeedFPS7;
    private int mSettingsHighSpeedFPS8;
    private int mSettingsHighSpeedFPS9;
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
    /**
     * High-speed resolution slots run 0 to 13, fewer than the 20 FPS slots above.
     */
    private int mSettingsHighSpeedResolution0;
    private int mSettingsHighSpeedResolution1;
    private int mSettingsHighSpeedResolution2;
    private int mSettingsHighSpeedResolution3;
    private int mSettingsHighSpeedResolution4;
    private int mSettingsHighSpeedResolution5;
    private int mSettingsHighSpeedResolution6;
    private int mSettingsHighSpeedResolution7;
    private int mSettingsHighSpeedResolution8;
    private int mSettingsHighSpeedResolution9;
    private int mSettingsHighSpeedResolution10;
    private int mSettingsHighSpeedResolution11;
    private int mSettingsHighSpeedResolution12;
    private int mSettingsHighSpeedResolution13;

    private static final int VideoSettingsVersion = 0x00000002;

    private boolean mLockRotation;
    private boolean mBrightness;
    private boolean mPinchZoom;
    private boolean mRightHanded;
    private boolean mPrivacy;
    private boolean mEula;
    private boolean mIsFXNorm;
    private boolean mFirstTime;

    private int mSettingsAudioSource;
    private int mSettingAudioChannels;
    private int mSettingAudioSampleRate;
    private int mSettingsAudioBitRate;
    private int mFocusAssistMode;
    private int mRenderingIntent;

    private float mSettingsBlurRadius;

    private int mSettingsExposure;
    private float mSettingsExposureTop;
    private float mSettingsExposureBottom;
    private float mSettingsExposureDrive;
    private boolean mSettingsExposureAscending;

    private int mSettingsFlatProfileType;
    private int mSettingsFlatProfileIntensity;

    private float mSettingsFocus;
    private float mSettingsFocusTop;
    private float mSettingsFocusBottom;
    private float mSettingsFocusDrive;
    private boolean mSettingsFocusAscending;

    private boolean mSettingsEnableDriveMode;
    private boolean mSettingsDriveApplyAll;
    private boolean mSettingsCustomWBAscending;
    private boolean mSettingsCustomTintAscending;

    private int mSettingsEdgeMode;

    private int mSettingsHighSpeedRecordingSloMo;
    private int mSettingsCustomWB;
    private int mSettingsCustomTint;
    private int mSettingsFocusPeakColor;

    private float mSettingsCustomWBTop;
    private float mSettingsCustomWBBottom;
    private float mSettingsCustomWBDrive;

    private float mSettingsCustomTintTop;
    private float mSettingsCustomTintBottom;
    private float mSettingsCustomTintDrive;

    private float mSettingsGammaRed;
    private float mSettingsGammaGreen;
    private float mSettingsGammaBlue;

    private int mSettingsFocusAssistMode;

    private int mSettingsDisplayBrightness;
    private boolean mAFEnabled;
    private boolean mAEEnabled;
    private boolean mAWBEnabled;

    private boolean mSettingsGammaLock;
    private boolean mSettingsAutoLockExposure;
    private boolean mSettingsAutoLockAWB;

    private float mSettingsGridWidth;
    private int mSettingsAspectDisplay;
    private int mSettingsBatteryStatusStyle;
    private int mSettingsGridDisplay;
    private int mSettingsDialSensitivity;

    private boolean mSettingsEIS;

}
