/*
 * Applies manual exposure to a running Camera2 session: exposure time, auto exposure on or off,
 * and the AE lock. Each change stops the repeating request, edits the request builder and restarts
 * the stream from a fresh build, so the builder holds what was last requested. Getters read back
 * from that builder, and the exposure range comes from the characteristics. setExposureValue
 * depends on getAEMode and disableAE.
 */
package com.norrodor.ck47pro.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Log;
import android.util.Range;

import com.norrodor.cameralibrary.CamLibCharacteristics;

public class CK47ProExposure {
    private static final String TAG = "CK47ProExposure";
    private CamLibCharacteristics mCameraCharacteristics;

    private CaptureRequest.Builder mBuilder;
    private CameraCaptureSession mSession;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private Handler mBackgroundHandler;

    /**
     * Static, so every instance shares one value; it is set to 0 only after setExposureValue
     * restarts the stream without error.
     */
    private static int exposure_status = -1;

    // Exposure data
    private static final long NANOSECOND = 1000000000L;

    /**
     * Mirrors the CONTROL_AE_LOCK value this class last wrote; enableAE and disableAE reset it to
     * false.
     */
    private boolean mLock = false;

    public CK47ProExposure(final CameraCaptureSession session, final CaptureRequest.Builder builder, CamLibCharacteristics cam, final CameraCaptureSession.CaptureCallback callback, Handler handler) {
        mSession = session;
        mBuilder = builder;
        mCameraCharacteristics = cam;
        mCaptureCallback = callback;
        mBackgroundHandler = handler;
    }

    public void setCameraCharacteristics(CamLibCharacteristics cam) {
        mCameraCharacteristics = cam;
    }

    public void setSession(CameraCaptureSession session) {
        mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder) {
        mBuilder = builder;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback callback) {
        mCaptureCallback = callback;
    }

    public void setBackgroundHandler(Handler handler) {
        mBackgroundHandler = handler;
    }

    /**
     * Returns false only when the restart throws; when the builder, handler or session is missing,
     * nothing is sent and it still returns true.
     */
    public boolean setExposureValue(long value) {
        // Exposure value in nanosecond
        if (!(mBuilder == null || mBackgroundHandler == null)) {
            if (mSession != null) {
                try {
                    mSession.stopRepeating();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Camera2 ignores SENSOR_EXPOSURE_TIME while auto exposure runs, so AE is turned
                // off first. disableAE restarts the stream itself, so the stream is stopped and
                // started twice on this path.
                if (getAEMode() == CaptureRequest.CONTROL_AE_MODE_ON) {
                    disableAE();
                }
                mBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, value);
                try {
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                    exposure_status = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    public void lockExposure() {
        // Set before the null checks, so isLocked reports true even when no request could be sent.
        mLock = true;
        if (!(mBuilder == null || mBackgroundHandler == null)) {
            if (mSession != null) {
                try {
                    mSession.stopRepeating();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mBuilder.set(CaptureRequest.CONTROL_AE_LOCK, mLock);

                try {
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void unlockExposure() {
        mLock = false;
        if (!(mBuilder == null || mBackgroundHandler == null)) {
            if (mSession != null) {
                try {
                    mSession.stopRepeating();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mBuilder.set(CaptureRequest.CONTROL_AE_LOCK, mLock);

                try {
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void enableAE() {
        if (!(mBuilder == null || mBackgroundHandler == null)) {
            if (mSession != null) {
                try {
                    mSession.stopRepeating();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Turning AE back on also resets compensation to 0 and clears the lock, so any
                // earlier compensation is lost.
                mBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO);
                mBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                mBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, 0);

                mBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
                mLock = false;

                try {
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reads back the value just written to the builder, so this logs even when the
                // restart above failed.
                if (getAEMode() == CaptureRequest.CONTROL_AE_MODE_ON) {
                    Log.d(TAG, "AE MODE AUTO ON");
                }
            }
        }
    }

    public void disableAE() {
        if (!(mBuilder == null || mBackgroundHandler == null)) {
            if (mSession != null) {
                try {
                    mSession.stopRepeating();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO);
                // With AE off, Camera2 takes exposure time, sensitivity and frame duration from
                // the request, so whatever the builder already holds for those keys applies.
                mBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);

                mBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
                mLock = false;

                try {
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Above 0.5 s it prints seconds, e.g. 1,000,000,000 gives "1.0s". Otherwise it prints 1 over
     * the truncated reciprocal: 250,000,000 gives "1/4s", exactly 500,000,000 gives "1/2s", and
     * 300,000,000 (reciprocal 3.33) gives "1/3s".
     */
    public String convertToStringValue(long value) {
        final double OVALUE = (double) value / NANOSECOND;
        final double PVALUE = 1.0 / OVALUE;
        final String SVALUE;
        if (OVALUE > 0.5) {
            SVALUE = String.valueOf(OVALUE) + "s";
        } else {
            // For 0 the reciprocal is infinity, and the int cast yields Integer.MAX_VALUE, giving
            // "1/2147483647s".
            SVALUE = "1/" + String.valueOf((int) PVALUE) + "s";
        }
        Log.d(TAG, "VALUE  : " + value);
        Log.d(TAG, "OVALUE : " + OVALUE);
        Log.d(TAG, "PVALUE : " + PVALUE);
        Log.d(TAG, "SVALUE : " + SVALUE);
        return SVALUE;
    }

    public boolean isLocked() {
        return mLock;
    }

    public int getAEMode() {
        if (mBuilder != null) {
            // Unboxes the builder value, so CONTROL_AE_MODE must already be set; -1 without a
            // builder, which never equals CONTROL_AE_MODE_ON.
            return mBuilder.get(CaptureRequest.CONTROL_AE_MODE).intValue();
        }
        return -1;
    }

    public Range<Long> getExposureRange() {
        Range<Long> exposureRange;
        // Unchecked assignment of a raw Range; a missing range becomes 0 to 0, so getMaxExposure
        // and getMinExposure both return 0.
        exposureRange = mCameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE;
        if (exposureRange == null) {
            return new Range<Long>(0L, 0L);
        }
        return exposureRange;
    }

    public long getMaxExposure() {
        return getExposureRange().getUpper();
    }

    public long getMinExposure() {
        return getExposureRange().getLower();
    }

    /**
     * Returns the builder's SENSOR_EXPOSURE_TIME in nanoseconds, not the static exposure_status
     * field, or -1 without a builder; the key must already be set.
     */
    public long getExposureStatus() {
        if (mBuilder != null) {
            return mBuilder.get(CaptureRequest.SENSOR_EXPOSURE_TIME).longValue();
        }
        return -1;
    }
}
