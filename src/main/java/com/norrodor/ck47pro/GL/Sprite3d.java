package com.norrodor.ck47pro.GL;

import android.opengl.Matrix;

/**
 * A textured Drawable2d placed by a model matrix.
 */
public class Sprite3d {

    private final Drawable2d mDrawable;
    private int mTextureId = -1;
    private final float[] mModelMatrix = new float[16];
    private final float[] mScratchMatrix = new float[16];
    private final float[] mMvpMatrix = new float[16];

    public Sprite3d(Drawable2d drawable) {
        mDrawable = drawable;
        Matrix.setIdentityM(mModelMatrix, 0);
    }

    public void setTextureId(int textureId) {
        mTextureId = textureId;
    }

    /**
     * Applies matrix (from a Transformer) on top of the sprite's current placement.
     */
    public void transform(float[] matrix) {
        Matrix.multiplyMM(mScratchMatrix, 0, matrix, 0, mModelMatrix, 0);
        System.arraycopy(mScratchMatrix, 0, mModelMatrix, 0, 16);
    }

    /**
     * Draws with projection * view * model as the vertex matrix and the whole texture.
     */
    public void draw(Texture2dProgram program, float[] projectionMatrix, float[] viewMatrix) {
        Matrix.multiplyMM(mScratchMatrix, 0, viewMatrix, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMvpMatrix, 0, projectionMatrix, 0, mScratchMatrix, 0);
        program.draw(mMvpMatrix, mDrawable.getVertexArray(), 0, mDrawable.getVertexCount(),
                mDrawable.getCoordsPerVertex(), mDrawable.getVertexStride(),
                GlUtil.IDENTITY_MATRIX, mDrawable.getTexCoordArray(), mTextureId,
                mDrawable.getTexCoordStride());
    }

    /**
     * Builds a model matrix. Each step acts on the vertices before the steps added earlier, so
     * translate(...).scale(...) scales the sprite about its centre and then moves it.
     */
    public static class Transformer {
        private final float[] mMatrix = new float[16];

        public Transformer() {
            Matrix.setIdentityM(mMatrix, 0);
        }

        public Transformer translate(float x, float y, float z) {
            Matrix.translateM(mMatrix, 0, x, y, z);
            return this;
        }

        public Transformer scale(float x, float y, float z) {
            Matrix.scaleM(mMatrix, 0, x, y, z);
            return this;
        }

        public float[] build() {
            return mMatrix.clone();
        }
    }
}
