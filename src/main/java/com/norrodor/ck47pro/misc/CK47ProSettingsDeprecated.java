/*
 * Keeps the app's settings as static fields, with typed defaults, and stores them in one
 * SharedPreferences file. The constructor stores a Context, LoadSettings copies every stored entry
 * (or its default) into the fields, and SaveSettings writes them back under the same keys. Callers
 * should construct an instance, call LoadSettings, then read and change values through the static
 * getters and setters. Setters only change memory, so a change lasts beyond the process only after
 * SaveSettings runs. Each value's put type in SaveSettings matches its get type in LoadSettings,
 * and that match must hold for a key to read back.
 */
package com.norrodor.ck47pro.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * Every field and accessor is static, so all instances and all callers share one set of values.
 * Before LoadSettings has run, a getter returns the Java default for its type (false, 0, 0.0f or
 * null) rather than the defaults listed in LoadSettings.
 */
public class CK47ProSettingsDeprecated {
    /**
     * Both LoadSettings and SaveSettings open the preferences file by this name. Changing it
     * points both methods at a new, empty file, so every value would fall back to its LoadSettings
     * default.
     */
    private static final String szSettingsFile = "CK47ProSettingsFile";
    /**
     * Set by the constructor and read by LoadSettings and SaveSettings. Being static, it holds the
     * Context from whichever instance was built last, and both methods need it to be set before
     * they run.
     */
    private static Context staticContext;

    /**
     * Values stored under KEY_SETTINGSUSECUSTOMLOCALE. LoadSettings uses LANGUAGE_LOCALE_DEVICE
     * (0) when nothing is stored, and the field is kept as a plain int with no check that it is
     * one of these four.
     */
    public static final int LANGUAGE_LOCALE_DEVICE = 0;
    public static final int LANGUAGE_LOCALE_EN = 1;
    public static final int LANGUAGE_LOCALE_FR = 2;
    public static final int LANGUAGE_LOCALE_ES = 3;

    /**
     * LoadSettings uses UI_AUTO (3) as the default for both the UI rotation and the battery status
     * style, and UI_RIGHT_UP (1) as the default for the display brightness value.
     */
    public static final int UI_RIGHT_UP = 1;
    public static final int UI_LEFT_UP = 2;
    public static final int UI_AUTO = 3;

    /**
     * Stored under KEY_SETTINGSPRESETTINGSBG; LoadSettings defaults to PRESETTINGS_BG_OPAQUE (1).
     */
    public static final int PRESETTINGS_BG_OPAQUE = 1;
    public static final int PRESETTINGS_BG_SEMI_OPAQUE = 2;
    public static final int PRESETTINGS_BG_TRANSLUCENT = 3;

    /**
     * Stored under KEY_SETTINGSVIDEOCAMERA, default CAMERABACK1 (0). CAMERAFRONT takes 1 and the
     * second back camera 2, so the numbers do not run back cameras first.
     */
    public static final int CAMERABACK1 = 0;
    public static final int CAMERAFRONT = 1;
    public static final int CAMERABACK2 = 2;
    public static final int CAMERA3 = 3;
    public static final int CAMERA4 = 4;
    public static final int CAMERA5 = 5;
    public static final int CAMERA6 = 6;
    public static final int CAMERA7 = 7;
    public static final int CAMERA8 = 8;
    public static final int CAMERA9 = 9;

    /**
     * The audio-level constants are the values kept under KEY_SETTINGSSHOWAUDIOLEVELTYPE;
     * LoadSettings defaults to AUDIOLEVEL_LED_BAR (1). DISABLE and ENABLED are 2 and 1, so 0 is
     * neither of them.
     */
    public static final int DISABLE = 2;
    public static final int ENABLED = 1;
    public static final int AUDIOLEVEL_NONE = 0;
    public static final int AUDIOLEVEL_LED_BAR = 1;
    public static final int AUDIOLEVEL_FULL = 2;

    /**
     * SLIDERS_LAST is 99, apart from the run 0 to 5. Both tune-slider fields default to 0 in
     * LoadSettings, which is the value of SLIDERS_OFF.
     */
    public static final int SLIDERS_OFF = 0;
    public static final int SLIDERS_ZOOM = 1;
    public static final int SLIDERS_FOCUS = 2;
    public static final int SLIDERS_ISO = 3;
    public static final int SLIDERS_EXPOSURE = 4;
    public static final int SLIDERS_WHITEBALANCE = 5;
    public static final int SLIDERS_LAST = 99;

    /**
     * Float widths for the grid lines; LoadSettings defaults the grid width to LINE_WIDTH_REGULAR
     * (4.0f).
     */
    public static final float LINE_WIDTH_THIN = 2.0f;
    public static final float LINE_WIDTH_REGULAR = 4.0f;
    public static final float LINE_WIDTH_THICK = 6.0f;

    /**
     * Stored under KEY_SETTINGSHISTOGRAMMODE; LoadSettings defaults to HISTOGRAM_MODE_RGB (4).
     */
    public static final int HISTOGRAM_MODE_RGB = 4;
    public static final int HISTOGRAM_MODE_LUMINANCE = 5;

    /**
     * Stored under KEY_SETTINGSVIDEOENCODER; LoadSettings defaults to VIDEO_ENCODER_H264 (1).
     */
    public static final int VIDEO_ENCODER_H263 = 0;
    public static final int VIDEO_ENCODER_H264 = 1;
    public static final int VIDEO_ENCODER_HEVC = 2;
    public static final int VIDEO_ENCODER_VP8  = 3;
    public static final int VIDEO_ENCODER_VP9  = 4;

    /**
     * Stored under KEY_SETTINGSVIDEOELEMENTS; LoadSettings defaults to VIDEO_ELEMENTS_NEAREST (1).
     */
    public static final int VIDEO_ELEMENTS_NEAREST = 1;
    public static final int VIDEO_ELEMENTS_WEIGHTED_AVERAGE = 2;

    /**
     * LoadSettings defaults the audio source to 0, the value of AUDIO_INPUT_DEFAULT. The values
     * run 0, 1, 5, 9, so they cannot serve as array indexes.
     */
    public static final int AUDIO_INPUT_DEFAULT = 0;
    public static final int AUDIO_INPUT_MIC = 1;
    public static final int AUDIO_INPUT_CAMCORDER = 5;
    public static final int AUDIO_INPUT_UNPROCESSED = 9;

    /**
     * Each KEY_ string is the entry name in the preferences file. Changing a string's value makes
     * LoadSettings miss data stored under the old name and return that key's default.
     */
    public static final String KEY_TREEURI = "ck47proTreeUri";
    public static final String KEY_TREEURISCHEME = "ck47proTreeUriScheme";
    public static final String KEY_TREEURIAUTHORITY = "ck47proTreeUriAuthority";
    public static final String KEY_TREEURIENCODEDPATH = "ck47proTreeUriEncodedPath";
    /**
     * Value keys keep the same entry name across updates, so data saved earlier is read back.
     */
    public static final String KEY_SETTINGSUSEHISTOGRAM = "ck47proSettingsUseHistogram";
    public static final String KEY_SETTINGSHISTOGRAMMODE = "ck47proSettingsHistogramMode";
    public static final String KEY_SETTINGSAUTOLOCKEXPOSURE = "ck47proSettingsAutoLockExposure";
    public static final String KEY_SETTINGSAUTOLOCKAWB = "ck47proSettingsAutoLockAWB";
    public static final String KEY_SETTINGSSAVECAMSETTINGS = "ck47proSettingsSaveCameraSettings";
    public static final String KEY_EULAACCEPTED = "ck47proEULAAccepted";
    public static final String KEY_PRIVACYACCEPTED = "ck47proPrivacyAccepted";
    public static final String KEY_SETTINGSUSELOCATION = "ck47proSettingsUseLocation";
    public static final String KEY_SETTINGSFULLBRIGHTNESS = "ck47proSettingsFullBrightness";
    public static final String KEY_SETTINGAEENABLED = "ck47proSettingsAEEnabled";
    public static final String KEY_SETTINGAFENABLED = "ck47proSettingsAFEnabled";
    public static final String KEY_SETTINGAWBENABLED = "ck47proSettingsAWBEnabled";
    public static final String KEY_SETTINGZOOMENABLED = "ck47proSettingsZOOMEnabled";
    public static final String KEY_SETTINGSPINCHZOOM = "ck47proSettingsUsePinchZoom";
    public static final String KEY_SETTINGSCUSTOMWB = "ck47proSettingsCustomWB";
    public static final String KEY_SETTINGSCUSTOMWBPULL = "ck47proSettingsCustomWBPull";
    public static final String KEY_ISFXNORM = "ck47proIsFXNorm";
    public static final String KEY_SETTINGSRECROTATION = "ck47proSettingsRecRotation";
    public static final String KEY_SETTINGSTUNESLIDERSRIGHT = "ck47proSettingsTuneSlidersRight";
    public static final String KEY_SETTINGSTUNESLIDERSLEFT = "ck47proSettingsTuneSlidersLeft";
    public static final String KEY_SETTINGSZOOM = "ck47proSettingsZoom";
    public static final String KEY_SETTINGSZOOMPULL = "ck47proSettingsZoomPull";
    public static final String KEY_SETTINGSZOOMVALUE = "ck47proSettingsZoomValue";
    public static final String KEY_USERHWWARNED = "ck47proUserHWWarned";
    public static final String KEY_FOCUSASSISTMODE = "ck47proFocusAssistMode";
    public static final String KEY_SETTINGSLISTENAUDIOLEVEL = "ck47proSettingsListenAudioLevel";
    public static final String KEY_SETTINGSSHOWTUNER = "ck47proSettingsShowTuneR";
    public static final String KEY_SETTINGSSHOWTUNEL = "ck47proSettingsShowTuneL";
    public static final String KEY_SETTINGSSHOWLEVEL = "ck47proSettingsShowLevel";
    public static final String KEY_SETTINGSUSEFOCUSPEAK = "ck47proSettingsUseFocusPeak";
    public static final String KEY_SETTINGSFOCUSPEAKCOLOR = "ck47proSettingsFocusPeakColor";
    public static final String KEY_SETTINGSUSECHROMAABERRATION = "ck47proSettingsUseChromaAberration";
    public static final String KEY_SETTINGSUSECUSTOMLOCALE = "ck47proSettingsUseCustomLocale";
    public static final String KEY_SETTINGSSHOWAUDIOLEVELTYPE = "ck47proSettingsShowAudioLevelType";
    public static final String KEY_SETTINGSLOCKROTATION = "ck47proSettingsLockRotation";
    public static final String KEY_SETTINGSBATTERYSTATUSSTYLE = "ck47proBatteryStatusStyle";
    public static final String KEY_SETTINGSMEXP = "ck47proSettingsMExp";
    public static final String KEY_SETTINGSSHOWAUDIOLEVEL = "ck47proSettingsShowAudioLevel";
    public static final String KEY_SETTINGSUSESOFTAUDIOGAIN = "ck47proSettingsUseSoftAudioGain";
    public static final String KEY_SETTINGSSOFTAUDIOGAIN = "ck47proSettingsSoftAudioGain";
    public static final String KEY_SETTINGSLOCK = "ck47proSettingsLock";
    public static final String KEY_SETTINGSUSEHARDWAREKEYS = "ck47proSettingsUseHardwareKeys";
    public static final String KEY_FIRSTTIME = "ck47proSettingsFirstTime";
    /**
     * The stored string is used as it is spelled here; SaveSettings and LoadSettings both go
     * through this constant, so they agree.
     */
    public static final String KEY_SETTINGSDISABLERESCHECK = "ck47proSettingsDisabeResCheck";
    public static final String KEY_SETTINGSVIDEOENCODER = "ck47proSettingsVideoEncoder";
    public static final String KEY_SETTINGSVIDEOELEMENTS = "ck47proSettingsVideoElements";
    public static final String KEY_SETTINGSRIGHTHANDED = "ck47proSettingsRightHanded";
    public static final String KEY_USEPREVIOUSSETTINGS = "ck47proUsePreviousSettings";
    public static final String KEY_USEDEFAULTSAVELOCATION = "ck47proUseDefaultSaveLocation";
    public static final String KEY_SETTINGSAVELOCATION = "ck47proSettingsSaveLocation";
    public static final String KEY_SETTINGSTONEMAPFILENAME = "ck47proSettingsToneMapFilename";
    public static final String KEY_SETTINGSTIMERRECORDLEDLIGHT = "ck47proSettingsTimerRecordLedLight";
    public static final String KEY_SETTINGSTIMERRECORD = "ck47proSettingsTimerRecord";
    public static final String KEY_SETTINGSTONEMAPPATH = "ck47proSettingsToneMapPath";
    public static final String KEY_SETTINGSPRESETTINGSBG = "ck47proSettingsPreSettingsBG";
    public static final String KEY_SETTINGSDISPLAYBRIGHTNESS = "ck47proSettingsDisplayBrightness";
    public static final String KEY_SETTINGSVIDEOPROFILE = "ck47proSettingsVideoProfile";
    public static final String KEY_SETTINGSVIDEOCAMERA = "ck47proSettingsVideoCamera";
    public static final String KEY_SETTINGSSTABILIZATION = "ck47proSettingsStabilization";
    public static final String KEY_SETTINGSUIROTATE = "ck47proSettingsUIRotate";
    public static final String KEY_SETTINGSBITRATE = "ck47proSettingsBitRate";
    public static final String KEY_SETTINGSFPS = "ck47proSettingsFPS";
    public static final String KEY_SETTINGSRESOLUTION = "ck47proSettingsResolution";
    public static final String KEY_SETTINGSFLATPROFILETYPE = "ck47proSettingsFlatProfileType";
    public static final String KEY_SETTINGSFLATPROFILEINTENSITY = "ck47proSettingsFlatProfileIntensity";
    public static final String KEY_SETTINGSAUDIOSOURCE = "ck47proSettingsAudioSource";
    public static final String KEY_SETTINGSAUDIOSAMPLERATE = "ck47proSettingsAudioSampleRate";
    public static final String KEY_SETTINGSAUDIOCHANNELS = "ck47proSettingsAudioChannels";
    /**
     * KEY_SETTINGSNOISEREDUCTION and KEY_SETTIGNSNOISEREDUCTION hold the same string, so either
     * one addresses the same entry. SaveSettings and LoadSettings both use the second.
     */
    public static final String KEY_SETTINGSNOISEREDUCTION = "ck47proSettingsNoiseReduction";
    public static final String KEY_SETTINGSAUDIOBITRATE = "ck47proSettingsAudioBitRate";
    public static final String KEY_SETTIGNSNOISEREDUCTION = "ck47proSettingsNoiseReduction";
    public static final String KEY_SETTINGSEDGEMODE = "ck47proSettingsEdgeMode";
    public static final String KEY_SETTINGSLEVEL = "ck47proSettingsLevel";
    public static final String KEY_SETTINGSGRIDDISPLAY = "ck47proSettingsGridDisplay";
    public static final String KEY_SETTINGSASPECTDISPLAY = "ck47proSettingsAspectDisplay";
    /**
     * Read and written as a boolean, default false.
     */
    public static final String KEY_SETTINGSUSEDEPRECATEDBUFFERS = "ck47proSettingsDeprecatedBuffers";

    // SHOW TUNE LEFT, RIGHT and LEVEL PREVIEW
    private static boolean mShowTuneL;
    /**
     * Saved under KEY_SETTINGSSHOWTUNER and KEY_SETTINGSSHOWTUNEL; both default to false.
     */
    private static boolean mShowTuneR;
    private static boolean mShowLevel;
    /**
     * Persisted under KEY_SETTINGSLISTENAUDIOLEVEL and exposed through getListenAudioLevel and
     * setListenAudioLevel, so the field name and key name differ.
     */
    private static boolean mSettingsListenAudioMonitor;
    private static boolean mShowAudioLevel;

    // OIS AND EIS
    public static final String KEY_SETTINGSOIS = "ck47proSettingsOIS";
    /**
     * OIS and EIS are each a boolean that defaults to false.
     */
    public static final String KEY_SETTINGSEIS = "ck47proSettingsEIS";

    /**
     * The focus value is stored as a float under KEY_SETTINGSFOCUS (default 1.0f) and its pull
     * under KEY_SETTINGSFOCUSPULL (default 5.0f).
     */
    public static final String KEY_SETTINGSFOCUS = "ck47proSettingsFocus";
    public static final String KEY_SETTINGSFOCUSPULL = "ck47proSettingsFocusPull";
    public static final String KEY_SETTINGSFOCUSVALUE = "ck47proSettingsFocusValue";

    /**
     * Both default to true in LoadSettings.
     */
    public static final String KEY_USETENTHSECOND = "ck47proUseTenthSecond";
    public static final String KEY_USEMICROPHONE = "ck47proUseMicrophone";
    /**
     * mSettingsISOValue and mSettingsExposureValue are stored as ints under KEY_SETTINGSISO and
     * KEY_SETTINGSEXPOSURE. Their pull floats go under the PULL keys, each defaulting to 5.0f.
     */
    public static final String KEY_SETTINGSISO = "ck47proSettingsISO";
    public static final String KEY_SETTINGSISOVALUE = "ck47proSettingsISOValue";
    public static final String KEY_SETTINGSISOPULL = "ck47proSettingsISOPull";
    public static final String KEY_SETTINGSEXPOSURE = "ck47proSettingsExposure";
    public static final String KEY_SETTINGSEXPOSUREVALUE = "ck47proSettingsExposureValue";
    public static final String KEY_SETTINGSEXPOSUREPULL = "ck47proSettingsExposurePull";

    /**
     * Both log flags default to false.
     */
    public static final String KEY_SETTINGSSENDLOGONEXIT = "ck47proSettingsSendLogOnExit";
    public static final String KEY_SETTINGSSENDLOGONCRASH = "ck47proSettingsSendLogOnCrash";

    /**
     * Stored as floats: grid width defaults to LINE_WIDTH_REGULAR and level offset to 0.
     */
    public static final String KEY_SETTINGSGRIDWIDTH = "ck47proSettingsGridWidth";
    public static final String KEY_SETTINGSLEVELOFFSET = "ck47proSettingsLevelOffset";

    /**
     * The filter signal boost is stored as an int with default 19. Alpha, gyro alpha, friction and
     * amplitude values are stored as floats with default 0.
     */
    public static final String KEY_SETTINGSSTABILIZERPOSITIONFRICTION = "ck47proSettingsStabilizerPositionFriction";
    public static final String KEY_SETTINGSSTABILIZERVELOCITYFRICTION = "ck47proSettingsStabilizerVelocityFriction";
    public static final String KEY_SETTINGSSTABILIZERVELOCITYAMPLITUDE = "ck47proSettingsStabilizerVelocityAmplitude";
    public static final String KEY_SETTINGSSTABILIZERFILTERSIGNALBOOST = "ck47proSettingsStabilizerFilterSignalBoost";
    public static final String KEY_SETTINGSSTABILIZERFILTERALPHA = "ck47proSettingsStabilizerFilterAlpha";
    public static final String KEY_SETTINGSSTABILIZERFILTERALPHAGYRO = "ck47proSettingsStabilizerFilterAlphaGyro";
    /**
     * KEY_SETTINGSUSESEIS defaults to false and KEY_SETTINGSUSESUSESAMSUNGFIX to true, whatever
     * the device brand.
     */
    public static final String KEY_SETTINGSUSESEIS = "ck47proSettingsUseSEIS";
    public static final String KEY_SETTINGSUSESUSESAMSUNGFIX = "ck47proSettingsUseSamsungFix";
    /**
     * Stored as an int; LoadSettings defaults to 20.
     */
    public static final String KEY_SETTINGSDIALSENSITIVITY = "ck47proSettingsDialSensitivity";

    /**
     * Parsed from a string in LoadSettings and written back with toString in SaveSettings. It must
     * be non-null when SaveSettings runs, or the toString call throws NullPointerException.
     */
    private static Uri mTreeUri;
    /**
     * The scheme, authority and encoded path are stored under their own keys. setTreeUri does not
     * update them, so code that changes the save folder has to set each part to keep them matching
     * mTreeUri.
     */
    private static String mTreeUriScheme;
    private static String mTreeUriAuthority;
    private static String mTreeUriEncodedPath;
    /**
     * Falls back to DEFAULT_STORAGE_LOCATION when nothing is stored.
     */
    private static String mSettingsSaveLocation;
    /**
     * Both tonemap strings default to the empty string when no value has been saved.
     */
    private static String mSettingsTonemapFilename;
    private static String mSettingsTonemapPath;
    private static boolean mAEEnabled;
    private static boolean mAFEnabled;
    private static boolean mAWBEnabled;
    private static boolean mZOOMEnabled;
    private static boolean mPinchZoom;
    private static boolean mUseMicrophone;
    private static boolean mIsFXNorm;
    /**
     * Saved under KEY_SETTINGSFULLBRIGHTNESS with default true. It is separate from the int
     * mSettingsDisplayBrightness.
     */
    private static boolean mBrightness;

    /**
     * mUsePreviousSettings defaults to false, mSettingsRightHanded and mUseDefaultSaveLocation to
     * true, and mUserWarned to false.
     */
    private static boolean mUsePreviousSettings;
    private static boolean mSettingsRightHanded;
    private static boolean mUseDefaultSaveLocation;
    private static boolean mUserWarned;

    /**
     * mFocusAssistMode defaults to 0, mShowAudioLevelType to AUDIOLEVEL_LED_BAR and
     * mSettingsUseCustomLocale to LANGUAGE_LOCALE_DEVICE.
     */
    private static int mFocusAssistMode;
    private static int mShowAudioLevelType;
    private static boolean mUseTenthSecond;
    private static int mSettingsUseCustomLocale;
    private static int mSettingsPreSettingsBG;

    private static int mSettingsISOValue;
    private static int mSettingsExposureValue;
    /**
     * The ISO and exposure pull amounts live in these DeltaP fields. They are saved under
     * KEY_SETTINGSISOPULL and KEY_SETTINGSEXPOSUREPULL and exposed as getSettingsISOPull and
     * getSettingsExposurePull.
     */
    private static float mSettingsISODeltaP;
    private static float mSettingsExposureDeltaP;
    private static int mSettingsEdgeMode;
    private static int mSettingsUIRotate;
    private static int mSettingsStabilization;
    private static int mSettingsNoiseReduction;
    /**
     * Int value defaulting to UI_RIGHT_UP, which is 1.
     */
    private static int mSettingsDisplayBrightness;
    private static int mSettingsVideoEncoder;
    private static int mSettingsVideoProfile;
    /**
     * FPS, resolution and bitrate are stored as plain ints with defaults 2, 1 and 3. Nothing here
     * checks them against a range.
     */
    private static int mSettingsFPS;
    private static int mSettingsFlatProfileType;
    private static int mSettingsFlatProfileIntensity;
    private static int mSettingsVideoElements;
    private static int mSettingsResolution;
    private static int mSettingsBitRate;
    /**
     * Pull amounts for zoom and focus, both float and both defaulting to 5.0f.
     */
    private static float mSettingsZoomPull;
    private static float mSettingsFocusPull;
    private static int mSettingsAudioSource;
    private static int mSettingsAudioBitRate;
    /**
     * Audio sample rate defaults to 9 and channels to 2; both are plain ints.
     */
    private static int mSettingAudioSampleRate;
    private static int mSettingAudioChannels;
    /**
     * Defaults to 20 in LoadSettings.
     */
    private static int mSettingsDialSensitivity;
    private static int mSettingsCustomWB;
    /**
     * Unlike the other pull values, the custom white-balance pull is an int, saved with putInt and
     * read with getInt, default 5.
     */
    private static int mSettingsCustomWBPull;
    private static int mSettingsLock;
    private static int mSettingsGridDisplay;
    private static int mSettingsAspectDisplay;
    private static int mSettingsLevel;
    /**
     * Saved under KEY_SETTINGSMEXP, default 1.
     */
    private static int mSettingsME;
    private static int mSettingsRecRotation;
    private static int mSettingsTuneSlidersR;
    private static int mSettingsTuneSlidersL;
    private static float mSettingsGridWidth;
    private static float mSettingsLevelOffset;
    private static int mSettingsVideoCamera;
    /**
     * Persisted under KEY_SETTINGSBATTERYSTATUSSTYLE and exposed as getSettingsBatteryStatusStyle,
     * default UI_AUTO.
     */
    private static int mSettionsBatteryStatusStyle;

    private static boolean mSettingsOIS;
    private static boolean mSettingsEIS;

    private static boolean mLockRotation;
    /**
     * Current focus and zoom values, stored as floats under KEY_SETTINGSFOCUS and
     * KEY_SETTINGSZOOM, both defaulting to 1.0f.
     */
    private static float mSettingsFocusValue;
    private static float mSettingsZoomValue;

    /**
     * Stabilizer filter settings. The int boost defaults to 19 and the five floats default to 0.
     */
    private static int mSignalBoost;
    private static float mLowPassAlpha;
    private static float mLowPassAlphaGyro;
    private static float mPositionFriction;
    private static float mVelocityFriction;
    private static float mVelocityAmplitude;
    private static boolean mSettingsUseSEIS;
    private static boolean mSettingsUseSamsungFix;
    private static boolean mSettingsSendLogOnExit;
    private static boolean mSettingsSendLogOnCrash;
    /**
     * EULA and privacy acceptance both default to false, so a fresh install reads as not accepted
     * until a setter and SaveSettings record otherwise.
     */
    private static boolean mEula;
    private static boolean mPrivacy;
    /**
     * Defaults to true, so it reads true until a caller sets it false and SaveSettings stores
     * that.
     */
    private static boolean mFirstTime;
    private static boolean mSettingsDisableResCheck;
    private static boolean mUseLocation;
    private static boolean mSettingsAutoLockAWB;
    private static boolean mSettingsAutoLockExposure;
    private static boolean mSettingsSaveCamSettings;
    private static boolean mSettingsUseHistogram;
    private static boolean mSettingsUseHardwareKeys;
    /**
     * Int mode defaulting to HISTOGRAM_MODE_RGB.
     */
    private static int mSettingsHistogramMode;
    private static boolean mSettingsUseFocusPeak;
    private static boolean mSettingsUseChromaAberration;
    /**
     * The color is kept and stored as a packed int and returned as it stands.
     */
    private static int mSettingsFocusPeakColor;
    private static boolean mSettingsTimerRecordLedLight;
    private static int mSettingsTimerRecord;
    /**
     * Float gain defaulting to 1.0f; the use flag next to it defaults to false.
     */
    private static float mSoftAudioGain;
    private static boolean mUseSoftAudioGain;
    /**
     * Defaults to false.
     */
    private static boolean mUseDeprecatedBuffers;


    /**
     * Computed once, when the class is initialised: the external storage directory's path, then
     * "/DCIM/", then the end point returned by getDefaultEndPoint. For example, a storage
     * directory of /sdcard with getQsp false gives /sdcard/DCIM/ plus the non-demo end point.
     * Because this is a static final, a later change in getQsp does not change it.
     */
    public static final String DEFAULT_STORAGE_LOCATION = Environment.getExternalStorageDirectory() + "/DCIM/" + getDefaultEndPoint();

    /**
     * Only stores the context; it neither loads nor saves. Call LoadSettings afterwards to fill
     * the fields.
     */
    public CK47ProSettingsDeprecated(Context context) {
        staticContext = context;
    }

    /**
     * Copies every static field into the preferences file under its key, using putString,
     * putBoolean, putInt or putFloat to match the field type. The same types are read back in
     * LoadSettings, and a mismatch would make the SharedPreferences getter throw
     * ClassCastException on the next load.
     */
    public void SaveSettings() {
        // Mode 0 is the private mode for this app's preferences, the same mode LoadSettings uses.
        SharedPreferences settings = staticContext.getSharedPreferences(szSettingsFile, 0);

        // Writes gather in the editor and none of them reach the file until commit at the end of
        // the method.
        SharedPreferences.Editor editor = settings.edit();
        // Throws NullPointerException if mTreeUri was never set by LoadSettings or setTreeUri.
        editor.putString(KEY_TREEURI, mTreeUri.toString());
        editor.putString(KEY_TREEURISCHEME, mTreeUriScheme);
        editor.putString(KEY_TREEURIAUTHORITY, mTreeUriAuthority);
        editor.putString(KEY_TREEURIENCODEDPATH, mTreeUriEncodedPath);

        // putString with a null value removes the key, so a null field falls back to its default
        // on the next load.
        editor.putString(KEY_SETTINGSAVELOCATION, mSettingsSaveLocation);
        editor.putString(KEY_SETTINGSTONEMAPFILENAME, mSettingsTonemapFilename);
        editor.putString(KEY_SETTINGSTONEMAPPATH, mSettingsTonemapPath);

        editor.putBoolean(KEY_SETTINGSUSECHROMAABERRATION, mSettingsUseChromaAberration);

        editor.putBoolean(KEY_SETTINGSUSEFOCUSPEAK, mSettingsUseFocusPeak);
        editor.putInt(KEY_SETTINGSFOCUSPEAKCOLOR, mSettingsFocusPeakColor);
        editor.putInt(KEY_SETTINGSHISTOGRAMMODE, mSettingsHistogramMode);
        editor.putBoolean(KEY_SETTINGSUSEHISTOGRAM, mSettingsUseHistogram);
        editor.putBoolean(KEY_SETTINGSUSEHARDWAREKEYS, mSettingsUseHardwareKeys);
        // Writing the first-time flag lets a later LoadSettings see false once a caller has
        // cleared it.
        editor.putBoolean(KEY_FIRSTTIME, mFirstTime);
        editor.putBoolean(KEY_SETTINGSUSEDEPRECATEDBUFFERS, mUseDeprecatedBuffers);
        editor.putBoolean(KEY_SETTINGSUSESOFTAUDIOGAIN, mUseSoftAudioGain);
        editor.putBoolean(KEY_SETTINGSAUTOLOCKAWB, mSettingsAutoLockAWB);
        editor.putBoolean(KEY_SETTINGSAUTOLOCKEXPOSURE, mSettingsAutoLockExposure);
        editor.putBoolean(KEY_SETTINGSSAVECAMSETTINGS, mSettingsSaveCamSettings);
        editor.putBoolean(KEY_SETTINGSLOCKROTATION, mLockRotation);
        editor.putBoolean(KEY_EULAACCEPTED, mEula);
        editor.putBoolean(KEY_PRIVACYACCEPTED, mPrivacy);
        editor.putBoolean(KEY_SETTINGSUSELOCATION, mUseLocation);
        editor.putBoolean(KEY_SETTINGSFULLBRIGHTNESS, mBrightness);
        editor.putBoolean(KEY_SETTINGAEENABLED, mAEEnabled);
        editor.putBoolean(KEY_SETTINGAFENABLED, mAFEnabled);
        editor.putBoolean(KEY_SETTINGAWBENABLED, mAWBEnabled);
        editor.putBoolean(KEY_SETTINGZOOMENABLED, mZOOMEnabled);
        editor.putBoolean(KEY_SETTINGSPINCHZOOM, mPinchZoom);
        editor.putBoolean(KEY_ISFXNORM, mIsFXNorm);
        editor.putBoolean(KEY_USEMICROPHONE, mUseMicrophone);
        editor.putBoolean(KEY_USETENTHSECOND, mUseTenthSecond);
        editor.putBoolean(KEY_USERHWWARNED, mUserWarned);
        editor.putBoolean(KEY_USEDEFAULTSAVELOCATION, mUseDefaultSaveLocation);
        editor.putBoolean(KEY_USEPREVIOUSSETTINGS, mUsePreviousSettings);
        editor.putBoolean(KEY_SETTINGSDISABLERESCHECK, mSettingsDisableResCheck);
        editor.putInt(KEY_SETTINGSPRESETTINGSBG, mSettingsPreSettingsBG);
        editor.putInt(KEY_SETTINGSVIDEOELEMENTS, mSettingsVideoElements);
        editor.putInt(KEY_FOCUSASSISTMODE, mFocusAssistMode);
        editor.putBoolean(KEY_SETTINGSSHOWTUNER, mShowTuneR);
        editor.putBoolean(KEY_SETTINGSSHOWTUNEL, mShowTuneL);
        editor.putBoolean(KEY_SETTINGSRIGHTHANDED, mSettingsRightHanded);
        editor.putBoolean(KEY_SETTINGSSHOWLEVEL, mShowLevel);
        editor.putBoolean(KEY_SETTINGSLISTENAUDIOLEVEL, mSettingsListenAudioMonitor);
        editor.putBoolean(KEY_SETTINGSSHOWAUDIOLEVEL, mShowAudioLevel);
        editor.putBoolean(KEY_SETTINGSTIMERRECORDLEDLIGHT, mSettingsTimerRecordLedLight);

        // Int-valued options follow, each written with putInt so LoadSettings can read it with
        // getInt.
        editor.putInt(KEY_SETTINGSUSECUSTOMLOCALE, mSettingsUseCustomLocale);
        editor.putInt(KEY_SETTINGSTIMERRECORD, mSettingsTimerRecord);
        editor.putInt(KEY_SETTINGSSHOWAUDIOLEVELTYPE, mShowAudioLevelType);
        editor.putInt(KEY_SETTINGSVIDEOCAMERA, mSettingsVideoCamera);
        editor.putInt(KEY_SETTINGSBATTERYSTATUSSTYLE, mSettionsBatteryStatusStyle);
        editor.putInt(KEY_SETTINGSVIDEOENCODER, mSettingsVideoEncoder);
        editor.putInt(KEY_SETTINGSDIALSENSITIVITY, mSettingsDialSensitivity);
        editor.putInt(KEY_SETTINGSUIROTATE, mSettingsUIRotate);
        // The ISO and exposure values go under KEY_SETTINGSISO and KEY_SETTINGSEXPOSURE, the same
        // keys LoadSettings reads them from.
        editor.putInt(KEY_SETTINGSISO, mSettingsISOValue);
        editor.putInt(KEY_SETTINGSEXPOSURE, mSettingsExposureValue);
        // Zoom and focus are written as floats under KEY_SETTINGSZOOM and KEY_SETTINGSFOCUS,
        // matching the getFloat calls in LoadSettings.
        editor.putFloat(KEY_SETTINGSZOOM, mSettingsZoomValue);
        editor.putFloat(KEY_SETTINGSFOCUS, mSettingsFocusValue);
        editor.putFloat(KEY_SETTINGSISOPULL, mSettingsISODeltaP);
        editor.putFloat(KEY_SETTINGSEXPOSUREPULL, mSettingsExposureDeltaP);
        editor.putFloat(KEY_SETTINGSZOOMPULL, mSettingsZoomPull);
        editor.putFloat(KEY_SETTINGSFOCUSPULL, mSettingsFocusPull);
        // The soft gain factor is saved here, and its on/off flag is saved separately above.
        editor.putFloat(KEY_SETTINGSSOFTAUDIOGAIN, mSoftAudioGain);
        editor.putInt(KEY_SETTINGSFPS, mSettingsFPS);
        editor.putInt(KEY_SETTINGSRESOLUTION, mSettingsResolution);
        editor.putInt(KEY_SETTINGSBITRATE, mSettingsBitRate);
        editor.putInt(KEY_SETTINGSFLATPROFILETYPE, mSettingsFlatProfileType);
        editor.putInt(KEY_SETTINGSFLATPROFILEINTENSITY, mSettingsFlatProfileIntensity);
        editor.putInt(KEY_SETTINGSAUDIOSOURCE, mSettingsAudioSource);
        editor.putInt(KEY_SETTINGSAUDIOBITRATE, mSettingsAudioBitRate);
        editor.putInt(KEY_SETTINGSAUDIOSAMPLERATE, mSettingAudioSampleRate);
        editor.putInt(KEY_SETTINGSAUDIOCHANNELS, mSettingAudioChannels);
        editor.putInt(KEY_SETTINGSSTABILIZATION, mSettingsStabilization);
        editor.putInt(KEY_SETTINGSDISPLAYBRIGHTNESS, mSettingsDisplayBrightness);
        // Uses the KEY_SETTIGNSNOISEREDUCTION constant, whose string equals
        // KEY_SETTINGSNOISEREDUCTION, so both names hit this entry.
        editor.putInt(KEY_SETTIGNSNOISEREDUCTION, mSettingsNoiseReduction);
        editor.putInt(KEY_SETTINGSVIDEOPROFILE, mSettingsVideoProfile);
        editor.putInt(KEY_SETTINGSEDGEMODE, mSettingsEdgeMode);

        // The custom white-balance pull is an int, unlike the float pulls above.
        editor.putInt(KEY_SETTINGSCUSTOMWB, mSettingsCustomWB);
        editor.putInt(KEY_SETTINGSCUSTOMWBPULL, mSettingsCustomWBPull);
        editor.putInt(KEY_SETTINGSLOCK, mSettingsLock);
        editor.putInt(KEY_SETTINGSGRIDDISPLAY, mSettingsGridDisplay);
        editor.putInt(KEY_SETTINGSASPECTDISPLAY, mSettingsAspectDisplay);
        editor.putInt(KEY_SETTINGSLEVEL, mSettingsLevel);
        editor.putInt(KEY_SETTINGSMEXP, mSettingsME);
        editor.putInt(KEY_SETTINGSRECROTATION, mSettingsRecRotation);
        editor.putInt(KEY_SETTINGSTUNESLIDERSRIGHT, mSettingsTuneSlidersR);
        editor.putInt(KEY_SETTINGSTUNESLIDERSLEFT, mSettingsTuneSlidersL);
        // Level offset and grid width are floats and must stay putFloat to match LoadSettings.
        editor.putFloat(KEY_SETTINGSLEVELOFFSET, mSettingsLevelOffset);
        editor.putFloat(KEY_SETTINGSGRIDWIDTH, mSettingsGridWidth);


        // EIS and OIS flags are booleans, default false on load.
        editor.putBoolean(KEY_SETTINGSEIS, mSettingsEIS);
        editor.putBoolean(KEY_SETTINGSOIS, mSettingsOIS);

        // The signal boost goes in as an int and the alpha values as floats, matching getInt and
        // getFloat in LoadSettings.
        editor.putInt(KEY_SETTINGSSTABILIZERFILTERSIGNALBOOST, mSignalBoost);
        editor.putFloat(KEY_SETTINGSSTABILIZERFILTERALPHA, mLowPassAlpha);
        editor.putFloat(KEY_SETTINGSSTABILIZERFILTERALPHAGYRO, mLowPassAlphaGyro);

        // Amplitude and friction values are floats.
        editor.putFloat(KEY_SETTINGSSTABILIZERVELOCITYAMPLITUDE, mVelocityAmplitude);
        editor.putFloat(KEY_SETTINGSSTABILIZERVELOCITYFRICTION, mVelocityFriction);
        editor.putFloat(KEY_SETTINGSSTABILIZERPOSITIONFRICTION, mPositionFriction);

        // The SEIS, Samsung-fix and log-sending flags are written last; their order in the editor
        // does not matter because commit applies the whole batch.
        editor.putBoolean(KEY_SETTINGSUSESEIS, mSettingsUseSEIS);
        editor.putBoolean(KEY_SETTINGSUSESUSESAMSUNGFIX, mSettingsUseSamsungFix);
        editor.putBoolean(KEY_SETTINGSSENDLOGONEXIT, mSettingsSendLogOnExit);
        editor.putBoolean(KEY_SETTINGSSENDLOGONCRASH, mSettingsSendLogOnCrash);

        // commit writes the batch synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Returns the folder name used in DEFAULT_STORAGE_LOCATION and in the default tree URI
     * strings. The result depends on CK47ProTools.getQsp, so the two places agree for a given
     * getQsp answer.
     */
    private static String getDefaultEndPoint() {
        if (CK47ProTools.getQsp()) {
            return "CK47ProDemo";
        } else {
            return "CK47Pro";
        }
    }

    /**
     * Fills every static field from the preferences file, using the second argument of each getter
     * as the default when the key is absent. Fields not yet saved take these defaults, so a fresh
     * install gets exactly the values listed here. It needs staticContext set by the constructor.
     */
    public void LoadSettings() {
        // bIsSamsung only feeds the default for the flat profile type below.
        boolean bIsSamsung = false;

        // Build.BRAND is lower-cased before each contains check, so matching ignores case and
        // matches substrings (a brand merely containing "lg" counts). The chain stops at the first
        // branch that matches, so a brand found in this list keeps false even if it also contains
        // a later brand string.
        if(Build.BRAND.toLowerCase().contains("acer") ||
                Build.BRAND.toLowerCase().contains("blackberry") ||
                Build.BRAND.toLowerCase().contains("caterpillar") ||
                Build.BRAND.toLowerCase().contains("google") ||
                Build.BRAND.toLowerCase().contains("htc") ||
                Build.BRAND.toLowerCase().contains("huawei") ||
                Build.BRAND.toLowerCase().contains("kyocera") ||
                Build.BRAND.toLowerCase().contains("motorola") ||
                Build.BRAND.toLowerCase().contains("meizu") ||
                Build.BRAND.toLowerCase().contains("nokia") ||
                Build.BRAND.toLowerCase().contains("lenovo") ||
                Build.BRAND.toLowerCase().contains("lg") ||
                Build.BRAND.toLowerCase().contains("oppo")) {
            // Leaves the flag at the false it already holds.
            bIsSamsung = false;
        } else if(Build.BRAND.toLowerCase().contains(("samsung"))) {
            bIsSamsung = true;
        } else if(Build.BRAND.toLowerCase().contains("xiaomi")) {
            bIsSamsung = false;
        }

        // Same file name and mode 0 as SaveSettings, so both methods see the same entries.
        SharedPreferences settings = staticContext.getSharedPreferences(szSettingsFile, 0);
        // Defaults to DEFAULT_STORAGE_LOCATION, which was fixed when the class loaded.
        mSettingsSaveLocation = settings.getString(KEY_SETTINGSAVELOCATION, DEFAULT_STORAGE_LOCATION);
        mSettingsTonemapFilename = settings.getString(KEY_SETTINGSTONEMAPFILENAME, "");
        mSettingsTonemapPath = settings.getString(KEY_SETTINGSTONEMAPPATH, "");

        // Either branch reads the four tree-URI parts with the same keys and the same default
        // strings; each default ends with getDefaultEndPoint, which itself depends on getQsp.
        if (CK47ProTools.getQsp()) {
            // With nothing stored, the default string is the platform external-storage documents
            // tree URI ending in the DCIM folder and the end point. Uri.parse turns it into
            // mTreeUri, and the three parts below default to pieces of the same string.
            mTreeUri = Uri.parse(settings.getString(KEY_TREEURI, "content://com.android.externalstorage.documents/tree/primary%3ADCIM/" + getDefaultEndPoint()));
            mTreeUriScheme = settings.getString(KEY_TREEURISCHEME, "content");
            mTreeUriAuthority = settings.getString(KEY_TREEURIAUTHORITY, "com.android.externalstorage.documents");
            mTreeUriEncodedPath = settings.getString(KEY_TREEURIENCODEDPATH, "tree/primary%3ADCIM/" + getDefaultEndPoint());
        } else {
            // The scheme, authority and encoded path defaults match the pieces of the default
            // mTreeUri string, so the four fields agree on first run.
            mTreeUri = Uri.parse(settings.getString(KEY_TREEURI, "content://com.android.externalstorage.documents/tree/primary%3ADCIM/" + getDefaultEndPoint()));
            mTreeUriScheme = settings.getString(KEY_TREEURISCHEME, "content");
            mTreeUriAuthority = settings.getString(KEY_TREEURIAUTHORITY, "com.android.externalstorage.documents");
            mTreeUriEncodedPath = settings.getString(KEY_TREEURIENCODEDPATH, "tree/primary%3ADCIM/" + getDefaultEndPoint());
        }

        // Recording-timer settings: the LED-light flag defaults to false and the timer value to 0.
        mSettingsTimerRecordLedLight = settings.getBoolean(KEY_SETTINGSTIMERRECORDLEDLIGHT, false);
        mSettingsTimerRecord = settings.getInt(KEY_SETTINGSTIMERRECORD, 0);
        mSettingsVideoElements = settings.getInt(KEY_SETTINGSVIDEOELEMENTS, VIDEO_ELEMENTS_NEAREST);
        mSettingsDisableResCheck = settings.getBoolean(KEY_SETTINGSDISABLERESCHECK, false);
        // True until a caller clears it and SaveSettings stores false.
        mFirstTime = settings.getBoolean(KEY_FIRSTTIME, true);
        mSettingsAutoLockAWB = settings.getBoolean(KEY_SETTINGSAUTOLOCKAWB, false);
        mSettingsAutoLockExposure = settings.getBoolean(KEY_SETTINGSAUTOLOCKEXPOSURE, false);
        mSettingsSaveCamSettings = settings.getBoolean(KEY_SETTINGSSAVECAMSETTINGS, false);
        // Rotation lock defaults to true, unlike most other flags here.
        mLockRotation = settings.getBoolean(KEY_SETTINGSLOCKROTATION, true);
        mSettingsUseHardwareKeys = settings.getBoolean(KEY_SETTINGSUSEHARDWAREKEYS, false);
        // EULA and privacy read as not accepted when nothing is stored.
        mEula = settings.getBoolean(KEY_EULAACCEPTED, false);
        mPrivacy = settings.getBoolean(KEY_PRIVACYACCEPTED, false);
        mSettingsHistogramMode = settings.getInt(KEY_SETTINGSHISTOGRAMMODE, HISTOGRAM_MODE_RGB);
        mSettingsUseHistogram = settings.getBoolean(KEY_SETTINGSUSEHISTOGRAM, false);
        mSettingsUseChromaAberration = settings.getBoolean(KEY_SETTINGSUSECHROMAABERRATION, false);
        mSettingsUseFocusPeak = settings.getBoolean(KEY_SETTINGSUSEFOCUSPEAK, false);
        // The default color is a packed int constant and is returned to callers as it stands.
        mSettingsFocusPeakColor = settings.getInt(KEY_SETTINGSFOCUSPEAKCOLOR, 0x80000001);
        mSettingsUseCustomLocale = settings.getInt(KEY_SETTINGSUSECUSTOMLOCALE, LANGUAGE_LOCALE_DEVICE);
        mUseLocation = settings.getBoolean(KEY_SETTINGSUSELOCATION, false);
        // Full brightness and the AE, AF, AWB, zoom, pinch-zoom, microphone, tenth-second and
        // FX-norm flags all default to true.
        mBrightness = settings.getBoolean(KEY_SETTINGSFULLBRIGHTNESS, true);
        mAEEnabled = settings.getBoolean(KEY_SETTINGAEENABLED, true);
        mAFEnabled = settings.getBoolean(KEY_SETTINGAFENABLED, true);
        mAWBEnabled = settings.getBoolean(KEY_SETTINGAWBENABLED, true);
        mZOOMEnabled = settings.getBoolean(KEY_SETTINGZOOMENABLED, true);
        mPinchZoom = settings.getBoolean(KEY_SETTINGSPINCHZOOM, true);
        mUseMicrophone = settings.getBoolean(KEY_USEMICROPHONE, true);
        mUseTenthSecond = settings.getBoolean(KEY_USETENTHSECOND, true);
        mIsFXNorm = settings.getBoolean(KEY_ISFXNORM, true);
        mUserWarned = settings.getBoolean(KEY_USERHWWARNED, false);
        mUseDefaultSaveLocation = settings.getBoolean(KEY_USEDEFAULTSAVELOCATION, true);
        mUsePreviousSettings = settings.getBoolean(KEY_USEPREVIOUSSETTINGS, false);
        mFocusAssistMode = settings.getInt(KEY_FOCUSASSISTMODE, 0);
        mShowTuneR = settings.getBoolean(KEY_SETTINGSSHOWTUNER, false);
        mShowTuneL = settings.getBoolean(KEY_SETTINGSSHOWTUNEL, false);
        mShowLevel = settings.getBoolean(KEY_SETTINGSSHOWLEVEL, false);
        mSettingsListenAudioMonitor = settings.getBoolean(KEY_SETTINGSLISTENAUDIOLEVEL, false);
        mShowAudioLevel = settings.getBoolean(KEY_SETTINGSSHOWAUDIOLEVEL, false);
        // Defaults to AUDIOLEVEL_LED_BAR (1).
        mShowAudioLevelType = settings.getInt(KEY_SETTINGSSHOWAUDIOLEVELTYPE, AUDIOLEVEL_LED_BAR);
        mSettingsRightHanded = settings.getBoolean(KEY_SETTINGSRIGHTHANDED, true);
        mSettingsVideoCamera = settings.getInt(KEY_SETTINGSVIDEOCAMERA, CAMERABACK1);
        // Battery style and UI rotation both default to UI_AUTO (3).
        mSettionsBatteryStatusStyle = settings.getInt(KEY_SETTINGSBATTERYSTATUSSTYLE, UI_AUTO);
        mSettingsPreSettingsBG = settings.getInt(KEY_SETTINGSPRESETTINGSBG, PRESETTINGS_BG_OPAQUE);
        mSettingsVideoEncoder = settings.getInt(KEY_SETTINGSVIDEOENCODER, VIDEO_ENCODER_H264);
        // Dial sensitivity defaults to 20.
        mSettingsDialSensitivity = settings.getInt(KEY_SETTINGSDIALSENSITIVITY, 20);
        mSettingsUIRotate = settings.getInt(KEY_SETTINGSUIROTATE, UI_AUTO);
        // ISO and exposure values are read from KEY_SETTINGSISO and KEY_SETTINGSEXPOSURE, where
        // SaveSettings writes them.
        mSettingsISOValue = settings.getInt(KEY_SETTINGSISO, 0);
        mSettingsExposureValue = settings.getInt(KEY_SETTINGSEXPOSURE, 0);
        // Zoom and focus default to 1.0f and the four pull amounts to 5.0f.
        mSettingsZoomValue = settings.getFloat(KEY_SETTINGSZOOM, 1.0f);
        mSettingsFocusValue = settings.getFloat(KEY_SETTINGSFOCUS, 1.0f);
        mSettingsISODeltaP = settings.getFloat(KEY_SETTINGSISOPULL, 5.0f);
        mSettingsExposureDeltaP = settings.getFloat(KEY_SETTINGSEXPOSUREPULL, 5.0f);
        mSettingsZoomPull = settings.getFloat(KEY_SETTINGSZOOMPULL, 5.0f);
        mSettingsFocusPull = settings.getFloat(KEY_SETTINGSFOCUSPULL, 5.0f);
        // FPS, resolution, bitrate and audio values are plain ints with these defaults; nothing
        // here checks them against a range.
        mSettingsFPS = settings.getInt(KEY_SETTINGSFPS, 2);
        mSettingsResolution = settings.getInt(KEY_SETTINGSRESOLUTION, 1);
        mSettingsBitRate = settings.getInt(KEY_SETTINGSBITRATE, 3);
        // Only applies when the key is absent: on a device where bIsSamsung is true the default is
        // 1, otherwise 0. Once a value has been saved, the stored value wins whatever the brand.
        mSettingsFlatProfileType = settings.getInt(KEY_SETTINGSFLATPROFILETYPE, (bIsSamsung ? 1 : 0));
        mSettingsFlatProfileIntensity = settings.getInt(KEY_SETTINGSFLATPROFILEINTENSITY, 1);
        mSettingsAudioSource = settings.getInt(KEY_SETTINGSAUDIOSOURCE, 0);
        mSettingsAudioBitRate = settings.getInt(KEY_SETTINGSAUDIOBITRATE, 2);
        mSettingAudioSampleRate = settings.getInt(KEY_SETTINGSAUDIOSAMPLERATE, 9);
        mSettingAudioChannels = settings.getInt(KEY_SETTINGSAUDIOCHANNELS, 2);
        // Stabilization defaults to 1.
        mSettingsStabilization = settings.getInt(KEY_SETTINGSSTABILIZATION, 1);
        // The default is UI_RIGHT_UP, which is simply the int 1.
        mSettingsDisplayBrightness = settings.getInt(KEY_SETTINGSDISPLAYBRIGHTNESS, UI_RIGHT_UP);
        // Read through KEY_SETTIGNSNOISEREDUCTION, the same entry SaveSettings writes.
        mSettingsNoiseReduction = settings.getInt(KEY_SETTIGNSNOISEREDUCTION, 0);
        mSettingsVideoProfile = settings.getInt(KEY_SETTINGSVIDEOPROFILE, 0);
        mSettingsEdgeMode = settings.getInt(KEY_SETTINGSEDGEMODE, 0);

        mSettingsCustomWB = settings.getInt(KEY_SETTINGSCUSTOMWB, 0);
        // Custom white-balance pull is an int defaulting to 5; the lock, grid, aspect and level
        // values default to 0.
        mSettingsCustomWBPull = settings.getInt(KEY_SETTINGSCUSTOMWBPULL, 5);
        mSettingsLock = settings.getInt(KEY_SETTINGSLOCK, 0);
        mSettingsGridDisplay = settings.getInt(KEY_SETTINGSGRIDDISPLAY, 0);
        mSettingsAspectDisplay = settings.getInt(KEY_SETTINGSASPECTDISPLAY, 0);
        mSettingsLevel = settings.getInt(KEY_SETTINGSLEVEL, 0);
        // KEY_SETTINGSMEXP defaults to 1.
        mSettingsME = settings.getInt(KEY_SETTINGSMEXP, 1);
        // The level offset is read as a float, default 0.
        mSettingsLevelOffset = settings.getFloat(KEY_SETTINGSLEVELOFFSET, 0);
        // The grid width defaults to LINE_WIDTH_REGULAR (4.0f).
        mSettingsGridWidth = settings.getFloat(KEY_SETTINGSGRIDWIDTH, LINE_WIDTH_REGULAR);

        // Rotation and both tune-slider choices default to 0.
        mSettingsRecRotation = settings.getInt(KEY_SETTINGSRECROTATION, 0);
        mSettingsTuneSlidersR = settings.getInt(KEY_SETTINGSTUNESLIDERSRIGHT, 0);
        mSettingsTuneSlidersL = settings.getInt(KEY_SETTINGSTUNESLIDERSLEFT, 0);

        mUseDefaultSaveLocation = settings.getBoolean(KEY_USEDEFAULTSAVELOCATION, true);

        // EIS and OIS both default to false.
        mSettingsEIS = settings.getBoolean(KEY_SETTINGSEIS, false);
        mSettingsOIS = settings.getBoolean(KEY_SETTINGSOIS, false);
        // Signal boost defaults to 19; the five stabilizer floats default to 0.
        mSignalBoost = settings.getInt(KEY_SETTINGSSTABILIZERFILTERSIGNALBOOST, 19);
        mLowPassAlpha = settings.getFloat(KEY_SETTINGSSTABILIZERFILTERALPHA, 0.0f);
        mLowPassAlphaGyro = settings.getFloat(KEY_SETTINGSSTABILIZERFILTERALPHAGYRO, 0.0f);
        mVelocityFriction = settings.getFloat(KEY_SETTINGSSTABILIZERVELOCITYFRICTION, 0);
        mPositionFriction = settings.getFloat(KEY_SETTINGSSTABILIZERPOSITIONFRICTION, 0);
        mVelocityAmplitude = settings.getFloat(KEY_SETTINGSSTABILIZERVELOCITYAMPLITUDE, 0);

        mSettingsUseSEIS = settings.getBoolean(KEY_SETTINGSUSESEIS, false);
        // Defaults to true for every device; it is not tied to bIsSamsung.
        mSettingsUseSamsungFix = settings.getBoolean(KEY_SETTINGSUSESUSESAMSUNGFIX, true);

        // Neither log-sending option is on until a caller sets it.
        mSettingsSendLogOnExit = settings.getBoolean(KEY_SETTINGSSENDLOGONEXIT, false);
        mSettingsSendLogOnCrash = settings.getBoolean(KEY_SETTINGSSENDLOGONCRASH, false);

        // Deprecated buffers and soft audio gain are off by default, and the gain factor defaults
        // to 1.0f.
        mUseDeprecatedBuffers = settings.getBoolean(KEY_SETTINGSUSEDEPRECATEDBUFFERS, false);
        mUseSoftAudioGain = settings.getBoolean(KEY_SETTINGSUSESOFTAUDIOGAIN, false);
        mSoftAudioGain = settings.getFloat(KEY_SETTINGSSOFTAUDIOGAIN, 1.0f);
    }


    /**
     * Returns the field as it stands, null until LoadSettings or setTreeUri has set it.
     */
    public static Uri getTreeUri(){
        return mTreeUri;
    }
    /**
     * Each returns the stored part without rebuilding it from mTreeUri, so it can differ from the
     * URI if only one was changed.
     */
    public static String getTreeUriScheme(){return mTreeUriScheme;}
    public static String getTreeUriAuthority(){return mTreeUriAuthority;}
    public static String getTreeUriEncodedPath(){return mTreeUriEncodedPath;}
    /**
     * The save location, tonemap filename and tonemap path are returned without checking they
     * exist on disk.
     */
    public static String getSettingsSaveLocation(){return mSettingsSaveLocation;}
    public static String getSettingsTonemapFilename(){return mSettingsTonemapFilename;}
    public static String getSettingsTonemapPath(){return mSettingsTonemapPath;}

    /**
     * Read accessors return the current static value, which reflects setters called since the last
     * LoadSettings even if SaveSettings has not run.
     */
    public static boolean getSettingsUseDeprecatedBuffers() { return mUseDeprecatedBuffers; }
    public static boolean getSettingsUseSoftAudioGain() { return mUseSoftAudioGain; }
    public static float getSettingsSoftAudioGain() { return mSoftAudioGain; }

    /**
     * These return the fields as LoadSettings or the matching setters last left them.
     */
    public static boolean getSettingsUseHardwareKeys() { return mSettingsUseHardwareKeys; }
    public static boolean getSettingsTimerRecordLedLight() { return mSettingsTimerRecordLedLight; }
    public static int getSettingsVideoElements() { return mSettingsVideoElements; }
    public static int getSettingsTimerRecord() { return mSettingsTimerRecord; }
    public static int getSettingsHistogramMode() { return mSettingsHistogramMode; }
    public static boolean getSettingsUseHistogram() { return mSettingsUseHistogram; }
    /**
     * Returns mSettingsUseChromaAberration; the accessor name adds "Filter" while the key does
     * not.
     */
    public static boolean getSettingsUseChromaAberrationFilter() { return mSettingsUseChromaAberration; }
    public static boolean getSettingsUseFocusPeakFilter() { return mSettingsUseFocusPeak; }
    public static int getSettingsUseCustomLocale() { return mSettingsUseCustomLocale; }
    /**
     * Returns the packed color int unchanged.
     */
    public static int getSettingsFocusPeakColor() { return mSettingsFocusPeakColor; }

    public static boolean getSettingsDisableResCheck(){return mSettingsDisableResCheck;}
    /**
     * Reads true on a fresh install because of the LoadSettings default.
     */
    public static boolean getSettingsFirstTime(){return mFirstTime;}
    public static boolean getSettingsAutoLockAWB(){return mSettingsAutoLockAWB;}
    public static boolean getSettingsSaveCamSettings() { return mSettingsSaveCamSettings; }
    public static boolean getSettingsAutoLockExposure(){return mSettingsAutoLockExposure;}
    public static boolean getSettingsLockRotation(){return mLockRotation;}
    /**
     * Both read false until a caller sets them and saves.
     */
    public static boolean getEula(){return mEula;}
    public static boolean getPrivacy(){return mPrivacy;}
    public static boolean getSettingsUseLocation(){return mUseLocation;}
    public static boolean getBrightness(){return mBrightness;}

    /**
     * Return the OIS and EIS flags stored under KEY_SETTINGSOIS and KEY_SETTINGSEIS.
     */
    public static boolean getOIS(){return mSettingsOIS;}
    public static boolean getEIS(){return mSettingsEIS;}

    public static boolean getSettingsUseSEIS(){return mSettingsUseSEIS;}
    public static boolean getSettingsSendLogOnExit(){return mSettingsSendLogOnExit;}
    public static boolean getSettingsSendLogOnCrash(){return mSettingsSendLogOnCrash;}
    /**
     * Returns the flag stored under KEY_SETTINGSUSESUSESAMSUNGFIX, default true.
     */
    public static boolean getSettingsUseSamsungFix(){return mSettingsUseSamsungFix; }

    /**
     * Automatic-mode and zoom flags, each defaulting to true.
     */
    public static boolean getAEEnabled(){return mAEEnabled;}
    public static boolean getAFEnabled(){return mAFEnabled;}
    public static boolean getAWBEnabled(){return mAWBEnabled;}
    public static boolean getZOOMEnabled(){return mZOOMEnabled;}
    public static boolean getPinchZoom(){return mPinchZoom;}
    /**
     * Returns the flag read from KEY_USEDEFAULTSAVELOCATION.
     */
    public static boolean getUseDefaultSaveLocation(){return mUseDefaultSaveLocation;}
    public static boolean getUsePreviousSettings(){return mUsePreviousSettings;}
    public static boolean getUserWarned(){return mUserWarned;}
    public static boolean getIsFXNorm(){return mIsFXNorm;}
    public static boolean getShowTuneR(){return mShowTuneR;}
    public static boolean getShowTuneL(){return mShowTuneL;}
    public static boolean getUseMicrophone(){return mUseMicrophone;}
    public static boolean getUseTenthSecond(){return mUseTenthSecond;}
    /**
     * Returns mSettingsRightHanded, saved under KEY_SETTINGSRIGHTHANDED.
     */
    public static boolean getRightHanded(){return mSettingsRightHanded;}
    public static boolean getShowLevel(){return mShowLevel;}
    /**
     * Returns mSettingsListenAudioMonitor, saved under KEY_SETTINGSLISTENAUDIOLEVEL.
     */
    public static boolean getListenAudioLevel(){return mSettingsListenAudioMonitor;}
    public static boolean getShowAudioLevel(){return mShowAudioLevel;}
    /**
     * Returns one of the AUDIOLEVEL values when callers stick to them; no check enforces it.
     */
    public static int getShowAudioLevelType() {return mShowAudioLevelType;}

    public static int getFocusAssistMode(){return mFocusAssistMode;}
    public static int getSettingsVideoCamera() { return mSettingsVideoCamera; }
    /**
     * Returns mSettionsBatteryStatusStyle.
     */
    public static int getSettingsBatteryStatusStyle(){return mSettionsBatteryStatusStyle;}
    public static int getSettingsPreSettingsBG(){return mSettingsPreSettingsBG;}
    public static int getSettingsVideoEncoder(){return mSettingsVideoEncoder;}
    public static int getSettingsUIRotate(){return mSettingsUIRotate;}

    /**
     * Int settings returned unchanged; their meaning lies with the callers.
     */
    public static int getSettingsFPS(){return mSettingsFPS;}
    public static int getSettingsResolution(){return mSettingsResolution;}
    /**
     * Returns mSettingsBitRate; the matching setter is setSettingsBitRate.
     */
    public static int getSettingsVideoBitRate(){return mSettingsBitRate;}
    public static int getSettingsFlatProfileType(){return mSettingsFlatProfileType;}
    public static int getSettingsFlatProfileIntensity(){return mSettingsFlatProfileIntensity;}
    public static int getSettingsAudioSource(){return mSettingsAudioSource;}
    public static int getSettingsAudioBitRate(){return mSettingsAudioBitRate;}
    /**
     * Note the singular "Setting" in these accessor names, matching their setters.
     */
    public static int getSettingAudioSampleRate(){return mSettingAudioSampleRate;}
    public static int getSettingAudioChannels(){return mSettingAudioChannels;}
    public static int getSettingsStabilization(){return mSettingsStabilization;}
    public static int getSettingsDisplayBrightness(){return mSettingsDisplayBrightness;}
    public static int getSettingsNoiseReduction(){return mSettingsNoiseReduction;}
    public static int getSettingsVideoProfile(){return mSettingsVideoProfile;}
    public static int getSettingsEdgeMode(){return mSettingsEdgeMode;}
    /**
     * The white-balance and display values are returned as stored ints.
     */
    public static int getSettingsCustomWB(){return mSettingsCustomWB;}
    public static int getSettingsCustomWBPull(){return mSettingsCustomWBPull;}
    public static int getSettingsLock(){return mSettingsLock;}
    public static int getSettingsGridDisplay(){return mSettingsGridDisplay;}
    public static int getSettingsAspectDisplay(){return mSettingsAspectDisplay;}
    public static int getSettingsLevel(){return mSettingsLevel;}
    public static int getSettingsME(){return mSettingsME;}
    public static int getSettingsRecRotation(){return mSettingsRecRotation;}
    public static int getSettingsTuneSlidersR(){return mSettingsTuneSlidersR;}
    public static int getSettingsTuneSlidersL(){return mSettingsTuneSlidersL;}
    /**
     * Float values, returned as saved with putFloat.
     */
    public static float getSettingsLevelOffset(){return mSettingsLevelOffset;}
    public static float getSettingsGridWidth(){return mSettingsGridWidth;}

    /**
     * The ISO and exposure values are ints; zoom and focus are floats.
     */
    public static int getSettingsISO() { return mSettingsISOValue; }
    public static int getSettingsExposure() { return mSettingsExposureValue; }
    public static float getSettingsZoom() { return mSettingsZoomValue; }
    public static float getSettingsFocus() { return mSettingsFocusValue; }
    /**
     * The pull accessors return the DeltaP fields for ISO and exposure and the Pull fields for
     * focus and zoom.
     */
    public static float getSettingsExposurePull() { return mSettingsExposureDeltaP; }
    public static float getSettingsISOPull() { return mSettingsISODeltaP; }
    public static float getSettingsFocusPull() { return mSettingsFocusPull; }
    public static float getSettingsZoomPull() { return mSettingsZoomPull; }

    /**
     * Defaults to 20 after LoadSettings.
     */
    public static int getSettingsDialSensitivity() { return mSettingsDialSensitivity; }

    /**
     * The "Linear" accessor returns mLowPassAlpha, stored under KEY_SETTINGSSTABILIZERFILTERALPHA,
     * while the gyro accessor uses its own key.
     */
    public static int getSettingsStabilizerFilterSignalBoost() { return mSignalBoost; }
    public static float getSettingsStabilizerFilterAlphaGyro() { return mLowPassAlphaGyro; }
    public static float getSettingsStabilizerFilterAlphaLinear() { return mLowPassAlpha; }
    public static float getSettingsStabilizerFilterVelocityAmplitude() { return mVelocityAmplitude; }
    public static float getSettingsStabilizerFilterVelocityFriction() { return mVelocityFriction; }
    public static float getSettingsStabilizerFilterPositionFriction() { return mPositionFriction; }

    /**
     * Replaces only the in-memory URI; the scheme, authority and path fields keep their old values
     * until set separately, and nothing is stored until SaveSettings.
     */
    public static void setTreeUri(Uri uri){
        mTreeUri = uri;
    }
    /**
     * Each of these sets one part without checking it against mTreeUri.
     */
    public static void setTreeUriScheme(String scheme){
        mTreeUriScheme = scheme;
    }
    public static void setTreeUriAuthority(String authority){
        mTreeUriAuthority = authority;
    }
    public static void setTreeUriEncodedPath(String encodedPath){
        mTreeUriEncodedPath = encodedPath;
    }
    /**
     * Stored as given, with no check that the path exists; null removes the key when SaveSettings
     * writes it.
     */
    public static void setSettingsSaveLocation(String settingsSaveLocation) {mSettingsSaveLocation = settingsSaveLocation;}
    public static void setSettingsTonemapFilename(String settingsTonemapFilename) {mSettingsTonemapFilename = settingsTonemapFilename;}
    public static void setSettingsTonemapPath(String settingsTonemapPath) {mSettingsTonemapPath = settingsTonemapPath;}

    /**
     * Each parameter shares its name with the static field, so the assignment is qualified with
     * the class name; without that qualifier it would assign the parameter to itself and leave the
     * field unchanged.
     */
    public static void setSettingsUseHardwareKeys(boolean mSettingsUseHardwareKeys) { CK47ProSettingsDeprecated.mSettingsUseHardwareKeys = mSettingsUseHardwareKeys; }
    public static void setSettingsTimerRecordLedLight(boolean mSettingsTimerRecordLedLight) { CK47ProSettingsDeprecated.mSettingsTimerRecordLedLight = mSettingsTimerRecordLedLight; }
    /**
     * Like the other setters here, this only changes memory and does not check the value against
     * any range.
     */
    public static void setSettingsTimerRecord(int mSettingsTimerRecord) { CK47ProSettingsDeprecated.mSettingsTimerRecord = mSettingsTimerRecord; }
    public static void setSettingsHistogramMode(int mSettingsHistogramMode) { CK47ProSettingsDeprecated.mSettingsHistogramMode = mSettingsHistogramMode; }
    public static void setSettingsUseHistogram(boolean mSettingsUseHistogram) { CK47ProSettingsDeprecated.mSettingsUseHistogram = mSettingsUseHistogram; }
    public static void setSettingsUseChromaAberrationFilter(boolean mSettingsUseChromaAberration) { CK47ProSettingsDeprecated.mSettingsUseChromaAberration = mSettingsUseChromaAberration; }
    public static void setSettingsVideoElements(int mSettingsVideoElements) { CK47ProSettingsDeprecated.mSettingsVideoElements = mSettingsVideoElements; }
    /**
     * Accepts any int, including values outside the LANGUAGE_LOCALE constants.
     */
    public static void setSettingsUseCustomLocale(int mSettingsUseCustomLocale) { CK47ProSettingsDeprecated.mSettingsUseCustomLocale = mSettingsUseCustomLocale; }
    public static void setSettingsFocusPeakColor(int mSettingsFocusPeakColor) { CK47ProSettingsDeprecated.mSettingsFocusPeakColor = mSettingsFocusPeakColor; }
    public static void setSettingsUseFocusPeakFilter(boolean mSettingsUseFocusPeak) { CK47ProSettingsDeprecated.mSettingsUseFocusPeak = mSettingsUseFocusPeak; }
    public static void setSettingsDisableResCheck(boolean mSettingsDisableResCheck){CK47ProSettingsDeprecated.mSettingsDisableResCheck = mSettingsDisableResCheck;}
    /**
     * Setting false here and then calling SaveSettings is what makes later loads see first-run as
     * over.
     */
    public static void setSettingsFirstTime(boolean mFirstTime){CK47ProSettingsDeprecated.mFirstTime = mFirstTime;}
    public static void setSettingsAutoLockAWB(boolean mSettingsAutoLockAWB){CK47ProSettingsDeprecated.mSettingsAutoLockAWB = mSettingsAutoLockAWB;}
    public static void setSettingsSaveCamSettings(boolean mSettingsSaveCamSettings) {CK47ProSettingsDeprecated.mSettingsSaveCamSettings = mSettingsSaveCamSettings;}
    public static void setSettingsAutoLockExposure(boolean mSettingsAutoLockExposure){CK47ProSettingsDeprecated.mSettingsAutoLockExposure = mSettingsAutoLockExposure;}
    public static void setSettingsLockRotation(boolean mLockRotation){CK47ProSettingsDeprecated.mLockRotation = mLockRotation;}
    /**
     * Acceptance only persists once SaveSettings runs after this call.
     */
    public static void setEula(boolean mEula){CK47ProSettingsDeprecated.mEula = mEula;}
    public static void setPrivacy(boolean mPrivacy){CK47ProSettingsDeprecated.mPrivacy = mPrivacy;}
    public static void setSettingsUseLocation(boolean mUseLocation){CK47ProSettingsDeprecated.mUseLocation = mUseLocation;}
    public static void setBrightness(boolean mBrightness){CK47ProSettingsDeprecated.mBrightness = mBrightness;}

    /**
     * The parameter names differ from the fields they set, mSettingsOIS and mSettingsEIS.
     */
    public static void setOIS(boolean mOIS){CK47ProSettingsDeprecated.mSettingsOIS = mOIS;}
    public static void setEIS(boolean mEIS){CK47ProSettingsDeprecated.mSettingsEIS = mEIS;}

    public static void setSettingsUseSEIS(boolean mSettingsUseSEIS){CK47ProSettingsDeprecated.mSettingsUseSEIS = mSettingsUseSEIS;}
    public static void setSettingsSendLogOnCrash(boolean mSettingsSendLogOnCrash){CK47ProSettingsDeprecated.mSettingsSendLogOnCrash = mSettingsSendLogOnCrash;}
    public static void setSettingsSendLogOnExit(boolean mSettingsSendLogOnExit){CK47ProSettingsDeprecated.mSettingsSendLogOnExit = mSettingsSendLogOnExit;}
    /**
     * Sets mSettingsUseSamsungFix from the parameter mUseSamsungFix.
     */
    public static void setSettingsUseSamsungFix(boolean mUseSamsungFix){CK47ProSettingsDeprecated.mSettingsUseSamsungFix = mUseSamsungFix; }

    /**
     * Automatic-mode flags change memory only.
     */
    public static void setAEEnabled(boolean mAEEnabled){CK47ProSettingsDeprecated.mAEEnabled = mAEEnabled;}
    public static void setAFEnabled(boolean mAFEnabled){CK47ProSettingsDeprecated.mAFEnabled = mAFEnabled;}
    public static void setAWBEnabled(boolean mAWBEnabled){CK47ProSettingsDeprecated.mAWBEnabled = mAWBEnabled;}
    public static void setZOOMEnabled(boolean mZOOMEnabled){CK47ProSettingsDeprecated.mZOOMEnabled = mZOOMEnabled;}
    public static void setPinchZoom(boolean mPinchZoom){CK47ProSettingsDeprecated.mPinchZoom = mPinchZoom;}

    /**
     * Affects only this flag; it does not change mSettingsSaveLocation.
     */
    public static void setUseDefaultSaveLocation(boolean mUseDefaultSaveLocation){CK47ProSettingsDeprecated.mUseDefaultSaveLocation = mUseDefaultSaveLocation;}
    public static void setUsePreviousSettings(boolean mUsePreviousSettings){CK47ProSettingsDeprecated.mUsePreviousSettings = mUsePreviousSettings;}
    public static void setUserWarned(boolean mUserWarned){CK47ProSettingsDeprecated.mUserWarned = mUserWarned;}
    public static void setIsFXNorm(boolean mIsFXNorm){CK47ProSettingsDeprecated.mIsFXNorm = mIsFXNorm;}
    public static void setShowTuneR(boolean mShowTuneR){CK47ProSettingsDeprecated.mShowTuneR = mShowTuneR;}
    public static void setShowTuneL(boolean mShowTuneL){CK47ProSettingsDeprecated.mShowTuneL = mShowTuneL;}
    public static void setUseMicrophone(boolean mUseMicrophone){CK47ProSettingsDeprecated.mUseMicrophone = mUseMicrophone;}
    public static void setUseTenthSecond(boolean mUseTenthSecond){CK47ProSettingsDeprecated.mUseTenthSecond = mUseTenthSecond;}
    /**
     * Sets mSettingsRightHanded.
     */
    public static void setRightHanded(boolean mRightHanded){CK47ProSettingsDeprecated.mSettingsRightHanded = mRightHanded;}
    public static void setShowLevel(boolean mShowLevel){CK47ProSettingsDeprecated.mShowLevel = mShowLevel;}
    /**
     * The parameter mUseMic sets mSettingsListenAudioMonitor.
     */
    public static void setListenAudioLevel(boolean mUseMic){CK47ProSettingsDeprecated.mSettingsListenAudioMonitor = mUseMic;}
    public static void setShowAudioLevel(boolean mShowAudioLevel){CK47ProSettingsDeprecated.mShowAudioLevel = mShowAudioLevel;}
    /**
     * Expected to be one of the AUDIOLEVEL constants; nothing enforces it.
     */
    public static void setShowAudioLevelType(int mShowAudioLevelType){CK47ProSettingsDeprecated.mShowAudioLevelType = mShowAudioLevelType;}

    public static void setFocusAssistMode(int mFocusAssistMode){CK47ProSettingsDeprecated.mFocusAssistMode = mFocusAssistMode;}
    /**
     * Accepts any int; the CAMERA constants run 0 to 9.
     */
    public static void setSettingsVideoCamera(int mSettingsVideoCamera) { CK47ProSettingsDeprecated.mSettingsVideoCamera = mSettingsVideoCamera; }
    /**
     * Sets mSettionsBatteryStatusStyle.
     */
    public static void setSettingsBatteryStatusStyle(int mSettionsBatteryStatusStyle){CK47ProSettingsDeprecated.mSettionsBatteryStatusStyle = mSettionsBatteryStatusStyle;}
    public static void setSettingsPreSettingsBG(int mSettingsPreSettingsBG){CK47ProSettingsDeprecated.mSettingsPreSettingsBG = mSettingsPreSettingsBG;}
    /**
     * Expects one of the VIDEO_ENCODER values (0 to 4); others are kept as given.
     */
    public static void setSettingsVideoEncoder(int mSettingsVideoEncoder){CK47ProSettingsDeprecated.mSettingsVideoEncoder = mSettingsVideoEncoder;}

    /**
     * Int settings written straight to their fields and persisted only by SaveSettings.
     */
    public static void setSettingsUIRotate(int mSettingsUIRotate){CK47ProSettingsDeprecated.mSettingsUIRotate = mSettingsUIRotate;}
    public static void setSettingsFPS(int mSettingsFPS){CK47ProSettingsDeprecated.mSettingsFPS = mSettingsFPS;}
    public static void setSettingsResolution(int mSettingsResolution){CK47ProSettingsDeprecated.mSettingsResolution = mSettingsResolution;}
    /**
     * Sets the field that getSettingsVideoBitRate returns.
     */
    public static void setSettingsBitRate(int mSettingsBitRate){CK47ProSettingsDeprecated.mSettingsBitRate = mSettingsBitRate;}
    public static void setSettingsFlatProfileType(int mSettingsFlatProfileType){CK47ProSettingsDeprecated.mSettingsFlatProfileType = mSettingsFlatProfileType;}
    public static void setSettingsFlatProfileIntensity(int mSettingsFlatProfileIntensity){CK47ProSettingsDeprecated.mSettingsFlatProfileIntensity = mSettingsFlatProfileIntensity;}
    public static void setSettingsAudioSource(int mSettingsAudioSource){CK47ProSettingsDeprecated.mSettingsAudioSource = mSettingsAudioSource;}
    public static void setSettingsAudioBitRate(int mSettingsAudioBitRate){CK47ProSettingsDeprecated.mSettingsAudioBitRate = mSettingsAudioBitRate;}
    /**
     * Singular "Setting" names, matching the accessors.
     */
    public static void setSettingAudioSampleRate(int mSettingAudioSampleRate){CK47ProSettingsDeprecated.mSettingAudioSampleRate = mSettingAudioSampleRate;}
    public static void setSettingAudioChannels(int mSettingAudioChannels){CK47ProSettingsDeprecated.mSettingAudioChannels = mSettingAudioChannels;}
    public static void setSettingsStabilization(int mSettingsStabilization){CK47ProSettingsDeprecated.mSettingsStabilization = mSettingsStabilization;}
    public static void setSettingsDisplayBrightness(int mSettingsDisplayBrightness){CK47ProSettingsDeprecated.mSettingsDisplayBrightness = mSettingsDisplayBrightness;}
    public static void setSettingsNoiseReduction(int mSettingsNoiseReduction){CK47ProSettingsDeprecated.mSettingsNoiseReduction = mSettingsNoiseReduction;}
    public static void setSettingsVideoProfile(int mSettingsVideoProfile){CK47ProSettingsDeprecated.mSettingsVideoProfile = mSettingsVideoProfile;}
    public static void setSettingsEdgeMode(int mSettingsEdgeMode){CK47ProSettingsDeprecated.mSettingsEdgeMode = mSettingsEdgeMode;}
    /**
     * White-balance settings and its int pull.
     */
    public static void setSettingsCustomWB(int mSettingsCustomWB){CK47ProSettingsDeprecated.mSettingsCustomWB = mSettingsCustomWB;}
    public static void setSettingsCustomWBPull(int mSettingsCustomWBPull){CK47ProSettingsDeprecated.mSettingsCustomWBPull = mSettingsCustomWBPull;}
    public static void setSettingsLock(int mSettingsLock){CK47ProSettingsDeprecated.mSettingsLock = mSettingsLock;}
    public static void setSettingsGridDisplay(int mSettingsGridDisplay){CK47ProSettingsDeprecated.mSettingsGridDisplay = mSettingsGridDisplay;}
    public static void setSettingsAspectDisplay(int mSettingsAspectDisplay){CK47ProSettingsDeprecated.mSettingsAspectDisplay = mSettingsAspectDisplay;}
    public static void setSettingsLevel(int mSettingsLevel){CK47ProSettingsDeprecated.mSettingsLevel = mSettingsLevel;}
    public static void setSettingsME(int mSettingsME){CK47ProSettingsDeprecated.mSettingsME = mSettingsME;}
    public static void setSettingsRecRotation(int mSettingsRecRotation){CK47ProSettingsDeprecated.mSettingsRecRotation = mSettingsRecRotation;}
    public static void setSettingsTuneSlidersR(int mSettingsTuneSlidersR){CK47ProSettingsDeprecated.mSettingsTuneSlidersR = mSettingsTuneSlidersR;}
    public static void setSettingsTuneSlidersL(int mSettingsTuneSlidersL){CK47ProSettingsDeprecated.mSettingsTuneSlidersL = mSettingsTuneSlidersL;}
    /**
     * Float values kept as given.
     */
    public static void setSettingsLevelOffset(float mSettingsLevelOffset){CK47ProSettingsDeprecated.mSettingsLevelOffset = mSettingsLevelOffset;}
    public static void setSettingsGridWidth(float mSettingsGridWidth){CK47ProSettingsDeprecated.mSettingsGridWidth = mSettingsGridWidth;}

    /**
     * Sets the value SaveSettings writes under KEY_SETTINGSISO and KEY_SETTINGSEXPOSURE.
     */
    public static void setSettingsISO(int mISOValue) { CK47ProSettingsDeprecated.mSettingsISOValue = mISOValue; }
    public static void setSettingsExposure(int mExposureValue) { CK47ProSettingsDeprecated.mSettingsExposureValue = mExposureValue; }
    /**
     * Zoom and focus are floats with a 1.0f load default.
     */
    public static void setSettingsZoom(float mZoomValue) {  CK47ProSettingsDeprecated.mSettingsZoomValue = mZoomValue;  }
    public static void setSettingsFocus(float mFocusValue) { CK47ProSettingsDeprecated.mSettingsFocusValue = mFocusValue; }
    /**
     * The ISO and exposure pull setters write the DeltaP fields.
     */
    public static void setSettingsExposurePull(float mExposureDeltaP) { CK47ProSettingsDeprecated.mSettingsExposureDeltaP = mExposureDeltaP; }
    public static void setSettingsISOPull(float mISODeltaP) { CK47ProSettingsDeprecated.mSettingsISODeltaP = mISODeltaP; }
    public static void setSettingsFocusPull(float mFocusPull) { CK47ProSettingsDeprecated.mSettingsFocusPull = mFocusPull; }
    public static void setSettingsZoomPull(float mZoomPull) { CK47ProSettingsDeprecated.mSettingsZoomPull = mZoomPull; }

    /**
     * Any int is kept as given; the load default is 20.
     */
    public static void setSettingsDialSensitivity(int mDialSensitivity) {   CK47ProSettingsDeprecated.mSettingsDialSensitivity = mDialSensitivity; }

    /**
     * Signal boost is an int; the remaining stabilizer setters take floats.
     */
    public static void setSettingsStabilizerFilterSignalBoost(int mSignalBoost) {   CK47ProSettingsDeprecated.mSignalBoost = mSignalBoost; }
    /**
     * Sets mLowPassAlpha, which getSettingsStabilizerFilterAlphaLinear returns.
     */
    public static void setSettingsStabilizerFilterAlphaLinear(float mLowPassAlpha){ CK47ProSettingsDeprecated.mLowPassAlpha = mLowPassAlpha; }
    public static void setSettingsStabilizerFilterAlphaGyro(float mLowPassAlphaGyro){ CK47ProSettingsDeprecated.mLowPassAlphaGyro = mLowPassAlphaGyro; }
    /**
     * Amplitude and friction floats are kept as given and saved with putFloat.
     */
    public static void setSettingsStabilizerFilterVelocityAmplitude(float mVelocityAmplitude){ CK47ProSettingsDeprecated.mVelocityAmplitude = mVelocityAmplitude; }
    public static void setSettingsStabilizerFilterVelocityFriction(float mVelocityFriction){ CK47ProSettingsDeprecated.mVelocityFriction = mVelocityFriction; }
    public static void setSettingsStabilizerFilterPositionFriction(float mPositionFriction){ CK47ProSettingsDeprecated.mPositionFriction = mPositionFriction; }

    /**
     * Flag stored under KEY_SETTINGSUSEDEPRECATEDBUFFERS on the next SaveSettings.
     */
    public static void setSettingsUseDeprecatedBuffers(boolean mUseDeprecatedBuffers) { CK47ProSettingsDeprecated.mUseDeprecatedBuffers = mUseDeprecatedBuffers; }
    /**
     * The on/off flag and the gain factor below are separate settings and each has to be set by
     * its own setter.
     */
    public static void setSettingsUseSoftAudioGain(boolean mUseSoftAudioGain) { CK47ProSettingsDeprecated.mUseSoftAudioGain = mUseSoftAudioGain; }
    /**
     * Kept as given with no range check; LoadSettings falls back to 1.0f only when nothing was
     * stored.
     */
    public static void setSettingsSoftAudioGain(float mSoftAudioGain) { CK47ProSettingsDeprecated.mSoftAudioGain = mSoftAudioGain; }
}
