package com.norrodor.ck47pro.video.misc;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import net.grandcentrix.tray.TrayPreferences;
import net.grandcentrix.tray.core.TrayStorage;

@SuppressWarnings("BooleanMethodIsAlwaysInverted")
public class VideoRecorderSettings extends TrayPreferences {
  /**
   * Holds whichever instance was constructed or created last. The upgrade path and getVersion()
   * read and write through this reference rather than through this, so every constructor and
   * onCreate() reassigns it.
   */
  private static VideoRecorderSettings mRecorderSettings = null;

  private Uri               mTreeUri;
  private String            mTreeUriScheme;
  private String            mTreeUriAuthority;
  private String            mTreeUriEncodedPath;
  private boolean           mUserWarned;
  private boolean           mEula;
  private boolean           mPrivacy;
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
  private int               mSettingsHighSpeedVideoCamera;
  private int               mSettingsHighSpeedResolution2;
  private int               mSettingsHighSpeedResolution3;
  private int               mSettingsHighSpeedResolution4;
  private int               mSettingsHighSpeedResolution5;
  private int               mSettingsHighSpeedResolution6;
  private int               mSettingsHighSpeedResolution7;
  private int               mSettingsHighSpeedResolution8;
  private int               mSettingsHighSpeedResolution9;
  private int               mSettingsHighSpeedResolution14;
  private int               mSettingsHighSpeedResolution15;
  private int               mSettingsHighSpeedResolution16;
  private int               mSettingsHighSpeedResolution17;
  private int               mSettingsHighSpeedResolution18;
  private int               mSettingsHighSpeedResolution19;
  private int               mSettingsHighSpeedResolutionCameraId;
  private boolean           mSettingsMeteringEnabled;
  private int               mSettingsMeteringMode;
  private boolean           mShowLevel;
  private boolean           mShowTuneL;
  private boolean           mShowTuneR;
  private boolean           mShowFreeSpace;
  private boolean           mShowAudioLevel;
  private boolean           mShowStatsTools;
  private int               mShowAudioLevelType;
  private int               mSettingsTuneSlidersL;
  private int               mSettingsTuneSlidersR;
  private int               mSettingsTimeLapseFPS;
  private int               mSettingsTimeLapseInterval;
  private float             mSettingsLevelOffset;
  private int               mSettingsFlatCurveFrom = 0;
  private int               mSettingsFlat1FilterShadow = 7;
  private int               mSettingsFlat1FilterHighlight = 15;
  private int               mSettingsFlat2FilterShadow = 5;
  private int               mSettingsFlat2FilterHighlight = 10;
  private int               mSettingsFlat3FilterShadow = 3;
  private int               mSettingsFlat3FilterHighlight = 5;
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
  private int               mSettingsResolution;
  private int               mSettingsResolutionCameraId;
  private boolean           mUseMicrophone;
  private boolean           mSettingsListenAudioMonitor;
  private boolean           mUseLocation;
  private boolean           mSettingsUse4GBFilesize;
  private String            mSettingsMediaStoreSavePath;
  private int               mSettingsMediaStoreStorageDevice;
  private String            mSettingsSaveLocation;
  private boolean           mUseDefaultSaveLocation;
  private int               mSettingsVideoElements;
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

  private boolean           mDoneSaving = false;
  private boolean           mNewUpgradeMessage = false;

  /**
   * The package name is a fixed literal, so the result never varies at run time. With the value
   * shown, neither "demo" nor "debug" matches, and "CK47Pro" is returned.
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
   * The default store is the "VideoSettingsModule" endpoint at version 2. Tray compares this
   * version with the stored one and calls onCreate, onUpgrade or onDowngrade to match.
   */
  public VideoRecorderSettings(final Context context) {
    super(context, "VideoSettingsModule", 2);
    mRecorderSettings = this;
  }

  public VideoRecorderSettings(Context context, String endPoint, int version) {
    super(context, endPoint, version);
    mRecorderSettings = this;
  }

  public VideoRecorderSettings(Context context, String endPoint, int version, TrayStorage.Type type) {
    super(context, endPoint, version, type);
    mRecorderSettings = this;
  }

  @Override
  protected void onCreate(int initialVersion) {
    super.onCreate(initialVersion);
    mRecorderSettings = this;
  }

  /**
   * Only the exact single-step pairs 1 to 2 and 2 to 3 are matched. Any other pair, including a
   * jump from 1 to 3, leaves the stored values unchanged.
   */
  @Override
  protected void onUpgrade(int oldVersion, int newVersion) {
    Log.d("VideoRecorderSettings", "onUpgrade called");

    if (oldVersion == 2 && newVersion == 3) {
      // Both old flags default to false when absent, so a store that never held them maps to
      // control mode 0.
      boolean getvideoSettingsUseVolumeKeyZoom = getBoolean("videoSettingsUseVolumeKeyZoom", false);
      boolean getvideoSettingsUseVolumeKeyFocus = getBoolean("videoSettingsUseVolumeKeyFocus", false);

      // merge the old zoom/focus volume key flags into one control mode
      if (!getvideoSettingsUseVolumeKeyZoom && !getvideoSettingsUseVolumeKeyFocus) {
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

      // The old keys are removed only after they have been read. This keeps the merge from seeing
      // them again on a later upgrade call.
      mRecorderSettings.remove("videoSettingsUseVolumeKeyZoom");
      mRecorderSettings.remove("videoSettingsUseVolumeKeyFocus");
    }

    if (oldVersion == 1 && newVersion == 2) {
      Log.i("VideoRecorderSettings", "Database changed settings from version 1 to version 2");
      // The consent flags are read from the separate "AppSettingsModule" store at version 1. If
      // they are absent, both default to false, so consent has to be given again.
      TrayPreferences settings1version = new TrayPreferences(this.getContext(), "AppSettingsModule", 1);
      this.mEula = settings1version.getBoolean("ck47proEULAAccepted", false);
      this.mPrivacy = settings1version.getBoolean("ck47proPrivacyAccepted", false);
      // The values are copied into this store under the new key names, and the fields are updated
      // too. Later saves then carry the migrated values.
      mRecorderSettings.put("videoEULAAccepted", this.mEula);
      mRecorderSettings.put("videoPrivacyAccepted", this.mPrivacy);
      // This flag is kept only in memory and is never written to the store. It is true only for
      // the instance whose upgrade ran the 1-to-2 step.
      mNewUpgradeMessage = true;
    }
  }

  @Override
  protected void onDowngrade(int oldVersion, int newVersion) {
    Log.d("VideoRecorderSettings", "onDowngrade called");
  }

  public boolean getNewUpgradeMessage() {
    return mNewUpgradeMessage;
  }

  /**
   * Reads the stored version through the shared instance. Any exception is printed and the method
   * falls back to 1.
   */
  @Override
  public int getVersion() {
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
   * overlap. mDoneSaving is cleared before the thread starts so that getDoneSaving() will not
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
   * Writes only the two consent flags, synchronously, from the current field values. It clears
   * mDoneSaving and never sets it back to true.
   */
  public void SaveSettingsInitSetting() {
    mDoneSaving = false;
    mRecorderSettings.put("videoEULAAccepted", mEula);
    mRecorderSettings.put("videoPrivacyAccepted", mPrivacy);
  }
}
