/*
 * Drives lens focus for a camera2 capture session through a shared CaptureRequest.Builder:
 * switching AF off or to continuous video, setting a manual focus distance, and running a one-shot
 * autofocus on a touched point. Each change stops the repeating request, edits the builder and
 * restarts repetition through applyRepeatingRequest, which uses a repeating burst for high-speed
 * sessions. onTouchFocus maps a touch from view coordinates into sensor or crop-region
 * coordinates, then sends an AF cancel capture followed by an AF start capture. Its callback
 * clears the trigger and restarts repetition when the tagged capture completes. Setters let the
 * builder, characteristics, callback and session be replaced later; the handler and high-speed
 * mode stay fixed.
 */
package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class FocusController {
    private CameraCaptureSession session;
    private CaptureRequest.Builder requestBuilder;
    private CameraCharacteristics characteristics;
    private CameraCaptureSession.CaptureCallback captureCallback;
    /**
     * Set per instance by the constructor.
     */
    private boolean highSpeed;
    private Handler handler;
    /**
     * Last value passed to setFocusDistance, stored even when no request could be sent; read back
     * by getFocusDistance.
     */
    private float focusDistance;
    /**
     * Result of the last setFocusDistance attempt. When the builder, handler or session is missing
     * it keeps its previous value, and that value is what setFocusDistance returns.
     */
    private boolean focusRequested;
    /**
     * True from the moment both touch-focus captures are sent until afResultCallback reports any
     * completion or failure; while true, onTouchFocus sends nothing new.
     */
    private boolean manualFocusActive = false;
    /**
     * Starts true so isMeteringAfSupported logs its result on the first call only.
     */
    private boolean meteringLogged = true;

    public FocusController(CameraCaptureSession session,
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
        manualFocusActive = false;
        this.highSpeed = highSpeed;
    }

    /**
     * The key is optional. When it is absent, the minimum focus distance is used instead.
     */
    private float getHyperfocalDistance() {
        Float hyperfocal = characteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
        return hyperfocal != null ? hyperfocal : getMinimumFocusDistance();
    }

    private float getMinimumFocusDistance() {
        // LENS_INFO_MINIMUM_FOCUS_DISTANCE is in diopters, so 0 means a fixed-focus lens and
        // larger values mean nearer focus.
        return characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
    }

    /**
     * Turns AF off and restarts the repeating request. Returns true without changing anything when
     * the builder, handler or session is null. Returns false when the restart fails.
     */
    public boolean cancelAutoFocus() {
        if (requestBuilder != null && handler != null && session != null) {
            try {
                session.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_OFF);
            try {
                if (!applyRepeatingRequest()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Same restart pattern as cancelAutoFocus but selecting CONTINUOUS_VIDEO. It returns true
     * without any change when the builder, handler or session is null, and false only when the
     * restart fails.
     */
    public boolean startContinuousFocus() {
        if (requestBuilder != null && handler != null && session != null) {
            try {
                session.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            try {
                if (!applyRepeatingRequest()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public float getFocusDistance() {
        //if min focus distance is zero (Fixed Focus), then return zero for Auto.
        if (getMinFocusDistance() == 0f)
            return 0;

        // Otherwise the last stored value is returned as is, even if it never reached the camera;
        // before any setFocusDistance call it is 0.
        return focusDistance;
    }

    /**
     * Returns the larger of minimum focus distance and hyperfocal distance. Example: minimum 10.0
     * and hyperfocal 0.2 gives 10.0; with no hyperfocal key both inputs are the minimum, so 10.0
     * again.
     */
    public float getMaxFocusDistance() {
        if (getMinimumFocusDistance() > getHyperfocalDistance())
            return getMinimumFocusDistance();
        else
            return getHyperfocalDistance();
    }

    /**
     * Returns the smaller of the two, so minimum 10.0 and hyperfocal 0.2 gives 0.2.
     * getFocusDistance, setFocusDistance and onTouchFocus treat a result of 0 as fixed focus,
     * which happens whenever either value is 0.
     */
    public float getMinFocusDistance() {
        if (getHyperfocalDistance() < getMinimumFocusDistance())
            return getHyperfocalDistance();
        else
            return getMinimumFocusDistance();
    }

    /**
     * Unlike getMinFocusDistance, this tests only the minimum focus distance, not the hyperfocal
     * distance.
     */
    public boolean isFixedFocus() {
        float minFocusDist = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        return minFocusDist == 0.0f;
    }

    public boolean isMeteringAfSupported() {
        boolean meteringSupported;
        // CONTROL_MAX_REGIONS_AF is the number of AF regions the device accepts; 0 means AF
        // regions are not supported.
        if (characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1) {
            meteringSupported = true;
        } else {
            meteringSupported = false;
        }

        if (meteringLogged) {
            if (meteringSupported)
                Log.i("CamLibFocus", "Metering Area AF is supported!");
            else
                Log.i("CamLibFocus", "Metering Area AF isn't supported!");

            meteringLogged = false;
        }
        return meteringSupported;
    }

    public void setRequestBuilder(CaptureRequest.Builder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public void setCharacteristics(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        this.captureCallback = captureCallback;
    }

    public boolean setFocusDistance(float focusDistance) {
        //if min focus distance is zero (Fixed Focus), then return an error.
        if (getMinFocusDistance() == 0f)
            return false;

        // Stored before the session checks, so getFocusDistance reports it even when nothing was
        // sent.
        this.focusDistance = focusDistance;

        if (requestBuilder != null && handler != null && session != null) {
            try {
                session.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Set before the send and cleared again when the restart fails.
            focusRequested = true;
            if (requestBuilder != null && session != null) {
                // LENS_FOCUS_DISTANCE only takes effect with AF off; it uses the same diopter
                // units as the lens characteristics.
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_OFF);

                requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, this.focusDistance);
                try {
                    if (!applyRepeatingRequest()) {
                        focusRequested = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    focusRequested = false;
                }
            } else {
                Log.d("CamLibFocus", "ERROR: builder or session null!");
                focusRequested = false;
            }
        }
        return focusRequested;
    }

    /**
     * Restarts repeating from the current builder. Before API 24, in-flight captures are also
     * aborted. In high-speed mode on API 23 and later, the session must be a
     * CameraConstrainedHighSpeedCaptureSession; any other session makes the cast throw, which is
     * caught and returned as false. Returns false when the builder, handler or session is null.
     */
    public boolean applyRepeatingRequest() {
        if (requestBuilder != null && handler != null && session != null) {
            try {
                session.stopRepeating();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    session.abortCaptures();
                }
                // A 1 ms pause on the calling thread between stopping and restarting.
                SystemClock.sleep(1);
                // A constrained high-speed session only accepts request lists from
                // createHighSpeedRequestList, repeated as a burst with captureCallback.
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
     * Replacing the session does not reset manualFocusActive or focusRequested.
     */
    public void setSession(CameraCaptureSession session) {
        this.session = session;
    }

    /**
     * Runs one autofocus scan on the touched point. width and height are only logged; the mapping
     * uses the view's local visible rectangle. Returns true when both AF captures were sent or a
     * scan is already active. Returns false for unsupported AF regions, a fixed-focus lens, any
     * action but down, a touch outside the view, a missing builder, handler or session, or a send
     * failure.
     */
    public boolean onTouchFocus(View view, MotionEvent event, int width, int height) {
        int sdkLevel = Build.VERSION.SDK_INT;

        if (!isMeteringAfSupported())
            return false;

        //if min focus distance is zero (Fixed Focus), then return an error.
        if (getMinFocusDistance() == 0f)
            return false;

        //get the action performed ( down, up, motion,..)
        int action = event.getActionMasked();

        if (requestBuilder != null && handler != null && session != null) {
            // Only ACTION_DOWN continues past this point; other actions leave the repeating
            // request running.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;
                default:
                    //break out of processing on all other actions
                    return false;
            }

            try {
                session.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A scan from an earlier touch still awaits its callback, so success is reported
            // without sending new captures.
            if (manualFocusActive) {
                Log.d("CamLibFocus", "Device Manual focus already engaged");
                return true;
            }

            if (requestBuilder == null) {
                return false;
            }

            if (session == null) {
                return false;
            }

            //Metering Rectangle determines what Rect metering
            //has to be performed against by the camera.
            int offSetX = 0;
            int offSetY = 0;
            int px = 0;
            int py = 0;
            // Sensor coordinates of the active pixel array, the coordinate system metering
            // rectangles use.
            Rect activeRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            Log.d("CamLibFocus", "Active Sensor Rect     :"
                    + "  left: " + activeRect.left
                    + " top: " + activeRect.top
                    + " right: " + activeRect.right
                    + " bottom: " + activeRect.bottom);

            Rect meteringRect = new Rect();
            // When a crop region is set and differs from the active array, activeRect is rewritten
            // to the crop's size at origin 0, and the crop's top-left becomes the offset added
            // after scaling.
            if (requestBuilder.get(CaptureRequest.SCALER_CROP_REGION) != null) {
                Rect cropRect = requestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
                if (cropRect.bottom != activeRect.bottom
                        || cropRect.top != activeRect.top
                        || cropRect.right != activeRect.right
                        || cropRect.left != activeRect.left) {

                    Log.d("CamLibFocus", "Scaler Crop Region Rect:"
                            + "  left: " + cropRect.left
                            + " top: " + cropRect.top
                            + " right: " + cropRect.right
                            + " bottom: " + cropRect.bottom);

                    //measure against the crop region, offset by its origin
                    offSetX = cropRect.left;
                    offSetY = cropRect.top;
                    activeRect.left = 0;
                    activeRect.top = 0;
                    activeRect.right = cropRect.right - cropRect.left;
                    activeRect.bottom = cropRect.bottom - cropRect.top;
                } else {
                    Log.d("CamLibFocus", "Using Active Sensor Rect");
                }
            }

            Rect deviceRect = new Rect();
            // The view's visible part in its own coordinates; its width and height are the scale
            // divisors below.
            view.getLocalVisibleRect(deviceRect);

            Log.d("CamLibFocus", "visible rect : " + deviceRect.toString());
            Log.d("CamLibFocus", "wxh rect : " + width + "x" + height);

            //get TouchX and TouchY on View as floats.
            float tx = event.getX();
            float ty = event.getY();
            Log.d("CamLibFocus", "tx - ty : " + tx + "-" + ty);

            //ignore touches outside of the visible rectangle.
            if (tx < deviceRect.left
                    || tx > deviceRect.right
                    || ty < deviceRect.top
                    || ty > deviceRect.bottom) {
                // An out-of-view touch restarts the repeating request stopped above before
                // returning false.
                applyRepeatingRequest();
                return false;
            }

            float visibleWidth = deviceRect.width();
            float visibleHeight = deviceRect.height();
            Log.d("CamLibFocus", "tx - ty : " + tx + "-" + ty);

            // Pinning to 0 keeps the scaled point from going negative.
            if (tx < 0)
                tx = 0;
            if (ty < 0)
                ty = 0;

            //map TouchX and TouchY of View to the Sensor Active Rect Coordinates.
            px = (int) ((tx / visibleWidth) * activeRect.width());
            py = (int) ((ty / visibleHeight) * activeRect.height());

            Log.d("CamLibFocus", "Using Rect             : "
                    + " X: " + px + " : " + py
                    + " OffsetX: " + offSetX
                    + " OffsetY: " + offSetY
                    + " left: " + activeRect.left
                    + " top: " + activeRect.top
                    + " right: " + activeRect.right
                    + " bottom: " + activeRect.bottom);

            //Metering Region extends 5% of activeRect on each side of the touch point.
            int halfWidth = (int) (activeRect.width() * 0.05f);
            int halfHeight = (int) (activeRect.height() * 0.05f);
            px += offSetX;
            py += offSetY;
            int left = px - halfWidth;
            int top = py - halfHeight;
            int right = px + halfWidth;
            int bottom = py + halfHeight;
            // The bounds are the crop region when one was applied, otherwise the active array.
            left = Clamp.clamp(left, offSetX, offSetX + activeRect.width());
            top = Clamp.clamp(top, offSetY, offSetY + activeRect.height());
            right = Clamp.clamp(right, offSetX, offSetX + activeRect.width());
            bottom = Clamp.clamp(bottom, offSetY, offSetY + activeRect.height());
            Log.d("CamLibFocus", "Metering Rect    : "
                    + " left: " + left
                    + " top: " + top
                    + " right: " + right
                    + " bottom: " + bottom);

            meteringRect.left = left;
            meteringRect.top = top;
            meteringRect.right = right;
            meteringRect.bottom = bottom;

            // One region with weight METERING_WEIGHT_MAX - 1, just below the maximum.
            final MeteringRectangle[] rectangle = {
                    new MeteringRectangle(meteringRect,
                            MeteringRectangle.METERING_WEIGHT_MAX - 1)
            };

            // Receives results of both touch captures. Any completion or failure clears
            // manualFocusActive. Only a capture tagged with the focus tag clears the trigger and
            // restarts repetition, and that restarted request reports to captureCallback, not back
            // here.
            CameraCaptureSession.CaptureCallback afResultCallback
                    = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(CameraCaptureSession session,
                                               CaptureRequest request,
                                               TotalCaptureResult result) {
                    super.onCaptureCompleted(session, request, result);
                    manualFocusActive = false;
                    if (request.getTag() == "CK47PRO_FOCUS_TAG") {
                        //Clear the AF trigger and resume the repeating request.
                        try {
                            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                                    null);
                            applyRepeatingRequest();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCaptureFailed(CameraCaptureSession session,
                                            CaptureRequest request,
                                            CaptureFailure failure) {
                    super.onCaptureFailed(session, request, failure);
                    Log.e("CamLibFocus", "Device Manual AF failure: " + failure);
                    manualFocusActive = false;
                }
            };

            try {
                //Stop repeating unless a high speed session is in use
                if (!highSpeed || sdkLevel < Build.VERSION_CODES.P) {
                    // Repetition was already stopped above; this second stop is skipped only for
                    // high-speed sessions on API 28 and later.
                    session.stopRepeating();
                }
                //First cancel any running AF scan, then trigger AF on the touched region
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                        CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_OFF);
                // High-speed sessions on API 28 and later expand the request with
                // createHighSpeedRequestList and send it through captureBurstRequests, available
                // from API 28, which takes an executor instead of a handler. Below API 28 even a
                // high-speed session uses a plain capture.
                if (highSpeed && sdkLevel >= Build.VERSION_CODES.P) {
                    List<CaptureRequest> captureList
                            = ((CameraConstrainedHighSpeedCaptureSession) session)
                            .createHighSpeedRequestList(requestBuilder.build());
                    HandlerExecutor handlerExecutor = new HandlerExecutor(handler);
                    ((CameraConstrainedHighSpeedCaptureSession) session)
                            .captureBurstRequests(captureList, handlerExecutor,
                                    afResultCallback);
                } else {
                    // A null handler delivers the callbacks on the calling thread's looper.
                    session.capture(requestBuilder.build(), afResultCallback,
                            null);
                }

                // Regions are added after the cancel capture was built, so only the start capture
                // and later requests from this builder carry them.
                if (isMeteringAfSupported()) {
                    requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, rectangle);
                }
                //Set auto focus mode and start the trigger
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_AUTO);
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                        CaptureRequest.CONTROL_AF_TRIGGER_START);
                // The tag stays on the builder afterwards and is carried by every later request
                // built from it.
                requestBuilder.setTag("CK47PRO_FOCUS_TAG");

                if (highSpeed && sdkLevel >= Build.VERSION_CODES.P) {
                    List<CaptureRequest> captureList
                            = ((CameraConstrainedHighSpeedCaptureSession) session)
                            .createHighSpeedRequestList(requestBuilder.build());
                    HandlerExecutor executor = new HandlerExecutor(handler);
                    ((CameraConstrainedHighSpeedCaptureSession) session)
                            .captureBurstRequests(captureList, executor,
                                    afResultCallback);
                } else {
                    session.capture(requestBuilder.build(), afResultCallback,
                            null);
                }
                // Set only after both captures were sent. On an exception it stays false, the
                // repeating request is restarted and the method returns false.
                manualFocusActive = true;
            } catch (Exception e) {
                e.printStackTrace();
                manualFocusActive = false;
                // The trigger is cleared before restarting so the repeating request does not
                // resend a CANCEL or START trigger on every frame.
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
                applyRepeatingRequest();
                return false;
            }
            return true;
        }
        return false;
    }
}
