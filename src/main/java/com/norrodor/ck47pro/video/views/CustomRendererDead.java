/*
 * Draws camera frames that arrive through an external OpenGL texture onto a CK47ProGLTextureView,
 * with filter, colour and geometry settings applied. onSurfaceCreated builds a Texture2dProgram,
 * creates its texture object, wraps it in a SurfaceTexture and hands that to the OnSurfaceCreated
 * callback, so a producer can feed it. Setters only store values and raise flags. onDrawFrame then
 * latches the newest frame, pushes flagged changes into the program, rebuilds the texture matrix
 * and draws a full-screen rectangle. Blur, gamma, tint and focus-assist values are static, so
 * every instance shares them; onSurfaceCreated must run before drawing, and notifyPausing drops
 * the SurfaceTexture until it runs again.
 */
package com.norrodor.ck47pro.video.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.util.Log;

import com.norrodor.ck47pro.GL.Drawable2d;
import com.norrodor.ck47pro.GL.Texture2dProgram;
import com.norrodor.ck47pro.app.CK47ProCameraFilters;
import com.norrodor.ck47pro.video.misc.MediaEncoderConfig;
import com.norrodor.ck47pro.views.CK47ProGLTextureView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CustomRendererDead implements CK47ProGLTextureView.Renderer {
    private static final String TAG = "CameraSurfaceRenderer";

    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;
    private static final int RECORDING_RESUMED = 2;

    private final Drawable2d mRectDrawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    /**
     * Texture transform handed to draw; it is filled from the SurfaceTexture each frame and then
     * serves as one of the two buffers of the transform chain in onDrawFrame.
     */
    private final float[] mSTMatrix = new float[16];
    private MediaEncoderConfig mEncoderConfig;

    private Texture2dProgram texture2dProgram;

    private Context mContext;

    /**
     * Stays -1 until onSurfaceCreated stores the texture object the program created; the same id
     * backs the SurfaceTexture and is passed to every draw.
     */
    private int mTextureId;
    private SurfaceTexture mSurfaceTexture;
    private CK47ProCameraFilters mCameraFilters;
    private CK47ProCameraFilters mCurrentFilter;

    private OnSurfaceCreated mOnSurfaceCreated;
    private SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener;

    // 0 = no, 2 = 2x, 4 = 4x
    public static final int FOCUS_ASSIST_NONE = 0;
    public static final int FOCUS_ASSIST_2X = 2;
    public static final int FOCUS_ASSIST_4X = 4;

    private int focus_assist_mode = FOCUS_ASSIST_NONE;

    private boolean updatedFilters = false;

    /**
     * Holds the GL10 of the most recent draw; static, so all instances share it.
     */
    private static GL10 mGl;

    // Scratch matrix used while building the texture transform
    private float[] identityMatrix = new float[16];
	
	/**
     * The drawable IDENTITY_MATRIX.
     */
    public static final float[] IDENTITY_MATRIX = new float[16];
    static {
		 Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    // Size of this renderer's incoming frames; each constructor resets it to -1.
    private int mIncomingWidth;
    private int mIncomingHeight;

    /**
     * Static, so every instance shares these values.
     */
	private static float mBlurRadius = 2.0f;
    /**
     * Each Incoming...Updated flag marks a value that the next onDrawFrame must push into the
     * program before clearing the flag; the flags are static too, so a setter called on any
     * instance is applied by whichever instance draws next.
     */
    private static boolean mIncomingBlurUpdated = false;
    private static float mGammaRed   = 1.0f;
    private static float mGammaGreen = 1.0f;
    private static float mGammaBlue  = 1.0f;
    private static boolean mIncomingGammaUpdated = false;
    private static float mTintRed    = 1.0f;
    private static float mTintGreen  = 1.0f;
    private static float mTintBlue   = 1.0f;
    private static boolean mIncomingMonoTintUpdated = false;
    private static boolean mFocusAssist = false;
    private static float mFocusAssistScale = 1.0f;
    /**
     * Stored by setFocusAssistMode; onDrawFrame changes the scale only for FOCUS_ASSIST_2X and
     * FOCUS_ASSIST_4X.
     */
    private static int mFocusAssistMode = FOCUS_ASSIST_NONE;

    // Set when the incoming preview size changes
    private boolean mIncomingSizeUpdated;
    /**
     * The preview size is kept apart from mIncomingWidth and mIncomingHeight, which
     * onSurfaceChanged overwrites with the view size.
     */
    private int mPreviewWidth = -1;
    private int mPreviewHeight = -1;

    // Orientation lock
    private float mOrientation = 1.0f;

    // Render Angles
    private float mPitchAngle = 0.0f;
    private float mYawAngle   = 0.0f;
    private float mRollAngle  = 0.0f;

    // Scale Factor
    private float mScaleFactorX = 1.0f;
    private float mScaleFactorY = 1.0f;

    // Move X,Y
    private float mMoveX = 0.0f;
    private float mMoveY = 0.0f;

    public interface OnPreDraw {
        void onPreDraw(GL10 gl);
    }

    public interface OnPostDraw {
        void onPostDraw(GL10 gl, int width, int height);
    }

    private OnPreDraw mPreDraw = null;
    private OnPostDraw mPostDraw = null;

    public void setOnPreDraw(OnPreDraw preDraw) {
        mPreDraw = preDraw;
    }

    public void setOnPostDraw(OnPostDraw postDraw) {
        mPostDraw = postDraw;
    }

    public void setOrientation(float orientation) {
        // Zero counts as non-negative, so setOrientation(0) gives 1.0 and only negative inputs
        // give -1.0.
        if (orientation >= 0) {
            mOrientation = 1.0f;
        } else {
            mOrientation = -1.0f;
        }
    }
    public float getOrientation() {
        return mOrientation;
    }

    private boolean showLogo = false;

    public void setEncoderConfig(MediaEncoderConfig encoderConfig) {
        mEncoderConfig = encoderConfig;
    }

    public void setCameraFilters(CK47ProCameraFilters filters) {
        mCameraFilters = filters;
        // The live program gets the filters at once, but mCurrentFilter is left unchanged, so if
        // the new object differs from it the next frame still rebuilds the program through
        // updateFilter.
        if (texture2dProgram != null) {
            texture2dProgram.setCameraFilters(filters);
        }
    }

    public CustomRendererDead(Context context, CK47ProCameraFilters cf) {
        mContext = context;
        mCameraFilters = cf;
        // Same reference as mCameraFilters, so the first frame does not rebuild the program unless
        // the filters change first.
        mCurrentFilter = mCameraFilters;
        mTextureId = -1;
        mIncomingSizeUpdated = false;
        mIncomingWidth = mIncomingHeight = -1;

        // Indices 0, 5, 10 and 15 are the diagonal of a 4x4 matrix, so this resets the shared
        // static array to identity.
        for (int i=0; i<IDENTITY_MATRIX.length; i++) {
            IDENTITY_MATRIX[i] = (i % 5 == 0) ? 1.0f : 0.0f;
        }

    }

    public CustomRendererDead(Context context, CK47ProCameraFilters cf, SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        mContext = context;
        mCameraFilters = cf;
        mCurrentFilter = mCameraFilters;
        mTextureId = -1;
        mIncomingSizeUpdated = false;
        mIncomingWidth = mIncomingHeight = -1;
        mOnFrameAvailableListener = onFrameAvailableListener;
        for (int i=0; i<IDENTITY_MATRIX.length; i++) {
            IDENTITY_MATRIX[i] = (i % 5 == 0) ? 1.0f : 0.0f;
        }
   }

    public CustomRendererDead(MediaEncoderConfig encoderConfig, CK47ProCameraFilters cf, Context context) {
        mContext = context;
        mEncoderConfig = encoderConfig;
        mCameraFilters = cf;
        // mCurrentFilter stays null here, so when cf is not null the first drawn frame sees a
        // mismatch and rebuilds the program.
        mTextureId = -1;
        mIncomingSizeUpdated = false;
        mIncomingWidth = mIncomingHeight = -1;
    }

    /**
     * Notifies the renderer that the activity is pausing.
     */
    public void notifyPausing() {
        if (mSurfaceTexture != null) {
        	Log.d(TAG,"renderer pausing -- releasing SurfaceTexture");
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        // A negative size makes onDrawFrame return before drawing until onSurfaceChanged or
        // setCameraPreviewSize supplies a positive size again.
        mIncomingWidth = mIncomingHeight = -1;
    }

    /**
     * Changes the filter that we're applying to the camera preview.
     */
    public void changeFilterMode(CK47ProCameraFilters cf) {
        mCameraFilters = cf;
        // The flag forces a rebuild even when cf is the same object as the current filter, which
        // the reference check in onDrawFrame would not catch.
        updatedFilters = true;
    }

    /**
     * onDrawFrame calls this before pushing flagged parameters, so values whose flags are still
     * raised reach the new program in the same frame; the box size comes from the current surface
     * size.
     */
    public void updateFilter() {
        if (texture2dProgram != null) {
            texture2dProgram.release();
        }
        texture2dProgram = null;
        texture2dProgram = new Texture2dProgram(mCameraFilters, false,
                Texture2dProgram.ProgramType.TEXTURE_EXT);
        texture2dProgram.setBoxWidth(mIncomingWidth);
        texture2dProgram.setBoxHeight(mIncomingHeight);
        mCurrentFilter = mCameraFilters;
        updatedFilters = false;
    }

    /**
     * Records the size of the incoming camera preview frames.
     */

    public void setCameraPreviewSize(int width, int height) {
    	Log.d(TAG, "setCameraPreviewSize " + String.format("%dx%d\n", width, height));
    	this.mIncomingWidth = width;
        this.mIncomingHeight = height;
        mPreviewWidth = width;
        mPreviewHeight = height;
        mIncomingSizeUpdated = true;
    }

	public void setCameraBlurRadius(float blurRadius) {
		CustomRendererDead.mBlurRadius = blurRadius;
        // Only stores the value; it reaches the program on the next frame that is actually drawn.
        mIncomingBlurUpdated = true;
	}

    public void setCameraGammaRGB(float gammaR, float gammaG, float gammaB) {
        CustomRendererDead.mGammaRed   = gammaR;
        CustomRendererDead.mGammaGreen = gammaG;
        CustomRendererDead.mGammaBlue  = gammaB;
        mIncomingGammaUpdated = true;
    }

    public void setCameraMonoTint(float monoR, float monoG, float monoB) {
        CustomRendererDead.mTintRed   = monoR;
        CustomRendererDead.mTintGreen = monoG;
        CustomRendererDead.mTintBlue  = monoB;
        mIncomingMonoTintUpdated = true;
    }

    public void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        mOnFrameAvailableListener = onFrameAvailableListener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG, "onSurfaceCreated" + "");

        texture2dProgram = null;
        texture2dProgram = new Texture2dProgram(mCameraFilters, false,
                    Texture2dProgram.ProgramType.TEXTURE_EXT);
        // The incoming size may still be -1 here; onSurfaceChanged sets the box size again once
        // the surface has a size.
        texture2dProgram.setBoxWidth(mIncomingWidth);
        texture2dProgram.setBoxHeight(mIncomingHeight);

        mTextureId = texture2dProgram.createTextureObject();
        // Create a SurfaceTexture, with an external texture, in this EGL context.
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        // The callback runs before the frame listener is attached, and receives the same
        // SurfaceTexture that onDrawFrame latches from.
        if (mOnSurfaceCreated != null)
            mOnSurfaceCreated.onSurfaceCreated(mSurfaceTexture);
        if (mOnFrameAvailableListener != null)
            mSurfaceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener);
    }

    public interface OnSurfaceCreated {
        void onSurfaceCreated(SurfaceTexture surfaceTexture);
    }

    public void setOnSurfaceCreated(OnSurfaceCreated onSurfaceCreated) {
        mOnSurfaceCreated = onSurfaceCreated;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, "onSurfaceChanged " + width + "x" + height);
        gl.glViewport(0, 0, width, height);
        // From here on the incoming size is the view size, used for the box size, the skip check
        // and the post-draw callback.
        this.mIncomingWidth = width;
        this.mIncomingHeight = height;

        if (texture2dProgram != null) {
            texture2dProgram.setBoxWidth(mIncomingWidth);
            texture2dProgram.setBoxHeight(mIncomingHeight);
        }
    }

    /**
     * Draws the current camera frame.
     */

    @Override
    public void onDrawFrame(GL10 gl) {
        // Latch the latest frame.  If there isn't anything new, we'll just re-use whatever
        // was there before.

        if (mPreDraw != null) {
            mPreDraw.onPreDraw(gl);
        }

        boolean surfaceTextureException = false;
        // Any exception here, including a missing SurfaceTexture after notifyPausing, is caught;
        // the flag then skips reading and rebuilding the texture matrix, and the draw reuses the
        // last mSTMatrix.
        try {
            mSurfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
            surfaceTextureException = true;
        }

        if (!surfaceTextureException) {
            mSurfaceTexture.getTransformMatrix(mSTMatrix);
        }

        if (mIncomingWidth <= 0 || mIncomingHeight <= 0) {
            // Texture size isn't set yet; skip drawing.
        	Log.i(TAG, "Drawing before incoming texture size set; skipping");
            return;
        }

    	// This is a reference comparison. A different filters object, or the flag set by
    	// changeFilterMode, rebuilds the program before any parameters are pushed.
    	if (mCurrentFilter != mCameraFilters || updatedFilters) {
            updateFilter();
        }

        if (mIncomingBlurUpdated) {
        	texture2dProgram.setBlurRadius(mBlurRadius);
            mIncomingBlurUpdated = false;
        }
        if (mIncomingGammaUpdated) {
        	texture2dProgram.setGammaRGB(mGammaRed, mGammaGreen, mGammaBlue);
        	mIncomingGammaUpdated = false;
        }
        if (mIncomingMonoTintUpdated) {
        	texture2dProgram.setMonoTint(mTintRed, mTintGreen, mTintBlue);
        	mIncomingMonoTintUpdated = false;
        }
        // Only setCameraPreviewSize raises this flag, and setTexSize gets the preview size it
        // stored.
        if (mIncomingSizeUpdated) {
            texture2dProgram.setTexSize(mPreviewWidth, mPreviewHeight);
            mIncomingSizeUpdated = false;
        }

        if (surfaceTextureException == false) {
            // Build the texture transform for the video frame.
            for (int i=0; i<identityMatrix.length; i++) {
                identityMatrix[i] = 0.0f;
            }
            // Each android.opengl.Matrix call writes to a different array than it reads, so the
            // chain alternates mSTMatrix and identityMatrix as source and destination. Starting
            // from identity, it builds
            // T(0.5,0.5)·S(sx,-sy)·Rx(pitch)·Rz(roll)·Ry(yaw)·S(f,f)·T(-0.5+moveX,-0.5+moveY). As
            // a result, scaling and rotation act about the texture centre, and the negated Y scale
            // flips the image vertically.
            Matrix.setIdentityM(identityMatrix, 0);
            Matrix.translateM(mSTMatrix, 0, identityMatrix, 0, 0.5f, 0.5f, 0.0f);
            Matrix.scaleM(identityMatrix, 0, mSTMatrix, 0, mScaleFactorX, -mScaleFactorY, 1.0f);
            Matrix.rotateM(mSTMatrix, 0, identityMatrix, 0, mPitchAngle, 1.0f, 0.0f,0.0f);
            Matrix.rotateM(identityMatrix, 0, mSTMatrix, 0, mRollAngle,  0.0f,0.0f,1.0f);
            Matrix.rotateM(mSTMatrix, 0, identityMatrix, 0, mYawAngle,   0.0f,1.0f,0.0f);

            // Mode 2X gives 0.5 and 4X gives 0.25, while any other mode keeps 1.0. With 2X and no
            // move, texture x of 0 maps to (0-0.5)·0.5+0.5 = 0.25 and x of 1 maps to 0.75, so the
            // middle half of the frame fills the view.
            mFocusAssistScale = 1.0f;
            if (mFocusAssist) {
            	if (mFocusAssistMode==FOCUS_ASSIST_2X) {
            		mFocusAssistScale = 0.5f;
            	}
            	if (mFocusAssistMode==FOCUS_ASSIST_4X) {
            		mFocusAssistScale = 0.25f;
            	}
            }

            Matrix.scaleM(identityMatrix, 0, mSTMatrix, 0, 1.0f * mFocusAssistScale, 1.0f * mFocusAssistScale, 1.0f);
            // Moves are in texture units inside the scales. With scale factors of 1 and 2x focus
            // assist, a move of 0.5 shifts the sampled area by 0.5·0.5 = 0.25 of the frame.
            Matrix.translateM(mSTMatrix, 0, identityMatrix, 0, -0.5f + 1.0f * mMoveX, -0.5f + 1.0f * mMoveY, 0.0f);
        }

		// IDENTITY_MATRIX leaves the rectangle's vertices in place, so every geometry change comes
		// through the texture matrix.
		texture2dProgram.draw(IDENTITY_MATRIX, mRectDrawable.getVertexArray(), 0,
                mRectDrawable.getVertexCount(), mRectDrawable.getCoordsPerVertex(),
                mRectDrawable.getVertexStride(), mSTMatrix, mRectDrawable.getTexCoordArray(), mTextureId,
                mRectDrawable.getTexCoordStride());

        // Receives the surface size set in onSurfaceChanged, not the camera preview size.
        if (mPostDraw != null && gl != null) {
            mPostDraw.onPostDraw(gl, mIncomingWidth, mIncomingHeight);
        }

        mGl = gl;
    }

    @Override
    public void onSurfaceDestroyed(GL10 gl) {
    }

    /**
     * Angles are in degrees, as rotateM takes them, and apply from the next frame on.
     */
    public void setPitch(float pitch) {
        mPitchAngle = pitch;
    }

    public void setRoll(float roll) {
        mRollAngle = roll;
    }

    public void setYaw(float yaw) {
        mYawAngle = yaw;
    }

    /**
     * Sets both axes, while setScaleX and setScaleY each set one. onDrawFrame negates the Y
     * factor, so positive values keep the vertical flip.
     */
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

    public void setTranslateX(float translateX) {
        mMoveX = translateX;
    }

    public void setTranslateY(float translateY) {
        mMoveY = translateY;
    }

    public void setFocusAssistMode(int focusAssistMode) {
    	mFocusAssistMode = focusAssistMode;
    	// Any value other than FOCUS_ASSIST_NONE turns assist on, but onDrawFrame only scales for
    	// the 2X and 4X values.
    	if (focusAssistMode==FOCUS_ASSIST_NONE) {
    		mFocusAssist = false;
    	} else {
    		mFocusAssist = true;
    	}
    }

    public int getFocusAssistMode() {
    	return mFocusAssistMode;
    }

    /**
     * Null before onSurfaceCreated and after notifyPausing.
     */
    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }
}
