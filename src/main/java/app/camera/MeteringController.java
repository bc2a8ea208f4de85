package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * <p>
 * Purpose:Controls the application of manual metering regions on a camera capture request.
 * Functionality:
 * 1. Set manual metering regions using touch input with `onTouchMetering()`.
 * 2. Clear manually set metering regions with `clearMetering()`.
 * 3. Apply preset metering areas (e.g., center spot, center area, full frame) with `setMeteringAreaPreset()`.
 * 4. Set custom metering regions using an array of MeteringRectangle objects with `setMeteringRegions()`.
 * 5. Get the maximum number of metering regions supported by the device.
 * <p>
 * Flow and Dependency:
 * 1. Instantiate `MeteringController` with necessary camera components (CameraCaptureSession, CaptureRequest.Builder, CameraCharacteristics, CaptureCallback, highSpeedMode, Handler).
 * 2. Use `onTouchMetering()` to set manual metering regions based on touch input.
 * 3. Use `clearMetering()` to clear manually set metering regions.
 * 4. Use `setMeteringAreaPreset()` to apply preset metering areas.
 * 5. Use `setMeteringRegions()` to set custom metering regions.
 **/
public class MeteringController {

    private final static String TAG = "CamLibMetering";

    /**
     * 1000 is the highest weight a MeteringRectangle accepts, so every region built in this class
     * is sent at full weight.
     */
    private final static int METERING_WEIGHT_DONTCARE = 1000;
    private CaptureRequest.Builder requestBuilder;
    private CameraCharacteristics characteristics;
    private CameraCaptureSession session;
    private CameraCaptureSession.CaptureCallback captureCallback;
    private Handler handler;
    /**
     * Set per instance from the constructor.
     */
    private boolean highSpeedMode;


    /**
     * Constructor for MeteringController.
     *
     * @param session          CameraCaptureSession
     * @param requestBuilder   CaptureRequest.Builder
     * @param characteristics  CameraCharacteristics
     * @param captureCallback  CameraCaptureSession.CaptureCallback
     * @param isHighSpeedMode  Boolean flag indicating if high-speed mode is enabled
     * @param handler          Handler for asynchronous operations
     */
    public MeteringController(CameraCaptureSession session, CaptureRequest.Builder requestBuilder, CameraCharacteristics characteristics, CameraCaptureSession.CaptureCallback captureCallback, boolean isHighSpeedMode, Handler handler) {
        // The references are stored, not copied, so changes made through the builder or session
        // elsewhere are seen here.
        this.session = session;
        this.requestBuilder = requestBuilder;
        this.characteristics = characteristics;
        this.captureCallback = captureCallback;
        this.handler = handler;
        highSpeedMode = isHighSpeedMode;
    }

    /**
     * Clears the set metering regions and restores the default auto-exposure behavior by setting the AE regions to null in the capture request.
     *
     * @return true if the metering regions are successfully cleared, false otherwise.
     */
    public boolean clearMetering() {
        // Check if metering is supported
        if (!isMeteringSupported()) {
            // Returns false when the device reports zero AE regions, before any component is
            // checked.
            return false;
        }
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            return false;
        }

        // Stop the ongoing repeating request
        try {
            // A failed stop is only logged, so clearing still goes ahead; applyRepeatingRequest
            // stops the request again anyway.
            session.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set the AE regions to null to clear the metering regions
        try {
            requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, null);
            if (!applyRepeatingRequest()) { // Apply the changes
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Retrieves the maximum number of regions that can be used for AE metering.
     *
     * @return The maximum number of regions that can be used for AE metering.
     */
    public int getMaxMeteringRegions() {
        // Same value isMeteringSupported tests; any count above zero counts as support.
        return characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
    }

    /**
     * Check if metering is supported based on the maximum number of regions available for AE metering.
     *
     * @return true if metering is supported, false otherwise.
     */
    public boolean isMeteringSupported() {
        int maxAERegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        return maxAERegions > 0;

    }


    /**
     * Sets a metering area preset based on the given preset type.
     *
     * @param preset         The metering preset type to set (1: small center spot, 2: center area, other: almost the full frame).
     * @return True if the metering area preset was successfully set, false otherwise.
     */

    public boolean setMeteringAreaPreset(int preset, int meteringRegionsAny) {
        if (!isMeteringSupported()) {
            return false;
        }
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            // Returns false without changing anything when a component is missing, as
            // setMeteringRegions does in the same case.
            return false;
        }
        // Get the active array size from the camera characteristics
        Rect activeSensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Log.d(TAG, "Active Sensor Rect     :  " + "left: " + activeSensor.left + " top: " + activeSensor.top + " right: " + activeSensor.right + " bottom: " + activeSensor.bottom);

        // Create the metering region based on the selected preset
        Rect meteringRegion = new Rect();
        int offsetX = 0, offsetY = 0;
        // With a crop region that differs from the active array, coordinates are worked out inside
        // the crop. Offsets become the crop origin, and activeSensor becomes a rect of the crop
        // size at 0,0. Example: active array 0,0,4000,3000 and crop 1000,750,3000,2250 give offset
        // 1000,750 and activeSensor 0,0,2000,1500.
        if (requestBuilder.get(CaptureRequest.SCALER_CROP_REGION) != null) {
            Rect scalerCropRegion = requestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
            if ((scalerCropRegion.bottom != activeSensor.bottom) || (scalerCropRegion.top != activeSensor.top) ||
                    (scalerCropRegion.right != activeSensor.right) || (scalerCropRegion.left != activeSensor.left)) {
                Log.d(TAG, "Scaler Crop Region Rect:  " + "left: " + scalerCropRegion.left + " top: " + scalerCropRegion.top + " right: " + scalerCropRegion.right + " bottom: " + scalerCropRegion.bottom);
                offsetX = scalerCropRegion.left;
                offsetY = scalerCropRegion.top;
                activeSensor.left = 0;
                activeSensor.top = 0;
                activeSensor.right = scalerCropRegion.right - scalerCropRegion.left;
                activeSensor.bottom = scalerCropRegion.bottom - scalerCropRegion.top;
            } else {
                Log.d(TAG, "Using Active Sensor Rect");
            }
        }
        Log.d(TAG, "Cropped Offset Rect    :  OffsetX: " + offsetX + " OffsetY: " + offsetY + " left: " + activeSensor.left + " top: " + activeSensor.top + " right: " + activeSensor.right + " bottom: " + activeSensor.bottom);

        int left = 0, top = 0, right = 0, bottom = 0;
        // Only the low 8 bits pick the preset, so 258 acts as 2; every value other than 1 or 2,
        // including 0, gives the near full frame. With the crop example, preset 2 gives 1800,1350
        // to 2200,1650, preset 1 gives 1960,1470 to 2040,1530, and the default gives 1004,754 to
        // 2996,2246.
        switch (preset & 0xFF) {
            case 2:
                // Center area: 40% to 60% of the frame
                left = (int) (0.40f * activeSensor.width() + offsetX);
                top = (int) (0.40f * activeSensor.height() + offsetY);
                right = (int) (0.60f * activeSensor.width() + offsetX);
                bottom = (int) (0.60f * activeSensor.height() + offsetY);
                break;
            case 1:
                // Small center spot: 48% to 52% of the frame
                left = (int) (0.48f * activeSensor.width() + offsetX);
                top = (int) (0.48f * activeSensor.height() + offsetY);
                right = (int) (0.52f * activeSensor.width() + offsetX);
                bottom = (int) (0.52f * activeSensor.height() + offsetY);
                break;
            default:
                // Almost the full frame, inset by 4 pixels
                left = 4 + offsetX;
                top = 4 + offsetY;
                right = offsetX + activeSensor.width() - 4;
                bottom = offsetY + activeSensor.height() - 4;
                break;
        }
        meteringRegion.left = left;
        meteringRegion.top = top;
        meteringRegion.right = right;
        meteringRegion.bottom = bottom;
        Log.d(TAG, "Metering Rect          :  OffsetX: " + offsetX + " OffsetY: " + offsetY + " left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom + " wt: " + METERING_WEIGHT_DONTCARE);

        try {
            // MeteringRectangle throws IllegalArgumentException on negative coordinates or size;
            // that is reported as false.
            return setMeteringRegions(new MeteringRectangle[]{new MeteringRectangle(meteringRegion, METERING_WEIGHT_DONTCARE)});
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Helper method to set metering regions in the capture request.
     *
     * @param meteringRegions The array of MeteringRectangle objects defining the metering regions.
     * @return True if the metering regions were successfully set, false otherwise.
     */
    public boolean setMeteringRegions(MeteringRectangle[] meteringRegions) {
        // A null array returns false and leaves the request untouched. Otherwise the array
        // replaces every AE region already set on the builder.
        if (!isMeteringSupported()) {
            return false;
        }
        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            return false;
        }
        if (meteringRegions != null) {
            try {
                session.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRegions);
                if (!applyRepeatingRequest()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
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
            // Returns false when a component is missing, since no request is sent.
            return false;
        }

        // The order is stop, optional abort, a 1 ms pause, then restart; the new request is built
        // from the builder at this moment.
        try {
            // Stop the previous repeating request
            session.stopRepeating();

            // If the Android version is below Nougat, try to abort captures.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Before Nougat, in-flight and queued captures are also discarded so none use the
                // old settings.
                session.abortCaptures();
            }

            // Sleep for a short duration before restarting (1 millisecond)
            SystemClock.sleep(1);
            // Restart the repeating request, as a burst in high-speed sessions
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !highSpeedMode) {
                // High-speed mode only changes the path from Marshmallow on. There the session must
                // be a CameraConstrainedHighSpeedCaptureSession, or the cast throws and false is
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


    /**
     * Handles touch events to set metering regions based on user interaction.
     *
     * @param view The View on which the touch event occurred.
     * @param evt The MotionEvent representing the touch event.
     * @return True if the touch event was handled and metering regions were set, false otherwise.
     */
    public boolean onTouchMetering(View view, MotionEvent evt, int x, int y) {
        // Check if metering is supported
        if (!isMeteringSupported()) {
            return false;
        }

        // Get the masked action from the MotionEvent
        evt.getActionMasked();

        // Check if the necessary components are not initialized
        if (requestBuilder == null || handler == null || session == null) {
            return false;
        }
        if (requestBuilder == null) {
            return false;
        }
        if (session == null) {
            return false;
        }
        // Get the active array size from the camera characteristics
        Rect activeSensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Log.d(TAG, "Active Sensor Rect     :  " + "left: " + activeSensor.left + " top: " + activeSensor.top + " right: " + activeSensor.right + " bottom: " + activeSensor.bottom);

        // Create the metering region around the touched point
        Rect meteringRegion = new Rect();
        int offsetX = 0, offsetY = 0;
        if (requestBuilder.get(CaptureRequest.SCALER_CROP_REGION) != null) {
            Rect scalerCropRegion = requestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
            if ((scalerCropRegion.bottom != activeSensor.bottom) || (scalerCropRegion.top != activeSensor.top) ||
                    (scalerCropRegion.right != activeSensor.right) || (scalerCropRegion.left != activeSensor.left)) {
                Log.d(TAG, "Scaler Crop Region Rect:  " + "left: " + scalerCropRegion.left + " top: " + scalerCropRegion.top + " right: " + scalerCropRegion.right + " bottom: " + scalerCropRegion.bottom);
                offsetX = scalerCropRegion.left;
                offsetY = scalerCropRegion.top;
                activeSensor.left = 0;
                activeSensor.top = 0;
                activeSensor.right = scalerCropRegion.right - scalerCropRegion.left;
                activeSensor.bottom = scalerCropRegion.bottom - scalerCropRegion.top;
            } else {
                Log.d(TAG, "Using Active Sensor Rect");
            }
        }


        // Calculate the cropped region, this is cropped according to the zoom
        // calculate the bounds for that, then find the selected point

        // Calculate the fraction of the active sensor where the user tapped (touched) the viewfinder
        float pointX = 0.0f;
        float pointY = 0.0f;
        Rect viewFinderRect = new Rect();
        view.getGlobalVisibleRect(viewFinderRect);
        Log.d(TAG, "visible rect : " + viewFinderRect.toString());
        Log.d(TAG, "wxh rect : " + x + "x" + y);
        float tx = evt.getX();
        float ty = evt.getY();
        Log.d(TAG, "tx - ty : " + tx + "-" + ty);
        // A touch outside the view's visible bounds returns false and leaves metering
        // unchanged.
        if (tx < 0 || tx > viewFinderRect.width()
                || ty < 0 || ty > viewFinderRect.height()) {
            return false;
        }
        final float visibleWidth = viewFinderRect.width();
        final float visibleHeight = viewFinderRect.height();
        Log.d(TAG, "tx - ty : " + tx + "-" + ty);
        if (tx < 0) {
            tx = 0;
        }
        if (ty < 0) {
            ty = 0;
        }
        pointX = tx;
        pointY = ty;
        // Adjust the tapped point coordinates to fit within the active sensor dimensions
        float realX = pointX / visibleWidth;
        float realY = pointY / visibleHeight;
        int xCoordinate = (int) (realX * activeSensor.width());
        int yCoordinate = (int) (realY * activeSensor.height());

        Log.d(TAG, "Using Rect             :  X: " + xCoordinate + " : " + yCoordinate + " OffsetX: " + offsetX + " OffsetY: " + offsetY + " left: " + activeSensor.left + " top: " + activeSensor.top + " right: " + activeSensor.right + " bottom: " + activeSensor.bottom);

        int left = 0, top = 0, right = 0, bottom = 0;
        // The region reaches 3% of the width or height on each side of the point, so it is about
        // 6% wide. The example above gives 1880,1410 to 2120,1590 before Clamp.clamp, which is
        // given the crop's bounds on the sensor.
        int METERING_SIZE_VARIANCE = (int) (0.03f * activeSensor.width()); // 3% and -3%
        int METERING_SIZE_VARIANCE_VERTICAL = (int) (0.03f * activeSensor.height()); // 3% and -3%
        left = Clamp.clamp((xCoordinate + offsetX) - METERING_SIZE_VARIANCE, offsetX, offsetX + activeSensor.width());
        top = Clamp.clamp((yCoordinate + offsetY) - METERING_SIZE_VARIANCE_VERTICAL, offsetY, offsetY + activeSensor.height());
        right = Clamp.clamp((xCoordinate + offsetX) + METERING_SIZE_VARIANCE, offsetX, offsetX + activeSensor.width());
        bottom = Clamp.clamp((yCoordinate + offsetY) + METERING_SIZE_VARIANCE_VERTICAL, offsetY, offsetY + activeSensor.height());

        Log.d(TAG, "Metering Rect    :  left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom);
        meteringRegion.left = left;
        meteringRegion.top = top;
        meteringRegion.right = right;
        meteringRegion.bottom = bottom;
        return setMeteringRegions(new MeteringRectangle[]{
                new MeteringRectangle(meteringRegion, METERING_WEIGHT_DONTCARE)
        });
    }
    /**
     * Returns a predefined metering weight.
     *
     * @return Predefined metering weight.
     */
    public int getMeteringWeight() {
        // The same weight every region built here uses.
        return METERING_WEIGHT_DONTCARE;
    }

}
