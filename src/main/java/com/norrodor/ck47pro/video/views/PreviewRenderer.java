/*
 * Renders camera frames through a GlFilterProgram onto a full-screen quad, with live colour, blur,
 * curve and zoom adjustments. surfaceCreated must run first: it builds the pipeline, creates the
 * input texture and wraps it in a SurfaceTexture that is handed to the TextureListener.
 * surfaceChanged then sets the viewport and sizes, and drawFrame runs once per frame. Setters only
 * store a value and raise a dirty flag, and many of these fields are static, so every instance
 * shares them; drawFrame sends dirty values to the pipeline. When the filter list or the curves
 * change, rebuildPipeline replaces the pipeline and re-flags every value sent before, so the new
 * pipeline receives it too.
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

public class PreviewRenderer {
    /**
     * Passed as the first matrix to draw; the static block below makes it an identity once, for
     * all instances.
     */
    public static final float[] identityMatrix = new float[16];
    /**
     * Written by setZoom and read in drawFrame, which recomputes zoomScale from zoomMode on every
     * frame.
     */
    private static boolean zoomEnabled = false;
    private static float zoomScale = 1.0f;
    private static int zoomMode = 0;
    /**
     * Static like the other adjustment values below, so a value set through one instance is used
     * by every instance; each value pairs with a dirty flag that drawFrame clears after sending
     * it.
     */
    private static float strength = 2.0f;
    private static boolean strengthDirty = false;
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
    private final Drawable2d quad = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    private int sizeMode;
    private SurfaceTexture surfaceTexture;
    private GlFilterProgram renderPipeline;
    private boolean needsRebuild = false;
    private boolean previewSizeChanged = false;
    /**
     * Stays -1 until surfaceChanged or setCameraPreviewSize supplies a size, and goes back to -1
     * after release.
     */
    private int surfaceWidth = -1;
    private int surfaceHeight = -1;
    private int textureId = -1;
    private int curveTextureId = -1;
    private float exposure = 1.0f;
    private float vignette = 1.0f;
    private float warmth = 1.0f;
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
    /**
     * Per-mode bounds for setFlatCurveSize; drawFrame picks the pair that matches sizeMode.
     */
    private int mode1Min = 7;
    private int mode2Min = 5;
    private int mode3Min = 3;
    private int mode1Max = 15;
    private int mode2Max = 10;
    private int mode3Max = 5;
    private boolean modeChanged = false;
    /**
     * Each flag records that a value was sent to the pipeline at least once; rebuildPipeline ORs
     * these flags into the dirty flags so a fresh pipeline gets the same values.
     */
    private boolean vignetteApplied = false;
    private boolean warmthApplied = false;
    private boolean exposureApplied = false;
    private boolean strengthApplied = false;
    private boolean gainApplied = false;
    private boolean offsetApplied = false;
    private boolean texelSizeApplied = false;

    /**
     * Three channels of 256 entries each, filled by setCurves and sent to the pipeline with
     * setCustomCurves.
     */
    private float[][] curves = new float[3][256];
    private boolean curvesDirty = false;
    private FilterList settings;
    /**
     * drawFrame compares this with settings by reference, so passing a different FilterList object
     * triggers a rebuild even if its contents are equal.
     */
    private FilterList appliedSettings;

    static {
        Matrix.setIdentityM(identityMatrix, 0);
    }

    public PreviewRenderer(Context context, FilterList filterList) {
        settings = filterList;
        appliedSettings = filterList;
        textureId = -1;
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

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Frees the SurfaceTexture and the pipeline. drawFrame uses both without null checks, so it
     * must not run again until surfaceCreated has recreated them.
     */
    public void release() {
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            this.surfaceTexture = null;
        }
        GlFilterProgram pipeline = renderPipeline;
        if (pipeline != null) {
            pipeline.release();
            renderPipeline = null;
        }
        surfaceWidth = -1;
        surfaceHeight = -1;
    }

    /**
     * Step order matters: rebuilding comes before the dirty checks, so a pipeline built in this
     * frame still receives every re-flagged value before draw.
     */
    public void drawFrame(GL10 gl10) {
        PreDrawListener preDrawListener = this.preDrawListener;
        if (preDrawListener != null) {
            preDrawListener.onPreDraw(gl10);
        }
        try {
            // A failure is only printed; the frame is then drawn with whatever image the texture
            // already holds.
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, setModeSize(4, 9, 2) leads here to setFlatCurveSize(4, 9, 2). For a mode
        // outside 1 to 3 nothing is sent, but the flag is still cleared.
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
        // If the pipeline or any channel is missing, curvesDirty stays set and the update is
        // retried on the next frame.
        if (curvesDirty) {
            GlFilterProgram pipeline = renderPipeline;
            if (pipeline != null && curves != null && curves[0] != null && curves[1] != null && curves[2] != null) {
                pipeline.setCustomCurves(curves);
                // Sending new curves also replaces the pipeline. When custom curve filters are
                // active, rebuildPipeline sets curvesDirty again, and the next line clears it.
                rebuildPipeline();
                curvesDirty = false;
            }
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
        if (exposureDirty) {
            renderPipeline.setGamma(exposure);
            exposureDirty = false;
            exposureApplied = true;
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
        if (offsetDirty) {
            renderPipeline.setTint(offsetR, offsetG, offsetB);
            offsetDirty = false;
            offsetApplied = true;
        }
        // The size sent here comes from whichever of surfaceChanged or setCameraPreviewSize wrote
        // the fields last.
        if (previewSizeChanged) {
            renderPipeline.setTexelSize(surfaceWidth, surfaceHeight);
            previewSizeChanged = false;
            texelSizeApplied = true;
        }
        surfaceTexture.getTransformMatrix(textureTransform);
        workMatrix = baseMatrix.clone();
        Matrix.setIdentityM(workMatrix, 0);
        // Each Matrix call writes into one array from the other, so the two arrays take turns as
        // source and destination. textureTransform holds the final result. With rotations 0, scale
        // 1, zoom 1 and pan 0, the chain comes to T(0.5)·S(1,-1)·T(-0.5), which maps texture
        // coordinate (s, t) to (s, 1-t): a vertical flip about the centre.
        Matrix.translateM(this.textureTransform, 0, this.workMatrix, 0, 0.5f, 0.5f, 0.0f);
        Matrix.scaleM(this.workMatrix, 0, this.textureTransform, 0, this.scaleX, -this.scaleY, 1.0f);
        Matrix.rotateM(this.textureTransform, 0, this.workMatrix, 0, this.rotationX, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(this.textureTransform, 0, this.workMatrix, 0, this.rotationZ, 0.0f, 0.0f, 1.0f);
        Matrix.rotateM(this.textureTransform, 0, this.workMatrix, 0, this.rotationY, 0.0f, 1.0f, 0.0f);
        Matrix.scaleM(this.workMatrix, 0, this.textureTransform, 0, 1.0f, 1.0f, 1.0f);
        // Example: zoomMode 2 gives 0.5, so s = 0 samples at 0.25 and s = 1 at 0.75, and the
        // middle half fills the quad. Nonzero modes other than 2 and 4 enable zoom but keep 1.0.
        zoomScale = 1.0f;
        if (zoomEnabled) {
            if (zoomMode == 2) {
                zoomScale = 0.5f;
            }
            if (zoomMode == 4) {
                zoomScale = 0.25f;
            }
        }
        Matrix.scaleM(this.workMatrix, 0, this.textureTransform, 0, 1.0f * zoomScale, 1.0f * zoomScale, 1.0f);
        // Pan is added to the recentering offset before scaling. At zoom 1, panX 0.1 moves s by
        // 0.1; at zoom 0.5 it moves s by 0.05. panY moves t the opposite way because of the
        // negated scaleY.
        Matrix.translateM(this.textureTransform, 0, this.workMatrix, 0, (-0.5f) + (this.panX * 1.0f), (-0.5f) + (this.panY * 1.0f), 0.0f);

        // Samples the camera texture created in surfaceCreated and the curve texture, using the
        // quad's geometry and the texture matrix built above.
        renderPipeline.draw(identityMatrix, quad.getVertexArray(), 0, quad.getVertexCount(), quad.getCoordsPerVertex(), quad.getVertexStride(), textureTransform, quad.getTexCoordArray(), this.textureId, this.curveTextureId, quad.getTexCoordStride());

        FrameDrawListener frameDrawListener = this.drawListener;
        if (frameDrawListener != null) {
            frameDrawListener.onFrameDrawn(gl10, surfaceWidth, surfaceHeight);
        }
    }

    /**
     * Stores the new surface size and passes it on only if a pipeline exists; otherwise
     * surfaceCreated or rebuildPipeline reads these fields when it builds one.
     */
    public void surfaceChanged(GL10 gl10, int w, int h) {
        Log.d("CustomPreviewRenderer", "onSurfaceChanged " + w + "x" + h);
        gl10.glViewport(0, 0, w, h);
        surfaceWidth = w;
        surfaceHeight = h;
        GlFilterProgram glFilterProgram = renderPipeline;
        if (glFilterProgram != null) {
            glFilterProgram.setHeight(surfaceWidth);
            renderPipeline.setWidth(surfaceHeight);
        }
    }

    /**
     * Builds the pipeline and a SurfaceTexture on the pipeline's texture id, which is kept in
     * textureId. surfaceWidth and surfaceHeight may still be -1 here; surfaceChanged sends the
     * real sizes later.
     */
    public void surfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        Log.d("CustomPreviewRenderer", "onSurfaceCreated");
        renderPipeline = null;
        renderPipeline = new GlFilterProgram(settings);
        renderPipeline.setHeight(surfaceWidth);
        renderPipeline.setWidth(surfaceHeight);
        if (settings.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM1_CURVE) || settings.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM2_CURVE) ||
                settings.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM3_CURVE) || settings.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM4_CURVE) ||
                settings.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM5_CURVE) || settings.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM6_CURVE)) {
            curvesDirty = true;
            renderPipeline.setCustomCurves(curves);
        }
        this.textureId = renderPipeline.createTexture();
        this.curveTextureId = renderPipeline.createCurveTexture();
        SurfaceTexture surfaceTexture = new SurfaceTexture(this.textureId);
        this.surfaceTexture = surfaceTexture;
        TextureListener textureListener = this.textureListener;
        if (textureListener != null) {
            textureListener.onTextureReady(surfaceTexture);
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
     * Overwrites the same size fields that surfaceChanged writes, and asks the next frame to send
     * them through setTexelSize.
     */
    public void setCameraPreviewSize(int width, int height) {
        Log.d("CustomPreviewRenderer", "setCameraPreviewSize " + String.format("%dx%d\n", width, height));
        surfaceWidth = width;
        surfaceHeight = height;
        previewSizeChanged = true;
    }

    /**
     * The flag is cleared first, so an invalid argument cancels any pending curve update. Each
     * source row needs at least 256 entries, and the values are copied, so later edits to the
     * caller's arrays do not reach the renderer.
     */
    public void setCurves(float[][] newCurves) {
        curvesDirty = false;
        if (newCurves != null && newCurves[0] != null && newCurves[1] != null && newCurves[2] != null) {
            for (int i = 0; i < 256; i++) {
                curves[0][i] = newCurves[0][i];
                curves[1][i] = newCurves[1][i];
                curves[2][i] = newCurves[2][i];
            }
            curvesDirty = true;
        }
    }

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
     * Stores the bounds for modes 1 to 3 only. modeChanged is set for any mode, and drawFrame then
     * sends the pair chosen by sizeMode.
     */
    public void setModeSize(int min, int max, int mode) {
        this.sizeMode = mode;
        if (sizeMode != 1) {
            if (sizeMode != 2) {
                if (sizeMode == 3) {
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
        modeChanged = true;
    }

    /**
     * 0 turns zoom off. Any other value turns it on, but only 2 and 4 change the scale in
     * drawFrame.
     */
    public void setZoom(int mode) {
        zoomMode = mode;
        if (zoomMode == 0) {
            zoomEnabled = false;
        } else {
            zoomEnabled = true;
        }
    }

    public void setTextureListener(TextureListener listener) {
        this.textureListener = listener;
    }

    /**
     * One factor for both axes; drawFrame negates the Y factor to flip the image.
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
     * Builds a new pipeline from the current settings and sizes it from the stored fields.
     * textureId and curveTextureId are not recreated, so the existing SurfaceTexture keeps feeding
     * the same texture id.
     */
    public void rebuildPipeline() {
        if (renderPipeline != null) {
            renderPipeline.release();
        }
        renderPipeline = null;
        renderPipeline = new GlFilterProgram(settings);
        renderPipeline.setHeight(surfaceWidth);
        renderPipeline.setWidth(surfaceHeight);
        if (settings.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM1_CURVE) || settings.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM2_CURVE) ||
                settings.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM3_CURVE) || settings.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM4_CURVE) ||
                settings.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM5_CURVE) || settings.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM6_CURVE)) {
            curvesDirty = true;
            renderPipeline.setCustomCurves(curves);
        }
        appliedSettings = settings;
        needsRebuild = false;
        // Re-marks every value sent before, so the next dirty checks in drawFrame send it to the
        // new pipeline.
        vignetteDirty |= vignetteApplied;
        warmthDirty |= warmthApplied;
        exposureDirty |= exposureApplied;
        strengthDirty |= strengthApplied;
        gainDirty |= gainApplied;
        offsetDirty |= offsetApplied;
        previewSizeChanged |= texelSizeApplied;
    }

    public void ignoreValue(float value) {
        // No-op: the value is not used.
    }

    /**
     * Called from surfaceCreated with the new SurfaceTexture, each time the surface is created.
     */
    public interface TextureListener {
        void onTextureReady(SurfaceTexture surfaceTexture);
    }

    /**
     * Called after draw with the stored size, which may come from setCameraPreviewSize rather than
     * the surface.
     */
    public interface FrameDrawListener {
        void onFrameDrawn(GL10 gl10, int width, int height);
    }

    /**
     * Called at the very start of drawFrame, before the camera image is latched.
     */
    public interface PreDrawListener {
        void onPreDraw(GL10 gl10);
    }
}
