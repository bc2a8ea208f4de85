package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.util.List;

/**
 * <p>
 * Purpose: This class is responsible for controlling Video and Optical Stabilization features in a camera capture session.
 * <p>
 * Functionality:
 * 1. Set Video Stabilization (On/Off).
 * 2. Set Optical Stabilization (On/Off).
 * 3. Apply changes to the ongoing capture session.
 * <p>
 * Flow and Dependency:
 * 1. Instantiate `StabilizationController` with necessary camera components (CameraCaptureSession, CaptureRequest.Builder, CameraCharacteristics, CaptureCallback, highSpeedMode, Handler).
 * 2. Use `setVideoStabilizationOn()`, `setVideoStabilizationOff()`, `setOpticalStabilizationOn()`, and `setOpticalStabilizationOff()` to control stabilization.
 **/
public class StabilizationController {

    private CaptureRequest.Builder requestBuilder;
    private CameraCaptureSession session;
    private CameraCaptureSession.CaptureCallback captureCallback;
    private Handler handler;
    /**
     * Whether the session of this controller is a high-speed session.
     */
    private boolean highSpeedMode;

    /**
     * Constructor for StabilizationController.
     *
     * @param session          CameraCaptureSession
     * @param requestBuilder   CaptureRequest.Builder
     * @param characteristics  CameraCharacteristics
     * @param captureCallback  CameraCaptureSession.CaptureCallback
     * @param isHighSpeedMode  Boolean flag indicating if high-speed mode is enabled
     * @param handler          Handler for asynchronous operations
     */
    public StabilizationController(CameraCaptureSession session, CaptureRequest.Builder requestBuilder, CameraCharacteristics characteristics, CameraCaptureSession.CaptureCallback captureCallback, boolean isHighSpeedMode, Handler handler) {
        // The characteristics passed here are not stored.
        this.session = session;
        this.requestBuilder = requestBuilder;
        this.captureCallback = captureCallback;
        this.handler = handler;
        highSpeedMode = isHighSpeedMode;
    }

    /**
     * Sets video stabilization to off.
     *
     * @return True if the operation was successful, false otherwise.
     */
    public boolean setVideoStabilizationOff() {
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            // Returns false when a component is missing; the other three
            // setters do the same.
            return false;
        }
        try {
            //stop previous repeatingRequest
            session.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the video stabilization key changes; optical stabilization keeps whatever the
        // builder already holds.
        requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);

        // apply the updated video stabilization settings to the camera session
        try {
            // applyRepeatingRequest catches its own exceptions and reports failure by its
            // return value.
            if (!applyRepeatingRequest()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sets optical stabilization to off.
     *
     * @return True if the operation was successful, false otherwise.
     */
    public boolean setOpticalStabilizationOff() {
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            return false;
        }
        try {
            //stop previous repeatingRequest
            session.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the optical stabilization key changes; video stabilization keeps its current
        // builder value.
        requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);

        // apply the updated optical stabilization settings to the camera session
        try {
            if (!applyRepeatingRequest()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sets video stabilization to on.
     *
     * @return True if the operation was successful, false otherwise.
     */
    public boolean setVideoStabilizationOn() {
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            return false;
        }
        try {
            //stop previous repeatingRequest
            session.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Some devices cannot run video and optical stabilization together; this setter does not
        // touch the optical key.
        requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);

        // apply the updated video stabilization settings to the camera session
        try {
            if (!applyRepeatingRequest()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sets optical stabilization to on.
     *
     * @return True if the operation was successful, false otherwise.
     */
    public boolean setOpticalStabilizationOn() {
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            return false;
        }
        try {
            //stop previous repeatingRequest
            session.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Some devices cannot run video and optical stabilization together; this setter does not
        // touch the video key.
        requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);

        // apply the updated optical stabilization settings to the camera session
        try {
            if (!applyRepeatingRequest()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Applies the repeating capture request to the camera session.
     *
     * @return True if the repeating request was successfully applied, false otherwise.
     */
    public boolean applyRepeatingRequest() {
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            // Returns false when a component is missing, as no request is sent.
            return false;
        }

        try {
            // Stop the previous repeating request
            session.stopRepeating();

            // If the Android version is below Nougat, try to abort captures.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                session.abortCaptures();
            }

            // Sleep for a short duration before restarting (1 millisecond)
            SystemClock.sleep(1);
            // Restart the repeating request, as a burst in high-speed sessions
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !highSpeedMode) {
                // From Marshmallow on, high-speed mode requires a
                // CameraConstrainedHighSpeedCaptureSession, or the cast throws and false is
                // returned. The burst path passes captureCallback as well, so it keeps getting
                // results.
                session.setRepeatingRequest(requestBuilder.build(), captureCallback, handler);
            } else {
                List<CaptureRequest> constrainedHighSpeedRequests = ((CameraConstrainedHighSpeedCaptureSession) session).createHighSpeedRequestList(requestBuilder.build());
                ((CameraConstrainedHighSpeedCaptureSession) session).setRepeatingBurst(constrainedHighSpeedRequests, captureCallback, handler);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
