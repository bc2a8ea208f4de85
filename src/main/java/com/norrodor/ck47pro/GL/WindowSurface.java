/*
 * Wraps an EGL window surface that an EglCore creates on a Surface, so the GL thread can make it
 * current, swap it and stamp frames through that core. release() frees the EGL surface and, when
 * asked at construction, the Surface as well.
 */
package com.norrodor.ck47pro.GL;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface on a Surface, drawn with an EglCore's context.
 */
public class WindowSurface {

    private final EglCore mEglCore;
    private EGLSurface mEGLSurface;
    private Surface mSurface;
    private final boolean mReleaseSurface;

    /**
     * With releaseSurface, release() also releases the Surface.
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        mEglCore = eglCore;
        mEGLSurface = eglCore.createWindowSurface(surface);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mEGLSurface);
    }

    public boolean swapBuffers() {
        return mEglCore.swapBuffers(mEGLSurface);
    }

    public void setPresentationTime(long nsecs) {
        mEglCore.setPresentationTime(mEGLSurface, nsecs);
    }

    public void release() {
        mEglCore.releaseSurface(mEGLSurface);
        // Clearing the handle marks this object as no longer owning an EGL surface.
        mEGLSurface = EGL14.EGL_NO_SURFACE;
        if (mSurface != null) {
            if (mReleaseSurface) {
                mSurface.release();
            }
            // Dropping the Surface means a second release() cannot release it again.
            mSurface = null;
        }
    }
}
