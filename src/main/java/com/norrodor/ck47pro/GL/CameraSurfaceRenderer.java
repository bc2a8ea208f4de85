/*
 * Renders the camera preview on a GL texture view and feeds the same external texture to a video
 * encoder. onSurfaceCreated builds the shader program, full-screen quad, texture and
 * SurfaceTexture, then posts the SurfaceTexture to the camera handler. onSurfaceChanged sets the
 * viewport and frame size. onDrawFrame latches each camera frame, steps a recording state machine,
 * builds separate texture matrices for the encoder and the preview, applies pending changes and
 * draws. Setters only store values and raise dirty flags, which onDrawFrame consumes on its next
 * call, and many of these values are static, so every instance shares them.
 */
package com.norrodor.ck47pro.GL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.Matrix;
import android.util.Log;

import com.norrodor.ck47pro.R;
import com.norrodor.ck47pro.app.CK47ProCameraFilters;
import com.norrodor.ck47pro.encoder.CK47ProEncoderConfig;
import com.norrodor.ck47pro.encoder.CK47ProMediaVideoEncoder;
import com.norrodor.ck47pro.misc.CK47ProTools;
import com.norrodor.ck47pro.misc.VideoFragmentHandler;
import com.norrodor.ck47pro.views.CK47ProGLTextureView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraSurfaceRenderer implements CK47ProGLTextureView.Renderer {
    private static final String TAG = "CameraSurfaceRenderer";

    // camera
    private SurfaceTexture mSurfaceTexture;
    private int mTextureId;
    private CK47ProEncoderConfig mEncoderConfig;
    private CK47ProMediaVideoEncoder mVideoEncoder;
    private VideoFragmentHandler mCameraHandler;
    /**
     * Only the sign is kept: setOrientation stores either 1 or -1.
     */
    private float mOrientation = 1.0f;
    private int mFrameCount;
    private CK47ProCameraFilters mCurrentFilter;
    private CK47ProCameraFilters mCameraFilters;
    /**
     * Raised by setCameraPreviewSize and cleared by onDrawFrame once it has passed the size to the
     * program through setTexSize.
     */
    private boolean mIncomingSizeUpdated;
    /**
     * Forces updateFilter on the next frame even when the filter reference has not changed.
     */
    private boolean updatedFilters = false;
    /**
     * Static, so shared by all instances. A value of -1 means the size is unknown and makes
     * onDrawFrame skip drawing. Written by the constructor, setCameraPreviewSize, onSurfaceChanged
     * and notifyPausing.
     */
    private static int mIncomingWidth;
    private static int mIncomingHeight;
    /**
     * Blur, gamma and tint values each pair with an Incoming...Updated flag, which onDrawFrame
     * clears after handing the values to the current program.
     */
    private static float mBlurRadius = 2.0f;
    private static boolean mIncomingBlurUpdated;
    private static float mGammaRed = 1.0f;
    private static float mGammaGreen = 1.0f;
    private static float mGammaBlue = 1.0f;
    private static boolean mIncomingGammaUpdated;
    private static float mTintRed = 1.0f;
    private static float mTintGreen = 1.0f;
    private static float mTintBlue = 1.0f;
    private static boolean mIncomingMonoTintUpdated;

    // texture view params
    private float[] identityMatrix = new float[16];
    /**
     * Read by both texture matrix chains in onDrawFrame. The angles go to Matrix.rotateM, so they
     * are in degrees.
     */
    private float mPitchAngle = 0.0f;
    private float mYawAngle = 0.0f;
    private float mRollAngle = 0.0f;
    private float mScaleFactorX = 1.0f;
    private float mScaleFactorY = 1.0f;
    private float mMoveX = 0.0f;
    private float mMoveY = 0.0f;

    // opengl
    private final float[] mPreviewSTMatrix = new float[16];
    private final float[] mRecordSTMatrix = new float[16];
    private FullFrameRect mFullScreen;
    private Texture2dProgram texture2dProgram;

    // sprites
    private Context mContext;
    private static Texture2dProgram mLogoProgram;
    private static Texture2dProgram mTextProgram;
    private static Sprite3d mTextRect;
    private static Sprite3d mLogoRect;

    // record
    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;
    private static final int RECORDING_RESUMED = 2;

    private int mRecordingStatus;
    /**
     * Requested state. onDrawFrame compares it with mRecordingStatus to detect a start or a stop.
     */
    private boolean mRecordingEnabled;

    // focus assist
    private int focus_assist_mode = 0;
    /**
     * With focus assist on, mode 2 or 4 shrinks the preview texture window to 0.5 or 0.25 in
     * onDrawFrame, giving a 2x or 4x zoom. mFocusAssistScale is recomputed on every frame.
     */
    private static boolean mFocusAssist = false;
    private static int mFocusAssistMode = 0;
    private static float mFocusAssistScale = 1.0f;
    public static final int FOCUS_ASSIST_NONE = 0;
    public static final int FOCUS_ASSIST_2X = 2;
    public static final int FOCUS_ASSIST_4X = 4;

    private long oldTimeStamp = -1L;

    private static GL10 mGl = null;

    public interface OnPreDraw {
        void onPreDraw(GL10 gl);
    }

    public interface OnPostDraw {
        void onPostDraw(GL10 gl, int width, int height);
    }
    private OnPreDraw mPreDraw = null;
    private OnPostDraw mPostDraw = null;

    private boolean showLogo = false;

    public void setOnPreDraw(OnPreDraw onPreDraw) {
        mPreDraw = onPreDraw;
    }

    public void setOnPostDraw(OnPostDraw onPostDraw) {
        mPostDraw = onPostDraw;
    }

    /**
     * Stores collaborators only and does no GL work. The recording status starts at -1, which
     * onDrawFrame rejects with an exception, so onSurfaceCreated must run before the first draw.
     */
    public CameraSurfaceRenderer(VideoFragmentHandler cameraHandler,
                                 CK47ProMediaVideoEncoder movieEncoder, CK47ProEncoderConfig encoderConfig,
                                 CK47ProCameraFilters filterType, Context context) {
        mContext = context;
        
        mCameraHandler = cameraHandler;
        mVideoEncoder = movieEncoder;
        mEncoderConfig = encoderConfig;
        mCameraFilters = filterType;

        mTextureId = -1;

        mRecordingStatus = -1;
        mRecordingEnabled = false;

        mFrameCount = -1;
        mIncomingSizeUpdated = false;
        mIncomingWidth = mIncomingHeight = -1;
    }

    /**
     * Collapses the argument to its sign: 0 and positive values give 1, negative values give -1.
     */
    public void setOrientation(float orientation) {
        if (orientation >= 0) {
            mOrientation = 1.0f;
        } else {
            mOrientation = -1.0f;
        }
    }

    public float getOrientation() {
        return mOrientation;
    }

    public void setEncoderConfig(CK47ProEncoderConfig encoderConfig) {
        mEncoderConfig = encoderConfig;
    }

    /**
     * Applies at once to the live program when one exists; otherwise the filters are used when the
     * next program is built.
     */
    public void setCameraFilters(CK47ProCameraFilters filters) {
        mCameraFilters = filters;
        if (texture2dProgram != null) {
            texture2dProgram.setCameraFilters(mCameraFilters);
        }
    }

    public void setVideoEncoder(CK47ProMediaVideoEncoder encoder) {
        mVideoEncoder = encoder;
    }

    /**
     * Releases the SurfaceTexture and the quad and resets the size to -1, so onDrawFrame skips
     * drawing until a new size arrives. A later onSurfaceCreated rebuilds both.
     */
    public void notifyPausing() {
        if (mSurfaceTexture != null) {
            Log.d(TAG, "renderer pausing -- releasing SurfaceTexture");
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mFullScreen != null) {
            mFullScreen.release(false);
            mFullScreen = null;
        }
        mIncomingHeight = mIncomingWidth = -1;
    }

    public void changeRecordingState(boolean isRecording) {
        Log.d(TAG, "changeRecordingState: was " + mRecordingEnabled + " now " + isRecording);
        mRecordingEnabled = isRecording;
    }

    /**
     * Deferred: this only records the filters and raises updatedFilters, so the rebuild happens
     * inside onDrawFrame rather than in the caller.
     */
    public void changeFilterMode(CK47ProCameraFilters filters) {
        mCameraFilters = filters;
        updatedFilters = true;
    }

    /**
     * Rebuilds the shader program and full-screen quad for mCameraFilters but keeps mTextureId, so
     * the SurfaceTexture and the encoder go on using the same texture. Recording mCurrentFilter
     * and clearing updatedFilters stops onDrawFrame from rebuilding again on the next frame.
     */
    public void updateFilter() {
        // When getQsp() and showLogo are both true, the sprites are rebuilt as well, so their size
        // follows the current frame size.
        if (CK47ProTools.getQsp() && showLogo) {
            setLogoSprite(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_demo));
            setTextSprite("CK47 PRO DEMO VERSION");
        }
        if (mFullScreen != null) {
            mFullScreen.release(true);
        }
        texture2dProgram = null;
        texture2dProgram = new Texture2dProgram(mCameraFilters, false, Texture2dProgram.ProgramType.TEXTURE_EXT);
        texture2dProgram.setBoxWidth(mIncomingWidth);
        texture2dProgram.setBoxHeight(mIncomingHeight);
        mFullScreen = null;
        mFullScreen = new FullFrameRect(texture2dProgram);
        mCurrentFilter = mCameraFilters;
        updatedFilters = false;
    }

    /**
     * Takes effect on the next frame, where the raised mIncomingSizeUpdated also makes onDrawFrame
     * pass the size to setTexSize.
     */
    public void setCameraPreviewSize(int width, int height) {
        Log.d(TAG, "setCameraPreviewSize " +
                String.format("%dx%d\n", width, height));
        mIncomingWidth = width;
        mIncomingHeight = height;
        mIncomingSizeUpdated = true;
    }

    public void setCameraBlurRadius(float radius) {
        mBlurRadius = radius;
        mIncomingBlurUpdated = true;
    }

    public void setCameraGammaRGB(float red, float green, float blue) {
        mGammaRed = red;
        mGammaGreen = green;
        mGammaBlue = blue;
        mIncomingGammaUpdated = true;
    }

    public void setCameraMonoTint(float red, float green, float blue) {
        mTintRed = red;
        mTintGreen = green;
        mTintBlue = blue;
        mIncomingMonoTintUpdated = true;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        Log.d(TAG, "onSurfaceCreated" +
                ((CK47ProTools.getQsp()) ? " : DEMO HANDLER" : ""));

        if (CK47ProTools.getQsp() && showLogo) {
            setLogoSprite(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_demo));
            setTextSprite("CK47 PRO DEMO VERSION");
        }

        // Recording is reset to off, so the next start in onDrawFrame hands the encoder whichever
        // EGL context is current at that moment.
        mRecordingEnabled = false;
        mRecordingStatus = RECORDING_OFF;

        texture2dProgram = null;
        texture2dProgram = new Texture2dProgram(mCameraFilters, false, Texture2dProgram.ProgramType.TEXTURE_EXT);
        texture2dProgram.setBoxWidth(mIncomingWidth);
        texture2dProgram.setBoxHeight(mIncomingHeight);
        mFullScreen = null;
        mFullScreen = new FullFrameRect(texture2dProgram);

        // The texture must exist before the SurfaceTexture, which streams camera frames into it.
        mTextureId = mFullScreen.createTextureObject();

        mSurfaceTexture = new SurfaceTexture(mTextureId);

        // MSG_SET_SURFACE_TEXTURE hands the new SurfaceTexture to the camera handler
        mCameraHandler.sendMessage(mCameraHandler.obtainMessage(VideoFragmentHandler.MSG_SET_SURFACE_TEXTURE, mSurfaceTexture));
    }

    /**
     * Overwrites the incoming size with the view size, replacing any size set by
     * setCameraPreviewSize. mIncomingSizeUpdated is not raised, so setTexSize is never called with
     * this size.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, "onSurfaceChanged " + width + "x" + height);
        gl.glViewport(0, 0, width, height);
        mIncomingWidth = width;
        mIncomingHeight = height;

        if (texture2dProgram != null) {
            texture2dProgram.setBoxWidth(mIncomingWidth);
            texture2dProgram.setBoxHeight(mIncomingHeight);
        }
    }

    @Override
    public void onSurfaceDestroyed(GL10 unused) {

    }

    /**
     * The encoder is notified before the size check, so it still gets frames while the preview
     * draw is being skipped.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        boolean showBox = false;

        long timeStampStart = System.currentTimeMillis();

        if (mPreDraw != null) {
            mPreDraw.onPreDraw(gl);
        }

        // updateTexImage latches the newest camera frame into mTextureId. Any exception, including
        // the one from a null mSurfaceTexture after notifyPausing, sets showBox. That keeps the
        // previous frame's matrices and skips both matrix chains, but drawing still goes ahead.
        try {
            mSurfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
            showBox = true;
        }

        if(!showBox) {
            // Both arrays receive the same SurfaceTexture transform; each is then overwritten by
            // its own chain below whenever that chain runs.
            mSurfaceTexture.getTransformMatrix(mPreviewSTMatrix);
            mSurfaceTexture.getTransformMatrix(mRecordSTMatrix);
        }

        // On a start, the encoder config and the encoder receive the EGL context current on this
        // thread together with mTextureId. A resume does the same for the encoder alone. A stop
        // only returns the state to off.
        if (mRecordingEnabled) {
            switch (mRecordingStatus) {
                case RECORDING_OFF:
                    Log.d(TAG, "START recording");
                    mEncoderConfig.setEglContext(EGL14.eglGetCurrentContext());
                    if (mVideoEncoder != null) {
                        mVideoEncoder.setEglContext(EGL14.eglGetCurrentContext(), mTextureId);
                    }
                    mRecordingStatus = RECORDING_ON;
                    break;
                case RECORDING_ON:
                    break;
                case RECORDING_RESUMED:
                    Log.d(TAG, "RESUME recording");
                    if (mVideoEncoder != null) {
                        mVideoEncoder.setEglContext(EGL14.eglGetCurrentContext(), mTextureId);
                    }
                    mRecordingStatus = RECORDING_ON;
                    break;
                default:
                    // Reached with a status of -1, that is, before onSurfaceCreated has run.
                    throw new RuntimeException("unknown status " + mRecordingStatus);
            }
        } else {
            switch (mRecordingStatus) {
                case RECORDING_ON:
                case RECORDING_RESUMED:
                    Log.d(TAG, "STOP recording");
                    mRecordingStatus = RECORDING_OFF;
                    break;
                case RECORDING_OFF:
                    break;
                default:
                    throw new RuntimeException("unknown status " + mRecordingStatus);
            }
        }

        if (mVideoEncoder != null) {
            mVideoEncoder.setTextureId(mTextureId);
        }

        // Applied to texture coordinates right to left, the chain is
        // T(0.5,0.5)·S(sx,-sy)·Rx(pitch)·Rz(roll)·Ry(yaw)·T(moveX-0.5,moveY-0.5): pivot on the
        // centre, pan, rotate, then scale with a vertical flip. Each Matrix call reads one array
        // and writes the other, so identityMatrix and mRecordSTMatrix swap roles and the result
        // ends in mRecordSTMatrix.
        if (mVideoEncoder != null) {
            if(!showBox) {
                int i;
                for (i = 0; i < 16; i++) {
                    identityMatrix[i] = 0.0f;
                }
                Matrix.setIdentityM(identityMatrix, 0);
                // Example with defaults (angles 0, scale 1, move 0): (s,t) becomes (s-0.5,t-0.5),
                // then (s-0.5,0.5-t), then (s,1-t), which is a plain vertical flip.
                Matrix.translateM(mRecordSTMatrix, 0, identityMatrix, 0, 0.5f, 0.5f, 0.0f);
                Matrix.scaleM(identityMatrix, 0, mRecordSTMatrix, 0, mScaleFactorX, -mScaleFactorY, 1.0f);
                Matrix.rotateM(mRecordSTMatrix, 0, identityMatrix, 0, mPitchAngle, 1.0f, 0.0f, 0.0f);
                Matrix.rotateM(identityMatrix, 0, mRecordSTMatrix, 0, mRollAngle, 0.0f, 0.0f, 1.0f);
                Matrix.rotateM(mRecordSTMatrix, 0, identityMatrix, 0, mYawAngle, 0.0f, 1.0f, 0.0f);
                // Scaling by 1 leaves the values unchanged but moves them back into identityMatrix
                // for the final translate.
                Matrix.scaleM(identityMatrix, 0, mRecordSTMatrix, 0, 1.0f, 1.0f, 1.0f);
                Matrix.translateM(mRecordSTMatrix, 0, identityMatrix, 0,
                        (-0.5f + mMoveX * 1.0f), (-0.5f + mMoveY * 1.0f), 0.0f);
            }
            // Also called when showBox is set, in which case it passes the matrix from the
            // previous frame.
            mVideoEncoder.frameAvailableSoon(mRecordSTMatrix);
        }

        // The size is -1 after construction and after notifyPausing.
        if (mIncomingWidth <= 0 || mIncomingHeight <= 0) {
            Log.i(TAG, "Drawing before incoming texture size set; skipping");
            return;
        }

        // Compares references: handing in a different filter object triggers a rebuild, and so
        // does changeFilterMode.
        if ((mCurrentFilter != mCameraFilters) || updatedFilters) {
            updateFilter();
        }

        // Each flag is cleared only after its values have been passed to the current program.
        if (mIncomingBlurUpdated) {
            mFullScreen.getProgram().setBlurRadius(mBlurRadius);
            mIncomingBlurUpdated = false;
        }

        if (mIncomingGammaUpdated) {
            mFullScreen.getProgram().setGammaRGB(mGammaRed, mGammaGreen, mGammaBlue);
            mIncomingGammaUpdated = false;
        }

        if (mIncomingMonoTintUpdated) {
            mFullScreen.getProgram().setMonoTint(mTintRed, mTintGreen, mTintBlue);
            mIncomingMonoTintUpdated = false;
        }

        if (mIncomingSizeUpdated) {
            mFullScreen.getProgram().setTexSize(mIncomingWidth, mIncomingHeight);
            mIncomingSizeUpdated = false;
        }

        // Matches the encoder chain except that the identity scale is replaced by the focus-assist
        // scale, applied before the pan around the centre.
        if(!showBox) {
            int i;
            for (i = 0; i < 16; i++) {
                identityMatrix[i] = 0.0f;
            }
            Matrix.setIdentityM(identityMatrix, 0);
            Matrix.translateM(mPreviewSTMatrix, 0, identityMatrix, 0, 0.5f, 0.5f, 0.0f);
            Matrix.scaleM(identityMatrix, 0, mPreviewSTMatrix, 0, mScaleFactorX, -mScaleFactorY, 1.0f);
            Matrix.rotateM(mPreviewSTMatrix, 0, identityMatrix, 0, mPitchAngle, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(identityMatrix, 0, mPreviewSTMatrix, 0, mRollAngle, 0.0f, 0.0f, 1.0f);
            Matrix.rotateM(mPreviewSTMatrix, 0, identityMatrix, 0, mYawAngle, 0.0f, 1.0f, 0.0f);

            // Example: FOCUS_ASSIST_2X gives 0.5, so with other values at their defaults s maps to
            // 0.5(s-0.5)+0.5, which spans 0.25 to 0.75. The middle half of the texture then fills
            // the view, a 2x zoom. Other nonzero modes keep the scale at 1.
            mFocusAssistScale = 1.0f;

            if (mFocusAssist) {
                if (mFocusAssistMode == FOCUS_ASSIST_2X) {
                    mFocusAssistScale = 0.5f;
                }
                if (mFocusAssistMode == FOCUS_ASSIST_4X) {
                    mFocusAssistScale = 0.25f;
                }
            }

            Matrix.scaleM(identityMatrix, 0, mPreviewSTMatrix, 0, (1.0f * mFocusAssistScale), (1.0f * mFocusAssistScale), 1.0f);
            Matrix.translateM(mPreviewSTMatrix, 0, identityMatrix, 0,
                (-0.5f + mMoveX * 1.0f), (-0.5f + mMoveY * 1.0f), 0.0f);
        }

        // Drawn with the preview matrix. The sprites below go on top, the logo first and then the
        // text.
        mFullScreen.drawFrame(mTextureId, mPreviewSTMatrix);
        if (CK47ProTools.getQsp()) {
            if(showLogo) {
                drawLogoSprite();
                drawTextSprite();
            }
        }

        // The hook receives the current frame size, which onSurfaceChanged sets to the view size.
        if (mPostDraw != null) {
            if (gl != null) {
                mPostDraw.onPostDraw(gl, mIncomingWidth, mIncomingHeight);
            }
        }

        oldTimeStamp = timeStampStart;
        mGl = gl;
    }

    public void setPitch(float angle) {
        mPitchAngle = angle;
    }

    public void setRoll(float angle) {
        mRollAngle = angle;
    }

    public void setYaw(float angle) {
        mYawAngle = angle;
    }

    public void setScale(float scale) {
        mScaleFactorX = scale;
        mScaleFactorY = scale;
    }

    public void setScaleX(float scale) {
        mScaleFactorX = scale;
    }

    public void setScaleY(float scale) {
        mScaleFactorY = scale;
    }

    public void setTranslateX(float movement) {
        mMoveX = movement;
    }

    public void setTranslateY(float movement) {
        mMoveY = movement;
    }

    /**
     * Does nothing until setTextSprite has built the sprite.
     */
    public void drawTextSprite() {
        if (mTextRect == null)
            return;

        // Builds an orthographic box in pixels centred on the origin. For 1920x1080, halfWidth is
        // 960 and halfHeight is 960/1.777..., which is 540. halfWidth uses integer division, so an
        // odd width loses half a pixel.
        float aspect = (float) mIncomingWidth / mIncomingHeight;
        float halfWidth = mIncomingWidth / 2;
        float halfHeight = halfWidth / aspect;

        float[] mvp = new float[16];
        Matrix.orthoM(mvp, 0, -halfWidth, halfWidth, -halfHeight, halfHeight, -1, 1);
        mTextRect.draw(mTextProgram, mvp, GlUtil.IDENTITY_MATRIX);
    }

    /**
     * Uses the same projection as drawTextSprite, drawn with the logo's own program.
     */
    public void drawLogoSprite() {
        if (mLogoRect == null)
            return;

        float aspect = (float) mIncomingWidth / mIncomingHeight;
        float halfWidth = mIncomingWidth / 2;
        float halfHeight = halfWidth / aspect;

        float[] mvp = new float[16];
        Matrix.orthoM(mvp, 0, -halfWidth, halfWidth, -halfHeight, halfHeight, -1, 1);
        mLogoRect.draw(mLogoProgram, mvp, GlUtil.IDENTITY_MATRIX);
    }

    /**
     * Makes a half-transparent copy of the bitmap (alpha 127 of 255), scales it relative to a
     * 1920x1080 frame and turns it into a texture for mLogoRect. Example: at 1280x720 the sides
     * become 130*1280/1920 = 86 and 130*720/1080 = 86 pixels. With no known size, a fixed 1280x720
     * is used instead.
     */
    public void setLogoSprite(Bitmap bitmap) {
        Bitmap newImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tmpCanvas = new Canvas(newImage);

        Paint alphaPaint = new Paint();
        alphaPaint.setAlpha(127);

        tmpCanvas.drawBitmap(bitmap, 0, 0, alphaPaint);

        int size_w = 130;
        int size_h = 130;

        if ((mIncomingWidth > 0) && (mIncomingHeight > 0)) {
            size_w = (size_w * mIncomingWidth) / 1920;
            size_h = (size_h * mIncomingHeight) / 1080;
        } else {
            size_w = 1280;
            size_h = 720;
        }

        Bitmap bmp = Bitmap.createScaledBitmap(newImage, size_w, size_h, false);

        int height = bmp.getHeight();
        int width = bmp.getWidth();

        Log.d(TAG, "Video sprite : " + width + " " + height);

        mLogoProgram = new Texture2dProgram(null, false, Texture2dProgram.ProgramType.TEXTURE_2D);
        mLogoProgram.setBoxWidth(width);
        mLogoProgram.setBoxHeight(height);
        mLogoRect = new Sprite3d(new Drawable2d(width, height));
        int tex_id = mLogoProgram.createTextureObject();
        mLogoRect.setTextureId(tex_id);

        mLogoProgram.setBitmapBlend(bmp, tex_id);

        bmp.recycle();

        // The offsets place the sprite relative to the centre of the box used by drawLogoSprite.
        // The transform then scales it by 2 and flips it vertically.
        float xx = ((float) (mIncomingWidth / 2 - width));
        float yy = ((float) (mIncomingHeight / 2 - width));

        mLogoRect.transform(new Sprite3d.Transformer()
                .translate(xx, yy, 0.0f)
                .scale(2, -2, 0)
                .build());
    }

    /**
     * Renders the string into a tight ARGB bitmap. The width is the measured text width plus 1,
     * the height runs from ascent to descent plus 1, and the baseline sits at -ascent because
     * ascent is negative. The canvas is cleared to transparent, so only the glyphs, at alpha 140,
     * carry colour.
     */
    public Bitmap fromText(String str, int text_size) {
        Paint paint = new Paint();
        paint.setTextSize(text_size);
        paint.setColor(Color.WHITE);
        paint.setAlpha(140);

        float baseline = -paint.ascent();
        Bitmap bitmap = Bitmap.createBitmap((int) (paint.measureText(str) + 1.0f), (int) (baseline + paint.descent() + 1.0f), Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawText(str, 0, baseline, paint);
        return bitmap;
    }

    /**
     * Builds the text sprite with its own program and texture, in the same way as setLogoSprite.
     */
    public void setTextSprite(String text) {
        // The text size scales with frame height from 50 at 720, so 1080 gives 75. With a size of
        // -1, 50*-1/720 truncates to 0, so the fallback of 50 is used.
        int size = (50 * mIncomingHeight) / 720;

        if (size <= 0)
            size = 50;

        Bitmap bmp = fromText(text, size);

        int height = bmp.getHeight();
        int width = bmp.getWidth();

        mTextProgram = new Texture2dProgram(null, true, Texture2dProgram.ProgramType.TEXTURE_2D);
        mTextProgram.setBoxWidth(width);
        mTextProgram.setBoxHeight(height);
        mTextRect = new Sprite3d(new Drawable2d(width, height));
        int tex_id = mTextProgram.createTextureObject();
        mTextRect.setTextureId(tex_id);

        mTextProgram.setBitmapBlend(bmp, tex_id);

        bmp.recycle();

        // Moves the text down by half the frame height minus half the text height, in the pixel
        // frame of drawTextSprite, and flips it vertically.
        int yt = (mIncomingHeight / 2) - (height / 2);

        mTextRect.transform(new Sprite3d.Transformer()
                .translate(0.0f, -yt, 0.0f)
                .scale(1, -1, 1)
                .build());
    }

    /**
     * Any nonzero mode turns focus assist on, but onDrawFrame zooms only for FOCUS_ASSIST_2X and
     * FOCUS_ASSIST_4X.
     */
    public void setFocusAssistMode(int mode) {
        mFocusAssistMode = mode;
        if (mode == FOCUS_ASSIST_NONE) {
            mFocusAssist = false;
        } else {
            mFocusAssist = true;
        }
    }

    public int getFocusAssistMode() {
        return mFocusAssistMode;
    }
}
