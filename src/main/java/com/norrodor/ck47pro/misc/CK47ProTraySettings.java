/*
 * Keeps the app's camera, recording, display and storage settings in static fields, loads them
 * from a Tray preference store, writes them back to it, and carries a one-time import from an
 * older SharedPreferences store. The Tray instance sits in a static reference that each
 * constructor and onCreate overwrite, so LoadSettings, SaveSettings, doImport and
 * importSharedPrefs all work against the most recently created instance. LoadSettings must run
 * before the static getters are relied on, since until then the fields hold Java defaults. The
 * setters change only memory, and nothing reaches storage until SaveSettings, which writes from a
 * new thread that it returns to the caller. Per-camera resolution and high-speed frame-rate values
 * sit in numbered slots, and a separately set camera id chooses which slot the slot getters and
 * setters touch. importSharedPrefs loads the current values, overlays those from the old store,
 * saves, waits for the save to finish, and then marks the import as done.
 */
package com.norrodor.ck47pro.misc;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import net.grandcentrix.tray.TrayPreferences;
import net.grandcentrix.tray.core.TrayStorage;

/**
 * Extends TrayPreferences, so an instance is itself the Tray store that put and the typed getters
 * act on. The settings themselves are static, so there is one shared set per process no matter how
 * many instances exist, and whichever instance was created last is the one that every load, save
 * and import goes through.
 */
public class CK47ProTraySettings extends TrayPreferences {

    /**
     * Camera ids here run from 0 to 20, one for each resolution slot that getSettingsResolution
     * and setSettingsResolution switch over; the high-speed slots cover only ids 0 to 9, so ids 10
     * to 20 have a resolution slot but no high-speed slot.
     */
    public static final int CAMERA_FRONT = 0;
    /**
     * BACK1 (1) is the fallback that LoadSettings uses for both the video camera and the
     * high-speed video camera when their keys are missing from the store.
     */
    public static final int CAMERA_BACK1 = 1;
    /**
     * EXTRA1 to EXTRA19 continue the numbering one step at a time, so EXTRAn equals n plus 1, and
     * EXTRA19 is 20, the highest id that still has its own resolution slot.
     */
    public static final int CAMERA_EXTRA1 = 2;
    public static final int CAMERA_EXTRA2 = 3;
    public static final int CAMERA_EXTRA3 = 4;
    public static final int CAMERA_EXTRA4 = 5;
    public static final int CAMERA_EXTRA5 = 6;
    public static final int CAMERA_EXTRA6 = 7;
    public static final int CAMERA_EXTRA7 = 8;
    public static final int CAMERA_EXTRA8 = 9;
    public static final int CAMERA_EXTRA9 = 10;
    public static final int CAMERA_EXTRA10 = 11;
    public static final int CAMERA_EXTRA11 = 12;
    public static final int CAMERA_EXTRA12 = 13;
    public static final int CAMERA_EXTRA13 = 14;
    public static final int CAMERA_EXTRA14 = 15;
    public static final int CAMERA_EXTRA15 = 16;
    public static final int CAMERA_EXTRA16 = 17;
    public static final int CAMERA_EXTRA17 = 18;
    public static final int CAMERA_EXTRA18 = 19;
    public static final int CAMERA_EXTRA19 = 20;


    /**
     * Histogram constants
     */

    public static final int HISTOGRAM_NONE = 0;

    /**
     * Together with NONE, these values run from 0 to 7 and are stored as the int under
     * ck47proSettingsHistogramMode; LoadSettings falls back to NONE when the key is missing, and
     * the setter stores any int it is given.
     */
    public static final int HISTOGRAM_RED = 1;

    public static final int HISTOGRAM_GREEN = 2;

    public static final int HISTOGRAM_BLUE = 3;

    public static final int HISTOGRAM_RGB = 4;

    public static final int HISTOGRAM_LUMINANCE = 5;

    public static final int HISTOGRAM_BRIGHTNESS = 6;

    public static final int HISTOGRAM_INTENSITY = 7;

    /**
     * Line widths are floats. REGULAR (4) is the fallback that LoadSettings gives the grid width,
     * read and written under ck47proSettingsGridWidth.
     */
    public static final float LINE_WIDTH_THIN = 2;

    public static final float LINE_WIDTH_REGULAR = 4;

    public static final float LINE_WIDTH_THICK = 6;

    /**
     * VIDEO Encoder settings
     */

    public static final int VIDEO_ENCODER_H263 = 0;
    /**
     * With H263 as 0, the encoder choices run from 0 to 4 and are stored as-is under
     * ck47proSettingsVideoEncoder; LoadSettings falls back to H264 (1).
     */
    public static final int VIDEO_ENCODER_H264 = 1;
    public static final int VIDEO_ENCODER_HEVC = 2;
    public static final int VIDEO_ENCODER_VP8 = 3;
    public static final int VIDEO_ENCODER_VP9 = 4;

    /**
     * Focus assist constants.
     */
    public static final int FOCUS_ASSIST_MODE_NONE = 0;

    /**
     * Focus assist values skip 1 and 3. Both mFocusAssistMode and mSettingsFocusAssistMode fall
     * back to NONE (0), each under its own key and with its own getter and setter.
     */
    public static final int FOCUS_ASSIST_MODE_2X = 2;

    public static final int FOCUS_ASSIST_MODE_4X = 4;


    /**
     * Audio_related constants.
     */
    public static final int AUDIO_INPUT_DEFAULT = MediaRecorder.AudioSource.DEFAULT;
    /**
     * These copy MediaRecorder.AudioSource numbers, so a value stored under
     * ck47proSettingsAudioSource through them is one of those platform numbers; LoadSettings falls
     * back to DEFAULT.
     */
    public static final int AUDIO_INPUT_MIC = MediaRecorder.AudioSource.MIC;
    public static final int AUDIO_INPUT_CAMCORDER = MediaRecorder.AudioSource.CAMCORDER;
    public static final int AUDIO_INPUT_UNPROCESSED = MediaRecorder.AudioSource.UNPROCESSED;


    /**
     * These start at 1, so a stored 0 matches neither of them.
     */
    public static final int ENABLED = 1;
    public static final int DISABLE = 2;

    /**
     * High-speed playback choices run from 1 to 3 and are stored under
     * ck47proSettingsHighSpeedRecordingSloMo; LoadSettings falls back to SLOMO_60 (2).
     */
    public static final int RECORDING_HSV_SLOMO_30 = 1;
    public static final int RECORDING_HSV_SLOMO_60 = 2;
    public static final int RECORDING_HSV_FULL = 3;

    /**
     * Stored under ck47proSettingsVideoElements; LoadSettings falls back to NEAREST (1).
     */
    public static final int VIDEO_ELEMENTS_NEAREST = 1;
    public static final int VIDEO_ELEMENTS_WEIGHTED_AVERAGE = 2;

    /**
     * Stored under ck47proSettingsPreSettingsBG; LoadSettings falls back to SEMI_OPAQUE (2).
     */
    public static final int PRESETTINGS_BG_OPAQUE = 1;
    public static final int PRESETTINGS_BG_SEMI_OPAQUE = 2;
    public static final int PRESETTINGS_BG_TRANSLUCENT = 3;

    /**
     * Stored under ck47proSettingsShowAudioLevelType; LoadSettings falls back to LED_BAR (1), not
     * to NONE, so a fresh store shows the bar type.
     */
    public static final int AUDIOLEVEL_NONE = 0;
    public static final int AUDIOLEVEL_LED_BAR = 1;
    public static final int AUDIOLEVEL_FULL = 2;

    /**
     * Stored as the int under ck47proSettingsUseCustomLocale, with DEVICE (0) as the fallback; the
     * four values run from 0 to 3.
     */
    public static final int LANGUAGE_LOCALE_DEVICE = 0;
    public static final int LANGUAGE_LOCALE_EN = 1;
    public static final int LANGUAGE_LOCALE_FR = 2;
    public static final int LANGUAGE_LOCALE_ES = 3;


    /**
     * Sliders related constants.
     */
    public static final int SLIDERS_OFF = 0;
    /**
     * With OFF as 0, slider choices run from 0 to 6, and LAST stands apart at 99. The right and
     * left tune-slider settings both fall back to 0, which is the value of OFF.
     */
    public static final int SLIDERS_ZOOM = 1;
    public static final int SLIDERS_FOCUS = 2;
    public static final int SLIDERS_ISO = 3;
    public static final int SLIDERS_EXPOSURE = 4;
    public static final int SLIDERS_WHITEBALANCE = 5;
    public static final int SLIDERS_TINT = 6;
    public static final int SLIDERS_LAST = 99;

    /**
     * Metering constants
     */
    public static final int METERING_MODE_SPOT = 1;
    /**
     * Metering modes run from 1 to 4 and are stored under ck47proSettingsMeteringMode;
     * LoadSettings falls back to SCENE (3).
     */
    public static final int METERING_MODE_CENTER = 2;
    public static final int METERING_MODE_SCENE = 3;
    public static final int METERING_MODE_ZONE = 4;

    /**
     * UI constants.
     */
    public static final int UI_RIGHT_UP = 1;
    /**
     * Stored under ck47proSettingsUIRotate; LoadSettings falls back to AUTO (3).
     */
    public static final int UI_LEFT_UP = 2;
    public static final int UI_AUTO = 3;

    /**
     * Where a KEY_ text below is also used by SaveSettings or LoadSettings, those methods spell
     * the same string out as a literal instead of using the constant. A change to a key text must
     * therefore be made in all three places, and values already stored under the old text are then
     * no longer read.
     */
    public static final String KEY_EULAACCEPTED = "ck47proEULAAccepted";
    public static final String KEY_PRIVACYACCEPTED = "ck47proPrivacyAccepted";
    public static final String KEY_ISFXNORM = "ck47proIsFXNorm";
    public static final String KEY_FIRSTTIME = "ck47proSettingsFirstTime";
    public static final String KEY_USERHWWARNED = "ck47proUserHWWarned";
    public static final String KEY_USEMICROPHONE = "ck47proUseMicrophone";
    public static final String KEY_USETENTHSECOND = "ck47proUseTenthSecond";
    public static final String KEY_USEDEFAULTSAVELOCATION = "ck47proUseDefaultSaveLocation";
    public static final String KEY_USEPREVIOUSSETTINGS = "ck47proUsePreviousSettings";
    public static final String KEY_FOCUSASSISTMODE = "ck47proFocusAssistMode";
    public static final String KEY_SETTINGSSHOWTUNER = "ck47proSettingsShowTuneR";
    public static final String KEY_SETTINGSSHOWTUNEL = "ck47proSettingsShowTuneL";
    public static final String KEY_SETTINGAEENABLED = "ck47proSettingsAEEnabled";
    public static final String KEY_SETTINGAWBENABLED = "ck47proSettingsAWBEnabled";
    public static final String KEY_SETTINGAFENABLED = "ck47proSettingsAFEnabled";
    public static final String KEY_SETTINGZOOMENABLED = "ck47proSettingsZOOMEnabled";
    public static final String KEY_SETTINGSISO = "ck47proSettingsISO";
    public static final String KEY_SETTINGSEXPOSURE = "ck47proSettingsExposure";
    public static final String KEY_SETTINGSBLURRADIUS = "ck47proSettingsBlurRadius";
    public static final String KEY_SETTINGSGAMMARED = "ck47proSettingsGammaRed";
    public static final String KEY_SETTINGSGAMMAGREEN = "ck47proSettingsGammaGreen";
    public static final String KEY_SETTINGSGAMMABLUE = "ck47proSettingsGammaBlue";
    public static final String KEY_SETTINGSTINTEDRED = "ck47proSettingsTintedRed";
    /**
     * The stored key text is exactly ck47proSettingsTintedreen, and SaveSettings and LoadSettings
     * both use that same text, so the green tint round-trips under it; changing the text here
     * alone would not move the stored value.
     */
    public static final String KEY_SETTINGSTINTEDGREEN = "ck47proSettingsTintedreen";
    public static final String KEY_SETTINGSTINTEDBLUE = "ck47proSettingsTintedBlue";
    /**
     * Holds the camera id for high-speed video, not the selector that chooses a high-speed slot.
     */
    public static final String KEY_SETTINGSHIGHSPEEDVIDEOCAMERA = "ck47proSettingsHighSpeedVideoCamera";
    public static final String KEY_SETTINGSTIMELAPSEFPS = "ck47proSettingsTimeLapseFPS";
    public static final String KEY_SETTINGSTIMELAPSEINTERVAL = "ck47proSettingsTimeLapseInterval";
    public static final String KEY_SETTINGSUSETIMELAPSECAMERA = "ck47proSettingsUseTimeLapseCamera";
    public static final String KEY_SETTINGS_USECONTINUOUSRECORDING = "ck47proSettingsUseContinuousRecording";
    public static final String KEY_SETTINGSHISTOGRAMMODE = "ck47proSettingsHistogramMode";
    public static final String KEY_SETTINGSMETERINGMODE = "ck47proSettingsMeteringMode";
    public static final String KEY_SETTINGSMETERINGENABLED = "ck47proSettingsMeteringEnabled";
    public static final String KEY_SETTINGSTOUCHFOCUS = "ck47proSettingsTouchFocus";
    public static final String KEY_SETTINGSFOCUSASSISTMODE = "ck47proSettingsFocusAssistMode";
    public static final String KEY_SETTINGSENABLEDRIVEMODE = "ck47proSettingsEnableDriveMode";
    public static final String KEY_SETTINGSPINCHZOOM = "ck47proSettingsUsePinchZoom";

    /**
     * Drive keys pair with float fields that fall back to 5 in LoadSettings;
     * KEY_SETTINGSDRIVEAPPLYALL below holds a boolean that falls back to false.
     */
    public static final String KEY_SETTINGSEXPOSUREDRIVE = "ck47proSettingsExposureDrive";
    public static final String KEY_SETTINGSISODRIVE = "ck47proSettingsISODrive";
    public static final String KEY_SETTINGSFOCUSDRIVE = "ck47proSettingsFocusDrive";
    public static final String KEY_SETTINGSZOOMDRIVE = "ck47proSettingsZoomDrive";
    public static final String KEY_SETTINGSCUSTOMWBDRIVE = "ck47proSettingsCustomWBDrive";
    public static final String KEY_SETTINGSCUSTOMTINTDRIVE = "ck47proSettingsCustomTintDrive";

    public static final String KEY_SETTINGSDRIVEAPPLYALL = "ck47proSettingsDriveApplyAll";

    /**
     * Ascending keys hold booleans, each of which falls back to true.
     */
    public static final String KEY_SETTINGSEXPOSUREASCENDING = "ck47proSettingsExposureAscending";
    public static final String KEY_SETTINGSISOASCENDING = "ck47proSettingsISOAscending";
    public static final String KEY_SETTINGSFOCUSASCENDING = "ck47proSettingsFocusAscending";
    public static final String KEY_SETTINGSZOOMASCENDING = "ck47proSettingsZoomAscending";
    public static final String KEY_SETTINGSCUSTOMWBASCENDING = "ck47proSettingsCustomWBAscending";
    public static final String KEY_SETTINGSCUSTOMTINTASCENDING = "ck47proSettingsCustomTintAscending";

    /**
     * Top keys hold floats that each fall back to 1; the ...End accessors read and write the
     * fields behind them.
     */
    public static final String KEY_SETTINGSEXPOSURETOP = "ck47proSettingsExposureTop";
    public static final String KEY_SETTINGSISOTOP = "ck47proSettingsISOTop";
    public static final String KEY_SETTINGSFOCUSTOP = "ck47proSettingsFocusTop";
    public static final String KEY_SETTINGSZOOMTOP = "ck47proSettingsZoomTop";
    public static final String KEY_SETTINGSCUSTOMWBTOP = "ck47proSettingsCustomWBTop";
    public static final String KEY_SETTINGSCUSTOMTINTTOP = "ck47proSettingsCustomTintTop";

    /**
     * Bottom keys hold floats that fall back to 0, except the custom white-balance bottom, which
     * falls back to 5; the ...Start accessors read and write the fields behind them.
     */
    public static final String KEY_SETTINGSEXPOSUREBOTTOM = "ck47proSettingsExposureBottom";
    public static final String KEY_SETTINGSISOBOTTOM = "ck47proSettingsISOBottom";
    public static final String KEY_SETTINGSFOCUSBOTTOM = "ck47proSettingsFocusBottom";
    public static final String KEY_SETTINGSZOOMBOTTOM = "ck47proSettingsZoomBottom";
    public static final String KEY_SETTINGSCUSTOMWBBOTTOM = "ck47proSettingsCustomWBBottom";
    public static final String KEY_SETTINGSCUSTOMTINTBOTTOM = "ck47proSettingsCustomTintBottom";

    public static final String KEY_SETTINGSDIALSENSITIVITY = "ck47proSettingsDialSensitivity";

    public static final String KEY_SETTINGSCUSTOMTINT = "ck47proSettingsCustomTint";

    public static final String KEY_SETTINGSAUTOLOCKEXPOSURE = "ck47proSettingsAutoLockExposure";
    public static final String KEY_SETTINGSAUTOLOCKAWB = "ck47proSettingsAutoLockAWB";

    /**
     * Holds the frame rate as an int, with fallback 30.
     */
    public static final String KEY_SETTINGSFPS = "ck47proSettingsFPS";

    public static final String KEY_SETTINGSLISTENAUDIOLEVEL = "ck47proSettingsListenAudioLevel";
    public static final String KEY_SETTINGSSHOWAUDIOLEVEL = "ck47proSettingsShowAudioLevel";
    public static final String KEY_SETTINGSSHOWAUDIOLEVELTYPE = "ck47proSettingsShowAudioLevelType";

    public static final String KEY_SETTINGSUSEHARDWAREKEYS = "ck47proSettingsUseHardwareKeys";
    public static final String KEY_SETTINGSTIMERRECORDLEDLIGHT = "ck47proSettingsTimerRecordLedLight";
    public static final String KEY_SETTINGSTIMERRECORD = "ck47proSettingsTimerRecord";

    /**
     * The stored text is ck47proSettingsDisabeResCheck, and SaveSettings and LoadSettings use that
     * same text for the resolution-check flag.
     */
    public static final String KEY_SETTINGSDISABLERESCHECK = "ck47proSettingsDisabeResCheck";
    public static final String KEY_SETTINGSPRESETTINGSBG = "ck47proSettingsPreSettingsBG";

    public static final String KEY_SETTINGSVIDEOELEMENTS = "ck47proSettingsVideoElements";
    public static final String KEY_SETTINGSUSESOFTAUDIOGAIN = "ck47proSettingsUseSoftAudioGain";
    public static final String KEY_SETTINGSUSEDEPRECATEDBUFFERS = "ck47proSettingsDeprecatedBuffers";

    /**
     * Audio keys hold ints for source, bit rate, sample rate and channel count, with fallbacks
     * AUDIO_INPUT_DEFAULT, 96000, 44100 and 2.
     */
    public static final String KEY_SETTINGSAUDIOSOURCE = "ck47proSettingsAudioSource";
    public static final String KEY_SETTINGSAUDIOBITRATE = "ck47proSettingsAudioBitRate";
    public static final String KEY_SETTINGSAUDIOSAMPLERATE = "ck47proSettingsAudioSampleRate";
    public static final String KEY_SETTINGSAUDIOCHANNELS = "ck47proSettingsAudioChannels";

    public static final String KEY_SETTINGSUIROTATE = "ck47proSettingsUIRotate";

    /**
     * This constant and the next hold the same text, so both name the single stored key for noise
     * reduction.
     */
    public static final String KEY_SETTIGNSNOISEREDUCTION = "ck47proSettingsNoiseReduction";
    public static final String KEY_SETTINGSNOISEREDUCTION = "ck47proSettingsNoiseReduction";

    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTIONCAMERAID = "ck47proSettingsHighSpeedResolutionCameraId";
    /**
     * Ten FPS keys and ten resolution keys below carry suffixes 0 to 9, one pair for each
     * high-speed slot.
     */
    public static final String KEY_SETTINGSHIGHSPEEDFPS0 = "ck47proSettingsHighSpeedFPS0";
    public static final String KEY_SETTINGSHIGHSPEEDFPS1 = "ck47proSettingsHighSpeedFPS1";
    public static final String KEY_SETTINGSHIGHSPEEDFPS2 = "ck47proSettingsHighSpeedFPS2";
    public static final String KEY_SETTINGSHIGHSPEEDFPS3 = "ck47proSettingsHighSpeedFPS3";
    public static final String KEY_SETTINGSHIGHSPEEDFPS4 = "ck47proSettingsHighSpeedFPS4";
    public static final String KEY_SETTINGSHIGHSPEEDFPS5 = "ck47proSettingsHighSpeedFPS5";
    public static final String KEY_SETTINGSHIGHSPEEDFPS6 = "ck47proSettingsHighSpeedFPS6";
    public static final String KEY_SETTINGSHIGHSPEEDFPS7 = "ck47proSettingsHighSpeedFPS7";
    public static final String KEY_SETTINGSHIGHSPEEDFPS8 = "ck47proSettingsHighSpeedFPS8";
    public static final String KEY_SETTINGSHIGHSPEEDFPS9 = "ck47proSettingsHighSpeedFPS9";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION0 = "ck47proSettingsHighSpeedResolution0";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION1 = "ck47proSettingsHighSpeedResolution1";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION2 = "ck47proSettingsHighSpeedResolution2";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION3 = "ck47proSettingsHighSpeedResolution3";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION4 = "ck47proSettingsHighSpeedResolution4";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION5 = "ck47proSettingsHighSpeedResolution5";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION6 = "ck47proSettingsHighSpeedResolution6";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION7 = "ck47proSettingsHighSpeedResolution7";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION8 = "ck47proSettingsHighSpeedResolution8";
    public static final String KEY_SETTINGSHIGHSPEEDRESOLUTION9 = "ck47proSettingsHighSpeedResolution9";

    public static final String KEY_SETTINGSUSEHIGHSPEEDCAMERA = "ck47proSettingsUseHighSpeedCamera";
    public static final String KEY_SETTINGSHIGHSPEEDRCORDINGSLOMO = "ck47proSettingsHighSpeedRecordingSloMo";

    public static final String KEY_SETTINGSRESOLUTIONCAMERAID = "ck47proSettingsResolutionCameraId";
    /**
     * Resolution slots 0 to 20 pair with camera ids 0 to 20; SaveSettings and LoadSettings move
     * all 21 of them on each call.
     */
    public static final String KEY_SETTINGSRESOLUTION0 = "ck47proSettingsResolution0";
    public static final String KEY_SETTINGSRESOLUTION1 = "ck47proSettingsResolution1";
    public static final String KEY_SETTINGSRESOLUTION2 = "ck47proSettingsResolution2";
    public static final String KEY_SETTINGSRESOLUTION3 = "ck47proSettingsResolution3";
    public static final String KEY_SETTINGSRESOLUTION4 = "ck47proSettingsResolution4";
    public static final String KEY_SETTINGSRESOLUTION5 = "ck47proSettingsResolution5";
    public static final String KEY_SETTINGSRESOLUTION6 = "ck47proSettingsResolution6";
    public static final String KEY_SETTINGSRESOLUTION7 = "ck47proSettingsResolution7";
    public static final String KEY_SETTINGSRESOLUTION8 = "ck47proSettingsResolution8";
    public static final String KEY_SETTINGSRESOLUTION9 = "ck47proSettingsResolution9";
    public static final String KEY_SETTINGSRESOLUTION10 = "ck47proSettingsResolution10";
    public static final String KEY_SETTINGSRESOLUTION11 = "ck47proSettingsResolution11";
    public static final String KEY_SETTINGSRESOLUTION12 = "ck47proSettingsResolution12";
    public static final String KEY_SETTINGSRESOLUTION13 = "ck47proSettingsResolution13";
    public static final String KEY_SETTINGSRESOLUTION14 = "ck47proSettingsResolution14";
    public static final String KEY_SETTINGSRESOLUTION15 = "ck47proSettingsResolution15";
    public static final String KEY_SETTINGSRESOLUTION16 = "ck47proSettingsResolution16";
    public static final String KEY_SETTINGSRESOLUTION17 = "ck47proSettingsResolution17";
    public static final String KEY_SETTINGSRESOLUTION18 = "ck47proSettingsResolution18";
    public static final String KEY_SETTINGSRESOLUTION19 = "ck47proSettingsResolution19";
    public static final String KEY_SETTINGSRESOLUTION20 = "ck47proSettingsResolution20";
    /**
     * This key holds a single resolution value kept apart from the numbered slots;
     * setSettingsResolution writes a slot and does not touch it.
     */
    public static final String KEY_SETTINGSRESOLUTION = "ck47proSettingsResolution";
    public static final String KEY_SETTINGSBITRATE = "ck47proSettingsBitRate";
    /**
     * The flat profile type falls back to a brand-derived value computed in LoadSettings, and the
     * intensity falls back to 1.
     */
    public static final String KEY_SETTINGSFLATPROFILETYPE = "ck47proSettingsFlatProfileType";
    public static final String KEY_SETTINGSFLATPROFILEINTENSITY = "ck47proSettingsFlatProfileIntensity";

    /**
     * Right and left tune-slider keys hold ints that fall back to 0.
     */
    public static final String KEY_SETTINGSTUNESLIDERSRIGHT = "ck47proSettingsTuneSlidersRight";
    public static final String KEY_SETTINGSTUNESLIDERSLEFT = "ck47proSettingsTuneSlidersLeft";

    public static final String KEY_SETTINGSUSEHARDWAREFILTERS = "ck47proSettingsUseHardwareFilters";

    public static final String KEY_SETTINGSUSECHROMAABERRATION = "ck47proSettingsUseChromaAberration";
    public static final String KEY_SETTINGSUSEZEBRAS = "ck47proSettingsUseZebras";
    public static final String KEY_SETTINGSUSEFOCUSPEAK = "ck47proSettingsUseFocusPeak";
    public static final String KEY_SETTINGSFOCUSPEAKCOLOR = "ck47proSettingsFocusPeakColor";
    public static final String KEY_SETTINGSUSE4GBFILESIZE = "ck47proSettingsUse4GBFilesize";
    public static final String KEY_SETTINGSUSECUSTOMLOCALE = "ck47proSettingsUseCustomLocale";
    public static final String KEY_SETTINGSUSESUSEDISPLAYFIX = "ck47proSettingsUseDisplayFix";
    public static final String KEY_SETTINGSSENDLOGONEXIT = "ck47proSettingsSendLogOnExit";
    public static final String KEY_SETTINGSSENDLOGONCRASH = "ck47proSettingsSendLogOnCrash";
    public static final String KEY_SETTINGSRIGHTHANDED = "ck47proSettingsRightHanded";
    public static final String KEY_SETTINGSSHOWSTATSTOOLS = "ck47proSettingsShowStatsTool";
    public static final String KEY_SETTINGSSHOWLEVEL = "ck47proSettingsShowLevel";
    /**
     * Level holds an int and level offset a float, both falling back to 0.
     */
    public static final String KEY_SETTINGSLEVEL = "ck47proSettingsLevel";
    public static final String KEY_SETTINGSLEVELOFFSET = "ck47proSettingsLevelOffset";
    public static final String KEY_SETTINGSSHOWFREESPACE = "ck47proSettingsShowFreeSpace";

    public static final String KEY_SETTINGSBATTERYSTATUSSTYLE = "ck47proBatteryStatusStyle";

    /**
     * Grid width is a float; grid display, aspect display and lock are ints that fall back to 0.
     */
    public static final String KEY_SETTINGSGRIDWIDTH = "ck47proSettingsGridWidth";
    public static final String KEY_SETTINGSGRIDDISPLAY = "ck47proSettingsGridDisplay";
    public static final String KEY_SETTINGSASPECTDISPLAY = "ck47proSettingsAspectDisplay";
    public static final String KEY_SETTINGSLOCK = "ck47proSettingsLock";

    public static final String KEY_SETTINGSZOOM = "ck47proSettingsZoom";
    public static final String KEY_SETTINGSFOCUS = "ck47proSettingsFocus";

    /**
     * The tree URI is stored both as one whole string and as its scheme, authority and encoded
     * path under separate keys, each read with its own fallback in LoadSettings.
     */
    public static final String KEY_TREEURI = "ck47proTreeUri";
    public static final String KEY_TREEURISCHEME = "ck47proTreeUriScheme";
    public static final String KEY_TREEURIAUTHORITY = "ck47proTreeUriAuthority";
    public static final String KEY_TREEURIENCODEDPATH = "ck47proTreeUriEncodedPath";
    public static final String KEY_SETTINGSAVELOCATION = "ck47proSettingsSaveLocation";
    public static final String KEY_SETTINGSTONEMAPFILENAME = "ck47proSettingsToneMapFilename";
    public static final String KEY_SETTINGSTONEMAPPATH = "ck47proSettingsToneMapPath";

    /**
     * In LoadSettings the MediaStore save path falls back to CK47PRO and the storage device to 0.
     */
    public static final String KEY_SETTINGSMEDIASTORESAVEPATH = "ck47proSettingsMediaStoreSavePath";
    public static final String KEY_SETTINGSMEDIASTORESTORAGEDEVICE = "ck47proSettingsMediaStoreStorageDevice";

    /**
     * Save-camera-settings, lock-rotation and use-location keys hold booleans with fallbacks
     * false, true and false.
     */
    public static final String KEY_SETTINGSSAVECAMSETTINGS = "ck47proSettingsSaveCameraSettings";
    public static final String KEY_SETTINGSLOCKROTATION = "ck47proSettingsLockRotation";
    public static final String KEY_SETTINGSUSELOCATION = "ck47proSettingsUseLocation";

    public static final String KEY_SETTINGSRECROTATION = "ck47proSettingsRecRotation";
    public static final String KEY_SETTINGSDISPLAYBRIGHTNESS = "ck47proSettingsDisplayBrightness";

    /**
     * The ME setting is stored under this key, with fallback 1.
     */
    public static final String KEY_SETTINGSMEXP = "ck47proSettingsMExp";
    public static final String KEY_SETTINGSISOVALUE = "ck47proSettingsISOValue";
    public static final String KEY_SETTINGSEXPOSUREVALUE = "ck47proSettingsExposureValue";
    public static final String KEY_SETTINGSZOOMVALUE = "ck47proSettingsZoomValue";
    public static final String KEY_SETTINGSFOCUSVALUE = "ck47proSettingsFocusValue";

    public static final String KEY_SETTINGSVIDEOENCODER = "ck47proSettingsVideoEncoder";
    public static final String KEY_SETTINGSVIDEOPROFILE = "ck47proSettingsVideoProfile";
    public static final String KEY_SETTINGSEDGEMODE = "ck47proSettingsEdgeMode";
    public static final String KEY_SETTINGSFULLBRIGHTNESS = "ck47proSettingsFullBrightness";
    public static final String KEY_SETTINGSEIS = "ck47proSettingsEIS";
    public static final String KEY_SETTINGSOIS = "ck47proSettingsOIS";
    public static final String KEY_SETTINGSVIDEOCAMERA = "ck47proSettingsVideoCamera";
    public static final String KEY_SETTINGSSTABILIZATION = "ck47proSettingsStabilization";
    public static final String KEY_SETTINGSCUSTOMWB = "ck47proSettingsCustomWB";

    public static final String KEY_SETTINGSSTABILIZERFILTERALPHA = "ck47proSettingsStabilizerFilterAlpha";
    public static final String KEY_SETTINGSSTABILIZERFILTERALPHAGYRO = "ck47proSettingsStabilizerFilterAlphaGyro";
    public static final String KEY_SETTINGSSTABILIZERFILTERSIGNALBOOST = "ck47proSettingsStabilizerFilterSignalBoost";
    public static final String KEY_SETTINGSSTABILIZERPOSITIONFRICTION = "ck47proSettingsStabilizerPositionFriction";
    public static final String KEY_SETTINGSSTABILIZERVELOCITYAMPLITUDE = "ck47proSettingsStabilizerVelocityAmplitude";
    public static final String KEY_SETTINGSSTABILIZERVELOCITYFRICTION = "ck47proSettingsStabilizerVelocityFriction";

    /**
     * A float gain, kept separate from the on/off flag stored under KEY_SETTINGSUSESOFTAUDIOGAIN.
     */
    public static final String KEY_SETTINGSSOFTAUDIOGAIN = "ck47proSettingsSoftAudioGain";

    /**
     * Computed once when the class is initialised: the external storage directory, then /DCIM/,
     * then CK47ProDemo when CK47ProTools.getQsp() returns true and CK47Pro otherwise, for example
     * /storage/emulated/0/DCIM/CK47Pro. It is the fallback LoadSettings gives the save location.
     */
    public static final String DEFAULT_STORAGE_LOCATION = Environment.getExternalStorageDirectory() + "/DCIM/" + (CK47ProTools.getQsp() ? "CK47ProDemo" : "CK47Pro");

    /**
     * The static fields below are the working copy of the settings. Until LoadSettings or the
     * import assigns them they hold Java defaults, that is false, 0, 0.0 or null.
     */
    private static boolean mEula;

    private static boolean mPrivacy;

    private static boolean mAEEnabled;

    private static boolean mAWBEnabled;

    /**
     * Stored under ck47proSettingsFullBrightness and falls back to true.
     */
    private static boolean mBrightness;

    private static boolean mAFEnabled;

    private static boolean mZOOMEnabled;

    private static boolean mPinchZoom;

    private static boolean mLockRotation;

    private static boolean mIsFXNorm;

    private static boolean mUserWarned;

    private static boolean mUseMicrophone;

    private static boolean mUseTenthSecond;

    // right = true
    private static boolean mRightHanded;

    /**
     * Falls back to true in LoadSettings, so a store without the key reads as a first run.
     */
    private static boolean mFirstTime;

    private static boolean mUseLocation;

    /**
     * Falls back to true in LoadSettings.
     */
    private static boolean mUseDefaultSaveLocation;

    private static boolean mUsePreviousSettings;

    private static boolean mShowFreeSpace;

    /**
     * Stored under ck47proFocusAssistMode and read by getFocusAssistMode. The separate
     * mSettingsFocusAssistMode further down uses another key and another getter, and the import
     * copies only this one.
     */
    private static int mFocusAssistMode;

    private static boolean mShowLevel;

    private static boolean mShowAudioLevel;

    /**
     * Read and written through getListenAudioLevel and setListenAudioLevel, under
     * ck47proSettingsListenAudioLevel.
     */
    private static boolean mSettingsListenAudioMonitor;

    private static int mShowAudioLevelType;

    private static boolean mShowTuneR;

    private static boolean mShowTuneL;

    private static int mSettingsTuneSlidersR;

    private static int mSettingsTuneSlidersL;

    /**
     * Stored under ck47proSettingsShowStatsTool and reached through getShowStatToolButtons and
     * setShowStatToolButtons.
     */
    private static boolean mShowStatsTools;

    /**
     * Built with Uri.parse in LoadSettings and saved with toString, so it has to be non-null
     * whenever SaveSettings runs.
     */
    private static Uri mTreeUri;

    private static String mTreeUriScheme;

    private static String mTreeUriAuthority;

    private static String mTreeUriEncodedPath;

    /**
     * Falls back to DEFAULT_STORAGE_LOCATION in LoadSettings.
     */
    private static String mSettingsSaveLocation;

    private static String mSettingsTonemapFilename;

    private static String mSettingsTonemapPath;

    private static int mSettingsMediaStoreStorageDevice;

    private static String mSettingsMediaStoreSavePath;

    private static boolean mSettingsSaveCamSettings;

    private static int mSettingsHistogramMode;

    private static boolean mSettingsMeteringEnabled;

    private static int mSettingsMeteringMode;

    private static int mSettingsTimeLapseFPS;

    private static int mSettingsTimeLapseInterval;

    /**
     * Single resolution value under ck47proSettingsResolution, fallback 1. The per-camera slots
     * further down are separate, and they are what getSettingsResolution returns.
     */
    private static int mSettingsResolution;

    private static int mSettingsVideoBitRate;

    /**
     * The flat profile type falls back to a value that LoadSettings chooses from the device brand.
     */
    private static int mSettingsFlatProfileType;

    private static int mSettingsFlatProfileIntensity;

    private static int mSettingsAudioSource;

    private static boolean mUseDeprecatedBuffers;

    private static boolean mUseSoftAudioGain;

    /**
     * Falls back to 1.
     */
    private static float mSoftAudioGain;

    private static int mSettingsAudioBitRate;

    private static int mSettingAudioSampleRate;

    private static int mSettingAudioChannels;

    private static int mSettingsDisplayBrightness;

    private static int mSettingsNoiseReduction;

    private static int mSettingsVideoProfile;

    private static int mSettingsEdgeMode;

    /**
     * The six drive values fall back to 5 in LoadSettings.
     */
    private static float mSettingsCustomWBDrive;

    private static float mSettingsCustomTintDrive;

    private static float mSettingsExposureDrive;

    private static float mSettingsISODrive;

    private static float mSettingsFocusDrive;

    private static float mSettingsZoomDrive;

    private static boolean mSettingsEnableDriveMode;

    private static int mSettingsCustomWB;

    private static int mSettingsCustomTint;

    /**
     * Bottom bounds fall back to 0, except the custom white-balance bottom, which falls back to 5;
     * they are read and written through the ...Start accessors.
     */
    private static float mSettingsCustomWBBottom;

    private static float mSettingsCustomTintBottom;

    private static float mSettingsExposureBottom;

    private static float mSettingsISOBottom;

    private static float mSettingsFocusBottom;

    private static float mSettingsZoomBottom;

    /**
     * Top bounds all fall back to 1 and are reached through the ...End accessors.
     */
    private static float mSettingsCustomWBTop;

    private static float mSettingsCustomTintTop;

    private static float mSettingsExposureTop;

    private static float mSettingsISOTop;

    private static float mSettingsFocusTop;

    private static float mSettingsZoomTop;

    /**
     * The ascending flags all fall back to true.
     */
    private static boolean mSettingsCustomWBAscending;

    private static boolean mSettingsCustomTintAscending;

    private static boolean mSettingsExposureAscending;

    private static boolean mSettingsISOAscending;

    private static boolean mSettingsFocusAscending;

    private static boolean mSettingsZoomAscending;

    /**
     * Falls back to 20.
     */
    private static int mSettingsDialSensitivity;

    private static boolean mSettingsAutoLockAWB;

    private static boolean mSettingsAutoLockExposure;

    private static boolean mSettingsDriveApplyAll;

    private static int mSettingsLock;

    private static int mSettingsGridDisplay;

    private static int mSettingsAspectDisplay;

    private static int mSettingsLevel;

    /**
     * Stored under ck47proSettingsMExp, with fallback 1.
     */
    private static int mSettingsME;

    private static int mSettingsRecRotation;

    private static float mSettingsLevelOffset;

    private static float mSettingsGridWidth;

    private static int mSettingsISO;

    private static int mSettingsExposure;

    private static float mSettingsZoom;

    private static float mSettingsFocus;

    private static float mSettingsBlurRadius;

    private static float mSettingsGammaBlue;

    private static float mSettingsGammaGreen;

    private static float mSettingsGammaRed;

    private static float mSettingsTintedBlue;

    private static float mSettingsTintedGreen;

    private static float mSettingsTintedRed;

    private static boolean mSettingsTimerRecordLedLight;

    private static boolean mSettingsTouchFocus;

    private static boolean mSettingsUseHardwareFilters;

    private static boolean mSettingsUseHardwareKeys;

    private static boolean mSettingsUseChromaAberration;

    private static boolean mSettingsUseHistogram;

    private static boolean mSettingsUseZebras;

    private static boolean mSettingsUseFocusPeak;

    /**
     * An int that holds a locale number, with fallback LANGUAGE_LOCALE_DEVICE (0).
     */
    private static int mSettingsUseCustomLocale;

    private static int mSettingsFocusPeakColor;

    private static boolean mSettingsUseDisplayFix;

    private static boolean mSettingsUse4GBFilesize;

    private static int mSettingsTimerRecord;

    private static boolean mSettingsSendLogOnExit;

    private static boolean mSettingsSendLogOnCrash;

    private static boolean mSettingsUseHighSpeedCamera;

    /**
     * Camera id for high-speed video, fallback CAMERA_BACK1. It does not select a slot; the next
     * field does that.
     */
    private static int mSettingsHighSpeedVideoCamera;

    /**
     * Selects which of the ten high-speed FPS and resolution slots the slot getters and setters
     * use. SaveSettings does not write it and LoadSettings does not read it, so it is 0 at process
     * start, selecting slot 0, until setSettingsHighSpeedResolutionCameraId is called.
     */
    private static int mSettingsHighSpeedResolutionCameraId;

    /**
     * Ten FPS slots, 0 to 9, one for each high-speed camera id, each falling back to 0.
     */
    private static int mSettingsHighSpeedFPS0;

    private static int mSettingsHighSpeedFPS1;

    private static int mSettingsHighSpeedFPS2;

    private static int mSettingsHighSpeedFPS3;

    private static int mSettingsHighSpeedFPS4;

    private static int mSettingsHighSpeedFPS5;

    private static int mSettingsHighSpeedFPS6;

    private static int mSettingsHighSpeedFPS7;

    private static int mSettingsHighSpeedFPS8;

    private static int mSettingsHighSpeedFPS9;

    /**
     * Ten matching resolution slots, each falling back to 0.
     */
    private static int mSettingsHighSpeedResolution0;

    private static int mSettingsHighSpeedResolution1;

    private static int mSettingsHighSpeedResolution2;

    private static int mSettingsHighSpeedResolution3;

    private static int mSettingsHighSpeedResolution4;

    private static int mSettingsHighSpeedResolution5;

    private static int mSettingsHighSpeedResolution6;

    private static int mSettingsHighSpeedResolution7;

    private static int mSettingsHighSpeedResolution8;

    private static int mSettingsHighSpeedResolution9;

    /**
     * Falls back to RECORDING_HSV_SLOMO_60 (2).
     */
    private static int mSettingsHighSpeedRecordingSloMo;

    /**
     * Falls back to true, unlike most of the flags here.
     */
    private static boolean mSettingsUseTimeLapseCamera;

    private static boolean mSettingsUseContinuousRecording;

    /**
     * Selects which of the 21 resolution slots getSettingsResolution and setSettingsResolution
     * use. Like the high-speed selector it is neither saved nor loaded, so it starts at 0 in each
     * process.
     */
    private static int mSettingsResolutionCameraId;

    /**
     * Resolution slots 0 to 20, each falling back to 0 in LoadSettings.
     */
    private static int mSettingsResolution0;

    private static int mSettingsResolution1;

    private static int mSettingsResolution2;

    private static int mSettingsResolution3;

    private static int mSettingsResolution4;

    private static int mSettingsResolution5;

    private static int mSettingsResolution6;

    private static int mSettingsResolution7;

    private static int mSettingsResolution8;

    private static int mSettingsResolution9;

    private static int mSettingsResolution10;

    private static int mSettingsResolution11;

    private static int mSettingsResolution12;

    private static int mSettingsResolution13;

    private static int mSettingsResolution14;

    private static int mSettingsResolution15;

    private static int mSettingsResolution16;

    private static int mSettingsResolution17;

    private static int mSettingsResolution18;

    private static int mSettingsResolution19;

    private static int mSettingsResolution20;

    private static boolean mSettingsDisableResCheck;

    private static int mSettingsPreSettingsBG;

    private static int mSettingsVideoElements;

    private static int mSettingsVideoCamera;

    /**
     * Falls back to 3.
     */
    private static int mSettingsBatteryStatusStyle;

    private static int mSettingsVideoEncoder;

    private static int mSettingsUIRotate;

    private static int mSettingsFPS;

    /**
     * Stored under ck47proSettingsFocusAssistMode, distinct from mFocusAssistMode and its
     * ck47proFocusAssistMode key.
     */
    private static int mSettingsFocusAssistMode;

    private static boolean mSettingsOIS;

    private static boolean mSettingsEIS;

    private static int mSettingsStabilization;

    /**
     * Module name and version that the one-argument constructor passes to Tray; Tray compares the
     * version with the one it has stored and calls onCreate, onUpgrade or onDowngrade as needed.
     */
    private static final String AppSettingsModule = "AppSettingsModule";
    private static final int AppSettingsVersion = 1;
    /**
     * Set by every constructor and by onCreate, so it points at the last instance created.
     * doImport, importSharedPrefs, SaveSettings and LoadSettings all read and write through it
     * rather than through this, so calling them on an older instance still acts on the newest one.
     */
    private static CK47ProTraySettings staticSettings;
    private static final String szSettingsFile = "CK47ProTraySettings";

    private AppCompatActivity staticActivity;

    /**
     * True until the IMPORT_DONE_KEY flag has been stored as true; a missing flag reads as false,
     * so a fresh store asks for an import. It reads staticSettings, so at least one instance must
     * exist before it is called.
     */
    public boolean doImport() {
        return !staticSettings.getBoolean("IMPORT_DONE_KEY", false);
    }

    /**
     * Runs the import at most once per store: it checks doImport, copies from the old store only
     * when that store holds data, and sets the done flag either way. Because LoadSettings and
     * SaveSettings run inside, the static fields hold the merged values when this returns.
     */
    public void importSharedPrefs(Context ctx) {
        //copy everything and convert
        if (doImport()) {
            // The old store must hold more than one entry. With 0 or 1 entries nothing is copied,
            // yet the done flag is still set below, so the import is not tried again on later
            // starts.
            if (ctx.getSharedPreferences("CK47ProSettingsFile", Context.MODE_PRIVATE).getAll().size() > 1) {
                // Only the fields assigned below come from the old store. SaveSettings then writes
                // every static field, so any field not copied here is saved with the default that
                // LoadSettings gives it.
                LoadSettings();
                // The old store is opened with the same context and loaded once; the assignments
                // below then read its getters one by one.
                CK47ProSettingsDeprecated deprecatedSettings = new CK47ProSettingsDeprecated(ctx);
                deprecatedSettings.LoadSettings();
                // The tree URI and its parts come over from the old store, replacing what
                // LoadSettings has just read from the Tray store.
                mTreeUri = deprecatedSettings.getTreeUri();
                mTreeUriScheme = deprecatedSettings.getTreeUriScheme();
                mTreeUriAuthority = deprecatedSettings.getTreeUriAuthority();
                mTreeUriEncodedPath = deprecatedSettings.getTreeUriEncodedPath();
                mSettingsSaveLocation = deprecatedSettings.getSettingsSaveLocation();
                mSettingsTonemapFilename = deprecatedSettings.getSettingsTonemapFilename();
                mSettingsTonemapPath = deprecatedSettings.getSettingsTonemapPath();
                mSettingsTimerRecord = deprecatedSettings.getSettingsTimerRecord();
                mSettingsFocusPeakColor = deprecatedSettings.getSettingsFocusPeakColor();
                mSettingsUseCustomLocale = deprecatedSettings.getSettingsUseCustomLocale();
                mSettingsHistogramMode = deprecatedSettings.getSettingsHistogramMode();
                mSettingsUseHistogram = deprecatedSettings.getSettingsUseHistogram();
                mSettingsUseChromaAberration = deprecatedSettings.getSettingsUseChromaAberrationFilter();
                mSettingsUseFocusPeak = deprecatedSettings.getSettingsUseFocusPeakFilter();
                mSettingsTimerRecordLedLight = deprecatedSettings.getSettingsTimerRecordLedLight();
                mSettingsUseHardwareKeys = deprecatedSettings.getSettingsUseHardwareKeys();
                mEula = deprecatedSettings.getEula();
                mPrivacy = deprecatedSettings.getPrivacy();
                mUseDeprecatedBuffers = deprecatedSettings.getSettingsUseDeprecatedBuffers();
                mUseSoftAudioGain = deprecatedSettings.getSettingsUseSoftAudioGain();
                mUseLocation = deprecatedSettings.getSettingsUseLocation();
                mLockRotation = deprecatedSettings.getSettingsLockRotation();
                mFirstTime = deprecatedSettings.getSettingsFirstTime();
                mBrightness = deprecatedSettings.getBrightness();
                mAEEnabled = deprecatedSettings.getAEEnabled();
                mAFEnabled = deprecatedSettings.getAFEnabled();
                mAWBEnabled = deprecatedSettings.getAWBEnabled();
                mZOOMEnabled = deprecatedSettings.getZOOMEnabled();
                mPinchZoom = deprecatedSettings.getPinchZoom();
                mUseDefaultSaveLocation = deprecatedSettings.getUseDefaultSaveLocation();
                mUsePreviousSettings = deprecatedSettings.getUsePreviousSettings();
                mUserWarned = deprecatedSettings.getUserWarned();
                mIsFXNorm = deprecatedSettings.getIsFXNorm();
                mShowTuneR = deprecatedSettings.getShowTuneR();
                mShowTuneL = deprecatedSettings.getShowTuneL();
                mUseMicrophone = deprecatedSettings.getUseMicrophone();
                mUseTenthSecond = deprecatedSettings.getUseTenthSecond();
                mRightHanded = deprecatedSettings.getRightHanded();
                mShowLevel = deprecatedSettings.getShowLevel();
                mShowAudioLevel = deprecatedSettings.getShowAudioLevel();
                mSettingsEIS = deprecatedSettings.getEIS();
                mSettingsOIS = deprecatedSettings.getOIS();
                mSettingsSaveCamSettings = deprecatedSettings.getSettingsSaveCamSettings();
                mSettingsAutoLockExposure = deprecatedSettings.getSettingsAutoLockExposure();
                mSettingsAutoLockAWB = deprecatedSettings.getSettingsAutoLockAWB();
                mSettingsListenAudioMonitor = deprecatedSettings.getListenAudioLevel();
                mSettingsDisableResCheck = deprecatedSettings.getSettingsDisableResCheck();
                mSettingsUseDisplayFix = deprecatedSettings.getSettingsUseSamsungFix();
                mSettingsSendLogOnExit = deprecatedSettings.getSettingsSendLogOnExit();
                mSettingsSendLogOnCrash = deprecatedSettings.getSettingsSendLogOnCrash();
                mSettingsPreSettingsBG = deprecatedSettings.getSettingsPreSettingsBG();
                mSettingsVideoElements = deprecatedSettings.getSettingsVideoElements();
                mShowAudioLevelType = deprecatedSettings.getShowAudioLevelType();
                mFocusAssistMode = deprecatedSettings.getFocusAssistMode();
                mSettingsBatteryStatusStyle = deprecatedSettings.getSettingsBatteryStatusStyle();
                mSettingsVideoEncoder = deprecatedSettings.getSettingsVideoEncoder();
                // For example a stored 0 ends as 1, a stored 1 ends as 0, and a stored 5 stays 5.
                mSettingsVideoCamera = deprecatedSettings.getSettingsVideoCamera();
                // The old store numbers the first back camera 0 and the front camera 1; from 2 on
                // both stores count alike.
                if (mSettingsVideoCamera == CK47ProSettingsDeprecated.CAMERABACK1) mSettingsVideoCamera = CAMERA_BACK1;
                else if (mSettingsVideoCamera == CK47ProSettingsDeprecated.CAMERAFRONT) mSettingsVideoCamera = CAMERA_FRONT;
                // From here the old values keep overwriting the working copy field by field;
                // fields not named in this list, such as the custom tint, the top and bottom
                // bounds and the ascending flags, keep what LoadSettings gave them.
                mSettingsDialSensitivity = deprecatedSettings.getSettingsDialSensitivity();
                mSettingsUIRotate = deprecatedSettings.getSettingsUIRotate();
                mSettingsFPS = deprecatedSettings.getSettingsFPS();
                mSettingsResolution = deprecatedSettings.getSettingsResolution();
                mSettingsVideoBitRate = deprecatedSettings.getSettingsVideoBitRate();
                mSettingsFlatProfileType = deprecatedSettings.getSettingsFlatProfileType();
                mSettingsFlatProfileIntensity = deprecatedSettings.getSettingsFlatProfileIntensity();
                mSettingsAudioSource = deprecatedSettings.getSettingsAudioSource();
                mSettingsAudioBitRate = deprecatedSettings.getSettingsAudioBitRate();
                mSettingAudioSampleRate = deprecatedSettings.getSettingAudioSampleRate();
                mSettingAudioChannels = deprecatedSettings.getSettingAudioChannels();
                mSettingsStabilization = deprecatedSettings.getSettingsStabilization();
                mSettingsDisplayBrightness = deprecatedSettings.getSettingsDisplayBrightness();
                mSettingsNoiseReduction = deprecatedSettings.getSettingsNoiseReduction();
                mSettingsVideoProfile = deprecatedSettings.getSettingsVideoProfile();
                mSettingsEdgeMode = deprecatedSettings.getSettingsEdgeMode();
                mSettingsCustomWB = deprecatedSettings.getSettingsCustomWB();
                // The old store calls the drive values Pull; getSettingsCustomWBPull feeds the
                // custom white-balance drive.
                mSettingsCustomWBDrive = deprecatedSettings.getSettingsCustomWBPull();
                mSettingsLock = deprecatedSettings.getSettingsLock();
                mSettingsGridDisplay = deprecatedSettings.getSettingsGridDisplay();
                mSettingsAspectDisplay = deprecatedSettings.getSettingsAspectDisplay();
                mSettingsLevel = deprecatedSettings.getSettingsLevel();
                mSettingsME = deprecatedSettings.getSettingsME();
                mSettingsRecRotation = deprecatedSettings.getSettingsRecRotation();
                mSettingsTuneSlidersR = deprecatedSettings.getSettingsTuneSlidersR();
                mSettingsTuneSlidersL = deprecatedSettings.getSettingsTuneSlidersL();
                mSettingsISO = deprecatedSettings.getSettingsISO();
                mSettingsExposure = deprecatedSettings.getSettingsExposure();
                mSettingsLevelOffset = deprecatedSettings.getSettingsLevelOffset();
                mSettingsGridWidth = deprecatedSettings.getSettingsGridWidth();
                mSettingsZoom = deprecatedSettings.getSettingsZoom();
                mSettingsFocus = deprecatedSettings.getSettingsFocus();
                // The four remaining Pull getters feed the exposure, ISO, focus and zoom drive
                // values.
                mSettingsExposureDrive = deprecatedSettings.getSettingsExposurePull();
                mSettingsISODrive = deprecatedSettings.getSettingsISOPull();
                mSettingsFocusDrive = deprecatedSettings.getSettingsFocusPull();
                mSettingsZoomDrive = deprecatedSettings.getSettingsZoomPull();
                mSoftAudioGain = deprecatedSettings.getSettingsSoftAudioGain();
                // SaveSettings hands its writes to another thread; the import waits for it, so the
                // imported values are stored before the done flag and before the next LoadSettings.
                try {
                    // join blocks the calling thread until the save thread's run method has
                    // returned.
                    SaveSettings().join();
                } catch (InterruptedException e) {
                    // If the wait is interrupted, the trace is printed and execution goes on to
                    // set the done flag below.
                    e.printStackTrace();
                }
            }
            // Written directly on the calling thread, not on the save thread; after this, doImport
            // returns false.
            staticSettings.put("IMPORT_DONE_KEY", true);
            // Only a request to the runtime to collect garbage; nothing after it depends on the
            // result.
            System.gc();
        }
    }

    /**
     * Uses the module name and version constants; the assignment after super makes this the
     * instance that all the static helpers act on.
     */
    public CK47ProTraySettings(Context context){
        super(context, AppSettingsModule, AppSettingsVersion);
        staticSettings = this;
    }

    /**
     * Lets the caller choose the module, the version and the Tray storage type; the new instance
     * also becomes the shared one.
     */
    public CK47ProTraySettings(Context context, String module, int version, TrayStorage.Type type) {
        super(context, module, version, type);
        staticSettings = this;
    }

    /**
     * Same as the constructor above but without naming a storage type; the new instance again
     * becomes the shared one.
     */
    public CK47ProTraySettings(Context context, String module, int version) {
        super(context, module, version);
        staticSettings = this;
    }

    @Override
    protected void onCreate(int version) {
        // If the base class calls onCreate from inside its constructor, this assignment sets
        // staticSettings before the subclass constructor body does.
        super.onCreate(version);
        staticSettings = this;
    }

    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {
        // Adds no migration of its own; the base behaviour runs as is.
        super.onUpgrade(oldVersion, newVersion);
    }

    @Override
    protected void onDowngrade(int oldVersion, int newVersion) {
        // Adds nothing for a lower stored version either; the base behaviour runs as is.
        super.onDowngrade(oldVersion, newVersion);
    }

    /**
     * Null until LoadSettings, the import or setTreeUri assigns it.
     */
    public static Uri getTreeUri() {
        return mTreeUri;
    }

    /**
     * Falls back to content in LoadSettings.
     */
    public static String getTreeUriScheme() {
        return mTreeUriScheme;
    }

    /**
     * Falls back to com.android.externalstorage.documents in LoadSettings.
     */
    public static String getTreeUriAuthority() {
        return mTreeUriAuthority;
    }

    /**
     * Falls back to the encoded path that matches the default tree URI, for example
     * tree/primary%3ADCIM/CK47Pro when getQsp() returns false.
     */
    public static String getTreeUriEncodedPath() {
        return mTreeUriEncodedPath;
    }

    /**
     * Falls back to DEFAULT_STORAGE_LOCATION; the import may replace it with the old store's
     * value.
     */
    public static String getSettingsSaveLocation() {
        return mSettingsSaveLocation;
    }

    /**
     * Falls back to an empty string in LoadSettings, as does the tone map path.
     */
    public static String getSettingsTonemapFilename() {
        return mSettingsTonemapFilename;
    }

    public static String getSettingsTonemapPath() {
        return mSettingsTonemapPath;
    }

    /**
     * Falls back to CK47PRO, the upper-cased name that LoadSettings builds.
     */
    public static String getSettingsMediaStoreSavePath() {
        return mSettingsMediaStoreSavePath;
    }

    /**
     * Falls back to 0.
     */
    public static int getSettingsMediaStoreStorageDevice() {
        return mSettingsMediaStoreStorageDevice;
    }

    /**
     * Returns use deprecated bufffers.
     *
     * @return true if using deprecated buffers, false otherwise.
     */
    public static boolean getSettingsUseDeprecatedBuffers() {
        // Stored under ck47proSettingsDeprecatedBuffers, fallback false.
        return mUseDeprecatedBuffers;
    }

    /**
     * Returns soft audio gain flag.
     *
     * @return soft audio gain flag.
     */
    public static boolean getSettingsUseSoftAudioGain() {
        // Stored under ck47proSettingsUseSoftAudioGain, fallback false.
        return mUseSoftAudioGain;
    }

    /**
     * Gain factor stored under ck47proSettingsSoftAudioGain, fallback 1; the on/off flag from
     * getSettingsUseSoftAudioGain is stored separately.
     */
    public static float getSettingsSoftAudioGain() {
        return mSoftAudioGain;
    }

    /**
     * Returns default hardware keys flag.
     *
     * @return Hardware keys flag.
     */
    public static boolean getSettingsUseHardwareKeys() {
        return mSettingsUseHardwareKeys;
    }

    /**
     * Stored under ck47proSettingsTimerRecordLedLight, fallback false.
     */
    public static boolean getSettingsTimerRecordLedLight() {
        return mSettingsTimerRecordLedLight;
    }

    /**
     * Returns video elements setting.
     *
     * @return Video elements value.
     */
    public static int getSettingsVideoElements() {
        // Fallback VIDEO_ELEMENTS_NEAREST.
        return mSettingsVideoElements;
    }

    /**
     * Returns timer record setting.
     *
     * @return Timer record value.
     */
    public static int getSettingsTimerRecord() {
        // Fallback 0.
        return mSettingsTimerRecord;
    }

    /**
     * Returns histogram mode.
     *
     * @return Histogram mode.
     */
    public static int getSettingsHistogramMode() {
        // Fallback HISTOGRAM_NONE.
        return mSettingsHistogramMode;
    }

    /**
     * Returns continuous recording flag.
     *
     * @return flag to use continuous recording.
     */
    public static boolean getSettingsUseContinuousRecording() {
        // Fallback false.
        return mSettingsUseContinuousRecording;
    }

    /**
     * Returns if time lapse camera will be used.
     *
     * @return flag to use time lapse.
     */
    public static boolean getSettingsUseTimeLapseCamera() {
        // Fallback true.
        return mSettingsUseTimeLapseCamera;
    }

    /**
     * Focus Assist
     *
     * @return Focus Assist mode.
     */
    public static int getSettingsFocusAssistMode() {
        // Reads mSettingsFocusAssistMode, not the value behind getFocusAssistMode.
        return mSettingsFocusAssistMode;
    }

    /**
     * Returns enable Metering
     *
     * @return Metering enabled.
     */
    public static boolean getSettingsExpMeteringEnabled() {
        // Stored under ck47proSettingsMeteringEnabled, fallback false.
        return mSettingsMeteringEnabled;
    }

    /**
     * Returns Metering mode value.
     *
     * @return Metering mode.
     */
    public static int getSettingsMeteringMode() {
        // Fallback METERING_MODE_SCENE.
        return mSettingsMeteringMode;
    }

    /**
     * Returns time lapse fps setting.
     *
     * @return Time lapse fps.
     */
    public static int getSettingsTimeLapseFPS() {
        // Defaults to 30 when the key is missing. The interval below defaults to 1.
        return mSettingsTimeLapseFPS;
    }

    /**
     * Returns time lapse interval setting.
     *
     * @return Time lapse interval.
     */
    public static int getSettingsTimeLapseInterval() {
        return mSettingsTimeLapseInterval;
    }

    /**
     * Returns high speed video camera setting.
     *
     * @return High speed video camera
     */
    public static int getSettingsHighSpeedVideoCamera() {
        // Fallback CAMERA_BACK1.
        return mSettingsHighSpeedVideoCamera;
    }

    /**
     * Returns if high speed video camera setting is enabled.
     *
     * @return High speed video camera usage
     */
    public static boolean getSettingsUseHighSpeedCamera() {
        // Fallback false.
        return mSettingsUseHighSpeedCamera;
    }

    /**
     * Returns camera id of current high speed settings.
     *
     * @return Camera id
     */
    public static int getSettingsHighSpeedResolutionCameraId() {
        // 0 at process start, because SaveSettings never writes this selector and LoadSettings
        // never reads it.
        return mSettingsHighSpeedResolutionCameraId;
    }

    /**
     * Returns sLoMo setting
     *
     * @return sLoMo setting
     */
    public static int getSettingsHighSpeedRecordingSloMo() {
        // Fallback RECORDING_HSV_SLOMO_60.
        return mSettingsHighSpeedRecordingSloMo;
    }

    /**
     * Returns current fps settings.
     *
     * @return Frames Per Second, -1 for camera ids above 9
     */
    public static int getSettingsHighSpeedFPS() {
        // Ids above 9 have no slot, so -1 marks them. For example id 3 returns
        // mSettingsHighSpeedFPS3, id 12 returns -1, and id -2 reaches the default branch and reads
        // slot 0.
        if (mSettingsHighSpeedResolutionCameraId > 9) {
            return -1;
        }
        // ids outside 1..9 use slot 0
        switch (mSettingsHighSpeedResolutionCameraId) {
            case 1:
                return mSettingsHighSpeedFPS1;
            case 2:
                return mSettingsHighSpeedFPS2;
            case 3:
                return mSettingsHighSpeedFPS3;
            case 4:
                return mSettingsHighSpeedFPS4;
            case 5:
                return mSettingsHighSpeedFPS5;
            case 6:
                return mSettingsHighSpeedFPS6;
            case 7:
                return mSettingsHighSpeedFPS7;
            case 8:
                return mSettingsHighSpeedFPS8;
            case 9:
                return mSettingsHighSpeedFPS9;
            default:
                return mSettingsHighSpeedFPS0;
        }
    }

    /**
     * Returns current settings resolution id.
     *
     * @return Resolution id, -1 for camera ids above 9.
     */
    public static int getSettingsHighSpeedResolution() {
        // Same mapping as the FPS getter: id 12 gives -1, id 7 gives
        // mSettingsHighSpeedResolution7, and any id below 1 reads slot 0.
        if (mSettingsHighSpeedResolutionCameraId > 9) {
            return -1;
        }
        switch (mSettingsHighSpeedResolutionCameraId) {
            case 1:
                return mSettingsHighSpeedResolution1;
            case 2:
                return mSettingsHighSpeedResolution2;
            case 3:
                return mSettingsHighSpeedResolution3;
            case 4:
                return mSettingsHighSpeedResolution4;
            case 5:
                return mSettingsHighSpeedResolution5;
            case 6:
                return mSettingsHighSpeedResolution6;
            case 7:
                return mSettingsHighSpeedResolution7;
            case 8:
                return mSettingsHighSpeedResolution8;
            case 9:
                return mSettingsHighSpeedResolution9;
            default:
                // Ids of 0 or below reach this branch.
                return mSettingsHighSpeedResolution0;
        }
    }

    /**
     * Returns current settings touch focus.
     *
     * @return true if touch focus enabled, false otherwise.
     */
    public static boolean getSettingsTouchFocus() {
        // Fallback false.
        return mSettingsTouchFocus;
    }

    /**
     * Returns current settings 4 Gb filesize.
     *
     * @return true if using 4 Gb filesize, false otherwise.
     */
    public static boolean getSettingsUse4GBFilesize() {
        // Fallback false.
        return mSettingsUse4GBFilesize;
    }

    /**
     * Returns default hardware filters flag.
     *
     * @return hardware filters flag.
     */
    public static boolean getSettingsUseHardwareFilters() {
        // Fallback false.
        return mSettingsUseHardwareFilters;
    }

    /**
     * Returns ChromaAberration filter flag.
     *
     * @return ChromaAberration flag.
     */
    public static boolean getSettingsUseChromaAberrationFilter() {
        // Fallback false.
        return mSettingsUseChromaAberration;
    }

    /**
     * Returns Zebras filter flag.
     *
     * @return Zebras filter flag.
     */
    public static boolean getSettingsUseZebrasFilter() {
        // Fallback false.
        return mSettingsUseZebras;
    }

    /**
     * Returns Focus Peak filter flag.
     *
     * @return Focus Peak filter flag.
     */
    public static boolean getSettingsUseFocusPeakFilter() {
        // Fallback false.
        return mSettingsUseFocusPeak;
    }

    /**
     * Returns CK47Pro Locale.
     * 0 = same as device, 1 = English, 2 = French
     *
     * @return CK47Pro Locale.
     */
    public static int getSettingsUseCustomLocale() {
        // Fallback LANGUAGE_LOCALE_DEVICE (0).
        return mSettingsUseCustomLocale;
    }

    /**
     * Returns CK47Pro FocusPeakColor.
     *
     * @return Focus peak color.
     */
    public static int getSettingsFocusPeakColor() {
        // LoadSettings' fallback is a fixed int constant; the import replaces it with the old
        // store's value.
        return mSettingsFocusPeakColor;
    }

    /**
     * Returns disable resolution check flag.
     *
     * @return true or false.
     */
    public static boolean getSettingsDisableResCheck() {
        // Stored under ck47proSettingsDisabeResCheck, fallback false.
        return mSettingsDisableResCheck;
    }

    /**
     * Returns first run flag.
     *
     * @return true if first run, false otherwise.
     */
    public static boolean getSettingsFirstTime() {
        // Fallback true.
        return mFirstTime;
    }

    /**
     * Returns AutoLockAWB
     *
     * @return AutoLockAWB.
     */
    public static boolean getSettingsAutoLockAWB() {
        // Fallback false.
        return mSettingsAutoLockAWB;
    }

    /**
     * Returns SaveCamSettings
     *
     * @return SaveCamSettings.
     */
    public static boolean getSettingsSaveCamSettings() {
        // Fallback false.
        return mSettingsSaveCamSettings;
    }

    /**
     * Returns AutoLockExposure
     *
     * @return AutoLockExposure.
     */
    public static boolean getSettingsAutoLockExposure() {
        // Fallback false.
        return mSettingsAutoLockExposure;
    }

    /**
     * Returns current settings lock rotation.
     *
     * @return true if rotation is locked, false otherwise.
     */
    public static boolean getSettingsLockRotation() {
        // Fallback true.
        return mLockRotation;
    }

    /**
     * Returns current settings legal usage agreement.
     *
     * @return true if agreed / false otherwise.
     */
    public static boolean getEula() {
        // Fallback false, so a store without the key reads as not accepted.
        return mEula;
    }

    /**
     * Returns current settings show free space on storage device.
     *
     * @return true if shown / false otherwise.
     */
    public static boolean getShowFreeSpace() {
        // Fallback false.
        return mShowFreeSpace;
    }

    /**
     * Returns current settings app privacy.
     *
     * @return true if agreed / false otherwise.
     */
    public static boolean getPrivacy() {
        // Fallback false, so a store without the key reads as not accepted.
        return mPrivacy;
    }

    /**
     * Returns default location usage flag.
     *
     * @return location flag.
     */
    public static boolean getSettingsUseLocation() {
        // Fallback false.
        return mUseLocation;
    }

    /*
    * Returns full brightness flag.
    *
    * @return full brightness flag.
    */
    public static boolean getBrightness() {
        // Stored under ck47proSettingsFullBrightness, fallback true.
        return mBrightness;
    }

    /**
     * Returns Optical Image Stabilization flag.
     *
     * @return OIS flag.
     */
    public static boolean getOIS() {
        // Fallback false.
        return mSettingsOIS;
    }

    /**
     * Returns Electronic Image Stabilization flag.
     *
     * @return EIS flag.
     */
    public static boolean getEIS() {
        // Fallback false.
        return mSettingsEIS;
    }

    /**
     * Returns Share log on exit flag.
     *
     * @return SendLogOnExit flag.
     */
    public static boolean getSettingsSendLogOnExit() {
        // Fallback false.
        return mSettingsSendLogOnExit;
    }

    /**
     * Returns Share log on crash flag.
     *
     * @return SendLogOnCrash flag.
     */
    public static boolean getSettingsSendLogOnCrash() {
        // Fallback false.
        return mSettingsSendLogOnCrash;
    }

    /**
     * Returns Use display fix flag.
     *
     * @return SettingsUseDisplayFix flag.
     */
    public static boolean getSettingsUseDisplayFix() {
        // Fallback true.
        return mSettingsUseDisplayFix;
    }

    /**
     * Returns current settings AE enabled flag.
     *
     * @return true if enabled / false otherwise.
     */
    public static boolean getAEEnabled() {
        // Fallback true, as for the AF, AWB and zoom flags below.
        return mAEEnabled;
    }

    /**
     * Returns current settings AF enabled flag.
     *
     * @return true if enabled / false otherwise.
     */
    public static boolean getAFEnabled() {
        return mAFEnabled;
    }

    /**
     * Returns current settings AWB enabled flag.
     *
     * @return true if enabled / false otherwise.
     */
    public static boolean getAWBEnabled() {
        return mAWBEnabled;
    }

    /**
     * Returns current settings ZOOM enabled flag.
     *
     * @return true if enabled / false otherwise.
     */
    public static boolean getZOOMEnabled() {
        return mZOOMEnabled;
    }

    /**
     * Returns current settings PinchZoom flag.
     *
     * @return true if enabled / false otherwise.
     */
    public static boolean getPinchZoom() {
        // Fallback true.
        return mPinchZoom;
    }

    /**
     * Returns current settings default save location.
     *
     * @return true or false.
     */
    public static boolean getUseDefaultSaveLocation() {
        // Fallback true.
        return mUseDefaultSaveLocation;
    }

    /**
     * Returns current settings use previous settings.
     *
     * @return true or false.
     */
    public static boolean getUsePreviousSettings() {
        // Fallback false.
        return mUsePreviousSettings;
    }

    /**
     * Returns user hardware warned dialog shown flag.
     *
     * @return Warned flag.
     */
    public static boolean getUserWarned() {
        // Fallback false.
        return mUserWarned;
    }

    /**
     * Returns is FX NORM flag
     *
     * @return isFXNorm flag
     */
    public static boolean getIsFXNorm() {
        // Fallback true.
        return mIsFXNorm;
    }

    /**
     * Returns TuneR visible flag.
     *
     * @return ShowTuneR flag.
     */
    public static boolean getShowTuneR() {
        // Fallback false, as for the left flag below.
        return mShowTuneR;
    }

    /**
     * Returns TuneL visible flag.
     *
     * @return ShowTuneL flag.
     */
    public static boolean getShowTuneL() {
        return mShowTuneL;
    }

    /**
     * Returns current microphone recording flag.
     *
     * @return true if using the microphone for recording.
     */
    public static boolean getUseMicrophone() {
        // Fallback true, as for the tenth-second flag below.
        return mUseMicrophone;
    }

    /**
     * Returns current use tenth second flag.
     *
     * @return true if using tenth second.
     */
    public static boolean getUseTenthSecond() {
        return mUseTenthSecond;
    }

    /**
     * Returns stat tools buttons visibility flag.
     *
     * @return visibility flag.
     */
    public static boolean getShowStatToolButtons() {
        // Fallback false.
        return mShowStatsTools;
    }

    /**
     * Returns current settings handedness.
     *
     * @return true if right-handed, false otherwise.
     */
    public static boolean getRightHanded() {
        // Fallback true.
        return mRightHanded;
    }

    /**
     * Returns image level flag.
     *
     * @return ShowLevel flag.
     */
    public static boolean getShowLevel() {
        // Fallback false.
        return mShowLevel;
    }

    /**
     * Returns listen audio level flag.
     *
     * @return ListenAudioLevel flag.
     */
    public static boolean getListenAudioLevel() {
        // Reads mSettingsListenAudioMonitor, fallback false.
        return mSettingsListenAudioMonitor;
    }

    /**
     * Returns show audio level flag.
     *
     * @return ShowAudioLevel flag.
     */
    public static boolean getShowAudioLevel() {
        // Fallback false.
        return mShowAudioLevel;
    }

    /**
     * Returns audio level display type.
     *
     * @return ShowAudioLevelType value.
     */
    public static int getShowAudioLevelType() {
        // Fallback AUDIOLEVEL_LED_BAR.
        return mShowAudioLevelType;
    }

    /**
     * Blur radius, fallback 2. None of the blur, gamma or tint values here are copied by the
     * import, so after an import they keep what LoadSettings read.
     */
    public static float getBlurRadius() {
        return mSettingsBlurRadius;
    }

    /**
     * The three gamma values each fall back to 1.
     */
    public static float getGammaRed() {
        return mSettingsGammaRed;
    }

    public static float getGammaGreen() {
        return mSettingsGammaGreen;
    }

    public static float getGammaBlue() {
        return mSettingsGammaBlue;
    }

    /**
     * The three tint values each fall back to 1; green is stored under ck47proSettingsTintedreen.
     */
    public static float getTintedRed() {
        return mSettingsTintedRed;
    }

    public static float getTintedGreen() {
        return mSettingsTintedGreen;
    }

    public static float getTintedBlue() {
        return mSettingsTintedBlue;
    }

    /**
     * Returns focus assist mode
     *
     * @return Focus assist mode.
     */
    public static int getFocusAssistMode() {
        // Reads mFocusAssistMode under ck47proFocusAssistMode, the field the import fills, not
        // mSettingsFocusAssistMode.
        return mFocusAssistMode;
    }

    /**
     * Returns video camera setting
     *
     * @return Video camera.
     */
    public static int getSettingsVideoCamera() {
        // Fallback CAMERA_BACK1; after an import it holds the renumbered old value.
        return mSettingsVideoCamera;
    }

    /**
     * Returns battery status style
     *
     * @return Battery status style.
     */
    public static int getSettingsBatteryStatusStyle() {
        // Fallback 3.
        return mSettingsBatteryStatusStyle;
    }

    /**
     * Returns pre settings background
     *
     * @return Pre settings background.
     */
    public static int getSettingsPreSettingsBG() {
        // Fallback PRESETTINGS_BG_SEMI_OPAQUE.
        return mSettingsPreSettingsBG;
    }

    /**
     * Returns video encoder setting
     *
     * @return Video encoder.
     */
    public static int getSettingsVideoEncoder() {
        // Fallback VIDEO_ENCODER_H264.
        return mSettingsVideoEncoder;
    }

    /**
     * Returns UI rotation setting.
     *
     * @return settings/UI rotation.
     */
    public static int getSettingsUIRotate() {
        // Fallback UI_AUTO.
        return mSettingsUIRotate;
    }

    /**
     * Returns current frames per second setting.
     *
     * @return Frames Per Second
     */
    public static int getSettingsFPS() {
        // Fallback 30.
        return mSettingsFPS;
    }

    /**
     * Returns current video bit rate setting.
     *
     * @return Video bit rate
     */
    public static int getSettingsVideoBitRate() {
        // Stored under ck47proSettingsBitRate with fallback 20000000; its setter is named
        // setSettingsBitRate.
        return mSettingsVideoBitRate;
    }

    /**
     * Returns current video flat profile type setting.
     *
     * @return Video flat profile type
     */
    public static int getSettingsFlatProfileType() {
        // Fallback is the brand-derived value computed at the top of LoadSettings.
        return mSettingsFlatProfileType;
    }

    /**
     * Returns current video flat profile intensity setting.
     *
     * @return Video flat profile intensity
     */
    public static int getSettingsFlatProfileIntensity() {
        // Fallback 1.
        return mSettingsFlatProfileIntensity;
    }

    /**
     * Returns current audio source setting.
     *
     * @return Audio source
     */
    public static int getSettingsAudioSource() {
        // Fallback AUDIO_INPUT_DEFAULT.
        return mSettingsAudioSource;
    }

    /**
     * Returns current audio bitrate setting.
     *
     * @return Audio bitrate
     */
    public static int getSettingsAudioBitRate() {
        // Fallback 96000.
        return mSettingsAudioBitRate;
    }

    /**
     * Returns current audio sample rate setting.
     *
     * @return Audio sample rate
     */
    public static int getSettingAudioSampleRate() {
        // Fallback 44100.
        return mSettingAudioSampleRate;
    }

    /**
     * Returns current audio channels setting.
     *
     * @return Audio channels
     */
    public static int getSettingAudioChannels() {
        // Fallback 2.
        return mSettingAudioChannels;
    }

    /**
     * Returns current stabilization setting.
     *
     * @return Stabilization
     */
    public static int getSettingsStabilization() {
        // Fallback 1.
        return mSettingsStabilization;
    }

    /**
     * Returns current display brightness setting.
     *
     * @return Brightness
     */
    public static int getSettingsDisplayBrightness() {
        // Fallback 1.
        return mSettingsDisplayBrightness;
    }

    /**
     * Returns current noise reduction setting.
     *
     * @return NoiseReduction
     */
    public static int getSettingsNoiseReduction() {
        // Fallback 0, as for video profile and edge mode below.
        return mSettingsNoiseReduction;
    }

    /**
     * Returns current video profile setting.
     *
     * @return Video profile
     */
    public static int getSettingsVideoProfile() {
        return mSettingsVideoProfile;
    }

    /**
     * Returns current edge mode setting.
     *
     * @return Edge mode
     */
    public static int getSettingsEdgeMode() {
        return mSettingsEdgeMode;
    }

    /**
     * Returns current WB Custom Drive Bottom setting.
     *
     * @return float
     */
    public static float getSettingsFocusStart() {
        // Reads the focus bottom bound, key ck47proSettingsFocusBottom, fallback 0. Throughout, a
        // ...Start getter reads a Bottom field and a ...End getter reads a Top field.
        return mSettingsFocusBottom;
    }

    /**
     * Returns current WB Custom Drive Top setting.
     *
     * @return float
     */
    public static float getSettingsFocusEnd() {
        // Focus top, key ck47proSettingsFocusTop, fallback 1.
        return mSettingsFocusTop;
    }

    /**
     * Returns current WB Custom Drive Bottom setting.
     *
     * @return float
     */
    public static float getSettingsZoomStart() {
        // Zoom bottom, fallback 0.
        return mSettingsZoomBottom;
    }

    /**
     * Returns current WB Custom Drive Top setting.
     *
     * @return float
     */
    public static float getSettingsZoomEnd() {
        // Zoom top, fallback 1.
        return mSettingsZoomTop;
    }

    /**
     * Returns current WB Custom Drive Bottom setting.
     *
     * @return float
     */
    public static float getSettingsExposureStart() {
        // Exposure bottom, fallback 0.
        return mSettingsExposureBottom;
    }

    /**
     * Returns current WB Custom Drive Top setting.
     *
     * @return float
     */
    public static float getSettingsExposureEnd() {
        // Exposure top, fallback 1.
        return mSettingsExposureTop;
    }

    /**
     * Returns current WB Custom Drive Bottom setting.
     *
     * @return float
     */
    public static float getSettingsISOStart() {
        // ISO bottom, fallback 0.
        return mSettingsISOBottom;
    }

    /**
     * Returns current WB Custom Drive Top setting.
     *
     * @return float
     */
    public static float getSettingsISOEnd() {
        // ISO top, fallback 1.
        return mSettingsISOTop;
    }

    /**
     * Returns current WB Custom Drive Bottom setting.
     *
     * @return float
     */
    public static float getSettingsCustomWBStart() {
        // Custom white-balance bottom, which falls back to 5, above its top's fallback of 1.
        return mSettingsCustomWBBottom;
    }

    /**
     * Returns current WB Custom Drive Top setting.
     *
     * @return float
     */
    public static float getSettingsCustomWBEnd() {
        // Custom white-balance top, fallback 1.
        return mSettingsCustomWBTop;
    }

    /**
     * Returns current WB Custom Drive Bottom setting.
     *
     * @return float
     */
    public static float getSettingsCustomTintStart() {
        // Custom tint bottom, fallback 0.
        return mSettingsCustomTintBottom;
    }

    /**
     * Returns current WB Custom Drive Top setting.
     *
     * @return float
     */
    public static float getSettingsCustomTintEnd() {
        // Custom tint top, fallback 1.
        return mSettingsCustomTintTop;
    }

    /**
     * Returns current WB Custom setting.
     *
     * @return int
     */
    public static int getSettingsCustomWB() {
        // Stored under ck47proSettingsCustomWB, fallback 5500.
        return mSettingsCustomWB;
    }

    /**
     * Returns current WB Custom Drive setting.
     *
     * @return float
     */
    public static float getSettingsCustomWBDrive() {
        // Fallback 5.
        return mSettingsCustomWBDrive;
    }

    /**
     * Returns current Tint Custom setting.
     *
     * @return int
     */
    public static int getSettingsCustomTint() {
        // Fallback 0; the import does not copy it, so it keeps the value LoadSettings read.
        return mSettingsCustomTint;
    }

    /**
     * Returns current Tint Custom Drive setting.
     *
     * @return float
     */
    public static float getSettingsCustomTintDrive() {
        // Fallback 5.
        return mSettingsCustomTintDrive;
    }

    /**
     * Returns current Exposure Drive Ascending setting.
     *
     * @return boolean
     */
    public static boolean getSettingsExpsoureAscending() {
        // Reads mSettingsExposureAscending, fallback true; its setter is
        // setSettingsExposureAscending.
        return mSettingsExposureAscending;
    }

    /**
     * Returns current ISO Drive Ascending setting.
     *
     * @return boolean
     */
    public static boolean getSettingsISOAscending() {
        // Fallback true, as for focus and zoom below.
        return mSettingsISOAscending;
    }

    /**
     * Returns current Focus Drive Ascending setting.
     *
     * @return boolean
     */
    public static boolean getSettingsFocusAscending() {
        return mSettingsFocusAscending;
    }

    /**
     * Returns current Zoom Drive Ascending setting.
     *
     * @return boolean
     */
    public static boolean getSettingsZoomAscending() {
        return mSettingsZoomAscending;
    }

    /**
     * Returns current sliders settings drive applies to all sliders.
     *
     * @return true if sliders dealt with at same time, false otherwise.
     */
    public static boolean getSettingsDriveApplyAll() {
        // Fallback false.
        return mSettingsDriveApplyAll;
    }

    /**
     * Returns current WB Custom Drive Ascending setting.
     *
     * @return boolean
     */
    public static boolean getSettingsCustomWBAscending() {
        // Fallback true, as for the tint flag below.
        return mSettingsCustomWBAscending;
    }

    /**
     * Returns current Tint Custom Drive Ascending setting.
     *
     * @return boolean
     */
    public static boolean getSettingsCustomTintAscending() {
        return mSettingsCustomTintAscending;
    }

    /**
     * Returns current lock setting.
     *
     * @return Lock.
     */
    public static int getSettingsLock() {
        // Fallback 0, as for grid, aspect and level below.
        return mSettingsLock;
    }

    /**
     * Returns current Grid setting.
     *
     * @return Grid.
     */
    public static int getSettingsGridDisplay() {
        return mSettingsGridDisplay;
    }

    /**
     * Returns current Aspect setting.
     *
     * @return Aspect.
     */
    public static int getSettingsAspectDisplay() {
        return mSettingsAspectDisplay;
    }

    /**
     * Returns current Level setting.
     *
     * @return Level.
     */
    public static int getSettingsLevel() {
        return mSettingsLevel;
    }

    /**
     * Returns current ME setting.
     *
     * @return ME.
     */
    public static int getSettingsME() {
        // Stored under ck47proSettingsMExp, fallback 1.
        return mSettingsME;
    }

    /**
     * Returns current RecRotation setting.
     *
     * @return RecRotation.
     */
    public static int getSettingsRecRotation() {
        // Fallback 0.
        return mSettingsRecRotation;
    }

    /**
     * Returns right tune sliders setting.
     *
     * @return TuneSlidersR.
     */
    public static int getSettingsTuneSlidersR() {
        // Fallback 0, the value of SLIDERS_OFF.
        return mSettingsTuneSlidersR;
    }

    /**
     * Returns left tune sliders setting.
     *
     * @return TuneSlidersL.
     */
    public static int getSettingsTuneSlidersL() {
        // Fallback 0, the value of SLIDERS_OFF.
        return mSettingsTuneSlidersL;
    }

    /**
     * Returns LevelOffset setting.
     *
     * @return LevelOffset.
     */
    public static float getSettingsLevelOffset() {
        // Fallback 0.
        return mSettingsLevelOffset;
    }

    /**
     * Returns GridWidth setting.
     *
     * @return GridWidth.
     */
    public static float getSettingsGridWidth() {
        // Fallback LINE_WIDTH_REGULAR.
        return mSettingsGridWidth;
    }

    /**
     * Returns ISO setting id.
     *
     * @return ISO id.
     */
    public static int getSettingsISO() {
        // Fallback 0, as for exposure below.
        return mSettingsISO;
    }

    /**
     * Returns Exposure setting.
     *
     * @return Exposure.
     */
    public static int getSettingsExposure() {
        return mSettingsExposure;
    }

    /**
     * Returns Zoom value.
     *
     * @return Zoom value.
     */
    public static float getSettingsZoom() {
        // Fallback 1, as for focus below.
        return mSettingsZoom;
    }

    /**
     * Returns Focus value.
     *
     * @return Focus value.
     */
    public static float getSettingsFocus() {
        return mSettingsFocus;
    }

    /**
     * Returns Exposure drive setting.
     *
     * @return float.
     */
    public static float getSettingsExposureDrive() {
        // Fallback 5, as for the other three drive getters below.
        return mSettingsExposureDrive;
    }

    /**
     * Returns ISO Drive setting.
     *
     * @return float.
     */
    public static float getSettingsISODrive() {
        return mSettingsISODrive;
    }

    /**
     * Returns Focus Drive setting.
     *
     * @return float.
     */
    public static float getSettingsFocusDrive() {
        return mSettingsFocusDrive;
    }

    /**
     * Returns Zoom Drive setting.
     *
     * @return float.
     */
    public static float getSettingsZoomDrive() {
        return mSettingsZoomDrive;
    }

    /**
     * Returns sliders Dial Sensitivity setting.
     *
     * @return setting value.
     */
    public static int getSettingsDialSensitivity() {
        // Fallback 20.
        return mSettingsDialSensitivity;
    }

    /**
     * Returns current settings resolution id.
     *
     * @return Resolution id, -1 for camera ids above 20.
     */
    public static int getSettingsResolution() {
        // For example id 15 reads mSettingsResolution15, id 21 returns -1, and a negative id reads
        // slot 0. Since the selector is not persisted, right after LoadSettings this returns slot
        // 0.
        if (mSettingsResolutionCameraId > 20) {
            return -1;
        }
        // ids outside 1..20 use slot 0
        switch (mSettingsResolutionCameraId) {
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
            case 20:
                return mSettingsResolution20;
            default:
                return mSettingsResolution0;
        }
    }

    /**
     * Returns current camera resoloution id.
     *
     * @return Resolution id.
     */
    public static int getSettingsResolutionCurrentCameraId() {
        // Returns the slot selector, not a resolution; it is 0 until set in this process.
        return mSettingsResolutionCameraId;
    }

    /**
     * Returns current settings drive mode enabled.
     *
     * @return true if drive mode is enabled, false otherwise.
     */
    public static boolean getSettingsEnableDriveMode() {
        // Fallback false.
        return mSettingsEnableDriveMode;
    }

    /**
     * Sets tree uri storage location.
     *
     * @param treeUri Uri.
     */
    public static void setTreeUri(Uri treeUri) {
        // Changes memory only. SaveSettings calls toString on this value first, so it must not be
        // null when the next save runs.
        mTreeUri = treeUri;
    }

    /**
     * Sets tree uri storage scheme.
     *
     * @param treeUriScheme String.
     */
    public static void setTreeUriScheme(String treeUriScheme) {
        // Set independently of setTreeUri; each part is saved under its own key.
        mTreeUriScheme = treeUriScheme;
    }

    /**
     * Sets tree uri storage authority.
     *
     * @param treeAuthority String.
     */
    public static void setTreeUriAuthority(String treeAuthority) {
        mTreeUriAuthority = treeAuthority;
    }

    /**
     * Sets tree uri storage encoded path.
     *
     * @param treeUriEncodedPath String.
     */
    public static void setTreeUriEncodedPath(String treeUriEncodedPath) {
        mTreeUriEncodedPath = treeUriEncodedPath;
    }

    /**
     * Sets default save location.
     *
     * @param settingsSaveLocation String.
     */
    public static void setSettingsSaveLocation(String settingsSaveLocation) {
        // Kept in memory only until the next SaveSettings writes it.
        mSettingsSaveLocation = settingsSaveLocation;
    }

    /**
     * Sets filename of Tone Map.
     *
     * @param settingsTonemapFilename String.
     */
    public static void setSettingsTonemapFilename(String settingsTonemapFilename) {
        mSettingsTonemapFilename = settingsTonemapFilename;
    }

    /**
     * Sets filepath of Tone Map.
     *
     * @param tonemapPath String.
     */
    public static void setSettingsTonemapPath(String tonemapPath) {
        // Filename and path are stored apart, under ck47proSettingsToneMapFilename and
        // ck47proSettingsToneMapPath.
        mSettingsTonemapPath = tonemapPath;
    }

    /**
     * Sets MediaStore save path.
     *
     * @param settingsMediaStoreSavePath String.
     */
    public static void setSettingsMediaStoreSavePath(String settingsMediaStoreSavePath) {
        // Saved under ck47proSettingsMediaStoreSavePath.
        mSettingsMediaStoreSavePath = settingsMediaStoreSavePath;
    }

    /**
     * Sets MediaStore storage device.
     *
     * @param settingsMediaStoreStorageDevice int.
     */
    public static void setSettingsMediaStoreStorageDevice(int settingsMediaStoreStorageDevice) {
        // Saved under ck47proSettingsMediaStoreStorageDevice.
        mSettingsMediaStoreStorageDevice = settingsMediaStoreStorageDevice;
    }

    /**
     * Sets default hardware keys.
     *
     * @param useHardwareKeys flag.
     */
    public static void setSettingsUseHardwareKeys(boolean useHardwareKeys) {
        mSettingsUseHardwareKeys = useHardwareKeys;
    }

    /**
     * Saved under ck47proSettingsTimerRecordLedLight on the next SaveSettings.
     */
    public static void setSettingsTimerRecordLedLight(boolean flag) {
        mSettingsTimerRecordLedLight = flag;
    }

    /**
     * Sets timer record.
     *
     * @param zoom timer record value.
     */
    public static void setSettingsTimerRecord(int zoom) {
        // Saved under ck47proSettingsTimerRecord.
        mSettingsTimerRecord = zoom;
    }

    /**
     * Sets histogram mode.
     *
     * @param zebra histogram mode.
     */
    public static void setSettingsHistogramMode(int zebra) {
        // Stores the value as given, with no check against the HISTOGRAM_ range.
        mSettingsHistogramMode = zebra;
    }

    /**
     * Sets Touch Focus flag.
     *
     * @param touchFocus value.
     */
    public static void setSettingsTouchFocus(boolean touchFocus) {
        mSettingsTouchFocus = touchFocus;
    }

    /**
     * Sets blur radius.
     *
     * @param blurRadius value.
     */
    public static void setBlurRadius(float blurRadius) {
        // Saved under ck47proSettingsBlurRadius.
        mSettingsBlurRadius = blurRadius;
    }

    /**
     * Sets red gamma.
     *
     * @param gammaRed value.
     */
    public static void setGammaRed(float gammaRed) {
        // The gamma setters save under ck47proSettingsGammaRed, ck47proSettingsGammaGreen and
        // ck47proSettingsGammaBlue.
        mSettingsGammaRed = gammaRed;
    }

    /**
     * Sets blue gamma.
     *
     * @param gammaBlue value.
     */
    public static void setGammaBlue(float gammaBlue) {
        mSettingsGammaBlue = gammaBlue;
    }

    /**
     * Sets green gamma.
     *
     * @param gammaGreen value.
     */
    public static void setGammaGreen(float gammaGreen) {
        mSettingsGammaGreen = gammaGreen;
    }

    /**
     * Sets red tint.
     *
     * @param tintRed value.
     */
    public static void setTintedRed(float tintRed) {
        // The tint setters save under ck47proSettingsTintedRed, ck47proSettingsTintedBlue and
        // ck47proSettingsTintedreen.
        mSettingsTintedRed = tintRed;
    }

    /**
     * Sets blue tint.
     *
     * @param tintBlue value.
     */
    public static void setTintedBlue(float tintBlue) {
        mSettingsTintedBlue = tintBlue;
    }

    /**
     * Sets green tint.
     *
     * @param tintGreen value.
     */
    public static void setTintedGreen(float tintGreen) {
        mSettingsTintedGreen = tintGreen;
    }

    /**
     * Sets 4Gb filesize flag.
     *
     * @param useHardwareKeys 4Gb filesize flag.
     */
    public static void setSettingsUse4GBFilesize(boolean useHardwareKeys) {
        // Saved under ck47proSettingsUse4GBFilesize.
        mSettingsUse4GBFilesize = useHardwareKeys;
    }

    /**
     * Sets default hardware filters flag.
     *
     * @param useHardwareFilters flag.
     */
    public static void setSettingsUseHardwareFilters(boolean useHardwareFilters) {
        mSettingsUseHardwareFilters = useHardwareFilters;
    }

    /**
     * Sets ChromaAberration filter flag.
     *
     * @param useChromaAberration flag.
     */
    public static void setSettingsUseChromaAberrationFilter(boolean useChromaAberration) {
        mSettingsUseChromaAberration = useChromaAberration;
    }

    /**
     * Sets Use Video Elements flag.
     *
     * @param videoElements setting.
     */
    public static void setSettingsVideoElements(int videoElements) {
        mSettingsVideoElements = videoElements;
    }

    /**
     * Sets Locale id.
     *
     * @param locale id setting.
     */
    public static void setSettingsUseCustomLocale(int locale) {
        // Stores the value as given, with no check against the LANGUAGE_LOCALE_ range.
        mSettingsUseCustomLocale = locale;
    }

    /**
     * Sets FocusPeak Color setting.
     *
     * @param color preference
     */
    public static void setSettingsFocusPeakColor(int color) {
        // Saved as an int under ck47proSettingsFocusPeakColor.
        mSettingsFocusPeakColor = color;
    }

    /**
     * Sets Zebras filter flag.
     *
     * @param useZebras flag.
     */
    public static void setSettingsUseZebrasFilter(boolean useZebras) {
        mSettingsUseZebras = useZebras;
    }

    /**
     * Sets Focus Peak filter flag.
     *
     * @param useFocusPeak flag.
     */
    public static void setSettingsUseFocusPeakFilter(boolean useFocusPeak) {
        mSettingsUseFocusPeak = useFocusPeak;
    }

    /**
     * Sets Disable Resolution check flag.
     *
     * @param disabledResCheck true or false.
     */
    public static void setSettingsDisableResCheck(boolean disabledResCheck) {
        mSettingsDisableResCheck = disabledResCheck;
    }

    /**
     * Sets first run flag.
     *
     * @param firstTime true if first run, false otherwise.
     */
    public static void setSettingsFirstTime(boolean firstTime) {
        // A false set here lasts only if SaveSettings runs before LoadSettings is next called;
        // otherwise LoadSettings reads the stored value or its fallback true again.
        mFirstTime = firstTime;
    }

    /**
     * Sets AutoLockAWB flag.
     *
     * @param flag AutoLockAWB.
     */
    public static void setSettingsAutoLockAWB(boolean flag) {
        mSettingsAutoLockAWB = flag;
    }

    /**
     * Sets SaveCamSettings flag.
     *
     * @param flag SaveCamSettings.
     */
    public static void setSettingsSaveCamSettings(boolean flag) {
        mSettingsSaveCamSettings = flag;
    }

    /**
     * Sets AutoLockExposure flag.
     *
     * @param flag SettingsAutoLockExposure.
     */
    public static void setSettingsAutoLockExposure(boolean flag) {
        mSettingsAutoLockExposure = flag;
    }

    /**
     * Sets lock rotation flag.
     *
     * @param lockRotation true if locked, false otherwise.
     */
    public static void setSettingsLockRotation(boolean lockRotation) {
        mLockRotation = lockRotation;
    }

    /**
     * Set EULA agreement.
     *
     * @param eula true if agreed, false otherwise.
     */
    public static void setEula(boolean eula) {
        // As with the first-run flag, an acceptance set here is lost unless SaveSettings runs
        // before LoadSettings is next called.
        mEula = eula;
    }

    /**
     * Sets show free space in storage location flag value.
     *
     * @param showFreeSpace true or false.
     */
    public static void setShowFreeSpace(boolean showFreeSpace) {
        mShowFreeSpace = showFreeSpace;
    }

    /**
     * Sets privacy agreement.
     *
     * @param privacy true if agreed, false otherwise.
     */
    public static void setPrivacy(boolean privacy) {
        // Needs a SaveSettings before the next LoadSettings to survive, like the EULA flag.
        mPrivacy = privacy;
    }

    /** Sets location usage flag.
     *
     * @param useLocation true or false.
     */
    public static void setSettingsUseLocation(boolean useLocation) {
        mUseLocation = useLocation;
    }

    /*
    * Sets full brightness flag.
    *
    * @param brightness boolean.
    */
    public static void setBrightness(boolean brightness) {
        // Saved under ck47proSettingsFullBrightness.
        mBrightness = brightness;
    }

    /**
     * Sets OIS usage flag.
     *
     * @param ois true if avail, false otherwise.
     */
    public static void setOIS(boolean ois) {
        mSettingsOIS = ois;
    }

    /**
     * Sets EIS usage flag.
     *
     * @param eis true if avail, false otherwise.
     */
    public static void setEIS(boolean eis) {
        mSettingsEIS = eis;
    }

    /**
     * Set send log flag on crash.
     *
     * @param sendLogonCrash true if agreed / false otherwise.
     */
    public static void setSettingsSendLogOnCrash(boolean sendLogonCrash) {
        mSettingsSendLogOnCrash = sendLogonCrash;
    }

    /**
     * Set send log flag on exit.
     *
     * @param sendLogonExit true if agreed / false otherwise.
     */
    public static void setSettingsSendLogOnExit(boolean sendLogonExit) {
        mSettingsSendLogOnExit = sendLogonExit;
    }

    /**
     * Sets display fix flag.
     *
     * @param useSamsungFix true / false.
     */
    public static void setSettingsUseDisplayFix(boolean useSamsungFix) {
        mSettingsUseDisplayFix = useSamsungFix;
    }

    /**
     * Sets current settings autoexposure enabled flag.
     *
     * @param aeEnabled true if enabled / false otherwise.
     */
    public static void setAEEnabled(boolean aeEnabled) {
        // These setters only record the flag; nothing here checks whether the camera offers the
        // mode.
        mAEEnabled = aeEnabled;
    }

    /**
     * Sets current settings af enabled flag.
     *
     * @param afEnabled true if enabled / false otherwise.
     */
    public static void setAFEnabled(boolean afEnabled) {
        mAFEnabled = afEnabled;
    }

    /**
     * Sets current settings awb enabled flag.
     *
     * @param awbEnabled true if enabled / false otherwise.
     */
    public static void setAWBEnabled(boolean awbEnabled) {
        mAWBEnabled = awbEnabled;
    }

    /**
     * Sets current settings zoom enabled flag.
     *
     * @param zoomEnabled true if enabled / false otherwise.
     */
    public static void setZOOMEnabled(boolean zoomEnabled) {
        mZOOMEnabled = zoomEnabled;
    }

    /**
     * Sets current settings use Pinch Zoom flag.
     *
     * @param pinchZoom boolean flag.
     */
    public static void setPinchZoom(boolean pinchZoom) {
        mPinchZoom = pinchZoom;
    }

    /**
     * Sets default save location flag.
     *
     * @param defaultLocation true or false.
     */
    public static void setUseDefaultSaveLocation(boolean defaultLocation) {
        mUseDefaultSaveLocation = defaultLocation;
    }

    /**
     * Sets current settings use previous settings flag
     *
     * @param usePreviousSettings true or false
     */
    public static void setUsePreviousSettings(boolean usePreviousSettings) {
        mUsePreviousSettings = usePreviousSettings;
    }

    /**
     * Sets user hardware warned flag.
     *
     * @param userwarned Warned flag value.
     */
    public static void setUserWarned(boolean userwarned) {
        mUserWarned = userwarned;
    }

    /**
     * Sets is FX Norm flag value.
     *
     * @param isfxnorm FX Norm flag value.
     */
    public static void setIsFXNorm(boolean isfxnorm) {
        mIsFXNorm = isfxnorm;
    }

    /**
     * Sets show TuneR flag value.
     *
     * @param showTuneR flag.
     */
    public static void setShowTuneR(boolean showTuneR) {
        mShowTuneR = showTuneR;
    }

    /**
     * Sets show TuneL flag value.
     *
     * @param showTuneL flag.
     */
    public static void setShowTuneL(boolean showTuneL) {
        mShowTuneL = showTuneL;
    }

    /**
     * Sets use microphone flag value.
     *
     * @param flag true or false value.
     */
    public static void setUseMicrophone(boolean flag) {
        mUseMicrophone = flag;
    }

    /**
     * Sets use tenth second flag value.
     *
     * @param flag true or false value.
     */
    public static void setUseTenthSecond(boolean flag) {
        mUseTenthSecond = flag;
    }

    /**
     * Sets stat tools buttons visibility flag value.
     *
     * @param flag true or false value.
     */
    public static void setShowStatToolButtons(boolean flag) {
        mShowStatsTools = flag;
    }

    /**
     * Sets handedness flag.
     *
     * @param rightHanded flag.
     */
    public static void setRightHanded(boolean rightHanded) {
        mRightHanded = rightHanded;
    }

    /**
     * Sets image level flag.
     *
     * @param showLevel flag.
     */
    public static void setShowLevel(boolean showLevel) {
        mShowLevel = showLevel;
    }

    /**
     * Sets listen audio level flag.
     *
     * @param listenAudioLevel flag.
     */
    public static void setListenAudioLevel(boolean listenAudioLevel) {
        // Writes mSettingsListenAudioMonitor, saved under ck47proSettingsListenAudioLevel.
        mSettingsListenAudioMonitor = listenAudioLevel;
    }

    /**
     * Sets show audio level flag.
     *
     * @param showAudioLevel flag.
     */
    public static void setShowAudioLevel(boolean showAudioLevel) {
        mShowAudioLevel = showAudioLevel;
    }

    /**
     * Sets audio level display type.
     *
     * @param showAudioLevelRight type.
     */
    public static void setShowAudioLevelType(int showAudioLevelRight) {
        // Stores the value as given; LoadSettings falls back to AUDIOLEVEL_LED_BAR.
        mShowAudioLevelType = showAudioLevelRight;
    }

    /**
     * Sets focus assist mode.
     *
     * @param mode value.
     */
    public static void setFocusAssistMode(int mode) {
        // Writes mFocusAssistMode; setSettingsFocusAssistMode writes the other focus-assist field.
        mFocusAssistMode = mode;
    }

    /**
     * Sets video camera setting
     *
     * @param videoCamera Video camera.
     */
    public static void setSettingsVideoCamera(int videoCamera) {
        // The import stores ids in this class's numbering, where CAMERA_FRONT is 0 and
        // CAMERA_BACK1 is 1.
        mSettingsVideoCamera = videoCamera;
    }

    /**
     * Sets battery status style
     *
     * @param style Battery status style.
     */
    public static void setSettingsBatteryStatusStyle(int style) {
        mSettingsBatteryStatusStyle = style;
    }

    /**
     * Sets pre settings background
     *
     * @param bg Pre settings background.
     */
    public static void setSettingsPreSettingsBG(int bg) {
        mSettingsPreSettingsBG = bg;
    }

    /**
     * Sets video encoder setting
     *
     * @param videoEncoder Video encoder.
     */
    public static void setSettingsVideoEncoder(int videoEncoder) {
        // Stored as given under ck47proSettingsVideoEncoder.
        mSettingsVideoEncoder = videoEncoder;
    }

    /**
     * Sets UI rotation setting.
     *
     * @param uiRotate settings/UI rotation.
     */
    public static void setSettingsUIRotate(int uiRotate) {
        mSettingsUIRotate = uiRotate;
    }

    /**
     * Sets default frames per second setting.
     *
     * @param fps Frames Per Second
     */
    public static void setSettingsFPS(int fps) {
        mSettingsFPS = fps;
    }

    /**
     * Sets current video bit rate setting.
     *
     * @param bitrate Video bit rate
     */
    public static void setSettingsBitRate(int bitrate) {
        // Writes mSettingsVideoBitRate, saved under ck47proSettingsBitRate.
        mSettingsVideoBitRate = bitrate;
    }

    /**
     * Sets current video flat profile setting.
     *
     * @param flatProfileType Video flat profile type
     */
    public static void setSettingsFlatProfileType(int flatProfileType) {
        mSettingsFlatProfileType = flatProfileType;
    }

    /**
     * Sets current video flat profile intensity setting.
     *
     * @param flatProfileIntensity Video flat profile intensity
     */
    public static void setSettingsFlatProfileIntensity(int flatProfileIntensity) {
        mSettingsFlatProfileIntensity = flatProfileIntensity;
    }

    /**
     * Sets current audio source setting.
     *
     * @param audioSource Audio source
     */
    public static void setSettingsAudioSource(int audioSource) {
        // Stored as given; the AUDIO_INPUT_ constants hold MediaRecorder.AudioSource numbers for
        // this setting.
        mSettingsAudioSource = audioSource;
    }

    /**
     * Sets current audio bitrate setting.
     *
     * @param audioBitRate Audio bitrate
     */
    public static void setSettingsAudioBitRate(int audioBitRate) {
        mSettingsAudioBitRate = audioBitRate;
    }

    /**
     * Sets current audio sample rate setting.
     *
     * @param settingAudioSampleRate Audio sample rate
     */
    public static void setSettingAudioSampleRate(int settingAudioSampleRate) {
        mSettingAudioSampleRate = settingAudioSampleRate;
    }

    /**
     * Sets current audio channels setting.
     *
     * @param settingAudioChannels Audio channels
     */
    public static void setSettingAudioChannels(int settingAudioChannels) {
        mSettingAudioChannels = settingAudioChannels;
    }

    /**
     * Sets current stabilization setting.
     *
     * @param stabilization stabilization settings
     */
    public static void setSettingsStabilization(int stabilization) {
        mSettingsStabilization = stabilization;
    }

    /**
     * Sets current display brightness setting.
     *
     * @param brightness screen brightness
     */
    public static void setSettingsDisplayBrightness(int brightness) {
        mSettingsDisplayBrightness = brightness;
    }

    /**
     * Sets current noise reduction setting.
     *
     * @param noiseReduction noise reduction
     */
    public static void setSettingsNoiseReduction(int noiseReduction) {
        mSettingsNoiseReduction = noiseReduction;
    }

    /**
     * Sets current video profile setting.
     *
     * @param videoProfile video profile
     */
    public static void setSettingsVideoProfile(int videoProfile) {
        mSettingsVideoProfile = videoProfile;
    }

    /**
     * Sets current edge mode setting.
     *
     * @param edgemode edge mode
     */
    public static void setSettingsEdgeMode(int edgemode) {
        mSettingsEdgeMode = edgemode;
    }

    /**
     * Sets current WB Custom Drive Bottom setting.
     *
     * @param value bottom value
     */
    public static void setSettingsFocusStart(float value) {
        // Writes the focus Bottom field; the Start and End setters below pair with Bottom and Top
        // in the same way as their getters.
        mSettingsFocusBottom = value;
    }

    /**
     * Sets current WB Custom Drive Top setting.
     *
     * @param value top value
     */
    public static void setSettingsFocusEnd(float value) {
        // Writes the focus Top field.
        mSettingsFocusTop = value;
    }

    /**
     * Sets current WB Custom Drive Bottom setting.
     *
     * @param value bottom value
     */
    public static void setSettingsZoomStart(float value) {
        mSettingsZoomBottom = value;
    }

    /**
     * Sets current WB Custom Drive Top setting.
     *
     * @param value top value
     */
    public static void setSettingsZoomEnd(float value) {
        mSettingsZoomTop = value;
    }

    /**
     * Sets current WB Custom Drive Bottom setting.
     *
     * @param value bottom value
     */
    public static void setSettingsExposureStart(float value) {
        mSettingsExposureBottom = value;
    }

    /**
     * Sets current WB Custom Drive Top setting.
     *
     * @param value top value
     */
    public static void setSettingsExposureEnd(float value) {
        mSettingsExposureTop = value;
    }

    /**
     * Sets current WB Custom Drive Bottom setting.
     *
     * @param value bottom value
     */
    public static void setSettingsISOStart(float value) {
        mSettingsISOBottom = value;
    }

    /**
     * Sets current WB Custom Drive Top setting.
     *
     * @param value top value
     */
    public static void setSettingsISOEnd(float value) {
        mSettingsISOTop = value;
    }

    /**
     * Sets current WB Custom Drive Bottom setting.
     *
     * @param value bottom value
     */
    public static void setSettingsCustomWBStart(float value) {
        // Custom white-balance bottom; LoadSettings falls back to 5 for it.
        mSettingsCustomWBBottom = value;
    }

    /**
     * Sets current WB Custom Drive Top setting.
     *
     * @param value top value
     */
    public static void setSettingsCustomWBEnd(float value) {
        mSettingsCustomWBTop = value;
    }

    /**
     * Sets current WB Custom Drive Bottom setting.
     *
     * @param value bottom value
     */
    public static void setSettingsCustomTintStart(float value) {
        mSettingsCustomTintBottom = value;
    }

    /**
     * Sets current WB Custom Drive Top setting.
     *
     * @param value top value
     */
    public static void setSettingsCustomTintEnd(float value) {
        mSettingsCustomTintTop = value;
    }

    /**
     * Sets current WB Custom setting.
     *
     * @param value white balance
     */
    public static void setSettingsCustomWB(int value) {
        // Saved under ck47proSettingsCustomWB; LoadSettings falls back to 5500.
        mSettingsCustomWB = value;
    }

    /**
     * Sets current WB Custom Drive setting.
     *
     * @param value drive value
     */
    public static void setSettingsCustomWBDrive(float value) {
        mSettingsCustomWBDrive = value;
    }

    /**
     * Sets current Tint Custom setting.
     *
     * @param value tint
     */
    public static void setSettingsCustomTint(int value) {
        mSettingsCustomTint = value;
    }

    /**
     * Saved under ck47proSettingsExposureAscending and read back by getSettingsExpsoureAscending.
     */
    public static void setSettingsExposureAscending(boolean value) {
        mSettingsExposureAscending = value;
    }

    public static void setSettingsISOAscending(boolean value) {
        mSettingsISOAscending = value;
    }

    public static void setSettingsFocusAscending(boolean value) {
        mSettingsFocusAscending = value;
    }

    public static void setSettingsZoomAscending(boolean value) {
        mSettingsZoomAscending = value;
    }

    /**
     * Saved under ck47proSettingsDriveApplyAll, fallback false.
     */
    public static void setSettingsDriveApplyAll(boolean value) {
        mSettingsDriveApplyAll = value;
    }

    public static void setSettingsCustomWBAscending(boolean value) {
        mSettingsCustomWBAscending = value;
    }

    public static void setSettingsCustomTintAscending(boolean value) {
        mSettingsCustomTintAscending = value;
    }

    /**
     * Sets current Tint Custom Drive setting.
     *
     * @param value drive value
     */
    public static void setSettingsCustomTintDrive(float value) {
        mSettingsCustomTintDrive = value;
    }

    /**
     * Sets current lock setting.
     *
     * @param value lock
     */
    public static void setSettingsLock(int value) {
        mSettingsLock = value;
    }

    /**
     * Sets current grid setting.
     *
     * @param value grid display
     */
    public static void setSettingsGridDisplay(int value) {
        mSettingsGridDisplay = value;
    }

    /**
     * Sets current aspect setting.
     *
     * @param value aspect display
     */
    public static void setSettingsAspectDisplay(int value) {
        mSettingsAspectDisplay = value;
    }

    /**
     * Sets current level setting.
     *
     * @param value level
     */
    public static void setSettingsLevel(int value) {
        mSettingsLevel = value;
    }

    /**
     * Sets current ME setting.
     *
     * @param value ME
     */
    public static void setSettingsME(int value) {
        // Saved under ck47proSettingsMExp.
        mSettingsME = value;
    }

    /**
     * Sets current RecRotate setting.
     *
     * @param value rec rotation
     */
    public static void setSettingsRecRotation(int value) {
        mSettingsRecRotation = value;
    }

    /**
     * Sets right tune sliders.
     *
     * @param tuneSlidersR value.
     */
    public static void setSettingsTuneSlidersR(int tuneSlidersR) {
        // 0, the value of SLIDERS_OFF, is LoadSettings' fallback for both tune-slider settings.
        mSettingsTuneSlidersR = tuneSlidersR;
    }

    /**
     * Sets left tune sliders.
     *
     * @param tuneSlidersL value.
     */
    public static void setSettingsTuneSlidersL(int tuneSlidersL) {
        mSettingsTuneSlidersL = tuneSlidersL;
    }

    /**
     * Sets current level offset setting.
     *
     * @param value level offset
     */
    public static void setSettingsLevelOffset(float value) {
        mSettingsLevelOffset = value;
    }

    /**
     * Sets current grid width setting.
     *
     * @param value grid width
     */
    public static void setSettingsGridWidth(float value) {
        mSettingsGridWidth = value;
    }

    /**
     * Sets current ISO setting id.
     *
     * @param value ISO
     */
    public static void setSettingsISO(int value) {
        mSettingsISO = value;
    }

    /**
     * Sets exposure setting.
     *
     * @param value exposure
     */
    public static void setSettingsExposure(int value) {
        mSettingsExposure = value;
    }

    /**
     * Sets zoom setting.
     *
     * @param value zoom
     */
    public static void setSettingsZoom(float value) {
        mSettingsZoom = value;
    }

    /**
     * Sets focus setting.
     *
     * @param value focus
     */
    public static void setSettingsFocus(float value) {
        mSettingsFocus = value;
    }

    /**
     * Sets Exposure Drive setting.
     *
     * @param value exposure drive
     */
    public static void setSettingsExposureDrive(float value) {
        mSettingsExposureDrive = value;
    }

    /**
     * Sets ISO Drive setting.
     *
     * @param value ISO drive
     */
    public static void setSettingsISODrive(float value) {
        mSettingsISODrive = value;
    }

    /**
     * Sets Focus Drive setting.
     *
     * @param value focus drive
     */
    public static void setSettingsFocusDrive(float value) {
        mSettingsFocusDrive = value;
    }

    /**
     * Sets Zoom Drive setting.
     *
     * @param value zoom drive
     */
    public static void setSettingsZoomDrive(float value) {
        mSettingsZoomDrive = value;
    }

    /**
     * Sets slider dialer value.
     *
     * @param value Sliders Dial Sensitivity
     */
    public static void setSettingsDialSensitivity(int value) {
        mSettingsDialSensitivity = value;
    }

    /**
     * Sets use deprecated buffers flag.
     *
     * @param flag true if using deprecated buffers, false otherwise.
     */
    public static void setSettingsUseDeprecatedBuffers(boolean flag) {
        // Saved under ck47proSettingsDeprecatedBuffers.
        mUseDeprecatedBuffers = flag;
    }

    /**
     * Sets soft audio gain flag.
     *
     * @param flag soft audio gain flag.
     */
    public static void setSettingsUseSoftAudioGain(boolean flag) {
        mUseSoftAudioGain = flag;
    }

    /**
     * Sets soft audio gain value.
     *
     * @param value soft audio gain.
     */
    public static void setSettingsSoftAudioGain(float value) {
        // Saved as a float under ck47proSettingsSoftAudioGain; the on/off flag has its own setter.
        mSoftAudioGain = value;
    }

    /**
     * Sets continuous recording flag.
     *
     * @param flag indicating if continuous recording is used.
     */
    public static void setSettingsUseContinuousRecording(boolean flag) {
        mSettingsUseContinuousRecording = flag;
    }

    /**
     * Sets if time lapse camera will be used.
     *
     * @param flag indicating if time lapse will be used
     */
    public static void setSettingsUseTimeLapseCamera(boolean flag) {
        mSettingsUseTimeLapseCamera = flag;
    }

    /**
     * Set Focus Assist Mode
     *
     * @param mode
     */
    public static void setSettingsFocusAssistMode(int mode) {
        // Writes mSettingsFocusAssistMode, not mFocusAssistMode.
        mSettingsFocusAssistMode = mode;
    }

    /**
     * Sets enable Metering
     *
     * @param flag true or false
     */
    public static void setSettingsExpMeteringEnabled(boolean flag) {
        // Saved under ck47proSettingsMeteringEnabled.
        mSettingsMeteringEnabled = flag;
    }

    /**
     * Sets metering mode.
     *
     * @param mode value.
     */
    public static void setSettingsMeteringMode(int mode) {
        mSettingsMeteringMode = mode;
    }

    /**
     * Sets time lapse frames per second setting.
     *
     * @param timeLapseFPS Frames Per Second
     */
    public static void setSettingsTimeLapseFPS(int timeLapseFPS) {
        mSettingsTimeLapseFPS = timeLapseFPS;
    }


    /**
     * Sets default time lapse interval setting.
     *
     * @param timeLapseInterval time lapse interval
     */
    public static void setSettingsTimeLapseInterval(int timeLapseInterval) {
        mSettingsTimeLapseInterval = timeLapseInterval;
    }

    /**
     * Sets high speed resolution camera id.
     *
     * @param setting Camera id.
     */
    public static void setSettingsHighSpeedResolutionCameraId(int setting) {
        // Changes which high-speed slot the slot getters and setters use. Call it before
        // setSettingsHighSpeedFPS or setSettingsHighSpeedResolution, since those write whichever
        // slot is selected at the time of the call.
        mSettingsHighSpeedResolutionCameraId = setting;
    }

    /**
     * Sets high speed recording playback rate
     *
     * @param setting sLoMo setting.
     */
    public static void setSettingsHighSpeedRecordingSloMo(int setting) {
        mSettingsHighSpeedRecordingSloMo = setting;
    }

    /**
     * Sets high speed camera usage flag.
     *
     * @param flag indicating if high speed videos will be recorded.
     */
    public static void setSettingsUseHighSpeedCamera(boolean flag) {
        mSettingsUseHighSpeedCamera = flag;
    }

    /**
     * Sets high speed video camera setting.
     *
     * @param cameraId of high speed video camera
     */
    public static void setSettingsHighSpeedVideoCamera(int cameraId) {
        // Not the slot selector; setSettingsHighSpeedResolutionCameraId sets that.
        mSettingsHighSpeedVideoCamera = cameraId;
    }

    /**
     * Sets high speed frames per second for the current camera id.
     *
     * @param fps Frames Per Second
     */
    public static void setSettingsHighSpeedFPS(int fps) {
        // With a selector above 9 the value is dropped and no field changes.
        if (mSettingsHighSpeedResolutionCameraId > 9) {
            return;
        }
        // For example selector 4 writes mSettingsHighSpeedFPS4, while selector 0 or any negative
        // id writes slot 0.
        switch (mSettingsHighSpeedResolutionCameraId) {
            case 1:
                mSettingsHighSpeedFPS1 = fps;
                break;
            case 2:
                mSettingsHighSpeedFPS2 = fps;
                break;
            case 3:
                mSettingsHighSpeedFPS3 = fps;
                break;
            case 4:
                mSettingsHighSpeedFPS4 = fps;
                break;
            case 5:
                mSettingsHighSpeedFPS5 = fps;
                break;
            case 6:
                mSettingsHighSpeedFPS6 = fps;
                break;
            case 7:
                mSettingsHighSpeedFPS7 = fps;
                break;
            case 8:
                mSettingsHighSpeedFPS8 = fps;
                break;
            case 9:
                mSettingsHighSpeedFPS9 = fps;
                break;
            default:
                mSettingsHighSpeedFPS0 = fps;
                break;
        }
    }

    /**
     * Same slot choice as setSettingsHighSpeedFPS, for resolution values: selector 9 writes slot 9
     * and selector 10 drops the value.
     */
    public static void setSettingsHighSpeedResolution(int res) {
        if (mSettingsHighSpeedResolutionCameraId > 9) {
            return;
        }
        switch (mSettingsHighSpeedResolutionCameraId) {
            case 1:
                mSettingsHighSpeedResolution1 = res;
                break;
            case 2:
                mSettingsHighSpeedResolution2 = res;
                break;
            case 3:
                mSettingsHighSpeedResolution3 = res;
                break;
            case 4:
                mSettingsHighSpeedResolution4 = res;
                break;
            case 5:
                mSettingsHighSpeedResolution5 = res;
                break;
            case 6:
                mSettingsHighSpeedResolution6 = res;
                break;
            case 7:
                mSettingsHighSpeedResolution7 = res;
                break;
            case 8:
                mSettingsHighSpeedResolution8 = res;
                break;
            case 9:
                mSettingsHighSpeedResolution9 = res;
                break;
            default:
                mSettingsHighSpeedResolution0 = res;
                break;
        }
    }

    /**
     * Sets current settings resolution id.
     *
     * @param res Resolution id.
     */
    public static void setSettingsResolution(int res) {
        // With a selector above 20 the value is dropped and no field changes.
        if (mSettingsResolutionCameraId > 20) {
            return;
        }
        // For example selector 13 writes mSettingsResolution13, and selector 0 or below writes
        // slot 0; mSettingsResolution is left unchanged.
        switch (mSettingsResolutionCameraId) {
            case 1:
                mSettingsResolution1 = res;
                break;
            case 2:
                mSettingsResolution2 = res;
                break;
            case 3:
                mSettingsResolution3 = res;
                break;
            case 4:
                mSettingsResolution4 = res;
                break;
            case 5:
                mSettingsResolution5 = res;
                break;
            case 6:
                mSettingsResolution6 = res;
                break;
            case 7:
                mSettingsResolution7 = res;
                break;
            case 8:
                mSettingsResolution8 = res;
                break;
            case 9:
                mSettingsResolution9 = res;
                break;
            case 10:
                mSettingsResolution10 = res;
                break;
            case 11:
                mSettingsResolution11 = res;
                break;
            case 12:
                mSettingsResolution12 = res;
                break;
            case 13:
                mSettingsResolution13 = res;
                break;
            case 14:
                mSettingsResolution14 = res;
                break;
            case 15:
                mSettingsResolution15 = res;
                break;
            case 16:
                mSettingsResolution16 = res;
                break;
            case 17:
                mSettingsResolution17 = res;
                break;
            case 18:
                mSettingsResolution18 = res;
                break;
            case 19:
                mSettingsResolution19 = res;
                break;
            case 20:
                mSettingsResolution20 = res;
                break;
            default:
                mSettingsResolution0 = res;
                break;
        }
    }

    /**
     * Sets resolution current camera id.
     *
     * @param id Resolution camera id.
     */
    public static void setSettingsResolutionCurrentCameraId(int id) {
        // Set this before setSettingsResolution or getSettingsResolution, since both use the
        // selector at call time; it is not saved, so it must be set again after a restart.
        mSettingsResolutionCameraId = id;
    }

    /**
     * Sets enable drive mode flag
     *
     * @param flag drive mode.
     */
    public static void setSettingsEnableDriveMode(boolean flag) {
        mSettingsEnableDriveMode = flag;
    }



    /**
     * Saves our settings.
     */
    public Thread SaveSettings() {
        // Save on a new Thread
        Thread t = new Thread(new Runnable() {
            // A new thread is started on every call. The fields are read when this thread runs,
            // not when SaveSettings was called, so setter calls made in between are included. Two
            // calls close together can interleave their writes. The thread is returned, so a caller
            // that needs the values stored can join it.
            public void run() {
                // The first put dereferences mTreeUri; if it is null the thread ends with an
                // exception here and none of the following keys are written.
                staticSettings.put("ck47proTreeUri", mTreeUri.toString());
                staticSettings.put("ck47proTreeUriScheme", mTreeUriScheme);
                staticSettings.put("ck47proTreeUriAuthority", mTreeUriAuthority);
                staticSettings.put("ck47proTreeUriEncodedPath", mTreeUriEncodedPath);
                // Strings, ints, floats and booleans go through the put overload of the field's
                // type; LoadSettings reads each key back with the matching getString, getInt,
                // getFloat or getBoolean.
                staticSettings.put("ck47proSettingsSaveLocation", mSettingsSaveLocation);
                staticSettings.put("ck47proSettingsToneMapFilename", mSettingsTonemapFilename);
                staticSettings.put("ck47proSettingsToneMapPath", mSettingsTonemapPath);
                staticSettings.put("ck47proSettingsMediaStoreSavePath", mSettingsMediaStoreSavePath);
                staticSettings.put("ck47proSettingsMediaStoreStorageDevice", mSettingsMediaStoreStorageDevice);
                staticSettings.put("ck47proSettingsUseChromaAberration", mSettingsUseChromaAberration);
                staticSettings.put("ck47proSettingsUseFocusPeak", mSettingsUseFocusPeak);
                staticSettings.put("ck47proSettingsUseZebras", mSettingsUseZebras);
                staticSettings.put("ck47proSettingsFocusPeakColor", mSettingsFocusPeakColor);
                staticSettings.put("ck47proSettingsHistogramMode", mSettingsHistogramMode);
                staticSettings.put("ck47proSettingsTouchFocus", mSettingsTouchFocus);
                staticSettings.put("ck47proSettingsUseHardwareFilters", mSettingsUseHardwareFilters);
                staticSettings.put("ck47proSettingsUse4GBFilesize", mSettingsUse4GBFilesize);
                staticSettings.put("ck47proSettingsUseHardwareKeys", mSettingsUseHardwareKeys);
                staticSettings.put("ck47proSettingsFirstTime", mFirstTime);
                staticSettings.put("ck47proSettingsDeprecatedBuffers", mUseDeprecatedBuffers);
                staticSettings.put("ck47proSettingsUseSoftAudioGain", mUseSoftAudioGain);
                staticSettings.put("ck47proSettingsAutoLockAWB", mSettingsAutoLockAWB);
                staticSettings.put("ck47proSettingsAutoLockExposure", mSettingsAutoLockExposure);
                staticSettings.put("ck47proSettingsSaveCameraSettings", mSettingsSaveCamSettings);
                staticSettings.put("ck47proSettingsLockRotation", mLockRotation);
                // EULA and privacy acceptance are written with everything else, so this save is
                // what makes them survive the next LoadSettings.
                staticSettings.put("ck47proEULAAccepted", mEula);
                staticSettings.put("ck47proPrivacyAccepted", mPrivacy);
                staticSettings.put("ck47proSettingsUseLocation", mUseLocation);
                staticSettings.put("ck47proSettingsFullBrightness", mBrightness);
                staticSettings.put("ck47proSettingsAEEnabled", mAEEnabled);
                staticSettings.put("ck47proSettingsAFEnabled", mAFEnabled);
                staticSettings.put("ck47proSettingsAWBEnabled", mAWBEnabled);
                staticSettings.put("ck47proSettingsZOOMEnabled", mZOOMEnabled);
                staticSettings.put("ck47proSettingsUsePinchZoom", mPinchZoom);
                staticSettings.put("ck47proIsFXNorm", mIsFXNorm);
                staticSettings.put("ck47proUseMicrophone", mUseMicrophone);
                staticSettings.put("ck47proUseTenthSecond", mUseTenthSecond);
                staticSettings.put("ck47proUserHWWarned", mUserWarned);
                staticSettings.put("ck47proUseDefaultSaveLocation", mUseDefaultSaveLocation);
                staticSettings.put("ck47proUsePreviousSettings", mUsePreviousSettings);
                staticSettings.put("ck47proSettingsDisabeResCheck", mSettingsDisableResCheck);
                staticSettings.put("ck47proSettingsPreSettingsBG", mSettingsPreSettingsBG);
                staticSettings.put("ck47proSettingsVideoElements", mSettingsVideoElements);
                // ck47proFocusAssistMode here and ck47proSettingsFocusAssistMode further down are
                // two separate entries.
                staticSettings.put("ck47proFocusAssistMode", mFocusAssistMode);
                staticSettings.put("ck47proSettingsShowTuneR", mShowTuneR);
                staticSettings.put("ck47proSettingsShowTuneL", mShowTuneL);
                staticSettings.put("ck47proSettingsRightHanded", mRightHanded);
                staticSettings.put("ck47proSettingsShowStatsTool", mShowStatsTools);
                staticSettings.put("ck47proSettingsShowLevel", mShowLevel);
                staticSettings.put("ck47proSettingsListenAudioLevel", mSettingsListenAudioMonitor);
                staticSettings.put("ck47proSettingsShowAudioLevel", mShowAudioLevel);
                staticSettings.put("ck47proSettingsTimerRecordLedLight", mSettingsTimerRecordLedLight);
                staticSettings.put("ck47proSettingsUseCustomLocale", mSettingsUseCustomLocale);
                staticSettings.put("ck47proSettingsTimerRecord", mSettingsTimerRecord);
                staticSettings.put("ck47proSettingsShowAudioLevelType", mShowAudioLevelType);
                // After an import this holds the renumbered camera id.
                staticSettings.put("ck47proSettingsVideoCamera", mSettingsVideoCamera);
                staticSettings.put("ck47proBatteryStatusStyle", mSettingsBatteryStatusStyle);
                staticSettings.put("ck47proSettingsVideoEncoder", mSettingsVideoEncoder);
                staticSettings.put("ck47proSettingsDialSensitivity", mSettingsDialSensitivity);
                staticSettings.put("ck47proSettingsUIRotate", mSettingsUIRotate);
                staticSettings.put("ck47proSettingsISO", mSettingsISO);
                staticSettings.put("ck47proSettingsExposure", mSettingsExposure);
                staticSettings.put("ck47proSettingsZoom", mSettingsZoom);
                staticSettings.put("ck47proSettingsFocus", mSettingsFocus);
                staticSettings.put("ck47proSettingsSoftAudioGain", mSoftAudioGain);
                staticSettings.put("ck47proSettingsFPS", mSettingsFPS);
                // The single resolution value is written here; the per-camera slots follow further
                // down.
                staticSettings.put("ck47proSettingsResolution", mSettingsResolution);
                staticSettings.put("ck47proSettingsBitRate", mSettingsVideoBitRate);
                staticSettings.put("ck47proSettingsFlatProfileType", mSettingsFlatProfileType);
                staticSettings.put("ck47proSettingsFlatProfileIntensity", mSettingsFlatProfileIntensity);
                staticSettings.put("ck47proSettingsAudioSource", mSettingsAudioSource);
                staticSettings.put("ck47proSettingsAudioBitRate", mSettingsAudioBitRate);
                staticSettings.put("ck47proSettingsAudioSampleRate", mSettingAudioSampleRate);
                staticSettings.put("ck47proSettingsAudioChannels", mSettingAudioChannels);
                staticSettings.put("ck47proSettingsStabilization", mSettingsStabilization);
                staticSettings.put("ck47proSettingsDisplayBrightness", mSettingsDisplayBrightness);
                staticSettings.put("ck47proSettingsNoiseReduction", mSettingsNoiseReduction);
                staticSettings.put("ck47proSettingsVideoProfile", mSettingsVideoProfile);
                staticSettings.put("ck47proSettingsEdgeMode", mSettingsEdgeMode);
                staticSettings.put("ck47proSettingsCustomWB", mSettingsCustomWB);
                staticSettings.put("ck47proSettingsCustomTint", mSettingsCustomTint);
                staticSettings.put("ck47proSettingsLock", mSettingsLock);
                staticSettings.put("ck47proSettingsGridDisplay", mSettingsGridDisplay);
                staticSettings.put("ck47proSettingsAspectDisplay", mSettingsAspectDisplay);
                staticSettings.put("ck47proSettingsLevel", mSettingsLevel);
                // mSettingsME is written under ck47proSettingsMExp.
                staticSettings.put("ck47proSettingsMExp", mSettingsME);
                staticSettings.put("ck47proSettingsRecRotation", mSettingsRecRotation);
                staticSettings.put("ck47proSettingsTuneSlidersRight", mSettingsTuneSlidersR);
                staticSettings.put("ck47proSettingsTuneSlidersLeft", mSettingsTuneSlidersL);
                staticSettings.put("ck47proSettingsLevelOffset", mSettingsLevelOffset);
                staticSettings.put("ck47proSettingsGridWidth", mSettingsGridWidth);
                staticSettings.put("ck47proSettingsEIS", mSettingsEIS);
                staticSettings.put("ck47proSettingsOIS", mSettingsOIS);
                staticSettings.put("ck47proSettingsUseDisplayFix", mSettingsUseDisplayFix);
                staticSettings.put("ck47proSettingsSendLogOnExit", mSettingsSendLogOnExit);
                staticSettings. put("ck47proSettingsSendLogOnCrash", mSettingsSendLogOnCrash);
                // The high-speed camera id and all ten FPS and resolution slots are written,
                // whichever slot is selected.
                staticSettings. put("ck47proSettingsHighSpeedVideoCamera", mSettingsHighSpeedVideoCamera);
                staticSettings. put("ck47proSettingsHighSpeedFPS0", mSettingsHighSpeedFPS0);
                staticSettings. put("ck47proSettingsHighSpeedFPS1", mSettingsHighSpeedFPS1);
                staticSettings. put("ck47proSettingsHighSpeedFPS2", mSettingsHighSpeedFPS2);
                staticSettings. put("ck47proSettingsHighSpeedFPS3", mSettingsHighSpeedFPS3);
                staticSettings. put("ck47proSettingsHighSpeedFPS4", mSettingsHighSpeedFPS4);
                staticSettings. put("ck47proSettingsHighSpeedFPS5", mSettingsHighSpeedFPS5);
                staticSettings. put("ck47proSettingsHighSpeedFPS6", mSettingsHighSpeedFPS6);
                staticSettings. put("ck47proSettingsHighSpeedFPS7", mSettingsHighSpeedFPS7);
                staticSettings. put("ck47proSettingsHighSpeedFPS8", mSettingsHighSpeedFPS8);
                staticSettings. put("ck47proSettingsHighSpeedFPS9", mSettingsHighSpeedFPS9);
                staticSettings. put("ck47proSettingsHighSpeedResolution0", mSettingsHighSpeedResolution0);
                staticSettings. put("ck47proSettingsHighSpeedResolution1", mSettingsHighSpeedResolution1);
                staticSettings. put("ck47proSettingsHighSpeedResolution2", mSettingsHighSpeedResolution2);
                staticSettings. put("ck47proSettingsHighSpeedResolution3", mSettingsHighSpeedResolution3);
                staticSettings. put("ck47proSettingsHighSpeedResolution4", mSettingsHighSpeedResolution4);
                staticSettings. put("ck47proSettingsHighSpeedResolution5", mSettingsHighSpeedResolution5);
                staticSettings. put("ck47proSettingsHighSpeedResolution6", mSettingsHighSpeedResolution6);
                staticSettings. put("ck47proSettingsHighSpeedResolution7", mSettingsHighSpeedResolution7);
                staticSettings. put("ck47proSettingsHighSpeedResolution8", mSettingsHighSpeedResolution8);
                staticSettings. put("ck47proSettingsHighSpeedResolution9", mSettingsHighSpeedResolution9);
                staticSettings. put("ck47proSettingsUseHighSpeedCamera", mSettingsUseHighSpeedCamera);
                staticSettings. put("ck47proSettingsHighSpeedRecordingSloMo", mSettingsHighSpeedRecordingSloMo);
                // All 21 resolution slots are written; the slot selector is not, so after
                // LoadSettings the slot getters start from slot 0.
                staticSettings. put("ck47proSettingsResolution0", mSettingsResolution0);
                staticSettings. put("ck47proSettingsResolution1", mSettingsResolution1);
                staticSettings. put("ck47proSettingsResolution2", mSettingsResolution2);
                staticSettings. put("ck47proSettingsResolution3", mSettingsResolution3);
                staticSettings. put("ck47proSettingsResolution4", mSettingsResolution4);
                staticSettings. put("ck47proSettingsResolution5", mSettingsResolution5);
                staticSettings. put("ck47proSettingsResolution6", mSettingsResolution6);
                staticSettings. put("ck47proSettingsResolution7", mSettingsResolution7);
                staticSettings. put("ck47proSettingsResolution8", mSettingsResolution8);
                staticSettings. put("ck47proSettingsResolution9", mSettingsResolution9);
                staticSettings. put("ck47proSettingsResolution10", mSettingsResolution10);
                staticSettings. put("ck47proSettingsResolution11", mSettingsResolution11);
                staticSettings. put("ck47proSettingsResolution12", mSettingsResolution12);
                staticSettings. put("ck47proSettingsResolution13", mSettingsResolution13);
                staticSettings. put("ck47proSettingsResolution14", mSettingsResolution14);
                staticSettings. put("ck47proSettingsResolution15", mSettingsResolution15);
                staticSettings. put("ck47proSettingsResolution16", mSettingsResolution16);
                staticSettings. put("ck47proSettingsResolution17", mSettingsResolution17);
                staticSettings. put("ck47proSettingsResolution18", mSettingsResolution18);
                staticSettings. put("ck47proSettingsResolution19", mSettingsResolution19);
                staticSettings. put("ck47proSettingsResolution20", mSettingsResolution20);
                staticSettings. put("ck47proSettingsShowFreeSpace", mShowFreeSpace);
                staticSettings. put("ck47proSettingsUseTimeLapseCamera", mSettingsUseTimeLapseCamera);
                staticSettings. put("ck47proSettingsUseContinuousRecording", mSettingsUseContinuousRecording);
                staticSettings. put("ck47proSettingsFocusAssistMode", mSettingsFocusAssistMode);
                staticSettings. put("ck47proSettingsMeteringEnabled", mSettingsMeteringEnabled);
                staticSettings. put("ck47proSettingsMeteringMode", mSettingsMeteringMode);
                staticSettings. put("ck47proSettingsTimeLapseFPS", mSettingsTimeLapseFPS);
                staticSettings. put("ck47proSettingsTimeLapseInterval", mSettingsTimeLapseInterval);
                staticSettings. put("ck47proSettingsBlurRadius", mSettingsBlurRadius);
                staticSettings. put("ck47proSettingsGammaRed", mSettingsGammaRed);
                staticSettings. put("ck47proSettingsGammaGreen", mSettingsGammaGreen);
                staticSettings. put("ck47proSettingsGammaBlue", mSettingsGammaBlue);
                staticSettings. put("ck47proSettingsTintedRed", mSettingsTintedRed);
                // The key text matches the one LoadSettings reads for the green tint.
                staticSettings. put("ck47proSettingsTintedreen", mSettingsTintedGreen);
                staticSettings. put("ck47proSettingsTintedBlue", mSettingsTintedBlue);
                staticSettings. put("ck47proSettingsEnableDriveMode", mSettingsEnableDriveMode);
                staticSettings. put("ck47proSettingsCustomWBDrive", mSettingsCustomWBDrive);
                staticSettings. put("ck47proSettingsCustomTintDrive", mSettingsCustomTintDrive);
                staticSettings. put("ck47proSettingsISODrive", mSettingsISODrive);
                staticSettings. put("ck47proSettingsExposureDrive", mSettingsExposureDrive);
                staticSettings. put("ck47proSettingsZoomDrive", mSettingsZoomDrive);
                staticSettings. put("ck47proSettingsFocusDrive", mSettingsFocusDrive);
                staticSettings. put("ck47proSettingsDriveApplyAll", mSettingsDriveApplyAll);
                staticSettings. put("ck47proSettingsCustomWBAscending", mSettingsCustomWBAscending);
                staticSettings. put("ck47proSettingsCustomTintAscending", mSettingsCustomTintAscending);
                staticSettings. put("ck47proSettingsISOAscending", mSettingsISOAscending);
                staticSettings. put("ck47proSettingsExposureAscending", mSettingsExposureAscending);
                staticSettings. put("ck47proSettingsZoomAscending", mSettingsZoomAscending);
                staticSettings. put("ck47proSettingsFocusAscending", mSettingsFocusAscending);
                // Tops and bottoms are written from the Top and Bottom fields that the ...End and
                // ...Start accessors reach.
                staticSettings. put("ck47proSettingsCustomWBTop", mSettingsCustomWBTop);
                staticSettings. put("ck47proSettingsCustomTintTop", mSettingsCustomTintTop);
                staticSettings. put("ck47proSettingsISOTop", mSettingsISOTop);
                staticSettings. put("ck47proSettingsExposureTop", mSettingsExposureTop);
                staticSettings. put("ck47proSettingsZoomTop", mSettingsZoomTop);
                staticSettings. put("ck47proSettingsFocusTop", mSettingsFocusTop);
                staticSettings. put("ck47proSettingsCustomWBBottom", mSettingsCustomWBBottom);
                staticSettings. put("ck47proSettingsCustomTintBottom", mSettingsCustomTintBottom);
                staticSettings. put("ck47proSettingsISOBottom", mSettingsISOBottom);
                staticSettings. put("ck47proSettingsExposureBottom", mSettingsExposureBottom);
                staticSettings. put("ck47proSettingsZoomBottom", mSettingsZoomBottom);
                // The last write; joining the returned thread waits until this has run.
                staticSettings. put("ck47proSettingsFocusBottom", mSettingsFocusBottom);
            }
        }
        );
        // And we start the Thread
        t.start();
        // Returned right after start; the caller may join it to wait for all the puts.
        return t;
    }

    /**
     * Loads our settings.
     */
    public void LoadSettings() {
        // default flat profile type: 1 for samsung, 0 otherwise
        int flatProfileType = 0;

        // Brand checks run in order on the lower-cased Build.BRAND, and the first name it contains
        // decides. Every branch but one sets 0, which is already the starting value, so only a
        // brand that matches that one branch ends with 1; a brand that matches none of the names
        // keeps 0.
        if (Build.BRAND.toLowerCase().contains("acer")) {
            flatProfileType = 0;
        } else if (Build.BRAND.toLowerCase().contains("blackberry")) {
            flatProfileType = 0;
        } else if (Build.BRAND.toLowerCase().contains("caterpillar")) {
            flatProfileType = 0;
        } else if (Build.BRAND.toLowerCase().contains("google")) {
            flatProfileType = 0;
        } else if (Build.BRAND.toLowerCase().contains("htc")) {
            flatProfileType = 0;
        } else if (Build.BRAND.toLowerCase().contains("huawei")) {
            flatProfileType = 0;
        } else if (Build.BRAND.toLowerCase().contains("kyocera")) {
            flatProfileType = 0;
        } else if (Build.BRAND.toLowerCase().contains("motorola")) {
            flatProfileType = 0;
        } else if (Build.BRAND.toLowerCase().contains("meizu")) {
            flatProfileType = 0;
        } else if (Build.BRAND.toLowerCase().contains("nokia")) {
            flatProfileType = 0;
        } else if (Build.BRAND.toLowerCase().contains("lenovo")) {
            flatProfileType = 0;
        } else if (Build.BRAND.toLowerCase().contains("lg")) {
            flatProfileType = 0;
        } else if (Build.BRAND.toLowerCase().contains("oppo")) {
            flatProfileType = 0;
        } else if (Build.BRAND.toLowerCase().contains("samsung")) {
            // The only branch that yields 1; a brand string that also contains a name earlier in
            // the chain is decided by that earlier branch.
            flatProfileType = 1;
        } else if (Build.BRAND.toLowerCase().contains("xiaomi")) {
            flatProfileType = 0;
        }

        // Builds the MediaStore path fallback: CK47Pro upper-cased is CK47PRO, and removing spaces
        // leaves it unchanged.
        String ap = "CK47Pro";
        ap = ap.toUpperCase();
        ap = ap.replace(" ", "");

        // Each Tray getter returns the stored value when the key exists and the given fallback
        // otherwise, so a fresh store yields the fallbacks throughout this method.
        mSettingsMediaStoreSavePath = staticSettings.getString("ck47proSettingsMediaStoreSavePath", ap);
        mSettingsMediaStoreStorageDevice = staticSettings.getInt("ck47proSettingsMediaStoreStorageDevice", 0);
        mSettingsSaveLocation = staticSettings.getString("ck47proSettingsSaveLocation", DEFAULT_STORAGE_LOCATION);
        mSettingsTonemapFilename = staticSettings.getString("ck47proSettingsToneMapFilename", "");
        mSettingsTonemapPath = staticSettings.getString("ck47proSettingsToneMapPath", "");
        // The tree URI fallbacks differ only in the folder name, CK47ProDemo when getQsp() returns
        // true and CK47Pro otherwise, the same choice as in DEFAULT_STORAGE_LOCATION.
        if (CK47ProTools.getQsp()) {
            // In the fallback path %3A is the percent-encoded colon, so the tree is
            // primary:DCIM/CK47ProDemo. The whole-URI fallback and the encoded-path fallback must
            // be edited together to stay consistent.
            mTreeUri = Uri.parse(staticSettings.getString("ck47proTreeUri", "content://com.android.externalstorage.documents/tree/primary%3ADCIM/CK47ProDemo"));
            mTreeUriScheme = staticSettings.getString("ck47proTreeUriScheme", "content");
            mTreeUriAuthority = staticSettings.getString("ck47proTreeUriAuthority", "com.android.externalstorage.documents");
            mTreeUriEncodedPath = staticSettings.getString("ck47proTreeUriEncodedPath", "tree/primary%3ADCIM/CK47ProDemo");
        } else {
            mTreeUri = Uri.parse(staticSettings.getString("ck47proTreeUri", "content://com.android.externalstorage.documents/tree/primary%3ADCIM/CK47Pro"));
            mTreeUriScheme = staticSettings.getString("ck47proTreeUriScheme", "content");
            mTreeUriAuthority = staticSettings.getString("ck47proTreeUriAuthority", "com.android.externalstorage.documents");
            mTreeUriEncodedPath = staticSettings.getString("ck47proTreeUriEncodedPath", "tree/primary%3ADCIM/CK47Pro");
        }
        mSettingsTimerRecordLedLight = staticSettings.getBoolean("ck47proSettingsTimerRecordLedLight", false);
        mSettingsTimerRecord = staticSettings.getInt("ck47proSettingsTimerRecord", 0);
        mSettingsVideoElements = staticSettings.getInt("ck47proSettingsVideoElements", VIDEO_ELEMENTS_NEAREST);
        mSettingsDisableResCheck = staticSettings.getBoolean("ck47proSettingsDisabeResCheck", false);
        // True when the key is missing.
        mFirstTime = staticSettings.getBoolean("ck47proSettingsFirstTime", true);
        mSettingsAutoLockAWB = staticSettings.getBoolean("ck47proSettingsAutoLockAWB", false);
        mSettingsAutoLockExposure = staticSettings.getBoolean("ck47proSettingsAutoLockExposure", false);
        mSettingsSaveCamSettings = staticSettings.getBoolean("ck47proSettingsSaveCameraSettings", false);
        // The rotation lock falls back to true.
        mLockRotation = staticSettings.getBoolean("ck47proSettingsLockRotation", true);
        mSettingsUseHardwareKeys = staticSettings.getBoolean("ck47proSettingsUseHardwareKeys", false);
        // EULA and privacy both fall back to false.
        mEula = staticSettings.getBoolean("ck47proEULAAccepted", false);
        mPrivacy = staticSettings.getBoolean("ck47proPrivacyAccepted", false);
        mSettingsHistogramMode = staticSettings.getInt("ck47proSettingsHistogramMode", HISTOGRAM_NONE);
        mSettingsTouchFocus = staticSettings.getBoolean("ck47proSettingsTouchFocus", false);
        mSettingsUseHardwareFilters = staticSettings.getBoolean("ck47proSettingsUseHardwareFilters", false);
        mSettingsUse4GBFilesize = staticSettings.getBoolean("ck47proSettingsUse4GBFilesize", false);
        mSettingsUseChromaAberration = staticSettings.getBoolean("ck47proSettingsUseChromaAberration", false);
        mSettingsUseZebras = staticSettings.getBoolean("ck47proSettingsUseZebras", false);
        mSettingsUseFocusPeak = staticSettings.getBoolean("ck47proSettingsUseFocusPeak", false);
        // The fallback is a fixed int constant, which SaveSettings writes back unchanged.
        mSettingsFocusPeakColor = staticSettings.getInt("ck47proSettingsFocusPeakColor", 0x80000001);
        mSettingsUseCustomLocale = staticSettings.getInt("ck47proSettingsUseCustomLocale", LANGUAGE_LOCALE_DEVICE);
        mUseLocation = staticSettings.getBoolean("ck47proSettingsUseLocation", false);
        // Brightness, the AE, AF, AWB and zoom flags, pinch zoom, microphone, tenth second and FX
        // norm all fall back to true.
        mBrightness = staticSettings.getBoolean("ck47proSettingsFullBrightness", true);
        mAEEnabled = staticSettings.getBoolean("ck47proSettingsAEEnabled", true);
        mAFEnabled = staticSettings.getBoolean("ck47proSettingsAFEnabled", true);
        mAWBEnabled = staticSettings.getBoolean("ck47proSettingsAWBEnabled", true);
        mZOOMEnabled = staticSettings.getBoolean("ck47proSettingsZOOMEnabled", true);
        mPinchZoom = staticSettings.getBoolean("ck47proSettingsUsePinchZoom", true);
        mUseMicrophone = staticSettings.getBoolean("ck47proUseMicrophone", true);
        mUseTenthSecond = staticSettings.getBoolean("ck47proUseTenthSecond", true);
        mIsFXNorm = staticSettings.getBoolean("ck47proIsFXNorm", true);
        mUserWarned = staticSettings.getBoolean("ck47proUserHWWarned", false);
        mUseDefaultSaveLocation = staticSettings.getBoolean("ck47proUseDefaultSaveLocation", true);
        mUsePreviousSettings = staticSettings.getBoolean("ck47proUsePreviousSettings", false);
        // Reads ck47proFocusAssistMode; ck47proSettingsFocusAssistMode is read separately further
        // down.
        mFocusAssistMode = staticSettings.getInt("ck47proFocusAssistMode", FOCUS_ASSIST_MODE_NONE);
        mShowTuneR = staticSettings.getBoolean("ck47proSettingsShowTuneR", false);
        mShowTuneL = staticSettings.getBoolean("ck47proSettingsShowTuneL", false);
        mShowLevel = staticSettings.getBoolean("ck47proSettingsShowLevel", false);
        mSettingsListenAudioMonitor = staticSettings.getBoolean("ck47proSettingsListenAudioLevel", false);
        mShowAudioLevel = staticSettings.getBoolean("ck47proSettingsShowAudioLevel", false);
        mShowAudioLevelType = staticSettings.getInt("ck47proSettingsShowAudioLevelType", AUDIOLEVEL_LED_BAR);
        mShowStatsTools = staticSettings.getBoolean("ck47proSettingsShowStatsTool", false);
        mRightHanded = staticSettings.getBoolean("ck47proSettingsRightHanded", true);
        // The video camera falls back to CAMERA_BACK1; an import may already have saved a
        // renumbered id under this key.
        mSettingsVideoCamera = staticSettings.getInt("ck47proSettingsVideoCamera", CK47ProTraySettings.CAMERA_BACK1);
        mSettingsBatteryStatusStyle = staticSettings.getInt("ck47proBatteryStatusStyle", 3);
        mSettingsPreSettingsBG = staticSettings.getInt("ck47proSettingsPreSettingsBG", CK47ProTraySettings.PRESETTINGS_BG_SEMI_OPAQUE);
        mSettingsVideoEncoder = staticSettings.getInt("ck47proSettingsVideoEncoder", CK47ProTraySettings.VIDEO_ENCODER_H264);
        // Dial sensitivity falls back to 20.
        mSettingsDialSensitivity = staticSettings.getInt("ck47proSettingsDialSensitivity", 20);
        mSettingsUIRotate = staticSettings.getInt("ck47proSettingsUIRotate", UI_AUTO);
        mSettingsISO = staticSettings.getInt("ck47proSettingsISO", 0);
        mSettingsExposure = staticSettings.getInt("ck47proSettingsExposure", 0);
        // Zoom and focus fall back to 1, the blur radius to 2, and each tint and gamma to 1.
        mSettingsZoom = staticSettings.getFloat("ck47proSettingsZoom", 1);
        mSettingsFocus = staticSettings.getFloat("ck47proSettingsFocus", 1);
        mSettingsBlurRadius = staticSettings.getFloat("ck47proSettingsBlurRadius", 2f);
        mSettingsTintedRed = staticSettings.getFloat("ck47proSettingsTintedRed", 1f);
        // The green tint reads ck47proSettingsTintedreen, the same text SaveSettings writes.
        mSettingsTintedGreen = staticSettings.getFloat("ck47proSettingsTintedreen", 1f);
        mSettingsTintedBlue = staticSettings.getFloat("ck47proSettingsTintedBlue", 1f);
        mSettingsGammaRed = staticSettings.getFloat("ck47proSettingsGammaRed", 1f);
        mSettingsGammaGreen = staticSettings.getFloat("ck47proSettingsGammaGreen", 1f);
        mSettingsGammaBlue = staticSettings.getFloat("ck47proSettingsGammaBlue", 1f);
        mSettingsHighSpeedVideoCamera = staticSettings.getInt("ck47proSettingsHighSpeedVideoCamera", CAMERA_BACK1);
        mSettingsHighSpeedRecordingSloMo = staticSettings.getInt("ck47proSettingsHighSpeedRecordingSloMo", RECORDING_HSV_SLOMO_60);
        // Each high-speed FPS slot falls back to 0, and so does each high-speed resolution slot.
        mSettingsHighSpeedFPS0 = staticSettings.getInt("ck47proSettingsHighSpeedFPS0", 0);
        mSettingsHighSpeedFPS1 = staticSettings.getInt("ck47proSettingsHighSpeedFPS1", 0);
        mSettingsHighSpeedFPS2 = staticSettings.getInt("ck47proSettingsHighSpeedFPS2", 0);
        mSettingsHighSpeedFPS3 = staticSettings.getInt("ck47proSettingsHighSpeedFPS3", 0);
        mSettingsHighSpeedFPS4 = staticSettings.getInt("ck47proSettingsHighSpeedFPS4", 0);
        mSettingsHighSpeedFPS5 = staticSettings.getInt("ck47proSettingsHighSpeedFPS5", 0);
        mSettingsHighSpeedFPS6 = staticSettings.getInt("ck47proSettingsHighSpeedFPS6", 0);
        mSettingsHighSpeedFPS7 = staticSettings.getInt("ck47proSettingsHighSpeedFPS7", 0);
        mSettingsHighSpeedFPS8 = staticSettings.getInt("ck47proSettingsHighSpeedFPS8", 0);
        mSettingsHighSpeedFPS9 = staticSettings.getInt("ck47proSettingsHighSpeedFPS9", 0);
        mSettingsHighSpeedResolution0 = staticSettings.getInt("ck47proSettingsHighSpeedResolution0", 0);
        mSettingsHighSpeedResolution1 = staticSettings.getInt("ck47proSettingsHighSpeedResolution1", 0);
        mSettingsHighSpeedResolution2 = staticSettings.getInt("ck47proSettingsHighSpeedResolution2", 0);
        mSettingsHighSpeedResolution3 = staticSettings.getInt("ck47proSettingsHighSpeedResolution3", 0);
        mSettingsHighSpeedResolution4 = staticSettings.getInt("ck47proSettingsHighSpeedResolution4", 0);
        mSettingsHighSpeedResolution5 = staticSettings.getInt("ck47proSettingsHighSpeedResolution5", 0);
        mSettingsHighSpeedResolution6 = staticSettings.getInt("ck47proSettingsHighSpeedResolution6", 0);
        mSettingsHighSpeedResolution7 = staticSettings.getInt("ck47proSettingsHighSpeedResolution7", 0);
        mSettingsHighSpeedResolution8 = staticSettings.getInt("ck47proSettingsHighSpeedResolution8", 0);
        mSettingsHighSpeedResolution9 = staticSettings.getInt("ck47proSettingsHighSpeedResolution9", 0);
        mSettingsUseHighSpeedCamera = staticSettings.getBoolean("ck47proSettingsUseHighSpeedCamera", false);
        // The frame rate falls back to 30.
        mSettingsFPS = staticSettings.getInt("ck47proSettingsFPS", 30);
        // Each of the 21 standard resolution slots falls back to 0.
        mSettingsResolution0 = staticSettings.getInt("ck47proSettingsResolution0", 0);
        mSettingsResolution1 = staticSettings.getInt("ck47proSettingsResolution1", 0);
        mSettingsResolution2 = staticSettings.getInt("ck47proSettingsResolution2", 0);
        mSettingsResolution3 = staticSettings.getInt("ck47proSettingsResolution3", 0);
        mSettingsResolution4 = staticSettings.getInt("ck47proSettingsResolution4", 0);
        mSettingsResolution5 = staticSettings.getInt("ck47proSettingsResolution5", 0);
        mSettingsResolution6 = staticSettings.getInt("ck47proSettingsResolution6", 0);
        mSettingsResolution7 = staticSettings.getInt("ck47proSettingsResolution7", 0);
        mSettingsResolution8 = staticSettings.getInt("ck47proSettingsResolution8", 0);
        mSettingsResolution9 = staticSettings.getInt("ck47proSettingsResolution9", 0);
        mSettingsResolution10 = staticSettings.getInt("ck47proSettingsResolution10", 0);
        mSettingsResolution11 = staticSettings.getInt("ck47proSettingsResolution11", 0);
        mSettingsResolution12 = staticSettings.getInt("ck47proSettingsResolution12", 0);
        mSettingsResolution13 = staticSettings.getInt("ck47proSettingsResolution13", 0);
        mSettingsResolution14 = staticSettings.getInt("ck47proSettingsResolution14", 0);
        mSettingsResolution15 = staticSettings.getInt("ck47proSettingsResolution15", 0);
        mSettingsResolution16 = staticSettings.getInt("ck47proSettingsResolution16", 0);
        mSettingsResolution17 = staticSettings.getInt("ck47proSettingsResolution17", 0);
        mSettingsResolution18 = staticSettings.getInt("ck47proSettingsResolution18", 0);
        mSettingsResolution19 = staticSettings.getInt("ck47proSettingsResolution19", 0);
        mSettingsResolution20 = staticSettings.getInt("ck47proSettingsResolution20", 0);
        // The single resolution falls back to 1, unlike the slots' 0.
        mSettingsResolution = staticSettings.getInt("ck47proSettingsResolution", 1);
        // The video bit rate falls back to 20000000.
        mSettingsVideoBitRate = staticSettings.getInt("ck47proSettingsBitRate", 20000000);
        // Uses the brand-derived value computed at the top of this method as the fallback; a
        // stored value wins over it.
        mSettingsFlatProfileType = staticSettings.getInt("ck47proSettingsFlatProfileType", flatProfileType);
        mSettingsFlatProfileIntensity = staticSettings.getInt("ck47proSettingsFlatProfileIntensity", 1);
        // Audio falls back to AUDIO_INPUT_DEFAULT as source, 96000 as bit rate, 44100 as sample
        // rate and 2 channels.
        mSettingsAudioSource = staticSettings.getInt("ck47proSettingsAudioSource", CK47ProTraySettings.AUDIO_INPUT_DEFAULT);
        mSettingsAudioBitRate = staticSettings.getInt("ck47proSettingsAudioBitRate", 96000);
        mSettingAudioSampleRate = staticSettings.getInt("ck47proSettingsAudioSampleRate", 44100);
        mSettingAudioChannels = staticSettings.getInt("ck47proSettingsAudioChannels", 2);
        // Stabilization and display brightness fall back to 1; noise reduction, video profile and
        // edge mode fall back to 0.
        mSettingsStabilization = staticSettings.getInt("ck47proSettingsStabilization", 1);
        mSettingsDisplayBrightness = staticSettings.getInt("ck47proSettingsDisplayBrightness", 1);
        mSettingsNoiseReduction = staticSettings.getInt("ck47proSettingsNoiseReduction", 0);
        mSettingsVideoProfile = staticSettings.getInt("ck47proSettingsVideoProfile", 0);
        mSettingsEdgeMode = staticSettings.getInt("ck47proSettingsEdgeMode", 0);
        // Custom white balance falls back to 5500 and custom tint to 0.
        mSettingsCustomWB = staticSettings.getInt("ck47proSettingsCustomWB", 5500);
        mSettingsCustomTint = staticSettings.getInt("ck47proSettingsCustomTint", 0);
        mSettingsLock = staticSettings.getInt("ck47proSettingsLock", 0);
        mSettingsGridDisplay = staticSettings.getInt("ck47proSettingsGridDisplay", 0);
        mSettingsAspectDisplay = staticSettings.getInt("ck47proSettingsAspectDisplay", 0);
        mSettingsLevel = staticSettings.getInt("ck47proSettingsLevel", 0);
        // ME falls back to 1, while lock, grid, aspect and level fall back to 0.
        mSettingsME = staticSettings.getInt("ck47proSettingsMExp", 1);
        mSettingsLevelOffset = staticSettings.getFloat("ck47proSettingsLevelOffset", 0);
        // Grid width falls back to LINE_WIDTH_REGULAR and level offset to 0.
        mSettingsGridWidth = staticSettings.getFloat("ck47proSettingsGridWidth", LINE_WIDTH_REGULAR);
        mSettingsRecRotation = staticSettings.getInt("ck47proSettingsRecRotation", 0);
        mSettingsTuneSlidersR = staticSettings.getInt("ck47proSettingsTuneSlidersRight", 0);
        mSettingsTuneSlidersL = staticSettings.getInt("ck47proSettingsTuneSlidersLeft", 0);
        mUseDefaultSaveLocation = staticSettings.getBoolean("ck47proUseDefaultSaveLocation", true);
        mSettingsEIS = staticSettings.getBoolean("ck47proSettingsEIS", false);
        mSettingsOIS = staticSettings.getBoolean("ck47proSettingsOIS", false);
        // The display fix falls back to true; EIS, OIS and both send-log flags fall back to false.
        mSettingsUseDisplayFix = staticSettings.getBoolean("ck47proSettingsUseDisplayFix", true);
        mSettingsSendLogOnExit = staticSettings.getBoolean("ck47proSettingsSendLogOnExit", false);
        mSettingsSendLogOnCrash = staticSettings.getBoolean("ck47proSettingsSendLogOnCrash", false);
        mUseDeprecatedBuffers = staticSettings.getBoolean("ck47proSettingsDeprecatedBuffers", false);
        mUseSoftAudioGain = staticSettings.getBoolean("ck47proSettingsUseSoftAudioGain", false);
        mSoftAudioGain = staticSettings.getFloat("ck47proSettingsSoftAudioGain", 1f);
        mShowFreeSpace = staticSettings.getBoolean("ck47proSettingsShowFreeSpace", false);
        mSettingsUseContinuousRecording = staticSettings.getBoolean("ck47proSettingsUseContinuousRecording", false);
        // The time-lapse camera flag falls back to true and continuous recording to false.
        mSettingsUseTimeLapseCamera = staticSettings.getBoolean("ck47proSettingsUseTimeLapseCamera", true);
        mSettingsFocusAssistMode = staticSettings.getInt("ck47proSettingsFocusAssistMode", FOCUS_ASSIST_MODE_NONE);
        mSettingsMeteringEnabled = staticSettings.getBoolean("ck47proSettingsMeteringEnabled", false);
        // Metering mode falls back to METERING_MODE_SCENE.
        mSettingsMeteringMode = staticSettings.getInt("ck47proSettingsMeteringMode", METERING_MODE_SCENE);
        mSettingsTimeLapseFPS = staticSettings.getInt("ck47proSettingsTimeLapseFPS", 30);
        mSettingsTimeLapseInterval = staticSettings.getInt("ck47proSettingsTimeLapseInterval", 1);
        mSettingsEnableDriveMode = staticSettings.getBoolean("ck47proSettingsEnableDriveMode", false);
        // Every drive value falls back to 5.
        mSettingsCustomWBDrive = staticSettings.getFloat("ck47proSettingsCustomWBDrive", 5f);
        mSettingsCustomTintDrive = staticSettings.getFloat("ck47proSettingsCustomTintDrive", 5);
        mSettingsISODrive = staticSettings.getFloat("ck47proSettingsISODrive", 5);
        mSettingsExposureDrive = staticSettings.getFloat("ck47proSettingsExposureDrive", 5);
        mSettingsZoomDrive = staticSettings.getFloat("ck47proSettingsZoomDrive", 5);
        mSettingsFocusDrive = staticSettings.getFloat("ck47proSettingsFocusDrive", 5);
        mSettingsDriveApplyAll = staticSettings.getBoolean("ck47proSettingsDriveApplyAll", false);
        // All six ascending flags fall back to true.
        mSettingsCustomWBAscending = staticSettings.getBoolean("ck47proSettingsCustomWBAscending", true);
        mSettingsCustomTintAscending = staticSettings.getBoolean("ck47proSettingsCustomTintAscending", true);
        mSettingsISOAscending = staticSettings.getBoolean("ck47proSettingsISOAscending", true);
        mSettingsExposureAscending = staticSettings.getBoolean("ck47proSettingsExposureAscending", true);
        mSettingsZoomAscending = staticSettings.getBoolean("ck47proSettingsZoomAscending", true);
        mSettingsFocusAscending = staticSettings.getBoolean("ck47proSettingsFocusAscending", true);

        // All six top bounds fall back to 1.
        mSettingsCustomWBTop = staticSettings.getFloat("ck47proSettingsCustomWBTop", 1f);
        mSettingsCustomTintTop = staticSettings.getFloat("ck47proSettingsCustomTintTop", 1f);
        mSettingsISOTop = staticSettings.getFloat("ck47proSettingsISOTop", 1f);
        mSettingsExposureTop = staticSettings.getFloat("ck47proSettingsExposureTop", 1f);
        mSettingsZoomTop = staticSettings.getFloat("ck47proSettingsZoomTop", 1f);
        mSettingsFocusTop = staticSettings.getFloat("ck47proSettingsFocusTop", 1f);

        // Bottom bounds fall back to 0, except the custom white-balance bottom at 5.
        mSettingsCustomWBBottom = staticSettings.getFloat("ck47proSettingsCustomWBBottom", 5f);
        mSettingsCustomTintBottom = staticSettings.getFloat("ck47proSettingsCustomTintBottom", 0f);
        mSettingsISOBottom = staticSettings.getFloat("ck47proSettingsISOBottom", 0f);
        mSettingsExposureBottom = staticSettings.getFloat("ck47proSettingsExposureBottom", 0f);
        mSettingsZoomBottom = staticSettings.getFloat("ck47proSettingsZoomBottom", 0f);
        mSettingsFocusBottom = staticSettings.getFloat("ck47proSettingsFocusBottom", 0f);
    }


}
