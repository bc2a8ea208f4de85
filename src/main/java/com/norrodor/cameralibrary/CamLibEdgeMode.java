package com.norrodor.cameralibrary;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCaptureSession.CaptureCallback;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.List;

/**
 * This class integrates edge mode settings into the CamLib api.
 */
@SuppressWarnings("unused")
public class CamLibEdgeMode {

    @SuppressWarnings("FieldCanBeLocal")
    private static final String TAG = CamLibEdgeMode.class.getSimpleName();

    /**
     * Library codes, translated to CaptureRequest values through the switch in setEdgeMode rather
     * than passed straight through.
     */
    public static final int EDGE_MODE_DISABLED = 0;
    public static final int EDGE_MODE_FAST                = 1;
    public static final int EDGE_MODE_HIGH_QUALITY        = 2;
    public static final int EDGE_MODE_ZERO_SHUTTER_LAG   = 3;

    private CameraCharacteristics   mCameraCharacteristic;
    private CaptureRequest.Builder  mBuilder;
    private CameraCaptureSession    mSession;
    private CaptureCallback         mCaptureCallback;
    private Handler                 mBackgroundHandler;

    /**
     * Per instance, so setting it changes only this instance's next setRequest.
     */
    private boolean mUseHighSpeed = false;

    public CamLibEdgeMode(@NonNull CameraCaptureSession session,
                           @NonNull CaptureRequest.Builder builder,
                           @NonNull CameraCharacteristics characteristics,
                           @NonNull CaptureCallback callback,
                           @NonNull Handler backgroundHandler,
                           boolean useHighSpeed) {
        mSession = session;
        mBuilder = builder;
        mCameraCharacteristic = characteristics;
        mCaptureCallback = callback;
        mBackgroundHandler = backgroundHandler;
        mUseHighSpeed = useHighSpeed;
    }

    /**
     * Set the camera characteristics from the camera2 api of your parent application.
     *
     * @param cameraCharacteristic your cameraCharacteristics var
     */
    public void setCameraCharacteristics(@NonNull CameraCharacteristics cameraCharacteristic) {
        mCameraCharacteristic = cameraCharacteristic;
    }

    /**
     * Set the session being used by your parent application.
     *
     * @param session your camera session var
     */
    public void setSession(@NonNull CameraCaptureSession session) {
        mSession = session;
    }

    /**
     * Set the builder being used by your parent application.
     *
     * @param builder your builder var
     */
    public void setBuilder(@NonNull CaptureRequest.Builder builder) {
        mBuilder = builder;
    }

    /**
     * Set the capture callback being used by your parent application.
     *
     * @param captureCallback your capture callback var
     */
    public void setCaptureCallback (@NonNull CaptureCallback captureCallback) {
        mCaptureCallback = captureCallback;
    }

    /**
     * Set the background handler being used by your parent application.
     *
     * @param handler your background handler
     */
    public void setBackgroundHandler (@NonNull Handler handler) {
        mBackgroundHandler = handler;
    }

    /**
     * Set the camera to use high speed settings on next request update.
     *
     * @param useHighSpeed should high speed be used (true, false)
     */
    public void setUseHighSpeed(boolean useHighSpeed) {
        mUseHighSpeed  = useHighSpeed;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int[] getEdgeModes() {
        // Returns null when the camera does not list the key.
        return mCameraCharacteristic.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES);
    }

    /**
     * Set edge mode. This is only supported on Android L+.
     * Unknown values turn edge enhancement off.
     *
     * @param edgeMode Edge Mode
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setEdgeMode(int edgeMode) {
        // Does nothing at all unless builder, handler and session are all set.
        if (mBuilder != null && mBackgroundHandler != null && mSession != null) {
            try {
                // Repeating is stopped here and again inside setRequest.
                mSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every switch branch overwrites this initial value, so it is never used.
            int mode = CaptureRequest.EDGE_MODE_HIGH_QUALITY;
            switch (edgeMode) {
                case EDGE_MODE_DISABLED:
                    mode = CaptureRequest.EDGE_MODE_OFF;
                    break;
                case EDGE_MODE_FAST:
                    mode = CaptureRequest.EDGE_MODE_FAST;
                    break;
                case EDGE_MODE_HIGH_QUALITY:
                    mode = CaptureRequest.EDGE_MODE_HIGH_QUALITY;
                    break;
                case EDGE_MODE_ZERO_SHUTTER_LAG:
                    mode = CaptureRequest.EDGE_MODE_ZERO_SHUTTER_LAG;
                    break;
                default:
                    mode = CaptureRequest.EDGE_MODE_OFF;
                    break;
            }
            Integer previousMode = mBuilder.get(CaptureRequest.EDGE_MODE);
            mBuilder.set(CaptureRequest.EDGE_MODE, mode);
            try {
                // A failed restart puts the previous mode back and tries once more.
                if (!setRequest()) {
                    mBuilder.set(CaptureRequest.EDGE_MODE, previousMode);
                    setRequest();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get the current edge mode. This is only supported on Android L+.
     *
     * @return Edge Mode, or -1 if no builder is set.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int getEdgeMode() {
        if (mBuilder != null) {
            return mBuilder.get(CaptureRequest.EDGE_MODE);
        }
        return -1;
    }

    /**
     * This should be called before you use any other edge mode method.
     *
     * @return Returns true if getEdgeModes() has one or more available edge modes.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean hasEdgeMode() {
        if (mCameraCharacteristic.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES) == null) return false;
        // True when the camera lists at least one edge mode.
        return mCameraCharacteristic.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES).length > 0;
    }

    /**
     * Used to check if a specific edge mode is supported by the camera hardware.
     *
     * @param edgeMode Edge mode to look for in the available edge modes.
     * @return True if edge mode is supported.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean isEdgeModeSupported(int edgeMode) {
        if (!hasEdgeMode()) return false;
        for (int i = 0; i < mCameraCharacteristic.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES).length; i++) {
            // edgeMode is compared against the camera's raw CaptureRequest values, which share the
            // numbers of the EDGE_MODE_* codes above.
            if (mCameraCharacteristic.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES)[i] == edgeMode) {
                return true;
            }
        }
        return false;
    }

    /**
     * After making changes to any of the setting methods you must call setRequest() to apply the settings.
     *
     * @return False if applying the request failed, true otherwise.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean setRequest() {
        // Returns true without doing anything when builder, handler or session is unset.
        if (mBuilder != null && mBackgroundHandler != null && mSession != null) {
            try {
                mSession.stopRepeating();
                // Before API 24, in-flight captures are also aborted before the new request is
                // issued.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    mSession.abortCaptures();
                }
                // Pauses 1 ms between stopping and issuing the new request.
                SystemClock.sleep(1);

                // High-speed mode is honoured only on API 23 and up; below that the flag is
                // ignored. The session must be a constrained high-speed session, or the cast
                // throws and false is returned. The burst reports to mCaptureCallback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mUseHighSpeed) {
                    List<CaptureRequest> list = ((CameraConstrainedHighSpeedCaptureSession) mSession)
                            .createHighSpeedRequestList(mBuilder.build());
                    ((CameraConstrainedHighSpeedCaptureSession) mSession).setRepeatingBurst(list, mCaptureCallback, mBackgroundHandler);
                }
                else {
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                }
            } catch (Exception e) {
                // Any failure, including a bad cast or a closed session, is printed and reported
                // as false.
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

}
