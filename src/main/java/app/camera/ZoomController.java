/*
 * Drives digital zoom on a Camera2 capture session by computing a centered crop of the sensor's
 * active array and re-issuing the repeating request with that crop. setZoomPercent, setZoomRatio
 * and handlePinch each clamp a zoom ratio between 1 and the maximum digital zoom, then build the
 * crop rectangle. Each of them passes the rectangle through applyCropRegion to restartRepeating.
 * The scaling flag, zoom ratio, last pinch distance and crop rectangle are static, so every
 * instance shares them. Pinch handling acts only between beginScaling and endScaling, and a
 * request goes out only when the builder, handler and session are all set.
 */
package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.math.MathUtils;

import java.util.List;

public class ZoomController {

    //region: Fields and Constructors

    private Handler handler;
    /**
     * Static, so every ZoomController shares one scaling flag, and constructing any instance
     * resets it to false for all of them.
     */
    private static boolean scaling;
    private boolean highSpeedMode;
    /**
     * Current zoom ratio, kept within getMinZoom() to getMaxZoom() by both setters and by
     * handlePinch; being static, a new instance starts from the previous instance's value.
     */
    private static float zoomRatio = 1.0f;
    private CameraCharacteristics characteristics;
    private CaptureRequest.Builder requestBuilder;
    private CameraCaptureSession.CaptureCallback captureCallback;
    private CameraCaptureSession captureSession;
    /**
     * Finger spread from the previous two-pointer event; 0 means there is no baseline yet, so the
     * next event only records a distance.
     */
    private static float lastPinchDistance;
    /**
     * Crop rectangle most recently applied, in active-array pixel coordinates measured from 0,0.
     */
    private static Rect cropRect;

    /**
     * The session, builder, characteristics and callback given here are reused by every later
     * restart; isHighSpeedCapture selects the burst path in restartRepeating.
     */
    public ZoomController(CameraCaptureSession cameraCaptureSession, CaptureRequest.Builder cameraBuilder, CameraCharacteristics characteristics,
                          CameraCaptureSession.CaptureCallback captureCallback, boolean isHighSpeedCapture, Handler backgroundHandler){
        this.captureSession = cameraCaptureSession;
        this.requestBuilder = cameraBuilder;
        this.characteristics = characteristics;
        this.captureCallback = captureCallback;
        this.handler = backgroundHandler;
        scaling = false;
        highSpeedMode = isHighSpeedCapture;
    }

    //endregion: Fields and Constructors

    //region: Methods

    public void setRequestBuilder(CaptureRequest.Builder cameraBuilder) {  this.requestBuilder = cameraBuilder;  }

    public void setCharacteristics(CameraCharacteristics characteristics){ this.characteristics = characteristics; }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback){ this.captureCallback = captureCallback; }

    public boolean isScaling() {
        return scaling;
    }

    /**
     * Clearing the distance makes the next gesture start with a fresh baseline instead of
     * comparing against the spread from an earlier pinch.
     */
    public void endScaling() {
        scaling = false;
        lastPinchDistance = 0;
    }

    public void beginScaling() {
        scaling = true;
    }

    public float getMinZoom() { return 1f; }

    /**
     * Reads the maximum digital zoom from whichever characteristics were set by the constructor or
     * by setCharacteristics.
     */
    public float getMaxZoom() { return characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM); }

    public float getZoomRatio() { return zoomRatio; }

    public void setCaptureSession(CameraCaptureSession cameraCaptureSession) {
        this.captureSession = cameraCaptureSession;
    }

    /**
     * Stores the region, writes it into the builder and restarts the repeating request so the crop
     * takes effect; returns false only when the restart fails or throws.
     */
    public boolean applyCropRegion(Rect cropRegion) {
        if (requestBuilder != null && handler != null && captureSession != null){
            if (cropRect != cropRegion) {
                cropRect = cropRegion;
            }
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            try {
                //Process the request immediately
                if (!restartRepeating()) {
                    return false;
                }
            }catch (Exception ex){
                ex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public boolean setZoomPercent(float percent) {
        Rect activeArray = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // Maps 0 to 100 linearly onto 1 to max: with a maximum of 4 and percent 50 the ratio is 3
        // × 50 / 100 + 1 = 2.5, and out-of-range percents are clamped on the next line.
        zoomRatio = (getMaxZoom() - getMinZoom()) * percent / 100 + getMinZoom();
        zoomRatio = MathUtils.clamp(zoomRatio, getMinZoom(), getMaxZoom());
        float ratio = 1 / zoomRatio;
        // The crop keeps 1/ratio of each side, centered: for a 4000×3000 array at ratio 2.5, cropW
        // = 4000 − 1600 = 2400, giving left 1200 and right 2800.
        int cropW = activeArray.width() - Math.round((float)activeArray.width() * ratio);
        int cropH = activeArray.height() - Math.round((float)activeArray.height() * ratio);
        cropRect = new Rect(cropW / 2, cropH / 2,
                activeArray.width() - cropW / 2, activeArray.height() - cropH / 2);
        return applyCropRegion(cropRect);
    }

    /**
     * Uses the same crop arithmetic as setZoomPercent but takes the ratio directly, clamping
     * values below 1 or above the maximum first.
     */
    public boolean setZoomRatio(float ratio) {
        zoomRatio = ratio;
        zoomRatio = MathUtils.clamp(zoomRatio, getMinZoom(), getMaxZoom());
        Rect activeArray = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        float scaledRatio = 1 / zoomRatio;
        int cropW = activeArray.width() - Math.round((float)activeArray.width() * scaledRatio);
        int cropH = activeArray.height() - Math.round((float)activeArray.height() * scaledRatio);
        cropRect = new Rect(cropW / 2, cropH / 2,
                activeArray.width() - cropW / 2, activeArray.height() - cropH / 2);
        return applyCropRegion(cropRect);
    }

    /**
     * Stops the repeat, aborts in-flight captures only below N, then re-issues the request from
     * the builder. Any exception, or a null builder, handler or session, returns false.
     */
    public boolean restartRepeating(){
        try {
            if (requestBuilder != null && handler != null && captureSession != null) {
                captureSession.stopRepeating();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    captureSession.abortCaptures();
                }
                SystemClock.sleep(1);
                // Below API 23 a plain repeating request is used even in high-speed mode. From 23
                // on, high-speed mode requires the session to be a constrained high-speed session,
                // or the cast throws, and the burst is sent with captureCallback.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !highSpeedMode) {
                    // Builds a new request from the builder, so the crop region just set by
                    // applyCropRegion is included.
                    captureSession.setRepeatingRequest(requestBuilder.build(),
                            captureCallback, handler);
                }else{
                    List<CaptureRequest> highSpeedCaptureList = ((CameraConstrainedHighSpeedCaptureSession) captureSession).createHighSpeedRequestList(requestBuilder.build());
                    ((CameraConstrainedHighSpeedCaptureSession) captureSession).setRepeatingBurst(highSpeedCaptureList,
                            captureCallback, handler);
                }
                return true;
            }
        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Steps zoom from a two-finger MotionEvent while scaling is on. Returns false when not
     * scaling, when the active array is unknown, or when the crop fails or throws; otherwise
     * returns true, including for events with other pointer counts.
     */
    public boolean handlePinch(View v, MotionEvent e) {
        if (!isScaling()) return false;

        float distance ;
        boolean result = true;

        try {
            Rect activeArray = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            if (activeArray == null) {
                return false;
            }

            if (e.getPointerCount() == 2) {
                distance = pinchDistance(e);
                float delta = 0;
                // The first two-pointer event after endScaling only sets the baseline, so zoom
                // starts changing on the second event.
                if (lastPinchDistance != 0) {
                    float stepSize = 0.025f;
                    if (distance > lastPinchDistance) {
                        // Each event moves zoom by a fixed 0.025 however far the fingers moved,
                        // and snaps to the limit when it is closer than one step: at 3.99 with a
                        // maximum of 4, the delta is 0.01.
                        if (getMaxZoom() - zoomRatio <= stepSize) {
                            delta = getMaxZoom() - zoomRatio;
                        } else {
                            delta = stepSize;
                        }
                        zoomRatio += delta;
                    } else if (distance < lastPinchDistance) {
                        // Zooming out stops at exactly 1: from 1.01 the delta is 0.01 rather than
                        // 0.025.
                        if (zoomRatio - stepSize < 1f) {
                            delta = zoomRatio - 1f;
                        } else {
                            delta = stepSize;
                        }
                        zoomRatio -= delta;
                    }

                    zoomRatio = MathUtils.clamp(zoomRatio, getMinZoom(), getMaxZoom());

                    float ratio = 1 / zoomRatio;
                    int cropW = activeArray.width() - Math.round((float) activeArray.width() * ratio);
                    int cropH = activeArray.height() - Math.round((float) activeArray.height() * ratio);
                    cropRect = new Rect(cropW / 2, cropH / 2,
                            activeArray.width() - cropW / 2, activeArray.height() - cropH / 2);
                    result = applyCropRegion(cropRect);

                }

                // Updated only on two-pointer events, so lifting to one finger keeps the last
                // spread as the baseline.
                lastPinchDistance = distance;
            }
        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }

        return result;
    }

    /**
     * Euclidean distance between pointers 0 and 1; the caller must ensure the event has two
     * pointers.
     */
    private static float pinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    //endregion: Methods
}
