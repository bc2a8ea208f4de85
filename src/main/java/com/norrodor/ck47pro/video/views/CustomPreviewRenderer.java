/*
 * Draws camera frames into a preview view through OpenGL filter programs. onSurfaceCreated builds
 * a FiltersPrograms for the current CameraFilters and creates two textures. It wraps the first
 * texture in a SurfaceTexture and passes that to an optional callback so a producer can fill it.
 * Most setters only store a value and raise a flag. onDrawFrame latches the new frame, applies and
 * clears each pending flag, rebuilds the programs when the filter changed, builds a texture matrix
 * from pitch, roll, yaw, scale, shift and focus assist, and draws a full rectangle. notifyPausing
 * releases the SurfaceTexture and the programs, so onSurfaceCreated has to run again before the
 * next frame.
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

public class CustomPreviewRenderer implements CustomPreviewTextureView.Renderer {
	private static final String TAG = "CustomPreviewRenderer";

	/**
	 * Full-rectangle geometry whose vertex and texture-coordinate arrays feed every draw call.
	 */
	private final Drawable2d mRectDrawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
	private Context mContext;

	private SurfaceTexture mSurfaceTexture;
	private SurfaceTexture.OnFrameAvailableListener mFrameAvailableListener;

    /**
     * Forces a rebuild in onDrawFrame even when mCameraFilters is still the same object as
     * mCurrentFilter.
     */
    private boolean mUpdateFilters = false;

	/**
	 * Raised only by setCameraPreviewSize and cleared by onDrawFrame after it passes mPreviewWidth
	 * and mPreviewHeight to setTexSize.
	 */
	private boolean mIncomingSizeUpdated = false;
	/**
	 * Holds the camera size until onSurfaceChanged replaces it with the surface size; -1 means no
	 * size yet, and notifyPausing restores -1. The programs get this pair as their box size, and
	 * OnPostDraw receives it.
	 */
	private int mIncomingWidth = -1;
	private int mIncomingHeight = -1;
	private int mPreviewWidth = -1;
	private int mPreviewHeight = -1;
    private int mTextureId = -1;
    private int mToneTextureId = -1;
    private int mFrameCount = -1;
    private float mFilterGamma = 1.0f;
	/**
	 * Focus assist state, blur, RGB gamma, mono tint and their update flags are static, so every
	 * instance of this renderer shares them.
	 */
	private static boolean mFocusAssist = false;
	private static float mFocusAssistScale = 1.0f;
	private static int mFocusAssistMode = CustomPreviewRenderer.FOCUS_ASSIST_NONE;

    private OnPreDraw mPreDraw = null;
    private OnPostDraw mPostDraw = null;
    private OnPreviewSurfaceCreated mOnPreviewSurfaceCreated = null;

    /**
     * setOrientation keeps this at exactly 1 or -1.
     */
    private float mOrientation = 1.0f; // 1.0 -1.0

	private FiltersPrograms mPreviewFiltersPrograms;
	private CameraFilters mCameraFilters;
	/**
	 * The filter the current programs were built with; onDrawFrame compares it to mCameraFilters
	 * by reference to decide on a rebuild.
	 */
	private CameraFilters mCurrentFilter;

	public static final int FOCUS_ASSIST_NONE = 0;
	public static final int FOCUS_ASSIST_2X = 2;
	public static final int FOCUS_ASSIST_4X = 4;

	private static float mBlurRadius = 2.0f;
	private static boolean mIncomingBlurUpdated = false;
	private static float mGammaRed = 1.0f;
	private static float mGammaGreen = 1.0f;
	private static float mGammaBlue = 1.0f;
	private static boolean mIncomingGammaUpdated = false;
	private boolean mIncomingFilterGammaUpdated = false;
	private static float mTintRed = 1.0f;
	private static float mTintGreen = 1.0f;
	private static float mTintBlue = 1.0f;
	private static boolean mIncomingMonoTintUpdated = false;

	/**
	 * Passed to draw as its first matrix argument on every frame.
	 */
	public static final float[] IDENTITY_MATRIX;

	static {
		IDENTITY_MATRIX = new float[16];
		Matrix.setIdentityM(IDENTITY_MATRIX, 0);
	}

	// template cloned into mIdentityMatrix on every frame
	private final float[] staticIdentityMatrix = new float[16];

	/**
	 * Leaves mFrameAvailableListener null, so the SurfaceTexture built later gets no frame
	 * listener from here. The zeroes written below are replaced by setIdentityM on each frame.
	 */
	public CustomPreviewRenderer(Context context, CameraFilters filter) {
		mContext = context;

		mCameraFilters = filter;
		mCurrentFilter = mCameraFilters;

		mTextureId = -1;
		mFrameCount = -1;
		mIncomingSizeUpdated = false;
		mIncomingHeight = -1;
		mIncomingWidth = -1;

		for (int i = 0; i < 16; i++) {
			staticIdentityMatrix[i] = 0f;
		}
	}

	/**
	 * Same as the other constructor, but onSurfaceCreated installs this listener on the
	 * SurfaceTexture it builds.
	 */
	public CustomPreviewRenderer(Context context, CameraFilters filter, SurfaceTexture.OnFrameAvailableListener listener) {
		mContext = context;
		mFrameAvailableListener = listener;
		mCameraFilters = filter;
		mCurrentFilter = mCameraFilters;

		mTextureId = -1;
		mToneTextureId = -1;
		mIncomingSizeUpdated = false;
		mIncomingHeight = -1;
		mIncomingWidth = -1;


		final float[] staticIdentityMatrix =
				{
						0f, 0f, 0f, 0f,    //
						0f, 0f, 0f, 0f,    //
						0f, 0f, 0f, 0f,    //
						0f, 0f, 0f, 0f     //
				};

		for (int i = 0; i < 16; i++) {
			this.staticIdentityMatrix[i] = staticIdentityMatrix[i];
		}
	}

    public void setOnPreDraw(OnPreDraw preDraw) {
        mPreDraw = preDraw;
    }

    public void setOnPostDraw(OnPostDraw postDraw) {
        mPostDraw = postDraw;
    }

    public void setOnPreviewSurfaceCreated(OnPreviewSurfaceCreated onPreviewSurfaceCreated) {
        mOnPreviewSurfaceCreated = onPreviewSurfaceCreated;
    }

	/**
	 * Both pairs get the camera size. onSurfaceChanged may later replace the incoming pair, while
	 * the preview pair waits for setTexSize on the next frame.
	 */
	public void setCameraPreviewSize(int width, int height) {
		Log.d(TAG, "setCameraPreviewSize " + String.format("%dx%d\n", width, height));
		mIncomingWidth = width;
		mIncomingHeight = height;
		mPreviewWidth = width;
		mPreviewHeight = height;
		mIncomingSizeUpdated = true;
	}

	public void setFilterGamma(float gammaValue) {
		mFilterGamma = gammaValue;
		mIncomingFilterGammaUpdated = true;
	}

	/**
	 * Three 256-entry curves kept here so each rebuilt FiltersPrograms can be given them again.
	 */
	private float[][] rgbCustomCurve = new float[3][256];
	private boolean mSetFilterColor = false;

	/**
	 * Copies the first 256 entries of each of the three rows, so each row needs at least 256
	 * values or an ArrayIndexOutOfBoundsException is thrown partway. With a null array or row, the
	 * stored curves keep their old values and the flag stays false.
	 */
	public void setFilterData(float[][] redData) {
		mSetFilterColor = false;

		if ((redData != null) && (redData[0] != null) && (redData[1] != null) && (redData[2] != null)) {
			for (int i = 0; i < 256; i++) {
				rgbCustomCurve[0][i] = redData[0][i];
				rgbCustomCurve[1][i] = redData[1][i];
				rgbCustomCurve[2][i] = redData[2][i];
			}
			mSetFilterColor = true;
		}
	}

	/**
	 * Forwards the filter to the current programs at once. mCurrentFilter is left unchanged, so a
	 * different object still causes a full rebuild on the next frame.
	 */
	public void setCameraFilters(CameraFilters filter) {
		mCameraFilters = filter;
		if (mPreviewFiltersPrograms != null) {
			mPreviewFiltersPrograms.setCameraFilters(mCameraFilters);
		}
	}

	/**
	 * Defers the change to the next frame and forces a rebuild, which also covers passing the same
	 * object after changing it.
	 */
	public void changeFilterMode(CameraFilters filter) {
		mCameraFilters = filter;
		mUpdateFilters = true;
	}

    /**
     * Releases the old programs, then builds new ones for mCameraFilters with the incoming size as
     * box size. For any of the six custom curve filters it uploads the stored curves and raises
     * mSetFilterColor, so onDrawFrame's curve block also runs in that frame.
     */
    public void updateFilter() {
        if (mPreviewFiltersPrograms != null) {
            mPreviewFiltersPrograms.release();
        }
        mPreviewFiltersPrograms = null;
        mPreviewFiltersPrograms = new FiltersPrograms(mCameraFilters);

        mPreviewFiltersPrograms.setBoxWidth(mIncomingWidth);
        mPreviewFiltersPrograms.setBoxHeight(mIncomingHeight);

        if (mCameraFilters.hasFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM1_CURVE) ||
            mCameraFilters.hasFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM2_CURVE) ||
            mCameraFilters.hasFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM3_CURVE) ||
            mCameraFilters.hasFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM4_CURVE) ||
            mCameraFilters.hasFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM5_CURVE) ||
            mCameraFilters.hasFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM6_CURVE)) {
            mSetFilterColor = true;
            mPreviewFiltersPrograms.setFilterData(rgbCustomCurve);
        }

        mCurrentFilter = mCameraFilters;
        mUpdateFilters = false;
    }


	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d(TAG, "onSurfaceCreated");

		mPreviewFiltersPrograms = null;
		mPreviewFiltersPrograms = new FiltersPrograms(mCameraFilters);

		mPreviewFiltersPrograms.setBoxWidth(mIncomingWidth);
		mPreviewFiltersPrograms.setBoxHeight(mIncomingHeight);

		if (mCameraFilters.hasFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM1_CURVE) ||
				mCameraFilters.hasFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM2_CURVE) ||
				mCameraFilters.hasFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM3_CURVE) ||
				mCameraFilters.hasFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM4_CURVE) ||
				mCameraFilters.hasFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM5_CURVE) ||
				mCameraFilters.hasFilter(CameraFilters.FILTERS.FILTER_VIDEO_CUSTOM6_CURVE)) {
			mSetFilterColor = true;
			mPreviewFiltersPrograms.setFilterData(rgbCustomCurve);
		}

		mTextureId = mPreviewFiltersPrograms.createTextureObject();
		mToneTextureId = mPreviewFiltersPrograms.createTextureObject2();
		mSurfaceTexture = new SurfaceTexture(mTextureId);
		if (mFrameAvailableListener != null) {
			mSurfaceTexture.setOnFrameAvailableListener(mFrameAvailableListener);
		}
		if (mOnPreviewSurfaceCreated != null) {
			mOnPreviewSurfaceCreated.onPreviewSurfaceCreated(mSurfaceTexture);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(TAG, "onSurfaceChanged " + width + "x" + height);
		gl.glViewport(0, 0, width, height);
		// Replaces the camera size in the incoming pair with the surface size, which becomes the
		// box size and the size reported to OnPostDraw.
		mIncomingWidth = width;
		mIncomingHeight = height;

		if(mPreviewFiltersPrograms != null) {
            mPreviewFiltersPrograms.setBoxWidth(width);
            mPreviewFiltersPrograms.setBoxHeight(height);
		}
	}

	private float mAngle;

	public void setAngle(float angle) {
		mAngle = angle;
	}

	public float getAngle() {
		return mAngle;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
        if (mPreDraw != null) {
            mPreDraw.onPreDraw(gl);
        }

		// A failed latch is only printed, and the frame is still drawn.
		try {
			mSurfaceTexture.updateTexImage();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// This runs before the rebuild check, so it reaches the programs in place at the start of
		// the frame; the gamma, blur, tint and size updates below reach rebuilt programs. Modes
		// other than 1 to 3 only clear the flag.
		if (mFlatFilterUpdate) {
			switch (mFlatFilter) {
				case 1:
					mPreviewFiltersPrograms.setFlatShadowHighlight(mShadow1, mHighlight1, mFlatFilter);
					break;

				case 2:
					mPreviewFiltersPrograms.setFlatShadowHighlight(mShadow2, mHighlight2, mFlatFilter);
					break;

				case 3:
					mPreviewFiltersPrograms.setFlatShadowHighlight(mShadow3, mHighlight3, mFlatFilter);
					break;
			}
			mFlatFilterUpdate = false;
		}

		// The != test compares references, not filter contents.
		if (mCurrentFilter != mCameraFilters || mUpdateFilters) {
            updateFilter();
        }

        if (mSetFilterColor) {
            if (mPreviewFiltersPrograms != null) {
                if (rgbCustomCurve != null && rgbCustomCurve[0] != null && rgbCustomCurve[1] != null && rgbCustomCurve[2] != null) {
                    mPreviewFiltersPrograms.setFilterData(rgbCustomCurve);
					updateFilter();
                    mSetFilterColor = false;
                }
            }
        }

		if (mIncomingFilterGammaUpdated) {
			mPreviewFiltersPrograms.setFilterGamma(mFilterGamma);
			mIncomingFilterGammaUpdated = false;
		}

		if (mIncomingBlurUpdated) {
			mPreviewFiltersPrograms.setBlurRadius(mBlurRadius);
			mIncomingBlurUpdated = false;
		}

		if (mIncomingGammaUpdated) {
			mPreviewFiltersPrograms.setGammaRGB(mGammaRed, mGammaGreen, mGammaBlue);
			mIncomingGammaUpdated = false;
		}

		if (mIncomingMonoTintUpdated) {
			mPreviewFiltersPrograms.setMonoTint(mTintRed, mTintGreen, mTintBlue);
			mIncomingMonoTintUpdated = false;
		}

		// Only setCameraPreviewSize raises this flag, and setTexSize gets the preview size it
		// stored.
		if (mIncomingSizeUpdated) {
			mPreviewFiltersPrograms.setTexSize(mPreviewWidth, mPreviewHeight);
			mIncomingSizeUpdated = false;
		}
		mSurfaceTexture.getTransformMatrix(mSTMatrix);

		mIdentityMatrix = staticIdentityMatrix.clone();
		Matrix.setIdentityM(mIdentityMatrix, 0);
		// Each Matrix call reads one array and writes the other, so the two arrays alternate and
		// the result ends in mSTMatrix. Post-multiplying gives
		// T(0.5,0.5)·S(sx,-sy)·Rx(pitch)·Rz(roll)·Ry(yaw)·S(f,f)·T(moveX-0.5,moveY-0.5). A
		// coordinate is therefore shifted so the centre sits at the origin, scaled by focus
		// assist, rotated, scaled with Y flipped, then moved back.
		Matrix.translateM(mSTMatrix, 0, mIdentityMatrix, 0, 0.5f, 0.5f, 0);
		Matrix.scaleM(mIdentityMatrix, 0, mSTMatrix, 0, mScaleFactorX, -mScaleFactorY, 1);
		Matrix.rotateM(mSTMatrix, 0, mIdentityMatrix, 0, mPitchAngle, 1, 0, 0); // pitch
		Matrix.rotateM(mIdentityMatrix, 0, mSTMatrix, 0, mRollAngle, 0, 0, 1); // roll
		Matrix.rotateM(mSTMatrix, 0, mIdentityMatrix, 0, mYawAngle, 0, 1, 0); // yaw
		Matrix.scaleM(mIdentityMatrix, 0, mSTMatrix, 0, 1.0f, 1.0f, 1);

		// standard focus assist mode
		mFocusAssistScale = 1;
		// Mode 2 gives 0.5 and mode 4 gives 0.25. Any other nonzero mode keeps the scale of 1 set
		// above on every frame.
		if (mFocusAssist) {
			if (mFocusAssistMode == 2) {
				mFocusAssistScale = 0.5f;
			}
			if (mFocusAssistMode == 4) {
				mFocusAssistScale = 0.25f;
			}
		}

		// Example: mode 2, no rotation, scale 1, no shift. Corner (0,0) becomes (-0.5,-0.5), then
		// (-0.25,-0.25), then (-0.25,0.25) after the Y flip, then (0.25,0.75). The rectangle
		// therefore spans only the central half of the texture range, a 2x view.
		Matrix.scaleM(mIdentityMatrix, 0, mSTMatrix, 0, mFocusAssistScale * 1.0f, mFocusAssistScale * 1.0f, 1);
		Matrix.translateM(mSTMatrix, 0, mIdentityMatrix, 0, -0.5f + mMoveX * 1f, -0.5f + mMoveY * 1f, 0f);

		mPreviewFiltersPrograms.draw(IDENTITY_MATRIX,
				mRectDrawable.getVertexArray(),
				0,
				mRectDrawable.getVertexCount(),
				mRectDrawable.getCoordsPerVertex(),
				mRectDrawable.getVertexStride(),
				mSTMatrix,
				mRectDrawable.getTexCoordArray(),
				mTextureId,
                mToneTextureId,
				mRectDrawable.getTexCoordStride());

        if (mPostDraw != null) {
            mPostDraw.onPostDraw(gl, mIncomingWidth, mIncomingHeight);
        }
	}

	@Override
	public void onSurfaceDestroyed(GL10 gl) {

	}

	public SurfaceTexture getSurfaceTexture() {
		return mSurfaceTexture;
	}

	/**
	 * Angles are in degrees, as Matrix.rotateM takes them, about the x, y and z axes respectively.
	 */
	private float mPitchAngle = 0.0f; // x
	private float mYawAngle = 0.0f; // y
	private float mRollAngle = 0.0f; // z
	private float mScaleFactorX = 1.0f;
	private float mScaleFactorY = 1.0f;
	private float mMoveX = 0.0f;
	private float mMoveY = 0.0f;

	public void setPitch(float pitch) {
		this.mPitchAngle = pitch;
	}

	public void setRoll(float roll) {
		this.mRollAngle = roll;
	}

	public void setYaw(float yaw) {
		this.mYawAngle = yaw;
	}

	public void setScale(float scale) {
		this.mScaleFactorX = scale;
		this.mScaleFactorY = scale;
	}

	public void setScaleX(float scale) {
		this.mScaleFactorX = scale;
	}

	public void setScaleY(float scale) {
		this.mScaleFactorY = scale;
	}

	/**
	 * The shift is applied before the focus-assist scale, so it moves the sampled point by shift
	 * times that scale. For example, 0.2 at scale 0.5 moves it by 0.1.
	 */
	public void setTranslateX(float translate) {
		this.mMoveX = translate;
	}

	public void setTranslateY(float translate) {
		this.mMoveY = translate;
	}

	/**
	 * After this, the SurfaceTexture and programs are null until onSurfaceCreated rebuilds them.
	 * The box size stays -1 until the next onSurfaceChanged.
	 */
	public void notifyPausing() {
		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
		if (mPreviewFiltersPrograms != null) {
			mPreviewFiltersPrograms.release();
			mPreviewFiltersPrograms = null;
		}
		mIncomingHeight = -1;
		mIncomingWidth = -1;
	}

	/**
	 * Zero turns focus assist off and any other value turns it on; only 2 and 4 change the scale
	 * in onDrawFrame.
	 */
	public void setFocusAssistMode(int mode) {
		mFocusAssistMode = mode;
		if (mFocusAssistMode == 0) {
			mFocusAssist = false;
		} else {
			mFocusAssist = true;
		}
	}

	public int getFocusAssistMode() {
		return mFocusAssistMode;
	}

	/**
	 * Work buffers reused on every frame by the matrix chain in onDrawFrame.
	 */
	private float[] mSTMatrix = new float[16];
	private float[] mIdentityMatrix = new float[16];

    /**
     * Called at the end of each onSurfaceCreated with the newly built SurfaceTexture.
     */
    public interface OnPreviewSurfaceCreated {
        void onPreviewSurfaceCreated(SurfaceTexture texture);
    }

    /**
     * Runs before the frame is latched, on every onDrawFrame.
     */
    public interface OnPreDraw {
        void onPreDraw(GL10 gl);
    }

    public interface OnPostDraw {
        void onPostDraw(GL10 gl, int width, int height);
    }

    public void setOrientation(float orientation) {
        // Zero and positive values map to 1, negative values to -1.
        if (orientation >= 0) {
            mOrientation = 1.0f;
        } else {
            mOrientation = -1.0f;
        }
    }

    public float getOrientation() {
        return mOrientation;
    }

	/**
	 * Each flat mode from 1 to 3 keeps its own shadow and highlight pair, so setting one mode
	 * leaves the others' values intact.
	 */
	private int mShadow1 = 7;
	private int mShadow2 = 5;
	private int mShadow3 = 3;
	private int mHighlight1 = 15;
	private int mHighlight2 = 10;
	private int mHighlight3 = 5;
	private boolean mFlatFilterUpdate = false;
	private int mFlatFilter;

	/**
	 * Any mode outside 1 to 3 stores no values but still raises the flag, which onDrawFrame then
	 * clears without a call.
	 */
	public void setFlatFilter(int shadows, int highlights, int flatMode) {
		mFlatFilter = flatMode;
		switch (mFlatFilter) {
			case 1:
				mShadow1 = shadows;
				mHighlight1 = highlights;
				break;

			case 2:
				mShadow2 = shadows;
				mHighlight2 = highlights;
				break;

			case 3:
				mShadow3 = shadows;
				mHighlight3 = highlights;
				break;
		}

		mFlatFilterUpdate = true;

	}

	/**
	 * Stored in static fields, so the new radius reaches every instance, and the next drawn frame
	 * applies it.
	 */
	public void setCameraBlurRadius(float blurRadius) {
		mBlurRadius = blurRadius;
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
}
