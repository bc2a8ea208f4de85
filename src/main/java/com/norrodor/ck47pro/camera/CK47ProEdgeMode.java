/*
 * Controls the Camera2 edge enhancement mode of a running capture session. The constructor or the
 * setters supply a session, a request builder, a capture callback, a background handler and the
 * characteristics. setEdgeMode stops the repeating request, writes EDGE_MODE into that builder and
 * restarts the stream from it, and getEdgeMode reads the value back from the same builder.
 * hasEdgeMode and isEdgeModeSupported consult only the characteristics' list of available modes
 * and never touch the session.
 */
package com.norrodor.ck47pro.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import com.norrodor.cameralibrary.CamLibCharacteristics;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;

public class CK47ProEdgeMode {
    private static final String TAG = "CK47ProEdgeMode";
    private CamLibCharacteristics mCameraCharacteristic;

    private CaptureRequest.Builder mBuilder;
    private CameraCaptureSession mSession;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private Handler mBackgroundHandler;
    private CK47ProTraySettings mAppSettings;

    /**
     * These equal the Camera2 EDGE_MODE_OFF, FAST and HIGH_QUALITY values, so they go into the
     * request unchanged.
     */
    public static final int EDGE_MODE_DISABLED = 0;
    public static final int EDGE_MODE_FAST = 1;
    public static final int EDGE_MODE_HIGH_QUALITY = 2;

    public CK47ProEdgeMode(final CameraCaptureSession session, final CaptureRequest.Builder builder, CamLibCharacteristics cam, final CameraCaptureSession.CaptureCallback callback, Handler handler, CK47ProTraySettings settings) {
        mSession = session;
        mBuilder = builder;
        mCameraCharacteristic = cam;
        mCaptureCallback = callback;
        mBackgroundHandler = handler;
        mAppSettings = settings;
    }

    /**
     * The setters only replace the references used by later calls; nothing is re-sent to the
     * camera when they change.
     */
    public void setCameraCharacteristics(CamLibCharacteristics cam) {
        mCameraCharacteristic = cam;
    }

    public void setSession(CameraCaptureSession session) {
        mSession = session;
    }

    public void setBuilder(CaptureRequest.Builder builder) {
        mBuilder = builder;
    }

    public void setCaptureCallback(CameraCaptureSession.CaptureCallback callback) {
        mCaptureCallback = callback;
    }

    public void setBackgroundHandler(Handler handler) {
        mBackgroundHandler = handler;
    }

    public void setAppSettings(CK47ProTraySettings settings) {
        mAppSettings = settings;
    }

    /**
     * Returns the characteristics' array itself, which can be null, as hasEdgeMode allows for.
     */
    public int[] getEdgeModes() {
        return mCameraCharacteristic.EDGE_AVAILABLE_EDGE_MODES;
    }

    public void setEdgeMode(int mode) {
        // If the builder, handler or session is missing, the call returns silently and the mode is
        // neither stored nor applied.
        if (!(mBuilder == null || mBackgroundHandler == null)) {
            if (mSession != null) {
                try {
                    mSession.stopRepeating();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any value outside 0 to 2, such as 3 or -1, matches no case and is sent as
                // disabled (0).
                int edgeMode = EDGE_MODE_DISABLED;

                switch (mode) {
                    case EDGE_MODE_DISABLED:
                        edgeMode = EDGE_MODE_DISABLED;
                        break;
                    case EDGE_MODE_FAST:
                        edgeMode = EDGE_MODE_FAST;
                        break;
                    case EDGE_MODE_HIGH_QUALITY:
                        edgeMode = EDGE_MODE_HIGH_QUALITY;
                        break;
                }
                // Saved before the overwrite so that a failed restart can put it back.
                Integer previousMode = mBuilder.get(CaptureRequest.EDGE_MODE);
                mBuilder.set(CaptureRequest.EDGE_MODE, edgeMode);
                // A repeating request keeps using the request it was built from, so the builder
                // change only takes effect once it is rebuilt and resubmitted. Errors are only
                // printed, and a failed restart puts the previous mode back and tries once more.
                try {
                    mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    mBuilder.set(CaptureRequest.EDGE_MODE, previousMode);
                    try {
                        mSession.setRepeatingRequest(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    public int getEdgeMode() {
        if (mBuilder != null) {
            // Unboxes the builder's value, so EDGE_MODE must already be set in the builder; -1
            // means there is no builder.
            return mBuilder.get(CaptureRequest.EDGE_MODE).intValue();
        }
        return -1;
    }

    public boolean hasEdgeMode() {
        // A null list and an empty list both count as no edge mode support.
        if (mCameraCharacteristic.EDGE_AVAILABLE_EDGE_MODES == null)
            return false;
        return mCameraCharacteristic.EDGE_AVAILABLE_EDGE_MODES.length > 0;
    }

    public boolean isEdgeModeSupported(int mode) {
        if (!hasEdgeMode())
            return false;
        // Linear search: with available modes {0, 1, 2}, mode 2 matches at i = 2, while mode 3
        // matches nothing and gives false.
        for (int i = 0; i < mCameraCharacteristic.EDGE_AVAILABLE_EDGE_MODES.length; i++) {
            if (mCameraCharacteristic.EDGE_AVAILABLE_EDGE_MODES[i] == mode) {
                return true;
            }
        }
        return false;
    }
}
