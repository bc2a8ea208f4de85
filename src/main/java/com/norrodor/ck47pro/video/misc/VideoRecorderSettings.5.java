package com.norrodor.ck47pro.video.misc;
import android.net.Uri;

import net.grandcentrix.tray.TrayPreferences;

/**
 * Settings cache built on TrayPreferences. Every getter returns a field held in this object, so a
 * call never reads the preference store itself. Fields without an initializer start at the Java
 * defaults: null, 0 or false.
 */
public class VideoRecorderSettings extends TrayPreferences {
  /**
   * The scheme, authority and encoded path are kept in their own fields and are not derived from
   * mTreeUri here. They stay consistent only if all four are assigned together.
   */
  private Uri mTreeUri;
  private String mTreeUriScheme;
  private String mTreeUriAuthority;
  private String mTreeUriEncodedPath;
  private String mSettingsSaveLocation;

  private String mSettingsTonemap1Filename;
  private String mSettingsTonemap1Path;
  private String mSettingsTonemap2Filename;
  private String mSettingsTonemap2Path;
  private String mSettingsTonemap3Filename;
  private String mSettingsTonemap3Path;
  private String mSettingsTonemap4Filename;
  private String mSettingsTonemap4Path;
  private String mSettingsTonemap5Filename;
  private String mSettingsTonemap5Path;
  private String mSettingsTonemap6Filename;
  private String mSettingsTonemap6Path;

  private String mSettingsMediaStoreSavePath;
  private int mSettingsMediaStoreStorageDevice;
  private boolean mSettingsUseHardwareKeys;
  private boolean mSettingsTimerRecordLedLight;
  private int mSettingsTimerRecord;
  private int mSettingsHistogramMode;
  private boolean mSettingsUseTimeLapseCamera;
  private boolean mUseDeprecatedBuffers;
  private boolean mSettingsUseLinear;
  private int mSettingsVolumeKeySpeed;
  private int mSettingsFlatCurveFrom = 0;
  private int mSettingsUseVolumeKeyCameraControl = 0;

  /**
   * Each pair starts with its highlight above its shadow: 7/15, 5/10 and 3/5. The starting values
   * shrink from filter 1 to filter 3.
   */
  private int mSettingsFlat1FilterShadow = 7;
  private int mSettingsFlat1FilterHighlight = 15;
  private int mSettingsFlat2FilterShadow = 5;
  private int mSettingsFlat2FilterHighlight = 10;
  private int mSettingsFlat3FilterShadow = 3;
  private int mSettingsFlat3FilterHighlight = 5;


  private boolean mSettingsMeteringEnabled;
  private int mSettingsMeteringMode;
  private int mSettingsTimeLapseFPS;
  private int mSettingsTimeLapseInterval;
  private int mSettingsFocusAssistMode;

  private boolean mSettingsUseHighSpeedCamera;
  private int mSettingsHighSpeedResolutionCameraId;
  private int mSettingsHighSpeedVideoCamera;
  private int mSettingsHighSpeedRecordingSloMo;
  private int mSettingsHighSpeedFPS0;
  private int mSettingsHighSpeedFPS1;
  private int mSettingsHighSpeedFPS10;
  private int mSettingsHighSpeedFPS11;

  /**
   * The 1.0f starting value matches what getSettingsGammaFilter returns for an index outside
   * 1..20. An untouched filter and an unknown index therefore read the same.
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

  private int mSettingsVideoElements;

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

  public String getSettingsSaveLocation() {
    return mSettingsSaveLocation;
  }



  /**
   * Six tonemap slots, each a filename and a path returned as separate fields. Nothing here checks
   * that a slot's filename and path belong together.
   */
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
   * Selects one of twenty shadow/highlight gamma pairs. The filter index is 1-based, from 1 to 20,
   * and highlight=true picks the HF field over the SF field. Any other index, including 0 and
   * negatives, returns 1.0f and does not throw. For example, (3, true) gives
   * mSettingsGammaFilterHF3, while (21, false) gives 1.0f.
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
      // Out-of-range indexes fall back to 1.0f, the same value every gamma field starts with.
      default:
        return 1.0f;
    }
  }

  public String getSettingsMediaStoreSavePath() {
    return mSettingsMediaStoreSavePath;
  }

  public int getSettingsMediaStoreStorageDevice() {
    return mSettingsMediaStoreStorageDevice;
  }

  /**
   * Backed by mUseDeprecatedBuffers. The field name lacks the Settings prefix that the getter
   * carries.
   */
  public boolean getSettingsUseDeprecatedBuffers() {
    return mUseDeprecatedBuffers;
  }

  public boolean getSettingsUseHardwareKeys() {
    return mSettingsUseHardwareKeys;
  }

  public boolean getSettingsTimerRecordLedLight() {
    return mSettingsTimerRecordLedLight;
  }

  public int getSettingsVideoElements() {
    return mSettingsVideoElements;
  }

  public int getSettingsTimerRecord() {
    return mSettingsTimerRecord;
  }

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

  /**
   * An int that starts at 0, not a boolean.
   */
  public int getSettingsFlatCurveFrom() {
    return mSettingsFlatCurveFrom;
  }

  /**
   * Held as an int that starts at 0, even though the name reads like a flag.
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
   * Returns mSettingsFocusAssistMode, which is not the field behind getFocusAssistMode.
   */
  public int getSettingsFocusAssistMode() {
    return mSettingsFocusAssistMode;
  }

  /**
   * Returns mSettingsMeteringEnabled even though the getter name includes "Exp".
   */
  public boolean getSettingsExpMeteringEnabled() {
    return mSettingsMeteringEnabled;
  }

  public int getSettingsMeteringMode() {
    return mSettingsMeteringMode;
  }

  public int getSettingsTimeLapseFPS() {
    return mSettingsTimeLapseFPS;
  }

  public int getSettingsTimeLapseInterval() {
    return mSettingsTimeLapseInterval;
  }

  public int getSettingsHighSpeedVideoCamera() {
    return mSettingsHighSpeedVideoCamera;
  }

  public boolean getSettingsUseHighSpeedCamera() {
    return mSettingsUseHighSpeedCamera;
  }

  public int getSettingsHighSpeedResolutionCameraId() {
    return mSettingsHighSpeedResolutionCameraId;
  }

  public int getSettingsHighSpeedRecordingSloMo() {
    return mSettingsHighSpeedRecordingSloMo;
  }

  /**
   * Returns the high-speed FPS stored for the slot chosen by mSettingsHighSpeedResolutionCameraId,
   * which ranges from 0 to 19. Ids above 19 return -1. Negative ids return slot 0, because they
   * reach the default case that shares slot 0's branch. For example, id 20 gives -1, id 7 gives
   * mSettingsHighSpeedFPS7, and id -2 gives mSettingsHighSpeedFPS0.
   */
  public int getSettingsHighSpeedFPS() {
    int cameraId = mSettingsHighSpeedResolutionCameraId;
    int result = -1;

    // Only the upper bound is checked. Negative ids are not stopped here and fall through to the
    // default case.
    if(cameraId > 19) {
      return result;
    }

    switch(cameraId) {
      // The default case is grouped with case 0. Any id the guard lets through without a case of
      // its own, in practice a negative one, reads slot 0 and not -1.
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
   * Uses the same index and the same rules as getSettingsHighSpeedFPS: ids above 19 give -1 and
   * negative ids give slot 0. Because both read mSettingsHighSpeedResolutionCameraId, the FPS and
   * the resolution always come from the same slot, so a change to the bounds or the default here
   * has to be mirrored there.
   */
  public int getSettingsHighSpeedResolution() {
    int cameraId = mSettingsHighSpeedResolutionCameraId;
    int result = -1;

    // This upper bound must match the highest case label. If more slots are added, raise both, or
    // the new ids will return -1.
    if(cameraId > 19) {
      return result;
    }

    switch(cameraId) {
      // As in getSettingsHighSpeedFPS, default shares slot 0, so negative ids read
      // mSettingsHighSpeedResolution0.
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

  public int getSettingsUseCustomLocale() {
    return mSettingsUseCustomLocale;
  }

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

  public boolean getShowStatToolButtons() {
    return mShowStatsTools;
  }

  public boolean getRightHanded() {
    return mRightHanded;
  }

  public boolean getShowLevel() {
    return mShowLevel;
  }

  public boolean getListenAudioLevel() {return mSettingsListenAudioMonitor; }

  public boolean getShowAudioLevel() {
    return mShowAudioLevel;
  }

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
   * Returns mFocusAssistMode. This is a different field from the one behind
   * getSettingsFocusAssistMode, so the two getters can return different values.
   */
  public int getFocusAssistMode() {
    return mFocusAssistMode;
  }

  public int getSettingsVideoCamera() {
    return mSettingsVideoCamera;
  }

  public int getSettingsBatteryStatusStyle() {
    return mSettingsBatteryStatusStyle;
  }

  public int getSettingsPreSettingsBG() {
    return mSettingsPreSettingsBG;
  }

  public int getSettingsVideoEncoder() {
    return mSettingsVideoEncoder;
  }

  public int getSettingsUIRotate() {
    return mSettingsUIRotate;
  }
}
