/*
 * Controls digital zoom on a running camera2 session by computing a centred SCALER_CROP_REGION on
 * the sensor's active array and re-sending the shared builder as the repeating request. Three
 * entry points feed one path: an absolute factor, a 0–100 percentage mapped between getMinZoom and
 * getMaxZoom, and two-finger touch events that step the factor. Each builds a crop Rect and hands
 * it to setZoom(Rect). The factor, crop rect, pinch flag and last finger spacing are static and
 * shared by every instance, and each constructor call switches pinch zoom off again.
 */
package com.norrodor.ck47pro.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.norrodor.cameralibrary.CamLibCharacteristics;

public class CK47ProZoom {
    private static final String TAG = "CK47ProZoom";
    private static Rect mZoom = null;
    private static float mZoomLevel = 1f;
    private static boolean mPinchZoom;
    /**
     * Pointer distance from the previous pinch event; 0 means no baseline, so the next two-finger
     * event only records spacing.
     */
    private static float mFingerSpacing = 0;

    private Handler mBackgroundHandler;
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mBuilder;
    private CamLibCharacteristics mCameraCharacteristics;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;

    public CK47ProZoom(CameraCaptureSession session,
                       CaptureRequest.Builder builder,
                       CamLibCharacteristics characteristics,
                       CameraCaptureSession.CaptureCallback callback,
                       Handler handler) {
        mSession = session;
        mBuilder = builder;
        mCameraCharacteristics = characteristics;
        mCaptureCallback = callback;
        mBackgroundHandler = handler;
        mPinchZoom = false;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback callback){
        mCaptureCallback = callback;
    }

    public void setBackgroundHandler(Handler handler){
        mBackgroundHandler = handler;
    }

    public void setCameraCharacteristics(CamLibCharacteristics characteristics){
        mCameraCharacteristics = characteristics;
    }

    public void setSession(CameraCaptureSession session){
        mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder){
        mBuilder = builder;
    }

    public Rect getZoom(){
        return mZoom;
    }

    /**
     * Crops the active array to 1/value on each axis around its centre. For example, a 4000x3000
     * array at value 2 gives ratio 0.5, croppedWidth 2000 and croppedHeight 1500, which yields
     * Rect(1000, 750, 3000, 2250).
     */
    public boolean setZoomValue(float value){
        mZoomLevel = value;
        Rect activeArray = mCameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;
        float ratio = 1 / mZoomLevel;
        int croppedWidth = activeArray.width() - Math.round(activeArray.width() * ratio);
        int croppedHeight = activeArray.height() - Math.round(activeArray.height() * ratio);
        mZoom = new Rect(croppedWidth / 2, croppedHeight / 2, activeArray.width() - croppedWidth / 2, activeArray.height() - croppedHeight / 2);
        return setZoom(mZoom);
    }

    public boolean setZoom(float scale){
        Rect activeArray = mCameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;
        // Linear map from percent to factor: with max 8, scale 50 gives (7*50)/100+1 = 4.5, and
        // scale 0 gives 1.
        mZoomLevel = ( ( ( ( getMaxZoom() - getMinZoom() ) * scale ) / 100) + getMinZoom() );
        float ratio = 1 / mZoomLevel;
        int croppedWidth = activeArray.width() - Math.round(activeArray.width() * ratio);
        int croppedHeight = activeArray.height() - Math.round(activeArray.height() * ratio);
        mZoom = new Rect(croppedWidth / 2, croppedHeight / 2, activeArray.width() - croppedWidth / 2, activeArray.height() - croppedHeight / 2);
        return setZoom(mZoom);
    }

    /**
     * Returns true without sending anything when the builder, handler or session is missing.
     * Otherwise it stops the repeating request (errors are only printed), writes the crop region
     * and restarts, returning false only if the restart throws.
     */
    public boolean setZoom(Rect zoom){
        if ( mBuilder == null || mBackgroundHandler == null || mSession == null ) { return true; }

        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mZoom != zoom) {
            mZoom = zoom;
        }

        mBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoom);

        try {
            mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Acts only while pinch zoom is enabled and two pointers are down; a single-pointer event
     * returns true with no change.
     */
    public boolean setPinchZoom(View view , MotionEvent event) {
        if (! isPinchZoom() ) {
            return false;
        }
        try {
            Rect rect = mCameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;
            if (rect == null) return false;
            float currentFingerSpacing;
            boolean result = true;
            if (event.getPointerCount() == 2) {
                currentFingerSpacing = getFingerSpacing(event);
                // Fixed step per event, capped to keep the factor within 1..max: at 7.99 with max
                // 8 the step shrinks to 0.01, landing on 8.
                float delta = 0.025f;
                if (mFingerSpacing != 0) {
                    if (currentFingerSpacing > mFingerSpacing) {
                        if ((getMaxZoom() - mZoomLevel) <= delta) {
                            delta = getMaxZoom() - mZoomLevel;
                        }
                        mZoomLevel = mZoomLevel + delta;
                    } else if (currentFingerSpacing < mFingerSpacing) {
                        if ((mZoomLevel - delta) < 1f) {
                            delta = mZoomLevel - 1f;
                        }
                        mZoomLevel = mZoomLevel - delta;
                    }
                    // Equal spacing leaves the factor unchanged but still rebuilds and re-sends
                    // the same crop.
                    float ratio = 1 / mZoomLevel;
                    int croppedWidth = rect.width() - Math.round(rect.width() * ratio);
                    int croppedHeight = rect.height() - Math.round(rect.height() * ratio);
                    mZoom = new Rect(croppedWidth / 2, croppedHeight / 2, rect.width() - croppedWidth / 2, rect.height() - croppedHeight / 2);
                    result = setZoom(mZoom);
                }
                // Clearing the baseline when a finger lifts keeps the next gesture from comparing
                // against this gesture's spacing.
                mFingerSpacing = (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) ? 0 : currentFingerSpacing;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public float getZoomLevel(){
        return mZoomLevel;
    }

    public float getMinZoom(){
        return 1f;
    }

    /**
     * Read from the stored characteristics; both the percentage mapping and the pinch clamp depend
     * on it.
     */
    public float getMaxZoom(){
        return mCameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM;
    }

    public boolean isPinchZoom(){ return mPinchZoom; }

    public void enablePinchZoom(){ mPinchZoom = true; }

    public void disablePinchZoom(){ mPinchZoom = false; }

}
