/*
 * Keeps the recorder's settings as plain fields on top of a TrayPreferences store, together with
 * the key strings and int codes that describe them. LoadSettings copies each stored value into its
 * field, with a literal fallback per key, and it reads every one of them through the static
 * mRecorderSettings reference that each constructor and onCreate set. After that, getters and
 * setters only touch fields. SaveSettings starts a thread that runs SaveSettingsRaw, which writes
 * the fields back under the keys LoadSettings read them from. Per-camera resolution and frame-rate
 * values sit in numbered slot fields chosen by a current camera id, so that id must be set before
 * the slot getters and setters are used. onUpgrade moves stored values between schema versions.
 */
package com.norrodor.ck47pro.video.misc;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import net.grandcentrix.tray.TrayPreferences;
import net.grandcentrix.tray.core.TrayStorage;

/**
 * Holds the names of stored settings and the int codes saved under some of them, and the fields
 * that LoadSettings reads from and SaveSettings writes to the store. Each key string is the name
 * the value is stored under, so changing a string leaves values saved under the old name unread.
 * Renaming a constant only affects callers.
 */
// this is the shared preferences database handler
@SuppressWarnings("BooleanMethodIsAlwaysInverted")
public class VideoRecorderSettings extends TrayPreferences {
    /**
     * LoadSettings and SaveSettingsRaw spell each key out as a literal rather than using these
     * constants, so editing a constant's string changes neither of them. When one of these four
     * audio keys is missing, LoadSettings uses 0 for the source, 9 for the sample rate, 2 for the
     * bit rate and 2 for the channels. The audio getters return those numbers until a stored value
     * or a setter replaces them.
     */
    public static final String KEY_SETTINGSAUDIOSOURCE = "videoSettingsAudioSource";
    public static final String KEY_SETTINGSAUDIOSAMPLERATE ="videoSettingsAudioSampleRate";
    public static final String KEY_SETTINGSAUDIOBITRATE = "videoSettingsAudioBitRate";
    public static final String KEY_SETTINGSAUDIOCHANNELS = "videoSettingsAudioChannels";
    /**
     * mSettingsDialSensitivity is read from this key with a fallback of 20, which
     * getSettingsDialSensitivity returns after an empty store is loaded. The aspect display key
     * below it falls back to 0.
     */
    public static final String KEY_SETTINGSDIALSENSITIVITY = "videoSettingsDialSensitivity";
    public static final String KEY_SETTINGSASPECTDISPLAY ="videoSettingsAspectDisplay";
    /**
     * Unlike its neighbours, the stored string starts with "video" but not "videoSettings", so
     * searching stored keys for that longer prefix misses it. LoadSettings uses 3 when it is
     * absent.
     */
    public static final String KEY_SETTINGSBATTERYSTATUSSTYLE = "videoBatteryStatusStyle";
    /**
     * Grid display is an int that loads as 0. Grid width is a float that loads as 4.0f, equal to
     * LINE_WIDTH_REGULAR. The two brightness keys below it are different types: an int display
     * level that loads as 1, and a boolean full-brightness flag that loads as true and is kept in
     * mBrightness.
     */
    public static final String KEY_SETTINGSGRIDDISPLAY = "videoSettingsGridDisplay";
    public static final String KEY_SETTINGSGRIDWIDTH = "videoSettingsGridWidth";
    public static final String KEY_SETTINGSDISPLAYBRIGHTNESS = "videoSettingsDisplayBrightness";
    public static final String KEY_SETTINGSFULLBRIGHTNESS = "videoSettingsFullBrightness";
    public static final String KEY_SETTINGSDISABLERESCHECK = "videoSettingsDisabeResCheck";
    /**
     * mSettingsEnableDriveMode and mSettingsDriveApplyAll are read from these two keys, and both
     * load as false when nothing is stored under them.
     */
    public static final String KEY_SETTINGSENABLEDRIVEMODE = "videoSettingsEnableDriveMode";
    public static final String KEY_SETTINGSDRIVEAPPLYALL = "videoSettingsDriveApplyAll";
    /**
     * Standard-filter gamma keys for slots 1 to 20. Slot N here pairs with the highlight key of
     * the same N below, and getSettingsGammaFilter chooses between the two fields with its boolean
     * argument. Each loads as 1.0f when absent.
     */
    public static final String KEY_SETTINGSGAMMAFILTERSF1 = "videoSettingsGammaFilterSF1";
    public static final String KEY_SETTINGSGAMMAFILTERSF2 = "videoSettingsGammaFilterSF2";
    public static final String KEY_SETTINGSGAMMAFILTERSF3 = "videoSettingsGammaFilterSF3";
    public static final String KEY_SETTINGSGAMMAFILTERSF4 = "videoSettingsGammaFilterSF4";
    public static final String KEY_SETTINGSGAMMAFILTERSF5 = "videoSettingsGammaFilterSF5";
    public static final String KEY_SETTINGSGAMMAFILTERSF6 = "videoSettingsGammaFilterSF6";
    public static final String KEY_SETTINGSGAMMAFILTERSF7 = "videoSettingsGammaFilterSF7";
    public static final String KEY_SETTINGSGAMMAFILTERSF8 = "videoSettingsGammaFilterSF8";
    public static final String KEY_SETTINGSGAMMAFILTERSF9 = "videoSettingsGammaFilterSF9";
    public static final String KEY_SETTINGSGAMMAFILTERSF10 = "videoSettingsGammaFilterSF10";
    public static final String KEY_SETTINGSGAMMAFILTERSF11 = "videoSettingsGammaFilterSF11";
    public static final String KEY_SETTINGSGAMMAFILTERSF12 = "videoSettingsGammaFilterSF12";
    public static final String KEY_SETTINGSGAMMAFILTERSF13 = "videoSettingsGammaFilterSF13";
    public static final String KEY_SETTINGSGAMMAFILTERSF14 = "videoSettingsGammaFilterSF14";
    public static final String KEY_SETTINGSGAMMAFILTERSF15 = "videoSettingsGammaFilterSF15";
    public static final String KEY_SETTINGSGAMMAFILTERSF16 = "videoSettingsGammaFilterSF16";
    public static final String KEY_SETTINGSGAMMAFILTERSF17 = "videoSettingsGammaFilterSF17";
    public static final String KEY_SETTINGSGAMMAFILTERSF18 = "videoSettingsGammaFilterSF18";
    public static final String KEY_SETTINGSGAMMAFILTERSF19 = "videoSettingsGammaFilterSF19";
    public static final String KEY_SETTINGSGAMMAFILTERSF20 = "videoSettingsGammaFilterSF20";
    /**
     * Highlight-filter counterparts of the SF keys above, numbered the same way from 1 to 20. A
     * key with no stored value loads as 1.0f, the same as its field initializer.
     */
    public static final String KEY_SETTINGSGAMMAFILTERHF1 = "videoSettingsGammaFilterHF1";
    public static final String KEY_SETTINGSGAMMAFILTERHF2 = "videoSettingsGammaFilterHF2";
    public static final String KEY_SETTINGSGAMMAFILTERHF3 = "videoSettingsGammaFilterHF3";
    public static final String KEY_SETTINGSGAMMAFILTERHF4 = "videoSettingsGammaFilterHF4";
    public static final String KEY_SETTINGSGAMMAFILTERHF5 = "videoSettingsGammaFilterHF5";
    public static final String KEY_SETTINGSGAMMAFILTERHF6 = "videoSettingsGammaFilterHF6";
    public static final String KEY_SETTINGSGAMMAFILTERHF7 = "videoSettingsGammaFilterHF7";
    public static final String KEY_SETTINGSGAMMAFILTERHF8 = "videoSettingsGammaFilterHF8";
    public static final String KEY_SETTINGSGAMMAFILTERHF9 = "videoSettingsGammaFilterHF9";
    public static final String KEY_SETTINGSGAMMAFILTERHF10 = "videoSettingsGammaFilterHF10";
    public static final String KEY_SETTINGSGAMMAFILTERHF11 = "videoSettingsGammaFilterHF11";
    public static final String KEY_SETTINGSGAMMAFILTERHF12 = "videoSettingsGammaFilterHF12";
    public static final String KEY_SETTINGSGAMMAFILTERHF13 = "videoSettingsGammaFilterHF13";
    public static final String KEY_SETTINGSGAMMAFILTERHF14 = "videoSettingsGammaFilterHF14";
    public static final String KEY_SETTINGSGAMMAFILTERHF15 = "videoSettingsGammaFilterHF15";
    public static final String KEY_SETTINGSGAMMAFILTERHF16 = "videoSettingsGammaFilterHF16";
    public static final String KEY_SETTINGSGAMMAFILTERHF17 = "videoSettingsGammaFilterHF17";
    public static final String KEY_SETTINGSGAMMAFILTERHF18 = "videoSettingsGammaFilterHF18";
    public static final String KEY_SETTINGSGAMMAFILTERHF19 = "videoSettingsGammaFilterHF19";
    public static final String KEY_SETTINGSGAMMAFILTERHF20 = "videoSettingsGammaFilterHF20";
    /**
     * Normal frame-rate keys numbered 0 to 19. The number is the camera id that selects the slot
     * in getSettingsFPS and setSettingsFPS, and LoadSettings and SaveSettingsRaw pair key N with
     * field mSettingsFPSN. Each loads as 0 when missing.
     */
    public static final String KEY_SETTINGSFPS0 = "videoSettingsFPS0";
    public static final String KEY_SETTINGSFPS1 = "videoSettingsFPS1";
    public static final String KEY_SETTINGSFPS2 = "videoSettingsFPS2";
    public static final String KEY_SETTINGSFPS3 = "videoSettingsFPS3";
    public static final String KEY_SETTINGSFPS4 = "videoSettingsFPS4";
    public static final String KEY_SETTINGSFPS5 = "videoSettingsFPS5";
    public static final String KEY_SETTINGSFPS6 = "videoSettingsFPS6";
    public static final String KEY_SETTINGSFPS7 = "videoSettingsFPS7";
    public static final String KEY_SETTINGSFPS8 = "videoSettingsFPS8";
    public static final String KEY_SETTINGSFPS9 = "videoSettingsFPS9";
    public static final String KEY_SETTINGSFPS10 = "videoSettingsFPS10";
    public static final String KEY_SETTINGSFPS11 = "videoSettingsFPS11";
    public static final String KEY_SETTINGSFPS12 = "videoSettingsFPS12";
    public static final String KEY_SETTINGSFPS13 = "videoSettingsFPS13";
    public static final String KEY_SETTINGSFPS14 = "videoSettingsFPS14";
    public static final String KEY_SETTINGSFPS15 = "videoSettingsFPS15";
    public static final String KEY_SETTINGSFPS16 = "videoSettingsFPS16";
    public static final String KEY_SETTINGSFPS17 = "videoSettingsFPS17";
    public static final String KEY_SETTINGSFPS18 = "videoSettingsFPS18";
    public static final String KEY_SETTINGSFPS19 = "videoSettingsFPS19";
    /**
     * Per-channel gamma values, each a float that loads as 1.0f when absent and is returned by
     * getGammaRed, getGammaGreen and getGammaBlue.
     */
    public static final String KEY_SETTINGSGAMMARED = "videoSettingsGammaRed";
    public static final String KEY_SETTINGSGAMMAGREEN = "videoSettingsGammaGreen";
    public static final String KEY_SETTINGSGAMMABLUE = "videoSettingsGammaBlue";
    /**
     * mSettingsGammaLock comes from this key and loads as true when it is absent.
     */
    public static final String KEY_SETTINGSGAMMALOCK = "videoSettingsGammaLock";
    /**
     * The blur radius is a float key that loads as 2.0f when nothing is stored.
     */
    public static final String KEY_SETTINGSBLURRADIUS = "videoSettingsBlurRadius";
    /**
     * mSettingsSaveLocation is read from this key. When the key is missing, the value is
     * DEFAULT_STORAGE_LOCATION as it was computed when the class loaded.
     */
    public static final String KEY_SETTINGSAVELOCATION = "videoSettingsSaveLocation";
    /**
     * Loads as 5 when absent, which is the value of RECORDING_HSV_SLOMO_60 declared further down.
     */
    public static final String KEY_SETTINGSHIGHSPEEDRCORDINGSLOMO = "videoSettingsHighSpeedRecordingSloMo";
    /**
     * The slot these keys feed is chosen by mSettingsHighSpeedResolutionCameraId, not by the
     * normal resolution camera id. Each one loads as 0 when absent. LoadSettings and
     * SaveSettingsRaw cover all twenty numbers from 0 to 19.
     */
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION0 = "videoSettingsHighSpeedResolution0";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION1 = "videoSettingsHighSpeedResolution1";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION2 = "videoSettingsHighSpeedResolution2";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION3 = "videoSettingsHighSpeedResolution3";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION4 = "videoSettingsHighSpeedResolution4";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION5 = "videoSettingsHighSpeedResolution5";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION6 = "videoSettingsHighSpeedResolution6";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION7 = "videoSettingsHighSpeedResolution7";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION10 = "videoSettingsHighSpeedResolution10";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION11 = "videoSettingsHighSpeedResolution11";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION12 = "videoSettingsHighSpeedResolution12";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION13 = "videoSettingsHighSpeedResolution13";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION14 = "videoSettingsHighSpeedResolution14";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION15 = "videoSettingsHighSpeedResolution15";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION16 = "videoSettingsHighSpeedResolution16";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION17 = "videoSettingsHighSpeedResolution17";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION18 = "videoSettingsHighSpeedResolution18";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION19 = "videoSettingsHighSpeedResolution19";
    /**
     * High-speed frame-rate keys 0 to 19. They are selected by the same high-speed camera id as
     * the high-speed resolution keys, so slot N of each belongs to the same camera. Each loads as
     * 0.
     */
    public static final String KEY_SETTINGSHIGHSPEEDFPS0 = "videoSettingsHighSpeedFPS0";
    public static final String KEY_SETTINGSHIGHSPEEDFPS1 = "videoSettingsHighSpeedFPS1";
    public static final String KEY_SETTINGSHIGHSPEEDFPS2 = "videoSettingsHighSpeedFPS2";
    public static final String KEY_SETTINGSHIGHSPEEDFPS3 = "videoSettingsHighSpeedFPS3";
    public static final String KEY_SETTINGSHIGHSPEEDFPS4 = "videoSettingsHighSpeedFPS4";
    public static final String KEY_SETTINGSHIGHSPEEDFPS5 = "videoSettingsHighSpeedFPS5";
    public static final String KEY_SETTINGSHIGHSPEEDFPS6 = "videoSettingsHighSpeedFPS6";
    public static final String KEY_SETTINGSHIGHSPEEDFPS7 = "videoSettingsHighSpeedFPS7";
    public static final String KEY_SETTINGSHIGHSPEEDFPS8 = "videoSettingsHighSpeedFPS8";
    public static final String KEY_SETTINGSHIGHSPEEDFPS9 = "videoSettingsHighSpeedFPS9";
    public static final String KEY_SETTINGSHIGHSPEEDFPS10 = "videoSettingsHighSpeedFPS10";
    public static final String KEY_SETTINGSHIGHSPEEDFPS11 = "videoSettingsHighSpeedFPS11";
    public static final String KEY_SETTINGSHIGHSPEEDFPS12 = "videoSettingsHighSpeedFPS12";
    public static final String KEY_SETTINGSHIGHSPEEDFPS13 = "videoSettingsHighSpeedFPS13";
    public static final String KEY_SETTINGSHIGHSPEEDFPS14 = "videoSettingsHighSpeedFPS14";
    public static final String KEY_SETTINGSHIGHSPEEDFPS15 = "videoSettingsHighSpeedFPS15";
    public static final String KEY_SETTINGSHIGHSPEEDFPS16 = "videoSettingsHighSpeedFPS16";
    public static final String KEY_SETTINGSHIGHSPEEDFPS17 = "videoSettingsHighSpeedFPS17";
    public static final String KEY_SETTINGSHIGHSPEEDFPS18 = "videoSettingsHighSpeedFPS18";
    public static final String KEY_SETTINGSHIGHSPEEDFPS19 = "videoSettingsHighSpeedFPS19";
    /**
     * The flat profile type loads as 0 and its intensity as 1 when nothing is stored.
     */
    public static final String KEY_SETTINGSFLATPROFILETYPE = "videoSettingsFlatProfileType";
    public static final String KEY_SETTINGSFLATPROFILEINTENSITY = "videoSettingsFlatProfileIntensity";
    /**
     * Loads as 0 when absent, the value of FLAT_CURVE_FROM_LINEAR, and the same value as the field
     * initializer.
     */
    public static final String KEY_SETTINGSFLATCURVEFROM = "videoSettingsFlatCurveFrom";
    /**
     * Shadow and highlight values for the three flat filters. When these keys are absent,
     * LoadSettings uses 8 for both values of filter 1, 20 for both values of filter 2 and 32 for
     * both values of filter 3. Those numbers replace the field initializers as soon as
     * LoadSettings runs.
     */
    public static final String KEY_SETTINGSFLAT1FILTERSHADOW = "videoSettingsFlat1FilterShadow";
    public static final String KEY_SETTINGSFLAT1FILTERHIGHLIGHT = "videoSettingsFlat1FilterHighlight";
    public static final String KEY_SETTINGSFLAT2FILTERSHADOW = "videoSettingsFlat2FilterShadow";
    public static final String KEY_SETTINGSFLAT2FILTERHIGHLIGHT = "videoSettingsFlat2FilterHighlight";
    public static final String KEY_SETTINGSFLAT3FILTERSHADOW = "videoSettingsFlat3FilterShadow";
    public static final String KEY_SETTINGSFLAT3FILTERHIGHLIGHT = "videoSettingsFlat3FilterHighlight";
    /**
     * There are two different focus assist keys. This one feeds mSettingsFocusAssistMode and
     * getSettingsFocusAssistMode, while KEY_FOCUSASSISTMODE further down feeds mFocusAssistMode
     * and getFocusAssistMode. Setting one never changes the other, and both load as 0.
     */
    public static final String KEY_SETTINGSFOCUSASSISTMODE = "videoSettingsFocusAssistMode";
    /**
     * The auto-lock flags for white balance and exposure both load as false when absent.
     */
    public static final String KEY_SETTINGSAUTOLOCKAWB = "videoSettingsAutoLockAWB";
    /**
     * Holds the same string as KEY_SETTINGSNOISEREDUCTION, so either constant names the one stored
     * value behind mSettingsNoiseReduction.
     */
    public static final String KEY_SETTIGNSNOISEREDUCTION = "videoSettingsNoiseReduction";
    public static final String KEY_SETTINGSAUTOLOCKEXPOSURE = "videoSettingsAutoLockExposure";
    /**
     * The AF, AE and AWB enable flags each load as true when nothing is stored, so a fresh store
     * starts with all three on.
     */
    public static final String KEY_SETTINGAFENABLED = "videoSettingsAFEnabled";
    public static final String KEY_SETTINGAEENABLED = "videoSettingsAEEnabled";
    public static final String KEY_SETTINGAWBENABLED = "videoSettingsAWBEnabled";
    /**
     * mSettingsEIS loads as true when absent, and so does the OIS flag kept under KEY_SETTINGSOIS.
     */
    public static final String KEY_SETTINGSEIS = "videoSettingsEIS";
    /**
     * Loads as 0 when absent, which is the value of EDGE_MODE_DISABLED.
     */
    public static final String KEY_SETTINGSEDGEMODE = "videoSettingsEdgeMode";
    /**
     * Range bounds for focus, exposure, tint and white balance. The top keys load as 1.0f. The
     * bottom keys load as 0.0f, except the white balance bottom, which loads as 5.0f.
     */
    public static final String KEY_SETTINGSFOCUSBOTTOM = "videoSettingsFocusBottom";
    public static final String KEY_SETTINGSFOCUSTOP = "videoSettingsFocusTop";
    public static final String KEY_SETTINGSEXPOSUREBOTTOM = "videoSettingsExposureBottom";
    public static final String KEY_SETTINGSEXPOSURETOP = "videoSettingsExposureTop";
    public static final String KEY_SETTINGSCUSTOMTINTBOTTOM = "videoSettingsCustomTintBottom";
    public static final String KEY_SETTINGSCUSTOMTINTTOP = "videoSettingsCustomTintTop";
    public static final String KEY_SETTINGSCUSTOMWBBOTTOM = "videoSettingsCustomWBBottom";
    public static final String KEY_SETTINGSCUSTOMWBTOP = "videoSettingsCustomWBTop";
    /**
     * Focus loads as a float with a fallback of 1.0f. Exposure, tint and white balance load as
     * ints, with fallbacks of 0, 0 and 5500.
     */
    public static final String KEY_SETTINGSFOCUS = "videoSettingsFocus";
    public static final String KEY_SETTINGSEXPOSURE = "videoSettingsExposure";
    public static final String KEY_SETTINGSCUSTOMTINT = "videoSettingsCustomTint";
    public static final String KEY_SETTINGSCUSTOMWB = "videoSettingsCustomWB";
    public static final String KEY_SETTINGSFOCUSVALUE = "videoSettingsFocusValue";
    public static final String KEY_SETTINGSEXPOSUREVALUE = "videoSettingsExposureValue";
    /**
     * Drive keys load as floats with a fallback of 5.0f, and ascending keys load as booleans with
     * a fallback of true. The ISO and zoom keys further down follow the same pattern.
     */
    public static final String KEY_SETTINGSFOCUSDRIVE = "videoSettingsFocusDrive";
    public static final String KEY_SETTINGSFOCUSASCENDING = "videoSettingsFocusAscending";
    public static final String KEY_SETTINGSEXPOSUREDRIVE = "videoSettingsExposureDrive";
    public static final String KEY_SETTINGSEXPOSUREASCENDING = "videoSettingsExposureAscending";
    public static final String KEY_SETTINGSCUSTOMTINTDRIVE = "videoSettingsCustomTintDrive";
    public static final String KEY_SETTINGSCUSTOMTINTASCENDING = "videoSettingsCustomTintAscending";
    public static final String KEY_SETTINGSCUSTOMWBDRIVE = "videoSettingsCustomWBDrive";
    public static final String KEY_SETTINGSCUSTOMWBASCENDING = "videoSettingsCustomWBAscending";
    /**
     * An int that getSettingsFocusPeakColor returns exactly as stored. The literal in LoadSettings
     * is used when the key is missing.
     */
    public static final String KEY_SETTINGSFOCUSPEAKCOLOR = "videoSettingsFocusPeakColor";
    /**
     * Loads as true when absent, so a store with no entry reports a first run until false has been
     * set and saved.
     */
    public static final String KEY_FIRSTTIME = "videoSettingsFirstTime";
    /**
     * Separate from KEY_SETTINGSFOCUSASSISTMODE. The stored string has no "Settings" part and
     * backs mFocusAssistMode.
     */
    public static final String KEY_FOCUSASSISTMODE = "videoFocusAssistMode";
    /**
     * Edge mode codes run from 0 to 3 without gaps.
     */
    public static final int EDGE_MODE_DISABLED = 0;
    public static final int EDGE_MODE_FAST = 1;
    public static final int EDGE_MODE_HIGH_QUALITY = 2;
    public static final int EDGE_MODE_ZERO_SHUTTER_LAG = 3;
    /**
     * Focus assist codes are 0, 4 and 2, and each equals the digit in its name. They are not in
     * declaration order, so they cannot serve as a running index.
     */
    public static final int FOCUS_ASSIST_MODE_NONE = 0;
    public static final int FOCUS_ASSIST_MODE_4X = 4;
    public static final int FOCUS_ASSIST_MODE_2X = 2;
    /**
     * ENABLED is 1 and DISABLE is 2, so a value of 0 matches neither of them.
     */
    public static final int DISABLE = 2;
    public static final int ENABLED = 1;
    /**
     * Audio input codes are 0, 1, 5 and 9, with gaps between them, so a stored value is matched by
     * equality rather than by position in a list. mSettingsAudioSource loads as 0,
     * AUDIO_INPUT_DEFAULT, when absent.
     */
    public static final int AUDIO_INPUT_DEFAULT = 0;
    public static final int AUDIO_INPUT_MIC = 1;
    public static final int AUDIO_INPUT_CAMCORDER = 5;
    public static final int AUDIO_INPUT_UNPROCESSED = 9;
    /**
     * CAMERA_N equals N for N from 0 to 19, which is the same range the per-camera slot getters
     * and setters accept. Above 19, those getters return -1 and the setters do nothing.
     */
    public static final int CAMERA_0 = 0;
    public static final int CAMERA_1 = 1;
    public static final int CAMERA_2 = 2;
    public static final int CAMERA_3 = 3;
    public static final int CAMERA_4 = 4;
    public static final int CAMERA_5 = 5;
    public static final int CAMERA_6 = 6;
    public static final int CAMERA_7 = 7;
    public static final int CAMERA_8 = 8;
    public static final int CAMERA_9 = 9;
    public static final int CAMERA_10 = 10;
    public static final int CAMERA_11 = 11;
    public static final int CAMERA_12 = 12;
    public static final int CAMERA_13 = 13;
    public static final int CAMERA_14 = 14;
    public static final int CAMERA_15 = 15;
    public static final int CAMERA_16 = 16;
    public static final int CAMERA_17 = 17;
    public static final int CAMERA_18 = 18;
    public static final int CAMERA_19 = 19;
    /**
     * mIsFXNorm is read from this key and loads as true when it is missing.
     */
    public static final String KEY_ISFXNORM = "videoIsFXNorm";
    /**
     * Histogram codes run from 0 to 7. mSettingsHistogramMode loads as 0, HISTOGRAM_NONE, when
     * nothing is stored.
     */
    public static final int HISTOGRAM_NONE = 0;
    public static final int HISTOGRAM_RED = 1;
    public static final int HISTOGRAM_GREEN = 2;
    public static final int HISTOGRAM_BLUE = 3;
    public static final int HISTOGRAM_RGB = 4;
    public static final int HISTOGRAM_LUMINANCE = 5;
    public static final int HISTOGRAM_BRIGHTNESS = 6;
    public static final int HISTOGRAM_INTENSITY = 7;
    /**
     * Audio level display codes run from 0 to 2. mShowAudioLevelType loads as 1,
     * AUDIOLEVEL_LED_BAR, when absent.
     */
    public static final int AUDIOLEVEL_NONE = 0;
    public static final int AUDIOLEVEL_LED_BAR = 1;
    public static final int AUDIOLEVEL_FULL = 2;
    /**
     * onUpgrade's version 1 to 2 branch copies the acceptance flags from an older store into these
     * two keys. SaveSettingsInitSetting writes only these two keys. Both load as false when
     * absent.
     */
    public static final String KEY_EULAACCEPTED = "videoEULAAccepted";
    public static final String KEY_PRIVACYACCEPTED = "videoPrivacyAccepted";
    /**
     * Flat curve source codes run from 0 to 2. mSettingsFlatCurveFrom starts at 0 and also loads
     * as 0 when nothing is stored.
     */
    public static final int FLAT_CURVE_FROM_LINEAR = 0;
    public static final int FLAT_CURVE_FROM_SRGB = 1;
    public static final int FLAT_CURVE_FROM_REC709 = 2;

    private static final String TAG = "VideoRecorderSettings";

    /**
     * Static, so this is built once when the class is first loaded, before any instance exists.
     * That makes getDefaultEndPoint() a static call that must work at that point. With an external
     * storage root of /storage/emulated/0, the value is /storage/emulated/0/Movies/ followed by
     * whatever getDefaultEndPoint() returns. A later change of storage root is not picked up.
     *
     * Built once, during class initialization, so the external storage directory and
     * getDefaultEndPoint() are sampled only at that moment and later changes are not seen. With an
     * external storage directory of /storage/emulated/0, the value is /storage/emulated/0/Movies/
     * followed by getDefaultEndPoint(). LoadSettings uses it only as the default for
     * videoSettingsSaveLocation.
     */
    public static final String DEFAULT_STORAGE_LOCATION = Environment.getExternalStorageDirectory() + "/Movies/" + getDefaultEndPoint();

    /**
     * Being static, this one reference is shared by every instance of the class and by all
     * callers.
     *
     * Holds whichever instance was constructed or created last. The upgrade path and getVersion()
     * read and write through this reference rather than through this, so every constructor and
     * onCreate() reassigns it.
     *
     * LoadSettings reads every value through this static reference, not through this instance. It
     * must point at a live instance before LoadSettings is called, or the first read throws
     * NullPointerException. If it points at another instance, that instance's store is read, but
     * the values land in this instance's fields.
     */
    private static VideoRecorderSettings mRecorderSettings;

    /**
     * Equals the store name that the one-argument constructor passes to TrayPreferences as a
     * literal.
     */
    private static final String VideoSettingsModule = "VideoSettingsModule";

    /**
     * Keys for the tree Uri and its three parts, stored side by side. In LoadSettings, the Uri and
     * encoded-path fallbacks end with getDefaultEndPoint(), while the scheme and authority
     * fallbacks are fixed literals.
     */
    public static final String KEY_TREEURI = "videoTreeUri";
    public static final String KEY_TREEURIAUTHORITY = "videoTreeUriAuthority";
    public static final String KEY_TREEURISCHEME = "videoTreeUriScheme";
    public static final String KEY_TREEURIENCODEDPATH = "videoTreeUriEncodedPath";

    /**
     * The media store save path falls back to a literal that is upper-cased and has its space
     * removed. The storage device falls back to 0.
     */
    public static final String KEY_SETTINGSMEDIASTORESTORAGEDEVICE = "videoSettingsMediaStoreStorageDevice";
    public static final String KEY_SETTINGSMEDIASTORESAVEPATH = "videoSettingsMediaStoreSavePath";

    /**
     * The zebra, hardware key and hardware filter flags load as false. The pre-settings background
     * loads as 2, PRESETTINGS_BG_SEMI_OPAQUE.
     */
    public static final String KEY_SETTINGSUSEZEBRAS = "videoSettingsUseZebras";
    public static final String KEY_SETTINGSUSEHARDWAREKEYS = "videoSettingsUseHardwareKeys";
    public static final String KEY_SETTINGSUSEHARDWAREFILTERS = "videoSettingsUseHardwareFilters";
    public static final String KEY_SETTINGSPRESETTINGSBG = "videoSettingsPreSettingsBG";

    /**
     * Volume key speed loads as 0. The camera-control key holds an int that onUpgrade derives from
     * two older boolean keys. Its values 0, 1 and 2 line up with VOLUME_CAMERA_CONTROL_NONE, ZOOM
     * and FOCUS.
     */
    public static final String KEY_SETTINGSVOLUMEKEYSPEED = "videoSettingsVolumeKeySpeed";
    public static final String KEY_SETTINGSUSEVOLUMEKEYCAMERACONTROL =  "videoSettingsUseVolumeKeyCameraControl";

    /**
     * The location flag loads as false when nothing is stored.
     */
    public static final String KEY_SETTINGSUSELOCATION = "videoSettingsUseLocation";

    /**
     * Lock loads as 0. The chosen video camera and the high-speed video camera both load as -1
     * when absent, which is below CAMERA_0. The high-speed and time-lapse flags load as false, the
     * time-lapse interval as 1 and the time-lapse frame rate as 0.
     */
    public static final String KEY_SETTINGSLOCK = "videoSettingsLock";
    public static final String KEY_SETTINGSVIDEOCAMERA = "videoSettingsVideoCamera";
    public static final String KEY_SETTINGSUSEHIGHSPEEDCAMERA = "videoSettingsUseHighSpeedCamera";
    public static final String KEY_SETTINGSUSETIMELAPSECAMERA = "videoSettingsUseTimeLapseCamera";
    public static final String KEY_SETTINGSHIGHSPEEDVIDEOCAMERA = "videoSettingsHighSpeedVideoCamera";
    public static final String KEY_SETTINGSTIMELAPSEINTERVAL = "videoSettingsTimeLapseInterval";
    public static final String KEY_SETTINGSTIMELAPSEFPS = "videoSettingsTimeLapseFPS";

    /**
     * Right-handed loads as true, UI rotation as 3 (UI_AUTO), recording rotation as 0 and rotation
     * lock as true.
     */
    public static final String KEY_SETTINGSRIGHTHANDED = "videoSettingsRightHanded";
    public static final String KEY_SETTINGSUIROTATE = "videoSettingsUIRotate";
    public static final String KEY_SETTINGSRECROTATION = "videoSettingsRecRotation";
    public static final String KEY_SETTINGSLOCKROTATION = "videoSettingsLockRotation";

    /**
     * The high-speed resolution keys for slots 8 and 9, alongside a camera id key. The keys of the
     * other high-speed slots are declared above.
     */
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION8 = "videoSettingsHighSpeedResolution8";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION9 = "videoSettingsHighSpeedResolution9";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTIONCAMERAID = "videoSettingsHighSpeedResolutionCameraId";

    /**
     * Default save location and microphone load as true, and so does the tenth-second flag.
     * Previous settings and the hardware warning flag load as false.
     */
    public static final String KEY_USEDEFAULTSAVELOCATION = "videoUseDefaultSaveLocation";
    public static final String KEY_USEPREVIOUSSETTINGS = "videoUsePreviousSettings";
    public static final String KEY_USEMICROPHONE = "videoUseMicrophone";
    public static final String KEY_USERHWWARNED = "videoUserHWWarned";
    public static final String KEY_USETENTHSECOND = "videoUseTenthSecond";

    /**
     * The green key string is spelled here exactly as the literals in LoadSettings and
     * SaveSettingsRaw spell it, and those literals are what reach the store. Changing all three
     * would leave a green value saved under the old string unread. Each tint channel loads as
     * 1.0f.
     */
    public static final String KEY_SETTINGSTINTEDRED = "videoSettingsTintedRed";
    public static final String KEY_SETTINGSTINTEDGREEN = "videoSettingsTintedreen";
    public static final String KEY_SETTINGSTINTEDBLUE = "videoSettingsTintedBlue";
    public static final String KEY_SETTINGSSTABILIZERFILTERSIGNALBOOST = "videoSettingsStabilizerFilterSignalBoost";
    public static final String KEY_SETTINGSSTABILIZERVELOCITYAMPLITUDE = "videoSettingsStabilizerVelocityAmplitude";
    public static final String KEY_SETTINGSSTABILIZERVELOCITYFRICTION = "videoSettingsStabilizerVelocityFriction";
    public static final String KEY_SETTINGSSTABILIZERPOSITIONFRICTION = "videoSettingsStabilizerPositionFriction";
    public static final String KEY_SETTINGSSTABILIZERFILTERALPHA = "videoSettingsStabilizerFilterAlpha";
    public static final String KEY_SETTINGSSTABILIZERFILTERALPHAGYRO = "videoSettingsStabilizerFilterAlphaGyro";
    /**
     * Touch focus loads as false when nothing is stored.
     */
    public static final String KEY_SETTINGSTOUCHFOCUS = "videoSettingsTouchFocus";
    /**
     * Zoom loads as a float with a fallback of 1.0f. Its ascending flag falls back to true, its
     * bottom to 0.0f and its top to 1.0f. The zoom-enabled and pinch-zoom flags both load as true.
     */
    public static final String KEY_SETTINGSZOOM = "videoSettingsZoom";
    public static final String KEY_SETTINGSZOOMVALUE = "videoSettingsZoomValue";
    public static final String KEY_SETTINGSZOOMASCENDING = "videoSettingsZoomAscending";
    public static final String KEY_SETTINGSZOOMBOTTOM = "videoSettingsZoomBottom";
    public static final String KEY_SETTINGSZOOMTOP = "videoSettingsZoomTop";
    public static final String KEY_SETTINGZOOMENABLED = "videoSettingsZOOMEnabled";
    /**
     * Metering enabled loads as false, and metering mode loads as 3, METERING_MODE_SCENE.
     */
    public static final String KEY_SETTINGSMETERINGENABLED = "videoSettingsMeteringEnabled";
    public static final String KEY_SETTINGSPINCHZOOM = "videoSettingsUsePinchZoom";
    /**
     * Loads as false. The stored string has no "Use" even though the constant's name has one.
     */
    public static final String KEY_SETTINGSUSEDEPRECATEDBUFFERS = "videoSettingsDeprecatedBuffers";
    /**
     * The linear, focus peak and chroma aberration flags all load as false when absent.
     */
    public static final String KEY_SETTINGSUSELINEAR = "videoSettingsUseLinear";
    public static final String KEY_SETTINGSUSEFOCUSPEAK = "videoSettingsUseFocusPeak";
    public static final String KEY_SETTINGSUSECHROMAABERRATION = "videoSettingsUseChromaAberration";
    /**
     * Loads as 0, LANGUAGE_LOCALE_DEVICE, when nothing is stored.
     */
    public static final String KEY_SETTINGSUSECUSTOMLOCALE = "videoSettingsUseCustomLocale";
    /**
     * The display-fix flag loads as true. The 4 GB file size flag on the next line loads as false.
     */
    public static final String KEY_SETTINGSUSESUSEDISPLAYFIX = "videoSettingsUseDisplayFix";
    public static final String KEY_SETTINGSUSE4GBFILESIZE = "videoSettingsUse4GBFilesize";
    /**
     * The tune panel flags load as false, and both slider selections load as 0, SLIDERS_OFF.
     */
    public static final String KEY_SETTINGSSHOWTUNEL = "videoSettingsShowTuneL";
    public static final String KEY_SETTINGSSHOWTUNER = "videoSettingsShowTuneR";
    public static final String KEY_SETTINGSTUNESLIDERSLEFT = "videoSettingsTuneSlidersLeft";
    public static final String KEY_SETTINGSTUNESLIDERSRIGHT = "videoSettingsTuneSlidersRight";
    /**
     * Level display loads as false, the level as 0 and the level offset as 0.0f.
     */
    public static final String KEY_SETTINGSSHOWLEVEL = "videoSettingsShowLevel";
    public static final String KEY_SETTINGSLEVEL = "videoSettingsLevel";
    public static final String KEY_SETTINGSLEVELOFFSET = "videoSettingsLevelOffset";
    /**
     * The listen key feeds mSettingsListenAudioMonitor, even though the key speaks of an audio
     * level. Show and listen both load as false, and the level type loads as 1.
     */
    public static final String KEY_SETTINGSSHOWAUDIOLEVEL = "videoSettingsShowAudioLevel";
    public static final String KEY_SETTINGSSHOWAUDIOLEVELTYPE = "videoSettingsShowAudioLevelType";
    public static final String KEY_SETTINGSLISTENAUDIOLEVEL = "videoSettingsListenAudioLevel";
    /**
     * The stored string ends in "Tool", without the final "S" of the constant's name. It loads as
     * false.
     */
    public static final String KEY_SETTINGSSHOWSTATSTOOLS = "videoSettingsShowStatsTool";
    public static final String KEY_SETTINGSHISTOGRAMMODE = "videoSettingsHistogramMode";
    /**
     * This unnumbered key backs mSettingsResolution on its own and loads as 1. It is separate from
     * the numbered per-camera keys below, which are what getSettingsResolution reads.
     */
    public static final String KEY_SETTINGSRESOLUTION = "videoSettingsResolution";
    /**
     * LoadSettings and SaveSettingsRaw read and write the numbered keys 0 to 19, and each loads as
     * 0 when absent.
     */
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
    /**
     * The free-space flag loads as false when nothing is stored.
     */
    public static final String KEY_SETTINGSSHOWFREESPACE = "videoSettingsShowFreeSpace";
    /**
     * Video bit rate loads as 8, profile as 0 and elements as 1, VIDEO_ELEMENTS_NEAREST.
     */
    public static final String KEY_SETTINGSVIDEOBITRATE = "videoSettingsVideoBitRate";
    public static final String KEY_SETTINGSVIDEOPROFILE = "videoSettingsVideoProfile";
    public static final String KEY_SETTINGSVIDEOELEMENTS = "videoSettingsVideoElements";
    /**
     * Six tone-map slots, each with a filename and a path. All of them load as empty strings, not
     * null, when absent.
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
    /**
     * Loads as 0, NOISE_REDUCTION_MODE_DISABLED, when nothing is stored.
     */
    public static final String KEY_SETTINGSNOISEREDUCTION = "videoSettingsNoiseReduction";
    public static final String KEY_SETTINGSOIS = "videoSettingsOIS";
    /**
     * ISO is an int that loads as 0. Its drive loads as 5.0f, its ascending flag as true, its
     * bottom as 0.0f and its top as 1.0f.
     */
    public static final String KEY_SETTINGSISO = "videoSettingsISO";
    public static final String KEY_SETTINGSISOVALUE = "videoSettingsISOValue";
    public static final String KEY_SETTINGSISOASCENDING = "videoSettingsISOAscending";
    public static final String KEY_SETTINGSISOBOTTOM = "videoSettingsISOBottom";
    public static final String KEY_SETTINGSISOTOP = "videoSettingsISOTop";
    public static final String KEY_SETTINGSISODRIVE = "videoSettingsISODrive";
    /**
     * The stored value behind mSettingsME and getSettingsME. It loads as 1 when absent.
     */
    public static final String KEY_SETTINGSMEXP = "videoSettingsMExp";
    public static final String KEY_SETTINGSMETERINGMODE = "videoSettingsMeteringMode";
    /**
     * Loads into mRenderingIntent, falling back to 1.
     */
    public static final String KEY_SETTINGSRENDERINGINTENT = "videoSettingsRenderingIntent";
    public static final String KEY_SETTINGSZOOMDRIVE = "videoSettingsZoomDrive";
    /**
     * The save-camera-settings flag and both send-log flags load as false.
     */
    public static final String KEY_SETTINGSSAVECAMSETTINGS = "videoSettingsSaveCameraSettings";
    public static final String KEY_SETTINGSSENDLOGONCRASH = "videoSettingsSendLogOnCrash";
    public static final String KEY_SETTINGSSENDLOGONEXIT = "videoSettingsSendLogOnExit";
    /**
     * The timer loads as an int of 0 and its LED flag as false.
     */
    public static final String KEY_SETTINGSTIMERRECORD = "videoSettingsTimerRecord";
    public static final String KEY_SETTINGSTIMERRECORDLEDLIGHT = "videoSettingsTimerRecordLedLight";
    /**
     * Loads as 1, VIDEO_ENCODER_H264, when nothing is stored.
     */
    public static final String KEY_SETTINGSVIDEOENCODER = "videoSettingsVideoEncoder";

    /**
     * Loads as 1 when absent.
     */
    public static final String KEY_SETTINGSSTABILIZATION = "videoSettingsStabilization";

    /**
     * UI orientation codes: right-up is 1, left-up is 2 and auto is 3. mSettingsUIRotate falls
     * back to 3, so an empty store starts on auto.
     */
    public static final int UI_LEFT_UP = 2;
    public static final int UI_RIGHT_UP = 1;
    public static final int UI_AUTO = 3;

    public static final int LANGUAGE_LOCALE_DEVICE = 0;
    public static final int LANGUAGE_LOCALE_EN = 1;
    public static final int LANGUAGE_LOCALE_FR = 2;
    public static final int LANGUAGE_LOCALE_ES = 3;

    /**
     * Encoder codes run from 0 to 4. The stored fallback of 1 selects VIDEO_ENCODER_H264.
     */
    public static final int VIDEO_ENCODER_H263 = 0;
    public static final int VIDEO_ENCODER_H264 = 1;
    public static final int VIDEO_ENCODER_HEVC = 2;
    public static final int VIDEO_ENCODER_VP8 = 3;
    public static final int VIDEO_ENCODER_VP9 = 4;

    /**
     * Grid line widths as floats. LINE_WIDTH_REGULAR equals the 4.0f fallback LoadSettings uses
     * for the grid width.
     */
    public static final float LINE_WIDTH_THIN = 2.0f;
    public static final float LINE_WIDTH_REGULAR = 4.0f;
    public static final float LINE_WIDTH_THICK = 6.0f;

    public static final int VIDEO_ELEMENTS_NEAREST = 1;
    public static final int VIDEO_ELEMENTS_WEIGHTED_AVERAGE = 2;

    /**
     * onUpgrade writes literal ints 0, 1 or 2 into the camera-control key, and these equal the
     * three constants here.
     */
    public static final int VOLUME_CAMERA_CONTROL_NONE = 0;
    public static final int VOLUME_CAMERA_CONTROL_ZOOM = 1;
    public static final int VOLUME_CAMERA_CONTROL_FOCUS = 2;

    /**
     * Slider codes run from 0 to 6, and SLIDERS_LAST stands apart at 99.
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
     * Slow-motion codes begin at 1, so 0 matches none of them. The stored fallback of 5 is
     * RECORDING_HSV_SLOMO_60.
     */
    public static final int RECORDING_HSV_SLOMO_24 = 1;
    public static final int RECORDING_HSV_SLOMO_25 = 2;
    public static final int RECORDING_HSV_SLOMO_30 = 3;
    public static final int RECORDING_HSV_SLOMO_50 = 4;
    public static final int RECORDING_HSV_SLOMO_60 = 5;
    public static final int RECORDING_HSV_FULL = 6;

    /**
     * Background codes begin at 1, so 0 matches none of them. The stored fallback is 2.
     */
    public static final int PRESETTINGS_BG_OPAQUE = 1;
    public static final int PRESETTINGS_BG_SEMI_OPAQUE = 2;
    public static final int PRESETTINGS_BG_TRANSLUCENT = 3;

    /**
     * Metering codes begin at 1. The stored fallback of 3 is METERING_MODE_SCENE.
     */
    public static final int METERING_MODE_SPOT = 1;
    public static final int METERING_MODE_CENTER = 2;
    public static final int METERING_MODE_SCENE = 3;
    public static final int METERING_MODE_ZONE = 4;

    public static final int NOISE_REDUCTION_MODE_DISABLED = 0;
    public static final int NOISE_REDUCTION_MODE_FAST = 1;
    public static final int NOISE_REDUCTION_MODE_HIGH_QUALITY = 2;

    /**
     * Slots 0 to 19 are held here as separate fields, not an array. A slot index cannot be used to
     * reach them, so each one is read or written by name.
     *
     * Frame rate per slot, indexed by the same camera id as the mSettingsResolutionN fields. A
     * slot's resolution and frame rate are always read together through that one id.
     *
     * One frame-rate slot per camera id from 0 to 19, chosen by mSettingsResolutionCameraId in
     * setSettingsFPS. These run from 0, while the gamma slots below run from 1.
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
    /**
     * High-speed frame-rate slots 0 to 19. getSettingsHighSpeedFPS and setSettingsHighSpeedFPS
     * choose among them with mSettingsHighSpeedResolutionCameraId.
     */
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
     * High-speed resolution slots 0 to 13; slots 14 to 19 are declared further down.
     *
     * One resolution value per camera id. The slot number matches the case label in
     * setSettingsHighSpeedResolution.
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

    /**
     * Until LoadSettings runs, these and the other fields without initializers hold Java defaults
     * (false, 0 or null). Getters called on a fresh instance return those defaults, not the stored
     * values or the LoadSettings fallbacks.
     */
    private boolean mLockRotation;
    /**
     * Backed by the full-brightness key, not by the int display-brightness key that feeds
     * mSettingsDisplayBrightness.
     */
    private boolean mBrightness;
    private boolean mPinchZoom;
    private boolean mRightHanded;
    private boolean mPrivacy;
    private boolean mEula;
    private boolean mIsFXNorm;
    /**
     * Loads as true when absent, but it is false before LoadSettings runs.
     */
    private boolean mFirstTime;

    /**
     * The audio values are kept as the ints LoadSettings reads, with no range check, and the
     * setters below store whatever they are given.
     */
    private int mSettingsAudioSource;
    private int mSettingAudioChannels;
    private int mSettingAudioSampleRate;
    private int mSettingsAudioBitRate;
    /**
     * Backs getFocusAssistMode through the key without "Settings". mSettingsFocusAssistMode
     * further down is a separate value with its own getter and setter.
     */
    private int mFocusAssistMode;
    private int mRenderingIntent;

    private float mSettingsBlurRadius;

    /**
     * Exposure is an int, while focus and zoom are floats, matching the getInt and getFloat calls
     * in LoadSettings. Changing a field's type means changing its read there as well.
     */
    private int mSettingsExposure;
    private float mSettingsExposureTop;
    private float mSettingsExposureBottom;
    /**
     * The drive amounts for exposure, focus, white balance, tint, ISO and zoom each load as 5.0f
     * when their keys are absent.
     */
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
    /**
     * Loads as 5500 when nothing is stored and is returned unchanged by getSettingsCustomWB.
     */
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

    /**
     * Backs getSettingsFocusAssistMode and setSettingsFocusAssistMode and is independent of
     * mFocusAssistMode.
     */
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

    /**
     * The scheme, authority and encoded path are kept in their own fields and are not derived from
     * mTreeUri here. They stay consistent only if all four are assigned together.
     *
     * The Uri and its scheme, authority and encoded path are four separate fields. Nothing in this
     * class keeps them in step.
     */
    private Uri               mTreeUri;
    private String            mTreeUriScheme;
    private String            mTreeUriAuthority;
    private String            mTreeUriEncodedPath;
    /**
     * Loaded and saved under the videoUserHWWarned key.
     */
    private boolean           mUserWarned;
    private boolean           mZOOMEnabled;

    private boolean           mSettingsUseHistogram;
    private int               mSettingsHistogramMode;
    private boolean           mUseDeprecatedBuffers;
    private boolean           mSettingsUseDisplayFix;
    private boolean           mSettingsUseLinear;
    private boolean           mSettingsUseChromaAberration;
    private boolean           mSettingsUseTimeLapseCamera;
    private boolean           mSettingsUseFocusPeak;
    private boolean           mSettingsUseZebras;
    private boolean           mSettingsUseHardwareKeys;
    private boolean           mSettingsUseHardwareFilters;

    private boolean           mUseTenthSecond;
    private boolean           mSettingsUseHighSpeedCamera;
    /**
     * Loads as -1 when absent and is returned unchanged by getSettingsHighSpeedVideoCamera.
     */
    private int               mSettingsHighSpeedVideoCamera;
    private int               mSettingsHighSpeedResolution14;
    private int               mSettingsHighSpeedResolution15;
    private int               mSettingsHighSpeedResolution16;
    private int               mSettingsHighSpeedResolution17;
    private int               mSettingsHighSpeedResolution18;
    private int               mSettingsHighSpeedResolution19;
    /**
     * Neither LoadSettings nor SaveSettingsRaw touches this id. It is 0 on every new instance
     * until setSettingsHighSpeedResolutionCameraId runs, so the high-speed slot methods use slot 0
     * until then.
     */
    private int               mSettingsHighSpeedResolutionCameraId;
    private boolean           mSettingsMeteringEnabled;
    private int               mSettingsMeteringMode;
    private boolean           mShowLevel;
    private boolean           mShowTuneL;
    private boolean           mShowTuneR;
    private boolean           mShowFreeSpace;
    private boolean           mShowAudioLevel;
    private boolean           mShowStatsTools;
    /**
     * Loads as 1 when absent.
     */
    private int               mShowAudioLevelType;
    private int               mSettingsTuneSlidersL;
    private int               mSettingsTuneSlidersR;
    private int               mSettingsTimeLapseFPS;
    private int               mSettingsTimeLapseInterval;
    private float             mSettingsLevelOffset;
    /**
     * The initializer of 0 equals the LoadSettings fallback, so the value is the same before and
     * after loading an empty store.
     */
    private int               mSettingsFlatCurveFrom = 0;
    /**
     * Each pair starts with its highlight above its shadow: 7/15, 5/10 and 3/5. The starting values
     * shrink from filter 1 to filter 3.
     *
     * Shadow defaults step down from Flat1 to Flat3 (7, 5, 3), and the highlight defaults below do
     * the same (15, 10, 5). They stay in effect until the matching setter is called.
     */
    private int               mSettingsFlat1FilterShadow = 7;
    /**
     * LoadSettings overwrites these six fields with stored values, or with its own fallbacks of 8,
     * 20 and 32. The initializers are only visible before LoadSettings runs.
     */
    private int               mSettingsFlat1FilterHighlight = 15;
    private int               mSettingsFlat2FilterShadow = 5;
    private int               mSettingsFlat2FilterHighlight = 10;
    private int               mSettingsFlat3FilterShadow = 3;
    private int               mSettingsFlat3FilterHighlight = 5;
    /**
     * The 1.0f starting value matches what getSettingsGammaFilter returns for an index outside
     * 1..20. An untouched filter and an unknown index therefore read the same.
     *
     * The standard gamma bank, slots 1 to 20. Each starts at 1.0f, not 0, so an unset slot holds
     * 1.0f.
     */
    private float             mSettingsGammaFilterSF1 = 1.0f;
    private float             mSettingsGammaFilterSF2 = 1.0f;
    private float             mSettingsGammaFilterSF3 = 1.0f;
    private float             mSettingsGammaFilterSF4 = 1.0f;
    private float             mSettingsGammaFilterSF5 = 1.0f;
    private float             mSettingsGammaFilterSF6 = 1.0f;
    private float             mSettingsGammaFilterSF7 = 1.0f;
    private float             mSettingsGammaFilterSF8 = 1.0f;
    private float             mSettingsGammaFilterSF9 = 1.0f;
    private float             mSettingsGammaFilterSF10 = 1.0f;
    private float             mSettingsGammaFilterSF11 = 1.0f;
    private float             mSettingsGammaFilterSF12 = 1.0f;
    private float             mSettingsGammaFilterSF13 = 1.0f;
    private float             mSettingsGammaFilterSF14 = 1.0f;
    private float             mSettingsGammaFilterSF15 = 1.0f;
    private float             mSettingsGammaFilterSF16 = 1.0f;
    private float             mSettingsGammaFilterSF17 = 1.0f;
    private float             mSettingsGammaFilterSF18 = 1.0f;
    private float             mSettingsGammaFilterSF19 = 1.0f;
    private float             mSettingsGammaFilterSF20 = 1.0f;
    private float             mSettingsGammaFilterHF1 = 1.0f;
    private float             mSettingsGammaFilterHF2 = 1.0f;
    private float             mSettingsGammaFilterHF3 = 1.0f;
    private float             mSettingsGammaFilterHF4 = 1.0f;
    private float             mSettingsGammaFilterHF5 = 1.0f;
    private float             mSettingsGammaFilterHF6 = 1.0f;
    private float             mSettingsGammaFilterHF7 = 1.0f;
    private float             mSettingsGammaFilterHF8 = 1.0f;
    private float             mSettingsGammaFilterHF9 = 1.0f;
    private float             mSettingsGammaFilterHF10 = 1.0f;
    private float             mSettingsGammaFilterHF11 = 1.0f;
    private float             mSettingsGammaFilterHF12 = 1.0f;
    private float             mSettingsGammaFilterHF13 = 1.0f;
    private float             mSettingsGammaFilterHF14 = 1.0f;
    private float             mSettingsGammaFilterHF15 = 1.0f;
    private float             mSettingsGammaFilterHF16 = 1.0f;
    private float             mSettingsGammaFilterHF17 = 1.0f;
    private float             mSettingsGammaFilterHF18 = 1.0f;
    private float             mSettingsGammaFilterHF19 = 1.0f;
    private float             mSettingsGammaFilterHF20 = 1.0f;

    /**
     * Slot N here pairs with mSettingsFPSN under the same camera id. Adding a slot means adding
     * both fields, adding a case to both getters, and raising the limit of 19 in both checks.
     *
     * Normal recording resolution per camera id, filled by setSettingsResolution. Adding a camera
     * slot means adding both a field and a matching case in that switch.
     */
    private int               mSettingsResolution0;
    private int               mSettingsResolution1;
    private int               mSettingsResolution2;
    private int               mSettingsResolution3;
    private int               mSettingsResolution4;
    private int               mSettingsResolution5;
    private int               mSettingsResolution6;
    private int               mSettingsResolution7;
    private int               mSettingsResolution8;
    private int               mSettingsResolution9;
    private int               mSettingsResolution10;
    private int               mSettingsResolution11;
    private int               mSettingsResolution12;
    private int               mSettingsResolution13;
    private int               mSettingsResolution14;
    private int               mSettingsResolution15;
    private int               mSettingsResolution16;
    private int               mSettingsResolution17;
    private int               mSettingsResolution18;
    private int               mSettingsResolution19;
    /**
     * Loaded and saved under the unnumbered resolution key, with a fallback of 1.
     * getSettingsResolution does not read it; it returns the numbered slot for the current camera
     * id instead.
     */
    private int               mSettingsResolution;
    /**
     * Like the high-speed id, this one is neither loaded nor saved, so it starts at 0.
     * setSettingsResolutionCurrentCameraId must set it before the normal slot methods can reach
     * another camera.
     */
    private int               mSettingsResolutionCameraId;
    private boolean           mUseMicrophone;
    /**
     * Loaded and saved under the listen-audio-level key, and returned by getListenAudioLevel.
     */
    private boolean           mSettingsListenAudioMonitor;
    private boolean           mUseLocation;
    private boolean           mSettingsUse4GBFilesize;
    private String            mSettingsMediaStoreSavePath;
    private int               mSettingsMediaStoreStorageDevice;
    private String            mSettingsSaveLocation;
    private boolean           mUseDefaultSaveLocation;
    private int               mSettingsVideoElements;
    /**
     * Loads as -1 when absent, below the CAMERA_0 value.
     */
    private int               mSettingsVideoCamera;
    private int               mSettingsVideoEncoder;
    private int               mSettingsVideoProfile;
    private int               mSettingsVideoBitRate;
    private int               mSettingsISO;
    private boolean           mSettingsISOAscending;
    private float             mSettingsZoom;
    private boolean           mSettingsZoomAscending;
    private int               mSettingsME;
    private int               mSettingsStabilization;
    private boolean           mSettingsOIS;
    private int               mSettingsNoiseReduction;
    private boolean           mSettingsTimerRecordLedLight;
    private int               mSettingsTimerRecord;
    private int               mSettingsRecRotation;
    private int               mSettingsUIRotate;
    private boolean           mSettingsSaveCamSettings;
    private boolean           mUsePreviousSettings;
    private int               mSettingsLock;
    private boolean           mSettingsTouchFocus;
    private int               mSettingsUseCustomLocale;
    private int               mSettingsPreSettingsBG;
    private int               mSettingsUseVolumeKeyCameraControl;
    private int               mSettingsVolumeKeySpeed;
    private boolean           mSettingsSendLogOnCrash;
    private boolean           mSettingsSendLogOnExit;
    private float             mSettingsZoomBottom;
    private float             mSettingsZoomTop;
    private float             mSettingsZoomDrive;
    private float             mSettingsISOBottom;
    private float             mSettingsISOTop;
    private float             mSettingsISODrive;
    private int               mSettingsLevel;
    private float             mSettingsTintedRed;
    private float             mSettingsTintedGreen;
    private float             mSettingsTintedBlue;
    private String            mSettingsTonemap1Filename;
    private String            mSettingsTonemap2Filename;
    private String            mSettingsTonemap3Filename;
    private String            mSettingsTonemap4Filename;
    private String            mSettingsTonemap5Filename;
    private String            mSettingsTonemap6Filename;
    private String            mSettingsTonemap1Path;
    private String            mSettingsTonemap2Path;
    private String            mSettingsTonemap3Path;
    private String            mSettingsTonemap4Path;
    private String            mSettingsTonemap5Path;
    private String            mSettingsTonemap6Path;

    /**
     * Written by the thread that SaveSettings starts and read through getDoneSaving from other
     * threads. Because it is volatile, each write is visible to those readers without a lock.
     */
    private volatile boolean  mDoneSaving = false;
    /**
     * Not stored. Only onUpgrade's version 1 to 2 branch sets it, so another instance built later
     * reports false unless that branch runs for it as well.
     */
    private boolean           mNewUpgradeMessage;

    /**
     * Builds the name that DEFAULT_STORAGE_LOCATION and the tree Uri fallbacks append. It
     * lower-cases a fixed package-name literal, tests it for "demo" and then for "debug". A name
     * holding both substrings gets the demo result, because that test comes first. The literal as
     * written holds neither substring, so the last return is taken.
     */
    protected static String getDefaultEndPoint() {
        String realDefaultPackageName = "com.norrodor.ck47pro";

        if (realDefaultPackageName.toLowerCase().contains("demo")) {
            return "CK47Pro-Demo";
        }

        if (realDefaultPackageName.toLowerCase().contains("debug")) {
            return "CK47Pro-Debug";
        }

        return "CK47Pro";
    }

    /**
     * Uses the store name "VideoSettingsModule" and version 2. After the superclass constructor
     * returns, the static reference points at this instance and replaces any instance built
     * earlier.
     */
    public VideoRecorderSettings(final Context context) {
        super(context, "VideoSettingsModule", 2);
        mRecorderSettings = this;
    }

    /**
     * Like the one-argument constructor, but the caller picks the store name and version that go
     * to TrayPreferences. The static reference is taken over in the same way.
     */
    public VideoRecorderSettings(Context context, String endPoint, int version) {
        super(context, endPoint, version);
        mRecorderSettings = this;
    }

    /**
     * Also passes a TrayStorage.Type straight to the superclass. The static reference is repointed
     * at this instance afterwards.
     */
    public VideoRecorderSettings(Context context, String endPoint, int version, TrayStorage.Type type) {
        super(context, endPoint, version, type);
        mRecorderSettings = this;
    }

    @Override
    protected void onCreate(int initialVersion) {
        super.onCreate(initialVersion);
        mRecorderSettings = this;
    }

    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {
        // Handles only two exact version pairs: 2 to 3 and 1 to 2. Any other pair, such as 1 to 3,
        // logs and changes nothing, so a jump of more than one version runs neither migration.
        Log.d("VideoRecorderSettings", "onUpgrade called");

        // The old flags are read through this instance, but the new value and the removals go
        // through the static reference. That reference must already point at a live instance when
        // this branch runs.
        if (oldVersion == 2 && newVersion == 3) {
            // Missing old keys read as false, so a store that never held them ends up with control
            // mode 0.
            boolean getvideoSettingsUseVolumeKeyZoom = getBoolean("videoSettingsUseVolumeKeyZoom", false);
            boolean getvideoSettingsUseVolumeKeyFocus = getBoolean("videoSettingsUseVolumeKeyFocus", false);

            // merge the old zoom/focus volume key flags into one control mode
            if (!getvideoSettingsUseVolumeKeyZoom && !getvideoSettingsUseVolumeKeyFocus) {
                // Worked cases: zoom false and focus false give 0; zoom false and focus true give
                // 2; zoom true and focus false give 1; zoom true and focus true fall to the last
                // else and give 0.
                mRecorderSettings.put("videoSettingsUseVolumeKeyCameraControl", 0);
            } else {
                if (!getvideoSettingsUseVolumeKeyZoom && getvideoSettingsUseVolumeKeyFocus) {
                    mRecorderSettings.put("videoSettingsUseVolumeKeyCameraControl", 2);
                } else {
                    if (getvideoSettingsUseVolumeKeyZoom && !getvideoSettingsUseVolumeKeyFocus) {
                        mRecorderSettings.put("videoSettingsUseVolumeKeyCameraControl", 1);
                    } else {
                        mRecorderSettings.put("videoSettingsUseVolumeKeyCameraControl", 0);
                    }
                }
            }

            // The old keys are removed after the merged value is written, so the store no longer
            // holds the two booleans beside the new int.
            mRecorderSettings.remove("videoSettingsUseVolumeKeyZoom");
            mRecorderSettings.remove("videoSettingsUseVolumeKeyFocus");
        }

        // Reads the acceptance flags from a separate store named "AppSettingsModule" at version 1,
        // copies them into this instance's fields and into this store under the new keys, and
        // raises mNewUpgradeMessage.
        if (oldVersion == 1 && newVersion == 2) {
            Log.i("VideoRecorderSettings", "Database changed settings from version 1 to version 2");
            // Opens the older store with its own name and version. A flag missing there reads as
            // false, so an acceptance is never copied across unless it was stored as true.
            TrayPreferences settings1version = new TrayPreferences(this.getContext(), "AppSettingsModule", 1);
            this.mEula = settings1version.getBoolean("ck47proEULAAccepted", false);
            this.mPrivacy = settings1version.getBoolean("ck47proPrivacyAccepted", false);
            // These puts go through this instance, not the static reference, so the two flags land
            // in the store being upgraded even if the reference points at another instance.
            this.put("videoEULAAccepted", this.mEula);
            this.put("videoPrivacyAccepted", this.mPrivacy);
            mNewUpgradeMessage = true;
        }
    }

    @Override
    protected void onDowngrade(int oldVersion, int newVersion) {
        // Stored values are left as they are; no migration runs in this direction.
        Log.d("VideoRecorderSettings", "onDowngrade called");
    }

    public boolean getNewUpgradeMessage() {
        return mNewUpgradeMessage;
    }

    @Override
    public int getVersion() {
        // Reads the version from the storage behind the static reference. If that throws,
        // including a NullPointerException when no instance has set the reference yet, the stack
        // trace is printed and 1 is returned.
        int version = 1;
        try {
            version = mRecorderSettings.getStorage().getVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public boolean getDoneSaving() {
        return mDoneSaving;
    }

    /**
      * Returns at once and does the work on a new thread each time it is called, so two calls can
      * be pending at once; their writes run one after the other. mDoneSaving is cleared before the
      * thread starts so that getDoneSaving() will not
      * report a finished save from an earlier call.
      */
    public void SaveSettings() {
        mDoneSaving = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                SaveSettingsRaw();
            }
        });
        thread.start();
    }

    /**
     * Clears mDoneSaving and writes only the two acceptance flags through the static reference. It
     * never sets mDoneSaving back to true, so getDoneSaving reports false afterwards until a
     * SaveSettingsRaw run completes.
     */
    public void SaveSettingsInitSetting() {
        mDoneSaving = false;
        mRecorderSettings.put("videoEULAAccepted", mEula);
        mRecorderSettings.put("videoPrivacyAccepted", mPrivacy);
    }

    public void LoadSettings() {
        // Upper-cases the literal and removes its space, so the fallback path has no blanks. It is
        // used only when the key is missing.
        String mediaStoreSavePath = "CK47 Pro".toUpperCase().replace(" ", "");
        mSettingsMediaStoreSavePath = mRecorderSettings.getString("videoSettingsMediaStoreSavePath", mediaStoreSavePath);
        mSettingsMediaStoreStorageDevice = mRecorderSettings.getInt("videoSettingsMediaStoreStorageDevice", 0);
        mSettingsSaveLocation = mRecorderSettings.getString("videoSettingsSaveLocation", DEFAULT_STORAGE_LOCATION);
        mSettingsFlatCurveFrom = mRecorderSettings.getInt("videoSettingsFlatCurveFrom", 0);
        // The tone-map entries fall back to empty strings, so their getters return "" rather than
        // null for slots that were never saved.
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
        // The 1.0f fallback matches the field initializers, so loading an empty store leaves every
        // gamma slot at the value it had after construction.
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
        // The fallback Uri and the fallback encoded path both end with getDefaultEndPoint(), so on
        // an empty store they describe the same folder. After that, each value comes from its own
        // key.
        mTreeUri = Uri.parse(mRecorderSettings.getString("videoTreeUri","content://com.android.externalstorage.documents/tree/primary%3AMovies/" + getDefaultEndPoint()));
        mTreeUriScheme = mRecorderSettings.getString("videoTreeUriScheme", "content");
        mTreeUriAuthority = mRecorderSettings.getString("videoTreeUriAuthority", "com.android.externalstorage.documents");
        mTreeUriEncodedPath = mRecorderSettings.getString("videoTreeUriEncodedPath", "tree/primary%3AMovies/" + getDefaultEndPoint());
        mSettingsTimerRecordLedLight = mRecorderSettings.getBoolean("videoSettingsTimerRecordLedLight", false);
        mSettingsTimerRecord = mRecorderSettings.getInt("videoSettingsTimerRecord", 0);
        mSettingsVideoElements = mRecorderSettings.getInt("videoSettingsVideoElements", 1);
        mFirstTime = mRecorderSettings.getBoolean("videoSettingsFirstTime", true);
        mSettingsAutoLockAWB = mRecorderSettings.getBoolean("videoSettingsAutoLockAWB", false);
        mSettingsAutoLockExposure = mRecorderSettings.getBoolean("videoSettingsAutoLockExposure", false);
        mSettingsSaveCamSettings = mRecorderSettings.getBoolean("videoSettingsSaveCameraSettings", false);
        mLockRotation = mRecorderSettings.getBoolean("videoSettingsLockRotation", true);
        mSettingsUseHardwareKeys = mRecorderSettings.getBoolean("videoSettingsUseHardwareKeys", false);
        // These read the keys that onUpgrade's version 1 to 2 branch fills from the older store.
        mEula = mRecorderSettings.getBoolean("videoEULAAccepted", false);
        mPrivacy = mRecorderSettings.getBoolean("videoPrivacyAccepted", false);
        mSettingsHistogramMode = mRecorderSettings.getInt("videoSettingsHistogramMode", 0);
        mSettingsTouchFocus = mRecorderSettings.getBoolean("videoSettingsTouchFocus", false);
        mSettingsUseHardwareFilters = mRecorderSettings.getBoolean("videoSettingsUseHardwareFilters", false);
        mSettingsUse4GBFilesize = mRecorderSettings.getBoolean("videoSettingsUse4GBFilesize", false);
        mSettingsUseChromaAberration = mRecorderSettings.getBoolean("videoSettingsUseChromaAberration", false);
        mSettingsUseZebras = mRecorderSettings.getBoolean("videoSettingsUseZebras", false);
        mSettingsUseFocusPeak = mRecorderSettings.getBoolean("videoSettingsUseFocusPeak", false);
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
        mFocusAssistMode = mRecorderSettings.getInt("videoFocusAssistMode", 0);
        mShowTuneR = mRecorderSettings.getBoolean("videoSettingsShowTuneR", false);
        mShowTuneL = mRecorderSettings.getBoolean("videoSettingsShowTuneL", false);
        mShowLevel = mRecorderSettings.getBoolean("videoSettingsShowLevel", false);
        mSettingsListenAudioMonitor = mRecorderSettings.getBoolean("videoSettingsListenAudioLevel", false);
        mShowAudioLevel = mRecorderSettings.getBoolean("videoSettingsShowAudioLevel", false);
        mShowAudioLevelType = mRecorderSettings.getInt("videoSettingsShowAudioLevelType", 1);
        mShowStatsTools = mRecorderSettings.getBoolean("videoSettingsShowStatsTool", false);
        mRightHanded = mRecorderSettings.getBoolean("videoSettingsRightHanded", true);
        // The -1 fallback lies outside CAMERA_0 to CAMERA_19, so a caller can tell that no camera
        // was ever chosen.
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
        // The order of these reads carries no meaning: each line reads one key into one field, so
        // lines can be regrouped as long as key and field stay paired.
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
        // The normal frame-rate and resolution slots load as 0, so a slot getter returns 0 for any
        // camera whose value was never saved.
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
        // Reads the int that onUpgrade's version 2 to 3 branch writes. When it is absent, the mode
        // is 0.
        mSettingsUseVolumeKeyCameraControl = mRecorderSettings.getInt("videoSettingsUseVolumeKeyCameraControl", 0);
        mSettingsVolumeKeySpeed = mRecorderSettings.getInt("videoSettingsVolumeKeySpeed", 0);
        mSettingsUseLinear = mRecorderSettings.getBoolean("videoSettingsUseLinear", false);
        mSettingsFocusAssistMode = mRecorderSettings.getInt("videoSettingsFocusAssistMode", 0);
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
        mSettingsCustomWBDrive = mRecorderSettings.getFloat("videoSettingsCustomWBDrive", 5.0f);
        mSettingsCustomTintDrive = mRecorderSettings.getFloat("videoSettingsCustomTintDrive", 5.0f);
        mSettingsISODrive = mRecorderSettings.getFloat("videoSettingsISODrive", 5.0f);
        mSettingsExposureDrive = mRecorderSettings.getFloat("videoSettingsExposureDrive", 5.0f);
        mSettingsZoomDrive = mRecorderSettings.getFloat("videoSettingsZoomDrive", 5.0f);
        mSettingsFocusDrive = mRecorderSettings.getFloat("videoSettingsFocusDrive", 5.0f);
        mSettingsDriveApplyAll = mRecorderSettings.getBoolean("videoSettingsDriveApplyAll", false);
        // One of the few flags here that loads as true; it backs getSettingsGammaLock.
        mSettingsGammaLock = mRecorderSettings.getBoolean("videoSettingsGammaLock", true);
        mSettingsCustomWBAscending = mRecorderSettings.getBoolean("videoSettingsCustomWBAscending", true);
        mSettingsCustomTintAscending = mRecorderSettings.getBoolean("videoSettingsCustomTintAscending", true);
        mSettingsISOAscending = mRecorderSettings.getBoolean("videoSettingsISOAscending", true);
        mSettingsExposureAscending = mRecorderSettings.getBoolean("videoSettingsExposureAscending", true);
        mSettingsZoomAscending = mRecorderSettings.getBoolean("videoSettingsZoomAscending", true);
        mSettingsFocusAscending = mRecorderSettings.getBoolean("videoSettingsFocusAscending", true);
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

    /**
     * Writes every field under the key LoadSettings reads it from, so a later LoadSettings, in
     * this or a new instance, gets the same values back. Sets mDoneSaving when all are written.
     */
    public synchronized void SaveSettingsRaw() {
        // Each value goes through the static reference. If that reference points at another
        // instance, this instance's fields are written into that instance's store. The method is
        // synchronized on this instance, so it also excludes other synchronized calls on it while
        // it runs.
        mRecorderSettings.put("videoSettingsMediaStoreSavePath", mSettingsMediaStoreSavePath);
        mRecorderSettings.put("videoSettingsMediaStoreStorageDevice", mSettingsMediaStoreStorageDevice);
        mRecorderSettings.put("videoSettingsSaveLocation", mSettingsSaveLocation);
        mRecorderSettings.put("videoSettingsFlatCurveFrom", mSettingsFlatCurveFrom);
        mRecorderSettings.put("videoSettingsToneMap1Filename", mSettingsTonemap1Filename);
        mRecorderSettings.put("videoSettingsToneMap1Path", mSettingsTonemap1Path);
        mRecorderSettings.put("videoSettingsToneMap2Filename", mSettingsTonemap2Filename);
        mRecorderSettings.put("videoSettingsToneMap2Path", mSettingsTonemap2Path);
        mRecorderSettings.put("videoSettingsToneMap3Filename", mSettingsTonemap3Filename);
        mRecorderSettings.put("videoSettingsToneMap3Path", mSettingsTonemap3Path);
        mRecorderSettings.put("videoSettingsToneMap4Filename", mSettingsTonemap4Filename);
        mRecorderSettings.put("videoSettingsToneMap4Path", mSettingsTonemap4Path);
        mRecorderSettings.put("videoSettingsToneMap5Filename", mSettingsTonemap5Filename);
        mRecorderSettings.put("videoSettingsToneMap5Path", mSettingsTonemap5Path);
        mRecorderSettings.put("videoSettingsToneMap6Filename", mSettingsTonemap6Filename);
        mRecorderSettings.put("videoSettingsToneMap6Path", mSettingsTonemap6Path);
        // All forty gamma slots are written on every save, including those still at 1.0f, so the
        // store mirrors the fields completely.
        mRecorderSettings.put("videoSettingsGammaFilterSF1", mSettingsGammaFilterSF1);
        mRecorderSettings.put("videoSettingsGammaFilterSF2", mSettingsGammaFilterSF2);
        mRecorderSettings.put("videoSettingsGammaFilterSF3", mSettingsGammaFilterSF3);
        mRecorderSettings.put("videoSettingsGammaFilterSF4", mSettingsGammaFilterSF4);
        mRecorderSettings.put("videoSettingsGammaFilterSF5", mSettingsGammaFilterSF5);
        mRecorderSettings.put("videoSettingsGammaFilterSF6", mSettingsGammaFilterSF6);
        mRecorderSettings.put("videoSettingsGammaFilterSF7", mSettingsGammaFilterSF7);
        mRecorderSettings.put("videoSettingsGammaFilterSF8", mSettingsGammaFilterSF8);
        mRecorderSettings.put("videoSettingsGammaFilterSF9", mSettingsGammaFilterSF9);
        mRecorderSettings.put("videoSettingsGammaFilterSF10", mSettingsGammaFilterSF10);
        mRecorderSettings.put("videoSettingsGammaFilterSF11", mSettingsGammaFilterSF11);
        mRecorderSettings.put("videoSettingsGammaFilterSF12", mSettingsGammaFilterSF12);
        mRecorderSettings.put("videoSettingsGammaFilterSF13", mSettingsGammaFilterSF13);
        mRecorderSettings.put("videoSettingsGammaFilterSF14", mSettingsGammaFilterSF14);
        mRecorderSettings.put("videoSettingsGammaFilterSF15", mSettingsGammaFilterSF15);
        mRecorderSettings.put("videoSettingsGammaFilterSF16", mSettingsGammaFilterSF16);
        mRecorderSettings.put("videoSettingsGammaFilterSF17", mSettingsGammaFilterSF17);
        mRecorderSettings.put("videoSettingsGammaFilterSF18", mSettingsGammaFilterSF18);
        mRecorderSettings.put("videoSettingsGammaFilterSF19", mSettingsGammaFilterSF19);
        mRecorderSettings.put("videoSettingsGammaFilterSF20", mSettingsGammaFilterSF20);
        mRecorderSettings.put("videoSettingsGammaFilterHF1", mSettingsGammaFilterHF1);
        mRecorderSettings.put("videoSettingsGammaFilterHF2", mSettingsGammaFilterHF2);
        mRecorderSettings.put("videoSettingsGammaFilterHF3", mSettingsGammaFilterHF3);
        mRecorderSettings.put("videoSettingsGammaFilterHF4", mSettingsGammaFilterHF4);
        mRecorderSettings.put("videoSettingsGammaFilterHF5", mSettingsGammaFilterHF5);
        mRecorderSettings.put("videoSettingsGammaFilterHF6", mSettingsGammaFilterHF6);
        mRecorderSettings.put("videoSettingsGammaFilterHF7", mSettingsGammaFilterHF7);
        mRecorderSettings.put("videoSettingsGammaFilterHF8", mSettingsGammaFilterHF8);
        mRecorderSettings.put("videoSettingsGammaFilterHF9", mSettingsGammaFilterHF9);
        mRecorderSettings.put("videoSettingsGammaFilterHF10", mSettingsGammaFilterHF10);
        mRecorderSettings.put("videoSettingsGammaFilterHF11", mSettingsGammaFilterHF11);
        mRecorderSettings.put("videoSettingsGammaFilterHF12", mSettingsGammaFilterHF12);
        mRecorderSettings.put("videoSettingsGammaFilterHF13", mSettingsGammaFilterHF13);
        mRecorderSettings.put("videoSettingsGammaFilterHF14", mSettingsGammaFilterHF14);
        mRecorderSettings.put("videoSettingsGammaFilterHF15", mSettingsGammaFilterHF15);
        mRecorderSettings.put("videoSettingsGammaFilterHF16", mSettingsGammaFilterHF16);
        mRecorderSettings.put("videoSettingsGammaFilterHF17", mSettingsGammaFilterHF17);
        mRecorderSettings.put("videoSettingsGammaFilterHF18", mSettingsGammaFilterHF18);
        mRecorderSettings.put("videoSettingsGammaFilterHF19", mSettingsGammaFilterHF19);
        mRecorderSettings.put("videoSettingsGammaFilterHF20", mSettingsGammaFilterHF20);
        // A null mTreeUri, as on an instance where LoadSettings has not run or after
        // setTreeUri(null), throws NullPointerException here. That stops the save before
        // mDoneSaving is set.
        mRecorderSettings.put("videoTreeUri", mTreeUri.toString());
        mRecorderSettings.put("videoTreeUriScheme", mTreeUriScheme);
        mRecorderSettings.put("videoTreeUriAuthority", mTreeUriAuthority);
        mRecorderSettings.put("videoTreeUriEncodedPath", mTreeUriEncodedPath);
        mRecorderSettings.put("videoSettingsTimerRecordLedLight", mSettingsTimerRecordLedLight);
        mRecorderSettings.put("videoSettingsTimerRecord", mSettingsTimerRecord);
        mRecorderSettings.put("videoSettingsVideoElements", mSettingsVideoElements);
        mRecorderSettings.put("videoSettingsFirstTime", mFirstTime);
        mRecorderSettings.put("videoSettingsAutoLockAWB", mSettingsAutoLockAWB);
        mRecorderSettings.put("videoSettingsAutoLockExposure", mSettingsAutoLockExposure);
        mRecorderSettings.put("videoSettingsSaveCameraSettings", mSettingsSaveCamSettings);
        mRecorderSettings.put("videoSettingsLockRotation", mLockRotation);
        mRecorderSettings.put("videoSettingsUseHardwareKeys", mSettingsUseHardwareKeys);
        mRecorderSettings.put("videoEULAAccepted", mEula);
        mRecorderSettings.put("videoPrivacyAccepted", mPrivacy);
        mRecorderSettings.put("videoSettingsHistogramMode", mSettingsHistogramMode);
        mRecorderSettings.put("videoSettingsTouchFocus", mSettingsTouchFocus);
        mRecorderSettings.put("videoSettingsUseHardwareFilters", mSettingsUseHardwareFilters);
        mRecorderSettings.put("videoSettingsUse4GBFilesize", mSettingsUse4GBFilesize);
        mRecorderSettings.put("videoSettingsUseChromaAberration", mSettingsUseChromaAberration);
        mRecorderSettings.put("videoSettingsUseZebras", mSettingsUseZebras);
        mRecorderSettings.put("videoSettingsUseFocusPeak", mSettingsUseFocusPeak);
        mRecorderSettings.put("videoSettingsFocusPeakColor", mSettingsFocusPeakColor);
        mRecorderSettings.put("videoSettingsUseCustomLocale", mSettingsUseCustomLocale);
        mRecorderSettings.put("videoSettingsRenderingIntent", mRenderingIntent);
        mRecorderSettings.put("videoSettingsUseLocation", mUseLocation);
        mRecorderSettings.put("videoSettingsFullBrightness", mBrightness);
        mRecorderSettings.put("videoSettingsAEEnabled", mAEEnabled);
        mRecorderSettings.put("videoSettingsAFEnabled", mAFEnabled);
        mRecorderSettings.put("videoSettingsAWBEnabled", mAWBEnabled);
        mRecorderSettings.put("videoSettingsZOOMEnabled", mZOOMEnabled);
        mRecorderSettings.put("videoSettingsUsePinchZoom", mPinchZoom);
        mRecorderSettings.put("videoUseMicrophone", mUseMicrophone);
        mRecorderSettings.put("videoUseTenthSecond", mUseTenthSecond);
        mRecorderSettings.put("videoIsFXNorm", mIsFXNorm);
        mRecorderSettings.put("videoUserHWWarned", mUserWarned);
        mRecorderSettings.put("videoUseDefaultSaveLocation", mUseDefaultSaveLocation);
        mRecorderSettings.put("videoUsePreviousSettings", mUsePreviousSettings);
        mRecorderSettings.put("videoFocusAssistMode", mFocusAssistMode);
        mRecorderSettings.put("videoSettingsShowTuneR", mShowTuneR);
        mRecorderSettings.put("videoSettingsShowTuneL", mShowTuneL);
        mRecorderSettings.put("videoSettingsShowLevel", mShowLevel);
        mRecorderSettings.put("videoSettingsListenAudioLevel", mSettingsListenAudioMonitor);
        mRecorderSettings.put("videoSettingsShowAudioLevel", mShowAudioLevel);
        mRecorderSettings.put("videoSettingsShowAudioLevelType", mShowAudioLevelType);
        mRecorderSettings.put("videoSettingsShowStatsTool", mShowStatsTools);
        mRecorderSettings.put("videoSettingsRightHanded", mRightHanded);
        mRecorderSettings.put("videoSettingsVideoCamera", mSettingsVideoCamera);
        mRecorderSettings.put("videoBatteryStatusStyle", mSettingsBatteryStatusStyle);
        mRecorderSettings.put("videoSettingsPreSettingsBG", mSettingsPreSettingsBG);
        mRecorderSettings.put("videoSettingsVideoEncoder", mSettingsVideoEncoder);
        mRecorderSettings.put("videoSettingsDialSensitivity", mSettingsDialSensitivity);
        mRecorderSettings.put("videoSettingsUIRotate", mSettingsUIRotate);
        mRecorderSettings.put("videoSettingsISO", mSettingsISO);
        mRecorderSettings.put("videoSettingsExposure", mSettingsExposure);
        mRecorderSettings.put("videoSettingsZoom", mSettingsZoom);
        mRecorderSettings.put("videoSettingsFocus", mSettingsFocus);
        mRecorderSettings.put("videoSettingsBlurRadius", mSettingsBlurRadius);
        mRecorderSettings.put("videoSettingsTintedRed", mSettingsTintedRed);
        // The same literal that LoadSettings reads the green tint from, so a save followed by a
        // load keeps the value.
        mRecorderSettings.put("videoSettingsTintedreen", mSettingsTintedGreen);
        mRecorderSettings.put("videoSettingsTintedBlue", mSettingsTintedBlue);
        mRecorderSettings.put("videoSettingsGammaRed", mSettingsGammaRed);
        mRecorderSettings.put("videoSettingsGammaGreen", mSettingsGammaGreen);
        mRecorderSettings.put("videoSettingsGammaBlue", mSettingsGammaBlue);
        mRecorderSettings.put("videoSettingsHighSpeedVideoCamera", mSettingsHighSpeedVideoCamera);
        mRecorderSettings.put("videoSettingsHighSpeedRecordingSloMo", mSettingsHighSpeedRecordingSloMo);
        // All twenty high-speed frame-rate and resolution slots are written, not just the one for
        // the current camera id, so values for other cameras survive a save.
        mRecorderSettings.put("videoSettingsHighSpeedFPS0", mSettingsHighSpeedFPS0);
        mRecorderSettings.put("videoSettingsHighSpeedFPS1", mSettingsHighSpeedFPS1);
        mRecorderSettings.put("videoSettingsHighSpeedFPS2", mSettingsHighSpeedFPS2);
        mRecorderSettings.put("videoSettingsHighSpeedFPS3", mSettingsHighSpeedFPS3);
        mRecorderSettings.put("videoSettingsHighSpeedFPS4", mSettingsHighSpeedFPS4);
        mRecorderSettings.put("videoSettingsHighSpeedFPS5", mSettingsHighSpeedFPS5);
        mRecorderSettings.put("videoSettingsHighSpeedFPS6", mSettingsHighSpeedFPS6);
        mRecorderSettings.put("videoSettingsHighSpeedFPS7", mSettingsHighSpeedFPS7);
        mRecorderSettings.put("videoSettingsHighSpeedFPS8", mSettingsHighSpeedFPS8);
        mRecorderSettings.put("videoSettingsHighSpeedFPS9", mSettingsHighSpeedFPS9);
        mRecorderSettings.put("videoSettingsHighSpeedFPS10", mSettingsHighSpeedFPS10);
        mRecorderSettings.put("videoSettingsHighSpeedFPS11", mSettingsHighSpeedFPS11);
        mRecorderSettings.put("videoSettingsHighSpeedFPS12", mSettingsHighSpeedFPS12);
        mRecorderSettings.put("videoSettingsHighSpeedFPS13", mSettingsHighSpeedFPS13);
        mRecorderSettings.put("videoSettingsHighSpeedFPS14", mSettingsHighSpeedFPS14);
        mRecorderSettings.put("videoSettingsHighSpeedFPS15", mSettingsHighSpeedFPS15);
        mRecorderSettings.put("videoSettingsHighSpeedFPS16", mSettingsHighSpeedFPS16);
        mRecorderSettings.put("videoSettingsHighSpeedFPS17", mSettingsHighSpeedFPS17);
        mRecorderSettings.put("videoSettingsHighSpeedFPS18", mSettingsHighSpeedFPS18);
        mRecorderSettings.put("videoSettingsHighSpeedFPS19", mSettingsHighSpeedFPS19);
        mRecorderSettings.put("videoSettingsHighSpeedResolution0", mSettingsHighSpeedResolution0);
        mRecorderSettings.put("videoSettingsHighSpeedResolution1", mSettingsHighSpeedResolution1);
        mRecorderSettings.put("videoSettingsHighSpeedResolution2", mSettingsHighSpeedResolution2);
        mRecorderSettings.put("videoSettingsHighSpeedResolution3", mSettingsHighSpeedResolution3);
        mRecorderSettings.put("videoSettingsHighSpeedResolution4", mSettingsHighSpeedResolution4);
        mRecorderSettings.put("videoSettingsHighSpeedResolution5", mSettingsHighSpeedResolution5);
        mRecorderSettings.put("videoSettingsHighSpeedResolution6", mSettingsHighSpeedResolution6);
        mRecorderSettings.put("videoSettingsHighSpeedResolution7", mSettingsHighSpeedResolution7);
        mRecorderSettings.put("videoSettingsHighSpeedResolution8", mSettingsHighSpeedResolution8);
        mRecorderSettings.put("videoSettingsHighSpeedResolution9", mSettingsHighSpeedResolution9);
        mRecorderSettings.put("videoSettingsHighSpeedResolution10", mSettingsHighSpeedResolution10);
        mRecorderSettings.put("videoSettingsHighSpeedResolution11", mSettingsHighSpeedResolution11);
        mRecorderSettings.put("videoSettingsHighSpeedResolution12", mSettingsHighSpeedResolution12);
        mRecorderSettings.put("videoSettingsHighSpeedResolution13", mSettingsHighSpeedResolution13);
        mRecorderSettings.put("videoSettingsHighSpeedResolution14", mSettingsHighSpeedResolution14);
        mRecorderSettings.put("videoSettingsHighSpeedResolution15", mSettingsHighSpeedResolution15);
        mRecorderSettings.put("videoSettingsHighSpeedResolution16", mSettingsHighSpeedResolution16);
        mRecorderSettings.put("videoSettingsHighSpeedResolution17", mSettingsHighSpeedResolution17);
        mRecorderSettings.put("videoSettingsHighSpeedResolution18", mSettingsHighSpeedResolution18);
        mRecorderSettings.put("videoSettingsHighSpeedResolution19", mSettingsHighSpeedResolution19);
        mRecorderSettings.put("videoSettingsUseHighSpeedCamera", mSettingsUseHighSpeedCamera);
        // As with the high-speed slots, every normal frame-rate and resolution slot is written
        // regardless of mSettingsResolutionCameraId.
        mRecorderSettings.put("videoSettingsFPS0", mSettingsFPS0);
        mRecorderSettings.put("videoSettingsFPS1", mSettingsFPS1);
        mRecorderSettings.put("videoSettingsFPS2", mSettingsFPS2);
        mRecorderSettings.put("videoSettingsFPS3", mSettingsFPS3);
        mRecorderSettings.put("videoSettingsFPS4", mSettingsFPS4);
        mRecorderSettings.put("videoSettingsFPS5", mSettingsFPS5);
        mRecorderSettings.put("videoSettingsFPS6", mSettingsFPS6);
        mRecorderSettings.put("videoSettingsFPS7", mSettingsFPS7);
        mRecorderSettings.put("videoSettingsFPS8", mSettingsFPS8);
        mRecorderSettings.put("videoSettingsFPS9", mSettingsFPS9);
        mRecorderSettings.put("videoSettingsFPS10", mSettingsFPS10);
        mRecorderSettings.put("videoSettingsFPS11", mSettingsFPS11);
        mRecorderSettings.put("videoSettingsFPS12", mSettingsFPS12);
        mRecorderSettings.put("videoSettingsFPS13", mSettingsFPS13);
        mRecorderSettings.put("videoSettingsFPS14", mSettingsFPS14);
        mRecorderSettings.put("videoSettingsFPS15", mSettingsFPS15);
        mRecorderSettings.put("videoSettingsFPS16", mSettingsFPS16);
        mRecorderSettings.put("videoSettingsFPS17", mSettingsFPS17);
        mRecorderSettings.put("videoSettingsFPS18", mSettingsFPS18);
        mRecorderSettings.put("videoSettingsFPS19", mSettingsFPS19);
        mRecorderSettings.put("videoSettingsResolution0", mSettingsResolution0);
        mRecorderSettings.put("videoSettingsResolution1", mSettingsResolution1);
        mRecorderSettings.put("videoSettingsResolution2", mSettingsResolution2);
        mRecorderSettings.put("videoSettingsResolution3", mSettingsResolution3);
        mRecorderSettings.put("videoSettingsResolution4", mSettingsResolution4);
        mRecorderSettings.put("videoSettingsResolution5", mSettingsResolution5);
        mRecorderSettings.put("videoSettingsResolution6", mSettingsResolution6);
        mRecorderSettings.put("videoSettingsResolution7", mSettingsResolution7);
        mRecorderSettings.put("videoSettingsResolution8", mSettingsResolution8);
        mRecorderSettings.put("videoSettingsResolution9", mSettingsResolution9);
        mRecorderSettings.put("videoSettingsResolution10", mSettingsResolution10);
        mRecorderSettings.put("videoSettingsResolution11", mSettingsResolution11);
        mRecorderSettings.put("videoSettingsResolution12", mSettingsResolution12);
        mRecorderSettings.put("videoSettingsResolution13", mSettingsResolution13);
        mRecorderSettings.put("videoSettingsResolution14", mSettingsResolution14);
        mRecorderSettings.put("videoSettingsResolution15", mSettingsResolution15);
        mRecorderSettings.put("videoSettingsResolution16", mSettingsResolution16);
        mRecorderSettings.put("videoSettingsResolution17", mSettingsResolution17);
        mRecorderSettings.put("videoSettingsResolution18", mSettingsResolution18);
        mRecorderSettings.put("videoSettingsResolution19", mSettingsResolution19);
        mRecorderSettings.put("videoSettingsResolution", mSettingsResolution);
        mRecorderSettings.put("videoSettingsVideoBitRate", mSettingsVideoBitRate);
        mRecorderSettings.put("videoSettingsFlatProfileType", mSettingsFlatProfileType);
        mRecorderSettings.put("videoSettingsFlatProfileIntensity", mSettingsFlatProfileIntensity);
        mRecorderSettings.put("videoSettingsAudioSource", mSettingsAudioSource);
        mRecorderSettings.put("videoSettingsAudioBitRate", mSettingsAudioBitRate);
        mRecorderSettings.put("videoSettingsAudioSampleRate", mSettingAudioSampleRate);
        mRecorderSettings.put("videoSettingsAudioChannels", mSettingAudioChannels);
        mRecorderSettings.put("videoSettingsStabilization", mSettingsStabilization);
        mRecorderSettings.put("videoSettingsDisplayBrightness", mSettingsDisplayBrightness);
        mRecorderSettings.put("videoSettingsNoiseReduction", mSettingsNoiseReduction);
        mRecorderSettings.put("videoSettingsVideoProfile", mSettingsVideoProfile);
        mRecorderSettings.put("videoSettingsEdgeMode", mSettingsEdgeMode);
        mRecorderSettings.put("videoSettingsCustomWB", mSettingsCustomWB);
        mRecorderSettings.put("videoSettingsCustomTint", mSettingsCustomTint);
        mRecorderSettings.put("videoSettingsLock", mSettingsLock);
        mRecorderSettings.put("videoSettingsGridDisplay", mSettingsGridDisplay);
        mRecorderSettings.put("videoSettingsAspectDisplay", mSettingsAspectDisplay);
        mRecorderSettings.put("videoSettingsLevel", mSettingsLevel);
        // mSettingsME goes out under the MExp key, which is the key LoadSettings reads it from.
        mRecorderSettings.put("videoSettingsMExp", mSettingsME);
        mRecorderSettings.put("videoSettingsLevelOffset", mSettingsLevelOffset);
        mRecorderSettings.put("videoSettingsGridWidth", mSettingsGridWidth);
        mRecorderSettings.put("videoSettingsRecRotation", mSettingsRecRotation);
        mRecorderSettings.put("videoSettingsTuneSlidersRight", mSettingsTuneSlidersR);
        mRecorderSettings.put("videoSettingsTuneSlidersLeft", mSettingsTuneSlidersL);
        mRecorderSettings.put("videoSettingsEIS", mSettingsEIS);
        mRecorderSettings.put("videoSettingsOIS", mSettingsOIS);
        mRecorderSettings.put("videoSettingsUseDisplayFix", mSettingsUseDisplayFix);
        mRecorderSettings.put("videoSettingsSendLogOnExit", mSettingsSendLogOnExit);
        mRecorderSettings.put("videoSettingsSendLogOnCrash", mSettingsSendLogOnCrash);
        mRecorderSettings.put("videoSettingsDeprecatedBuffers", mUseDeprecatedBuffers);
        mRecorderSettings.put("videoSettingsShowFreeSpace", mShowFreeSpace);
        mRecorderSettings.put("videoSettingsUseTimeLapseCamera", mSettingsUseTimeLapseCamera);
        // Writes the merged volume-key mode. The older zoom and focus keys that onUpgrade removes
        // are never written here.
        mRecorderSettings.put("videoSettingsUseVolumeKeyCameraControl", mSettingsUseVolumeKeyCameraControl);
        mRecorderSettings.put("videoSettingsVolumeKeySpeed", mSettingsVolumeKeySpeed);
        mRecorderSettings.put("videoSettingsUseLinear", mSettingsUseLinear);
        mRecorderSettings.put("videoSettingsFocusAssistMode", mSettingsFocusAssistMode);
        mRecorderSettings.put("videoSettingsFlat1FilterShadow", mSettingsFlat1FilterShadow);
        mRecorderSettings.put("videoSettingsFlat1FilterHighlight", mSettingsFlat1FilterHighlight);
        mRecorderSettings.put("videoSettingsFlat2FilterShadow", mSettingsFlat2FilterShadow);
        mRecorderSettings.put("videoSettingsFlat2FilterHighlight", mSettingsFlat2FilterHighlight);
        mRecorderSettings.put("videoSettingsFlat3FilterShadow", mSettingsFlat3FilterShadow);
        mRecorderSettings.put("videoSettingsFlat3FilterHighlight", mSettingsFlat3FilterHighlight);
        mRecorderSettings.put("videoSettingsMeteringEnabled", mSettingsMeteringEnabled);
        mRecorderSettings.put("videoSettingsMeteringMode", mSettingsMeteringMode);
        mRecorderSettings.put("videoSettingsTimeLapseFPS", mSettingsTimeLapseFPS);
        mRecorderSettings.put("videoSettingsTimeLapseInterval", mSettingsTimeLapseInterval);
        mRecorderSettings.put("videoSettingsEnableDriveMode", mSettingsEnableDriveMode);
        mRecorderSettings.put("videoSettingsCustomWBDrive", mSettingsCustomWBDrive);
        mRecorderSettings.put("videoSettingsCustomTintDrive", mSettingsCustomTintDrive);
        mRecorderSettings.put("videoSettingsISODrive", mSettingsISODrive);
        mRecorderSettings.put("videoSettingsExposureDrive", mSettingsExposureDrive);
        mRecorderSettings.put("videoSettingsZoomDrive", mSettingsZoomDrive);
        mRecorderSettings.put("videoSettingsFocusDrive", mSettingsFocusDrive);
        mRecorderSettings.put("videoSettingsDriveApplyAll", mSettingsDriveApplyAll);
        mRecorderSettings.put("videoSettingsGammaLock", mSettingsGammaLock);
        mRecorderSettings.put("videoSettingsCustomWBAscending", mSettingsCustomWBAscending);
        mRecorderSettings.put("videoSettingsCustomTintAscending", mSettingsCustomTintAscending);
        mRecorderSettings.put("videoSettingsISOAscending", mSettingsISOAscending);
        mRecorderSettings.put("videoSettingsExposureAscending", mSettingsExposureAscending);
        mRecorderSettings.put("videoSettingsZoomAscending", mSettingsZoomAscending);
        mRecorderSettings.put("videoSettingsFocusAscending", mSettingsFocusAscending);
        mRecorderSettings.put("videoSettingsCustomWBTop", mSettingsCustomWBTop);
        mRecorderSettings.put("videoSettingsCustomTintTop", mSettingsCustomTintTop);
        mRecorderSettings.put("videoSettingsISOTop", mSettingsISOTop);
        mRecorderSettings.put("videoSettingsExposureTop", mSettingsExposureTop);
        mRecorderSettings.put("videoSettingsZoomTop", mSettingsZoomTop);
        mRecorderSettings.put("videoSettingsFocusTop", mSettingsFocusTop);
        mRecorderSettings.put("videoSettingsCustomWBBottom", mSettingsCustomWBBottom);
        mRecorderSettings.put("videoSettingsCustomTintBottom", mSettingsCustomTintBottom);
        mRecorderSettings.put("videoSettingsISOBottom", mSettingsISOBottom);
        mRecorderSettings.put("videoSettingsExposureBottom", mSettingsExposureBottom);
        mRecorderSettings.put("videoSettingsZoomBottom", mSettingsZoomBottom);
        mRecorderSettings.put("videoSettingsFocusBottom", mSettingsFocusBottom);
        // Set after the last put. A save started earlier that is still running also sets it when
        // it finishes, so true only means that some SaveSettingsRaw run completed after the flag
        // was last cleared.
        mDoneSaving = true;
    }

    /**
     * Returns the field as last loaded or set; null before LoadSettings has run.
     */
    public Uri getTreeUri() {
        return mTreeUri;
    }
    public String getTreeUriScheme() {
        return mTreeUriScheme;
    }
    public String getTreeUriAuthority() {
        return mTreeUriAuthority;
    }
    public String getTreeUriEncodedPath() {
        return mTreeUriEncodedPath;
    }

    /**
     * After an empty store is loaded, this returns DEFAULT_STORAGE_LOCATION.
     */
    public String getSettingsSaveLocation() {
        return mSettingsSaveLocation;
    }



    public String getSettingsTonemap1Filename() {
        return mSettingsTonemap1Filename;
    }
    public String getSettingsTonemap1Path() {
        return mSettingsTonemap1Path;
    }
    public String getSettingsTonemap2Filename() {
        return mSettingsTonemap2Filename;
    }
    public String getSettingsTonemap2Path() {
        return mSettingsTonemap2Path;
    }
    public String getSettingsTonemap3Filename() {
        return mSettingsTonemap3Filename;
    }
    public String getSettingsTonemap3Path() {
        return mSettingsTonemap3Path;
    }
    public String getSettingsTonemap4Filename() {
        return mSettingsTonemap4Filename;
    }
    public String getSettingsTonemap4Path() {
        return mSettingsTonemap4Path;
    }
    public String getSettingsTonemap5Filename() {
        return mSettingsTonemap5Filename;
    }
    public String getSettingsTonemap5Path() {
        return mSettingsTonemap5Path;
    }
    public String getSettingsTonemap6Filename() {
        return mSettingsTonemap6Filename;
    }
    public String getSettingsTonemap6Path() {
        return mSettingsTonemap6Path;
    }


    /**
     * Picks the slot by number, then the highlight or standard field by the flag. Worked example:
     * (3, true) returns mSettingsGammaFilterHF3, and (3, false) returns mSettingsGammaFilterSF3.
     * Both (0, false) and (21, true) reach the default case and return 1.0f without reading any
     * field.
     */
    public float getSettingsGammaFilter(int filter, boolean highlight) {
        switch (filter) {
            case 1:
                return highlight ? mSettingsGammaFilterHF1 : mSettingsGammaFilterSF1;
            case 2:
                return highlight ? mSettingsGammaFilterHF2 : mSettingsGammaFilterSF2;
            case 3:
                return highlight ? mSettingsGammaFilterHF3 : mSettingsGammaFilterSF3;
            case 4:
                return highlight ? mSettingsGammaFilterHF4 : mSettingsGammaFilterSF4;
            case 5:
                return highlight ? mSettingsGammaFilterHF5 : mSettingsGammaFilterSF5;
            case 6:
                return highlight ? mSettingsGammaFilterHF6 : mSettingsGammaFilterSF6;
            case 7:
                return highlight ? mSettingsGammaFilterHF7 : mSettingsGammaFilterSF7;
            case 8:
                return highlight ? mSettingsGammaFilterHF8 : mSettingsGammaFilterSF8;
            case 9:
                return highlight ? mSettingsGammaFilterHF9 : mSettingsGammaFilterSF9;
            case 10:
                return highlight ? mSettingsGammaFilterHF10 : mSettingsGammaFilterSF10;
            case 11:
                return highlight ? mSettingsGammaFilterHF11 : mSettingsGammaFilterSF11;
            case 12:
                return highlight ? mSettingsGammaFilterHF12 : mSettingsGammaFilterSF12;
            case 13:
                return highlight ? mSettingsGammaFilterHF13 : mSettingsGammaFilterSF13;
            case 14:
                return highlight ? mSettingsGammaFilterHF14 : mSettingsGammaFilterSF14;
            case 15:
                return highlight ? mSettingsGammaFilterHF15 : mSettingsGammaFilterSF15;
            case 16:
                return highlight ? mSettingsGammaFilterHF16 : mSettingsGammaFilterSF16;
            case 17:
                return highlight ? mSettingsGammaFilterHF17 : mSettingsGammaFilterSF17;
            case 18:
                return highlight ? mSettingsGammaFilterHF18 : mSettingsGammaFilterSF18;
            case 19:
                return highlight ? mSettingsGammaFilterHF19 : mSettingsGammaFilterSF19;
            case 20:
                return highlight ? mSettingsGammaFilterHF20 : mSettingsGammaFilterSF20;
            default:
                return 1.0f;
        }
    }

    public String getSettingsMediaStoreSavePath() {
        return mSettingsMediaStoreSavePath;
    }

    /**
     * 0 after an empty store is loaded.
     */
    public int getSettingsMediaStoreStorageDevice() {
        return mSettingsMediaStoreStorageDevice;
    }

    public boolean getSettingsUseDeprecatedBuffers() {
        return mUseDeprecatedBuffers;
    }

    public boolean getSettingsUseHardwareKeys() {
        return mSettingsUseHardwareKeys;
    }

    public boolean getSettingsTimerRecordLedLight() {
        return mSettingsTimerRecordLedLight;
    }

    /**
     * 1, VIDEO_ELEMENTS_NEAREST, after an empty store is loaded.
     */
    public int getSettingsVideoElements() {
        return mSettingsVideoElements;
    }

    public int getSettingsTimerRecord() {
        return mSettingsTimerRecord;
    }

    /**
     * 0, HISTOGRAM_NONE, after an empty store is loaded.
     */
    public int getSettingsHistogramMode() {
        return mSettingsHistogramMode;
    }

    public boolean getSettingsUseTimeLapseCamera() {
        return mSettingsUseTimeLapseCamera;
    }

    public boolean getSettingsUseLinear() {
        return mSettingsUseLinear;
    }

    public int getSettingsVolumeKeySpeed() {
        return mSettingsVolumeKeySpeed;
    }

    public int getSettingsFlatCurveFrom() {
        return mSettingsFlatCurveFrom;
    }

    /**
     * After onUpgrade's merge, the stored value is 0, 1 or 2, matching the VOLUME_CAMERA_CONTROL
     * constants. The setter accepts any int.
     */
    public int getSettingsUseVolumeKeyCameraControl() {
        return mSettingsUseVolumeKeyCameraControl;
    }

    public int getSettingsFlat1FilterShadow() {
        return mSettingsFlat1FilterShadow;
    }
    public int getSettingsFlat1FilterHighlight() {
        return mSettingsFlat1FilterHighlight;
    }
    public int getSettingsFlat2FilterShadow() {
        return mSettingsFlat2FilterShadow;
    }
    public int getSettingsFlat2FilterHighlight() {
        return mSettingsFlat2FilterHighlight;
    }
    public int getSettingsFlat3FilterShadow() {
        return mSettingsFlat3FilterShadow;
    }
    public int getSettingsFlat3FilterHighlight() {
        return mSettingsFlat3FilterHighlight;
    }

    /**
     * Reads the "Settings" focus assist value. getFocusAssistMode reads the other, independent
     * one.
     */
    public int getSettingsFocusAssistMode() {
        return mSettingsFocusAssistMode;
    }

    public boolean getSettingsExpMeteringEnabled() {
        return mSettingsMeteringEnabled;
    }

    /**
     * 3, METERING_MODE_SCENE, after an empty store is loaded.
     */
    public int getSettingsMeteringMode() {
        return mSettingsMeteringMode;
    }

    public int getSettingsTimeLapseFPS() {
        return mSettingsTimeLapseFPS;
    }

    public int getSettingsTimeLapseInterval() {
        return mSettingsTimeLapseInterval;
    }

    /**
     * -1 after an empty store is loaded.
     */
    public int getSettingsHighSpeedVideoCamera() {
        return mSettingsHighSpeedVideoCamera;
    }

    public boolean getSettingsUseHighSpeedCamera() {
        return mSettingsUseHighSpeedCamera;
    }

    /**
     * 0 on a new instance, because the id is neither loaded nor saved.
     */
    public int getSettingsHighSpeedResolutionCameraId() {
        return mSettingsHighSpeedResolutionCameraId;
    }

    /**
     * 5, RECORDING_HSV_SLOMO_60, after an empty store is loaded.
     */
    public int getSettingsHighSpeedRecordingSloMo() {
        return mSettingsHighSpeedRecordingSloMo;
    }

    /**
     * Looks up the high-speed frame rate for the current high-speed camera id. Worked example: id
     * 3 returns mSettingsHighSpeedFPS3; id 25 returns -1 from the early check; id -2 falls to the
     * default case and returns slot 0.
     */
    public int getSettingsHighSpeedFPS() {
        int cameraId = mSettingsHighSpeedResolutionCameraId;
        int result = -1;

        // Without this check, ids above 19 would reach the default case and read slot 0. The check
        // makes them report -1 instead.
        if(cameraId > 19) {
            return result;
        }

        switch(cameraId) {
            // case 0 and default share one branch, so negative ids read slot 0 as well.
            case 0:
            default:
                result = mSettingsHighSpeedFPS0;
                break;
            case 1:
                result = mSettingsHighSpeedFPS1;
                break;
            case 2:
                result = mSettingsHighSpeedFPS2;
                break;
            case 3:
                result = mSettingsHighSpeedFPS3;
                break;
            case 4:
                result = mSettingsHighSpeedFPS4;
                break;
            case 5:
                result = mSettingsHighSpeedFPS5;
                break;
            case 6:
                result = mSettingsHighSpeedFPS6;
                break;
            case 7:
                result = mSettingsHighSpeedFPS7;
                break;
            case 8:
                result = mSettingsHighSpeedFPS8;
                break;
            case 9:
                result = mSettingsHighSpeedFPS9;
                break;
            case 10:
                result = mSettingsHighSpeedFPS10;
                break;
            case 11:
                result = mSettingsHighSpeedFPS11;
                break;
            case 12:
                result = mSettingsHighSpeedFPS12;
                break;
            case 13:
                result = mSettingsHighSpeedFPS13;
                break;
            case 14:
                result = mSettingsHighSpeedFPS14;
                break;
            case 15:
                result = mSettingsHighSpeedFPS15;
                break;
            case 16:
                result = mSettingsHighSpeedFPS16;
                break;
            case 17:
                result = mSettingsHighSpeedFPS17;
                break;
            case 18:
                result = mSettingsHighSpeedFPS18;
                break;
            case 19:
                result = mSettingsHighSpeedFPS19;
                break;
        }
        return result;
    }

    /**
     * The same lookup as getSettingsHighSpeedFPS over the resolution slots, using the same
     * high-speed camera id. Id 19 returns slot 19, id 20 returns -1, and id -1 returns slot 0.
     */
    public int getSettingsHighSpeedResolution() {
        int cameraId = mSettingsHighSpeedResolutionCameraId;
        int result = -1;

        if(cameraId > 19) {
            return result;
        }

        switch(cameraId) {
            case 0:
            default:
                result = mSettingsHighSpeedResolution0;
                break;
            case 1:
                result = mSettingsHighSpeedResolution1;
                break;
            case 2:
                result = mSettingsHighSpeedResolution2;
                break;
            case 3:
                result = mSettingsHighSpeedResolution3;
                break;
            case 4:
                result = mSettingsHighSpeedResolution4;
                break;
            case 5:
                result = mSettingsHighSpeedResolution5;
                break;
            case 6:
                result = mSettingsHighSpeedResolution6;
                break;
            case 7:
                result = mSettingsHighSpeedResolution7;
                break;
            case 8:
                result = mSettingsHighSpeedResolution8;
                break;
            case 9:
                result = mSettingsHighSpeedResolution9;
                break;
            case 10:
                result = mSettingsHighSpeedResolution10;
                break;
            case 11:
                result = mSettingsHighSpeedResolution11;
                break;
            case 12:
                result = mSettingsHighSpeedResolution12;
                break;
            case 13:
                result = mSettingsHighSpeedResolution13;
                break;
            case 14:
                result = mSettingsHighSpeedResolution14;
                break;
            case 15:
                result = mSettingsHighSpeedResolution15;
                break;
            case 16:
                result = mSettingsHighSpeedResolution16;
                break;
            case 17:
                result = mSettingsHighSpeedResolution17;
                break;
            case 18:
                result = mSettingsHighSpeedResolution18;
                break;
            case 19:
                result = mSettingsHighSpeedResolution19;
                break;
        }
        return result;
    }


    public boolean getSettingsTouchFocus() {
        return mSettingsTouchFocus;
    }

    public boolean getSettingsUse4GBFilesize() {
        return mSettingsUse4GBFilesize;
    }

    public boolean getSettingsUseHardwareFilters() {
        return mSettingsUseHardwareFilters;
    }

    public boolean getSettingsUseChromaAberrationFilter() {
        return mSettingsUseChromaAberration;
    }

    public boolean getSettingsUseZebrasFilter() {
        return mSettingsUseZebras;
    }

    public boolean getSettingsUseFocusPeakFilter() {
        return mSettingsUseFocusPeak;
    }

    /**
     * 0, LANGUAGE_LOCALE_DEVICE, after an empty store is loaded.
     */
    public int getSettingsUseCustomLocale() {
        return mSettingsUseCustomLocale;
    }

    /**
     * Returns mRenderingIntent, which is 1 after an empty store is loaded.
     */
    public int getSettingsRenderingIntent() {
        return mRenderingIntent;
    }

    public int getSettingsFocusPeakColor() {
        return mSettingsFocusPeakColor;
    }

    public boolean getSettingsFirstTime() {
        return mFirstTime;
    }

    public boolean getSettingsAutoLockAWB() {
        return mSettingsAutoLockAWB;
    }

    public boolean getSettingsSaveCamSettings() {
        return mSettingsSaveCamSettings;
    }

    public boolean getSettingsAutoLockExposure() {
        return mSettingsAutoLockExposure;
    }

    public boolean getSettingsLockRotation() {
        return mLockRotation;
    }

    public boolean getEula() {
        return mEula;
    }

    public boolean getShowFreeSpace() {
        return mShowFreeSpace;
    }

    public boolean getPrivacy() {
        return mPrivacy;
    }

    public boolean getSettingsUseLocation() {
        return mUseLocation;
    }

    /**
     * Returns the full-brightness boolean, not the int display brightness from
     * getSettingsDisplayBrightness.
     */
    public boolean getBrightness() {
        return mBrightness;
    }

    public boolean getOIS() {
        return mSettingsOIS;
    }

    public boolean getEIS() {
        return mSettingsEIS;
    }

    public boolean getSettingsSendLogOnExit() {
        return mSettingsSendLogOnExit;
    }

    public boolean getSettingsSendLogOnCrash() {
        return mSettingsSendLogOnCrash;
    }

    public boolean getSettingsUseDisplayFix() {
        return mSettingsUseDisplayFix;
    }

    public boolean getAEEnabled() {
        return mAEEnabled;
    }

    public boolean getAFEnabled() { return mAFEnabled; }

    public boolean getAWBEnabled() {
        return mAWBEnabled;
    }

    public boolean getZOOMEnabled() {
        return mZOOMEnabled;
    }

    public boolean getPinchZoom() { return mPinchZoom; }

    public boolean getUseDefaultSaveLocation() {
        return mUseDefaultSaveLocation;
    }

    public boolean getUsePreviousSettings() {
        return mUsePreviousSettings;
    }

    public boolean getUserWarned() {
        return mUserWarned;
    }

    public boolean getIsFXNorm() {
        return mIsFXNorm;
    }

    public boolean getShowTuneR() {
        return mShowTuneR;
    }

    public boolean getShowTuneL() {
        return mShowTuneL;
    }

    public boolean getUseMicrophone() {
        return mUseMicrophone;
    }

    public boolean getUseTenthSecond() {
        return mUseTenthSecond;
    }

    /**
     * The field and key name this StatsTool(s); only the method's name differs.
     */
    public boolean getShowStatToolButtons() {
        return mShowStatsTools;
    }

    public boolean getRightHanded() {
        return mRightHanded;
    }

    public boolean getShowLevel() {
        return mShowLevel;
    }

    /**
     * Backed by mSettingsListenAudioMonitor.
     */
    public boolean getListenAudioLevel() {return mSettingsListenAudioMonitor; }

    public boolean getShowAudioLevel() {
        return mShowAudioLevel;
    }

    /**
     * 1, AUDIOLEVEL_LED_BAR, after an empty store is loaded.
     */
    public int getShowAudioLevelType() {
        return mShowAudioLevelType;
    }

    public float getBlurRadius() {
        return mSettingsBlurRadius;
    }

    public float getGammaRed() {
        return mSettingsGammaRed;
    }

    public float getGammaGreen() {
        return mSettingsGammaGreen;
    }

    public float getGammaBlue() {
        return mSettingsGammaBlue;
    }

    public float getTintedRed() {
        return mSettingsTintedRed;
    }

    public float getTintedGreen() {
        return mSettingsTintedGreen;
    }

    public float getTintedBlue() {
        return mSettingsTintedBlue;
    }

    /**
     * Returns mFocusAssistMode, which is independent of getSettingsFocusAssistMode.
     */
    public int getFocusAssistMode() {
        return mFocusAssistMode;
    }

    /**
     * -1 when nothing has been stored.
     */
    public int getSettingsVideoCamera() {
        return mSettingsVideoCamera;
    }

    /**
     * 3 after an empty store is loaded.
     */
    public int getSettingsBatteryStatusStyle() {
        return mSettingsBatteryStatusStyle;
    }

    /**
     * 2, PRESETTINGS_BG_SEMI_OPAQUE, after an empty store is loaded.
     */
    public int getSettingsPreSettingsBG() {
        return mSettingsPreSettingsBG;
    }

    /**
     * 1, VIDEO_ENCODER_H264, after an empty store is loaded.
     */
    public int getSettingsVideoEncoder() {
        return mSettingsVideoEncoder;
    }

    /**
     * 3, UI_AUTO, after an empty store is loaded.
     */
    public int getSettingsUIRotate() {
        return mSettingsUIRotate;
    }

    /*
     * Recorder settings stored in tray preferences: getters and setters for camera, audio, colour,
     * focus, exposure, storage and miscellaneous options.
     */
    public int getSettingsFPS() {

        // Returns the frame rate for the normal camera id. Ids above 19 return -1, and ids of 0
        // and below fall to the default case and return slot 0. Worked example: id 7 returns
        // mSettingsFPS7.
        if(mSettingsResolutionCameraId > 19) {
            return -1;
        }

        // Each case returns directly, so no slot falls through into the next one even without
        // break statements.
        switch (mSettingsResolutionCameraId) {
            case 0:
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

    /**
     * The int display level, which is 1 after an empty store is loaded; it is separate from the
     * boolean returned by getBrightness.
     */
    public int getSettingsDisplayBrightness() {
        return mSettingsDisplayBrightness;
    }

    public int getSettingsNoiseReduction() {
        return mSettingsNoiseReduction;
    }

    public int getSettingsVideoProfile() {
        return mSettingsVideoProfile;
    }

    /**
     * 0, EDGE_MODE_DISABLED, after an empty store is loaded.
     */
    public int getSettingsEdgeMode() {
        return mSettingsEdgeMode;
    }

    // All drive ranges share the custom white balance bottom/top bounds.
    public float getSettingsFocusStart() {
        return mSettingsCustomWBBottom;
    }

    public float getSettingsFocusEnd() {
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

    /**
     * 5500 after an empty store is loaded.
     */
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

    /**
     * Returns mSettingsExposureAscending, which is true after an empty store is loaded.
     */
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

    /**
     * True after an empty store is loaded.
     */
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

    /**
     * The value stored under the MExp key, 1 after an empty store is loaded.
     */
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

    /**
     * 4.0f, LINE_WIDTH_REGULAR, after an empty store is loaded.
     */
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
     * Returns the normal resolution slot for mSettingsResolutionCameraId, with the same bounds as
     * getSettingsFPS: above 19 gives -1, and 0 or below gives slot 0. It never returns
     * mSettingsResolution.
     */
    public int getSettingsResolution() {

        if(mSettingsResolutionCameraId > 19) {
            return -1;
        }

        switch (mSettingsResolutionCameraId) {
            case 0:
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
     * Returns mSettingsResolutionCameraId, the id that the normal frame-rate and resolution slot
     * methods use.
     */
    public int getSettingsResolutionCurrentCameraId() {
        return mSettingsResolutionCameraId;
    }

    public boolean getSettingsEnableDriveMode() {
        return mSettingsEnableDriveMode;
    }

    /**
     * Passing null here makes the next SaveSettingsRaw throw at its toString call on this field.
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

    public void setSettingsUseChromaAberrationFilter(boolean settingsUseChromaAberration) {
        mSettingsUseChromaAberration = settingsUseChromaAberration;
    }

    public void setSettingsVideoElements(int settingsVideoElements) {
        mSettingsVideoElements = settingsVideoElements;
    }

    public void setSettingsUseCustomLocale(int settingsUseCustomLocale) {
        mSettingsUseCustomLocale = settingsUseCustomLocale;
    }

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

    /**
     * Only the next save records the new value, and only a later load reads it back.
     */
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

    /**
     * SaveSettingsInitSetting can write this flag, together with the privacy flag, without a full
     * save.
     */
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

    /*
     * Holds the video recorder settings in plain fields. The setters shown here only assign fields and
     * never call into the TrayPreferences store, so a value set here lives only in this instance
     * until SaveSettings writes it.
     */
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

    /**
     * Sets mShowStatsTools, which is saved under the ShowStatsTool key.
     */
    public void setShowStatToolButtons(boolean showStatsTools) {
        mShowStatsTools = showStatsTools;
    }

    public void setRightHanded(boolean rightHanded) {
        mRightHanded = rightHanded;
    }

    public void setShowLevel(boolean showLevel) {
        mShowLevel = showLevel;
    }

    /**
     * Writes mSettingsListenAudioMonitor.
     */
    public void setListenAudioLevel(boolean listenAudioLevel) {
        mSettingsListenAudioMonitor = listenAudioLevel;
    }

    public void setShowAudioLevel(boolean showAudioLevel) {
        mShowAudioLevel = showAudioLevel;
    }

    public void setShowAudioLevelType(int showAudioLevelType) {
        mShowAudioLevelType = showAudioLevelType;
    }

    /**
     * Changes mFocusAssistMode only; setSettingsFocusAssistMode changes the other field.
     */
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

    public void setSettingsUIRotate(int degrees) {
        mSettingsUIRotate = degrees;
    }

    /**
     * Writes one gamma slot: the id picks slot 1 to 20 and the flag picks highlight or standard.
     * Worked example: (5, true, 0.8f) sets mSettingsGammaFilterHF5 to 0.8f. There is no default
     * case, so an id of 0 or 21 changes nothing, and the getter goes on returning 1.0f for it.
     */
    public void setSettingsGammaFilter(int id, boolean hightFreq, float value) {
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
     * Writes the frame rate into the slot for mSettingsResolutionCameraId. An id above 19 returns
     * without writing, so the value is dropped. Worked example: id 4 sets mSettingsFPS4.
     */
    public void setSettingsFPS(int fps) {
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
     * Writes mSettingsVideoBitRate, the field saved under the video bit rate key, although the
     * method name leaves out "Video".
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

    public void setSettingsAudioBitRate(int audioBitRate) {
        mSettingsAudioBitRate = audioBitRate;
    }

    public void setSettingAudioSampleRate(int audioSampleRate) {
        mSettingAudioSampleRate = audioSampleRate;
    }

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

    /*
     * Stores video recorder settings, including the per-camera resolution and
     * high-speed frame rate slots.
     */
    public void setSettingsCustomTint(int customTint)                               { mSettingsCustomTint = customTint; }

    public void setSettingsExposureAscending(boolean ascending)                     { mSettingsExposureAscending = ascending; }
    public void setSettingsISOAscending(boolean ascending)                          { mSettingsISOAscending = ascending; }
    public void setSettingsFocusAscending(boolean ascending)                        { mSettingsFocusAscending = ascending; }
    public void setSettingsZoomAscending(boolean ascending)                         { mSettingsZoomAscending = ascending; }

    public void setSettingsDriveApplyAll(boolean applyAll)                          { mSettingsDriveApplyAll = applyAll; }
    public void setSettingsGammaLock(boolean gammaLock)                             { mSettingsGammaLock = gammaLock; }
    public void setSettingsCustomWBAscending(boolean ascending)                     { mSettingsCustomWBAscending = ascending; }
    public void setSettingsCustomTintAscending(boolean ascending)                   { mSettingsCustomTintAscending = ascending; }

    public void setSettingsCustomTintDrive(float v)                                 { mSettingsCustomTintDrive = v; }

    public void setSettingsLock(int lock)                                           { mSettingsLock = lock; }
    public void setSettingsGridDisplay(int v)                                       { mSettingsGridDisplay = v; }
    public void setSettingsAspectDisplay(int v)                                     { mSettingsAspectDisplay = v; }
    public void setSettingsLevel(int v)                                             { mSettingsLevel = v; }
    public void setSettingsME(int v)                                                { mSettingsME = v; }
    public void setSettingsRecRotation(int v)                                       { mSettingsRecRotation = v; }
    public void setSettingsTuneSlidersR(int v)                                      { mSettingsTuneSlidersR = v; }
    public void setSettingsTuneSlidersL(int v)                                      { mSettingsTuneSlidersL = v; }
    public void setSettingsLevelOffset(float v)                                     { mSettingsLevelOffset = v; }
    public void setSettingsGridWidth(float v)                                       { mSettingsGridWidth = v; }

    public void setSettingsISO(int v)                                               { mSettingsISO = v; }
    public void setSettingsExposure(int v)                                          { mSettingsExposure = v; }
    public void setSettingsZoom(float v)                                            { mSettingsZoom = v; }
    public void setSettingsFocus(float v)                                           { mSettingsFocus = v; }

    public void setSettingsExposureDrive(float v)                                   { mSettingsExposureDrive = v; }
    public void setSettingsISODrive(float v)                                        { mSettingsISODrive = v; }
    public void setSettingsFocusDrive(float v)                                      { mSettingsFocusDrive = v; }
    public void setSettingsZoomDrive(float v)                                       { mSettingsZoomDrive = v; }

    public void setSettingsDialSensitivity(int v)                                   { mSettingsDialSensitivity = v; }

    public void setSettingsUseDeprecatedBuffers(boolean v)                          { mUseDeprecatedBuffers = v; }

    public void setSettingsUseTimeLapseCamera(boolean v)                            { mSettingsUseTimeLapseCamera = v; }

    public void setSettingsUseLinear(boolean v)                                     { mSettingsUseLinear = v; }

    public void setSettingsVolumeKeySpeed(int v)                                    { mSettingsVolumeKeySpeed = v; }

    public void setSettingsFlatCurveFrom(int v)                                     { mSettingsFlatCurveFrom = v; }

    public void setSettingsUseVolumeKeyCameraControl(int v)                         { mSettingsUseVolumeKeyCameraControl = v; }

    public void setSettingsFlat1FilterShadow(int v)                                 { mSettingsFlat1FilterShadow = v; }
    public void setSettingsFlat1FilterHighlight(int v)                              { mSettingsFlat1FilterHighlight = v; }

    public void setSettingsFlat2FilterShadow(int v)                                 { mSettingsFlat2FilterShadow = v; }
    public void setSettingsFlat2FilterHighlight(int v)                              { mSettingsFlat2FilterHighlight = v; }

    public void setSettingsFlat3FilterShadow(int v)                                 { mSettingsFlat3FilterShadow = v; }
    public void setSettingsFlat3FilterHighlight(int v)                              { mSettingsFlat3FilterHighlight = v; }

    /**
     * Changes mSettingsFocusAssistMode only; setFocusAssistMode changes the other field.
     */
    public void setSettingsFocusAssistMode(int v)                                   { mSettingsFocusAssistMode = v; }

    /**
     * Writes mSettingsMeteringEnabled. The method name adds "Exp", but the value goes out under
     * the metering-enabled key.
     */
    public void setSettingsExpMeteringEnabled(boolean v)                            { mSettingsMeteringEnabled = v; }
    public void setSettingsMeteringMode(int v)                                      { mSettingsMeteringMode = v; }

    public void setSettingsTimeLapseFPS(int v)                                      { mSettingsTimeLapseFPS = v; }
    public void setSettingsTimeLapseInterval(int v)                                 { mSettingsTimeLapseInterval = v; }

    /**
     * Selects the slot for both high-speed getters and setters. Call it before
     * setSettingsHighSpeedFPS or setSettingsHighSpeedResolution, or they write the slot of the
     * previous id, which is slot 0 on a new instance.
     */
    public void setSettingsHighSpeedResolutionCameraId(int v)                       { mSettingsHighSpeedResolutionCameraId = v; }

    public void setSettingsHighSpeedRecordingSloMo(int v)                           { mSettingsHighSpeedRecordingSloMo = v; }

    public void setSettingsUseHighSpeedCamera(boolean v)                            { mSettingsUseHighSpeedCamera = v; }
    public void setSettingsHighSpeedVideoCamera(int v)                              { mSettingsHighSpeedVideoCamera = v; }
    /**
     * Writes the high-speed frame rate for the current high-speed id. Ids above 19 are ignored,
     * and negative ids reach the default case and write slot 0, as the getter reads them. Worked
     * example: id 12 sets mSettingsHighSpeedFPS12.
     */
    public void setSettingsHighSpeedFPS(int v) {
        if(mSettingsHighSpeedResolutionCameraId > 19) { return; }
        switch (mSettingsHighSpeedResolutionCameraId) {
            case 0: mSettingsHighSpeedFPS0 = v; break;
            case 1: mSettingsHighSpeedFPS1 = v; break;
            case 2: mSettingsHighSpeedFPS2 = v; break;
            case 3: mSettingsHighSpeedFPS3 = v; break;
            case 4: mSettingsHighSpeedFPS4 = v; break;
            case 5: mSettingsHighSpeedFPS5 = v; break;
            case 6: mSettingsHighSpeedFPS6 = v; break;
            case 7: mSettingsHighSpeedFPS7 = v; break;
            case 8: mSettingsHighSpeedFPS8 = v; break;
            case 9: mSettingsHighSpeedFPS9 = v; break;
            case 10: mSettingsHighSpeedFPS10 = v; break;
            case 11: mSettingsHighSpeedFPS11 = v; break;
            case 12: mSettingsHighSpeedFPS12 = v; break;
            case 13: mSettingsHighSpeedFPS13 = v; break;
            case 14: mSettingsHighSpeedFPS14 = v; break;
            case 15: mSettingsHighSpeedFPS15 = v; break;
            case 16: mSettingsHighSpeedFPS16 = v; break;
            case 17: mSettingsHighSpeedFPS17 = v; break;
            case 18: mSettingsHighSpeedFPS18 = v; break;
            case 19: mSettingsHighSpeedFPS19 = v; break;
            default: mSettingsHighSpeedFPS0 = v; break;
        }
    }
    /**
     * Chooses the slot the same way as setSettingsHighSpeedFPS but writes the resolution. Worked
     * example: id 8 sets mSettingsHighSpeedResolution8, and id 30 changes nothing.
     */
    public void setSettingsHighSpeedResolution(int v) {
        if(mSettingsHighSpeedResolutionCameraId > 19) { return; }
        switch (mSettingsHighSpeedResolutionCameraId) {
            case 0:  mSettingsHighSpeedResolution0 = v; break;
            case 1:  mSettingsHighSpeedResolution1 = v; break;
            case 2:  mSettingsHighSpeedResolution2 = v; break;
            case 3:  mSettingsHighSpeedResolution3 = v; break;
            case 4:  mSettingsHighSpeedResolution4 = v; break;
            case 5:  mSettingsHighSpeedResolution5 = v; break;
            case 6:  mSettingsHighSpeedResolution6 = v; break;
            case 7:  mSettingsHighSpeedResolution7 = v; break;
            case 8:  mSettingsHighSpeedResolution8 = v; break;
            case 9:  mSettingsHighSpeedResolution9 = v; break;
            case 10: mSettingsHighSpeedResolution10 = v; break;
            case 11: mSettingsHighSpeedResolution11 = v; break;
            case 12: mSettingsHighSpeedResolution12 = v; break;
            case 13: mSettingsHighSpeedResolution13 = v; break;
            case 14: mSettingsHighSpeedResolution14 = v; break;
            case 15: mSettingsHighSpeedResolution15 = v; break;
            case 16: mSettingsHighSpeedResolution16 = v; break;
            case 17: mSettingsHighSpeedResolution17 = v; break;
            case 18: mSettingsHighSpeedResolution18 = v; break;
            case 19: mSettingsHighSpeedResolution19 = v; break;
            default: mSettingsHighSpeedResolution0 = v; break;
        }
    }
    /**
     * Writes the normal resolution slot for mSettingsResolutionCameraId and leaves
     * mSettingsResolution untouched. Ids above 19 are ignored, and negative ids write slot 0.
     */
    public void setSettingsResolution(int v) {
        if(mSettingsResolutionCameraId > 19) { return; }
        switch (mSettingsResolutionCameraId) {
            case 0:  mSettingsResolution0 = v; break;
            case 1:  mSettingsResolution1 = v; break;
            case 2:  mSettingsResolution2 = v; break;
            case 3:  mSettingsResolution3 = v; break;
            case 4:  mSettingsResolution4 = v; break;
            case 5:  mSettingsResolution5 = v; break;
            case 6:  mSettingsResolution6 = v; break;
            case 7:  mSettingsResolution7 = v; break;
            case 8:  mSettingsResolution8 = v; break;
            case 9:  mSettingsResolution9 = v; break;
            case 10: mSettingsResolution10 = v; break;
            case 11: mSettingsResolution11 = v; break;
            case 12: mSettingsResolution12 = v; break;
            case 13: mSettingsResolution13 = v; break;
            case 14: mSettingsResolution14 = v; break;
            case 15: mSettingsResolution15 = v; break;
            case 16: mSettingsResolution16 = v; break;
            case 17: mSettingsResolution17 = v; break;
            case 18: mSettingsResolution18 = v; break;
            case 19: mSettingsResolution19 = v; break;
            default: mSettingsResolution0 = v; break;
        }
    }
    /**
     * This one id drives getSettingsFPS, setSettingsFPS, getSettingsResolution and
     * setSettingsResolution, so set it before calling them. A value above 19 turns those setters
     * into no-ops and makes those getters return -1.
     */
    public void setSettingsResolutionCurrentCameraId(int v)                         { mSettingsResolutionCameraId = v; }
    public void setSettingsEnableDriveMode(boolean v)                               { mSettingsEnableDriveMode = v; }
}
