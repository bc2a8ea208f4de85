/*
 * Controls sensor sensitivity (ISO) and auto-exposure for a camera2 session by editing a shared
 * CaptureRequest.Builder and restarting the repeating request after each change. The AE methods
 * stop repetition, write the AE lock, antibanding and mode keys, then call applyRepeatingRequest
 * without checking whether the restart succeeded. setISOValue turns AE off first when it is on and
 * reports the restart result. Range queries read SENSOR_INFO_SENSITIVITY_RANGE from the
 * characteristics. Setters let the builder, characteristics, callback and session be swapped
 * later, while the handler and high-speed mode stay fixed.
 */
package com.norrodor.cameralibrary;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;

import java.util.List;

public class CamLibISO {
    private CameraCaptureSession session;
    private CaptureRequest.Builder requestBuilder;
    private CameraCharacteristics characteristics;
    private CameraCaptureSession.CaptureCallback captureCallback;
    /**
     * Per instance, so each CamLibISO keeps the high-speed mode it was constructed with.
     */
    private boolean highSpeed;
    private Handler handler;
    /**
     * Mirror of the AE lock value last written by this class; lock and unlock change it even when
     * nothing could be sent.
     */
    private boolean aeLocked = false;

    public CamLibISO(CameraCaptureSession session,
                        CaptureRequest.Builder requestBuilder,
                        CameraCharacteristics characteristics,
                        CameraCaptureSession.CaptureCallback captureCallback,
                        boolean highSpeed,
                        Handler handler) {
        this.session = session;
        this.requestBuilder = requestBuilder;
        this.characteristics = characteristics;
        this.captureCallback = captureCallback;
        this.handler = handler;
        this.highSpeed = highSpeed;
        // Reads the sensitivity range once and discards the results, so characteristics must be
        // non-null when the object is built.
        getMinIso();
        getMaxIso();
    }

    public void disableAutoExposure() {
        if (requestBuilder != null && handler != null && session != null) {
            try {
                session.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With CONTROL_AE_MODE_OFF the device uses the manual SENSOR_SENSITIVITY from the
            // builder. The lock is also cleared, and aeLocked follows.
            requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
            requestBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE,
                    CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO);
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_OFF);
            aeLocked = false;
            try {
                // The restart result is discarded, so callers cannot tell whether the change
                // reached the camera.
                applyRepeatingRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void enableAE() {
        if (requestBuilder != null && handler != null && session != null) {
            try {
                session.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //Antibanding modes are for flicker reduction, set to AUTO.
            requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
            requestBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE,
                    CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO);
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON);
            aeLocked = false;
            try {
                applyRepeatingRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reads the builder just written, not a capture result, so it logs whenever the set
            // above ran.
            if (getAeMode() == CaptureRequest.CONTROL_AE_MODE_ON)
                Log.d("CamLibISO", "AE MODE AUTO ON");
        }

    }

    /**
     * Returns -1 when no builder is set or the builder has no AE mode.
     */
    public int getAeMode() {
        if (requestBuilder != null && requestBuilder.get(CaptureRequest.CONTROL_AE_MODE) != null) {
            return requestBuilder.get(CaptureRequest.CONTROL_AE_MODE);
        } else {
            return -1;
        }
    }

    public Range<Integer> getSensitivityRange() {
        Range<Integer> sensitivityRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        // A missing range becomes 0 to 0, so getMinIso and getMaxIso both return 0.
        if (sensitivityRange == null)
            sensitivityRange = new Range(0, 0);

        return sensitivityRange;
    }

    public int getSensitivity() {
        // The ISO last written to the builder, or -1 when none is set.
        if (requestBuilder != null && requestBuilder.get(CaptureRequest.SENSOR_SENSITIVITY) != null) {
            return requestBuilder.get(CaptureRequest.SENSOR_SENSITIVITY);
        } else {
            return -1;
        }
    }

    public long getMaxIso() {
        return getSensitivityRange().getUpper();
    }

    public long getMinIso() {
        return getSensitivityRange().getLower();
    }

    public void lockAutoExposure() {
        // Set before the session check, so it reads true even when no request could be sent.
        aeLocked = true;

        if (requestBuilder != null && handler != null && session != null) {
            try {
                session.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK,
                    aeLocked);
            try {
                applyRepeatingRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setBuilder(CaptureRequest.Builder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public void setCameraCharacteristics(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        this.captureCallback = captureCallback;
    }

    public boolean setISOValue(float iso) {
        //Request Builder and session are needed to add this to a Capture Request.
        if (requestBuilder != null && handler != null && session != null) {
            try {
                session.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //Switch auto exposure off before setting the ISO manually.
            if (getAeMode() == CaptureRequest.CONTROL_AE_MODE_ON) {
                // disableAutoExposure runs its own stop and restart, so on this path the repeating
                // request is restarted twice.
                disableAutoExposure();
            }

            // The float is truncated, not rounded: 99.9 becomes 99.
            requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, (int) iso);

            try {
                if (!applyRepeatingRequest()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // Also returned when the builder, handler or session is missing and nothing was applied.
        return true;
    }

    /**
     * Uses the same restart sequence as in FocusController. Before API 24, in-flight captures are
     * aborted. On API 23 and later, high-speed sessions repeat a request list with captureCallback.
     * Any exception, including a failed cast, returns false.
     */
    public boolean applyRepeatingRequest() {
        if (requestBuilder != null && handler != null && session != null) {
            try {
                session.stopRepeating();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    session.abortCaptures();
                }
                SystemClock.sleep(1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && highSpeed) {
                    List<CaptureRequest> captureList
                            = ((CameraConstrainedHighSpeedCaptureSession) session)
                            .createHighSpeedRequestList(requestBuilder.build());
                    ((CameraConstrainedHighSpeedCaptureSession) session)
                            .setRepeatingBurst(captureList, captureCallback, handler);
                } else {
                    session.setRepeatingRequest(requestBuilder.build(), captureCallback, handler);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // Unlike the FocusController version, true is returned here when the builder, handler or
        // session is null and nothing was restarted.
        return true;
    }

    public void setSession(CameraCaptureSession session) {
        this.session = session;
    }

    /**
     * Mirror of lockAutoExposure, writing false; the AE mode itself is left unchanged.
     */
    public void unlockAutoExposure() {
        aeLocked = false;

        if (requestBuilder != null && handler != null && session != null) {
            try {
                session.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK,
                    aeLocked);
            try {
                applyRepeatingRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
