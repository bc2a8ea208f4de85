package com.norrodor.ck47pro.GL;

import java.nio.FloatBuffer;

/**
 * A rectangle drawn as a two-triangle strip: either the full frame in normalized device
 * coordinates or a w x h pixel rectangle centred on the origin. Both take the whole texture.
 */
public class Drawable2d {

    private static final int SIZEOF_FLOAT = 4;

    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,   // 0 bottom left
             1.0f, -1.0f,   // 1 bottom right
            -1.0f,  1.0f,   // 2 top left
             1.0f,  1.0f,   // 3 top right
    };

    private static final float[] RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,     // 0 bottom left
            1.0f, 0.0f,     // 1 bottom right
            0.0f, 1.0f,     // 2 top left
            1.0f, 1.0f      // 3 top right
    };

    public enum Prefab {
        FULL_RECTANGLE
    }

    private final FloatBuffer mVertexArray;
    private final FloatBuffer mTexCoordArray;
    private final int mVertexCount;
    private final int mCoordsPerVertex;
    private final int mVertexStride;
    private final int mTexCoordStride;

    public Drawable2d(Prefab shape) {
        this(FULL_RECTANGLE_COORDS);
    }

    public Drawable2d(int width, int height) {
        this(new float[] {
                -width / 2.0f, -height / 2.0f,
                 width / 2.0f, -height / 2.0f,
                -width / 2.0f,  height / 2.0f,
                 width / 2.0f,  height / 2.0f,
        });
    }

    private Drawable2d(float[] coords) {
        mCoordsPerVertex = 2;
        mVertexArray = GlUtil.createFloatBuffer(coords);
        mTexCoordArray = GlUtil.createFloatBuffer(RECTANGLE_TEX_COORDS);
        mVertexCount = coords.length / mCoordsPerVertex;
        mVertexStride = mCoordsPerVertex * SIZEOF_FLOAT;
        mTexCoordStride = 2 * SIZEOF_FLOAT;
    }

    public FloatBuffer getVertexArray() {
        return mVertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return mTexCoordArray;
    }

    public int getVertexCount() {
        return mVertexCount;
    }

    public int getVertexStride() {
        return mVertexStride;
    }

    public int getTexCoordStride() {
        return mTexCoordStride;
    }

    public int getCoordsPerVertex() {
        return mCoordsPerVertex;
    }
}
