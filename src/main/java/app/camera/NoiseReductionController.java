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
 * Purpose: Manages the application of noise reduction modes in a camera capture session.
 * Functionality:
 * 1. Set the noise reduction mode (OFF, FAST, HIGH_QUALITY).
 * <p>
 * Flow and Dependency:
 * 1. Instantiate `NoiseReductionController` with necessary camera components (CameraCaptureSession, CaptureRequest.Builder, CameraCharacteristics, CaptureCallback, Handler, highSpeedMode).
 * 2. Use `setNoiseReduction()` to set the noise reduction mode.
 * 3. Use `applyRepeatingRequest()` to apply changes to the ongoing capture session.
 **/
public class NoiseReductionController {

    /**
     * The characteristics passed to the constructor are not stored.
     */
    private CaptureRequest.Builder requestBuilder;

    private CameraCaptureSession session;
    private CameraCaptureSession.CaptureCallback captureCallback;
    private Handler handler;
    /**
     * Set per instance by the constructor.
     */
    private boolean highSpeedMode;

    /**
     * Constructor for NoiseReductionController.
     *
     * @param session          CameraCaptureSession
     * @param requestBuilder   CaptureRequest.Builder
     * @param characteristics  CameraCharacteristics
     * @param captureCallback  CameraCaptureSession.CaptureCallback
     * @param handler          Handler for asynchronous operations
     * @param isHighSpeedMode  Boolean flag indicating if high-speed mode is enabled
     */
    public NoiseReductionController(CameraCaptureSession session, CaptureRequest.Builder requestBuilder, CameraCharacteristics characteristics, CameraCaptureSession.CaptureCallback captureCallback, Handler handler, boolean isHighSpeedMode) {
        this.session = session;
        this.requestBuilder = requestBuilder;
        this.captureCallback = captureCallback;
        this.handler = handler;
        this.highSpeedMode = isHighSpeedMode;
    }

    /**
     * Sets the noise reduction mode.
     *
     * @param mode The noise reduction mode:
     *             - 0: CaptureRequest.NOISE_REDUCTION_MODE_OFF
     *             - 1: CaptureRequest.NOISE_REDUCTION_MODE_FAST
     *             - 2: CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY
     *             - Default: CaptureRequest.NOISE_REDUCTION_MODE_OFF
     */
    public void setNoiseReduction(int mode) {
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            // Returns with nothing changed when a component is missing; the caller gets no signal.
            return;
        }
        // Stop the ongoing repeating request
        try {
            // A failed stop is only logged; applyRepeatingRequest stops the request again anyway.
            session.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Maps 0, 1 and 2 to OFF, FAST and HIGH_QUALITY; any other value, including negatives,
        // falls back to OFF.
        switch (mode) {
            case 0:
                mode = CaptureRequest.NOISE_REDUCTION_MODE_OFF;
                break;
            case 1:
                mode = CaptureRequest.NOISE_REDUCTION_MODE_FAST;
                break;
            case 2:
                mode = CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY;
                break;
            default:
                mode = CaptureRequest.NOISE_REDUCTION_MODE_OFF;
                break;
        }
        requestBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, mode);
        // Apply the updated noise reduction settings
        try {
            // applyRepeatingRequest reports failure through its return value, which this void
            // method does not pass on.
            applyRepeatingRequest();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the repeating capture request to the camera session.
     *
     * @return True if the repeating request was successfully applied, false otherwise.
     */
    public boolean applyRepeatingRequest() {
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            // Returns false when a component is missing, since no request is sent.
            return false;
        }

        try {
            // Stop the previous repeating request
            session.stopRepeating();

            // If the Android version is below Nougat, try to abort captures.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Before Nougat, queued captures are also discarded so none use the old setting.
                session.abortCaptures();
            }

            // Sleep for a short duration before restarting (1 millisecond)
            SystemClock.sleep(1);
            // Restart the repeating request, as a burst in high-speed sessions
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !highSpeedMode) {
                // From Marshmallow on, high-speed mode requires a
                // CameraConstrainedHighSpeedCaptureSession, or the cast throws and false is
                // returned. The burst path also passes captureCallback.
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
