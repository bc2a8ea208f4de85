package com.norrodor.ck47pro.GL;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.norrodor.ck47pro.app.CK47ProCameraFilters;
import com.norrodor.ck47pro.video.camera.FilterList;
import com.norrodor.ck47pro.video.filters.GlFilterProgram;

import java.nio.FloatBuffer;

/**
 * The shader program that draws a texture: the camera's external texture through the filters that
 * a CK47ProCameraFilters names, or a plain 2D texture (a sprite). The shaders are the ones that
 * GlFilterProgram builds.
 */
public class Texture2dProgram {

    public enum ProgramType {
        TEXTURE_2D,
        TEXTURE_EXT
    }

    private final GlFilterProgram.TextureTarget mTarget;
    private final boolean mIsRecording;
    private GlFilterProgram mFilterProgram;
    // 256x1 curve texture that GlFilterProgram samples on texture unit 3
    private final int mCurveTextureId;
    private int mBoxWidth;
    private int mBoxHeight;
    private Float mBlurRadius;
    private float[] mGammaRgb;
    private float[] mTint;
    private int[] mTexSize;
    private CK47ProCameraFilters mNewFilters;
    private volatile boolean mFiltersChanged = false;
    private boolean mBlend = false;

    /**
     * Builds the program, so it runs on a thread with a current GL context. isRecording leaves
     * focus peaking and zebras out, as the encoder's frames must not carry them. Null filters
     * draw the texture as it is.
     */
    public Texture2dProgram(CK47ProCameraFilters filters, boolean isRecording, ProgramType programType) {
        mTarget = (programType == ProgramType.TEXTURE_2D)
                ? GlFilterProgram.TextureTarget.TEXTURE_2D
                : GlFilterProgram.TextureTarget.TEXTURE_EXT;
        mIsRecording = isRecording;
        mFilterProgram = new GlFilterProgram(toFilterList(filters), mIsRecording, mTarget);
        mCurveTextureId = mFilterProgram.createCurveTexture();
    }

    /**
     * The names of CK47ProCameraFilters are FilterList's, except that the one log curve there is
     * SLOG1 here and the custom curve is CUSTOM1.
     */
    private static FilterList toFilterList(CK47ProCameraFilters filters) {
        if (filters == null) {
            return null;
        }
        FilterList list = new FilterList();
        for (int i = 0; i < filters.size(); i++) {
            CK47ProCameraFilters.FILTERS filter = filters.getFilter(i);
            switch (filter) {
                case FILTER_VIDEO_SLOG:
                    list.addFilter(FilterList.FilterType.FILTER_VIDEO_SLOG1);
                    break;
                case FILTER_VIDEO_CUSTOM_CURVE:
                    list.addFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM1_CURVE);
                    break;
                default:
                    list.addFilter(FilterList.FilterType.valueOf(filter.name()));
                    break;
            }
        }
        return list;
    }

    /**
     * May be called from any thread: the program is rebuilt with these filters on its next draw.
     */
    public void setCameraFilters(CK47ProCameraFilters filters) {
        mNewFilters = filters;
        mFiltersChanged = true;
    }

    public void release() {
        mFilterProgram.release();
        GLES20.glDeleteTextures(1, new int[] {mCurveTextureId}, 0);
    }

    /**
     * A texture for this program's target: external for TEXTURE_EXT, 2D for TEXTURE_2D.
     */
    public int createTextureObject() {
        return mFilterProgram.createTexture();
    }

    public void setBoxWidth(int width) {
        mBoxWidth = width;
        mFilterProgram.setWidth(width);
    }

    public void setBoxHeight(int height) {
        mBoxHeight = height;
        mFilterProgram.setHeight(height);
    }

    public void setBlurRadius(float radius) {
        mBlurRadius = radius;
        mFilterProgram.setBlurRadius(radius);
    }

    public void setGammaRGB(float red, float green, float blue) {
        mGammaRgb = new float[] {red, green, blue};
        mFilterProgram.setGammaRgb(red, green, blue);
    }

    public void setMonoTint(float red, float green, float blue) {
        mTint = new float[] {red, green, blue};
        mFilterProgram.setTint(red, green, blue);
    }

    public void setTexSize(int width, int height) {
        mTexSize = new int[] {width, height};
        mFilterProgram.setTexelSize(width, height);
    }

    /**
     * Uploads the bitmap into the 2D texture and draws it blended over what is below, by its
     * alpha. Bitmaps are premultiplied, hence GL_ONE for the source.
     */
    public void setBitmapBlend(Bitmap bitmap, int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        mBlend = true;
    }

    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex,
                     int vertexCount, int coordsPerVertex, int vertexStride,
                     float[] texMatrix, FloatBuffer texBuffer, int textureId, int texStride) {
        if (mFiltersChanged) {
            mFiltersChanged = false;
            mFilterProgram.release();
            mFilterProgram = new GlFilterProgram(toFilterList(mNewFilters), mIsRecording, mTarget);
            mFilterProgram.setWidth(mBoxWidth);
            mFilterProgram.setHeight(mBoxHeight);
            if (mBlurRadius != null) {
                mFilterProgram.setBlurRadius(mBlurRadius);
            }
            if (mGammaRgb != null) {
                mFilterProgram.setGammaRgb(mGammaRgb[0], mGammaRgb[1], mGammaRgb[2]);
            }
            if (mTint != null) {
                mFilterProgram.setTint(mTint[0], mTint[1], mTint[2]);
            }
            if (mTexSize != null) {
                mFilterProgram.setTexelSize(mTexSize[0], mTexSize[1]);
            }
        }
        if (mBlend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        mFilterProgram.draw(mvpMatrix, vertexBuffer, firstVertex, vertexCount, coordsPerVertex,
                vertexStride, texMatrix, texBuffer, textureId, mCurveTextureId, texStride);
        if (mBlend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }
}
