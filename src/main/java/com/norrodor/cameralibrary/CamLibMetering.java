/*
 * Builds auto exposure regions in active sensor array pixel coordinates and applies them to a
 * running camera2 session. The preset mode and tap methods each work out one rectangle, give it
 * weight 1000 and pass it to setMultiSpotMeteringMode. That method, like disableMeteringMode,
 * writes CONTROL_AE_REGIONS into the shared request builder and then calls setRequest, which stops
 * the repeating request and starts it again. The session, builder, characteristics, callback and
 * handler live in fields set by the constructor or the setters and are read at call time, so they
 * must match the live session before a metering call. Every metering method starts with the
 * support check, which reads the characteristics, so those must be non-null.
 */
package com.norrodor.cameralibrary;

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

import app.camera.Clamp;

import java.util.List;

/*
    Auto exposure metering regions, given in active sensor array pixel coordinates.
*/
public class CamLibMetering {

    private static final float METERING_REGION_EDGE = 0.10f;
    private static final float METERING_SCENE_EDGE = 0.10f;
    /**
     * Multiplied by 1000 where the mode and tap methods build rectangles, giving weight 1000,
     * which is the MeteringRectangle maximum.
     */
    private static final float METERING_REGION_WEIGHT = 1.0f;
    private static final float METERING_CENTER_EDGE = 0.50f;
    private static final float METERING_SPOT_EDGE = 0.960f;

    /**
     * setMeteringMode compares these with the low byte of its argument. Only SPOT and CENTER have
     * their own shapes; SCENE, ZONES and any other value meter the whole frame.
     */
    public static final int METERING_MODE_SPOT    = 1;
    public static final int METERING_MODE_CENTER  = 2;
    public static final int METERING_MODE_SCENE   = 3;
    public static final int METERING_MODE_ZONES   = 4;

    private static final String TAG = "CamLibMetering";
    private static final String QR17PRO_METERING_TAG = "QR17PRO_METERING_TAG";

    /**
     * Read at call time by every metering method; a null builder, handler or session makes those
     * methods return before they touch the camera.
     */
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mBuilder;
    private CameraCharacteristics mCameraCharacteristics;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private Handler mBackgroundHandler;
    /**
     * Per instance, so the value passed through the constructor or setUseHighSpeed applies only
     * to this instance.
     */
    private boolean mUseHighSpeed = false;

    public CamLibMetering(CameraCaptureSession session,
                   CaptureRequest.Builder reqBuilder,
                   CameraCharacteristics camChars,
                   CameraCaptureSession.CaptureCallback captureCallback,
                   boolean useHighSpeed,
                   Handler backgroundHandler) {
        mSession = session;
        mBuilder = reqBuilder;
        mCameraCharacteristics = camChars;
        mCaptureCallback = captureCallback;
        mBackgroundHandler = backgroundHandler;
        mUseHighSpeed = useHighSpeed;
    }

    public void setCameraCharacteristics(CameraCharacteristics characteristics) {
        mCameraCharacteristics = characteristics;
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

    public void setBackgroundHandler(Handler bgHandler) {
        mBackgroundHandler = bgHandler;
    }

    public void setUseHighSpeed(boolean useHighSpeed) {
        mUseHighSpeed = useHighSpeed;
    }

    /**
     * Reads SENSOR_EXPOSURE_TIME in nanoseconds from the builder rather than from a capture
     * result, so it reports the last requested value. Unboxing throws NullPointerException when
     * the builder holds no value for the key.
     */
    public long getExposureValue() {
        return mBuilder.get(CaptureRequest.SENSOR_EXPOSURE_TIME).longValue();
    }

    //METERING_MODE_AVERAGE
    public boolean disableMeteringMode() {
        // Sets CONTROL_AE_REGIONS to null and restarts the repeating request. Returns false when
        // AE regions are unsupported, a field is missing, or the restart fails.
        if (!isMeteringAreaAESupported()) {
            return false;
        }
        if (mBuilder == null) {
            return false;
        }
        if (mBackgroundHandler == null) {
            return false;
        }
        if (mSession == null) {
            return false;
        }
        // A failure to stop is only printed and the method carries on, because setRequest stops
        // the repeating request again before it restarts it.
        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, null);
            // The builder, handler and session were checked above, so false here means a camera
            // call inside setRequest threw.
            if (!setRequest()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Meters a preset area. The low byte of meteringEffect picks spot, center or whole frame,
     * measured inside the scaler crop region when one is set, and the result goes through
     * setMultiSpotMeteringMode. A missing builder, handler or session returns true without
     * touching the camera, while the other setters return false. An invalid rectangle returns
     * false.
     */
    public boolean setMeteringMode(int meteringEffect, int level) {
        if (!isMeteringAreaAESupported()) {
            return false;
        }
        if (mBuilder == null) {
            return true;
        }
        if (mBackgroundHandler == null) {
            return true;
        }
        if (mSession == null) {
            return true;
        }
        Rect activeSensorRect = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        Log.d(TAG, "Active Sensor Rect     :  left: " + activeSensorRect.left + " top: " + activeSensorRect.top + " right: " + activeSensorRect.right + " bottom: " + activeSensorRect.bottom);

        Rect meteringRect = new Rect();

        int offsetX = 0;
        int offsetY = 0;

        Rect cropRegionRect = null;
        // When the builder holds a crop region that differs from the active array, the crop's left
        // and top become the offset and activeSensorRect is rewritten to the crop size at the
        // origin. The fractions below are then taken of the crop and shifted back into array
        // coordinates. For example, a 4000x3000 array cropped to 1000,750,3000,2250 gives offset
        // 1000,750 and size 2000x1500.
        if (mBuilder.get(CaptureRequest.SCALER_CROP_REGION) != null) {
            cropRegionRect = mBuilder.get(CaptureRequest.SCALER_CROP_REGION);
            if ((cropRegionRect.bottom != activeSensorRect.bottom) ||
                    (cropRegionRect.top != activeSensorRect.top) ||
                    (cropRegionRect.right != activeSensorRect.right) ||
                    (cropRegionRect.left != activeSensorRect.left)) {
                Log.d(TAG, "Scaler Crop Region Rect:  left: " + cropRegionRect.left + " top: " + cropRegionRect.top + " right: " + cropRegionRect.right + " bottom: " + cropRegionRect.bottom);
                offsetX = cropRegionRect.left;
                offsetY = cropRegionRect.top;
                activeSensorRect.left = 0;
                activeSensorRect.top = 0;
                activeSensorRect.right = cropRegionRect.right - cropRegionRect.left;
                activeSensorRect.bottom = cropRegionRect.bottom - cropRegionRect.top;
            } else {
                Log.d(TAG, "Using Active Sensor Rect");
            }
        }

        Log.d(TAG, "Cropped Offset Rect    :  OffsetX: " + offsetX + " OffsetY: " + offsetY + " left: " + activeSensorRect.left + " top: " + activeSensorRect.top + " right: " + activeSensorRect.right + " bottom: " + activeSensorRect.bottom);

        // Only the low 8 bits select the mode, so 0x102 behaves as METERING_MODE_CENTER.
        switch (meteringEffect & 0xff)
        {
            // Meters the middle 4 percent in each direction. With the 2000x1500 crop at offset
            // 1000,750 this gives 1960,1470 to 2040,1530.
            case METERING_MODE_SPOT:
            {
                meteringRect.left = (int)(offsetX + activeSensorRect.width() * 0.48f);
                meteringRect.top = (int)(offsetY + activeSensorRect.height() * 0.48f);
                meteringRect.right = (int)(offsetX + activeSensorRect.width() * 0.52f);
                meteringRect.bottom = (int)(offsetY + activeSensorRect.height() * 0.52f);
                break;
            }
            // Meters the middle 20 percent in each direction. An uncropped 4000x3000 array gives
            // 1600,1200 to 2400,1800.
            case METERING_MODE_CENTER:
            {
                meteringRect.left = (int)(offsetX + activeSensorRect.width() * 0.4f);
                meteringRect.top = (int)(offsetY + activeSensorRect.height() * 0.4f);
                meteringRect.right = (int)(offsetX + activeSensorRect.width() * 0.6f);
                meteringRect.bottom = (int)(offsetY + activeSensorRect.height() * 0.6f);
                break;
            }
            // Taken by METERING_MODE_SCENE, METERING_MODE_ZONES and every unknown low byte. An
            // uncropped 4000x3000 array gives 4,4 to 3996,2996.
            default:
            {
                // whole frame, inset by 4 pixels
                meteringRect.left = offsetX + 4;
                meteringRect.top = offsetY + 4;
                meteringRect.right = offsetX + activeSensorRect.width() - 4;
                meteringRect.bottom = activeSensorRect.height() + offsetY - 4;
                break;
            }
        }

        Log.d(TAG, "Metering Rect          :  OffsetX: " + offsetX + " OffsetY: " + offsetY + " left: " + meteringRect.left + " top: " + meteringRect.top + " right: " + meteringRect.right + " bottom: " + meteringRect.bottom + " wt: " + (int)(METERING_REGION_WEIGHT * 1000f));

        try {
            // The MeteringRectangle constructor rejects negative coordinates, negative sizes and
            // out of range weights with IllegalArgumentException, and the catch turns that into
            // false.
            MeteringRectangle meteringRectangle = new MeteringRectangle(meteringRect, (int)(METERING_REGION_WEIGHT * 1000f));
            MeteringRectangle[] meteringRectangles = new MeteringRectangle[1];
            meteringRectangles[0] = meteringRectangle;
            return setMultiSpotMeteringMode(meteringRectangles);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Thin factory over the MeteringRectangle constructor with no clamping against the sensor. The
     * caller supplies array coordinates and a weight between getMinWeight and getMaxWeight; bad
     * values throw IllegalArgumentException.
     */
    public MeteringRectangle getRectangle(int x, int y, int width, int height, int weight) {
        return new MeteringRectangle(x, y, width, height, weight);
    }

    /** set metering area with multiple touch spots
     * @param meters array of spots to set metering
     * @return boolean success
     */
    public boolean setMultiSpotMeteringMode(MeteringRectangle[] meters) {
        if (!isMeteringAreaAESupported()) {
            return false;
        }
        if (mBuilder == null) {
            return false;
        }
        if (mBackgroundHandler == null) {
            return false;
        }
        if (mSession == null) {
            return false;
        }
        // An empty array passes this check and is written to the builder as given.
        if (meters == null) {
            return false;
        }
        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The regions stay in the shared builder, so every later request built from it carries
            // them until another call replaces them or disableMeteringMode clears them.
            mBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, meters);
            if (!setRequest()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /** set metering at point of touch to adjust average metering
     * @param view view of the textureView of the camera ui
     * @param event motion event for finger movement
     * @param width unused
     * @param height unused
     * @return boolean success
     */
    public boolean setTouchMeteringSpot(View view, MotionEvent event, int width, int height) {
        if (!isMeteringAreaAESupported()) {
            return false;
        }
        int eventaction = event.getActionMasked();
        if (mBuilder == null) {
            return false;
        }
        if (mBackgroundHandler == null) {
            return false;
        }
        if (mSession == null) {
            return false;
        }
        // Only the finger going down meters. Moves, lifts and other actions return false before
        // the session is stopped.
        switch (eventaction & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;
            default:
                return false;
        }
        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mBuilder == null) {
            return false;
        }
        if (mSession == null) {
            return false;
        }

        Rect pixRect = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // View x is scaled by the sensor height and view y by the sensor width, so the view axes
        // map onto swapped sensor axes. A tap at x=540 in a 1080 wide view over a 3000 high array
        // gives pixY 1500.
        int pixY = (int)(((event.getX() / view.getWidth())) * pixRect.height());
        int pixX = (int)(((event.getY() / view.getHeight())) * pixRect.width());

        Rect activeSensorRect = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        Log.d(TAG, "Active Sensor Rect     :  left: " + activeSensorRect.left + " top: " + activeSensorRect.top + " right: " + activeSensorRect.right + " bottom: " + activeSensorRect.bottom);

        Rect meteringRect = new Rect();
        Log.d(TAG, "Using Rect             :  OffsetX: " + pixX + " OffsetY: " + pixY + " left: " + activeSensorRect.left + " top: " + activeSensorRect.top + " right: " + activeSensorRect.right + " bottom: " + activeSensorRect.bottom);

        float expWidth = 0.04f;
        float expHeight = 0.04f;

        // The tap point becomes the top left corner of a box 4 percent of the array wide and high,
        // with no clamping and no crop offset. For example, pixX 2000 and pixY 1500 on a 4000x3000
        // array give 2000,1500 to 2160,1620.
        int clampedRegionLeft = pixX;
        int clampedRegionRight = (int)(clampedRegionLeft + activeSensorRect.width() * expWidth);

        int clampedRegionTop = pixY;
        int clampedRegionBottom = (int)(clampedRegionTop + activeSensorRect.height() * expHeight);

        meteringRect.left = clampedRegionLeft;
        meteringRect.top = clampedRegionTop;
        meteringRect.right = clampedRegionRight;
        meteringRect.bottom = clampedRegionBottom;

        Log.d(TAG, "Metering Rect    :  left: " + clampedRegionLeft + " top: " + clampedRegionTop + " right: " + clampedRegionRight + " bottom: " + clampedRegionBottom);

        // Unlike in setMeteringMode, an IllegalArgumentException from this constructor is not
        // caught here and reaches the caller.
        MeteringRectangle meteringRectangle = new MeteringRectangle(meteringRect, (int)(METERING_REGION_WEIGHT * 1000f));
        MeteringRectangle[] meteringRectangles = new MeteringRectangle[1];
        meteringRectangles[0] = meteringRectangle;
        return setMultiSpotMeteringMode(meteringRectangles);
    }

    /**
     * Maps a tap of any action type through the view's visible area onto the scaler crop region,
     * then meters a box centred on that point reaching 3 percent of the crop width and height to
     * each side, and passes it to setMultiSpotMeteringMode. Taps outside the visible area return
     * false without stopping the session. The width and height arguments only appear in the log.
     */
    public boolean setTouchMeteringSpot1(View view, MotionEvent event, int width, int height) {
        if (!isMeteringAreaAESupported()) {
            return false;
        }

        int eventaction = event.getActionMasked();
        if (mBuilder == null) {
            return false;
        }
        if (mBackgroundHandler == null) {
            return false;
        }
        if (mSession == null) {
            return false;
        }
        if (mBuilder == null) {
            return false;
        }
        if (mSession == null) {
            return false;
        }

        Rect activeSensorRect = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        Log.d(TAG, "Active Sensor Rect     :  left: " + activeSensorRect.left + " top: " + activeSensorRect.top + " right: " + activeSensorRect.right + " bottom: " + activeSensorRect.bottom);

        Rect meteringRect = new Rect();

        int offsetX = 0;
        int offsetY = 0;

        Rect cropRegionRect = null;
        if (mBuilder.get(CaptureRequest.SCALER_CROP_REGION) != null) {
            cropRegionRect = mBuilder.get(CaptureRequest.SCALER_CROP_REGION);
            if ((cropRegionRect.bottom != activeSensorRect.bottom) ||
                    (cropRegionRect.top != activeSensorRect.top) ||
                    (cropRegionRect.right != activeSensorRect.right) ||
                    (cropRegionRect.left != activeSensorRect.left)) {
                Log.d(TAG, "Scaler Crop Region Rect:  left: " + cropRegionRect.left + " top: " + cropRegionRect.top + " right: " + cropRegionRect.right + " bottom: " + cropRegionRect.bottom);
                offsetX = cropRegionRect.left;
                offsetY = cropRegionRect.top;
                activeSensorRect.left = 0;
                activeSensorRect.top = 0;
                activeSensorRect.right = cropRegionRect.right - cropRegionRect.left;
                activeSensorRect.bottom = cropRegionRect.bottom - cropRegionRect.top;
            } else {
                Log.d(TAG, "Using Active Sensor Rect");
            }
        }

        // getLocalVisibleRect gives the shown part of the view in the view's own coordinates, the
        // same space as event.getX and getY, so the bounds test below compares like with like.
        Rect visibilityRect = new Rect();
        view.getLocalVisibleRect(visibilityRect);

        Log.d(TAG, "visible rect : " + visibilityRect.toString());
        Log.d(TAG, "wxh rect : " + width + "x" + height);

        float pixX = event.getX();
        float pixY = event.getY();

        Log.d(TAG, "tx - ty : " + pixX + "-" + pixY);

        if ((pixX < visibilityRect.left) ||
                (pixX > visibilityRect.right) ||
                (pixY < visibilityRect.top) ||
                (pixY > visibilityRect.bottom)) {
            return false;
        }

        float localPixWidth = visibilityRect.width();
        float localPixHeight = visibilityRect.height();

        Log.d(TAG, "tx - ty : " + pixX + "-" + pixY);

        if (pixX < 0f) {
            pixX = 0f;
        }

        if (pixY < 0f) {
            pixY = 0f;
        }

        // Scaled by the visible size without subtracting its left and top. A tap at 540,960 in a
        // 1080x1920 visible area over the 2000x1500 crop gives sensor 1000,750.
        int sensorX = (int)((pixX  / localPixWidth) * activeSensorRect.width());
        int sensorY = (int)((pixY  / localPixHeight) * activeSensorRect.height());

        Log.d(TAG, "Using Rect             :  X: " + sensorX + " : " + sensorY + " OffsetX: " + offsetX + " OffsetY: " + offsetY + " left: " + activeSensorRect.left + " top: " + activeSensorRect.top + " right: " + activeSensorRect.right + " bottom: " + activeSensorRect.bottom);

        float expWidth = 0.03f;
        float expHeight = 0.03f;

        // Half extents of the box: 60 by 45 for a 2000x1500 crop.
        int clampedXExpWidth = (int)(activeSensorRect.width() * expWidth);
        int clampedYExpHeight = (int)(activeSensorRect.height() * expHeight);

        // The crop offset is added before clamping, and each edge is clamped to the crop region
        // in active array coordinates.
        int clampedRegionLeft = Clamp.clamp(sensorX + offsetX - clampedXExpWidth, offsetX, offsetX + activeSensorRect.width());
        int clampedRegionTop = Clamp.clamp(sensorY + offsetY - clampedYExpHeight, offsetY, offsetY + activeSensorRect.height());
        int clampedRegionRight = Clamp.clamp(sensorX + offsetX + clampedXExpWidth, offsetX, offsetX + activeSensorRect.width());
        int clampedRegionBottom = Clamp.clamp(sensorY + offsetY + clampedYExpHeight, offsetY, offsetY + activeSensorRect.height());

        Log.d(TAG, "Metering Rect    :  left: " + clampedRegionLeft + " top: " + clampedRegionTop + " right: " + clampedRegionRight + " bottom: " + clampedRegionBottom);

        // Continuing the example with offset 1000,750, the rectangle is 1940,1455 to 2060,1545,
        // which lies within the crop bounds of 1000 to 3000 and 750 to 2250.
        meteringRect.left = clampedRegionLeft;
        meteringRect.top = clampedRegionTop;
        meteringRect.right = clampedRegionRight;
        meteringRect.bottom = clampedRegionBottom;

        MeteringRectangle meteringRectangle = new MeteringRectangle(meteringRect, (int)(METERING_REGION_WEIGHT * 1000f));
        MeteringRectangle[] meteringRectangles = new MeteringRectangle[1];
        meteringRectangles[0] = meteringRectangle;
        return setMultiSpotMeteringMode(meteringRectangles);
    }

    public int getMaxWeight() {
        return MeteringRectangle.METERING_WEIGHT_MAX;
    }

    public int getMinWeight() {
        return MeteringRectangle.METERING_WEIGHT_MIN;
    }

    public int getCenterWeight() {
        // Midpoint of the weight range: (1000 - 0) / 2 + 0 = 500.
        return (getMaxWeight() - getMinWeight()) / 2 + getMinWeight();
    }

    public boolean isMeteringAreaAESupported() {
        // Unboxes CONTROL_MAX_REGIONS_AE, so null characteristics or a missing key throw
        // NullPointerException. Every metering method calls this before any of its other checks.
        return mCameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0;
    }

    public int getMaxMeteringRegions() {
        return mCameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
    }

    /**
     * Restarts the camera with the builder's current contents. It stops the repeating request,
     * also aborts captures in flight below API 24, pauses 1 ms, then sets either a repeating burst
     * in high speed mode or a single repeating request. A missing builder, handler or session
     * returns true without sending anything. A camera call that throws returns false and can leave
     * the session stopped.
     */
    public boolean setRequest() {
        if (mBuilder == null) {
            return true;
        }
        if (mBackgroundHandler == null) {
            return true;
        }
        if (mSession == null) {
            return true;
        }
        try {
            mSession.stopRepeating();
            if (Build.VERSION.SDK_INT < 24) {
                mSession.abortCaptures();
            }
            SystemClock.sleep(1);
            // The high speed path needs API 23 or later and a session that really is a constrained
            // high speed session; otherwise the cast throws and this returns false. Below API 23
            // the normal repeating request is used even with high speed on.
            if ((Build.VERSION.SDK_INT >= 23) && (mUseHighSpeed)) {
                // createHighSpeedRequestList expands the one built request into the list that the
                // constrained session repeats, taken from the builder's current state with its AE
                // regions included.
                List<CaptureRequest> mPreviewBuilderBurst = ((CameraConstrainedHighSpeedCaptureSession) mSession).createHighSpeedRequestList(mBuilder.build());
                ((CameraConstrainedHighSpeedCaptureSession) mSession).setRepeatingBurst(mPreviewBuilderBurst, mCaptureCallback, mBackgroundHandler);
            } else
                mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
