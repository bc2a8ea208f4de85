/*
 * Keeps the video recorder's settings in plain fields and moves them to and from the inherited
 * one-letter methods of b_2 by string key. loadSettings assigns fields from calls made with a key
 * and a second argument. saveSettings passes each field back under the same key, so the two key
 * lists must match. Setters change memory only until saveSettings or saveSettingsAsync runs, and
 * the volatile loaded flag is true only after a save completes. Slot methods route one value to
 * one of twenty numbered fields, chosen by resolutionSlot, highSpeedSlot or a slot argument. Every
 * storage call goes through the static instance.
 */
package com.norrodor.ck47pro.video.misc;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import f.a.a.b_2;

/**
 * The numbered fields come in parallel sets. resolution0..19 and fps0..19 share resolutionSlot,
 * and highSpeedResolution0..19 and highSpeedFps0..19 share highSpeedSlot, all indexed from 0. The
 * gamma filter sets are indexed 1 to 20 by an explicit argument. Each field type uses a fixed pair
 * of inherited methods: booleans go out through k and come in through o, ints through i and s,
 * floats through h and q, and Strings through j and v.
 */
public class VideoSettings extends b_2 {

    /**
     * Computed once when the class is initialised, before any object exists, which is why
     * getAppVariantName is static. It is the external storage directory, then "/Movies/", then the
     * "CK47Pro" that getAppVariantName returns. loadSettings passes it as the second argument for
     * the "videoSettingsSaveLocation" key.
     */
    public static final String DEFAULT_SAVE_PATH = Environment.getExternalStorageDirectory() + "/Movies/" + getAppVariantName();
    /**
     * Volatile, so a thread that polls isLoaded sees the value written by the thread that
     * saveSettingsAsync starts. Every save entry point sets it to false before doing any work.
     * Only the last statement of saveSettings sets it to true, so an exception part way through
     * leaves it false. loadSettings never changes it.
     */
    private volatile boolean loaded = false;

    /**
     * Passed under "videoSettingsFirstTime". It is one of the few booleans that loadSettings pairs
     * with true rather than false.
     */
    private boolean firstTime;

    /**
     * These flags have plain accessors and round-trip under "videoSettings..." keys. loadSettings
     * pairs lockRotation with true and the rest with false.
     */
    private boolean autoLockAwb;
    private boolean autoLockExposure;
    private boolean saveCameraSettings;
    private boolean lockRotation;
    private boolean useHardwareKeys;
    /**
     * eulaAccepted and privacyAccepted are the only fields that both saveLegalAcceptance and
     * saveSettings pass. They are also the only fields that g can fill from the separate
     * "AppSettingsModule" object when it is given the pair (1, 2).
     */
    private boolean eulaAccepted;
    private boolean privacyAccepted;
    private int histogramMode;
    private boolean touchFocus;
    private boolean useHardwareFilters;
    private boolean use4GBFilesize;
    private boolean useChromaAberration;
    private boolean useZebras;
    private boolean useFocusPeak;
    private int focusPeakColor;
    private boolean exposureAscending;
    private boolean focusAscending;

    /**
     * loadSettings pairs the path with "CK47PRO", which it builds from "CK47 Pro". The device
     * number is an int paired with 0.
     */
    private String mediaStoreSavePath;
    private int mediaStoreStorageDevice;

    /**
     * saveLocation is paired in loadSettings with DEFAULT_SAVE_PATH. It is set only by
     * setSaveLocation or by loadSettings.
     */
    private String saveLocation;
    /**
     * The initialiser and the value loadSettings passes are both 0, so the field reads 0 whether
     * or not loading has run.
     */
    private int flatCurveFrom = 0;
    /**
     * Six filename and path pairs, numbered 1 to 6, each with its own accessors and keys.
     * loadSettings pairs every one of them with the empty string.
     */
    private String toneMap1Filename;
    private String toneMap1Path;
    private String toneMap2Filename;
    private String toneMap2Path;
    private String toneMap3Filename;
    private String toneMap3Path;
    private String toneMap4Filename;
    private String toneMap4Path;
    private String toneMap5Filename;
    private String toneMap5Path;
    private String toneMap6Filename;
    private String toneMap6Path;
    /**
     * Static. It is set by the constructor and again by e, so it refers to whichever object was
     * constructed or had e run last. Save, load and migration calls use it instead of this. The
     * field values they pass or assign belong to the calling object, but the one-letter calls run
     * on instance.
     */
    private static VideoSettings instance;
    /**
     * The URI and its three parts are separate fields with separate setters, and nothing here
     * derives one from another. saveSettings passes treeUri in its toString form and the three
     * strings as they stand.
     */
    private Uri treeUri;
    private String treeUriScheme;
    private String treeUriAuthority;
    private String treeUriEncodedPath;

    /**
     * The timer fields are paired in loadSettings with false and 0. videoElements is paired with
     * 1.
     */
    private boolean timerRecordLedLight;
    private int timerRecord;
    private int videoElements;

    /**
     * useCustomLocale is an int, not a boolean, despite the prefix. It goes out through i and
     * comes in through s with 0, and renderingIntent comes in with 1.
     */
    private int useCustomLocale;
    private int renderingIntent;

    /**
     * iso and exposure are ints paired with 0 at load. zoom and focus are floats that go out
     * through h and come in through q paired with 1.0f.
     */
    private int iso;
    private int exposure;
    private float zoom;
    private float focus;
    /**
     * Twenty values indexed by resolutionSlot through getResolutionForSlot and
     * setResolutionForSlot. Each has its own key, "videoSettingsResolutionN", and is paired with 0
     * at load.
     */
    private int resolution0;
    private int resolution1;
    private int resolution2;
    private int resolution3;
    private int resolution4;
    private int resolution5;
    private int resolution6;
    private int resolution7;
    private int resolution8;
    private int resolution9;
    private int resolution10;
    private int resolution11;
    private int resolution12;
    private int resolution13;
    private int resolution14;
    private int resolution15;
    private int resolution16;
    private int resolution17;
    private int resolution18;
    private int resolution19;
    /**
     * The shared index for the resolution and fps sets. It is never saved or loaded, so it starts
     * at 0 in every new object and only setResolutionSlot changes it. Values 1 to 19 select the
     * matching field, values above 19 are refused, and 0 or any negative value falls to index 0.
     */
    private int resolutionSlot;

    /**
     * Paired with true at load, and usePreviousSettings with false. Both are passed under
     * "videoUse..." keys that lack the "videoSettings" prefix.
     */
    private boolean useDefaultSaveLocation;
    private boolean usePreviousSettings;

    /**
     * Paired with true at load. It has a getter and setter like the other display flags.
     */
    private boolean useDisplayFix;

    /**
     * Matched by index with resolution0..19 through the same resolutionSlot. Setting the slot once
     * and then calling both slot setters therefore writes one matching resolution and fps pair.
     */
    private int fps0;
    private int fps1;
    private int fps2;
    private int fps3;
    private int fps4;
    private int fps5;
    private int fps6;
    private int fps7;
    private int fps8;
    private int fps9;
    private int fps10;
    private int fps11;
    private int fps12;
    private int fps13;
    private int fps14;
    private int fps15;
    private int fps16;
    private int fps17;
    private int fps18;
    private int fps19;

    /**
     * resolution is separate from the slot-indexed resolution fields. It is passed under
     * "videoSettingsResolution" and paired with 1 at load.
     */
    private int resolution;
    private int videoCamera;
    /**
     * Several of these ints have different load values. batteryStatusStyle gets 3, preSettingsBg
     * 2, videoEncoder 1, dialSensitivity 20, uiRotate 3 and videoCamera -1. The others in this
     * group are listed in loadSettings.
     */
    private int batteryStatusStyle;
    private int preSettingsBg;
    private int videoEncoder;
    private int dialSensitivity;
    private int uiRotate;
    private int recRotation;
    /**
     * videoBitRate is paired with 8 at load. videoProfile and flatProfileType are paired with 0,
     * and flatProfileIntensity with 1.
     */
    private int videoBitRate;
    private int videoProfile;
    private int flatProfileType;
    private int flatProfileIntensity;
    /**
     * The audio ints are paired at load with 0 for audioSource, 2 for audioBitRate, 9 for
     * audioSampleRate and 2 for audioChannels. stabilization and displayBrightness are both paired
     * with 1.
     */
    private int audioSource;
    private int audioBitRate;
    private int audioSampleRate;
    private int audioChannels;
    private int stabilization;
    private int displayBrightness;

    /**
     * customWb is paired with 5500 at load, mExp with 1, and the other ints in this group with 0.
     * Each round-trips under its own "videoSettings..." key.
     */
    private int noiseReduction;
    private int edgeMode;
    private int customWb;
    private int customTint;
    private int lock;
    private int gridDisplay;
    private int aspectDisplay;
    private int level;
    private int mExp;
    /**
     * These two floats go out through h. levelOffset is paired with 0f at load and gridWidth with
     * 4.0f.
     */
    private float levelOffset;
    private float gridWidth;

    /**
     * useMicrophone, useTenthSecond and isFxNorm are paired with true at load, and userHWWarned
     * with false. All four use "video..." keys without the "Settings" part.
     */
    private boolean useMicrophone;
    private boolean useTenthSecond;
    private boolean isFxNorm;
    private boolean userHWWarned;

    /**
     * Passed under "videoFocusAssistMode". focusAssistAlt uses the longer
     * "videoSettingsFocusAssistMode" key, so the two values are stored and loaded independently.
     */
    private int focusAssistMode;
    private boolean showTuneR;
    private boolean showTuneL;
    /**
     * The two slider ints are paired with 0 at load. rightHanded is paired with true, and the show
     * flags and listenAudioLevel with false.
     */
    private int tuneSlidersRight;
    private int tuneSlidersLeft;
    private boolean rightHanded;
    private boolean showStatsTool;
    private boolean showLevel;
    private boolean listenAudioLevel;
    private boolean showAudioLevel;
    /**
     * Passed under "videoSettingsShowAudioLevelType", not a key that matches the field name, and
     * paired with 1 at load.
     */
    private int audioLevelType;

    /**
     * Colour and effect floats. blurRadius is paired with 2.0f at load and the other eight with
     * 1.0f. tintedGreen uses the key "videoSettingsTintedreen" in both saveSettings and
     * loadSettings, so the two spellings must stay identical.
     */
    private float blurRadius;
    private float saturation;
    private float vibrance;
    private float tintedRed;
    private float tintedGreen;
    private float tintedBlue;
    private float gammaRed;
    private float gammaGreen;
    private float gammaBlue;

    /**
     * Paired with false at load. highSpeedVideoCamera is paired with -1 and highSpeedSloMo with 5.
     */
    private boolean useHighSpeedCamera;
    private int highSpeedVideoCamera;
    private int highSpeedSloMo;
    /**
     * Twenty values indexed by highSpeedSlot through the high-speed slot methods. Each uses its
     * own "videoSettingsHighSpeedResolutionN" key paired with 0.
     */
    private int highSpeedResolution0;
    private int highSpeedResolution1;
    private int highSpeedResolution2;
    private int highSpeedResolution3;
    private int highSpeedResolution4;
    private int highSpeedResolution5;
    private int highSpeedResolution6;
    private int highSpeedResolution7;
    private int highSpeedResolution8;
    private int highSpeedResolution9;
    private int highSpeedResolution10;
    private int highSpeedResolution11;
    private int highSpeedResolution12;
    private int highSpeedResolution13;
    private int highSpeedResolution14;
    private int highSpeedResolution15;
    private int highSpeedResolution16;
    private int highSpeedResolution17;
    private int highSpeedResolution18;
    private int highSpeedResolution19;

    /**
     * Matched by index with highSpeedResolution0..19 through highSpeedSlot, and each is paired
     * with 0 at load.
     */
    private int highSpeedFps0;
    private int highSpeedFps1;
    private int highSpeedFps2;
    private int highSpeedFps3;
    private int highSpeedFps4;
    private int highSpeedFps5;
    private int highSpeedFps6;
    private int highSpeedFps7;
    private int highSpeedFps8;
    private int highSpeedFps9;
    private int highSpeedFps10;
    private int highSpeedFps11;
    private int highSpeedFps12;
    private int highSpeedFps13;
    private int highSpeedFps14;
    private int highSpeedFps15;
    private int highSpeedFps16;
    private int highSpeedFps17;
    private int highSpeedFps18;
    private int highSpeedFps19;

    /**
     * The index for the high-speed sets, with the same rules as resolutionSlot: never saved or
     * loaded, starting at 0, refused above 19, and mapped to index 0 at 0 or below.
     */
    private int highSpeedSlot;

    /**
     * useLocation is paired with false at load. fullBrightness, the AE, AF and AWB flags,
     * zoomEnabled and usePinchZoom are paired with true.
     */
    private boolean useLocation;
    private boolean fullBrightness;
    private boolean AEEnabled;
    private boolean AFEnabled;
    private boolean AWBEnabled;
    private boolean zoomEnabled;
    private boolean usePinchZoom;
    private boolean showFreeSpace;

    /**
     * Both are paired with true at load and have plain accessors.
     */
    private boolean eis;
    private boolean ois;

    /**
     * Both are paired with false at load.
     */
    private boolean sendLogOnExit;
    private boolean sendLogOnCrash;

    /**
     * useTimeLapseCamera is paired with false at load.
     */
    private boolean useTimeLapseCamera;
    /**
     * 0, 1 and 2 are the values g writes under this field's key when it merges two older flags. It
     * writes 1 for zoom only, 2 for focus only, and 0 otherwise. loadSettings pairs the key with
     * 0.
     */
    private int volumeKeyCameraControl;
    private int volumeKeySpeed;
    /**
     * useLinear is paired with false at load. deprecatedBuffers has no accessor here and
     * round-trips only through save and load.
     */
    private boolean useLinear;
    private boolean deprecatedBuffers;
    /**
     * Passed under "videoSettingsFocusAssistMode", which is a different key from the one
     * focusAssistMode uses.
     */
    private int focusAssistAlt;
    /**
     * These initialisers apply only until loadSettings runs. It then assigns all six from s with
     * the second arguments 8, 8, 20, 20, 32 and 32, not the numbers written here.
     */
    private int flat1FilterShadow = 7;
    private int flat1FilterHighlight = 15;
    private int flat2FilterShadow = 5;
    private int flat2FilterHighlight = 10;
    private int flat3FilterShadow = 3;
    private int flat3FilterHighlight = 5;

    /**
     * meteringEnabled is paired with false at load and meteringMode with 3.
     */
    private boolean meteringEnabled;
    private int meteringMode;
    /**
     * timeLapseFps is paired with 0 at load and timeLapseInterval with 1. The fps getter is named
     * getTimeLapseFpsValue.
     */
    private int timeLapseFps;
    private int timeLapseInterval;

    /**
     * Twenty SF values here and twenty HF values below, reached by slot numbers 1 to 20 through
     * getGammaFilter and setGammaFilter. There is no slot 0. Each starts at 1.0f and is also
     * paired with 1.0f at load.
     */
    private float gammaFilterSf1 = 1.0f;
    private float gammaFilterSf2 = 1.0f;
    private float gammaFilterSf3 = 1.0f;
    private float gammaFilterSf4 = 1.0f;
    private float gammaFilterSf5 = 1.0f;
    private float gammaFilterSf6 = 1.0f;
    private float gammaFilterSf7 = 1.0f;
    private float gammaFilterSf8 = 1.0f;
    private float gammaFilterSf9 = 1.0f;
    private float gammaFilterSf10 = 1.0f;
    private float gammaFilterSf11 = 1.0f;
    private float gammaFilterSf12 = 1.0f;
    private float gammaFilterSf13 = 1.0f;
    private float gammaFilterSf14 = 1.0f;
    private float gammaFilterSf15 = 1.0f;
    private float gammaFilterSf16 = 1.0f;
    private float gammaFilterSf17 = 1.0f;
    private float gammaFilterSf18 = 1.0f;
    private float gammaFilterSf19 = 1.0f;
    private float gammaFilterSf20 = 1.0f;
    private float gammaFilterHf1 = 1.0f;
    private float gammaFilterHf2 = 1.0f;
    private float gammaFilterHf3 = 1.0f;
    private float gammaFilterHf4 = 1.0f;
    private float gammaFilterHf5 = 1.0f;
    private float gammaFilterHf6 = 1.0f;
    private float gammaFilterHf7 = 1.0f;
    private float gammaFilterHf8 = 1.0f;
    private float gammaFilterHf9 = 1.0f;
    private float gammaFilterHf10 = 1.0f;
    private float gammaFilterHf11 = 1.0f;
    private float gammaFilterHf12 = 1.0f;
    private float gammaFilterHf13 = 1.0f;
    private float gammaFilterHf14 = 1.0f;
    private float gammaFilterHf15 = 1.0f;
    private float gammaFilterHf16 = 1.0f;
    private float gammaFilterHf17 = 1.0f;
    private float gammaFilterHf18 = 1.0f;
    private float gammaFilterHf19 = 1.0f;
    private float gammaFilterHf20 = 1.0f;

    /**
     * Paired with false at load. The six drive floats that follow are each paired with 5.0f.
     */
    private boolean enableDriveMode;

    private float customWbDrive;
    private float customTintDrive;
    private float isoDrive;
    private float exposureDrive;
    private float zoomDrive;
    private float focusDrive;

    /**
     * driveApplyAll is paired with false at load and gammaLock with true.
     */
    private boolean driveApplyAll;
    private boolean gammaLock;

    /**
     * All four flags here and the two ascending flags declared earlier are paired with true at
     * load.
     */
    private boolean customWbAscending;
    private boolean customTintAscending;
    private boolean isoAscending;
    private boolean zoomAscending;

    /**
     * All six top floats are paired with 1.0f at load.
     */
    private float customWbTop;
    private float customTintTop;
    private float isoTop;
    private float exposureTop;
    private float zoomTop;
    private float focusTop;

    /**
     * customWbBottom is paired with 5.0f at load and the other five bottom floats with 0.
     */
    private float customWbBottom;
    private float customTintBottom;
    private float isoBottom;
    private float exposureBottom;
    private float zoomBottom;
    private float focusBottom;

    /**
     * Fields are not loaded here. Until loadSettings runs they hold Java defaults or their
     * initialisers, and treeUri is null.
     */
    public VideoSettings(Context context) {
        // Passes the context, the name "VideoSettingsModule" and the number 2 to the b_2
        // constructor.
        super(context, "VideoSettingsModule", 2);
        // Each new object takes over the static instance, so later save and load calls on any
        // object route through the object constructed last.
        instance = this;
    }

    /**
     * Being static, it can be used by the DEFAULT_SAVE_PATH initialiser and by loadSettings
     * without an object.
     */
    protected static String getAppVariantName(){
        // The tested string is a constant. "com.example.ck47pro" lowercases to itself and contains
        // neither "demo" nor "debug", so the final else runs and the method returns "CK47Pro".
        String result = "com.example.ck47pro";
        if (result.toLowerCase().contains("demo")){
            result = "CK47Pro-Demo";
        } else if (result.toLowerCase().contains("debug")){
            result = "CK47Pro-Debug";
        } else {
            result = "CK47Pro";
        }
        return result;
    }

    /**
     * Passes only the two legal flags, under the same keys saveSettings uses for them. Set them
     * first with setEulaAccepted and setPrivacyAccepted, because their current field values are
     * what gets passed.
     */
    public void saveLegalAcceptance() {
        // This method lowers loaded but never raises it, so isLoaded returns false afterwards
        // until a later saveSettings completes.
        loaded = false;
        // Both calls go through instance, not this.
        instance.k("videoEULAAccepted", eulaAccepted);
        instance.k("videoPrivacyAccepted", privacyAccepted);
    }

    /**
     * The value before loadSettings is the initialiser 5. After loading, the pairing argument is
     * 20.
     */
    public int getFlat2FilterShadow() {
        return flat2FilterShadow;
    }

    /**
     * Paired with false at load and passed under "videoSettingsTouchFocus".
     */
    public boolean isTouchFocus() {
        return touchFocus;
    }

    /**
     * Changes memory only. The value is passed under "videoFocusAssistMode" at the next save.
     */
    public void setFocusAssistMode(int focusAssistMode) {
        this.focusAssistMode = focusAssistMode;
    }

    /**
     * Paired with true at load under "videoSettingsGammaLock".
     */
    public void setGammaLock(boolean gammaLock) {
        this.gammaLock = gammaLock;
    }


    /**
     * Changes only the flag. The high-speed slot fields are read and written independently of it.
     */
    public void setUseHighSpeedCamera(boolean useHighSpeedCamera) {
        this.useHighSpeedCamera = useHighSpeedCamera;
    }

    /**
     * Synchronized, so worker threads from saveSettingsAsync and direct callers run one full save
     * at a time on this object. Every field that loadSettings assigns is passed here under the
     * same key. The slot indices and loaded are not passed.
     */
    public synchronized void saveSettings() {
        // Lowered before any key is written, so isLoaded cannot return true while the writes are
        // only partly done.
        loaded = false;
        // treeUri must be non-null here, set by loadSettings or setTreeUri. Otherwise toString
        // throws, nothing is written and loaded stays false.
        instance.j("videoTreeUri", treeUri.toString());
        instance.j("videoTreeUriScheme", treeUriScheme);
        instance.j("videoTreeUriAuthority", treeUriAuthority);
        instance.j("videoTreeUriEncodedPath", treeUriEncodedPath);

        // saveLocation and the other String values are passed as they stand. A null String is
        // passed without any check.
        instance.j("videoSettingsSaveLocation", saveLocation);

        // The int and boolean writes below use i and k, and the float writes use h.
        instance.i("videoSettingsFlatCurveFrom", flatCurveFrom);

        // The six tone map slots are passed as filename and path pairs under numbered keys.
        instance.j("videoSettingsToneMap1Filename", toneMap1Filename);
        instance.j("videoSettingsToneMap1Path", toneMap1Path);
        instance.j("videoSettingsToneMap2Filename", toneMap2Filename);
        instance.j("videoSettingsToneMap2Path", toneMap2Path);
        instance.j("videoSettingsToneMap3Filename", toneMap3Filename);
        instance.j("videoSettingsToneMap3Path", toneMap3Path);
        instance.j("videoSettingsToneMap4Filename", toneMap4Filename);
        instance.j("videoSettingsToneMap4Path", toneMap4Path);
        instance.j("videoSettingsToneMap5Filename", toneMap5Filename);
        instance.j("videoSettingsToneMap5Path", toneMap5Path);
        instance.j("videoSettingsToneMap6Filename", toneMap6Filename);
        instance.j("videoSettingsToneMap6Path", toneMap6Path);

        // These keys use upper-case "SF" and "HF" while the field names use "Sf" and "Hf".
        // loadSettings uses the same upper-case keys.
        instance.h("videoSettingsGammaFilterSF1", gammaFilterSf1);
        instance.h("videoSettingsGammaFilterSF2", gammaFilterSf2);
        instance.h("videoSettingsGammaFilterSF3", gammaFilterSf3);
        instance.h("videoSettingsGammaFilterSF4", gammaFilterSf4);
        instance.h("videoSettingsGammaFilterSF5", gammaFilterSf5);
        instance.h("videoSettingsGammaFilterSF6", gammaFilterSf6);
        instance.h("videoSettingsGammaFilterSF7", gammaFilterSf7);
        instance.h("videoSettingsGammaFilterSF8", gammaFilterSf8);
        instance.h("videoSettingsGammaFilterSF9", gammaFilterSf9);
        instance.h("videoSettingsGammaFilterSF10", gammaFilterSf10);
        instance.h("videoSettingsGammaFilterSF11", gammaFilterSf11);
        instance.h("videoSettingsGammaFilterSF12", gammaFilterSf12);
        instance.h("videoSettingsGammaFilterSF13", gammaFilterSf13);
        instance.h("videoSettingsGammaFilterSF14", gammaFilterSf14);
        instance.h("videoSettingsGammaFilterSF15", gammaFilterSf15);
        instance.h("videoSettingsGammaFilterSF16", gammaFilterSf16);
        instance.h("videoSettingsGammaFilterSF17", gammaFilterSf17);
        instance.h("videoSettingsGammaFilterSF18", gammaFilterSf18);
        instance.h("videoSettingsGammaFilterSF19", gammaFilterSf19);
        instance.h("videoSettingsGammaFilterSF20", gammaFilterSf20);

        // The HF set has the same slot numbering, 1 to 20.
        instance.h("videoSettingsGammaFilterHF1", gammaFilterHf1);
        instance.h("videoSettingsGammaFilterHF2", gammaFilterHf2);
        instance.h("videoSettingsGammaFilterHF3", gammaFilterHf3);
        instance.h("videoSettingsGammaFilterHF4", gammaFilterHf4);
        instance.h("videoSettingsGammaFilterHF5", gammaFilterHf5);
        instance.h("videoSettingsGammaFilterHF6", gammaFilterHf6);
        instance.h("videoSettingsGammaFilterHF7", gammaFilterHf7);
        instance.h("videoSettingsGammaFilterHF8", gammaFilterHf8);
        instance.h("videoSettingsGammaFilterHF9", gammaFilterHf9);
        instance.h("videoSettingsGammaFilterHF10", gammaFilterHf10);
        instance.h("videoSettingsGammaFilterHF11", gammaFilterHf11);
        instance.h("videoSettingsGammaFilterHF12", gammaFilterHf12);
        instance.h("videoSettingsGammaFilterHF13", gammaFilterHf13);
        instance.h("videoSettingsGammaFilterHF14", gammaFilterHf14);
        instance.h("videoSettingsGammaFilterHF15", gammaFilterHf15);
        instance.h("videoSettingsGammaFilterHF16", gammaFilterHf16);
        instance.h("videoSettingsGammaFilterHF17", gammaFilterHf17);
        instance.h("videoSettingsGammaFilterHF18", gammaFilterHf18);
        instance.h("videoSettingsGammaFilterHF19", gammaFilterHf19);
        instance.h("videoSettingsGammaFilterHF20", gammaFilterHf20);

        // Passed under the key that loadSettings pairs with the "CK47PRO" string.
        instance.j("videoSettingsMediaStoreSavePath", mediaStoreSavePath);
        instance.i("videoSettingsMediaStoreStorageDevice", mediaStoreStorageDevice);

        instance.k("videoSettingsUseChromaAberration", useChromaAberration);
        instance.k("videoSettingsUseFocusPeak", useFocusPeak);
        instance.k("videoSettingsUseZebras", useZebras);
        instance.i("videoSettingsFocusPeakColor", focusPeakColor);
        instance.i("videoSettingsHistogramMode", histogramMode);
        instance.k("videoSettingsTouchFocus", touchFocus);
        instance.k("videoSettingsUseHardwareFilters", useHardwareFilters);
        instance.k("videoSettingsUse4GBFilesize", use4GBFilesize);
        instance.k("videoSettingsUseHardwareKeys", useHardwareKeys);
        // firstTime is passed like any other flag. Nothing here clears it, so it changes only
        // through setFirstTime or loadSettings.
        instance.k("videoSettingsFirstTime", firstTime);
        instance.k("videoSettingsDeprecatedBuffers", deprecatedBuffers);
        instance.k("videoSettingsAutoLockAWB", autoLockAwb);
        instance.k("videoSettingsAutoLockExposure", autoLockExposure);
        instance.k("videoSettingsSaveCameraSettings", saveCameraSettings);
        instance.k("videoSettingsLockRotation", lockRotation);
        // These are the same two keys that saveLegalAcceptance writes, so a full save also covers
        // the legal flags.
        instance.k("videoEULAAccepted", eulaAccepted);
        instance.k("videoPrivacyAccepted", privacyAccepted);
        instance.k("videoSettingsUseLocation", useLocation);
        instance.k("videoSettingsFullBrightness", fullBrightness);
        instance.k("videoSettingsAEEnabled", AEEnabled);
        instance.k("videoSettingsAFEnabled", AFEnabled);
        instance.k("videoSettingsAWBEnabled", AWBEnabled);
        instance.k("videoSettingsZOOMEnabled", zoomEnabled);
        instance.k("videoSettingsUsePinchZoom", usePinchZoom);

        // These flags use "video..." keys without "Settings", which must match loadSettings
        // exactly.
        instance.k("videoIsFXNorm", isFxNorm);
        instance.k("videoUseMicrophone", useMicrophone);
        instance.k("videoUseTenthSecond", useTenthSecond);
        instance.k("videoUserHWWarned", userHWWarned);
        instance.k("videoUseDefaultSaveLocation", useDefaultSaveLocation);
        instance.k("videoUsePreviousSettings", usePreviousSettings);

        // preSettingsBg and videoElements are ints that go out through i.
        instance.i("videoSettingsPreSettingsBG", preSettingsBg);
        instance.i("videoSettingsVideoElements", videoElements);

        // focusAssistMode goes under "videoFocusAssistMode". The different key passed later in
        // this method belongs to focusAssistAlt.
        instance.i("videoFocusAssistMode", focusAssistMode);
        instance.k("videoSettingsShowTuneR", showTuneR);
        instance.k("videoSettingsShowTuneL", showTuneL);
        instance.k("videoSettingsRightHanded", rightHanded);
        instance.k("videoSettingsShowStatsTool", showStatsTool);
        instance.k("videoSettingsShowLevel", showLevel);
        instance.k("videoSettingsListenAudioLevel", listenAudioLevel);
        instance.k("videoSettingsShowAudioLevel", showAudioLevel);
        instance.k("videoSettingsTimerRecordLedLight", timerRecordLedLight);

        // useCustomLocale goes out through i because it is an int.
        instance.i("videoSettingsUseCustomLocale", useCustomLocale);
        instance.i("videoSettingsRenderingIntent", renderingIntent);

        instance.i("videoSettingsTimerRecord", timerRecord);
        instance.i("videoSettingsShowAudioLevelType", audioLevelType);
        instance.i("videoSettingsVideoCamera", videoCamera);
        instance.i("videoBatteryStatusStyle", batteryStatusStyle);
        instance.i("videoSettingsVideoEncoder", videoEncoder);
        instance.i("videoSettingsDialSensitivity", dialSensitivity);
        instance.i("videoSettingsUIRotate", uiRotate);
        instance.i("videoSettingsISO", iso);
        instance.i("videoSettingsExposure", exposure);
        // zoom and focus go out through h as floats, unlike the neighbouring ints.
        instance.h("videoSettingsZoom", zoom);
        instance.h("videoSettingsFocus", focus);
        instance.i("videoSettingsResolution", resolution);
        instance.i("videoSettingsVideoBitRate", videoBitRate);
        instance.i("videoSettingsFlatProfileType", flatProfileType);
        instance.i("videoSettingsFlatProfileIntensity", flatProfileIntensity);
        instance.i("videoSettingsAudioSource", audioSource);
        instance.i("videoSettingsAudioBitRate", audioBitRate);
        instance.i("videoSettingsAudioSampleRate", audioSampleRate);
        instance.i("videoSettingsAudioChannels", audioChannels);
        instance.i("videoSettingsStabilization", stabilization);
        instance.i("videoSettingsDisplayBrightness", displayBrightness);
        instance.i("videoSettingsNoiseReduction", noiseReduction);
        instance.i("videoSettingsVideoProfile", videoProfile);
        instance.i("videoSettingsEdgeMode", edgeMode);
        instance.i("videoSettingsCustomWB", customWb);
        instance.i("videoSettingsCustomTint", customTint);
        instance.i("videoSettingsLock", lock);
        instance.i("videoSettingsGridDisplay", gridDisplay);
        instance.i("videoSettingsAspectDisplay", aspectDisplay);
        instance.i("videoSettingsLevel", level);
        instance.i("videoSettingsMExp", mExp);
        instance.i("videoSettingsRecRotation", recRotation);
        instance.i("videoSettingsTuneSlidersRight", tuneSlidersRight);
        instance.i("videoSettingsTuneSlidersLeft", tuneSlidersLeft);
        // levelOffset and gridWidth are floats among the int writes.
        instance.h("videoSettingsLevelOffset", levelOffset);
        instance.h("videoSettingsGridWidth", gridWidth);
        instance.k("videoSettingsEIS", eis);
        instance.k("videoSettingsOIS", ois);
        instance.k("videoSettingsUseDisplayFix", useDisplayFix);
        instance.k("videoSettingsSendLogOnExit", sendLogOnExit);
        instance.k("videoSettingsSendLogOnCrash", sendLogOnCrash);
        // All twenty high-speed fps and resolution values are passed whatever highSpeedSlot holds,
        // because the slot itself is not passed.
        instance.k("videoSettingsUseHighSpeedCamera", useHighSpeedCamera);
        instance.i("videoSettingsHighSpeedVideoCamera", highSpeedVideoCamera);
        instance.i("videoSettingsHighSpeedFPS0", highSpeedFps0);
        instance.i("videoSettingsHighSpeedFPS1", highSpeedFps1);
        instance.i("videoSettingsHighSpeedFPS2", highSpeedFps2);
        instance.i("videoSettingsHighSpeedFPS3", highSpeedFps3);
        instance.i("videoSettingsHighSpeedFPS4", highSpeedFps4);
        instance.i("videoSettingsHighSpeedFPS5", highSpeedFps5);
        instance.i("videoSettingsHighSpeedFPS6", highSpeedFps6);
        instance.i("videoSettingsHighSpeedFPS7", highSpeedFps7);
        instance.i("videoSettingsHighSpeedFPS8", highSpeedFps8);
        instance.i("videoSettingsHighSpeedFPS9", highSpeedFps9);
        instance.i("videoSettingsHighSpeedFPS10", highSpeedFps10);
        instance.i("videoSettingsHighSpeedFPS11", highSpeedFps11);
        instance.i("videoSettingsHighSpeedFPS12", highSpeedFps12);
        instance.i("videoSettingsHighSpeedFPS13", highSpeedFps13);
        instance.i("videoSettingsHighSpeedFPS14", highSpeedFps14);
        instance.i("videoSettingsHighSpeedFPS15", highSpeedFps15);
        instance.i("videoSettingsHighSpeedFPS16", highSpeedFps16);
        instance.i("videoSettingsHighSpeedFPS17", highSpeedFps17);
        instance.i("videoSettingsHighSpeedFPS18", highSpeedFps18);
        instance.i("videoSettingsHighSpeedFPS19", highSpeedFps19);
        instance.i("videoSettingsHighSpeedResolution0", highSpeedResolution0);
        instance.i("videoSettingsHighSpeedResolution1", highSpeedResolution1);
        instance.i("videoSettingsHighSpeedResolution2", highSpeedResolution2);
        instance.i("videoSettingsHighSpeedResolution3", highSpeedResolution3);
        instance.i("videoSettingsHighSpeedResolution4", highSpeedResolution4);
        instance.i("videoSettingsHighSpeedResolution5", highSpeedResolution5);
        instance.i("videoSettingsHighSpeedResolution6", highSpeedResolution6);
        instance.i("videoSettingsHighSpeedResolution7", highSpeedResolution7);
        instance.i("videoSettingsHighSpeedResolution8", highSpeedResolution8);
        instance.i("videoSettingsHighSpeedResolution9", highSpeedResolution9);
        instance.i("videoSettingsHighSpeedResolution10", highSpeedResolution10);
        instance.i("videoSettingsHighSpeedResolution11", highSpeedResolution11);
        instance.i("videoSettingsHighSpeedResolution12", highSpeedResolution12);
        instance.i("videoSettingsHighSpeedResolution13", highSpeedResolution13);
        instance.i("videoSettingsHighSpeedResolution14", highSpeedResolution14);
        instance.i("videoSettingsHighSpeedResolution15", highSpeedResolution15);
        instance.i("videoSettingsHighSpeedResolution16", highSpeedResolution16);
        instance.i("videoSettingsHighSpeedResolution17", highSpeedResolution17);
        instance.i("videoSettingsHighSpeedResolution18", highSpeedResolution18);
        instance.i("videoSettingsHighSpeedResolution19", highSpeedResolution19);
        // The key "videoSettingsHighSpeedRecordingSloMo" does not follow the field name and must
        // match loadSettings.
        instance.i("videoSettingsHighSpeedRecordingSloMo", highSpeedSloMo);
        // All twenty fps values and, below, all twenty resolution values are passed regardless of
        // resolutionSlot.
        instance.i("videoSettingsFPS0", fps0);
        instance.i("videoSettingsFPS1", fps1);
        instance.i("videoSettingsFPS2", fps2);
        instance.i("videoSettingsFPS3", fps3);
        instance.i("videoSettingsFPS4", fps4);
        instance.i("videoSettingsFPS5", fps5);
        instance.i("videoSettingsFPS6", fps6);
        instance.i("videoSettingsFPS7", fps7);
        instance.i("videoSettingsFPS8", fps8);
        instance.i("videoSettingsFPS9", fps9);
        instance.i("videoSettingsFPS10", fps10);
        instance.i("videoSettingsFPS11", fps11);
        instance.i("videoSettingsFPS12", fps12);
        instance.i("videoSettingsFPS13", fps13);
        instance.i("videoSettingsFPS14", fps14);
        instance.i("videoSettingsFPS15", fps15);
        instance.i("videoSettingsFPS16", fps16);
        instance.i("videoSettingsFPS17", fps17);
        instance.i("videoSettingsFPS18", fps18);
        instance.i("videoSettingsFPS19", fps19);
        instance.i("videoSettingsResolution0", resolution0);
        instance.i("videoSettingsResolution1", resolution1);
        instance.i("videoSettingsResolution2", resolution2);
        instance.i("videoSettingsResolution3", resolution3);
        instance.i("videoSettingsResolution4", resolution4);
        instance.i("videoSettingsResolution5", resolution5);
        instance.i("videoSettingsResolution6", resolution6);
        instance.i("videoSettingsResolution7", resolution7);
        instance.i("videoSettingsResolution8", resolution8);
        instance.i("videoSettingsResolution9", resolution9);
        instance.i("videoSettingsResolution10", resolution10);
        instance.i("videoSettingsResolution11", resolution11);
        instance.i("videoSettingsResolution12", resolution12);
        instance.i("videoSettingsResolution13", resolution13);
        instance.i("videoSettingsResolution14", resolution14);
        instance.i("videoSettingsResolution15", resolution15);
        instance.i("videoSettingsResolution16", resolution16);
        instance.i("videoSettingsResolution17", resolution17);
        instance.i("videoSettingsResolution18", resolution18);
        instance.i("videoSettingsResolution19", resolution19);

        // showFreeSpace is paired with false at load.
        instance.k("videoSettingsShowFreeSpace", showFreeSpace);

        instance.k("videoSettingsUseTimeLapseCamera", useTimeLapseCamera);
        // This is the key that g writes when it merges the older volume key flags.
        instance.i("videoSettingsUseVolumeKeyCameraControl", volumeKeyCameraControl);
        instance.i("videoSettingsVolumeKeySpeed", volumeKeySpeed);
        instance.k("videoSettingsUseLinear", useLinear);

        // focusAssistAlt goes under the longer focus assist key.
        instance.i("videoSettingsFocusAssistMode", focusAssistAlt);
        instance.i("videoSettingsFlat1FilterShadow", flat1FilterShadow);
        instance.i("videoSettingsFlat1FilterHighlight", flat1FilterHighlight);
        instance.i("videoSettingsFlat2FilterShadow", flat2FilterShadow);
        instance.i("videoSettingsFlat2FilterHighlight", flat2FilterHighlight);
        instance.i("videoSettingsFlat3FilterShadow", flat3FilterShadow);
        instance.i("videoSettingsFlat3FilterHighlight", flat3FilterHighlight);

        instance.k("videoSettingsMeteringEnabled", meteringEnabled);
        instance.i("videoSettingsMeteringMode", meteringMode);
        instance.i("videoSettingsTimeLapseFPS", timeLapseFps);
        instance.i("videoSettingsTimeLapseInterval", timeLapseInterval);

        instance.h("videoSettingsBlurRadius", blurRadius);
        instance.h("videoSettingsSaturation", saturation);
        instance.h("videoSettingsVibrance", vibrance);
        instance.h("videoSettingsGammaRed", gammaRed);
        instance.h("videoSettingsGammaGreen", gammaGreen);
        instance.h("videoSettingsGammaBlue", gammaBlue);
        instance.h("videoSettingsTintedRed", tintedRed);
        // The key is spelled "videoSettingsTintedreen", the same spelling loadSettings uses.
        instance.h("videoSettingsTintedreen", tintedGreen);
        instance.h("videoSettingsTintedBlue", tintedBlue);

        // Drive mode values are floats, and their ascending flags follow.
        instance.k("videoSettingsEnableDriveMode", enableDriveMode);
        instance.h("videoSettingsCustomWBDrive", customWbDrive);
        instance.h("videoSettingsCustomTintDrive", customTintDrive);
        instance.h("videoSettingsISODrive", isoDrive);
        instance.h("videoSettingsExposureDrive", exposureDrive);
        instance.h("videoSettingsZoomDrive", zoomDrive);
        instance.h("videoSettingsFocusDrive", focusDrive);

        // gammaLock is passed here together with driveApplyAll.
        instance.k("videoSettingsDriveApplyAll", driveApplyAll);
        instance.k("videoSettingsGammaLock", gammaLock);

        // The six ascending flags are written in the same order as the top and bottom floats
        // below.
        instance.k("videoSettingsCustomWBAscending", customWbAscending);
        instance.k("videoSettingsCustomTintAscending", customTintAscending);
        instance.k("videoSettingsISOAscending", isoAscending);
        instance.k("videoSettingsExposureAscending", exposureAscending);
        instance.k("videoSettingsZoomAscending", zoomAscending);
        instance.k("videoSettingsFocusAscending", focusAscending);

        // customWbTop is the single field behind setCustomWbTop and all of its Copy variants.
        instance.h("videoSettingsCustomWBTop", customWbTop);
        instance.h("videoSettingsCustomTintTop", customTintTop);
        instance.h("videoSettingsISOTop", isoTop);
        instance.h("videoSettingsExposureTop", exposureTop);
        instance.h("videoSettingsZoomTop", zoomTop);
        instance.h("videoSettingsFocusTop", focusTop);

        // customWbBottom is likewise shared by every setCustomWbBottom Copy variant.
        instance.h("videoSettingsCustomWBBottom", customWbBottom);
        instance.h("videoSettingsCustomTintBottom", customTintBottom);
        instance.h("videoSettingsISOBottom", isoBottom);
        instance.h("videoSettingsExposureBottom", exposureBottom);
        instance.h("videoSettingsZoomBottom", zoomBottom);
        instance.h("videoSettingsFocusBottom", focusBottom);

        // Reached only when every earlier call returned normally. This is the only place in the
        // class that sets loaded to true.
        loaded = true;
    }

    /**
     * The value before loading is the initialiser 5. loadSettings pairs the field with 32.
     */
    public int getFlat3FilterHighlight() {
        return flat3FilterHighlight;
    }

    /**
     * Paired with 0 at load under "videoSettingsTuneSlidersLeft".
     */
    public int getTuneSlidersLeft() {
        return tuneSlidersLeft;
    }

    /**
     * gammaBlue is separate from the slot-indexed gamma filters and is paired with 1.0f at load.
     */
    public void setGammaBlue(float gammaBlue) {
        this.gammaBlue = gammaBlue;
    }

    public void setGridDisplay(int gridDisplay) {
        this.gridDisplay = gridDisplay;
    }

    /**
     * Paired with false at load under "videoSettingsUseLinear".
     */
    public void setUseLinear(boolean useLinear) {
        this.useLinear = useLinear;
    }

    /**
     * Paired with true at load, as are the AF and AWB flags.
     */
    public boolean isAEEnabled() {
        return AEEnabled;
    }

    /**
     * The value before loading is the initialiser 3. loadSettings pairs the field with 32.
     */
    public int getFlat3FilterShadow() {
        return flat3FilterShadow;
    }

    public int getTuneSlidersRight() {
        return tuneSlidersRight;
    }

    /**
     * Passed under "videoSettingsGammaGreen", which is unrelated to the tintedGreen key.
     */
    public void setGammaGreen(float gammaGreen) {
        this.gammaGreen = gammaGreen;
    }

    /**
     * Writes value into the highSpeedFps field chosen by highSpeedSlot. For example, slot 7 writes
     * highSpeedFps7, slot -2 writes highSpeedFps0 and slot 25 writes nothing. The change stays in
     * memory until a save.
     */
    public void setHighSpeedFpsForSlot(int value) {
        // Only the upper bound is checked. The lower end is handled by the default branch.
        if (highSpeedSlot > 19) {
            return;
        }
        switch (highSpeedSlot) {
            case 1:
                highSpeedFps1 = value;
                break;
            case 2:
                highSpeedFps2 = value;
                break;
            case 3:
                highSpeedFps3 = value;
                break;
            case 4:
                highSpeedFps4 = value;
                break;
            case 5:
                highSpeedFps5 = value;
                break;
            case 6:
                highSpeedFps6 = value;
                break;
            case 7:
                highSpeedFps7 = value;
                break;
            case 8:
                highSpeedFps8 = value;
                break;
            case 9:
                highSpeedFps9 = value;
                break;
            case 10:
                highSpeedFps10 = value;
                break;
            case 11:
                highSpeedFps11 = value;
                break;
            case 12:
                highSpeedFps12 = value;
                break;
            case 13:
                highSpeedFps13 = value;
                break;
            case 14:
                highSpeedFps14 = value;
                break;
            case 15:
                highSpeedFps15 = value;
                break;
            case 16:
                highSpeedFps16 = value;
                break;
            case 17:
                highSpeedFps17 = value;
                break;
            case 18:
                highSpeedFps18 = value;
                break;
            case 19:
                highSpeedFps19 = value;
                break;
            // This branch catches 0 and every negative slot.
            default:
                highSpeedFps0 = value;
        }
    }

    /**
     * Paired with false at load under "videoSettingsUseLocation".
     */
    public void setUseLocation(boolean useLocation) {
        this.useLocation = useLocation;
    }

    public boolean isAFEnabled() {
        return AFEnabled;
    }

    /**
     * Returns 0 both before and after loading unless a value has been set or loaded.
     */
    public int getFlatCurveFrom() {
        return flatCurveFrom;
    }

    /**
     * Paired with 3 at load under "videoSettingsUIRotate".
     */
    public int getUiRotate() {
        return uiRotate;
    }

    public void setGammaRed(float gammaRed) {
        this.gammaRed = gammaRed;
    }

    /**
     * Paired with 5 at load under "videoSettingsHighSpeedRecordingSloMo".
     */
    public void setHighSpeedSloMo(int highSpeedSloMo) {
        this.highSpeedSloMo = highSpeedSloMo;
    }

    public void setUseTimeLapseCamera(boolean useTimeLapseCamera) {
        this.useTimeLapseCamera = useTimeLapseCamera;
    }

    public boolean isAWBEnabled() {
        return AWBEnabled;
    }

    /**
     * The float is paired with 1.0f at load, the same value used for zoom.
     */
    public float getFocus() {
        return focus;
    }

    public boolean isUse4GBFilesize() {
        return use4GBFilesize;
    }

    /**
     * Paired with true at load under "videoSettingsOIS".
     */
    public void setOis(boolean ois) {
        this.ois = ois;
    }

    /**
     * Uses the same highSpeedSlot as setHighSpeedFpsForSlot, so the two together fill one matching
     * pair. For example, slot 3 writes highSpeedResolution3 and slot 0 or below writes
     * highSpeedResolution0. A slot above 19 returns without writing.
     */
    public void setHighSpeedResolutionForSlot(int value) {
        if (highSpeedSlot > 19) {
            return;
        }
        switch (highSpeedSlot) {
            case 1:
                highSpeedResolution1 = value;
                break;
            case 2:
                highSpeedResolution2 = value;
                break;
            case 3:
                highSpeedResolution3 = value;
                break;
            case 4:
                highSpeedResolution4 = value;
                break;
            case 5:
                highSpeedResolution5 = value;
                break;
            case 6:
                highSpeedResolution6 = value;
                break;
            case 7:
                highSpeedResolution7 = value;
                break;
            case 8:
                highSpeedResolution8 = value;
                break;
            case 9:
                highSpeedResolution9 = value;
                break;
            case 10:
                highSpeedResolution10 = value;
                break;
            case 11:
                highSpeedResolution11 = value;
                break;
            case 12:
                highSpeedResolution12 = value;
                break;
            case 13:
                highSpeedResolution13 = value;
                break;
            case 14:
                highSpeedResolution14 = value;
                break;
            case 15:
                highSpeedResolution15 = value;
                break;
            case 16:
                highSpeedResolution16 = value;
                break;
            case 17:
                highSpeedResolution17 = value;
                break;
            case 18:
                highSpeedResolution18 = value;
                break;
            case 19:
                highSpeedResolution19 = value;
                break;
            // As with the fps setter, 0 and negative slots land here.
            default:
                highSpeedResolution0 = value;
        }
    }

    /**
     * Use only 0, 1 or 2 here, the values g produces when it merges the older flags.
     */
    public void setVolumeKeyCameraControl(int volumeKeyCameraControl) {
        this.volumeKeyCameraControl = volumeKeyCameraControl;
    }

    /**
     * Paired with 2.0f at load, unlike the other colour floats.
     */
    public float getBlurRadius() {
        return blurRadius;
    }

    public boolean isFocusAscending() {
        return focusAscending;
    }

    public boolean isUseChromaAberration() {
        return useChromaAberration;
    }

    /**
     * Changes memory only. Pass it on with saveLegalAcceptance or saveSettings.
     */
    public void setPrivacyAccepted(boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }

    /**
     * No range check is made here. The slot methods handle out-of-range values when they run:
     * above 19 they do nothing or return -1, and below 1 they use index 0.
     */
    public void setHighSpeedSlot(int highSpeedSlot) {
        this.highSpeedSlot = highSpeedSlot;
    }

    public void setUseZebras(boolean useZebras) {
        this.useZebras = useZebras;
    }

    public boolean isFullBrightness() {
        return fullBrightness;
    }

    /**
     * Paired with 5.0f at load, like the other drive floats.
     */
    public float getFocusDrive() {
        return focusDrive;
    }

    public int getUseCustomLocale() {
        return useCustomLocale;
    }

    public void setRightHanded(boolean rightHanded) {
        this.rightHanded = rightHanded;
    }

    /**
     * Paired with -1 at load, the same value as videoCamera.
     */
    public void setHighSpeedVideoCamera(int highSpeedvideoCamera) {
        this.highSpeedVideoCamera = highSpeedvideoCamera;
    }

    public void setVideoCamera(int videoCamera) {
        this.videoCamera = videoCamera;
    }

    /**
     * Returns the same field as getCustomWbTopCopy2 through Copy6.
     */
    public float getCustomWbTop() {
        return customWbTop;
    }

    public boolean isUseDisplayFix() {
        return useDisplayFix;
    }

    /**
     * Paired with 1.0f at load under "videoSettingsSaturation".
     */
    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setHistogramMode(int histogramMode) {
        this.histogramMode = histogramMode;
    }

    public void setVideoElements(int videoElements) {
        this.videoElements = videoElements;
    }

    /**
     * loadSettings does not touch the flag, so after construction and loading it returns false. It
     * becomes true only when a saveSettings call completes, and it drops again when any later save
     * begins.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public int getFocusPeakColor() {
        return focusPeakColor;
    }

    public boolean isUseFocusPeak() {
        return useFocusPeak;
    }

    /**
     * Paired with 2 at load under "videoSettingsAudioChannels".
     */
    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }

    public void setIso(int iso) {
        this.iso = iso;
    }

    public void setVideoEncoder(int videoEncoder) {
        this.videoEncoder = videoEncoder;
    }

    public boolean isEis() {
        return eis;
    }

    /**
     * Returns the same field as every getCustomWbBottomCopy variant.
     */
    public float getCustomWbBottom() {
        return customWbBottom;
    }

    public boolean isUseHardwareFilters() {
        return useHardwareFilters;
    }

    /**
     * Paired with 9 at load under "videoSettingsAudioSampleRate".
     */
    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setIsoAscending(boolean isoAscending) {
        this.isoAscending = isoAscending;
    }

    public void setVideoProfile(int videoProfile) {
        this.videoProfile = videoProfile;
    }

    /**
     * Filled by loadSettings, or by g for the pair (1, 2) from the "AppSettingsModule" object.
     */
    public boolean isEulaAccepted() {
        return eulaAccepted;
    }

    /**
     * Returns the HF field for the slot when highFrequency is true and the SF field otherwise.
     * Slots run from 1 to 20, so any other slot, including 0, matches no case. For example, (3,
     * true) returns gammaFilterHf3 and (0, false) returns 1.0f.
     */
    public float getGammaFilter(int slot, boolean highFrequency) {
        // This starting value is what slots outside 1 to 20 return. It equals the initialiser of
        // every gamma filter field.
        float result = 1.0f;
        switch (slot) {
            case 1:
                result = highFrequency ? gammaFilterHf1 : gammaFilterSf1;
                break;
            case 2:
                result = highFrequency ? gammaFilterHf2 : gammaFilterSf2;
                break;
            case 3:
                result = highFrequency ? gammaFilterHf3 : gammaFilterSf3;
                break;
            case 4:
                result = highFrequency ? gammaFilterHf4 : gammaFilterSf4;
                break;
            case 5:
                result = highFrequency ? gammaFilterHf5 : gammaFilterSf5;
                break;
            case 6:
                result = highFrequency ? gammaFilterHf6 : gammaFilterSf6;
                break;
            case 7:
                result = highFrequency ? gammaFilterHf7 : gammaFilterSf7;
                break;
            case 8:
                result = highFrequency ? gammaFilterHf8 : gammaFilterSf8;
                break;
            case 9:
                result = highFrequency ? gammaFilterHf9 : gammaFilterSf9;
                break;
            case 10:
                result = highFrequency ? gammaFilterHf10 : gammaFilterSf10;
                break;
            case 11:
                result = highFrequency ? gammaFilterHf11 : gammaFilterSf11;
                break;
            case 12:
                result = highFrequency ? gammaFilterHf12 : gammaFilterSf12;
                break;
            case 13:
                result = highFrequency ? gammaFilterHf13 : gammaFilterSf13;
                break;
            case 14:
                result = highFrequency ? gammaFilterHf14 : gammaFilterSf14;
                break;
            case 15:
                result = highFrequency ? gammaFilterHf15 : gammaFilterSf15;
                break;
            case 16:
                result = highFrequency ? gammaFilterHf16 : gammaFilterSf16;
                break;
            case 17:
                result = highFrequency ? gammaFilterHf17 : gammaFilterSf17;
                break;
            case 18:
                result = highFrequency ? gammaFilterHf18 : gammaFilterSf18;
                break;
            case 19:
                result = highFrequency ? gammaFilterHf19 : gammaFilterSf19;
                break;
            case 20:
                result = highFrequency ? gammaFilterHf20 : gammaFilterSf20;
                break;
        }
        // For unmatched slots, no field is read.
        return result;
    }

    public boolean isUseHardwareKeys() {
        return useHardwareKeys;
    }

    public void setAspectDisplay(int aspectDisplay) {
        this.aspectDisplay = aspectDisplay;
    }

    public void setIsoDrive(float isoDrive) {
        this.isoDrive = isoDrive;
    }

    public void setVolumeKeySpeed(int volumeKeySpeed) {
        this.volumeKeySpeed = volumeKeySpeed;
    }

    /**
     * Reads the field passed under "videoFocusAssistMode", not focusAssistAlt.
     */
    public int getFocusAssistMode() {
        return focusAssistMode;
    }

    public boolean isGammaLock() {
        return gammaLock;
    }

    public boolean isUseHighSpeedCamera() {
        return useHighSpeedCamera;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    /**
     * Assigns the same field as every setCustomWbTopCopy variant, so the last call among them
     * wins.
     */
    public void setCustomWbTop(float customWbTop) {
        this.customWbTop = customWbTop;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getGammaBlue() {
        return gammaBlue;
    }

    public int getGridDisplay() {
        return gridDisplay;
    }

    /**
     * Returns the flag only and has no side effects.
     */
    public boolean isUseLinear() {
        return useLinear;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    /**
     * Assigns the same field as every setCustomWbBottomCopy variant.
     */
    public void setCustomWbBottom(float customWbBottom) {
        this.customWbBottom = customWbBottom;
    }

    public void setZoomAscending(boolean zoomAscending) {
        this.zoomAscending = zoomAscending;
    }

    public float getGammaGreen() {
        return gammaGreen;
    }

    public float getGridWidth() {
        return gridWidth;
    }

    public boolean isUseLocation() {
        return useLocation;
    }

    public void setAutoLockAwb(boolean autoLockAwb) {
        this.autoLockAwb = autoLockAwb;
    }

    public void setLockRotation(boolean lockRotation) {
        this.lockRotation = lockRotation;
    }

    /**
     * Paired with 5.0f at load under "videoSettingsZoomDrive".
     */
    public void setZoomDrive(float zoomDrive) {
        this.zoomDrive = zoomDrive;
    }

    public float getGammaRed() {
        return gammaRed;
    }

    /**
     * Returns -1 for slots above 19, which the setter also refuses. Slots 0 and below read
     * highSpeedFps0, the same field the setter writes for them. A get after a set on the same slot
     * therefore returns the set value whenever the slot is 19 or lower.
     */
    public int getHighSpeedFpsForSlot() {
        if (highSpeedSlot > 19) {
            return -1;
        }
        switch (highSpeedSlot) {
            case 1:
                return highSpeedFps1;
            case 2:
                return highSpeedFps2;
            case 3:
                return highSpeedFps3;
            case 4:
                return highSpeedFps4;
            case 5:
                return highSpeedFps5;
            case 6:
                return highSpeedFps6;
            case 7:
                return highSpeedFps7;
            case 8:
                return highSpeedFps8;
            case 9:
                return highSpeedFps9;
            case 10:
                return highSpeedFps10;
            case 11:
                return highSpeedFps11;
            case 12:
                return highSpeedFps12;
            case 13:
                return highSpeedFps13;
            case 14:
                return highSpeedFps14;
            case 15:
                return highSpeedFps15;
            case 16:
                return highSpeedFps16;
            case 17:
                return highSpeedFps17;
            case 18:
                return highSpeedFps18;
            case 19:
                return highSpeedFps19;
            default:
                return highSpeedFps0;
        }
    }

    public boolean isUseTimeLapseCamera() {
        return useTimeLapseCamera;
    }

    public void setAutoLockExposure(boolean autoLockExposure) {
        this.autoLockExposure = autoLockExposure;
    }

    public void setMediaStoreSavePath(String mediaStoreSavePath) {
        this.mediaStoreSavePath = mediaStoreSavePath;
    }

    /**
     * Assigns customWbTop exactly as setCustomWbTop does.
     */
    public void setCustomWbTopCopy2(float customWbTop) {
        this.customWbTop = customWbTop;
    }

    public boolean isOis() {
        return ois;
    }

    public int getHighSpeedSloMo() {
        return highSpeedSloMo;
    }

    public int getVolumeKeyCameraControl() {
        return volumeKeyCameraControl;
    }

    public void setBatteryStatusStyle(int batteryStatusStyle) {
        this.batteryStatusStyle = batteryStatusStyle;
    }

    public void setMediaStoreStorageDevice(int mediaStoreStorageDevice) {
        this.mediaStoreStorageDevice = mediaStoreStorageDevice;
    }

    /**
     * Assigns customWbBottom exactly as setCustomWbBottom does.
     */
    public void setCustomWbBottomCopy2(float customWbBottom) {
        this.customWbBottom = customWbBottom;
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    /**
     * Same mapping as getHighSpeedFpsForSlot: -1 above 19, field 1 to 19 by number, and
     * highSpeedResolution0 for 0 or below.
     */
    public int getHighSpeedResolutionForSlot() {
        if (highSpeedSlot > 19) {
            return -1;
        }
        switch (highSpeedSlot) {
            case 1:
                return highSpeedResolution1;
            case 2:
                return highSpeedResolution2;
            case 3:
                return highSpeedResolution3;
            case 4:
                return highSpeedResolution4;
            case 5:
                return highSpeedResolution5;
            case 6:
                return highSpeedResolution6;
            case 7:
                return highSpeedResolution7;
            case 8:
                return highSpeedResolution8;
            case 9:
                return highSpeedResolution9;
            case 10:
                return highSpeedResolution10;
            case 11:
                return highSpeedResolution11;
            case 12:
                return highSpeedResolution12;
            case 13:
                return highSpeedResolution13;
            case 14:
                return highSpeedResolution14;
            case 15:
                return highSpeedResolution15;
            case 16:
                return highSpeedResolution16;
            case 17:
                return highSpeedResolution17;
            case 18:
                return highSpeedResolution18;
            case 19:
                return highSpeedResolution19;
            default:
                return highSpeedResolution0;
        }
    }

    public boolean isUseZebras() {
        return useZebras;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public void setMeteringMode(int meteringMode) {
        this.meteringMode = meteringMode;
    }

    public void setShowAudioLevel(boolean showAudioLevel) {
        this.showAudioLevel = showAudioLevel;
    }

    public boolean isRightHanded() {
        return rightHanded;
    }

    /**
     * Returns the high-speed camera index, which is paired with -1 at load and is separate from
     * videoCamera.
     */
    public int getHighSpeedVideoCamera() {
        return highSpeedVideoCamera;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    /**
     * customTint is an int. The related customTintDrive, Top and Bottom values are floats.
     */
    public void setCustomTint(int customTint) {
        this.customTint = customTint;
    }

    public void setNoiseReduction(int noiseReduction) {
        this.noiseReduction = noiseReduction;
    }

    public void setAudioLevelType(int audioLevelType) {
        this.audioLevelType = audioLevelType;
    }

    public float getSaturation() {
        return saturation;
    }

    public int getHistogramMode() {
        return histogramMode;
    }

    public int getVideoCamera() {
        return videoCamera;
    }

    public void setCustomTintAscending(boolean customTintAscending) {
        this.customTintAscending = customTintAscending;
    }

    public void setPreSettingsBg(int preSettingsBg) {
        this.preSettingsBg = preSettingsBg;
    }

    public void setShowFreeSpace(boolean showFreeSpace) {
        this.showFreeSpace = showFreeSpace;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    /**
     * Paired with 0 at load under "videoSettingsISO".
     */
    public int getIso() {
        return iso;
    }

    public int getVideoElements() {
        return videoElements;
    }

    public void setCustomTintDrive(float customTintDrive) {
        this.customTintDrive = customTintDrive;
    }

    public void setRenderingIntent(int renderingIntent) {
        this.renderingIntent = renderingIntent;
    }

    public void setShowLevel(boolean showLevel) {
        this.showLevel = showLevel;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public boolean isIsoAscending() {
        return isoAscending;
    }

    public int getVideoEncoder() {
        return videoEncoder;
    }

    /**
     * A further setter for customWbTop with the same effect as the others.
     */
    public void setCustomWbTopCopy3(float customWbTop) {
        this.customWbTop = customWbTop;
    }

    /**
     * Writes into resolution0..19 by resolutionSlot. For example, slot 12 writes resolution12,
     * slot 0 or -1 writes resolution0 and slot 20 writes nothing.
     */
    public void setResolutionForSlot(int value) {
        // This guard matches the -1 return in getResolutionForSlot, so refused slots never read or
        // write a field.
        if (resolutionSlot > 19) {
            return;
        }
        switch (resolutionSlot) {
            case 1:
                resolution1 = value;
                break;
            case 2:
                resolution2 = value;
                break;
            case 3:
                resolution3 = value;
                break;
            case 4:
                resolution4 = value;
                break;
            case 5:
                resolution5 = value;
                break;
            case 6:
                resolution6 = value;
                break;
            case 7:
                resolution7 = value;
                break;
            case 8:
                resolution8 = value;
                break;
            case 9:
                resolution9 = value;
                break;
            case 10:
                resolution10 = value;
                break;
            case 11:
                resolution11 = value;
                break;
            case 12:
                resolution12 = value;
                break;
            case 13:
                resolution13 = value;
                break;
            case 14:
                resolution14 = value;
                break;
            case 15:
                resolution15 = value;
                break;
            case 16:
                resolution16 = value;
                break;
            case 17:
                resolution17 = value;
                break;
            case 18:
                resolution18 = value;
                break;
            case 19:
                resolution19 = value;
                break;
            // 0 and negative slots land here.
            default:
                resolution0 = value;
        }
    }

    public void setShowStatsTool(boolean showStatsTool) {
        this.showStatsTool = showStatsTool;
    }

    public int getAspectDisplay() {
        return aspectDisplay;
    }

    public float getIsoDrive() {
        return isoDrive;
    }

    public int getVideoProfile() {
        return videoProfile;
    }

    public void setCustomWbBottomCopy3(float customWbBottom) {
        this.customWbBottom = customWbBottom;
    }

    /**
     * Selects the index for both the resolution and fps slot methods. The index is never saved, so
     * it must be set again after a new object is constructed.
     */
    public void setResolutionSlot(int resolutionSlot) {
        this.resolutionSlot = resolutionSlot;
    }

    public void setShowTuneL(boolean showTuneL) {
        this.showTuneL = showTuneL;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    /**
     * Returns customWbTop, like getCustomWbTop would.
     */
    public float getCustomWbTopCopy2() {
        return customWbTop;
    }

    public int getVolumeKeySpeed() {
        return volumeKeySpeed;
    }

    public void setCustomWb(int customWb) {
        this.customWb = customWb;
    }

    public void setSaveCameraSettings(boolean saveCameraSettings) {
        this.saveCameraSettings = saveCameraSettings;
    }

    public void setShowTuneR(boolean showTuneR) {
        this.showTuneR = showTuneR;
    }

    public int getAudioSource() {
        return audioSource;
    }

    /**
     * Returns customWbBottom, like the other bottom Copy getters.
     */
    public float getCustomWbBottomCopy4() {
        return customWbBottom;
    }

    public float getZoom() {
        return zoom;
    }

    public void setCustomWbAscending(boolean customWbAscending) {
        this.customWbAscending = customWbAscending;
    }

    /**
     * No check is made. saveSettings passes the string under "videoSettingsSaveLocation".
     */
    public void setSaveLocation(String saveLocation) {
        this.saveLocation = saveLocation;
    }

    public void setTintedBlue(float tintedBlue) {
        this.tintedBlue = tintedBlue;
    }

    public boolean isAutoLockAwb() {
        return autoLockAwb;
    }

    public boolean isLockRotation() {
        return lockRotation;
    }

    public boolean isZoomAscending() {
        return zoomAscending;
    }

    public void setCustomWbDrive(float customWbDrive) {
        this.customWbDrive = customWbDrive;
    }

    public void setSendLogOnCrash(boolean sendLogOnCrash) {
        this.sendLogOnCrash = sendLogOnCrash;
    }

    public void setTintedGreen(float tintedGreen) {
        this.tintedGreen = tintedGreen;
    }

    public boolean isAutoLockExposure() {
        return autoLockExposure;
    }

    /**
     * Returns the path that loadSettings paired with "CK47PRO", unless a setter changed it.
     */
    public String getMediaStoreSavePath() {
        return mediaStoreSavePath;
    }

    public float getZoomDrive() {
        return zoomDrive;
    }

    public void setCustomWbTopCopy4(float customWbTop) {
        this.customWbTop = customWbTop;
    }

    public void setSendLogOnExit(boolean sendLogOnExit) {
        this.sendLogOnExit = sendLogOnExit;
    }

    public void setTintedRed(float tintedRed) {
        this.tintedRed = tintedRed;
    }

    public int getBatteryStatusStyle() {
        return batteryStatusStyle;
    }

    /**
     * Paired with 0 at load under "videoSettingsMediaStoreStorageDevice".
     */
    public int getMediaStoreStorageDevice() {
        return mediaStoreStorageDevice;
    }

    public float getCustomWbTopCopy3() {
        return customWbTop;
    }

    public void setCustomWbBottomCopy4(float customWbBottom) {
        this.customWbBottom = customWbBottom;
    }

    public void setTimeLapseFps(int timeLapseFps) {
        this.timeLapseFps = timeLapseFps;
    }

    /**
     * Updates only the Uri. Scheme, authority and encoded path keep their values until their own
     * setters run, and saveSettings passes all four as they stand.
     */
    public void setTreeUri(Uri treeUri) {
        this.treeUri = treeUri;
    }

    public int getCustomTint() {
        return customTint;
    }

    public int getMeteringMode() {
        return meteringMode;
    }

    public float getCustomWbBottomCopy5() {
        return customWbBottom;
    }

    public void setDriveApplyAll(boolean driveApplyAll) {
        this.driveApplyAll = driveApplyAll;
    }

    /**
     * Paired with 1 at load under "videoSettingsTimeLapseInterval".
     */
    public void setTimeLapseInterval(int timeLapseInterval) {
        this.timeLapseInterval = timeLapseInterval;
    }

    public void setTreeUriAuthority(String treeUriAuthority) {
        this.treeUriAuthority = treeUriAuthority;
    }

    public boolean isCustomTintAscending() {
        return customTintAscending;
    }

    public int getNoiseReduction() {
        return noiseReduction;
    }

    public boolean isShowAudioLevel() {
        return showAudioLevel;
    }

    public void setEdgeMode(int edgeMode) {
        this.edgeMode = edgeMode;
    }

    /**
     * Paired with 0 at load under "videoSettingsTimerRecord".
     */
    public void setTimerRecord(int timerRecord) {
        this.timerRecord = timerRecord;
    }

    public void setTreeUriEncodedPath(String treeUriEncodedPath) {
        this.treeUriEncodedPath = treeUriEncodedPath;
    }

    public float getCustomTintDrive() {
        return customTintDrive;
    }

    public int getPreSettingsBg() {
        return preSettingsBg;
    }

    public int getAudioLevelType() {
        return audioLevelType;
    }

    public void setEnableDriveMode(boolean enableDriveMode) {
        this.enableDriveMode = enableDriveMode;
    }

    public void setTimerRecordLedLight(boolean timerRecordLedLight) {
        this.timerRecordLedLight = timerRecordLedLight;
    }

    public void setTreeUriScheme(String treeUriScheme) {
        this.treeUriScheme = treeUriScheme;
    }

    /**
     * Runs the inherited e with the same argument first, then makes this object the static
     * instance again.
     */
    @Override
    protected void e(int oldVersion) {
        super.e(oldVersion);
        // After this, calls routed through instance go to this object, even if another object was
        // constructed later.
        instance = this;
    }

    public float getCustomWbTopCopy4() {
        return customWbTop;
    }

    public int getRenderingIntent() {
        return renderingIntent;
    }

    public boolean isShowFreeSpace() {
        return showFreeSpace;
    }

    public void setMeteringEnabled(boolean meteringEnabled) {
        this.meteringEnabled = meteringEnabled;
    }

    public void setToneMap1Filename(String toneMap1Filename) {
        this.toneMap1Filename = toneMap1Filename;
    }

    public void setUseMicrophone(boolean useMicrophone) {
        this.useMicrophone = useMicrophone;
    }

    /**
     * Only logs, with the tag "VideoRecorderSettings". No key is written or removed for any pair
     * of numbers.
     */
    @Override
    protected void f(int oldVersion, int newVersion) {
        Log.d("VideoRecorderSettings", "onDowngrade called");
    }

    public float getCustomWbBottomCopy6() {
        return customWbBottom;
    }

    /**
     * Returns -1 for slots above 19. Slots 1 to 19 return their field, and 0 or below returns
     * resolution0, the field setResolutionForSlot writes for those slots.
     */
    public int getResolutionForSlot() {
        if (resolutionSlot > 19) {
            return -1;
        }
        switch (resolutionSlot) {
            case 1:
                return resolution1;
            case 2:
                return resolution2;
            case 3:
                return resolution3;
            case 4:
                return resolution4;
            case 5:
                return resolution5;
            case 6:
                return resolution6;
            case 7:
                return resolution7;
            case 8:
                return resolution8;
            case 9:
                return resolution9;
            case 10:
                return resolution10;
            case 11:
                return resolution11;
            case 12:
                return resolution12;
            case 13:
                return resolution13;
            case 14:
                return resolution14;
            case 15:
                return resolution15;
            case 16:
                return resolution16;
            case 17:
                return resolution17;
            case 18:
                return resolution18;
            case 19:
                return resolution19;
            default:
                return resolution0;
        }
    }

    public boolean isShowLevel() {
        return showLevel;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    public void setToneMap1Path(String toneMap1Path) {
        this.toneMap1Path = toneMap1Path;
    }

    public void setVibrance(float vibrance) {
        this.vibrance = vibrance;
    }

    /**
     * Acts on two exact number pairs. (2, 3) merges two boolean keys into one int key, and (1, 2)
     * copies the legal flags from a separate "AppSettingsModule" object. Any other pair, including
     * (1, 3), only logs. The old keys are read through this, but the writes and removals go
     * through instance.
     */
    @Override
    protected void g(int oldVersion, int newVersion) {
        Log.d("VideoRecorderSettings", "onUpgrade called");
        if(oldVersion == 2 && newVersion == 3){
            // merge the old zoom/focus volume key flags into a single control mode
            boolean volumeKeyZoom = o("videoSettingsUseVolumeKeyZoom", false);
            // Both old flags are read with false as the second argument.
            boolean volumeKeyFocus = o("videoSettingsUseVolumeKeyFocus", false);
            // With neither flag set, the merged mode is 0.
            if(volumeKeyZoom == false && volumeKeyFocus == false){
                instance.i("videoSettingsUseVolumeKeyCameraControl", 0);
            } else {
                // For example, zoom false with focus true writes 2, and zoom true with focus false
                // writes 1. Both true reaches the last else and writes 0, the same as neither.
                if(volumeKeyZoom == false && volumeKeyFocus == true){
                    instance.i("videoSettingsUseVolumeKeyCameraControl", 2);
                } else if(volumeKeyZoom == true && volumeKeyFocus == false){
                    instance.i("videoSettingsUseVolumeKeyCameraControl", 1);
                } else {
                    instance.i("videoSettingsUseVolumeKeyCameraControl", 0);
                }
            }
            // The old keys are passed to m only after the merged key is written.
            instance.m("videoSettingsUseVolumeKeyZoom");
            instance.m("videoSettingsUseVolumeKeyFocus");
        }
        if(oldVersion == 1 && newVersion == 2) {
            Log.i("VideoRecorderSettings", "Database changed settings from version 1 to version 2");
            // Builds a second b_2 on x() with the name "AppSettingsModule" and the number 1, and
            // holds it as the generic type f.a.a.c.a.
            f.a.a.c.a<net.grandcentrix.tray.provider.a> appSettings = new b_2(x(), "AppSettingsModule", 1);

            // Both flags are read with false as the second argument. The fields are assigned as
            // well as written, so this object holds the copied values before loadSettings runs.
            eulaAccepted = appSettings.o("ck47proEULAAccepted", false);
            privacyAccepted = appSettings.o("ck47proPrivacyAccepted", false);
            instance.k("videoEULAAccepted", eulaAccepted);
            instance.k("videoPrivacyAccepted", privacyAccepted);
        }
    }

    public int getCustomWb() {
        return customWb;
    }

    public boolean isSaveCameraSettings() {
        return saveCameraSettings;
    }

    public boolean isShowStatsTool() {
        return showStatsTool;
    }

    public void setExposureAscending(boolean exposureAscending) {
        this.exposureAscending = exposureAscending;
    }

    public void setToneMap2Filename(String toneMap2Filename) {
        this.toneMap2Filename = toneMap2Filename;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public boolean isCustomWbAscending() {
        return customWbAscending;
    }

    /**
     * Returns DEFAULT_SAVE_PATH after a load in which the key's lookup returned its second
     * argument.
     */
    public String getSaveLocation() {
        return saveLocation;
    }

    public boolean isShowTuneL() {
        return showTuneL;
    }

    public void setExposureDrive(float exposureDrive) {
        this.exposureDrive = exposureDrive;
    }

    public void setToneMap2Path(String toneMap2Path) {
        this.toneMap2Path = toneMap2Path;
    }

    public float getCustomWbDrive() {
        return customWbDrive;
    }

    public boolean isSendLogOnCrash() {
        return sendLogOnCrash;
    }

    public boolean isShowTuneR() {
        return showTuneR;
    }

    public void setCustomWbTopCopy5(float customWbTop) {
        this.customWbTop = customWbTop;
    }

    public void setToneMap3Filename(String toneMap3Filename) {
        this.toneMap3Filename = toneMap3Filename;
    }

    public float getCustomWbTopCopy5() {
        return customWbTop;
    }

    public boolean isSendLogOnExit() {
        return sendLogOnExit;
    }

    public float getTintedBlue() {
        return tintedBlue;
    }

    public void setCustomWbBottomCopy6(float customWbBottom) {
        this.customWbBottom = customWbBottom;
    }

    public void setToneMap3Path(String toneMap3Path) {
        this.toneMap3Path = toneMap3Path;
    }

    public float getCustomWbBottomCopy7() {
        return customWbBottom;
    }

    /**
     * Returns timeLapseFps, which is paired with 0 at load.
     */
    public int getTimeLapseFpsValue() {
        return timeLapseFps;
    }

    public float getTintedGreen() {
        return tintedGreen;
    }

    /**
     * Uses resolutionSlot, not a separate index, so it writes the fps beside the resolution slot
     * currently selected. For example, after setResolutionSlot(4), calling setResolutionForSlot(a)
     * and then setFpsForSlot(b) leaves a in resolution4 and b in fps4.
     */
    public void setFpsForSlot(int value) {
        if (resolutionSlot > 19) {
            return;
        }
        switch (resolutionSlot) {
            case 1:
                fps1 = value;
                break;
            case 2:
                fps2 = value;
                break;
            case 3:
                fps3 = value;
                break;
            case 4:
                fps4 = value;
                break;
            case 5:
                fps5 = value;
                break;
            case 6:
                fps6 = value;
                break;
            case 7:
                fps7 = value;
                break;
            case 8:
                fps8 = value;
                break;
            case 9:
                fps9 = value;
                break;
            case 10:
                fps10 = value;
                break;
            case 11:
                fps11 = value;
                break;
            case 12:
                fps12 = value;
                break;
            case 13:
                fps13 = value;
                break;
            case 14:
                fps14 = value;
                break;
            case 15:
                fps15 = value;
                break;
            case 16:
                fps16 = value;
                break;
            case 17:
                fps17 = value;
                break;
            case 18:
                fps18 = value;
                break;
            case 19:
                fps19 = value;
                break;
            default:
                fps0 = value;
        }
    }

    public void setToneMap4Filename(String toneMap4Filename) {
        this.toneMap4Filename = toneMap4Filename;
    }

    /**
     * Paired with 20 at load under "videoSettingsDialSensitivity".
     */
    public int getDialSensitivity() {
        return dialSensitivity;
    }

    public int getTimeLapseInterval() {
        return timeLapseInterval;
    }

    public float getTintedRed() {
        return tintedRed;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    public void setToneMap4Path(String toneMap4Path) {
        this.toneMap4Path = toneMap4Path;
    }

    public boolean isDriveApplyAll() {
        return driveApplyAll;
    }

    public int getTimerRecord() {
        return timerRecord;
    }

    public String getTreeUriAuthority() {
        return treeUriAuthority;
    }

    /**
     * No range check is made. The value is passed under "videoSettingsFlat1FilterHighlight" at the
     * next save.
     */
    public void setFlat1FilterHighlight(int i) {
        flat1FilterHighlight = i;
    }

    public void setToneMap5Filename(String toneMap5Filename) {
        this.toneMap5Filename = toneMap5Filename;
    }

    public int getEdgeMode() {
        return edgeMode;
    }

    public boolean isTimerRecordLedLight() {
        return timerRecordLedLight;
    }

    public String getTreeUriEncodedPath() {
        return treeUriEncodedPath;
    }

    /**
     * Replaces the initialiser 7 or the loaded value. loadSettings pairs the key with 8.
     */
    public void setFlat1FilterShadow(int i) {
        flat1FilterShadow = i;
    }

    public void setToneMap5Path(String toneMap5Path) {
        this.toneMap5Path = toneMap5Path;
    }

    public boolean isEnableDriveMode() {
        return enableDriveMode;
    }

    public String getToneMap1Filename() {
        return toneMap1Filename;
    }

    public String getTreeUriScheme() {
        return treeUriScheme;
    }

    public void setFlat2FilterHighlight(int i) {
        flat2FilterHighlight = i;
    }

    public void setToneMap6Filename(String toneMap6Filename) {
        this.toneMap6Filename = toneMap6Filename;
    }

    public boolean isMeteringEnabled() {
        return meteringEnabled;
    }

    public String getToneMap1Path() {
        return toneMap1Path;
    }

    public boolean isUseMicrophone() {
        return useMicrophone;
    }

    /**
     * Replaces the initialiser 5 or the loaded value. loadSettings pairs the key with 20.
     */
    public void setFlat2FilterShadow(int i) {
        flat2FilterShadow = i;
    }

    public void setToneMap6Path(String toneMap6Path) {
        this.toneMap6Path = toneMap6Path;
    }

    public int getExposure() {
        return exposure;
    }

    public String getToneMap2Filename() {
        return toneMap2Filename;
    }

    public boolean isUseTenthSecond() {
        return useTenthSecond;
    }

    public void setFlat3FilterHighlight(int i) {
        flat3FilterHighlight = i;
    }

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public float getExposureDrive() {
        return exposureDrive;
    }

    public String getToneMap2Path() {
        return toneMap2Path;
    }

    public float getVibrance() {
        return vibrance;
    }

    /**
     * Replaces the initialiser 3 or the loaded value. loadSettings pairs the key with 32.
     */
    public void setFlat3FilterShadow(int i) {
        flat3FilterShadow = i;
    }

    public void setTuneSlidersLeft(int tuneSlidersLeft) {
        this.tuneSlidersLeft = tuneSlidersLeft;
    }

    public float getCustomWbTopCopy6() {
        return customWbTop;
    }

    public String getToneMap3Filename() {
        return toneMap3Filename;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    /**
     * Changes memory only. The field round-trips under "videoSettingsFlatCurveFrom".
     */
    public void setFlatCurveFrom(int flatCurveFrom) {
        this.flatCurveFrom = flatCurveFrom;
    }

    public void setTuneSlidersRight(int tuneSlidersRight) {
        this.tuneSlidersRight = tuneSlidersRight;
    }

    public float getCustomWbBottomCopy8() {
        return customWbBottom;
    }

    public String getToneMap3Path() {
        return toneMap3Path;
    }

    public void setAEEnabled(boolean AEEnabled) {
        this.AEEnabled = AEEnabled;
    }

    public void setFocus(float focus) {
        this.focus = focus;
    }

    public void setUse4GBFilesize(boolean use4GBFilesize) {
        this.use4GBFilesize = use4GBFilesize;
    }

    public boolean isExposureAscending() {
        return exposureAscending;
    }

    public String getToneMap4Filename() {
        return toneMap4Filename;
    }

    public void setAFEnabled(boolean AFEnabled) {
        this.AFEnabled = AFEnabled;
    }

    public void setFocusAscending(boolean focusAscending) {
        this.focusAscending = focusAscending;
    }

    public void setUseChromaAberration(boolean useChromaAberration) {
        this.useChromaAberration = useChromaAberration;
    }

    /**
     * Mirrors getResolutionForSlot for the fps set: -1 above 19, and fps0 for 0 or below.
     */
    public int getFpsForSlot() {
        if (resolutionSlot > 19) {
            return -1;
        }
        switch (resolutionSlot) {
            case 1:
                return fps1;
            case 2:
                return fps2;
            case 3:
                return fps3;
            case 4:
                return fps4;
            case 5:
                return fps5;
            case 6:
                return fps6;
            case 7:
                return fps7;
            case 8:
                return fps8;
            case 9:
                return fps9;
            case 10:
                return fps10;
            case 11:
                return fps11;
            case 12:
                return fps12;
            case 13:
                return fps13;
            case 14:
                return fps14;
            case 15:
                return fps15;
            case 16:
                return fps16;
            case 17:
                return fps17;
            case 18:
                return fps18;
            case 19:
                return fps19;
            default:
                return fps0;
        }
    }

    public String getToneMap4Path() {
        return toneMap4Path;
    }

    public void setAWBEnabled(boolean AWBEnabled) {
        this.AWBEnabled = AWBEnabled;
    }

    public void setFocusDrive(float focusDrive) {
        this.focusDrive = focusDrive;
    }

    public void setUseCustomLocale(int useCustomLocale) {
        this.useCustomLocale = useCustomLocale;
    }

    /**
     * Paired with true at load, so it is true until a stored false exists under
     * "videoSettingsFirstTime" or setFirstTime changes it.
     */
    public boolean isFirstTime() {
        return firstTime;
    }

    public String getToneMap5Filename() {
        return toneMap5Filename;
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setCustomWbTopCopy6(float customWbTop) {
        this.customWbTop = customWbTop;
    }

    public void setUseDisplayFix(boolean useDisplayFix) {
        this.useDisplayFix = useDisplayFix;
    }

    /**
     * The value before loading is the initialiser 15. loadSettings pairs the field with 8.
     */
    public int getFlat1FilterHighlight() {
        return flat1FilterHighlight;
    }

    public String getToneMap5Path() {
        return toneMap5Path;
    }

    public void setFullBrightness(boolean fullBrightness) {
        this.fullBrightness = fullBrightness;
    }

    public void setFocusPeakColor(int focusPeakColor) {
        this.focusPeakColor = focusPeakColor;
    }

    public void setUseFocusPeak(boolean useFocusPeak) {
        this.useFocusPeak = useFocusPeak;
    }

    /**
     * Each field gets the result of v, s, o or q called with its key and a second argument, and
     * the keys match those in saveSettings. It does not touch loaded, resolutionSlot or
     * highSpeedSlot, which keep their current values. Like saveSettings, it goes through instance.
     */
    public void loadSettings() {

        // "CK47 Pro" upper-cases to "CK47 PRO" and losing the space gives "CK47PRO", the string
        // paired with the media store path key.
        String cbmPath = "CK47 Pro".toUpperCase().replace(" ", "");
        mediaStoreSavePath = instance.v("videoSettingsMediaStoreSavePath", cbmPath);
        mediaStoreStorageDevice = instance.s("videoSettingsMediaStoreStorageDevice", 0);

        // DEFAULT_SAVE_PATH already ends in "/Movies/CK47Pro", the folder name getAppVariantName
        // returns.
        saveLocation = instance.v("videoSettingsSaveLocation", DEFAULT_SAVE_PATH);

        flatCurveFrom = instance.s("videoSettingsFlatCurveFrom", 0);

        // Every tone map filename and path is paired with the empty string.
        toneMap1Filename = instance.v("videoSettingsToneMap1Filename", "");
        toneMap1Path = instance.v("videoSettingsToneMap1Path", "");
        toneMap2Filename = instance.v("videoSettingsToneMap2Filename", "");
        toneMap2Path = instance.v("videoSettingsToneMap2Path", "");
        toneMap3Filename = instance.v("videoSettingsToneMap3Filename", "");
        toneMap3Path = instance.v("videoSettingsToneMap3Path", "");
        toneMap4Filename = instance.v("videoSettingsToneMap4Filename", "");
        toneMap4Path = instance.v("videoSettingsToneMap4Path", "");
        toneMap5Filename = instance.v("videoSettingsToneMap5Filename", "");
        toneMap5Path = instance.v("videoSettingsToneMap5Path", "");
        toneMap6Filename = instance.v("videoSettingsToneMap6Filename", "");
        toneMap6Path = instance.v("videoSettingsToneMap6Path", "");

        // All forty gamma filter keys are paired with 1.0f, which is also the value getGammaFilter
        // returns for slots outside 1 to 20.
        gammaFilterSf1 = instance.q("videoSettingsGammaFilterSF1", 1.0f);
        gammaFilterSf2 = instance.q("videoSettingsGammaFilterSF2", 1.0f);
        gammaFilterSf3 = instance.q("videoSettingsGammaFilterSF3", 1.0f);
        gammaFilterSf4 = instance.q("videoSettingsGammaFilterSF4", 1.0f);
        gammaFilterSf5 = instance.q("videoSettingsGammaFilterSF5", 1.0f);
        gammaFilterSf6 = instance.q("videoSettingsGammaFilterSF6", 1.0f);
        gammaFilterSf7 = instance.q("videoSettingsGammaFilterSF7", 1.0f);
        gammaFilterSf8 = instance.q("videoSettingsGammaFilterSF8", 1.0f);
        gammaFilterSf9 = instance.q("videoSettingsGammaFilterSF9", 1.0f);
        gammaFilterSf10 = instance.q("videoSettingsGammaFilterSF10", 1.0f);
        gammaFilterSf11 = instance.q("videoSettingsGammaFilterSF11", 1.0f);
        gammaFilterSf12 = instance.q("videoSettingsGammaFilterSF12", 1.0f);
        gammaFilterSf13 = instance.q("videoSettingsGammaFilterSF13", 1.0f);
        gammaFilterSf14 = instance.q("videoSettingsGammaFilterSF14", 1.0f);
        gammaFilterSf15 = instance.q("videoSettingsGammaFilterSF15", 1.0f);
        gammaFilterSf16 = instance.q("videoSettingsGammaFilterSF16", 1.0f);
        gammaFilterSf17 = instance.q("videoSettingsGammaFilterSF17", 1.0f);
        gammaFilterSf18 = instance.q("videoSettingsGammaFilterSF18", 1.0f);
        gammaFilterSf19 = instance.q("videoSettingsGammaFilterSF19", 1.0f);
        gammaFilterSf20 = instance.q("videoSettingsGammaFilterSF20", 1.0f);

        gammaFilterHf1 = instance.q("videoSettingsGammaFilterHF1", 1.0f);
        gammaFilterHf2 = instance.q("videoSettingsGammaFilterHF2", 1.0f);
        gammaFilterHf3 = instance.q("videoSettingsGammaFilterHF3", 1.0f);
        gammaFilterHf4 = instance.q("videoSettingsGammaFilterHF4", 1.0f);
        gammaFilterHf5 = instance.q("videoSettingsGammaFilterHF5", 1.0f);
        gammaFilterHf6 = instance.q("videoSettingsGammaFilterHF6", 1.0f);
        gammaFilterHf7 = instance.q("videoSettingsGammaFilterHF7", 1.0f);
        gammaFilterHf8 = instance.q("videoSettingsGammaFilterHF8", 1.0f);
        gammaFilterHf9 = instance.q("videoSettingsGammaFilterHF9", 1.0f);
        gammaFilterHf10 = instance.q("videoSettingsGammaFilterHF10", 1.0f);
        gammaFilterHf11 = instance.q("videoSettingsGammaFilterHF11", 1.0f);
        gammaFilterHf12 = instance.q("videoSettingsGammaFilterHF12", 1.0f);
        gammaFilterHf13 = instance.q("videoSettingsGammaFilterHF13", 1.0f);
        gammaFilterHf14 = instance.q("videoSettingsGammaFilterHF14", 1.0f);
        gammaFilterHf15 = instance.q("videoSettingsGammaFilterHF15", 1.0f);
        gammaFilterHf16 = instance.q("videoSettingsGammaFilterHF16", 1.0f);
        gammaFilterHf17 = instance.q("videoSettingsGammaFilterHF17", 1.0f);
        gammaFilterHf18 = instance.q("videoSettingsGammaFilterHF18", 1.0f);
        gammaFilterHf19 = instance.q("videoSettingsGammaFilterHF19", 1.0f);
        gammaFilterHf20 = instance.q("videoSettingsGammaFilterHF20", 1.0f);

        // getAppVariantName returns "CK47Pro", so the string passed ends in
        // "primary%3AMovies/CK47Pro". Uri.parse turns whatever string comes back into a Uri, which
        // is what lets saveSettings call toString on treeUri afterwards.
        treeUri = Uri.parse(instance.v("videoTreeUri", "content://com.android.externalstorage.documents/tree/primary%3AMovies/" + getAppVariantName()));
        // The three strings paired here are the scheme, authority and encoded path of that same
        // URI string.
        treeUriScheme = instance.v("videoTreeUriScheme", "content");
        treeUriAuthority = instance.v("videoTreeUriAuthority", "com.android.externalstorage.documents");
        treeUriEncodedPath = instance.v("videoTreeUriEncodedPath", "tree/primary%3AMovies/" + getAppVariantName());

        // The timer, first-run and lock flags follow. Only firstTime and lockRotation among them
        // are paired with true.
        timerRecordLedLight = instance.o("videoSettingsTimerRecordLedLight", false);
        timerRecord = instance.s("videoSettingsTimerRecord", 0);
        videoElements = instance.s("videoSettingsVideoElements", 1);
        firstTime = instance.o("videoSettingsFirstTime", true);
        autoLockAwb = instance.o("videoSettingsAutoLockAWB", false);
        autoLockExposure = instance.o("videoSettingsAutoLockExposure", false);
        saveCameraSettings = instance.o("videoSettingsSaveCameraSettings", false);
        lockRotation = instance.o("videoSettingsLockRotation", true);
        useHardwareKeys = instance.o("videoSettingsUseHardwareKeys", false);
        // The same two keys that saveLegalAcceptance and g write.
        eulaAccepted = instance.o("videoEULAAccepted", false);
        privacyAccepted = instance.o("videoPrivacyAccepted", false);
        histogramMode = instance.s("videoSettingsHistogramMode", 0);
        touchFocus = instance.o("videoSettingsTouchFocus", false);
        useHardwareFilters = instance.o("videoSettingsUseHardwareFilters", false);
        use4GBFilesize = instance.o("videoSettingsUse4GBFilesize", false);
        useChromaAberration = instance.o("videoSettingsUseChromaAberration", false);
        useZebras = instance.o("videoSettingsUseZebras", false);
        useFocusPeak = instance.o("videoSettingsUseFocusPeak", false);
        focusPeakColor = instance.s("videoSettingsFocusPeakColor", 0x80000001);
        useCustomLocale = instance.s("videoSettingsUseCustomLocale", 0);
        renderingIntent = instance.s("videoSettingsRenderingIntent", 1);
        useLocation = instance.o("videoSettingsUseLocation", false);
        fullBrightness = instance.o("videoSettingsFullBrightness", true);
        AEEnabled = instance.o("videoSettingsAEEnabled", true);
        AFEnabled = instance.o("videoSettingsAFEnabled", true);
        AWBEnabled = instance.o("videoSettingsAWBEnabled", true);
        zoomEnabled = instance.o("videoSettingsZOOMEnabled", true);
        usePinchZoom = instance.o("videoSettingsUsePinchZoom", true);

        useMicrophone = instance.o("videoUseMicrophone", true);
        useTenthSecond = instance.o("videoUseTenthSecond", true);
        isFxNorm = instance.o("videoIsFXNorm", true);
        userHWWarned = instance.o("videoUserHWWarned", false);
        useDefaultSaveLocation = instance.o("videoUseDefaultSaveLocation", true);
        usePreviousSettings = instance.o("videoUsePreviousSettings", false);

        focusAssistMode = instance.s("videoFocusAssistMode", 0);
        showTuneR = instance.o("videoSettingsShowTuneR", false);
        showTuneL = instance.o("videoSettingsShowTuneL", false);
        showLevel = instance.o("videoSettingsShowLevel", false);
        listenAudioLevel = instance.o("videoSettingsListenAudioLevel", false);
        showAudioLevel = instance.o("videoSettingsShowAudioLevel", false);
        audioLevelType = instance.s("videoSettingsShowAudioLevelType", 1);
        showStatsTool = instance.o("videoSettingsShowStatsTool", false);
        rightHanded = instance.o("videoSettingsRightHanded", true);
        // videoCamera and, further on, highSpeedVideoCamera are both paired with -1.
        videoCamera = instance.s("videoSettingsVideoCamera", -1);
        batteryStatusStyle = instance.s("videoBatteryStatusStyle", 3);
        preSettingsBg = instance.s("videoSettingsPreSettingsBG", 2);
        videoEncoder = instance.s("videoSettingsVideoEncoder", 1);
        dialSensitivity = instance.s("videoSettingsDialSensitivity", 20);
        uiRotate = instance.s("videoSettingsUIRotate", 3);
        iso = instance.s("videoSettingsISO", 0);
        exposure = instance.s("videoSettingsExposure", 0);
        zoom = instance.q("videoSettingsZoom", 1.0f);
        focus = instance.q("videoSettingsFocus", 1.0f);

        // blurRadius is paired with 2.0f and the eight colour floats after it with 1.0f.
        blurRadius = instance.q("videoSettingsBlurRadius", 2.0f);
        saturation = instance.q("videoSettingsSaturation", 1.0f);
        vibrance = instance.q("videoSettingsVibrance", 1.0f);
        tintedRed = instance.q("videoSettingsTintedRed", 1.0f);
        // The key "videoSettingsTintedreen" matches the one saveSettings passes.
        tintedGreen = instance.q("videoSettingsTintedreen", 1.0f);
        tintedBlue = instance.q("videoSettingsTintedBlue", 1.0f);
        gammaRed = instance.q("videoSettingsGammaRed", 1.0f);
        gammaGreen = instance.q("videoSettingsGammaGreen", 1.0f);
        gammaBlue = instance.q("videoSettingsGammaBlue", 1.0f);

        highSpeedVideoCamera = instance.s("videoSettingsHighSpeedVideoCamera", -1);
        highSpeedSloMo = instance.s("videoSettingsHighSpeedRecordingSloMo", 5);
        // All twenty high-speed fps and resolution keys are paired with 0, whatever the slot.
        highSpeedFps0 = instance.s("videoSettingsHighSpeedFPS0", 0);
        highSpeedFps1 = instance.s("videoSettingsHighSpeedFPS1", 0);
        highSpeedFps2 = instance.s("videoSettingsHighSpeedFPS2", 0);
        highSpeedFps3 = instance.s("videoSettingsHighSpeedFPS3", 0);
        highSpeedFps4 = instance.s("videoSettingsHighSpeedFPS4", 0);
        highSpeedFps5 = instance.s("videoSettingsHighSpeedFPS5", 0);
        highSpeedFps6 = instance.s("videoSettingsHighSpeedFPS6", 0);
        highSpeedFps7 = instance.s("videoSettingsHighSpeedFPS7", 0);
        highSpeedFps8 = instance.s("videoSettingsHighSpeedFPS8", 0);
        highSpeedFps9 = instance.s("videoSettingsHighSpeedFPS9", 0);
        highSpeedFps10 = instance.s("videoSettingsHighSpeedFPS10", 0);
        highSpeedFps11 = instance.s("videoSettingsHighSpeedFPS11", 0);
        highSpeedFps12 = instance.s("videoSettingsHighSpeedFPS12", 0);
        highSpeedFps13 = instance.s("videoSettingsHighSpeedFPS13", 0);
        highSpeedFps14 = instance.s("videoSettingsHighSpeedFPS14", 0);
        highSpeedFps15 = instance.s("videoSettingsHighSpeedFPS15", 0);
        highSpeedFps16 = instance.s("videoSettingsHighSpeedFPS16", 0);
        highSpeedFps17 = instance.s("videoSettingsHighSpeedFPS17", 0);
        highSpeedFps18 = instance.s("videoSettingsHighSpeedFPS18", 0);
        highSpeedFps19 = instance.s("videoSettingsHighSpeedFPS19", 0);
        highSpeedResolution0 = instance.s("videoSettingsHighSpeedResolution0", 0);
        highSpeedResolution1 = instance.s("videoSettingsHighSpeedResolution1", 0);
        highSpeedResolution2 = instance.s("videoSettingsHighSpeedResolution2", 0);
        highSpeedResolution3 = instance.s("videoSettingsHighSpeedResolution3", 0);
        highSpeedResolution4 = instance.s("videoSettingsHighSpeedResolution4", 0);
        highSpeedResolution5 = instance.s("videoSettingsHighSpeedResolution5", 0);
        highSpeedResolution6 = instance.s("videoSettingsHighSpeedResolution6", 0);
        highSpeedResolution7 = instance.s("videoSettingsHighSpeedResolution7", 0);
        highSpeedResolution8 = instance.s("videoSettingsHighSpeedResolution8", 0);
        highSpeedResolution9 = instance.s("videoSettingsHighSpeedResolution9", 0);
        highSpeedResolution10 = instance.s("videoSettingsHighSpeedResolution10", 0);
        highSpeedResolution11 = instance.s("videoSettingsHighSpeedResolution11", 0);
        highSpeedResolution12 = instance.s("videoSettingsHighSpeedResolution12", 0);
        highSpeedResolution13 = instance.s("videoSettingsHighSpeedResolution13", 0);
        highSpeedResolution14 = instance.s("videoSettingsHighSpeedResolution14", 0);
        highSpeedResolution15 = instance.s("videoSettingsHighSpeedResolution15", 0);
        highSpeedResolution16 = instance.s("videoSettingsHighSpeedResolution16", 0);
        highSpeedResolution17 = instance.s("videoSettingsHighSpeedResolution17", 0);
        highSpeedResolution18 = instance.s("videoSettingsHighSpeedResolution18", 0);
        highSpeedResolution19 = instance.s("videoSettingsHighSpeedResolution19", 0);
        useHighSpeedCamera = instance.o("videoSettingsUseHighSpeedCamera", false);

        // All twenty fps keys, and the twenty resolution keys after them, are paired with 0.
        fps0 = instance.s("videoSettingsFPS0", 0);
        fps1 = instance.s("videoSettingsFPS1", 0);
        fps2 = instance.s("videoSettingsFPS2", 0);
        fps3 = instance.s("videoSettingsFPS3", 0);
        fps4 = instance.s("videoSettingsFPS4", 0);
        fps5 = instance.s("videoSettingsFPS5", 0);
        fps6 = instance.s("videoSettingsFPS6", 0);
        fps7 = instance.s("videoSettingsFPS7", 0);
        fps8 = instance.s("videoSettingsFPS8", 0);
        fps9 = instance.s("videoSettingsFPS9", 0);
        fps10 = instance.s("videoSettingsFPS10", 0);
        fps11 = instance.s("videoSettingsFPS11", 0);
        fps12 = instance.s("videoSettingsFPS12", 0);
        fps13 = instance.s("videoSettingsFPS13", 0);
        fps14 = instance.s("videoSettingsFPS14", 0);
        fps15 = instance.s("videoSettingsFPS15", 0);
        fps16 = instance.s("videoSettingsFPS16", 0);
        fps17 = instance.s("videoSettingsFPS17", 0);
        fps18 = instance.s("videoSettingsFPS18", 0);
        fps19 = instance.s("videoSettingsFPS19", 0);

        resolution0 = instance.s("videoSettingsResolution0", 0);
        resolution1 = instance.s("videoSettingsResolution1", 0);
        resolution2 = instance.s("videoSettingsResolution2", 0);
        resolution3 = instance.s("videoSettingsResolution3", 0);
        resolution4 = instance.s("videoSettingsResolution4", 0);
        resolution5 = instance.s("videoSettingsResolution5", 0);
        resolution6 = instance.s("videoSettingsResolution6", 0);
        resolution7 = instance.s("videoSettingsResolution7", 0);
        resolution8 = instance.s("videoSettingsResolution8", 0);
        resolution9 = instance.s("videoSettingsResolution9", 0);
        resolution10 = instance.s("videoSettingsResolution10", 0);
        resolution11 = instance.s("videoSettingsResolution11", 0);
        resolution12 = instance.s("videoSettingsResolution12", 0);
        resolution13 = instance.s("videoSettingsResolution13", 0);
        resolution14 = instance.s("videoSettingsResolution14", 0);
        resolution15 = instance.s("videoSettingsResolution15", 0);
        resolution16 = instance.s("videoSettingsResolution16", 0);
        resolution17 = instance.s("videoSettingsResolution17", 0);
        resolution18 = instance.s("videoSettingsResolution18", 0);
        resolution19 = instance.s("videoSettingsResolution19", 0);

        // The single resolution field is paired with 1, unlike the slot-indexed ones.
        resolution = instance.s("videoSettingsResolution", 1);
        videoBitRate = instance.s("videoSettingsVideoBitRate", 8);
        flatProfileType = instance.s("videoSettingsFlatProfileType", 0);
        flatProfileIntensity = instance.s("videoSettingsFlatProfileIntensity", 1);
        audioSource = instance.s("videoSettingsAudioSource", 0);
        audioBitRate = instance.s("videoSettingsAudioBitRate", 2);
        audioSampleRate = instance.s("videoSettingsAudioSampleRate", 9);
        audioChannels = instance.s("videoSettingsAudioChannels", 2);
        stabilization = instance.s("videoSettingsStabilization", 1);
        displayBrightness = instance.s("videoSettingsDisplayBrightness", 1);
        noiseReduction = instance.s("videoSettingsNoiseReduction", 0);
        videoProfile = instance.s("videoSettingsVideoProfile", 0);
        edgeMode = instance.s("videoSettingsEdgeMode", 0);
        // customWb is paired with 5500. The remaining ints in this block mostly use 0.
        customWb = instance.s("videoSettingsCustomWB", 5500);
        customTint = instance.s("videoSettingsCustomTint", 0);
        lock = instance.s("videoSettingsLock", 0);
        gridDisplay = instance.s("videoSettingsGridDisplay", 0);
        aspectDisplay = instance.s("videoSettingsAspectDisplay", 0);
        level = instance.s("videoSettingsLevel", 0);
        mExp = instance.s("videoSettingsMExp", 1);
        levelOffset = instance.q("videoSettingsLevelOffset", 0f);
        gridWidth = instance.q("videoSettingsGridWidth", 4.0f);
        recRotation = instance.s("videoSettingsRecRotation", 0);
        tuneSlidersRight = instance.s("videoSettingsTuneSlidersRight", 0);
        tuneSlidersLeft = instance.s("videoSettingsTuneSlidersLeft", 0);

        useDefaultSaveLocation = instance.o("videoUseDefaultSaveLocation", true);

        eis = instance.o("videoSettingsEIS", true);  // default to true
        ois = instance.o("videoSettingsOIS", true); // default to true
        useDisplayFix = instance.o("videoSettingsUseDisplayFix", true); // default to true
        sendLogOnExit = instance.o("videoSettingsSendLogOnExit", false);
        sendLogOnCrash = instance.o("videoSettingsSendLogOnCrash", false);
        deprecatedBuffers = instance.o("videoSettingsDeprecatedBuffers", false);
        showFreeSpace = instance.o("videoSettingsShowFreeSpace", false);
        useTimeLapseCamera = instance.o("videoSettingsUseTimeLapseCamera", false);

        // This key is the one g fills during the (2, 3) merge.
        volumeKeyCameraControl = instance.s("videoSettingsUseVolumeKeyCameraControl", 0);
        volumeKeySpeed = instance.s("videoSettingsVolumeKeySpeed", 0);
        useLinear = instance.o("videoSettingsUseLinear", false);

        // The longer focus assist key feeds focusAssistAlt, not focusAssistMode.
        focusAssistAlt = instance.s("videoSettingsFocusAssistMode", 0);
        // These assignments replace the field initialisers. After loading, the pairing arguments
        // 8, 20 and 32 apply instead of 7, 15, 5, 10, 3 and 5.
        flat1FilterShadow = instance.s("videoSettingsFlat1FilterShadow", 8);
        flat1FilterHighlight = instance.s("videoSettingsFlat1FilterHighlight", 8);
        flat2FilterShadow = instance.s("videoSettingsFlat2FilterShadow", 20);
        flat2FilterHighlight = instance.s("videoSettingsFlat2FilterHighlight", 20);
        flat3FilterShadow = instance.s("videoSettingsFlat3FilterShadow", 32);
        flat3FilterHighlight = instance.s("videoSettingsFlat3FilterHighlight", 32);

        meteringEnabled = instance.o("videoSettingsMeteringEnabled", false);
        meteringMode = instance.s("videoSettingsMeteringMode", 3);
        timeLapseFps = instance.s("videoSettingsTimeLapseFPS", 0);
        timeLapseInterval = instance.s("videoSettingsTimeLapseInterval", 1);

        enableDriveMode = instance.o("videoSettingsEnableDriveMode", false);

        // Every drive float is paired with 5.0f.
        customWbDrive = instance.q("videoSettingsCustomWBDrive", 5.0f);
        customTintDrive = instance.q("videoSettingsCustomTintDrive", 5.0f);
        isoDrive = instance.q("videoSettingsISODrive", 5.0f);
        exposureDrive = instance.q("videoSettingsExposureDrive", 5.0f);
        zoomDrive = instance.q("videoSettingsZoomDrive", 5.0f);
        focusDrive = instance.q("videoSettingsFocusDrive", 5.0f);

        driveApplyAll = instance.o("videoSettingsDriveApplyAll", false);
        gammaLock = instance.o("videoSettingsGammaLock", true);
        customWbAscending = instance.o("videoSettingsCustomWBAscending", true);
        customTintAscending = instance.o("videoSettingsCustomTintAscending", true);
        isoAscending = instance.o("videoSettingsISOAscending", true);
        exposureAscending = instance.o("videoSettingsExposureAscending", true);
        zoomAscending = instance.o("videoSettingsZoomAscending", true);
        focusAscending = instance.o("videoSettingsFocusAscending", true);

        // Every top float is paired with 1.0f.
        customWbTop = instance.q("videoSettingsCustomWBTop", 1.0f);
        customTintTop = instance.q("videoSettingsCustomTintTop", 1.0f);
        isoTop = instance.q("videoSettingsISOTop", 1.0f);
        exposureTop = instance.q("videoSettingsExposureTop", 1.0f);
        zoomTop = instance.q("videoSettingsZoomTop", 1.0f);
        focusTop = instance.q("videoSettingsFocusTop", 1.0f);

        // customWbBottom is paired with 5.0f, while the other bottom floats are paired with 0.
        customWbBottom = instance.q("videoSettingsCustomWBBottom", 5.0f);
        customTintBottom = instance.q("videoSettingsCustomTintBottom", 0f);
        isoBottom = instance.q("videoSettingsISOBottom", 0f);
        exposureBottom = instance.q("videoSettingsExposureBottom", 0f);
        zoomBottom = instance.q("videoSettingsZoomBottom", 0f);
        focusBottom = instance.q("videoSettingsFocusBottom", 0.0f);
    }

    public int getFlat1FilterShadow() {
        return flat1FilterShadow;
    }

    public String getToneMap6Filename() {
        return toneMap6Filename;
    }

    public void setEis(boolean eis) {
        this.eis = eis;
    }

    public void setCustomWbBottomCopy7(float customWbBottom) {
        this.customWbBottom = customWbBottom;
    }

    public void setUseHardwareFilters(boolean useHardwareFilters) {
        this.useHardwareFilters = useHardwareFilters;
    }

    /**
     * Lowers loaded on the calling thread before starting the worker, so isLoaded returns false as
     * soon as this method returns, even if the worker has not begun. The new thread runs
     * saveSettings, whose lock makes overlapping calls run one after another. An exception in the
     * worker stays on that thread and does not reach the caller.
     */
    public void saveSettingsAsync() {
        loaded = false;
        Thread sav = new Thread(new Runnable() {
            @Override
            public void run() {
                saveSettings();
            }
        });
        sav.start();
    }

    public int getFlat2FilterHighlight() {
        return flat2FilterHighlight;
    }

    public String getToneMap6Path() {
        return toneMap6Path;
    }

    public void setEulaAccepted(boolean eulaAccepted) {
        this.eulaAccepted = eulaAccepted;
    }

    /**
     * Slots outside 1 to 20 match no case and change nothing, just as getGammaFilter returns 1.0f
     * for them. For example, (20, false, 0.8f) sets gammaFilterSf20, while (0, true, 0.8f) leaves
     * every field unchanged.
     */
    public void setGammaFilter(int slot, boolean highFrequency, float value) {
        switch (slot) {
            case 1:
                if (highFrequency) {
                    gammaFilterHf1 = value;
                } else {
                    gammaFilterSf1 = value;
                }
                break;
            case 2:
                if (highFrequency) {
                    gammaFilterHf2 = value;
                } else {
                    gammaFilterSf2 = value;
                }
                break;
            case 3:
                if (highFrequency) {
                    gammaFilterHf3 = value;
                } else {
                    gammaFilterSf3 = value;
                }
                break;
            case 4:
                if (highFrequency) {
                    gammaFilterHf4 = value;
                } else {
                    gammaFilterSf4 = value;
                }
                break;
            case 5:
                if (highFrequency) {
                    gammaFilterHf5 = value;
                } else {
                    gammaFilterSf5 = value;
                }
                break;
            case 6:
                if (highFrequency) {
                    gammaFilterHf6 = value;
                } else {
                    gammaFilterSf6 = value;
                }
                break;
            case 7:
                if (highFrequency) {
                    gammaFilterHf7 = value;
                } else {
                    gammaFilterSf7 = value;
                }
                break;
            case 8:
                if (highFrequency) {
                    gammaFilterHf8 = value;
                } else {
                    gammaFilterSf8 = value;
                }
                break;
            case 9:
                if (highFrequency) {
                    gammaFilterHf9 = value;
                } else {
                    gammaFilterSf9 = value;
                }
                break;
            case 10:
                if (highFrequency) {
                    gammaFilterHf10 = value;
                } else {
                    gammaFilterSf10 = value;
                }
                break;
            case 11:
                if (highFrequency) {
                    gammaFilterHf11 = value;
                } else {
                    gammaFilterSf11 = value;
                }
                break;
            case 12:
                if (highFrequency) {
                    gammaFilterHf12 = value;
                } else {
                    gammaFilterSf12 = value;
                }
                break;
            case 13:
                if (highFrequency) {
                    gammaFilterHf13 = value;
                } else {
                    gammaFilterSf13 = value;
                }
                break;
            case 14:
                if (highFrequency) {
                    gammaFilterHf14 = value;
                } else {
                    gammaFilterSf14 = value;
                }
                break;
            case 15:
                if (highFrequency) {
                    gammaFilterHf15 = value;
                } else {
                    gammaFilterSf15 = value;
                }
                break;
            case 16:
                if (highFrequency) {
                    gammaFilterHf16 = value;
                } else {
                    gammaFilterSf16 = value;
                }
                break;
            case 17:
                if (highFrequency) {
                    gammaFilterHf17 = value;
                } else {
                    gammaFilterSf17 = value;
                }
                break;
            case 18:
                if (highFrequency) {
                    gammaFilterHf18 = value;
                } else {
                    gammaFilterSf18 = value;
                }
                break;
            case 19:
                if (highFrequency) {
                    gammaFilterHf19 = value;
                } else {
                    gammaFilterSf19 = value;
                }
                break;
            case 20:
                if (highFrequency) {
                    gammaFilterHf20 = value;
                } else {
                    gammaFilterSf20 = value;
                }
                break;
        }
    }

    /**
     * Changes memory only. saveSettings passes the flag under "videoSettingsUseHardwareKeys", and
     * loadSettings pairs that key with false.
     */
    public void setUseHardwareKeys(boolean useHardwareKeys) {
        this.useHardwareKeys = useHardwareKeys;
    }
}
