/*
 * Draws camera frames from a SurfaceTexture through a FiltersPrograms shader set onto a
 * full-screen rectangle. onSurfaceCreated must run before onDrawFrame, because it builds the
 * programs, both textures and the SurfaceTexture; notifyPausing releases them again. Setters only
 * store values and raise flags, and onDrawFrame applies each flagged change to the programs on the
 * GL thread and then clears the flag. Each frame builds a texture transform from pitch, roll, yaw,
 * scale and offset, and optional hooks run before and after the draw.
 */
package com.norrodor.ck47pro.video.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.util.Log;

import com.norrodor.ck47pro.video.camera.CameraFilters;
import com.norrodor.ck47pro.video.opengl.Drawable2d;
import com.norrodor.ck47pro.video.opengl.FiltersPrograms;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CustomRecorderRenderer implements CustomPreviewTextureView.Renderer {
	private static final String TAG = "CustomRecorderRenderer";

	public static final int FOCUS_ASSIST_NONE = 0;
	public static final int FOCUS_ASSIST_2X = 2;
	public static final int FOCUS_ASSIST_4X = 4;

	/**
	 * These fields are static, so every instance shares them, and a flag raised through one
	 * renderer is cleared by whichever renderer draws next.
	 */
	private static boolean mFocusAssist = false;
	private static float mFocusAssistScale = 1.0f;
	private static int mFocusAssistMode = FOCUS_ASSIST_NONE;

	private static float mBlurRadius = 2.0f;
	private static boolean mIncomingBlurUpdated = false;

	private static float mFilterGamma = 1.0f;

	private static float mGammaRed = 1.0f;
	private static float mGammaGreen = 1.0f;
	private static float mGammaBlue = 1.0f;
	private static boolean mIncomingGammaUpdated = false;
	private static boolean mIncomingFilterGammaUpdated = false;

	private static float mTintRed = 1.0f;
	private static float mTintGreen = 1.0f;
	private static float mTintBlue = 1.0f;
	private static boolean mIncomingMonoTintUpdated = false;

	/**
	 * Fixed full-rectangle geometry whose vertex and texture-coordinate arrays are passed to every
	 * draw.
	 */
	private final Drawable2d mRectDrawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);

	private boolean mUpdateFilters = false;
	private boolean mIncomingSizeUpdated = false;

	private Context mContext;
	private FiltersPrograms mRecorderFiltersPrograms;
	private CameraFilters mCameraFilters;
	private CameraFilters mCurrentFilter;

	/**
	 * Stays -1 until setCameraPreviewSize or onSurfaceChanged runs; it feeds the programs' box
	 * size and the post-draw hook.
	 */
	private int mIncomingWidth = -1;
	private int mIncomingHeight = -1;
	private int mPreviewWidth = -1;
	private int mPreviewHeight = -1;

	/**
	 * Both ids stay -1 until onSurfaceCreated creates the texture objects.
	 */
	private int mTextureId = -1;
	private int mToneTextureId = -1;

	private SurfaceTexture mSurfaceTexture;
	private SurfaceTexture.OnFrameAvailableListener mFrameAvailableListener;

	private int mFrameCount = -1;

	private OnPreDraw mPreDraw = null;
	private OnPostDraw mPostDraw = null;

	private OnRecorderSurfaceCreated mOnRecorderSurfaceCreated = null;

	public interface OnPreDraw {
		void onPreDraw(GL10 gl);
	}

	public interface OnPostDraw {
		/**
		 * The size passed in is mIncomingWidth and mIncomingHeight, which hold the surface size
		 * once onSurfaceChanged has run.
		 */
		void onPostDraw(GL10 gl, int targetWidth, int targetHeight);
	}

	public interface OnRecorderSurfaceCreated {
		/**
		 * Receives the SurfaceTexture made in onSurfaceCreated, the texture that camera frames are
		 * fed into.
		 */
		void onRecorderSurfaceCreated(SurfaceTexture surfaceTexture);
	}

	public void setOnPreDraw(OnPreDraw preDraw) {
		mPreDraw = preDraw;
	}

	public void setOnPostDraw(OnPostDraw postDraw) {
		mPostDraw = postDraw;
	}

	public void setOnRecorderSurfaceCreated(OnRecorderSurfaceCreated recorderSurfaceCreated) {
		mOnRecorderSurfaceCreated = recorderSurfaceCreated;
	}

	public CustomRecorderRenderer(Context context, CameraFilters cameraFilters) {
		mContext = context;
		this.mCameraFilters = cameraFilters;
		mCurrentFilter = cameraFilters;
		mTextureId = -1;
		mToneTextureId = -1;
		mFrameCount = -1;
		mIncomingSizeUpdated = false;
		mIncomingWidth = -1;
		mIncomingHeight = -1;
		// staticIdentityMatrix is cloned as a scratch buffer every frame and set to identity
		// there, so zeroing it here only sets its starting contents.
		for(int i = 0; i <16; i++) {
			staticIdentityMatrix[i]=0.0f;
		}
	}

	/**
	 * Same as the other constructor, but onSurfaceCreated also attaches the given frame listener
	 * to the new SurfaceTexture.
	 */
	public CustomRecorderRenderer(Context context, CameraFilters cameraFilters, SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
		mContext = context;
		mFrameAvailableListener = onFrameAvailableListener;
		this.mCameraFilters = cameraFilters;
		mCurrentFilter = cameraFilters;
		mTextureId = -1;
		mToneTextureId = -1;
		mIncomingSizeUpdated = false;
		mIncomingWidth = -1;
		mIncomingHeight = -1;
		for(int i = 0; i <16; i++) {
			staticIdentityMatrix[i]=0.0f;
		}
	}

	/**
	 * The size goes into both the box size and the texture size, and the raised flag makes the
	 * next frame call setTexSize; for 1920x1080 both pairs hold 1920 and 1080 until
	 * onSurfaceChanged overwrites the box size.
	 */
	public void setCameraPreviewSize(int width, int height) {
		Log.d(TAG,"setCameraPreviewSize " + String.format("%dx%d\n", width, height));
		mIncomingWidth = width;
		mIncomingHeight = height;
		mPreviewWidth = width;
		mPreviewHeight = height;
		mIncomingSizeUpdated = true;
	}

	public void setFilterGamma(float gamma) {
		mFilterGamma = gamma;
		mIncomingFilterGammaUpdated = true;
	}

	private float[][] rgbCustomCurve;
	private boolean mSetFilterColor = false;
	/**
	 * A curve is kept only when its first three rows are non-null; otherwise the old curve stays,
	 * but mSetFilterColor is false.
	 */
	public void setFilterData(float[][] rgbCustomCurve) {
		mSetFilterColor = false;
		if ((rgbCustomCurve != null)
			&& (rgbCustomCurve[0] != null)
			&& (rgbCustomCurve[1] != null)
			&& (rgbCustomCurve[2] != null)) {
			this.rgbCustomCurve = rgbCustomCurve;
			mSetFilterColor = true;
		}
	}

	/**
	 * This updates the existing programs in place; mCurrentFilter is left unchanged, so if the new
	 * value differs from it, the next frame still rebuilds the programs through updateFilter.
	 */
	public void setCameraFilters(CameraFilters cameraFilters) {
		mCameraFilters = cameraFilters;
		if (mRecorderFiltersPrograms != null) {
			mRecorderFiltersPrograms.setCameraFilters(cameraFilters);
		}
	}

	/**
	 * Raising mUpdateFilters forces a rebuild on the next frame even when the filter is the same
	 * object as before.
	 */
	public void changeFilterMode(CameraFilters cameraFilters) {
		mCameraFilters = cameraFilters;
		mUpdateFilters = true;
	}

	/**
	 * Needs the GL context, so it is called from onDrawFrame; the new programs get the current box
	 * size, and mCurrentFilter records which filter they were built for.
	 */
	public void updateFilter() {
		if (mRecorderFiltersPrograms != null) {
			mRecorderFiltersPrograms.release();
		}
		mRecorderFiltersPrograms = null;
		mRecorderFiltersPrograms = new FiltersPrograms(mCameraFilters);
		mRecorderFiltersPrograms.setBoxWidth(mIncomingWidth);
		mRecorderFiltersPrograms.setBoxHeight(mIncomingHeight);
		mCurrentFilter = this.mCameraFilters;
		mUpdateFilters = false;
	}

	/**
	 * The programs are built first because they create the texture objects, and the SurfaceTexture
	 * is bound to mTextureId so camera frames land in that texture.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d(TAG,"onSurfaceCreated");
		mRecorderFiltersPrograms = null;
		mRecorderFiltersPrograms = new FiltersPrograms(mCameraFilters);
		mRecorderFiltersPrograms.setBoxWidth(mIncomingWidth);
		mRecorderFiltersPrograms.setBoxHeight(mIncomingHeight);
		mTextureId = mRecorderFiltersPrograms.createTextureObject();
		mToneTextureId = mRecorderFiltersPrograms.createTextureObject2();
		mSurfaceTexture = new SurfaceTexture(mTextureId);
		if (mFrameAvailableListener != null) {
			mSurfaceTexture.setOnFrameAvailableListener(mFrameAvailableListener);
		}
		if (mOnRecorderSurfaceCreated!=null) {
			mOnRecorderSurfaceCreated.onRecorderSurfaceCreated(mSurfaceTexture);
		}
	}

	/**
	 * Selects shadow/highlight slot 1, 2 or 3; any other value applies nothing on the next frame.
	 */
	private int mFlatFilter;
	private boolean mFlatFilterUpdate;

	public void onDrawFrame(GL10 gl) {
		if (mPreDraw!=null) {
			mPreDraw.onPreDraw(gl);
		}

		try {
			// An exception here is only printed, so drawing continues for this frame.
			mSurfaceTexture.updateTexImage();
		} catch (Exception ex){
			ex.printStackTrace();
		}

		if (mFlatFilterUpdate) {
			switch(mFlatFilter) {
				case 1:
					mRecorderFiltersPrograms.setFlatShadowHighlight(mShadow1, mHighlight1, mFlatFilter);
					break;
				case 2:
					mRecorderFiltersPrograms.setFlatShadowHighlight(mShadow2, mHighlight2, mFlatFilter);
					break;
				case 3:
					mRecorderFiltersPrograms.setFlatShadowHighlight(mShadow3, mHighlight3, mFlatFilter);
					break;
				default:
					break;
			}
			mFlatFilterUpdate = false;
		}

		// The rebuild comes before the blur, gamma, tint and size steps, so changes flagged in the
		// same frame go to the new programs.
		if (mCurrentFilter != mCameraFilters || mUpdateFilters) {
			updateFilter();
		}

		if (mIncomingBlurUpdated) {
			mRecorderFiltersPrograms.setBlurRadius(mBlurRadius);
			mIncomingBlurUpdated = false;
		}

		if (mIncomingGammaUpdated) {
			mRecorderFiltersPrograms.setGammaRGB(mGammaRed, mGammaGreen, mGammaBlue);
			mIncomingGammaUpdated = false;
		}

		if (mIncomingFilterGammaUpdated) {
			mRecorderFiltersPrograms.setFilterGamma(mFilterGamma);
			mIncomingFilterGammaUpdated = false;
		}

		if (mIncomingMonoTintUpdated) {
			mRecorderFiltersPrograms.setMonoTint(mTintRed, mTintGreen, mTintBlue);
			mIncomingMonoTintUpdated = false;
		}

		// Only setCameraPreviewSize raises this flag, and setTexSize gets the preview size it
		// stored.
		if (mIncomingSizeUpdated) {
			mRecorderFiltersPrograms.setTexSize(mPreviewWidth, mPreviewHeight);
			mIncomingSizeUpdated = false;
		}

		// The chain below alternates between mSTMatrix and mIdentityMatrix, with each step reading
		// one array and writing the other.
		mSurfaceTexture.getTransformMatrix(mSTMatrix);

		// Cloning gives a fresh array each frame, which is then reset to identity as the start of
		// the chain.
		mIdentityMatrix = (float[])staticIdentityMatrix.clone();
		android.opengl.Matrix.setIdentityM(mIdentityMatrix, 0);

		// Texture transform: move to center, scale/flip, rotate, then move back with offset
		android.opengl.Matrix.translateM(mSTMatrix, 0, mIdentityMatrix, 0, 0.5f, 0.5f, 0.0f);
		// The Y scale is negated, so with default settings the transform maps a texture coordinate
		// (u, v) to (u, 1 - v): for v = 0.2, 0.2 - 0.5 = -0.3 becomes 0.3, plus 0.5 gives 0.8.
		android.opengl.Matrix.scaleM(mIdentityMatrix, 0, mSTMatrix, 0, mScaleFactorX, -mScaleFactorY, 1.0f);
		android.opengl.Matrix.rotateM(mSTMatrix, 0, mIdentityMatrix, 0, mPitchAngle, 1.0f, 0.0f, 0.0f);
		android.opengl.Matrix.rotateM(mIdentityMatrix, 0, mSTMatrix, 0, mRollAngle, 0.0f, 0.0f, 1.0f);
		android.opengl.Matrix.rotateM(mSTMatrix, 0, mIdentityMatrix, 0, mYawAngle, 0.0f, 1.0f, 0.0f);
		android.opengl.Matrix.scaleM(mIdentityMatrix, 0, mSTMatrix, 0, 1.0f, 1.0f, 1.0f);
		// The offset is added before the scale and rotations, so with scale 1 and no rotation,
		// mMoveX = 0.1 shifts u by exactly 0.1.
		android.opengl.Matrix.translateM(mSTMatrix, 0, mIdentityMatrix, 0, (-0.5f + mMoveX * 1.0f), (-0.5f + mMoveY * 1.0f), 0.0f);

		// Vertices are left untransformed through IDENTITY_MATRIX, and only the texture
		// coordinates go through mSTMatrix.
		mRecorderFiltersPrograms.draw(
			IDENTITY_MATRIX,
			mRectDrawable.getVertexArray(),
			0,
			mRectDrawable.getVertexCount(),
			mRectDrawable.getCoordsPerVertex(),
			mRectDrawable.getVertexStride(),
			mSTMatrix,
			mRectDrawable.getTexCoordArray(),
			mTextureId,
			mToneTextureId,
			mRectDrawable.getTexCoordStride()
		);
		if (mPostDraw!=null) {
			mPostDraw.onPostDraw(gl, mIncomingWidth, mIncomingHeight);
		}
	}

	/**
	 * The surface size replaces the preview size as the box size, while mPreviewWidth and
	 * mPreviewHeight keep the camera size for setTexSize.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(TAG, "onSurfaceChanged " + width + "x" + height);
		gl.glViewport(0, 0, width, height);
		this.mIncomingWidth = width;
		this.mIncomingHeight = height;
		if (mRecorderFiltersPrograms != null) {
			mRecorderFiltersPrograms.setBoxWidth(width);
			mRecorderFiltersPrograms.setBoxHeight(height);
		}
	}

	public void onSurfaceDestroyed(GL10 gl) {
	}

	/**
	 * Only stored and returned here; the draw does not read it.
	 */
	private float mAngle;
	public float getAngle() {
		return mAngle;
	}

	public void setAngle(float angle) {
		mAngle = angle;
	}

	public SurfaceTexture getSurfaceTexture() {
		return mSurfaceTexture;
	}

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
	 * Sets both axes to the same factor; the draw negates the Y factor.
	 */
	public void setScale(float scale) {
		mScaleFactorX = scale; mScaleFactorY = scale;
	}

	public void setScaleX(float scaleX) {
		mScaleFactorX = scaleX;
	}

	public void setScaleY(float scaleY) {
		mScaleFactorY = scaleY;
	}

	public void setTranslateX(float x) {
		mMoveX = x;
	}

	public void setTranslateY(float y) {
		mMoveY = y;
	}

	/**
	 * Releases the SurfaceTexture and the programs and resets the box size to -1, so
	 * onSurfaceCreated has to run again before the next frame is drawn.
	 */
	public void notifyPausing() {
		if (mSurfaceTexture != null) {
			Log.d(TAG, "renderer pausing -- releasing SurfaceTexture");
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
		if (mRecorderFiltersPrograms != null) {
			mRecorderFiltersPrograms.release();
			mRecorderFiltersPrograms = null;
		}
		mIncomingWidth = -1;
		mIncomingHeight = -1;
	}

	/**
	 * Filled once in the static block and passed as the vertex matrix on every draw.
	 */
	public static final float[] IDENTITY_MATRIX = new float[16];

	static {
		android.opengl.Matrix.setIdentityM(IDENTITY_MATRIX, 0);
	}

	private final float[] staticIdentityMatrix = new float[16];
	private float[] mSTMatrix = new float[16];
	private float[] mIdentityMatrix = new float[16];

	private float mOrientation = 1.0f;

	/**
	 * Only the sign is kept: 0 and positive values give 1.0, and negative values give -1.0.
	 */
	public void setOrientation(float orientation) {
		if (orientation>=0.0f) {
			mOrientation = 1.0f;
		} else {
			mOrientation = -1.0f;
		}
	}

	public float getOrientation() {
		return mOrientation;
	}

	private float mPitchAngle = 0.0f;
	private float mYawAngle = 0.0f;
	private float mRollAngle = 0.0f;

	private float mScaleFactorX = 1.0f;
	private float mScaleFactorY = 1.0f;

	private float mMoveX = 0.0f;
	private float mMoveY = 0.0f;

	/**
	 * Default shadow and highlight values for flat-filter slots 1 to 3, used until setFlatFilter
	 * overwrites a slot.
	 */
	private int mShadow1 = 8;
	private int mShadow2 = 20;
	private int mShadow3 = 32;

	private int mHighlight1 = 8;
	private int mHighlight2 = 20;
	private int mHighlight3 = 32;

	/**
	 * Stores the values in the slot chosen by flatFilter and applies them on the next frame; for
	 * any value other than 1 to 3, nothing is stored and the next frame applies nothing.
	 */
	public void setFlatFilter(int shadow, int highlight, int flatFilter) {
		mFlatFilter = flatFilter;
		switch(mFlatFilter) {
			case 1:
				mShadow1 = shadow;
				mHighlight1 = highlight;
				break;
			case 2:
				mShadow2 = shadow;
				mHighlight2 = highlight;
				break;
			case 3:
				mShadow3 = shadow;
				mHighlight3 = highlight;
				break;
			default:
				break;
		}
		mFlatFilterUpdate = true;
	}

	/**
	 * Static value, pushed to the programs on the next frame through setBlurRadius.
	 */
	public void setCameraBlurRadius(float radius) {
		mBlurRadius = radius;
		mIncomingBlurUpdated = true;
	}

	/**
	 * The three factors are sent together through setGammaRGB on the next frame.
	 */
	public void setCameraGammaRGB(float red, float green, float blue) {
		mGammaRed = red;
		mGammaGreen = green;
		mGammaBlue = blue;
		mIncomingGammaUpdated = true;
	}

	/**
	 * The tint is static and shared like gamma, and is applied through setMonoTint on the next
	 * frame.
	 */
	public void setCameraMonoTint(float red, float green, float blue) {
		mTintRed = red;
		mTintGreen = green;
		mTintBlue = blue;
		mIncomingMonoTintUpdated = true;
	}
}
