/*
 * Runs a dedicated render thread that draws camera texture frames into the encoder's input Surface
 * through EGL and GLES. It applies the camera filter program and, when CK47ProTools.getQsp() is
 * true, a half-transparent text sprite. Callers on other threads only post requests under mSync
 * (EGL setup, draw, filter change, release) and notify; run() takes them in that order on each
 * pass and does all the GL work itself. setEglContext() and release() block until the render
 * thread has carried them out, and createHandler() blocks until the thread has started. In time
 * lapse mode only every n-th draw request is encoded and the presentation timestamp is advanced by
 * hand; otherwise every request is drawn and swapped.
 */
package com.norrodor.ck47pro.encoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norrodor.ck47pro.GL.Drawable2d;
import com.norrodor.ck47pro.GL.EglCore;
import com.norrodor.ck47pro.GL.FullFrameRect;
import com.norrodor.ck47pro.GL.GlUtil;
import com.norrodor.ck47pro.GL.Sprite3d;
import com.norrodor.ck47pro.GL.Texture2dProgram;
import com.norrodor.ck47pro.GL.WindowSurface;
import com.norrodor.ck47pro.app.CK47ProCameraFilters;
import com.norrodor.ck47pro.misc.CK47ProTools;

public class CK47ProVideoEncoderHandler implements Runnable {
    private static final String TAG = "CK47ProVideoEncoderHandler";

    /**
     * The GL objects are static, so every handler shares them; internalPrepare() and
     * updateCameraFilters() create them on the render thread.
     */
    private static EglCore mEglCore;
    private static WindowSurface mInputWindowSurface;
    private static FullFrameRect mFullScreen, mCK47ProFullScreen;
    private static Texture2dProgram mCK47ProProgram;
    private static Sprite3d mCK47ProRect;

    /**
     * Guards the request fields and is the monitor for every wait and notify handshake between
     * callers and the render thread.
     */
    private final Object mSync = new Object();

    private static EGLContext mEglContext;
    private static int mTextureId = -1;
    private static boolean mIsRecordable;

    /**
     * Typed Object so setEglContext() can accept a Surface, SurfaceTexture or SurfaceHolder;
     * internalPrepare() replaces it with the encoder's Surface and casts it.
     */
    private static Object mSurface;
    private static long mPresentationTimeUS;
    /**
     * Number of pending draw requests. draw() adds one and each loop pass takes one, so a burst of
     * N calls is drawn N times, each time with the most recent matrices.
     */
    private static int mRequestDraw;
    private static boolean mRequestSetEglContext;
    private static boolean mRequestRelease;

    /**
     * Set by setCameraFilters(). The render thread rebuilds the filter program once a full-screen
     * rect exists and then clears the flag.
     */
    private static boolean updateCameraFilters;

    private static Context mContext;
    private static CK47ProEncoderConfig mEncoderConfig;
    private static CK47ProCameraFilters mCameraFilters;

    public void setEncoderConfig(final CK47ProEncoderConfig cfg) {
        mEncoderConfig = cfg;
    }

    private Texture2dProgram texture2dProgram;

    /**
     * A pending filter change is applied on the render thread before the next draw.
     */
    public void setCameraFilters(final CK47ProCameraFilters filters) {
        // Runs on the caller's thread and also pushes the filters into the current program at
        // once, ahead of the rebuild on the render thread.
        mCameraFilters = filters;
        updateCameraFilters = true;
        if (texture2dProgram != null) {
            texture2dProgram.setCameraFilters(mCameraFilters);
        }
    }

    public static final CK47ProVideoEncoderHandler createHandler(
                final String name,
                final CK47ProEncoderConfig cfg,
                final CK47ProCameraFilters filters,
                final Context context) {
        mContext = context;
        mEncoderConfig = cfg;
        mCameraFilters = filters;

        final CK47ProVideoEncoderHandler handler = new CK47ProVideoEncoderHandler();

        // The lock is held while the thread starts, so run() cannot notify until wait() has
        // released the lock. No notification is lost, and the method returns only once the thread
        // is running. A null or empty name falls back to TAG.
        synchronized (handler.mSync) {
            new Thread(handler, !TextUtils.isEmpty(name) ? name : TAG).start();
            try {
                handler.mSync.wait();
            } catch (final InterruptedException e) {
            }
        }
        return handler;
    }

    public final void setTextureId(final int id) {
        mTextureId = id;
    }

    public final void setEglContext(final EGLContext shared_context) {
        mEglContext = shared_context;
    }

    public final void setEglContext(final EGLContext shared_context,
                                    final int tex_id,
                                    final Object surface,
                                    final boolean isRecordable) {
        // A null surface is an instance of none of these types, so it is rejected as well.
        if (!(surface instanceof Surface) && !(surface instanceof SurfaceTexture)
            && !(surface instanceof SurfaceHolder))
            throw new RuntimeException("unsupported window type:" + surface);
        synchronized (mSync) {
            // After a release request the call is ignored and does not block.
            if (mRequestRelease) return;
            mEglContext = shared_context;
            mTextureId = tex_id;
            // Kept for isValid(), but internalPrepare() overwrites it with
            // CK47ProMediaVideoEncoder.getInputSurface().
            mSurface = surface;
            mIsRecordable = isRecordable;
            mRequestSetEglContext = true;
            Matrix.setIdentityM(mTextureMatrix, 0);
            Matrix.setIdentityM(mMvpMatrix, 0);
            mSync.notifyAll();
            try {
                mSync.wait();
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Microseconds; reset to 0 in internalPrepare() and advanced only by the time lapse path in
     * run().
     */
    public static long getPresentationTimeUS() {
        return mPresentationTimeUS;
    }

    // counts frames so that only every n-th one is encoded in time lapse mode
    int buffercount = 0;

    public final void draw() {
        draw(mTextureId);
    }

    public final void draw(final int tex_id) {
        draw(tex_id, null, null);
    }

    public final void draw(final float[] tex_matrix) {
        draw(mTextureId, tex_matrix, null);
    }

    public final void draw(final float[] tex_matrix, final float[] mvp_matrix) {
        draw(mTextureId, tex_matrix, mvp_matrix);
    }

    public final void draw(final int tex_id, final float[] tex_matrix) {
        draw(tex_id, tex_matrix, null);
    }

    /**
     * Copies the matrices under the lock, so the caller may reuse its arrays after the call. A
     * null texture matrix becomes a fresh identity matrix.
     */
    public final void draw(final int tex_id, final float[] tex_matrix, final float[] mvp_matrix) {
        synchronized (mSync) {
            if (mRequestRelease) return;
            mTextureId = tex_id;
            if (tex_matrix != null) {
                mTextureMatrix = tex_matrix.clone();
            } else {
                mTextureMatrix = new float[16];
                Matrix.setIdentityM(mTextureMatrix, 0);
            }
            if (mvp_matrix != null) {
                mMvpMatrix = mvp_matrix.clone();
            } else {
                Matrix.setIdentityM(mMvpMatrix, 0);
            }

            mRequestDraw++;
            mSync.notifyAll();
        }
    }

    public boolean isValid() {
        synchronized (mSync) {
            // True when no Surface is held (null, SurfaceTexture or SurfaceHolder) or when the
            // held Surface is still valid.
            return !(mSurface instanceof Surface) || ((Surface) mSurface).isValid();
        }
    }

    /**
     * request terminate recording thread
     */
    public final void release() {
        // A second call returns at once. The first call waits until run() has finished
        // internalRelease() and notified.
        synchronized (mSync) {
            if (mRequestRelease) return;
            mRequestRelease = true;
            mSync.notifyAll();   // wakes the render thread so it can shut down
            try {
                mSync.wait();
            } catch (final InterruptedException e) {
            }
        }
    }

    @Override
    public final void run() {
        synchronized (mSync) {
            // Clears leftover flags first, because these fields are static and an earlier
            // handler's thread leaves mRequestRelease true when it exits; the notify then lets
            // createHandler() return.
            mRequestRelease = false;
            mRequestSetEglContext = mRequestRelease;
            mRequestDraw = 0;
            mSync.notifyAll();
        }
        boolean localRequestDraw;
        for (;;) {
            synchronized (mSync) {
                // Requests are taken in a fixed order under the lock: release, then EGL setup,
                // then a filter rebuild (only once setup has made mFullScreen), then one draw.
                if (mRequestRelease) break;
                if (mRequestSetEglContext) {
                    mRequestSetEglContext = false;
                    internalPrepare();
                }
                if (updateCameraFilters && mFullScreen != null) {
                    updateCameraFilters();
                }
                localRequestDraw = mRequestDraw > 0;
                if (localRequestDraw) {
                    mRequestDraw--;
                }
            }

            // The drawing below runs outside the lock, so callers of draw() are not held up by GL
            // work. The mode is read from the config on every pass.
            if (mEncoderConfig.getTimeLapseVideoStatus()) {
                // time lapse: encode only one frame out of every recordingFrameRate frames
                int recordingFrameRate = mEncoderConfig.getVideoFrameRate() * mEncoderConfig.getTimeLapseVideoInterval();
                // Worked example: 30 fps with interval 2 gives 60. The first request encodes at
                // buffercount 0, counts 1 to 59 are skipped, and count 60 encodes again, so one
                // frame in 60 is kept. Both config values must be nonzero, since a modulo by zero
                // throws. A skipped request also drops into the wait below until the next notify.
                if (localRequestDraw && buffercount % recordingFrameRate == 0) {
                    buffercount = 0;
                    if (mInputWindowSurface != null) {
                        // The microsecond timestamp is multiplied by 1000 to give nanoseconds.
                        mInputWindowSurface.setPresentationTime(mPresentationTimeUS * 1000);
                    }
                    if (mFullScreen != null) {
                        mFullScreen.drawFrame(mTextureId, mTextureMatrix);
                    }
                    if (mInputWindowSurface != null) {
                        mInputWindowSurface.setPresentationTime(mPresentationTimeUS * 1000);
                    }
                    if(CK47ProTools.getQsp()) {
                        drawTextSprite();
                    }
                    if (mInputWindowSurface != null) {
                        mInputWindowSurface.setPresentationTime(mPresentationTimeUS * 1000);
                    }
                    if (mInputWindowSurface != null) {
                        mInputWindowSurface.swapBuffers();
                    }
                    // Steps forward by one output frame, for example 1000000 / 30 = 33333
                    // microseconds after integer division.
                    mPresentationTimeUS += 1000000 / mEncoderConfig.getTimeLapseVideoFrameRate();
                } else {
                    synchronized (mSync) {
                        try {
                            mSync.wait();
                        } catch (final InterruptedException e) {
                            break;
                        }
                    }
                }
                // Counts draw requests only, not wake ups with no draw.
                if (localRequestDraw) buffercount++;			}
            else     // normal or HFR video

            if (localRequestDraw) {
                // Normal and high frame rate: every request is drawn and swapped into the encoder,
                // and buffercount is cleared so time lapse counting restarts from zero.
                buffercount = 0;
                if (mFullScreen != null) {
                    mFullScreen.drawFrame(mTextureId, mTextureMatrix);
                }
                if(CK47ProTools.getQsp()) {
                    drawTextSprite();
                }
                if (mInputWindowSurface != null) {
                    mInputWindowSurface.swapBuffers();
                }
            } else {
                // With no request pending, the thread sleeps until any notify on mSync; an
                // interrupt ends the loop.
                synchronized (mSync) {
                    try {
                        mSync.wait();
                    } catch (final InterruptedException e) {
                        break;
                    }
                }
            }
        }
        // Reached on release or on interrupt. Marking release here turns later requests into
        // no-ops, and the notify wakes a caller blocked in release().
        synchronized (mSync) {
            mRequestRelease = true;
            internalRelease();
            mSync.notifyAll();
        }
    }

    /**
     * Shared by all handlers. draw() swaps in new texture matrix arrays, while mMvpMatrix is reset
     * in place when no MVP matrix is given.
     */
    private static float[] mTextureMatrix = new float[16];
    private static float[] mMvpMatrix = new float[16];

    private void updateCameraFilters(){
        // Runs on the render thread with the encoder surface current, so the new program is built
        // in that EGL context with the current filters and the video size.
        texture2dProgram = null;
        // The old program is released together with the old mFullScreen below.
        texture2dProgram = new Texture2dProgram(
                mCameraFilters,
                true,
                Texture2dProgram.ProgramType.TEXTURE_EXT);
        texture2dProgram.setBoxWidth(mEncoderConfig.getVideoWidth());
        texture2dProgram.setBoxHeight(mEncoderConfig.getVideoHeight());
        if(CK47ProTools.getQsp()) {
            setTextSprite("CK47 PRO DEMO VERSION");
        }
        if (mFullScreen != null) {
            mFullScreen.release(true);
        }
        mFullScreen = null;
        mFullScreen = new FullFrameRect(texture2dProgram);

        if(CK47ProTools.getQsp()) {
            if (mCK47ProFullScreen != null) {
                mCK47ProFullScreen.release(true);
            }
            mCK47ProFullScreen = null;
            // Wraps the text sprite program that setTextSprite() has just replaced.
            mCK47ProFullScreen = new FullFrameRect(mCK47ProProgram);
        }
        updateCameraFilters = false;
    }

    private final void internalPrepare() {
        // Releases earlier EGL objects first, so a repeated setEglContext() builds everything
        // fresh. internalRelease() always leaves mFullScreen null, so the block below always runs.
        internalRelease();
        mPresentationTimeUS = 0;
        // With no shared context from the caller, this falls back to whatever context is current
        // on the render thread.
        if (mEglContext == null) mEglContext = EGL14.eglGetCurrentContext();
        // The surface given to setEglContext() is replaced by the codec input surface, so
        // CK47ProMediaVideoEncoder.prepare() must have run before this.
        mSurface = CK47ProMediaVideoEncoder.getInputSurface();
        if (mEglCore == null) {
            mEglCore = new EglCore(mEglContext, 1);	// recordable
        }
        if (mInputWindowSurface == null) {
            mInputWindowSurface = new WindowSurface(mEglCore, (Surface)mSurface, true);
        }
        // Makes the encoder surface current so that the GL programs created below belong to this
        // context.
        mInputWindowSurface.makeCurrent();

        // This sets up the video encoding and filters for video
        if (mFullScreen == null) {

            texture2dProgram  = null;
            texture2dProgram = new Texture2dProgram(
                    mCameraFilters,
                    true,
                    Texture2dProgram.ProgramType.TEXTURE_EXT);
            texture2dProgram.setBoxWidth(mEncoderConfig.getVideoWidth());
            texture2dProgram.setBoxHeight(mEncoderConfig.getVideoHeight());
            if(CK47ProTools.getQsp()) {
                setTextSprite("CK47 PRO DEMO VERSION");
            }
            mFullScreen = new FullFrameRect(texture2dProgram);
        }
        // Wakes the caller blocked in setEglContext(); this runs inside run()'s synchronized
        // block.
        mSync.notifyAll();
    }

    private final void internalRelease() {
        // The window surface and full-screen rects are released before mEglCore, from which the
        // window surface was created.
        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }
        if (mFullScreen != null) {
            mFullScreen.release(false);
            mFullScreen = null;
        }
        if (mCK47ProFullScreen != null) {
            // The text full-screen rect is released only while getQsp() returns true.
            if (CK47ProTools.getQsp()) {
                mCK47ProFullScreen.release(false);
                mCK47ProFullScreen = null;
            }
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
    }

    // CK47 Pro text sprite for the encoder
    public void drawTextSprite() {
        //Create projection matrix
        if( mCK47ProRect != null ) {
            // Builds an orthographic projection in pixel units centered on the frame. For
            // 1920x1080 the ratio is 1.78, halfWidth 960 and halfHeight 540, so x spans -960 to
            // 960 and y spans -540 to 540. halfWidth comes from integer division, so an odd width
            // loses half a pixel.
            final float ratio = (float) mEncoderConfig.getVideoWidth() / mEncoderConfig.getVideoHeight();
            final float halfWidth = mEncoderConfig.getVideoWidth() / 2;
            final float halfHeight = halfWidth / ratio;
            float[] projection = new float[16];
            Matrix.orthoM(projection, 0, -halfWidth, halfWidth, -halfHeight, halfHeight, -1, 1);
            //Draw text sprite
            mCK47ProRect.draw(mCK47ProProgram, projection, GlUtil.IDENTITY_MATRIX);
        }
    }

    public void drawck47ProSprite() {
        //Create projection matrix
        if( mCK47ProRect != null ) {
            // Same projection and draw as drawTextSprite().
            final float ratio = (float) mEncoderConfig.getVideoWidth() / mEncoderConfig.getVideoHeight();
            final float halfWidth = mEncoderConfig.getVideoWidth() / 2;
            final float halfHeight = halfWidth / ratio;
            float[] projection = new float[16];
            Matrix.orthoM(projection, 0, -halfWidth, halfWidth, -halfHeight, halfHeight, -1, 1);
            //Draw text sprite
            mCK47ProRect.draw(mCK47ProProgram, projection, GlUtil.IDENTITY_MATRIX);
        }
    }

    public void setTextSprite( String text ) {
        // text size scaled to the video height, 50 at 1080 lines
        int modText = mEncoderConfig.getVideoHeight() * 50 / 1080;
        // Heights under 22 lines give 0 after integer division and fall back to 50. For example,
        // 720 lines give 33 and 2160 lines give 100.
        if(modText <= 0) {
            modText = 50;
        }
        Bitmap mCK47ProBitmap = fromText(text, modText);
        //Get bitmap properties for sizing
        final int mCK47ProBitmapHeight = mCK47ProBitmap.getHeight();
        final int mCK47ProBitmapWidth = mCK47ProBitmap.getWidth();
        // The sprite gets its own TEXTURE_2D program with no camera filters, sized to the bitmap.
        mCK47ProProgram = new Texture2dProgram(null, true, Texture2dProgram.ProgramType.TEXTURE_2D);
        mCK47ProProgram.setBoxWidth(mCK47ProBitmapWidth);
        mCK47ProProgram.setBoxHeight(mCK47ProBitmapHeight);
        mCK47ProRect = new Sprite3d(new Drawable2d(mCK47ProBitmapWidth, mCK47ProBitmapHeight));
        int mCK47ProTextureId = mCK47ProProgram.createTextureObject();
        mCK47ProRect.setTextureId(mCK47ProTextureId);
        mCK47ProProgram.setBitmapBlend(mCK47ProBitmap, mCK47ProTextureId);
        // The bitmap is recycled once it has been passed to setBitmapBlend(), so it must not be
        // used after this.
        mCK47ProBitmap.recycle();
        //Correct view
        final int sY = (mEncoderConfig.getVideoHeight() / 2 - mCK47ProBitmapHeight / 2);
        mCK47ProRect.transform(new Sprite3d.Transformer()
                .translate(0, -sY, 0)
                .scale(1.0f, -1.0f, 1.0f)
                .build()
        );
    }

    /**
     * Same setup as setTextSprite() but for a caller's bitmap, which is recycled here; the sprite
     * is centered at the origin with no mirroring.
     */
    public void setck47ProSprite( Bitmap mCK47ProBitmap ) {
        //Get bitmap properties for sizing
        final int mCK47ProBitmapHeight = mCK47ProBitmap.getHeight();
        final int mCK47ProBitmapWidth = mCK47ProBitmap.getWidth();
        mCK47ProProgram = new Texture2dProgram(null, true, Texture2dProgram.ProgramType.TEXTURE_2D);
        mCK47ProProgram.setBoxWidth(mCK47ProBitmapWidth);
        mCK47ProProgram.setBoxHeight(mCK47ProBitmapHeight);
        mCK47ProRect = new Sprite3d(new Drawable2d(mCK47ProBitmapWidth, mCK47ProBitmapHeight));
        int mCK47ProTextureId = mCK47ProProgram.createTextureObject();
        mCK47ProRect.setTextureId(mCK47ProTextureId);
        mCK47ProProgram.setBitmapBlend(mCK47ProBitmap, mCK47ProTextureId);
        mCK47ProBitmap.recycle();
        mCK47ProRect.transform(new Sprite3d.Transformer()
                .translate(0, 0, 0)
                .scale(1.0f, 1.0f, 1.0f)
                .build()
        );

    }

    public Bitmap fromText( String text, int mTextSize ) {
        // Draws the text in white at alpha 127 of 255, about half opacity, on a fully cleared
        // ARGB_8888 bitmap.
        Paint paint = new Paint();
        paint.setTextSize( mTextSize );
        paint.setColor( Color.WHITE );
        paint.setAlpha( 127 );
        float baseline = -paint.ascent(); // ascent() is negative
        // Width is the measured text width plus one, and height is ascent plus descent plus one,
        // both truncated to int, so the bitmap just fits one line with the baseline at y =
        // -ascent.
        Bitmap bitmap = Bitmap.createBitmap( (int) (paint.measureText( text ) + 1.0f),
                (int) (paint.descent() + baseline + 1.0f), Bitmap.Config.ARGB_8888 );
        bitmap.setHasAlpha( true );
        Canvas canvas = new Canvas( bitmap );
        canvas.drawColor( Color.TRANSPARENT, PorterDuff.Mode.CLEAR );
        canvas.drawText( text, 0f, baseline, paint );
        return bitmap;
    }
}
