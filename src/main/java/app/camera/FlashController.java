/*
 * Switches a camera's flash between off and torch mode by editing a shared capture request builder
 * and restarting the session's repeating request. turnOn and turnOff first check that the
 * characteristics report a flash. On legacy-level hardware they also set the torch through the
 * CameraManager. Then, when the builder, handler and session are all set, they write FLASH_MODE
 * and call applyRepeatingRequest. The cached flashOn flag changes only after a restart succeeds,
 * and getFlashState, isFlashOn and toggle read that flag rather than querying the hardware.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;

public class FlashController {
    private CameraCaptureSession session;
    private CaptureRequest.Builder requestBuilder;
    private CameraManager cameraManager;
    private CameraCharacteristics characteristics;
    private CameraCaptureSession.CaptureCallback captureCallback;
    /**
     * Last state this class successfully requested. It starts false whatever the torch is actually
     * doing, so the first toggle always calls turnOn.
     */
    private boolean flashOn = false;
    private Handler handler;
    /**
     * Set per instance by the constructor.
     */
    private boolean highSpeed = false;
    private String cameraId;

    public FlashController(String cameraId, CameraCaptureSession session,
                    CaptureRequest.Builder requestBuilder,
                    CameraCaptureSession.CaptureCallback captureCallback,
                    CameraManager cameraManager, Handler handler,
                    boolean highSpeed,
                    CameraCharacteristics characteristics) {
        this.cameraId = cameraId;
        this.session = session;
        this.requestBuilder = requestBuilder;
        this.captureCallback = captureCallback;
        this.handler = handler;
        this.cameraManager = cameraManager;
        this.characteristics = characteristics;
        this.highSpeed = highSpeed;
    }

    /**
     * Returns false when no characteristics were given or FLASH_INFO_AVAILABLE is false. Both
     * switches go through this first, so a device without a flash never has its session touched
     * here.
     */
    private boolean hasFlash() {
        if (characteristics == null || !characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
            return false;
        } else {
            Log.d("CamLibLight", "CAMERA HAS FLASH");
            return true;
        }
    }

    /**
     * Reads characteristics without a null check, so it is only reached after hasFlash has
     * returned true.
     */
    private boolean isLegacyDevice() {
        return characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
                == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }

    public boolean turnOff() {
        if (!hasFlash())
            return false;
        if (isLegacyDevice()) {
            //legacy devices also switch the torch through the CameraManager
            try {
                cameraManager.setTorchMode(cameraId, false);
            } catch (Exception ex) {
                // A failing torch call is only logged; the request path below still runs.
                ex.printStackTrace();
            }
        }

        // Without a builder, handler and session the method returns false, even on legacy hardware
        // where the torch call above may already have taken effect.
        if (requestBuilder != null && handler != null && session != null) {
            try {
                // Stopping is repeated inside applyRepeatingRequest. A failure here is logged and
                // ignored, so the flash mode is still written.
                session.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestBuilder.set(CaptureRequest.FLASH_MODE,
                    CameraMetadata.FLASH_MODE_OFF);
            // flashOn is only updated after the request has been sent successfully.
            try {
                if (!applyRepeatingRequest()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            flashOn = false;
            return true;
        }
        return false;
    }

    public boolean turnOn() {
        if (!hasFlash())
            return false;

        // Same order as turnOff: the CameraManager torch first on legacy hardware, then
        // FLASH_MODE_TORCH through the repeating request.
        if (isLegacyDevice()) {
            try {
                cameraManager.setTorchMode(cameraId, true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (requestBuilder != null && handler != null && session != null) {
            try {
                session.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestBuilder.set(CaptureRequest.FLASH_MODE,
                    CameraMetadata.FLASH_MODE_TORCH);

            try {
                if (!applyRepeatingRequest()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Reached only when the restart succeeded; any failure above returns false with the
            // flag unchanged.
            flashOn = true;
            return true;
        }
        return false;
    }

    /**
     * Numeric form of the cached flag: 1 after a successful turnOn, 0 initially and after a
     * successful turnOff.
     */
    public int getFlashState() {
        if (flashOn) {
            return 1;
        } else {
            return 0;
        }
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * Same restart sequence as the other controllers. The high-speed path also repeats with
     * captureCallback. Returns false when the builder, handler or session is unset.
     */
    public boolean applyRepeatingRequest() {
        if (requestBuilder != null && handler != null && session != null) {
            try {
                session.stopRepeating();
                // Before API 24, captures already queued are also aborted; from API 24 on only the
                // repeating request is stopped.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    session.abortCaptures();
                }
                // A 1 ms pause between stopping and restarting, which blocks the calling thread.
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
            return true;
        }
        return false;
    }

    /**
     * Chooses by the cached flashOn flag, so after a failed turnOn the next toggle tries turnOn
     * again.
     */
    public boolean toggle() {
        if (flashOn)
            return turnOff();
        else
            return turnOn();
    }
}
