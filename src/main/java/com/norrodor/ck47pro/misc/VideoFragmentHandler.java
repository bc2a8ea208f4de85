/*
 * Delivers surface-texture messages to a video fragment on the thread whose Looper this Handler is
 * bound to, holding the fragment only through a weak reference so a queued message cannot keep it
 * alive. Senders post a message with one of the two codes; handleMessage looks up the fragment,
 * drops the message if the fragment is gone, and otherwise forwards the texture.
 */
package com.norrodor.ck47pro.misc;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norrodor.ck47pro.CK47ProVideoFragment;

import java.lang.ref.WeakReference;

//=============================================================================================
//
//
//     VideoFragmentHandler
//
//
//=============================================================================================

public class VideoFragmentHandler extends Handler {

    private final static String TAG = "VideoFragmentHandler";

    public static final int MSG_SET_SURFACE_TEXTURE         = 1;
    public static final int MSG_SET_SURFACE_TEXTURE_OVERLAY = 2;

    /**
     * Cleared by invalidateHandler or by garbage collection; either way, later messages are logged
     * and dropped.
     */
    private WeakReference<CK47ProVideoFragment> mWeakFragment;

    public VideoFragmentHandler(CK47ProVideoFragment fragment) {
        mWeakFragment = new WeakReference<>(fragment);
    }

    /**
     * Call when the fragment is torn down so that messages still in the queue stop reaching it.
     */
    public void invalidateHandler() {
        mWeakFragment.clear();
    }

    @Override
    public void handleMessage(Message inputMessage) {
        int what = inputMessage.what;

        Log.d(TAG, "VideoFragmentHandler [" + this + "]: what=" + what);

        CK47ProVideoFragment fragment = mWeakFragment.get();

        if (fragment == null) {
            Log.w(TAG, "VideoFragmentHandler.handleMessage: fragment is null");
            return;
        }

        switch (what) {
            case MSG_SET_SURFACE_TEXTURE:
                    // obj is cast to SurfaceTexture, so a sender must put one there; any other
                    // object type makes the cast throw ClassCastException.
                    fragment.handleSetSurfaceTexture((SurfaceTexture) inputMessage.obj);
                break;
            // The fragment draws no overlay of its own, so an overlay texture is not used.
            case MSG_SET_SURFACE_TEXTURE_OVERLAY:
                break;
            // Any other code throws.
            default:
                throw new RuntimeException("unknown msg " + what);
        }
    }
}
