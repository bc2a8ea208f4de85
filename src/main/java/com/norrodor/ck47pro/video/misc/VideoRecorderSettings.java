package com.norrodor.ck47pro.video.misc;

import net.grandcentrix.tray.TrayPreferences;

/**
 * Holds the names of stored settings and the int codes saved under some of them. The class
 * declares no fields and no methods of its own. Each key string is the name the value is stored
 * under, so changing a string leaves values saved under the old name unread. Renaming a constant
 * only affects callers.
 */
public class VideoRecorderSettings extends TrayPreferences {
    public static final String KEY_SETTINGSAUDIOSOURCE = "videoSettingsAudioSource";
    public static final String KEY_SETTINGSAUDIOSAMPLERATE ="videoSettingsAudioSampleRate";
    public static final String KEY_SETTINGSAUDIOBITRATE = "videoSettingsAudioBitRate";
    public static final String KEY_SETTINGSAUDIOCHANNELS = "videoSettingsAudioChannels";
    public static final String KEY_SETTINGSDIALSENSITIVITY = "videoSettingsDialSensitivity";
    public static final String KEY_SETTINGSASPECTDISPLAY ="videoSettingsAspectDisplay";
    public static final String KEY_SETTINGSBATTERYSTATUSSTYLE = "videoBatteryStatusStyle";
    public static final String KEY_SETTINGSGRIDDISPLAY = "videoSettingsGridDisplay";
    public static final String KEY_SETTINGSGRIDWIDTH = "videoSettingsGridWidth";
    public static final String KEY_SETTINGSDISPLAYBRIGHTNESS = "videoSettingsDisplayBrightness";
    public static final String KEY_SETTINGSFULLBRIGHTNESS = "videoSettingsFullBrightness";
    /**
     * The stored string is spelled differently from this constant's name. The string is what finds
     * existing saved data, so it must stay as written.
     */
    public static final String KEY_SETTINGSDISABLERESCHECK = "videoSettingsDisabeResCheck";
    public static final String KEY_SETTINGSENABLEDRIVEMODE = "videoSettingsEnableDriveMode";
    public static final String KEY_SETTINGSDRIVEAPPLYALL = "videoSettingsDriveApplyAll";
    /**
     * The gamma filter keys, both SF and HF, are numbered 1 to 20. The FPS and camera constants
     * below run 0 to 19. Code that pairs the two must add or subtract one.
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
     * The FPS keys are numbered 0 to 19, the same range as CAMERA_0 to CAMERA_19.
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
    public static final String KEY_SETTINGSGAMMARED = "videoSettingsGammaRed";
    public static final String KEY_SETTINGSGAMMAGREEN = "videoSettingsGammaGreen";
    public static final String KEY_SETTINGSGAMMABLUE = "videoSettingsGammaBlue";
    public static final String KEY_SETTINGSGAMMALOCK = "videoSettingsGammaLock";
    public static final String KEY_SETTINGSBLURRADIUS = "videoSettingsBlurRadius";
    public static final String KEY_SETTINGSAVELOCATION = "videoSettingsSaveLocation";
    public static final String KEY_SETTINGSHIGHSPEEDRCORDINGSLOMO = "videoSettingsHighSpeedRecordingSloMo";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION0 = "videoSettingsHighSpeedResolution0";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION1 = "videoSettingsHighSpeedResolution1";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION2 = "videoSettingsHighSpeedResolution2";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION3 = "videoSettingsHighSpeedResolution3";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION4 = "videoSettingsHighSpeedResolution4";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION5 = "videoSettingsHighSpeedResolution5";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION6 = "videoSettingsHighSpeedResolution6";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION7 = "videoSettingsHighSpeedResolution7";
    /**
     * The high-speed resolution keys run 0 to 7 and then 10 to 19, with no 8 or 9. Code that
     * builds these keys from an index, or maps them against the 0 to 19 FPS keys, must skip the
     * missing indexes.
     */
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
    public static final String KEY_SETTINGSFLATPROFILETYPE = "videoSettingsFlatProfileType";
    public static final String KEY_SETTINGSFLATPROFILEINTENSITY = "videoSettingsFlatProfileIntensity";
    public static final String KEY_SETTINGSFLATCURVEFROM = "videoSettingsFlatCurveFrom";
    public static final String KEY_SETTINGSFLAT1FILTERSHADOW = "videoSettingsFlat1FilterShadow";
    public static final String KEY_SETTINGSFLAT1FILTERHIGHLIGHT = "videoSettingsFlat1FilterHighlight";
    public static final String KEY_SETTINGSFLAT2FILTERSHADOW = "videoSettingsFlat2FilterShadow";
    public static final String KEY_SETTINGSFLAT2FILTERHIGHLIGHT = "videoSettingsFlat2FilterHighlight";
    public static final String KEY_SETTINGSFLAT3FILTERSHADOW = "videoSettingsFlat3FilterShadow";
    public static final String KEY_SETTINGSFLAT3FILTERHIGHLIGHT = "videoSettingsFlat3FilterHighlight";
    /**
     * This key is stored separately from KEY_FOCUSASSISTMODE below. The two names differ, so
     * writing one never changes the other.
     */
    public static final String KEY_SETTINGSFOCUSASSISTMODE = "videoSettingsFocusAssistMode";
    public static final String KEY_SETTINGSAUTOLOCKAWB = "videoSettingsAutoLockAWB";
    /**
     * The constant name is spelled differently from the stored string. Callers must use the name
     * exactly as declared.
     */
    public static final String KEY_SETTIGNSNOISEREDUCTION = "videoSettingsNoiseReduction";
    public static final String KEY_SETTINGSAUTOLOCKEXPOSURE = "videoSettingsAutoLockExposure";
    public static final String KEY_SETTINGAFENABLED = "videoSettingsAFEnabled";
    public static final String KEY_SETTINGAEENABLED = "videoSettingsAEEnabled";
    public static final String KEY_SETTINGAWBENABLED = "videoSettingsAWBEnabled";
    public static final String KEY_SETTINGSEIS = "videoSettingsEIS";
    public static final String KEY_SETTINGSEDGEMODE = "videoSettingsEdgeMode";
    public static final String KEY_SETTINGSFOCUSBOTTOM = "videoSettingsFocusBottom";
    public static final String KEY_SETTINGSFOCUSTOP = "videoSettingsFocusTop";
    public static final String KEY_SETTINGSEXPOSUREBOTTOM = "videoSettingsExposureBottom";
    public static final String KEY_SETTINGSEXPOSURETOP = "videoSettingsExposureTop";
    /**
     * The tint and white balance settings each have a Bottom key, a Top key and a plain key,
     * stored as separate values.
     */
    public static final String KEY_SETTINGSCUSTOMTINTBOTTOM = "videoSettingsCustomTintBottom";
    public static final String KEY_SETTINGSCUSTOMTINTTOP = "videoSettingsCustomTintTop";
    public static final String KEY_SETTINGSCUSTOMWBBOTTOM = "videoSettingsCustomWBBottom";
    public static final String KEY_SETTINGSCUSTOMWBTOP = "videoSettingsCustomWBTop";
    public static final String KEY_SETTINGSFOCUS = "videoSettingsFocus";
    public static final String KEY_SETTINGSEXPOSURE = "videoSettingsExposure";
    public static final String KEY_SETTINGSCUSTOMTINT = "videoSettingsCustomTint";
    public static final String KEY_SETTINGSCUSTOMWB = "videoSettingsCustomWB";
    public static final String KEY_SETTINGSFOCUSVALUE = "videoSettingsFocusValue";
    public static final String KEY_SETTINGSEXPOSUREVALUE = "videoSettingsExposureValue";
    /**
     * The Drive and Ascending keys come in pairs for focus, exposure, tint and white balance. Each
     * pair is stored under its own two names.
     */
    public static final String KEY_SETTINGSFOCUSDRIVE = "videoSettingsFocusDrive";
    public static final String KEY_SETTINGSFOCUSASCENDING = "videoSettingsFocusAscending";
    public static final String KEY_SETTINGSEXPOSUREDRIVE = "videoSettingsExposureDrive";
    public static final String KEY_SETTINGSEXPOSUREASCENDING = "videoSettingsExposureAscending";
    public static final String KEY_SETTINGSCUSTOMTINTDRIVE = "videoSettingsCustomTintDrive";
    public static final String KEY_SETTINGSCUSTOMTINTASCENDING = "videoSettingsCustomTintAscending";
    public static final String KEY_SETTINGSCUSTOMWBDRIVE = "videoSettingsCustomWBDrive";
    public static final String KEY_SETTINGSCUSTOMWBASCENDING = "videoSettingsCustomWBAscending";
    public static final String KEY_SETTINGSFOCUSPEAKCOLOR = "videoSettingsFocusPeakColor";
    /**
     * The first-run, EULA and privacy keys are ordinary stored names like the rest. Changing one
     * of their strings loses the value already saved for existing installs.
     */
    public static final String KEY_FIRSTTIME = "videoSettingsFirstTime";
    /**
     * This key has no "Settings" in its stored name and is kept apart from
     * KEY_SETTINGSFOCUSASSISTMODE.
     */
    public static final String KEY_FOCUSASSISTMODE = "videoFocusAssistMode";
    /**
     * These numbers equal the Camera2 CameraMetadata EDGE_MODE_OFF, FAST, HIGH_QUALITY and
     * ZERO_SHUTTER_LAG values, 0 to 3. Renumbering them would break any place that passes them on
     * unchanged.
     */
    public static final int EDGE_MODE_DISABLED = 0;
    public static final int EDGE_MODE_FAST = 1;
    public static final int EDGE_MODE_HIGH_QUALITY = 2;
    public static final int EDGE_MODE_ZERO_SHUTTER_LAG = 3;
    /**
     * The values are 0, 4 and 2, not 0, 1 and 2, and are declared out of numeric order. Using them
     * as array indexes needs an explicit mapping. The nonzero values equal the factor each name
     * gives.
     */
    public static final int FOCUS_ASSIST_MODE_NONE = 0;
    public static final int FOCUS_ASSIST_MODE_4X = 4;
    public static final int FOCUS_ASSIST_MODE_2X = 2;
    /**
     * ENABLED is 1 and DISABLE is 2, so 0 matches neither. A stored 0, or an int default of 0 read
     * back for a missing key, falls through any check against these two values.
     */
    public static final int DISABLE = 2;
    public static final int ENABLED = 1;
    /**
     * The gaps, 0, 1, 5 and 9, match the MediaRecorder.AudioSource values DEFAULT, MIC, CAMCORDER
     * and UNPROCESSED. That is why they are not numbered in sequence.
     */
    public static final int AUDIO_INPUT_DEFAULT = 0;
    public static final int AUDIO_INPUT_MIC = 1;
    public static final int AUDIO_INPUT_CAMCORDER = 5;
    public static final int AUDIO_INPUT_UNPROCESSED = 9;
    /**
     * CAMERA_0 to CAMERA_19 are the plain numbers 0 to 19, and each equals its suffix.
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
     * This key is declared after the int codes but is a stored setting name like the other KEY_
     * strings.
     */
    public static final String KEY_ISFXNORM = "videoIsFXNorm";
    /**
     * The histogram modes run contiguously from 0 to 7, with 0 meaning none. Adding a mode at the
     * end keeps the saved codes for the existing modes valid.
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
     * The audio level display modes run from 0 to 2, with 0 meaning none.
     */
    public static final int AUDIOLEVEL_NONE = 0;
    public static final int AUDIOLEVEL_LED_BAR = 1;
    public static final int AUDIOLEVEL_FULL = 2;
    public static final String KEY_EULAACCEPTED = "videoEULAAccepted";
    public static final String KEY_PRIVACYACCEPTED = "videoPrivacyAccepted";
    /**
     * The curve source codes run from 0 to 2. Any stored value outside this range matches none of
     * them.
     */
    public static final int FLAT_CURVE_FROM_LINEAR = 0;
    public static final int FLAT_CURVE_FROM_SRGB = 1;
    public static final int FLAT_CURVE_FROM_REC709 = 2;
}
