/*
 * Drives white balance on a running camera2 preview by editing one shared CaptureRequest.Builder
 * and re-sending it as the session's repeating request. Each setter writes AWB keys into the
 * builder, then calls setRepeatingRequest with the stored callback and handler. The builder,
 * handler and capture result must therefore be supplied, through the constructor or the setters,
 * before any setter can succeed. Keys accumulate in the builder: a preset call changes only
 * CONTROL_AWB_MODE and leaves any colour-correction keys written by setWB in place. The
 * manual/auto flag is static and shared by every instance, while the lock flag belongs to each
 * instance.
 */
package com.norrodor.ck47pro.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.os.Handler;

import com.norrodor.ck47pro.misc.CK47ProTools;

public class CK47ProWhiteBalance {
    /**
     * Identity 3x3 colour transform in the numerator/denominator pairs that ColorSpaceTransform
     * takes, row-major: each diagonal entry is 1/1 and every other entry is 0/1, so manual gains
     * are applied without mixing channels.
     */
    private static int[] matrix = {1,1, 0,1, 0,1, 0,1, 1,1, 0,1, 0,1, 0,1, 1,1};
    private static ColorSpaceTransform transform = new ColorSpaceTransform(matrix);

    /**
     * Static, so toggle and isEnabled see the last manual/auto choice made through any instance;
     * true means enableManualWB last sent CONTROL_AWB_MODE_OFF successfully.
     */
    private static boolean wb_status = false;
    /**
     * Per-instance flag mirrored into CONTROL_AWB_LOCK by lockWB and unlockWB.
     */
    private boolean mLock = false;

    private Handler mBackgroundHandler;
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mBuilder;
    private CaptureResult mCaptureResult;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;

    public CK47ProWhiteBalance(CameraCaptureSession session,
                               CaptureRequest.Builder builder,
                               CaptureResult captureResult,
                               CameraCaptureSession.CaptureCallback callback,
                               Handler handler) {
        mSession = session;
        mBuilder = builder;
        mCaptureResult = captureResult;
        mCaptureCallback = callback;
        mBackgroundHandler = handler;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback callback){
        mCaptureCallback = callback;
    }

    public void setBackgroundHandler(Handler handler){
        mBackgroundHandler = handler;
    }

    public void setSession(CameraCaptureSession session){
        mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder){
        mBuilder = builder;
    }

    public void setCaptureResult(CaptureResult result){
        mCaptureResult = result;
    }

    /**
     * Applies a manual colour temperature in kelvin: turns AWB off, selects the transform-matrix
     * colour-correction mode, sets gains from CK47ProTools.colorTemperature plus the identity
     * transform, then restarts the repeating request. Returns false when a required field is
     * missing or a builder or session call throws; a failure in stopRepeating is only printed and
     * does not stop the update.
     */
    public boolean setWB(int wb){
        if (mBuilder == null || mBackgroundHandler == null || mCaptureResult == null) { return false; }

        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // clamp the colour temperature to 1500..10000 K
        if ( wb < 1500 ) {
            wb = 1500;
        }

        try {

            // Upper bound of the clamp: 12000 becomes 10000, just as 900 became 1500 above, so the
            // gain lookup only ever sees 1500..10000.
            if ( wb > 10000 ) {
                wb = 10000;
            }

            mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
            mBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);
            mBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, CK47ProTools.colorTemperature(wb));
            mBuilder.set(CaptureRequest.COLOR_CORRECTION_TRANSFORM, transform);

            mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Selects the shade preset: the repeating request is stopped first, then restarted with the
     * edited builder, and the method returns false only when the restart throws.
     */
    public boolean setWBShade(){
        if (mBuilder == null || mBackgroundHandler == null || mCaptureResult == null) { return false; }

        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_SHADE);
        try {
            mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean setWBCloudy(){
        if (mBuilder == null || mBackgroundHandler == null || mCaptureResult == null) { return false; }

        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT);

        try {
            mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean setWBFluorescent(){
        if (mBuilder == null || mBackgroundHandler == null || mCaptureResult == null) { return false; }

        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT);

        try {
            mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sets the incandescent preset and replaces the repeating request directly, without first
     * stopping it as the shade, cloudy and fluorescent setters do.
     */
    public boolean setWBIncadescent(){
        if (mBuilder == null || mBackgroundHandler == null || mCaptureResult == null) { return false; }

        mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT);

        try {
            mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean setWBWarmFluorescent(){
        if (mBuilder == null || mBackgroundHandler == null || mCaptureResult == null) { return false; }

        mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_WARM_FLUORESCENT);

        try {
            mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean setWBTwilight(){
        if (mBuilder == null || mBackgroundHandler == null || mCaptureResult == null) { return false; }

        mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_TWILIGHT);

        try {
            mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Turns AWB off without setting any gains, so the request carries whatever colour-correction
     * keys the builder already holds. wb_status becomes true only after the request is accepted,
     * so a thrown exception leaves the flag unchanged.
     */
    public boolean enableManualWB(){
        if (mBuilder == null || mBackgroundHandler == null || mCaptureResult == null) { return false; }

        mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);

        try {
            mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            wb_status = true;
        } catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns to CONTROL_AWB_MODE_AUTO and clears the shared flag only when the request succeeds.
     */
    public boolean enableAutoWB(){
        if (mBuilder == null || mBackgroundHandler == null || mCaptureResult == null) { return false; }

        mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);

        try {
            mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
            wb_status = false;
        } catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * mLock is set before the null check, so isLocked reports true even when this returns false
     * and no request was sent; unlockWB behaves the same way for false.
     */
    public boolean lockWB(){
        mLock = true;
        if (mBuilder == null || mBackgroundHandler == null || mCaptureResult == null) { return false; }

        mBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, mLock);

        try {
            mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean unlockWB(){
        mLock = false;
        if (mBuilder == null || mBackgroundHandler == null || mCaptureResult == null) { return false; }

        mBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, mLock);

        try {
            mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Chooses from the static flag: when it is true it calls enableAutoWB, otherwise
     * enableManualWB, and returns that call's result.
     */
    public boolean toggle(){
        if ( wb_status ) {
            return enableAutoWB();
        } else {
            return enableManualWB();
        }
    }

    /**
     * Integer form of the shared flag: 1 for manual (AWB off), 0 for auto.
     */
    public int getWBStatus(){
        if (wb_status) {
            return 1;
        } else {
            return 0;
        }
    }

    public boolean isLocked(){
        return mLock;
    }

    public boolean isEnabled(){
        return wb_status;
    }
}
