/*
 * Draws camera frames through a GlFilterProgram for recording, with the same per-frame flow as
 * PreviewRenderer but without zoom and without applying curves. surfaceCreated builds the
 * pipeline, the input texture and the SurfaceTexture, and must run before drawFrame; pause frees
 * them. Setters store values, mostly in static fields that every instance shares, and raise dirty
 * flags that drawFrame clears after sending the values. rebuildPipeline runs when the filter list
 * changes and re-flags every value sent before, so the replacement pipeline receives it too.
 */
package com.norrodor.ck47pro.video.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.util.Log;

import com.norrodor.ck47pro.GL.Drawable2d;
import com.norrodor.ck47pro.video.camera.FilterList;
import com.norrodor.ck47pro.video.filters.GlFilterProgram;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RecorderRenderer {
    /**
     * Passed as the first matrix to draw; made an identity once in the static block.
     */
    public static final float[] identityMatrix = new float[16];
    private static float strength = 2.0f;
    private static boolean strengthDirty = false;
    /**
     * Unlike in PreviewRenderer, exposure is static here, so every RecorderRenderer instance
     * shares it.
     */
    private static float exposure = 1.0f;
    private static float gainR = 1.0f;
    private static float gainG = 1.0f;
    private static float gainB = 1.0f;
    private static boolean gainDirty = false;
    private static boolean exposureDirty = false;
    private static boolean vignetteDirty = false;
    private static boolean warmthDirty = false;
    private static float offsetR = 1.0f;
    private static float offsetG = 1.0f;
    private static float offsetB = 1.0f;
    private static boolean offsetDirty = false;
    /**
     * Full-screen quad whose vertex and texture coordinate arrays are handed to draw on every
     * frame.
     */
    private final Drawable2d quad = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    private int sizeMode;
    private SurfaceTexture surfaceTexture;
    private GlFilterProgram renderPipeline;
    private boolean needsRebuild = false;
    private boolean previewSizeChanged = false;
    /**
     * Set to -1 until surfaceChanged or setCameraPreviewSize runs, and again after pause.
     */
    private int surfaceWidth = -1;
    private int surfaceHeight = -1;
    private int textureId = -1;
    private int curveTextureId = -1;
    private PreDrawListener preDrawListener = null;
    private FrameDrawListener drawListener = null;
    private TextureListener textureListener = null;
    private final float[] baseMatrix = new float[16];
    private float[] textureTransform = new float[16];
    private float[] workMatrix = new float[16];
    private float rotationX = 0.0f;
    private float rotationY = 0.0f;
    private float rotationZ = 0.0f;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float panX = 0.0f;
    private float panY = 0.0f;
    private float vignette = 1.0f;
    private float warmth = 1.0f;
    /**
     * Default min and max are equal for each mode, so until setModeSize changes them, mode 1 sends
     * the bounds 8 and 8.
     */
    private int mode1Min = 8;
    private int mode2Min = 20;
    private int mode3Min = 32;
    private int mode1Max = 8;
    private int mode2Max = 20;
    private int mode3Max = 32;
    private boolean modeChanged = false;
    /**
     * Records that a value was sent at least once; rebuildPipeline ORs these flags into the dirty
     * flags.
     */
    private boolean vignetteApplied = false;
    private boolean warmthApplied = false;
    private boolean strengthApplied = false;
    private boolean gainApplied = false;
    private boolean exposureApplied = false;
    private boolean offsetApplied = false;
    private boolean texelSizeApplied = false;
    private FilterList settings;
    /**
     * Compared by reference with settings in drawFrame; a different object triggers a rebuild.
     */
    private FilterList appliedSettings;

    static {
        Matrix.setIdentityM(identityMatrix, 0);
    }

    public RecorderRenderer(Context context, FilterList filterList) {
        settings = filterList;
        appliedSettings = filterList;
        textureId = -1;
        curveTextureId = -1;
        previewSizeChanged = false;
        surfaceHeight = -1;
        surfaceWidth = -1;
        for (int i = 0; i < 16; i++) {
            baseMatrix[i] = 0.0f;
        }
    }

    public void setSettings(FilterList filterList) {
        this.settings = filterList;
        needsRebuild = true;
    }

    /**
     * Frees the SurfaceTexture and the pipeline and resets the sizes. surfaceCreated must run
     * again before drawFrame, which uses both without null checks.
     */
    public void pause() {
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            Log.d("CustomRecorderRenderer", "renderer pausing -- releasing SurfaceTexture");
            surfaceTexture.release();
            this.surfaceTexture = null;
        }
        GlFilterProgram glFilterProgram = renderPipeline;
        if (glFilterProgram != null) {
            glFilterProgram.release();
            renderPipeline = null;
        }
        surfaceWidth = -1;
        surfaceHeight = -1;
    }

    /**
     * The rebuild comes before the dirty checks, so a pipeline replaced in this frame gets the
     * re-flagged values before it draws.
     */
    public void drawFrame(GL10 gl10) {
        PreDrawListener preDrawListener = this.preDrawListener;
        if (preDrawListener != null) {
            preDrawListener.onPreDraw(gl10);
        }
        try {
            // A failure is only printed, and the frame is drawn with the image the texture already
            // holds.
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For modes outside 1 to 3 nothing is sent, but the flag is still cleared.
        if (modeChanged) {
            switch (sizeMode) {
                case 1:
                    renderPipeline.setFlatCurveSize(mode1Min, mode1Max, sizeMode);
                    break;
                case 2:
                    renderPipeline.setFlatCurveSize(mode2Min, mode2Max, sizeMode);
                    break;
                case 3:
                    renderPipeline.setFlatCurveSize(mode3Min, mode3Max, sizeMode);
                    break;
            }
            modeChanged = false;
        }
        if (appliedSettings != settings || needsRebuild) {
            rebuildPipeline();
        }
        if (vignetteDirty) {
            renderPipeline.setSaturation(vignette);
            vignetteDirty = false;
            vignetteApplied = true;
        }
        if (warmthDirty) {
            renderPipeline.setVibrance(warmth);
            warmthDirty = false;
            warmthApplied = true;
        }
        if (strengthDirty) {
            renderPipeline.setBlurRadius(strength);
            strengthDirty = false;
            strengthApplied = true;
        }
        if (gainDirty) {
            renderPipeline.setGammaRgb(gainR, gainG, gainB);
            gainDirty = false;
            gainApplied = true;
        }
        if (exposureDirty) {
            renderPipeline.setGamma(exposure);
            exposureDirty = false;
            exposureApplied = true;
        }
        if (offsetDirty) {
            renderPipeline.setTint(offsetR, offsetG, offsetB);
            offsetDirty = false;
            offsetApplied = true;
        }
        // Sends the last size written by surfaceChanged or setCameraPreviewSize.
        if (previewSizeChanged) {
            renderPipeline.setTexelSize(surfaceWidth, surfaceHeight);
            previewSizeChanged = false;
            texelSizeApplied = true;
        }
        surfaceTexture.getTransformMatrix(textureTransform);
        workMatrix = baseMatrix.clone();
        Matrix.setIdentityM(workMatrix, 0);
        // Matrix calls alternate between the two arrays as source and destination;
        // textureTransform holds the result. With rotations 0, scale 1 and pan 0, the chain comes
        // to T(0.5)·S(1,-1)·T(-0.5), which maps (s, t) to (s, 1-t). There is no zoom step here.
        Matrix.translateM(this.textureTransform, 0, this.workMatrix, 0, 0.5f, 0.5f, 0.0f);
        Matrix.scaleM(this.workMatrix, 0, this.textureTransform, 0, this.scaleX, -this.scaleY, 1.0f);
        Matrix.rotateM(this.textureTransform, 0, this.workMatrix, 0, this.rotationX, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(this.textureTransform, 0, this.workMatrix, 0, this.rotationZ, 0.0f, 0.0f, 1.0f);
        Matrix.rotateM(this.textureTransform, 0, this.workMatrix, 0, this.rotationY, 0.0f, 1.0f, 0.0f);
        Matrix.scaleM(this.workMatrix, 0, this.textureTransform, 0, 1.0f, 1.0f, 1.0f);
        // With scale 1, panX 0.1 shifts the sampled s by 0.1, and panY shifts t the opposite way
        // because of the negated Y scale.
        Matrix.translateM(this.textureTransform, 0, this.workMatrix, 0, (-0.5f) + (this.panX * 1.0f), (-0.5f) + (this.panY * 1.0f), 0.0f);
        renderPipeline.draw(identityMatrix, quad.getVertexArray(), 0, quad.getVertexCount(), quad.getCoordsPerVertex(), quad.getVertexStride(), textureTransform, quad.getTexCoordArray(), this.textureId, this.curveTextureId, quad.getTexCoordStride());
        
        // Gets the stored size, which may be the camera preview size rather than the surface size.
        if (this.drawListener != null) {
            this.drawListener.onFrameDrawn(gl10, this.surfaceWidth, this.surfaceHeight);
        }
    }

    /**
     * Stores the size and sizes the pipeline only if one exists; otherwise surfaceCreated or
     * rebuildPipeline picks these fields up later.
     */
    public void surfaceChanged(GL10 gl10, int w, int h) {
        Log.d("CustomRecorderRenderer", "onSurfaceChanged " + w + "x" + h);
        gl10.glViewport(0, 0, w, h);
        this.surfaceWidth = w;
        this.surfaceHeight = h;
        GlFilterProgram glFilterProgram = this.renderPipeline;
        if (glFilterProgram != null) {
            glFilterProgram.setHeight(this.surfaceWidth);
            this.renderPipeline.setWidth(this.surfaceHeight);
        }
    }

    /**
     * The pipeline's texture id is kept in textureId and used to create the SurfaceTexture. No
     * curves are sent to the pipeline here.
     */
    public void surfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        Log.d("CustomRecorderRenderer", "onSurfaceCreated");
        this.renderPipeline = null;
        this.renderPipeline = new GlFilterProgram(this.settings);
        this.renderPipeline.setHeight(this.surfaceWidth);
        this.renderPipeline.setWidth(this.surfaceHeight);
        this.textureId = this.renderPipeline.createTexture();
        this.curveTextureId = this.renderPipeline.createCurveTexture();
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        if (this.textureListener != null) {
            this.textureListener.onTextureReady(this.surfaceTexture);
        }
    }

    /**
     * Only stores the value; the next drawFrame sends it through setBlurRadius.
     */
    public void setStrength(float value) {
        strength = value;
        strengthDirty = true;
    }

    public void setGain(float red, float green, float blue) {
        gainR = red;
        gainG = green;
        gainB = blue;
        gainDirty = true;
    }

    public void setOffset(float red, float green, float blue) {
        offsetR = red;
        offsetG = green;
        offsetB = blue;
        offsetDirty = true;
    }

    /**
     * Writes the same fields as surfaceChanged and asks the next frame to send them through
     * setTexelSize.
     */
    public void setCameraPreviewSize(int width, int height) {
        Log.d("CustomRecorderRenderer", "setCameraPreviewSize " + String.format("%dx%d\n", width, height));
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.previewSizeChanged = true;
    }

    // Curves are only read here; the recorder does not apply them.
    public void setCurves(float[][] newCurves) {
        if (newCurves != null && newCurves[0] != null && newCurves[1] != null) {
            float[] thirdCurve = newCurves[2];
        }
    }

    /**
     * Stores into the static field, which is sent through setGamma after the gain values.
     */
    public void setExposure(float value) {
        exposure = value;
        exposureDirty = true;
    }

    public void setVignette(float value) {
        vignette = value;
        vignetteDirty = true;
    }

    public void setWarmth(float value) {
        warmth = value;
        warmthDirty = true;
    }

    /**
     * Stores the bounds for modes 1 to 3 only; for example, setModeSize(10, 12, 3) leads the next
     * frame to call setFlatCurveSize(10, 12, 3).
     */
    public void setModeSize(int min, int max, int mode) {
        this.sizeMode = mode;
        if (this.sizeMode != 1) {
            if (this.sizeMode != 2) {
                if (this.sizeMode == 3) {
                    mode3Min = min;
                    mode3Max = max;
                }
            } else {
                mode2Min = min;
                mode2Max = max;
            }
        } else {
            mode1Min = min;
            mode1Max = max;
        }
        this.modeChanged = true;
    }

    public void setTextureListener(TextureListener listener) {
        this.textureListener = listener;
    }

    /**
     * Same factor for both axes; drawFrame negates the Y factor.
     */
    public void setScale(float scale) {
        this.scaleX = scale;
        this.scaleY = scale;
    }

    public void setPanX(float panX) {
        this.panX = panX;
    }

    public void setPanY(float panY) {
        this.panY = panY;
    }

    /**
     * Builds a new pipeline from the current settings without sending any curves. The texture ids
     * are kept, so the existing SurfaceTexture still feeds the same texture.
     */
    public void rebuildPipeline() {
        if (this.renderPipeline != null) {
            this.renderPipeline.release();
        }
        this.renderPipeline = null;
        this.renderPipeline = new GlFilterProgram(this.settings);
        this.renderPipeline.setHeight(this.surfaceWidth);
        this.renderPipeline.setWidth(this.surfaceHeight);
        this.appliedSettings = this.settings;
        this.needsRebuild = false;
        // Re-marks every value sent before, so the following dirty checks send it to the new
        // pipeline.
        vignetteDirty |= vignetteApplied;
        warmthDirty |= warmthApplied;
        strengthDirty |= strengthApplied;
        gainDirty |= gainApplied;
        exposureDirty |= exposureApplied;
        offsetDirty |= offsetApplied;
        previewSizeChanged |= texelSizeApplied;
    }

    public void ignoreValue(float value) {
        // No-op: the value is not used.
    }

    /**
     * Called from surfaceCreated with the newly created SurfaceTexture.
     */
    public interface TextureListener {
        void onTextureReady(SurfaceTexture surfaceTexture);
    }

    /**
     * Called after each draw with the stored width and height.
     */
    public interface FrameDrawListener {
        void onFrameDrawn(GL10 gl10, int width, int height);
    }

    /**
     * Called first in drawFrame, before the camera image is latched.
     */
    public interface PreDrawListener {
        void onPreDraw(GL10 gl10);
    }
}
