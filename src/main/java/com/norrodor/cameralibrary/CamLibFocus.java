/*
 * Controls lens focus on a Camera2 capture session by editing one shared CaptureRequest.Builder
 * and then restarting the repeating request through setRequest. Each mode method (continuous-video
 * AF, EDOF, AF off, manual distance) stops repeating, sets builder keys, records the static
 * af_status and calls setRequest, which rebuilds either a plain repeating request or a high-speed
 * repeating burst that reports to mCaptureCallback. The touch methods map a view touch to a sensor
 * metering rectangle, submit a one-shot capture that cancels AF, then a tagged capture that starts
 * AF, and their callback clears the trigger and restarts repeating. Session, builder, handler,
 * callback and characteristics come from the constructor or setters. Most methods change nothing
 * while any of the first three is null, and the focus-range queries dereference the
 * characteristics.
 */
package com.norrodor.cameralibrary;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CameraMetadata;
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

import app.camera.Clamp;
import app.camera.HandlerExecutor;

import java.util.List;
import java.util.concurrent.Executor;

public class CamLibFocus {

    private static final String TAG = "CamLibFocus";
    /**
     * Tag put on the builder before the AF-start capture; the callbacks compare request tags with
     * this constant by reference (==). Because a builder keeps its tag, every later request built
     * from it, including setRequest's repeating ones, carries the tag too.
     */
    private static final String CK47PRO_FOCUS_TAG = "CK47PRO_FOCUS_TAG";

    private CameraCharacteristics mCameraCharacteristics;
    private CaptureRequest.Builder mBuilder;
    private CameraCaptureSession mSession;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    /**
     * Result of the last setFocus attempt, kept as a field: when builder, handler or session is
     * null, setFocus skips the update and returns whatever this held before (false on a new
     * instance).
     */
    private boolean mRetFocusStatus;
    /**
     * Last distance given to setFocus, in diopters. It is stored even when the request can't be
     * applied, and getFocus reports it.
     */
    private float focusValue;
    private Handler mBackgroundHandler;
    /**
     * Per instance, so the constructor or setUseHighSpeed changes it only for this instance.
     */
    private boolean mUseHighSpeed;
    /**
     * True once both touch-focus captures have been submitted. Either capture callback clears it,
     * and so does a submission failure. While it is true, a new ACTION_DOWN returns true without
     * submitting anything.
     */
    private boolean mManualFocusEngaged = false;
    /**
     * This flag and the next make isMeteringAreaAFSupported and isAFSupported log their answer
     * only on the first call per instance.
     */
    private boolean showMeteringstatus = true;
    private boolean showAFstatus = true;

    // this status will indicate if AF is freezed (0) or active (1 or 2)
    private static int af_status = -1;

    /**
     * Values written to af_status. isEnabled treats anything above 0 (AUTO and EDOF) as active AF,
     * and MANUAL (0) as off.
     */
    public static final int FOCUS_AUTO = 1;
    public static final int FOCUS_EDOF = 2;
    public static final int FOCUS_MANUAL = 0;

    /**
     * Only stores references; no request is sent. useHighSpeed selects the constrained high-speed
     * burst paths in setRequest and in the touch methods.
     */
    public CamLibFocus(CameraCaptureSession session, CaptureRequest.Builder builder, CameraCharacteristics characteristics, CameraCaptureSession.CaptureCallback captureCallback, boolean useHighSpeed, Handler handler) {
        mSession = session;
        mBuilder = builder;
        mCameraCharacteristics = characteristics;
        mCaptureCallback = captureCallback;
        mBackgroundHandler = handler;
        mManualFocusEngaged = false;
        mUseHighSpeed = useHighSpeed;
    }

    /**
     * The setters below only replace references. A new builder or session takes effect on the next
     * mode, focus or setRequest call, and the repeating request that is already running is not
     * touched.
     */
    public void setCameraCharacteristics(CameraCharacteristics cameraCharacteristics) {
        mCameraCharacteristics = cameraCharacteristics;
    }

    public void setSession(CameraCaptureSession session) {
        mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder) {
        mBuilder = builder;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        mCaptureCallback = captureCallback;
    }

    public void setBackgroundHandler(Handler backgroundHandler) {
        mBackgroundHandler = backgroundHandler;
    }

    public void setUseHighSpeed(boolean useHighSpeed) {
        mUseHighSpeed = useHighSpeed;
    }

    /**
     * Uses continuous-video AF. Returns true and changes nothing when builder, handler or session
     * is null. It returns false if setRequest fails.
     */
    public boolean enableAutoFocus() {
        if (mBuilder!=null && mBackgroundHandler!=null && mSession!=null) {
            // A failure to stop is logged and ignored, so the builder change and restart still go
            // ahead.
            try { mSession.stopRepeating(); }
            catch (Exception e) { e.printStackTrace(); }
            mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);

            // af_status is updated before the restart, so it reports the new mode even when
            // setRequest then fails and this returns false.
            af_status = FOCUS_AUTO;

            try { if (!setRequest()) return false; }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Same flow as enableAutoFocus but with EDOF mode: returns true untouched when builder,
     * handler or session is null, and false only when the restart fails.
     */
    public boolean enableAutoFocusEDOF() {
        if (mBuilder!=null && mBackgroundHandler!=null && mSession!=null) {
            try { mSession.stopRepeating(); }
            catch (Exception e) { e.printStackTrace(); }
            mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_EDOF);

            af_status = FOCUS_EDOF;

            try { if (!setRequest()) return false; }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Turns AF off without setting LENS_FOCUS_DISTANCE, so the repeating request uses whatever
     * distance is already in the builder. The null and failure rules are the same as in
     * enableAutoFocus.
     */
    public boolean disableAutoFocus() {
        if (mBuilder!=null && mBackgroundHandler!=null && mSession!=null) {
            try {mSession.stopRepeating();}
            catch (Exception e) { e.printStackTrace(); }
            mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);

            af_status = FOCUS_MANUAL;

            try { if (!setRequest()) return false; }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Set a manual focus distance on the current builder and apply it immediately
     *
     * @param focusValue from getMinFocus() to getMaxFocus()
     * @return true if it has been set correctly
     */
    public boolean setFocus(float focusValue) {
        // A minimum of 0 marks a fixed-focus lens, so nothing is stored or sent.
        // setFocusToInfinity also returns false in that case.
        if (getMinFocus() == 0) {
            return false;
        }

        // Stored before the null check, so getFocus reflects the requested value even if it was
        // never applied.
        this.focusValue = focusValue;

        if (mBuilder!=null && mBackgroundHandler!=null && mSession!=null) {
            try {mSession.stopRepeating();}
            catch (Exception e) { e.printStackTrace(); }
            // Reset to true for each attempt; only a failed or throwing setRequest turns it false.
            mRetFocusStatus = true;
            if (mBuilder!=null && mSession!=null) {
                mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                // Distance in diopters, passed through unclamped; the caller must keep it between
                // getMinFocus() and getMaxFocus(). AF must be OFF for the device to use this key.
                mBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, this.focusValue);
                af_status = FOCUS_MANUAL;
                try { if (!setRequest()) mRetFocusStatus = false; }
                catch (Exception e) {
                    e.printStackTrace();
                    mRetFocusStatus = false;
                }
            } else {
                Log.d(TAG, "ERROR: builder or session null!");
                mRetFocusStatus = false;
            }
        }
        return mRetFocusStatus;
    }

    /**
     * In Camera2, LENS_FOCUS_DISTANCE 0 diopters means focus at infinity.
     */
    public boolean setFocusToInfinity() {
        return setFocus(0);
    }

    /**
     * Handles only ACTION_DOWN and returns false for every other action. It uses a fixed 300x300
     * region and ignores the crop region.
     */
    public boolean setTouchFocusOld(View v, MotionEvent motionEvent) {
        if (!isMeteringAreaAFSupported() || (getMinFocus() == 0)) {
            return false;
        }
        int action = motionEvent.getActionMasked();

        if (mBuilder==null || mBackgroundHandler==null || mSession==null) {
            return false;
        }

        if(action != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // This stops the stream only for ACTION_DOWN.
        try {mSession.stopRepeating();}
        catch (Exception e) { e.printStackTrace(); }

        if(mManualFocusEngaged) {
            Log.d(TAG, "Device Manual focus already engaged");
            return true;
        }

        if(mBuilder == null) {
            return false;
        }
        if(mSession == null) {
            return false;
        }

        final Rect rect = mCameraCharacteristics.get(
                CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // Axes are swapped: the touch X fraction scales the sensor height and the Y fraction
        // scales the width. Example: view 1080x1920, array 4000x3000, touch (540,960) gives
        // sensorY=0.5*3000=1500 and sensorX=0.5*4000=2000.
        final int sensorY = (int)((motionEvent.getX()/ v.getWidth())*rect.height());
        final int sensorX = (int)((motionEvent.getY()/ v.getHeight())*rect.width());
        final int halfTouchWidth  = 150;
        final int halfTouchHeight = 150;
        // Only left and top are clamped at 0 and the size stays 300x300. So sensorX=100 gives left
        // 0, width 300, and a touch near the right or bottom edge can reach past the array.
        MeteringRectangle focusAreaTouch = new MeteringRectangle(Math.max(sensorX-halfTouchWidth,  0),
                Math.max(sensorY-halfTouchHeight, 0),
                halfTouchWidth  * 2,
                halfTouchHeight * 2,
                MeteringRectangle.METERING_WEIGHT_MAX - 1);

        // Both outcomes clear mManualFocusEngaged. Only a request carrying the focus tag makes the
        // callback clear the trigger and restart the repeating request, so the preview resumes
        // after the AF-start capture.
        CameraCaptureSession.CaptureCallback captureCallbackHandler =
                new CameraCaptureSession.CaptureCallback() {
                    @Override
                    public void onCaptureCompleted(CameraCaptureSession session,
                                                   CaptureRequest request,
                                                   TotalCaptureResult result) {
                        super.onCaptureCompleted(session, request, result);
                        mManualFocusEngaged = false;

                        if (request.getTag() == CK47PRO_FOCUS_TAG) {
                            try {
                                //the focus trigger is only required once after it has been submitted
                                //so we just need to set it to null to remove it from further repeating capture request
                                mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
                                setRequest();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                        super.onCaptureFailed(session, request, failure);
                        Log.e(TAG, "Device Manual AF failure: " + failure);
                        mManualFocusEngaged = false;
                        if (request.getTag() == CK47PRO_FOCUS_TAG) {
                            mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
                            setRequest();
                        }
                    }
                };

        // Sequence: cancel any AF in progress with AF off, submit that once, then set region, AUTO
        // mode and START trigger and submit a tagged capture. The high-speed path needs API 28 for
        // captureBurstRequests with an Executor.
        try {
            if (!mUseHighSpeed || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                mSession.stopRepeating();
            }
            mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
            if (mUseHighSpeed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                List<CaptureRequest> captureReqList = ((CameraConstrainedHighSpeedCaptureSession)mSession).createHighSpeedRequestList(mBuilder.build());
                Executor handlerExecutor = new HandlerExecutor(mBackgroundHandler);
                ((CameraConstrainedHighSpeedCaptureSession)mSession).captureBurstRequests(captureReqList, handlerExecutor, captureCallbackHandler);
            } else {
                // A null handler makes Camera2 deliver the callbacks on the calling thread's
                // Looper.
                mSession.capture(mBuilder.build(), captureCallbackHandler, null);
            }

            // Always true here, because the method returned false earlier when AF regions are
            // unsupported.
            if (isMeteringAreaAFSupported()) {
                mBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{focusAreaTouch});
            }
            mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
            mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            mBuilder.setTag(CK47PRO_FOCUS_TAG);

            if (mUseHighSpeed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                List<CaptureRequest> captureReqList = ((CameraConstrainedHighSpeedCaptureSession)mSession).createHighSpeedRequestList(mBuilder.build());
                Executor handlerExecutor = new HandlerExecutor(mBackgroundHandler);
                ((CameraConstrainedHighSpeedCaptureSession)mSession).captureBurstRequests(captureReqList, handlerExecutor, captureCallbackHandler);
            } else {
                mSession.capture(mBuilder.build(), captureCallbackHandler, null);
            }
            // Set only after both submissions succeed; the callbacks clear it again when a capture
            // completes or fails.
            mManualFocusEngaged = true;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the trigger is removed and repeating is restarted, so the preview
            // does not stay stopped; the caller gets false.
            mManualFocusEngaged = false;
            mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
            setRequest();
            return false;
        }

        return true;
    }

    /**
     * Crop-aware variant: maps a touch inside the view's visible rectangle to the current crop
     * region, then builds a region 10% of the crop's width and height. width and height are only
     * logged.
     */
    public boolean setTouchFocus1(View v, MotionEvent motionEvent, int width, int height) {
        if (!isMeteringAreaAFSupported() || (getMinFocus() == 0)) {
            return false;
        }

        int action = motionEvent.getActionMasked();

        if (mBuilder==null || mBackgroundHandler==null || mSession==null) {
            return false;
        }

        if(action != MotionEvent.ACTION_DOWN) {
            return false;
        }

        try {mSession.stopRepeating();}
        catch (Exception e) { e.printStackTrace(); }

        if(mManualFocusEngaged) {
            Log.d(TAG, "Device Manual focus already engaged");
            return true;
        }

        if(mBuilder == null) {
            return false;
        }
        if(mSession == null) {
            return false;
        }

        // Starts from the full active array; the block below replaces it with the crop region when
        // zoom is in effect.
        Rect activeSensor = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        Log.d(TAG, "Active Sensor Rect     :  left: "  + activeSensor.left +
                                        " top: "   + activeSensor.top +
                                        " right: " + activeSensor.right +
                                        " bottom: "+ activeSensor.bottom);

        Rect meteringRect = new Rect();

        int offsetX = 0;
        int offsetY = 0;
        // When the builder's crop differs from the active array, coordinates are computed inside
        // the crop and shifted by its origin. Example: crop (500,375)-(3500,2625) gives offset
        // 500,375 and a 3000x2250 area at origin 0.
        if (mBuilder!=null && mBuilder.get(CaptureRequest.SCALER_CROP_REGION)!=null) {
            Rect scalerCrop = mBuilder.get(CaptureRequest.SCALER_CROP_REGION);
            if ((scalerCrop.bottom != activeSensor.bottom)||
                (scalerCrop.top != activeSensor.top) ||
                (scalerCrop.right != activeSensor.right) ||
                (scalerCrop.left != activeSensor.left)) {

                Log.d(TAG, "Scaler Crop Region Rect:  left: "  + scalerCrop.left +
                                                     " top: "   + scalerCrop.top +
                                                     " right: " + scalerCrop.right +
                                                     " bottom: "+ scalerCrop.bottom);

                offsetX = scalerCrop.left;
                offsetY = scalerCrop.top;

                activeSensor.left = 0;
                activeSensor.top = 0;
                activeSensor.right = scalerCrop.right - scalerCrop.left;
                activeSensor.bottom = scalerCrop.bottom - scalerCrop.top;
            } else {
                Log.d(TAG, "Using Active Sensor Rect");
            }
        }

        Rect visibleView = new Rect();
        // Visible part of the view in its own coordinates; a touch outside it falls through to the
        // final return false.
        v.getLocalVisibleRect(visibleView);

        Log.d(TAG, "visible rect : " + visibleView.toString());
        Log.d(TAG, "wxh rect : " + width + "x" + height);

        float tx = (motionEvent.getX());
        float ty = (motionEvent.getY());

        Log.d(TAG, "tx - ty : " + tx + "-" + ty);

        if ((tx >= visibleView.left) && (tx <= visibleView.right) &&
            (ty >= visibleView.top)  && (ty <= visibleView.bottom)) {

            float visviewWidth = visibleView.width();
            float visviewHeight = visibleView.height();

            Log.d(TAG, "tx - ty : " + tx + "-" + ty);

            if (ty < 0) ty = 0;
            if (tx < 0) tx = 0;

            // Example: sensor 4000x3000, visible view 1000x750, touch at (500,375). This gives
            // sensorX=2000, sensorY=1500.
            final int sensorX = (int)((tx / visviewWidth)*activeSensor.width());
            final int sensorY = (int)((ty / visviewHeight)*activeSensor.height());

            Log.d(TAG, "Using Rect             :  X: "  + sensorX + " : " + sensorY +
                    " OffsetX: " + offsetX +
                    " OffsetY: " + offsetY +
                    " left: "  + activeSensor.left +
                    " top: "   + activeSensor.top +
                    " right: " + activeSensor.right +
                    " bottom: "+ activeSensor.bottom);

            // Example: 4000x3000 gives half sizes 200 and 150, so a centred touch at (2000,1500)
            // yields left 1800, top 1350, right 2200, bottom 1650.
            int halfTouchWidth  = (int)(activeSensor.width() * 0.05f);
            int halfTouchHeight = (int)(activeSensor.height() * 0.05f);

            // Edges are clamped to 0..offset+width and 0..offset+height, so a touch near a border
            // gives a smaller region. It can even give a zero-size one.
            int left = Clamp.clamp((offsetX + sensorX) - halfTouchWidth, 0, offsetX + activeSensor.width());
            int top = Clamp.clamp((offsetY + sensorY) - halfTouchHeight, 0, offsetY + activeSensor.height());
            int right = Clamp.clamp((offsetX + sensorX) + halfTouchWidth, 0, offsetX + activeSensor.width());
            int bottom = Clamp.clamp((offsetY + sensorY) + halfTouchHeight, 0, offsetY + activeSensor.height());

            Log.d(TAG, "Metering Rect    :  left: " + left +
                                         " top: " + top +
                                         " right: " + right +
                                         " bottom: " + bottom);

            meteringRect.left = left;
            meteringRect.top = top;
            meteringRect.right = right;
            meteringRect.bottom = bottom;

            MeteringRectangle[] rects = new MeteringRectangle[1];

            // One region is used, with weight just below the maximum.
            rects[0] = new MeteringRectangle(meteringRect, MeteringRectangle.METERING_WEIGHT_MAX - 1);

            // Same callback behaviour as in setTouchFocusOld: either outcome clears
            // mManualFocusEngaged, and a tagged request clears the trigger and restarts repeating.
            CameraCaptureSession.CaptureCallback captureCallbackHandler =
                    new CameraCaptureSession.CaptureCallback() {
                        @Override
                        public void onCaptureCompleted(CameraCaptureSession session,
                                                       CaptureRequest request,
                                                       TotalCaptureResult result) {
                            super.onCaptureCompleted(session, request, result);
                            mManualFocusEngaged = false;

                            if (request.getTag() == CK47PRO_FOCUS_TAG) {
                                try {
                                    //the focus trigger is only required once after it has been submitted
                                    //so we just need to set it to null to remove it from further repeating capture request
                                    mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
                                    setRequest();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                            super.onCaptureFailed(session, request, failure);
                            Log.e(TAG, "Device Manual AF failure: " + failure);
                            mManualFocusEngaged = false;
                            if (request.getTag() == CK47PRO_FOCUS_TAG) {
                                mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
                                setRequest();
                            }
                        }
                    };

            // Same cancel-then-start capture sequence as setTouchFocusOld, using the crop-aware
            // region.
            try {
                if (!mUseHighSpeed || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    mSession.stopRepeating();
                }
                mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
                if (mUseHighSpeed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    List<CaptureRequest> captureReqList = ((CameraConstrainedHighSpeedCaptureSession) mSession).createHighSpeedRequestList(mBuilder.build());
                    Executor handlerExecutor = new HandlerExecutor(mBackgroundHandler);
                    ((CameraConstrainedHighSpeedCaptureSession) mSession).captureBurstRequests(captureReqList, handlerExecutor, captureCallbackHandler);
                } else {
                    mSession.capture(mBuilder.build(), captureCallbackHandler, null);
                }

                if (isMeteringAreaAFSupported()) {
                    mBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, rects);
                }
                mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
                mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                mBuilder.setTag(CK47PRO_FOCUS_TAG);

                if (mUseHighSpeed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    List<CaptureRequest> captureReqList = ((CameraConstrainedHighSpeedCaptureSession) mSession).createHighSpeedRequestList(mBuilder.build());
                    Executor handlerExecutor = new HandlerExecutor(mBackgroundHandler);
                    ((CameraConstrainedHighSpeedCaptureSession) mSession).captureBurstRequests(captureReqList, handlerExecutor, captureCallbackHandler);
                } else {
                    mSession.capture(mBuilder.build(), captureCallbackHandler, null);
                }

                mManualFocusEngaged = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Rolls back as in setTouchFocusOld: removes the trigger, restarts repeating and
                // returns false.
                mManualFocusEngaged = false;
                mBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
                setRequest();
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Helper function to get max focus value
     */
    private float maxFocus() {
        // Falls back to the minimum focus distance when the hyperfocal key is absent.
        Float hyperfocal = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
        return hyperfocal != null ? hyperfocal : minFocus();
    }
    /**
     * Helper function to get min focus value
     */
    private float minFocus() {
        // Unboxing throws NullPointerException when the device does not report a minimum focus
        // distance.
        return mCameraCharacteristics.get(
                CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
    }

    /**
     * @return the maximum available focus value (in diop)
     */
    public float getMaxFocus() {
        // The two characteristics are ordered by value rather than trusted as max/min. Unboxing
        // throws NullPointerException if the device lacks the minimum focus key.
        return minFocus()>maxFocus() ?
                minFocus() : maxFocus();
    }

    /**
     * @return the minimum available focus value (in diop)
     */
    public float getMinFocus() {
        // Returns the smaller of the two, mirroring getMaxFocus. Example: minimum 10, hyperfocal
        // 0.2 gives getMinFocus 0.2 and getMaxFocus 10. A fixed-focus lens reporting 0 gives 0
        // here, which setFocus, getFocus and the touch methods use as their fixed-focus test.
        return maxFocus()<minFocus() ?
                maxFocus() : minFocus();
    }

    /**
     * @return the currently set focus value (in diop)
     */
    public float getFocus() {
        // A fixed-focus lens always reports 0, whatever setFocus stored.
        if (getMinFocus() == 0) {
            return 0f;
        }
        return focusValue;
    }

    /**
     * @return the current focus status (one of the FOCUS_* values, or -1 if not set yet)
     */
    public int getFocusStatus() {
        // af_status is static, so this reflects the last mode set by any instance; it stays -1
        // until a mode or focus method reaches its builder update.
        return af_status;
    }

    /**
     * @return true if min focus is 0
     */
    public boolean isFixedFocus() {
        // A missing or 0 minimum focus distance marks a fixed-focus lens.
        Float minFocusDistance = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // Unlike minFocus, a missing key does not throw here.
        return minFocusDistance == null || minFocusDistance == 0;
    }

    public boolean isMeteringAreaAFSupported() {
        // Unboxing throws NullPointerException if the key is absent. A value of 0 means the device
        // accepts no AF regions.
        int maxAF = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        boolean isSupported = (maxAF>=1);
        // Logs only once per instance; later calls just return the answer.
        if (showMeteringstatus) {
            if (isSupported) {
                Log.i(TAG, "Metering Area AF is supported!");
            } else {
                Log.i(TAG, "Metering Area AF isn't supported!");
            }
            showMeteringstatus = false;
        }
        return isSupported;
    }

    public boolean isAFSupported() {
        boolean isSupported = !isFixedFocus();
        if (showAFstatus) {
            if (isSupported) {
                Log.i(TAG, "AF is supported!");
            } else {
                Log.i(TAG, "AF isn't supported!");
            }
            showAFstatus = false;
        }
        return isSupported;
    }

    public boolean isEnabled() {
        // True for FOCUS_AUTO and FOCUS_EDOF, false for FOCUS_MANUAL and for the unset -1.
        return af_status > 0;
    }

    /**
     * Restarts the repeating request with the current builder settings
     */
    public boolean setRequest() {
        // Returns true without doing anything when builder, handler or session is null, so callers
        // can't tell a skip from a restart.
        if (mBuilder!=null && mBackgroundHandler!=null && mSession!=null) {
            try {
                mSession.stopRepeating();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // Below API 24 in-flight and pending captures are also discarded before the
                    // new request starts.
                    mSession.abortCaptures();
                }
                SystemClock.sleep(1);
                // High-speed repeating bursts (API 23 and up) also report to mCaptureCallback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mUseHighSpeed) {
                    List<CaptureRequest> captureReqList = ((CameraConstrainedHighSpeedCaptureSession)mSession).createHighSpeedRequestList(mBuilder.build());
                    ((CameraConstrainedHighSpeedCaptureSession)mSession).setRepeatingBurst(captureReqList, mCaptureCallback, mBackgroundHandler);
                } else {
                    // Normal path: one repeating request built from the current builder, reporting
                    // to mCaptureCallback on the background handler.
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                }
            } catch (Exception e) {
                // Any exception returns false. The repeating request is not restored here, so the
                // stream can remain stopped.
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

}
