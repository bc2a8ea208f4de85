/*
 * Sets camera2 white balance on a running session through preset auto-white-balance modes, full
 * auto, or manual colour gains computed from a colour temperature and tint. Every setter writes
 * keys into the shared request builder and then calls setRequest, which stops the repeating
 * request and restarts it from the builder, so earlier settings persist into later requests. The
 * manual/auto flag is a static field shared by all instances and changes only when enableManualWB
 * or enableAutoWB restarts successfully; the lock flag is per instance and changes only after
 * lockWB or unlockWB succeed. Each method returns false when builder, handler or session is unset.
 */
package com.norrodor.cameralibrary;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.RggbChannelVector;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.util.List;

public class CamLibWhiteBalance {
  private static final String TAG = "CamLibWhiteBalance";
  private static int[] matrix = { 1, 1, 0, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 0, 1, 1, 1, };
  /**
   * Built once from the fixed matrix and shared by all instances; setWB writes this same transform
   * into the builder on every call.
   */
  private static ColorSpaceTransform transform = new ColorSpaceTransform(matrix);
  private static boolean wb_status = false;
  private boolean mUseHighSpeed = false;
  private CameraCaptureSession mSession;
  private CaptureRequest.Builder mBuilder;
  private CameraCaptureSession.CaptureCallback mCaptureCallback;
  private CaptureResult mCaptureResult;
  /**
   * Records only what lockWB or unlockWB last sent successfully, not what the camera reports.
   */
  private boolean mLock = false;
  private Handler mBackgroundHandler;

  public CamLibWhiteBalance(CameraCaptureSession session, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback captureCallback, boolean useHighSpeed, Handler backgroundHandler) {
    this.mSession = session;
    this.mBuilder = builder;
    this.mCaptureCallback = captureCallback;
    this.mBackgroundHandler = backgroundHandler;
    this.mUseHighSpeed = useHighSpeed;
  }

  public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback){
    mCaptureCallback = captureCallback;
  }

  public void setBackgroundHandler(Handler backgroundHandler){
    mBackgroundHandler = backgroundHandler;
  }

  public void setSession(CameraCaptureSession session){
    mSession = session;
  }

  public void setBuilder(CaptureRequest.Builder builder){
    mBuilder = builder;
  }

  public void setCaptureResult(CaptureResult result){
    mCaptureResult = result;
  }

  public void setUseHighSpeed(boolean useHighSpeed){
    mUseHighSpeed = useHighSpeed;
  }

  /**
   * Returns the gains currently in the builder, which setWB fills; before any manual call this may
   * be null if the builder never held the key.
   */
  public RggbChannelVector getWBValue() {
    return mBuilder.get(CaptureRequest.COLOR_CORRECTION_GAINS);
  }

  /**
   * Turns auto white balance off and switches colour correction to transform-matrix mode so the
   * gains and transform written next drive the colour; any exception while computing, setting or
   * restarting yields false. The static manual flag is left unchanged, so isEnabled does not
   * reflect this call.
   */
  public boolean setWB(int kelvin, int tint) {
    if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
      return false;
    }
    try {
      mSession.stopRepeating();
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
      mBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);
      // For example kelvin 6500 and tint 0 give gains of about (2.0, 0.997, 0.997, 1.961); see
      // colorTemperature.
      RggbChannelVector kelvinVec = colorTemperature(kelvin, tint);
      mBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, kelvinVec);
      mBuilder.set(CaptureRequest.COLOR_CORRECTION_TRANSFORM, transform);
      if (!setRequest()) return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public boolean setWBShade() {
    if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
      return false;
    }
    try {
      mSession.stopRepeating();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Selecting a preset leaves the colour-correction keys from setWB in the builder, but with AWB
    // not OFF camera2 computes its own gains.
    mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_SHADE);
    try {
      if (!setRequest()) return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public boolean setWBCloudy() {
    if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
      return false;
    }
    try {
      mSession.stopRepeating();
    } catch (Exception e) {
      e.printStackTrace();
    }
    mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT);
    try {
      if (!setRequest()) return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public boolean setWBFluorescent() {
    if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
      return false;
    }
    try {
      mSession.stopRepeating();
    } catch (Exception e) {
      e.printStackTrace();
    }
    mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT);
    try {
      if (!setRequest()) return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * This preset and the two after it do not stop the repeating request first and rely on the stop
   * inside setRequest.
   */
  public boolean setWBIncadescent() {
    if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
      return false;
    }
    mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT);
    try {
      if (!setRequest()) return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public boolean setWBWarmFluorescent() {
    if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
      return false;
    }
    mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_WARM_FLUORESCENT);
    try {
      if (!setRequest()) return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public boolean setWBTwilight() {
    if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
      return false;
    }
    mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_TWILIGHT);
    try {
      if (!setRequest()) return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * Only turns AWB off; the colour gains are whatever setWB last wrote or the builder's defaults.
   */
  public boolean enableManualWB() {
    if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
      return false;
    }
    mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
    try {
      if (!setRequest()) return false;
      wb_status = true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public boolean enableAutoWB() {
    if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
      return false;
    }
    mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
    try {
      if (!setRequest()) return false;
      wb_status = false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * The lock key is written before the restart, so it stays in the builder even when setRequest
   * fails and mLock stays false.
   */
  public boolean lockWB() {
    if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
      return false;
    }
    mBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, true);
    try {
      if (!setRequest()) return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    mLock = true;
    return true;
  }

  public boolean unlockWB() {
    if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
      return false;
    }
    mBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, false);
    try {
      if (!setRequest()) return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    mLock = false;
    return true;
  }

  /**
   * Reads the static flag: manual goes to auto and auto to manual; the result is that of the
   * chosen call, and the flag flips only on success.
   */
  public boolean toggle() {
    if (wb_status) {
      return enableAutoWB();
    } else {
      return enableManualWB();
    }
  }

  /**
   * Returns 1 for manual and 0 for auto.
   */
  public int getWBStatus() {
    if (wb_status) {
      return 1;
    } else {
      return 0;
    }
  }

  public boolean isLocked() {
    return mLock;
  }

  public boolean isEnabled() {
    return wb_status;
  }

  /**
   * Returns false with no work when builder, handler or session is unset; otherwise it stops,
   * aborts below API 24, sleeps 1 ms, then sends a single repeating request or, with high speed on
   * API 23 or later, a burst that needs a constrained high-speed session.
   */
  public boolean setRequest() {
    if (mBuilder == null || mBackgroundHandler == null || mSession == null) {
      return false;
    }
    try {
      mSession.stopRepeating();
      if (Build.VERSION.SDK_INT < 24)
        mSession.abortCaptures();
      SystemClock.sleep(1);
      if ((Build.VERSION.SDK_INT < 23) || (!mUseHighSpeed)) {
        mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
      } else {
        List<CaptureRequest> captureList = ((CameraConstrainedHighSpeedCaptureSession) mSession).createHighSpeedRequestList(mBuilder.build());
        ((CameraConstrainedHighSpeedCaptureSession) mSession).setRepeatingBurst(captureList, mCaptureCallback, mBackgroundHandler);
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  // Approximates RGB gains for a colour temperature in kelvin, then shifts them by the tint.
  private RggbChannelVector colorTemperature(int temperature, int tint) {
    // Works in hundreds of kelvin, so 6500 K becomes 65 and the thresholds 66 and 19 mean 6600 K
    // and 1900 K; the float divide keeps the fraction, e.g. 6550 gives 65.5.
    float temp = temperature / 100f;
    float red, green, blue;
    // At or below 66 red is full; above it a power curve lowers red, e.g. 10000 K gives temp 100,
    // 40^-0.133 ≈ 0.612 and red ≈ 201.7.
    if (temp <= 66)
      red = 255;
    else {
      red = temp - 60;
      red = (float) (329.698727446f * Math.pow(red, -0.1332047592f));
      red = red < 0 ? 0 : red > 255 ? 255 : red;
    }
    // At or below 66 green rises logarithmically: at 65, 99.47 × ln 65 − 161.12 ≈ 254.1; every
    // channel is then clamped to 0..255.
    if (temp <= 66) {
      green = temp;
      // At temp 0 (0 K) log gives negative infinity, which the clamp turns into 0.
      green = (float) (99.4708025861f * Math.log(green) - 161.1195681661f);
      green = green < 0 ? 0 : green > 255 ? 255 : green;
    } else {
      green = temp - 60;
      green = (float) (288.1221695283f * Math.pow(green, -0.0755148492f));
      green = green < 0 ? 0 : green > 255 ? 255 : green;
    }
    // Blue is full from 66 up and zero at 19 or less; between them, e.g. temp 65 gives 138.52 × ln
    // 55 − 305.04 ≈ 250.0.
    if (temp >= 66)
      blue = 255;
    else if (temp <= 19)
      blue = 0;
    else {
      blue = temp - 10;
      blue = (float) (138.5177312231f * Math.log(blue) - 305.0447927307f);
      blue = blue < 0 ? 0 : blue > 255 ? 255 : blue;
    }
    // Converts 0..255 to gains: red and blue scale to 0..2 and green to 0..1, so 255, 254.1 and
    // 250.0 become 2.0, 0.997 and 1.961.
    red = red / 255f * 2f;
    green = green / 255f * 1f;
    blue = blue / 255f * 2f;
    // Tint is read in hundredths: each side raises the chosen channels toward a ceiling of 3 by s
    // = |tint|/100 of the headroom; tint 0 leaves the gains untouched.
    if (tint != 0) {
      if (tint < 0) { // Magenta
        // Negative tint raises red and blue by the same amount, bounded by whichever has less
        // room: with red 2.0 and blue 1.961, tint −50 gives limit 1.0 and adds 0.5 to both.
        float limit = Math.min(3f - red, 3f - blue);
        if (limit > 0) {
          float s = -tint / 100f;
          float f = (float) Math.pow(100f, s);
          red += (limit * s);
          blue += (limit * s);
        }
      } else { // Green
        // Positive tint raises green by a share of half its room to 3: green 0.997 and tint 50
        // give limit ≈ 1.0 and green ≈ 1.497.
        float limit = (3f - green) * 0.5f;
        if (limit > 0) {
          float s = (tint) / 100f;
          float f = (float) Math.pow(100f, s);
          green += (limit * s);
        }
      }
    }
    // Both green channels of the Bayer pattern get the same gain.
    return new RggbChannelVector(red, green, green, blue);
  }
}
