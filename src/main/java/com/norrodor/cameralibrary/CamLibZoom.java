package com.norrodor.cameralibrary;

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

/**
 * Maps a zoom factor onto a centred SCALER_CROP_REGION and reapplies the repeating request. Zoom
 * level, crop rect, pinch flag, finger spacing and the high-speed flag are static, so every
 * instance reads and writes the same values.
 */
public class CamLibZoom {

    private static final String TAG = "CamLibZoom";
    private static float mZoomLevel = 1.0f; // Make zoomLevel 100% by default.
    private static boolean mPinchZoom;
    private static Rect mZoom;
    private static float mFingerSpacing;
    private CameraCharacteristics mCameraCharacteristics;
    private Handler mBackgroundHandler;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mBuilder;
    private static boolean mUseHighSpeed;

    /**
     * Resets the shared pinch flag to off and overwrites the shared high-speed flag for every
     * instance, not just this one.
     */
    public CamLibZoom(CameraCaptureSession previewSession,
                      CaptureRequest.Builder builder,
                      CameraCharacteristics cameraCharacteristics,
                      CameraCaptureSession.CaptureCallback captureCallback,
                      boolean useHighSpeed,
                      Handler backgroundHandler) {
        mSession = previewSession;
        mBuilder = builder;
        mCameraCharacteristics = cameraCharacteristics;
        this.mCaptureCallback = captureCallback;
        this.mBackgroundHandler = backgroundHandler;

        mPinchZoom = false;
        mUseHighSpeed = useHighSpeed;
    }

    /**
     * Straight-line distance between pointers 0 and 1. The event must carry at least two pointers.
     */
    private static float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        mCaptureCallback = captureCallback;
    }

    public void setBackgroundHandler(Handler backgroundHandler) {
        mBackgroundHandler = backgroundHandler;
    }

    public void setCameraCharacteristics(CameraCharacteristics cameraCharacteristics) {
        mCameraCharacteristics = cameraCharacteristics;
    }

    public void setSession(CameraCaptureSession session) {
        mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder) {
        mBuilder = builder;
    }

    public void setUseHighSpeed(boolean useHighSpeed) {
        mUseHighSpeed = useHighSpeed;
    }

    public Rect getZoom() {
        return mZoom;
    }

    /**
     * float Max zoom.
     */
    public float getMaxZoom() {
        // The Float is unboxed, so a camera that reports no value makes this throw
        // NullPointerException.
        return (mCameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM));
    }

    /**
     * float Min zoom.
     */
    public float getMinZoom() {
        return 1.0f;
    }

    /**
     * float Current zoom level.
     */
    public float getZoomLevel() {
        return mZoomLevel;
    }

    /**
     * boolean Current pinch zoom state.
     */
    public boolean isPinchZoom() {
        return mPinchZoom;
    }

    /**
     * Crop the requestBuilder to fit the zoom level.
     *
     * @param progress
     * @return true if successful.
     */
    @SuppressWarnings("ConstantConditions")
    public boolean setZoomValue(float progress) {

        // progress is a zoom factor, not a percent. It is clamped to the range from 1 to max zoom.
        mZoomLevel = progress;
        float maxZoom = getMaxZoom();
        float minZoom = getMinZoom();

        // Make sure it's in our range
        mZoomLevel = MathUtils.clamp(progress, minZoom, maxZoom);

        // Calculate the rectangular crop region
        Rect activeArray = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        float ratio = 1 / mZoomLevel;
        // With a 4000x3000 array and zoom 2, ratio is 0.5, cropW is 2000 and cropH is 1500. That
        // gives Rect(1000, 750, 3000, 2250). Coordinates start at 0, not at the array's left and
        // top.
        int cropW = activeArray.width() - Math.round(activeArray.width() * ratio);
        int cropH = activeArray.height() - Math.round(activeArray.height() * ratio);
        mZoom = new Rect(cropW / 2, cropH / 2, activeArray.width() - (cropW / 2), activeArray.height() - (cropH / 2));

        return setZoom(mZoom);
    }

    /**
     * Crop the requestBuilder to fit the zoom level.
     *
     * @param percent
     * @return true if successful.
     */
    public boolean setZoom(float percent) {
        // Percent 0 maps to 1x and 100 maps to max zoom. With max 8 and percent 50 the level is
        // (8-1)*50/100+1 = 4.5. Values outside 0 to 100 end up clamped.
        Rect activeArray = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        float maxZoom = getMaxZoom();
        float minZoom = getMinZoom();
        // Make this to our new range
        mZoomLevel = (maxZoom - minZoom) * percent / 100 + minZoom;
        // Make sure it's in our range
        mZoomLevel = MathUtils.clamp(mZoomLevel, minZoom, maxZoom);
        // Calculate the rectangular crop region
        float ratio = 1 / mZoomLevel;
        int cropW = activeArray.width() - Math.round(activeArray.width() * ratio);
        int cropH = activeArray.height() - Math.round(activeArray.height() * ratio);
        mZoom = new Rect(cropW / 2, cropH / 2, activeArray.width() - (cropW / 2), activeArray.height() - (cropH / 2));
        return setZoom(mZoom);
    }

    /**
     * Applies the provided rect as crop region to activeArraySize. Will call setRequest() on mBuilder.
     *
     * @param zoom
     * @return true if successful.
     */
    public boolean setZoom(Rect zoom) {
        // When the session, builder or handler is missing, nothing is applied and true is still
        // returned. Only a failing setRequest gives false.
        if ((mBuilder != null) && (mBackgroundHandler != null) && (mSession != null)) {
            // Update the builder
            if (mZoom != zoom) {
                mZoom = zoom;
            }
            // The builder keeps this crop for every later build, including the ones made in
            // setRequest.
            mBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoom);
            try {
                if (!setRequest()) {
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
     * boolean Set the pinchZoom event from a pinch with two fingers on the screen.
     *
     * @param v
     * @param event
     * @return true if successful.
     */
    public boolean setPinchZoom(View v, MotionEvent event) {

        // Returns false while pinch zoom is off, and leaves the stored spacing unchanged.
        if (!isPinchZoom()) {
            return false;
        }

        try {
            Rect rect = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (rect == null) {
                return false;
            }

            boolean result = true;
            // Events with any other pointer count change nothing and return true.
            if (event.getPointerCount() == 2) {
                float currentFingerSpacing = getFingerSpacing(event);
                // A spacing of 0 means there is no earlier two-finger sample, so the first one
                // only records the spacing.
                if (mFingerSpacing != 0) {
                    if (currentFingerSpacing > mFingerSpacing) {    // Don't over zoom-in
                        // Each event moves the level by 0.025, however far the fingers moved. Near
                        // the top the step shrinks so the level lands exactly on max zoom.
                        float zoomStep = 0.0250f;
                        float zoomMax = getMaxZoom() - mZoomLevel;
                        if (zoomMax <= zoomStep) {
                            zoomStep = zoomMax;
                        }
                        mZoomLevel += zoomStep;
                    } else if (currentFingerSpacing < mFingerSpacing) {     // Don't over zoom-out
                        float zoomStep = 0.0250f;
                        float zoomMin = mZoomLevel;
                        // Near 1x the step shrinks to mZoomLevel - 1, so the level stops at
                        // exactly 1.
                        if (zoomMin - zoomStep < 1.0f) {
                            zoomStep = mZoomLevel - 1.0f;
                        }
                        mZoomLevel -= zoomStep;
                    }

                    // Set the zoomLevel
                    mZoomLevel = MathUtils.clamp(mZoomLevel, getMinZoom(), getMaxZoom());

                    // Rescale the crop region
                    float ratio = 1.0f / mZoomLevel;
                    int cx = rect.width() - Math.round(rect.width() * ratio);
                    int cy = rect.height() - Math.round(rect.height() * ratio);
                    mZoom = new Rect(cx / 2, cy / 2, rect.width() - cx / 2, rect.height() - cy / 2);

                    // Apply zoom change to the builder
                    result = setZoom(mZoom);
                }

                // Update fingerspacing; 0 once a finger lifts, so the next pinch starts fresh.
                mFingerSpacing = (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) ? 0 : currentFingerSpacing;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Enable pinch to zoom.
     */
    public void enablePinchZoom() {
        mPinchZoom = true;
    }

    /**
     * Disable pinch to zoom.
     */
    public void disablePinchZoom() {
        mPinchZoom = false;
    }

    /**
     * Apply the current builder request when the current CameraCaptureSession is not null and the builder/background handler are set.
     *
     * @return true if successful.
     */
    public boolean setRequest() {
        if (mBuilder != null && mBackgroundHandler != null && mSession != null) {
            try {
                // The old repeating request is stopped before the new one replaces it. Before
                // Android N, in-flight captures are also aborted.
                mSession.stopRepeating();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    mSession.abortCaptures();
                }
                SystemClock.sleep(1);
                // This path needs mSession to be a constrained high-speed session. Any other
                // session throws ClassCastException, which is caught below and returns false.
                // Below M the regular repeating request is used even when the flag is set.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && mUseHighSpeed) {
                    // createHighSpeedRequestList expands the single request into the burst a
                    // high-speed session requires.
                    List<CaptureRequest> list = ((CameraConstrainedHighSpeedCaptureSession) mSession).createHighSpeedRequestList(mBuilder.build());
                    ((CameraConstrainedHighSpeedCaptureSession) mSession).setRepeatingBurst(list, mCaptureCallback, mBackgroundHandler);
                } else {
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

}
