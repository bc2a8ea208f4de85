package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.RggbChannelVector;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.util.List;

/**
 * <p>
 * Purpose: This class is responsible for controlling the White Balance (WB) feature in a camera capture session.
 * <p>
 * Functionality:
 * 1. Set Auto White Balance (AWB) On.
 * 2. Turn Auto White Balance (AWB) Off.
 * 3. Lock and Unlock Auto White Balance (AWB).
 * 4. Set Color Temperature.
 * 5. Apply changes to the ongoing capture session.
 * <p>
 * Flow and Dependency:
 * 1. Instantiate `WhiteBalanceController` with necessary camera components (CameraCaptureSession, CaptureRequest.Builder, CaptureCallback, highSpeedMode, Handler).
 * 2. Use methods such as `setAutoWhiteBalance()`, `setAutoWhiteBalanceOff()`, `lockAwb()`, `unlockAwb()`, and `setColorTemperature()` to control White Balance.
 **/
public class WhiteBalanceController {

    /**
     * Eighteen ints are nine numerator and denominator pairs of a 3x3 rational matrix, read row by
     * row.
     */
    private static int[] colorTransformValues = {1, 1, 0, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 0, 1, 1, 1};
    /**
     * Set by the constructor for this controller only.
     */
    private boolean highSpeedMode;
    private boolean awbLocked = false;
    private CameraCaptureSession session;
    private CaptureRequest.Builder requestBuilder;
    private CameraCaptureSession.CaptureCallback captureCallback;
    private Handler handler;

    static {
        // Identity color transform, constructed but not stored
        new ColorSpaceTransform(colorTransformValues);
    }


    public WhiteBalanceController(CameraCaptureSession session, CaptureRequest.Builder requestBuilder, CameraCaptureSession.CaptureCallback captureCallback, boolean isHighSpeedMode, Handler handler) {
        this.session = session;
        this.requestBuilder = requestBuilder;
        this.captureCallback = captureCallback;
        this.handler = handler;
        highSpeedMode = isHighSpeedMode;
    }

    // Utility function to calculate RGGB gains based on temperature and tint
    private RggbChannelVector colorTemperatureToGains(int temperature, int tint) {
        // Constants for temperature to gain conversion
        final float temp = temperature / 100f;
        float red, blue;
        float green = 1;
        if (temp <= 66) {
            red = 255f;
        } else {
            red = (temp - 60f);
            red = (float) (329.698727446f * Math.pow(red, -0.1332047592f));
            if (red < 0f) {
                red = 0f;
            }
            if (red > 255f) {
                red = 255f;
            }
        }
        if (temp <= 66) {
            green = (temp);
            green = (float) (99.4708025861f * Math.log(green) - 161.1195681661f);
            if (green < 0f) {
                green = 0f;
            }
            if (green > 255f) {
                green = 255f;
            }

        } else {
            green = (temp - 60f);
            green = (float) (288.1221695283f * Math.pow(green, -0.0755148492f));
            if (green < 0f) {
                green = 0f;
            }
            if (green > 255f) {
                green = 255f;
            }
        }
        if (temp >= 66) {
            blue = 255f;
        } else if (temp <= 19) {
            blue = 0f;
        } else {
            blue = (temp - 10f);
            blue = (float) (138.5177312231f * Math.log(blue) - 305.0447927307f);
            if (blue < 0f) {
                blue = 0f;
            }
            if (blue > 255f) {
                blue = 255f;
            }
        }

        // Red and blue are scaled to 0..2 and green to 0..1 before any tint is applied.
        float redGain = red / 255f * 2f;
        float greenGain = green / 255f;
        float blueGain = blue / 255f * 2f;

        if (tint != 0) {
            if (tint < 0) {
                // negative tint adjusts towards magenta
                float maxRBGap = Math.min(3.0f - redGain, 3.0f - blueGain);
                if (maxRBGap > 0) {
                    float alpha = -tint / 100.0f;
                    Math.pow(100, alpha);
                    float interpRBGap = maxRBGap * alpha;
                    redGain += interpRBGap;
                    blueGain += interpRBGap;
                }
            } else {
                // Positive tint adjusts towards green
                float maxGGap = (3.0f - greenGain) * 0.5f;
                if (maxGGap > 0) {
                    float alpha = tint / 100.0f;
                    Math.pow(100, alpha);
                    float interpGGap = maxGGap * alpha;
                    greenGain += interpGGap;
                }
            }
        }
        // Both green channels get the same gain.
        return new RggbChannelVector(redGain, greenGain, greenGain, blueGain);
    }

    /**
     * Sets Auto White Balance (AWB) to On.
     *
     * @return True if the operation was successful, false otherwise.
     */
    public boolean setAutoWhiteBalance() {
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            return false;
        }
        // Unlike the other setters here, there is no stopRepeating first; applyRepeatingRequest
        // still stops the request before restarting.
        requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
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
     * Turns off Auto White Balance (AWB).
     *
     * @return True if the operation was successful, false otherwise.
     */
    public boolean setAutoWhiteBalanceOff() {
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            return false;
        }
        requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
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

    public boolean isAwbLocked() {
        return awbLocked;
    }

    /**
     * Locks Auto White Balance (AWB).
     *
     * @return True if the operation was successful, false otherwise.
     */
    public boolean lockAwb() {
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            return false;
        }
        // Lock awb.
        requestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, true);
        try {
            if (!applyRepeatingRequest()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The flag is set only once the request was sent.
        awbLocked = true;
        return true;
    }

    /**
     * Sets the camera capture request builder.
     *
     * @param builder The camera capture request builder.
     */
    public void setRequestBuilder(CaptureRequest.Builder builder) {
        // Later calls build from this builder; values set on the previous builder are not carried
        // over.
        this.requestBuilder = builder;
    }

    /**
     * Sets the capture callback.
     *
     * @param callback The capture callback.
     */
    public void setCaptureCallback(CameraCaptureSession.CaptureCallback callback) {
        this.captureCallback = callback;
    }

    /**
     * Applies the repeating capture request to the camera session.
     *
     * @return True if the repeating request was successfully applied, false otherwise.
     */
    public boolean applyRepeatingRequest() {
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            // Returns false when a component is missing, as the setters above do in the same case.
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
                // returned. The burst path passes captureCallback as well.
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

    /**
     * Sets the camera capture session.
     *
     * @param session The camera capture session.
     */
    public void setCaptureSession(CameraCaptureSession session) {
        // The next applyRepeatingRequest stops and restarts this session, not the previous one.
        this.session = session;
    }


    /**
     * Sets the color temperature of the white balance.
     *
     * @param temperature The color temperature value.
     * @param tint        The tint value representing lightness of temperature.
     * @return True if the operation was successful, false otherwise.
     */
    public boolean setColorTemperature(int temperature, int tint) {
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            return false;
        }
        try {
            // Stop the ongoing repeating request
            session.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // CONTROL_AWB_MODE_OFF stops auto white balance from overriding the manual gains set
            // below.
            requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
            requestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);
            requestBuilder.set(CaptureRequest.COLOR_CORRECTION_TRANSFORM, new ColorSpaceTransform(colorTransformValues));
            // Calculate custom white balance gains based on temperature and tint
            RggbChannelVector customGains = colorTemperatureToGains(temperature, tint);

            requestBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, customGains);
            // Apply the updated request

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
     * Unlocks Auto White Balance (AWB).
     *
     * @return True if the operation was successful, false otherwise.
     */
    public boolean unlockAwb() {
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            return false;
        }
        // Unlock awb.
        requestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, false);
        try {
            if (!applyRepeatingRequest()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Cleared only once the request was sent.
        awbLocked = false;
        return true;
    }
}
