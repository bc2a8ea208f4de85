package com.norrodor.ck47pro.video.misc;

import net.grandcentrix.tray.TrayPreferences;

/**
 * Stores video recorder settings, including the per-camera resolution and
 * high-speed frame rate slots.
 */
public class VideoRecorderSettings extends TrayPreferences {
    /**
     * Shadow defaults step down from Flat1 to Flat3 (7, 5, 3), and the highlight defaults below do
     * the same (15, 10, 5). They stay in effect until the matching setter is called.
     */
    private int mSettingsFlat1FilterShadow = 7;
    private int mSettingsFlat2FilterShadow = 5;
    private int mSettingsFlat3FilterShadow = 3;

    /**
     * Starts at 0 unless setSettingsFlatCurveFrom changes it.
     */
    private int mSettingsFlatCurveFrom = 0;

    private int mSettingsFlat1FilterHighlight = 15;
    private int mSettingsFlat2FilterHighlight = 10;
    private int mSettingsFlat3FilterHighlight = 5;

    /**
     * The metering mode and its on/off flag are set independently. setSettingsExpMeteringEnabled
     * changes only the flag and leaves the mode as it was.
     */
    private int mSettingsMeteringMode;
    private boolean mSettingsMeteringEnabled;

    private boolean mUseDeprecatedBuffers;

    private int mSettingsCustomTint;
    private boolean mSettingsCustomTintAscending;
    private float mSettingsCustomTintDrive;
    private boolean mSettingsCustomWBAscending;
    private boolean mSettingsDriveApplyAll;
    private boolean mSettingsGammaLock;

    /**
     * Normal recording resolution per camera id, filled by setSettingsResolution. Adding a camera
     * slot means adding both a field and a matching case in that switch.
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

    private int mSettingsAspectDisplay;
    private int mSettingsGridDisplay;
    private int mSettingsLock;
    private int mSettingsLevel;
    private int mSettingsME;
    private int mSettingsRecRotation;
    private int mSettingsTuneSlidersL;
    private int mSettingsTuneSlidersR;

    private float mSettingsGridWidth;
    private float mSettingsLevelOffset;

    private int mSettingsISO;
    private int mSettingsExposure;
    private float mSettingsFocus;
    private float mSettingsZoom;

    private boolean mSettingsExposureAscending;
    private boolean mSettingsISOAscending;
    private boolean mSettingsFocusAscending;
    private boolean mSettingsZoomAscending;

    /**
     * Each drive value pairs with the ascending flag of the same control above. The two are set
     * through separate setters, so setting one does not change the other.
     */
    private float mSettingsExposureDrive;
    private float mSettingsISODrive;
    private float mSettingsFocusDrive;
    private float mSettingsZoomDrive;

    private int mSettingsDialSensitivity;
    private int mSettingsFocusAssistMode;

    private boolean mSettingsUseLinear;
    private int mSettingsVolumeKeySpeed;
    private int mSettingsUseVolumeKeyCameraControl;

    private boolean mSettingsUseTimeLapseCamera;
    private int mSettingsTimeLapseInterval;
    private int mSettingsTimeLapseFPS;

    private boolean mSettingsUseHighSpeedCamera;
    private int mSettingsHighSpeedVideoCamera;
    private int mSettingsHighSpeedRecordingSloMo;

    /**
     * The index into the high-speed resolution and frame rate slots below. It is held separately
     * from the id that indexes the normal resolution slots.
     */
    private int mSettingsHighSpeedResolutionCameraId;
    /**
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
    private int mSettingsHighSpeedResolution14;
    private int mSettingsHighSpeedResolution15;
    private int mSettingsHighSpeedResolution16;
    private int mSettingsHighSpeedResolution17;
    private int mSettingsHighSpeedResolution18;
    private int mSettingsHighSpeedResolution19;

    /**
     * One frame rate per camera id. The slot number matches the case label in
     * setSettingsHighSpeedFPS. Slot 0 also takes writes made while the id is negative.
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
     * The setters in this class only assign in-memory fields, and none of them check ranges. Any
     * value the caller passes is kept as given.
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

    public void setSettingsFocusAssistMode(int v)                                   { mSettingsFocusAssistMode = v; }

    public void setSettingsExpMeteringEnabled(boolean v)                            { mSettingsMeteringEnabled = v; }
    public void setSettingsMeteringMode(int v)                                      { mSettingsMeteringMode = v; }

    public void setSettingsTimeLapseFPS(int v)                                      { mSettingsTimeLapseFPS = v; }
    public void setSettingsTimeLapseInterval(int v)                                 { mSettingsTimeLapseInterval = v; }

    /**
     * Selects the slot used by both setSettingsHighSpeedFPS and setSettingsHighSpeedResolution.
     * Valid slots are 0 to 19, which is twenty cameras. An id above 19 turns both setters into
     * no-ops until the id is changed again.
     */
    public void setSettingsHighSpeedResolutionCameraId(int v)                       { mSettingsHighSpeedResolutionCameraId = v; }

    public void setSettingsHighSpeedRecordingSloMo(int v)                           { mSettingsHighSpeedRecordingSloMo = v; }

    public void setSettingsUseHighSpeedCamera(boolean v)                            { mSettingsUseHighSpeedCamera = v; }
    public void setSettingsHighSpeedVideoCamera(int v)                              { mSettingsHighSpeedVideoCamera = v; }
    /**
     * Stores a high-speed frame rate in the slot chosen by the current high-speed camera id, so
     * each camera keeps its own rate. Call setSettingsHighSpeedResolutionCameraId first; otherwise
     * the value goes into whichever slot was selected before. For example, with the id set to 3,
     * setSettingsHighSpeedFPS(120) writes only mSettingsHighSpeedFPS3 and leaves the other
     * nineteen slots unchanged.
     */
    public void setSettingsHighSpeedFPS(int v) {
        // Ids above 19 have no slot, so the value is dropped without an error and no slot is
        // written. The check is only an upper bound, so a negative id gets past it.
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
            // A negative id reaches this branch and overwrites slot 0. Slot 0 therefore holds the
            // value for camera 0 and for any negative id.
            default: mSettingsHighSpeedFPS0 = v; break;
        }
    }
    /**
     * Works like setSettingsHighSpeedFPS and uses the same high-speed camera id. The rate and the
     * size for one camera end up in slots with the same number only if the id is not changed
     * between the two calls.
     */
    public void setSettingsHighSpeedResolution(int v) {
        // Ids above 19 are ignored here in the same way, so the stored size for an id out of range
        // never changes.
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
     * Stores a normal recording resolution in a per-camera slot. The slot is chosen by the id from
     * setSettingsResolutionCurrentCameraId, not by the high-speed camera id. Set that id first,
     * because the slot is taken from it at the time of the call.
     */
    public void setSettingsResolution(int v) {
        // Ids above 19 are ignored, and negative ids fall through to the default branch and land
        // in slot 0.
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
     * Selects the slot used by setSettingsResolution only. The high-speed slots follow
     * setSettingsHighSpeedResolutionCameraId, so switching cameras means setting both ids.
     */
    public void setSettingsResolutionCurrentCameraId(int v)                         { mSettingsResolutionCameraId = v; }
    public void setSettingsEnableDriveMode(boolean v)                               { mSettingsEnableDriveMode = v; }
}
