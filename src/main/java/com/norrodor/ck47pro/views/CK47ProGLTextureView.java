package com.norrodor.ck47pro.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.norrodor.ck47pro.GL.EglCore;
import com.norrodor.ck47pro.GL.WindowSurface;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

//=============================================================================================
//
//
//     CK47ProGLTextureView : TextureView drawn by a Renderer on its own GL thread
//
//
//=============================================================================================

/**
 * A TextureView that runs its own GL thread, as GLSurfaceView does: while the view's surface
 * exists and the view is not paused, the thread holds a GLES 2 context (EGL14) on that surface and
 * calls the renderer. A frame is drawn on requestRender(), and once after each surface change.
 */
public class CK47ProGLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "CK47ProGLTextureView";

    /**
     * Called on the GL thread, with the context current.
     */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);

        void onSurfaceDestroyed(GL10 gl);
    }

    // guards the fields below and is waited on by the GL thread
    private final Object mLock = new Object();
    private final ArrayList<Runnable> mEventQueue = new ArrayList<>();
    private Renderer mRenderer;
    private GLThread mGLThread;
    private SurfaceTexture mSurfaceTexture;
    private int mWidth;
    private int mHeight;
    private boolean mSizeChanged;
    private boolean mRenderRequested;
    private boolean mPaused;

    public CK47ProGLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public CK47ProGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setRenderer(Renderer renderer) {
        synchronized (mLock) {
            mRenderer = renderer;
        }
        startGLThread();
    }

    /**
     * Runs the queued events, then ends the GL thread (onSurfaceDestroyed, context released).
     * Returns once the thread has ended.
     */
    public void onPause() {
        synchronized (mLock) {
            mPaused = true;
        }
        stopGLThread();
    }

    /**
     * Starts the GL thread again when the surface exists: the renderer gets onSurfaceCreated and
     * onSurfaceChanged anew.
     */
    public void onResume() {
        synchronized (mLock) {
            mPaused = false;
        }
        startGLThread();
    }

    public void requestRender() {
        synchronized (mLock) {
            mRenderRequested = true;
            mLock.notifyAll();
        }
    }

    /**
     * Runs r on the GL thread, before the next frame. Events queued while no thread runs wait for
     * the next one.
     */
    public void queueEvent(Runnable r) {
        synchronized (mLock) {
            mEventQueue.add(r);
            mLock.notifyAll();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        synchronized (mLock) {
            mSurfaceTexture = surface;
            mWidth = width;
            mHeight = height;
        }
        startGLThread();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (mLock) {
            mWidth = width;
            mHeight = height;
            mSizeChanged = true;
            mRenderRequested = true;
            mLock.notifyAll();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopGLThread();
        synchronized (mLock) {
            mSurfaceTexture = null;
        }
        // the view releases the SurfaceTexture
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void startGLThread() {
        synchronized (mLock) {
            if (mGLThread != null || mPaused || mRenderer == null || mSurfaceTexture == null) {
                return;
            }
            mSizeChanged = true;
            mRenderRequested = true;
            mGLThread = new GLThread(mRenderer, mSurfaceTexture);
            mGLThread.start();
        }
    }

    private void stopGLThread() {
        GLThread thread;
        synchronized (mLock) {
            thread = mGLThread;
            if (thread == null) {
                return;
            }
            mGLThread = null;
            thread.mExit = true;
            mLock.notifyAll();
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private class GLThread extends Thread {
        private final Renderer mThreadRenderer;
        private final SurfaceTexture mSurface;
        // set under mLock
        private boolean mExit;

        GLThread(Renderer renderer, SurfaceTexture surface) {
            super(TAG);
            mThreadRenderer = renderer;
            mSurface = surface;
        }

        @Override
        public void run() {
            EglCore eglCore = new EglCore(null, 0);
            WindowSurface windowSurface = new WindowSurface(eglCore, new Surface(mSurface), true);
            windowSurface.makeCurrent();

            // The renderer takes the EGL10 view of the current context: its GL10 and its config.
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetCurrentDisplay();
            EGLContext context = egl.eglGetCurrentContext();
            GL10 gl = (GL10) context.getGL();
            int[] configId = new int[1];
            egl.eglQueryContext(display, context, EGL10.EGL_CONFIG_ID, configId);
            EGLConfig[] configs = new EGLConfig[1];
            egl.eglChooseConfig(display, new int[] {EGL10.EGL_CONFIG_ID, configId[0], EGL10.EGL_NONE},
                    configs, 1, new int[1]);

            mThreadRenderer.onSurfaceCreated(gl, configs[0]);

            for (;;) {
                Runnable event = null;
                boolean sizeChanged = false;
                boolean draw = false;
                int width = 0;
                int height = 0;
                synchronized (mLock) {
                    while (!mExit && mEventQueue.isEmpty() && !mSizeChanged && !mRenderRequested) {
                        try {
                            mLock.wait();
                        } catch (InterruptedException e) {
                            mExit = true;
                        }
                    }
                    // queued events run before the thread ends, with the context still current
                    if (!mEventQueue.isEmpty()) {
                        event = mEventQueue.remove(0);
                    } else if (mExit) {
                        break;
                    } else {
                        sizeChanged = mSizeChanged;
                        draw = mRenderRequested;
                        width = mWidth;
                        height = mHeight;
                        mSizeChanged = false;
                        mRenderRequested = false;
                    }
                }

                if (event != null) {
                    event.run();
                    continue;
                }
                if (sizeChanged) {
                    mThreadRenderer.onSurfaceChanged(gl, width, height);
                }
                if (draw) {
                    mThreadRenderer.onDrawFrame(gl);
                    windowSurface.swapBuffers();
                }
            }

            mThreadRenderer.onSurfaceDestroyed(gl);
            windowSurface.release();
            eglCore.release();
        }
    }
}
