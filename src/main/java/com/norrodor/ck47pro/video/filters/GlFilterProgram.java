/*
 * Builds, compiles and drives a GLSL program that renders a camera or texture frame through a
 * configurable chain of colour and image effects. At construction, setup turns the FilterList into
 * boolean flags through selectCurve, generates vertex and fragment shader source whose functions
 * and uniforms depend on those flags, links them, and looks up the locations the flags require.
 * Each draw binds the program, uploads the 256-entry tone curve (as a 256x1 RGBA texture on unit 3
 * or as three float uniform arrays), pushes the per-effect uniforms and draws a triangle strip.
 * Effect strengths live in static fields, so a setter called on one instance changes the values
 * every instance reads. Every method that calls GLES20 needs a current GL context on the calling
 * thread, the constructor included, because it runs setup.
 */
package com.norrodor.ck47pro.video.filters;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.norrodor.ck47pro.video.camera.FilterList;
import com.norrodor.ck47pro.video.camera.GammaCurves;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Image filter using a programs object (OpenGL Shading Language, or GLSL).
 * <p>
 * Will modify the input data according to the filter data
 * once the data is received, it will pass it on to the output for rendering
 */
public class GlFilterProgram {

    /**
     * Chooses the GL binding and the shader set. Both 2D values map to GL_TEXTURE_2D and get the
     * simple passthrough shaders; they differ only in the wrap mode that createTexture sets,
     * repeat or clamp-to-edge. TEXTURE_EXT maps to the external OES target and gets the full
     * generated filter shader.
     */
    public enum TextureTarget {
        TEXTURE_2D,
        TEXTURE_2D_REPEAT,
        TEXTURE_EXT
    }

    /**
     * Filter selection read by selectCurve; setup stores an empty FilterList when it is given
     * null, so this is non-null once the constructor returns.
     */
    private FilterList filterConfig;
    /**
     * Decides in setup which shader pair is built, and in draw and fetchLocations whether
     * per-effect uniforms are handled at all; only TEXTURE_EXT has them.
     */
    private TextureTarget targetType;
    /**
     * Released and cleared by release, each only when it is non-null.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    /**
     * The effect parameters below are static, so a setter on any instance changes the value that
     * all instances upload on their next draw. The defaults of 1.0 for saturation, vibrance and
     * the gamma values leave colours unchanged under the shader formulas; a tint of 1.0 on every
     * channel still turns the image grey, because tinted() scales the luma.
     */
    private static float blurRadius = 2.0f;
    private static float saturation = 1.0f;
    private static float vibrance = 1.0f;
    private static float gammaFilter = 1.00f;
    private static float gammaRed = 1.0f;
    private static float gammaGreen = 1.0f;
    private static float gammaBlue = 1.0f;
    private static float tintRed = 1.0f;
    private static float tintGreen = 1.0f;
    private static float tintBlue = 1.0f;
    /**
     * Offset arguments passed to the GammaCurves offset generators when the matching flat filter
     * is chosen in selectCurve; setFlatCurveSize replaces them and rebuilds the table when that
     * flat curve is active.
     */
    private static int flat1Width = 8;
    private static int flat1Height = 8;
    private static int flat2Width = 20;
    private static int flat2Height = 20;
    private static int flat3Width = 32;
    private static int flat3Height = 32;
    /**
     * Static store for the last curves given to setCustomCurves, read by selectCurve when a custom
     * curve filter is active. Each array holds 256 entries, and the byte-table path multiplies
     * each entry by 255, so values are expected in 0..1.
     */
    private static float customRedCurve[] = new float[256];
    private static float customGreenCurve[] = new float[256];
    private static float customBlueCurve[] = new float[256];

    /**
     * GL enum value of the frame texture target, fixed in the constructor and used by
     * createTexture and draw to bind and unbind the frame texture.
     */
    private int textureTarget;
    /**
     * Copied from isBurst in setup. When true, focus peaking and zebras are left out of both
     * shaders, their neighbour varyings are left out unless denoise needs them, and the
     * uAlphaFocus lookup and upload are skipped.
     */
    private boolean noFocusPeak = false;
    /**
     * Raised while the curve tables are being rewritten; draw skips the float tone-curve uniform
     * upload while it is set.
     */
    private boolean updatingCurve = false;
    /**
     * Set to 0.80 by draw before it is uploaded, so the focus-peak colour map covers the image at
     * 80% strength.
     */
    private float alphaFocus = 0f;
    /**
     * One texel step in texture coordinates, recomputed in draw from width and height and uploaded
     * as uWOffset and uHOffset; for 1280 pixels this is 1/1280 = 0.00078125.
     */
    private float invWidth = 0.0f;
    private float invHeight = 0.0f;
    /**
     * Frame size in pixels, 1280x720 by default. Draw reads it on every call for the blur
     * resolution and texel steps, and fetchLocations passes it to setTexelSize when uKernel is not
     * found; setWidth and setHeight do not rebuild texOffsets.
     */
    private int width = 1280;
    private int height = 720;
    /**
     * Picks the curve transport: true uses three float uniform arrays, false uses the 256x1 RGBA
     * texture sampled as tTexture. The shader declarations, selectCurve, fetchLocations and draw
     * all branch on it, so it has to keep the same value from construction onward.
     */
    private boolean useToneCurves = false;
    private boolean monochrome = false;
    private boolean sepia = false;
    private boolean flat1 = false;
    private boolean flat2 = false;
    private boolean flat3 = false;
    private boolean log3 = false;
    private boolean dynamicCurve = false;
    private boolean sqrootCurve = false;
    private boolean slog1 = false;
    private boolean slog2 = false;
    private boolean slog3 = false;
    private boolean rec709 = false;
    private boolean srgb = false;
    private boolean customCurve1 = false;
    private boolean customCurve2 = false;
    private boolean customCurve3 = false;
    private boolean customCurve4 = false;
    private boolean customCurve5 = false;
    private boolean customCurve6 = false;
    private boolean kernelPass1 = false;
    private boolean denoise = false;
    private boolean kernelPass2 = false;
    private boolean sharpen = false;
    private boolean blur = false;
    private boolean focusPeak = false;
    private boolean chromaAberration = false;
    private boolean cobalt = false;
    private boolean gold = false;
    private boolean tinted = false;
    /**
     * True selects the yellow-to-red focus-peak colours, false the blue-to-green ones. selectCurve
     * does not reset it, so it keeps its previous value unless one of the two focus-peak
     * attributes is present.
     */
    private boolean focusHotColor = true;
    private boolean zebras = false;
    /**
     * Reset to true by every selectCurve call and cleared only by ATTRIB_DISPLAY_FIX_OFF; it
     * controls whether the preFixDisplay and postFixDisplay functions are generated and called.
     */
    private boolean displayFix = true;
    /**
     * When set, selectCurve takes the linear curve branch before it checks any other curve filter.
     */
    private boolean hardwareCurve = false;
    /**
     * Chooses GL_LINEAR over GL_NEAREST in createTexture. selectCurve sets it but never clears it,
     * so it stays true across later setup calls.
     */
    private boolean linearFilter = false;
    private boolean gammaRgbEnabled = false;
    private boolean gammaEnabled = false;
    /**
     * Treated like gammaEnabled when the fragment shader is built and when draw decides whether to
     * upload gammaFilter.
     */
    private boolean gammaPending = false;
    private boolean saturationEnabled = false;
    private boolean vibranceEnabled = false;

    /**
     * Per-channel curve values used when useToneCurves is true, uploaded by draw as redToneCurve,
     * greenToneCurve and blueToneCurve.
     */
    private float redCurve[] = new float[256];
    private float greenCurve[] = new float[256];
    private float blueCurve[] = new float[256];
    /**
     * 256 RGBA texels at 4 bytes each: entry i occupies bytes 4i to 4i+3 and its alpha is always
     * 255. Java bytes are signed, but GL reads them as unsigned bytes, so (byte) 200, which is
     * stored as -56, is sampled as 200.
     */
    private byte curveBytes[] = new byte[1024];

    /**
     * Uploaded as uColorAdjust alongside the kernel; setKernel sets it.
     */
    private float kernelBias;

    /**
     * 3x3 convolution weights in row order, filled only through setKernel and uploaded as uKernel
     * when that uniform exists.
     */
    private float kernel[] = new float[9];
    /**
     * Nine (x, y) texel offsets, 18 floats in all, matching the kernel order; built by
     * setTexelSize and uploaded as uTexOffset.
     */
    private float texOffsets[];

    /**
     * A handle of 0 is never kept, because setup throws when createProgram returns 0; release
     * deletes the program and stores -1.
     */
    private int programHandle;
    /**
     * Locations filled by fetchLocations, where -1 means the linked program has no such name.
     * Several are looked up only under a filter flag, and draw uses each one only under the flag
     * that made fetchLocations look it up.
     */
    private int mvpLocation;
    private int texMatrixLocation;
    private int positionLocation;
    private int texCoordLocation;
    private int kernelLocation;
    private int texOffsetLocation;
    private int colorAdjustLocation;
    private int alphaFocusLocation;
    private int tTextureLocation;
    private int redCurveLocation;
    private int greenCurveLocation;
    private int blueCurveLocation;
    private int tintRedLocation;
    private int tintGreenLocation;
    private int tintBlueLocation;
    private int resWidthLocation;
    private int resHeightLocation;
    private int blurRadiusLocation;
    private int saturationLocation;
    private int vibranceLocation;
    private int gammaFilterLocation;
    private int gammaRedLocation;
    private int gammaGreenLocation;
    private int gammaBlueLocation;
    private int wOffsetLocation;
    private int hOffsetLocation;

    /**
     * Shorthand for a non-burst program on the external OES target, so focus peaking and zebras
     * stay available and the full filter shader is built.
     */
    public GlFilterProgram(FilterList filters) {
        this(filters, false, TextureTarget.TEXTURE_EXT);
    }

    /**
     * glGetError returns and clears one recorded error flag per call, so this checks only the most
     * recent error. For example, error code 1282 after "draw start" produces the message "draw
     * start: glError 0x502", which is logged and then thrown.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e("FiltersPrograms", msg);
            throw new RuntimeException(msg);
        }
    }

    /**
     * glGetAttribLocation and glGetUniformLocation return -1 for a name the program lacks, and
     * also for a uniform the linker dropped because the shader never reads it; either case becomes
     * an exception here.
     */
    public static void checkLocation(int location, String label) {
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }

    /**
     * Example: clamp2(1.3f, 0f, 1f) gives max(0, min(1, 1.3)) = 1.0, clamp2(-0.2f, 0f, 1f) gives
     * 0.0, and values inside the range pass through unchanged.
     */
    public static float clamp2(float x, float min, float max) {
        return Math.max(min, Math.min(max, x));
    }

    /**
     * Null sources and GL error flags throw, while compile and link failures are logged and return
     * 0, so callers must test for 0. On the failure paths the shader objects created so far are
     * deleted, and a program that fails to link is deleted too.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        if (vertexSource == null) {
            throw new RuntimeException("Vertex shader source program == NULL");
        }
        if (fragmentSource == null) {
            throw new RuntimeException("Fragment shader source program == NULL");
        }
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GlFilterProgram.checkGlError("glCreateProgram");
        if (program == 0) {
            Log.e("FiltersPrograms", "Could not create program");
        }
        GLES20.glAttachShader(program, vertexShader);
        GlFilterProgram.checkGlError("glAttachShader");
        GLES20.glAttachShader(program, pixelShader);
        GlFilterProgram.checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        // Shaders still attached to a program are only marked for deletion, so deleting them right
        // after linking frees them along with the program later.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The info log is read before the program is deleted, because it can no longer be queried
        // afterwards.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e("FiltersPrograms", "Could not link program: ");
            Log.e("FiltersPrograms", GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        return program;
    }

    /**
     * Needs a completed setup. textureId should come from createTexture; when the table transport
     * is used, tex_CurveId should come from createCurveTexture. vertexStride and texStride are
     * byte strides, firstVertex and vertexCount index the strip, and a rectangle takes four
     * vertices.
     */
    public void draw(float[] MVPMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount, int coordsPerVertex,
                     int vertexStride, float[] texMatrix, FloatBuffer texBuffer, int textureId, int tex_CurveId, int texStride) {
        GlFilterProgram.checkGlError("draw start");
        // Unbinds any program first, then selects this one; the uniform calls below apply to
        // whichever program is current.
        GLES20.glUseProgram(0);
        // Select the program.
        GLES20.glUseProgram(programHandle);
        GlFilterProgram.checkGlError("glUseProgram");
        // The table transport re-uploads all 1024 bytes on unit 3 on every draw, so changes made
        // by setFlatCurveSize, setCustomCurves or a later selectCurve reach the GPU on the next
        // frame. Unit 3 keeps the table apart from the frame on unit 0, and the active unit is
        // switched back below before the frame is bound.
        if (!useToneCurves) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex_CurveId);
            GLES20.glUniform1i(tTextureLocation, 3);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(curveBytes));
        }

        // Set the texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The frame binds to unit 0. The sTexture sampler is never set explicitly, so it keeps the
        // default uniform value 0 and samples this unit.
        GLES20.glBindTexture(textureTarget, textureId);

        // Copy the model / view / projection matrix over.
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, MVPMatrix, 0);
        GlFilterProgram.checkGlError("glUniformMatrix4fv");

        // Copy the texture transformation matrix over.
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GlFilterProgram.checkGlError("glUniformMatrix4fv");

        // Only the external-target shader declares effect uniforms; the 2D passthrough program has
        // none, so every upload in this block is skipped for it.
        if(targetType == TextureTarget.TEXTURE_EXT)
        {
            if(tinted)
            {
                GLES20.glUniform1f(tintRedLocation, tintRed);
                GLES20.glUniform1f(tintGreenLocation, tintGreen);
                GLES20.glUniform1f(tintBlueLocation, tintBlue);
            }

            // The same condition controls the uAlphaFocus declaration and lookup, so the location
            // is valid whenever this upload runs.
            if(focusPeak && !noFocusPeak)
            {
                alphaFocus = 0.80f;
                GLES20.glUniform1f(alphaFocusLocation, alphaFocus);
            }

            if(saturationEnabled) {
                GLES20.glUniform1f(saturationLocation, saturation);
            }

            if(vibranceEnabled) {
                GLES20.glUniform1f(vibranceLocation, vibrance);
            }

            // Width and height are sent in pixels, and the shader turns them into a texel step.
            // blurRadius also sets how many samples customFastBlur takes.
            if(blur) {
                GLES20.glUniform1f(resWidthLocation, width);
                GLES20.glUniform1f(resHeightLocation, height);
                GLES20.glUniform1f(blurRadiusLocation, blurRadius);
            }

            if(gammaRgbEnabled) {
                GLES20.glUniform1f(gammaRedLocation, gammaRed);
                GLES20.glUniform1f(gammaGreenLocation, gammaGreen);
                GLES20.glUniform1f(gammaBlueLocation, gammaBlue);
            }

            // Each curve flag in this list also sets gammaEnabled in selectCurve, so the upload
            // effectively follows gammaEnabled or gammaPending, the same condition that adds
            // filterGamma to the shader.
            if(flat1 || flat2 || flat3 || slog1 || slog2 || slog3 || dynamicCurve || sqrootCurve || rec709 || srgb || gammaEnabled || gammaPending) {
                GLES20.glUniform1f(gammaFilterLocation, gammaFilter);
            }

            // Both offset uniforms are optional, because the linker may drop them when no
            // generated function reads them. Example: at 1280x720 the steps are 0.00078125 and
            // about 0.0013889.
            if(hOffsetLocation >= 0 && wOffsetLocation >= 0) {
                invWidth = 1.0f / width;
                invHeight = 1.0f / height;
                GLES20.glUniform1f(wOffsetLocation, invWidth);
                GLES20.glUniform1f(hOffsetLocation, invHeight);
            }
        }

        // Skipped while a curve rebuild is marked in progress, so a half-written curve is not
        // uploaded.
        if(!updatingCurve) {
            if (useToneCurves) {
                GLES20.glUniform1fv(redCurveLocation, 256, redCurve, 0);
                GlFilterProgram.checkGlError("glUniform1fv");
                GLES20.glUniform1fv(greenCurveLocation, 256, greenCurve, 0);
                GlFilterProgram.checkGlError("glUniform1fv");
                GLES20.glUniform1fv(blueCurveLocation, 256, blueCurve, 0);
                GlFilterProgram.checkGlError("glUniform1fv");
            }
        }

        // Enable the "aPosition" vertex attribute.
        GLES20.glEnableVertexAttribArray(positionLocation);
        GlFilterProgram.checkGlError("glEnableVertexAttribArray");

        // Connect vertexBuffer to "aPosition".
        GLES20.glVertexAttribPointer(positionLocation, coordsPerVertex,
                GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        GlFilterProgram.checkGlError("glVertexAttribPointer");

        // Enable the "aTextureCoord" vertex attribute.
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GlFilterProgram.checkGlError("glEnableVertexAttribArray");

        // Connect texBuffer to "aTextureCoord".
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);
        GlFilterProgram.checkGlError("glVertexAttribPointer");

        // Populate the convolution kernel, if present.
        if(kernelLocation >= 0){
            // Uploads nine weights plus the bias, but only when the linked program exposes uKernel
            // as a uniform.
            GLES20.glUniform1fv(kernelLocation, 9, kernel, 0);
            GLES20.glUniform1f(colorAdjustLocation, kernelBias);
        }
        // Nine vec2 values, taken from the 18-float texOffsets array built by setTexelSize.
        if(texOffsetLocation >= 0) {
            GLES20.glUniform2fv(texOffsetLocation, 9, texOffsets, 0);
        }

        // Draw the rect.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
        // A draw failure throws here, before the attribute arrays, texture binding and program are
        // reset below.
        GlFilterProgram.checkGlError("glDrawArrays");

        // Done -- disable vertex programs, texture, and shader programs.
        GLES20.glDisableVertexAttribArray(positionLocation);
        // Resetting these leaves no attribute arrays enabled, no texture bound on the active unit
        // and no program current for other GL users on this context.
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Returns 0 after logging the info log and deleting the shader when compilation fails. A GL
     * error raised by glCreateShader, for example an invalid shaderType, throws instead.
     */
    public static int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("FiltersPrograms", "Could not compile shader " + shaderType + ":");
            Log.e("FiltersPrograms", " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * The shared curve table is rebuilt immediately in the linear offset form from flatWidth and
     * flatHeight. It takes effect on the next draw without relinking.
     */
    private void resetCurve(int flatWidth, int flatHeight) {
        // Raising updatingCurve stops draw from uploading the float arrays while they are being
        // rewritten; the same table-fill loop is used in selectCurve.
        updatingCurve = true;
        Log.d("FiltersPrograms", "resetFlatCurve: S[" + flatWidth + "] h[" + flatHeight + "]");
        float[] myCurve = GammaCurves.createLinearCurveWithOffset(flatWidth, flatHeight, 256);
        for (int i = 0; i < 256; i++) {
            // The curve array is read at odd indices only, taking the second value of each pair,
            // so it must hold at least 512 floats for 256 entries. Example: i = 255 reads index
            // 511.
            float coord = clamp2(myCurve[(i * 2) + 1], 0f, 1f);
            if (useToneCurves) {
                redCurve[i] = coord;
                greenCurve[i] = coord;
                blueCurve[i] = coord;
            }
            else
            {
                // Scales 0..1 to a byte: coord 0.5 gives 127.5, which truncates to 127, and coord
                // 1.0 gives 255, which is stored as -1 and sampled as 255.
                curveBytes[(i * 4) + 0] = (byte)(coord * 255f);
                curveBytes[(i * 4) + 1] = (byte)(coord * 255f);
                curveBytes[(i * 4) + 2] = (byte)(coord * 255f);
                curveBytes[(i * 4) + 3] = (byte) 255;
            }
        }
        updatingCurve = false;
    }

    /**
     * Rebuilds every flag from filterConfig and fills the curve table that matches the selected
     * curve filter. The flags it leaves set decide which shader code, uniform lookups and uploads
     * the rest of the class performs, so it has to run before any shader is built.
     */
    private void selectCurve()  {
        // Clearing all effect flags first makes a filter removed since the last setup disappear
        // from the next shader; linearFilter and focusHotColor are not in this list.
        flat1 = false;
        flat2 = false;
        flat3 = false;
        log3 = false;
        dynamicCurve = false;
        sqrootCurve = false;
        slog1 = false;
        slog2 = false;
        slog3 = false;
        customCurve1 = false;
        customCurve2 = false;
        customCurve3 = false;
        customCurve4 = false;
        customCurve5 = false;
        customCurve6 = false;
        rec709 = false;
        srgb = false;
        hardwareCurve = false;
        kernelPass1 = false;
        kernelPass2 = false;
        denoise = false;
        sharpen = false;
        blur = false;
        saturationEnabled = false;
        vibranceEnabled = false;
        focusPeak = false;
        zebras = false;
        chromaAberration = false;
        gammaRgbEnabled = false;
        gammaEnabled = false;
        tinted = false;
        gold = false;
        monochrome = false;
        sepia = false;
        cobalt = false;

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_MONOCHROME)) {
            monochrome = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_SEPIA)) {
            sepia = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_COBALT)) {
            cobalt = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_GOLD)) {
            gold = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_TINTED)) {
            tinted = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_CHROMA_ABERRATION)) {
            chromaAberration = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_DENOISE)) {
            denoise = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_BLUR)) {
            blur = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_SATURATION)) {
            saturationEnabled = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIBRANCE)) {
            vibranceEnabled = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_SHARPEN)) {
            sharpen = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_GAMMA_RGB)) {
            gammaRgbEnabled = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_GAMMA_FILTER)) {
            gammaEnabled = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_ZEBRAS)) {
            zebras = true;
        }

        if(filterConfig.containsFilter(FilterList.FilterType.FILTER_FOCUS_PEAK)) {
            focusPeak = true;
        }

        // Both colour attributes are tested, and the cold one is tested second, so it wins when
        // both are present.
        if(filterConfig.hasFilter(FilterList.FilterType.ATTRIB_FOCUSPEAK_HOT_COLOR)) {
            focusHotColor = true;
        }

        if(filterConfig.hasFilter(FilterList.FilterType.ATTRIB_FOCUSPEAK_COLD_COLOR)) {
            focusHotColor = false;
        }

        if(filterConfig.hasFilter(FilterList.FilterType.ATTRIB_LINEAR)) {
            linearFilter = true;
        }

        if(filterConfig.hasFilter(FilterList.FilterType.ATTRIB_HARDWARE_CURVE)) {
            hardwareCurve = true;
        }

        // Defaults to on for every call, so the off attribute has to be present on each setup to
        // keep the display correction away.
        displayFix = true;
        if(filterConfig.hasFilter(FilterList.FilterType.ATTRIB_DISPLAY_FIX_OFF)) {
            displayFix = false;
        }

        float[] myCurve = null;

        // The chain picks exactly one curve: hardware first, then flat1, flat2, flat3, dynamic,
        // sqroot, rec709, srgb, the log variants and custom1 to custom6, and the first matching
        // filter wins. The predefined branches also enable filterGamma, while the custom branches
        // disable it.
        if(hardwareCurve) {
            myCurve = GammaCurves.createLinearCurve(256);
            for (int i = 0; i < 256; i++) {
                float coord = clamp2(myCurve[(i * 2) + 1], 0f, 1f);
                if (useToneCurves) {
                    redCurve[i] = coord;
                    greenCurve[i] = coord;
                    blueCurve[i] = coord;
                }
                else
                {
                    curveBytes[(i * 4) + 0] = (byte)(coord * 255f);
                    curveBytes[(i * 4) + 1] = (byte)(coord * 255f);
                    curveBytes[(i * 4) + 2] = (byte)(coord * 255f);
                    curveBytes[(i * 4) + 3] = (byte) 255;
                }
            }
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_FLAT1)) {
            Log.d("FiltersPrograms", "SW CURVE : FLAT1");
            flat1 = true;
            gammaEnabled = true;
            if(filterConfig.hasFilter(FilterList.FilterType.ATTRIB_FLATREC709)) {
                myCurve = GammaCurves.createRec709CurveWithOffset(flat1Width, flat1Height, 256);
            } else if(filterConfig.hasFilter(FilterList.FilterType.ATTRIB_FLATSRGB)) {
                myCurve = GammaCurves.createSrgbCurveWithOffset(flat1Width, flat1Height, 256);
            } else {
                myCurve = GammaCurves.createLinearCurveWithOffset(flat1Width, flat1Height, 256);
            }
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_FLAT2)) {
            Log.d("FiltersPrograms", "SW CURVE : FLAT2");
            flat2 = true;
            gammaEnabled = true;
            if(filterConfig.hasFilter(FilterList.FilterType.ATTRIB_FLATREC709)) {
                myCurve = GammaCurves.createRec709CurveWithOffset(flat2Width, flat2Height, 256);
            } else if(filterConfig.hasFilter(FilterList.FilterType.ATTRIB_FLATSRGB)) {
                myCurve = GammaCurves.createSrgbCurveWithOffset(flat2Width, flat2Height, 256);
            } else {
                myCurve = GammaCurves.createLinearCurveWithOffset(flat2Width, flat2Height, 256);
            }
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_FLAT3)) {
            Log.d("FiltersPrograms", "SW CURVE : FLAT3");
            flat3 = true;
            gammaEnabled = true;
            if(filterConfig.hasFilter(FilterList.FilterType.ATTRIB_FLATREC709)) {
                myCurve = GammaCurves.createRec709CurveWithOffset(flat3Width, flat3Height, 256);
            } else if(filterConfig.hasFilter(FilterList.FilterType.ATTRIB_FLATSRGB)) {
                myCurve = GammaCurves.createSrgbCurveWithOffset(flat3Width, flat3Height, 256);
            } else {
                myCurve = GammaCurves.createLinearCurveWithOffset(flat3Width, flat3Height, 256);
            }
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_DYNAMIC)) {
            Log.d("FiltersPrograms", "SW CURVE : DYNAMIC");
            dynamicCurve = true;
            gammaEnabled = true;
            myCurve = GammaCurves.createArctanCurve(256);
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_SQROOT)) {
            Log.d("FiltersPrograms", "SW CURVE : SQROOT");
            sqrootCurve = true;
            gammaEnabled = true;
            myCurve = GammaCurves.createSqrtCurve(256);
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_REC709)) {
            Log.d("FiltersPrograms", "SW CURVE : REC709");
            rec709 = true;
            gammaEnabled = true;
            myCurve = GammaCurves.createRec709Curve(256);
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_SRGB)) {
            Log.d("FiltersPrograms", "SW CURVE : SRGB");
            srgb = true;
            gammaEnabled = true;
            myCurve = GammaCurves.createSrgbCurve(256);
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_LOG)) {
            Log.d("FiltersPrograms", "SW CURVE : LOG3");
            log3 = true;
            gammaEnabled = true;
            myCurve = GammaCurves.createSlog2Curve(256, 2.4f);
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_SLOG1)) {
            Log.d("FiltersPrograms", "SW CURVE : LOG1");
            slog1 = true;
            gammaEnabled = true;
            myCurve = GammaCurves.createSlog2Curve(256, 2.4f);
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_SLOG2)) {
            Log.d("FiltersPrograms", "SW CURVE : LOG2");
            slog2 = true;
            gammaEnabled = true;
            myCurve = GammaCurves.createSlog1Curve(256);
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_SLOG3)) {
            Log.d("FiltersPrograms", "SW CURVE : LOG3");
            slog3 = true;
            gammaEnabled = true;
            myCurve = GammaCurves.createSlog3Curve(256, 2.4f);
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM1_CURVE)) {
            Log.d("FiltersPrograms", "SW CURVE : CUSTOM1");
            customCurve1 = true;
            gammaEnabled = false;
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM2_CURVE)) {
            Log.d("FiltersPrograms", "SW CURVE : CUSTOM2");
            customCurve2 = true;
            gammaEnabled = false;
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM3_CURVE)) {
            Log.d("FiltersPrograms", "SW CURVE : CUSTOM3");
            customCurve3 = true;
            gammaEnabled = false;
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM4_CURVE)) {
            Log.d("FiltersPrograms", "SW CURVE : CUSTOM4");
            customCurve4 = true;
            gammaEnabled = false;
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM5_CURVE)) {
            Log.d("FiltersPrograms", "SW CURVE : CUSTOM5");
            customCurve5 = true;
            gammaEnabled = false;
        }
        else if(filterConfig.containsFilter(FilterList.FilterType.FILTER_VIDEO_CUSTOM6_CURVE)) {
            Log.d("FiltersPrograms", "SW CURVE : CUSTOM6");
            customCurve6 = true;
            gammaEnabled = false;
        }

        // The flag stays raised through whichever table fill runs below and is lowered at the end
        // of the method.
        updatingCurve = true;
        // Each flag in this test comes from a branch that assigned myCurve, so the dereference
        // below has data. Every entry is clamped to 0..1 before it is stored.
        if(flat1 == true || flat2 == true || flat3 == true || log3 == true || slog1 == true || slog2 == true || slog3 == true || dynamicCurve == true || sqrootCurve || rec709 == true || srgb == true) {
            Log.i("FiltersPrograms", "setting predefined curve");
            for (int i = 0; i < 256; i++) {
                float coord = clamp2(myCurve[(i * 2) + 1], 0f, 1f);
                if (useToneCurves) {
                    redCurve[i] = coord;
                    greenCurve[i] = coord;
                    blueCurve[i] = coord;
                }
                else
                {
                    curveBytes[(i * 4) + 0] = (byte)(coord * 255f);
                    curveBytes[(i * 4) + 1] = (byte)(coord * 255f);
                    curveBytes[(i * 4) + 2] = (byte)(coord * 255f);
                    curveBytes[(i * 4) + 3] = (byte) 255;
                }
            }
        } else if(customCurve1 || customCurve2 || customCurve3 || customCurve4 || customCurve5 || customCurve6)  {
            Log.i("FiltersPrograms", "setting custom curve");
            StringBuilder myInline = new StringBuilder();
            for (int i = 0; i < 256; i++)  {
                if (useToneCurves) {
                    redCurve[i] = customRedCurve[i];
                    greenCurve[i] = customGreenCurve[i];
                    blueCurve[i] = customBlueCurve[i];
                }
                else
                {
                    curveBytes[(i * 4) + 0] = (byte)(customRedCurve[i] * 255f);
                    curveBytes[(i * 4) + 1] = (byte)(customGreenCurve[i] * 255f);
                    curveBytes[(i * 4) + 2] = (byte)(customBlueCurve[i] * 255f);
                    curveBytes[(i * 4) + 3] = (byte) 255;
                }
                myInline.append("[" + i + "] R[" + customRedCurve[i] + "] G[" + customGreenCurve[i] + "] B[" + customBlueCurve[i] + "]");
            }
            Log.d("FiltersPrograms", myInline.toString());
        } else {
            if(useToneCurves) {
                // A copy of the linear curve is taken before it is read in the loop below.
                myCurve = GammaCurves.createLinearCurve(256).clone();
            }
            for (int i = 0; i < 256; i++) {
                if (useToneCurves) {
                    float coord = clamp2(myCurve[(i * 2) + 1], 0f, 1f);
                    redCurve[i] = coord;
                    greenCurve[i] = coord;
                    blueCurve[i] = coord;
                }
                else
                {
                    curveBytes[(i * 4) + 0] = (byte) i;
                    curveBytes[(i * 4) + 1] = (byte) i;
                    curveBytes[(i * 4) + 2] = (byte) i;
                    curveBytes[(i * 4) + 3] = (byte) 255;
                }
            }
        }
        updatingCurve = false;
    }

    /**
     * Concatenates GLSL in three stages: uniform and varying declarations, then one helper
     * function per active flag, then main, which passes the sampled colour tc through the active
     * helpers in a fixed order. Any helper that main calls must be defined above it, so both the
     * declaration and the call of an effect have to test the same flags.
     */
    public final String buildFragmentShader() {
        StringBuilder myFuncs = new StringBuilder();
        // This branch returns a shader that only samples a sampler2D, with no effects.
        if (textureTarget == GLES20.GL_TEXTURE) {
            return myFuncs
                    .append("precision mediump float;\n")
                    .append("varying vec2 vTextureCoord;\n")
                    .append("uniform sampler2D sTexture;\n")
                    .append("void main() {\n")
                    .append("    gl_FragColor = texture2D(sTexture, vTextureCoord);\n")
                    .append("}\n")
                    .toString();
        } else {
            // samplerExternalOES requires the GL_OES_EGL_image_external extension, and the
            // directive must come before any other declaration.
            myFuncs
                    .append("#extension GL_OES_EGL_image_external : require\n")
                    .append("precision highp float;\n");

            if (useToneCurves) {
                myFuncs
                    .append("uniform mediump float redToneCurve[256];\n")
                    .append("uniform mediump float greenToneCurve[256];\n")
                    .append("uniform mediump float blueToneCurve[256];\n");
            }

            // The frame sampler is declared for both curve transports; tTexture is added only for
            // the table transport.
            myFuncs.append("uniform samplerExternalOES sTexture;\n");

            if (!useToneCurves) {
                myFuncs
                    .append("uniform sampler2D tTexture;\n");
            }

            // The luma weights sum to 1.0, so a neutral grey keeps its value under every dot
            // product with lumaVec3. gammaFilter is always declared, but it stays active only when
            // filterGamma reads it, which is why fetchLocations treats it as optional.
            myFuncs
                .append("varying highp vec2 vTextureCoord;\n")
                .append("const highp vec3 lumaVec3 = vec3(0.2126, 0.7152, 0.0722);\n")
                .append("uniform mediump float gammaFilter;\n");

            if (saturationEnabled) {
                myFuncs
                        .append("uniform mediump float saturationVal;\n");
            }

            if (vibranceEnabled) {
                myFuncs
                        .append("uniform mediump float vibranceVal;\n");
            }

            if (tinted) {
                myFuncs
                        .append("uniform mediump float tintedRed;\n")
                        .append("uniform mediump float tintedGreen;\n")
                        .append("uniform mediump float tintedBlue;\n");
            }

            if (blur) {
                myFuncs
                        .append("uniform mediump float resWidth;\n")
                        .append("uniform mediump float resHeight;\n")
                        .append("uniform mediump float blurRadius;\n");
            }

            if (gammaRgbEnabled) {
                myFuncs
                        .append("uniform mediump float gammaRed;\n")
                        .append("uniform mediump float gammaGreen;\n")
                        .append("uniform mediump float gammaBlue;\n");
            }

            // These varyings must match the vertex shader, which writes them under the same
            // condition; a declared varying the vertex shader does not write would fail at link
            // time.
            if(denoise ||
                    focusPeak && !noFocusPeak) {
                myFuncs
                        .append("varying lowp vec2 topLeftLocation;\n")
                        .append("varying lowp vec2 topRightLocation;\n")
                        .append("varying lowp vec2 bottomLeftLocation;\n")
                        .append("varying lowp vec2 bottomRightLocation;\n")
                        .append("varying lowp vec2 topMiddleLocation;\n")
                        .append("varying lowp vec2 bottomMiddleLocation;\n")
                        .append("varying lowp vec2 leftMiddleLocation;\n")
                        .append("varying lowp vec2 rightMiddleLocation;\n");
            }

            if (focusPeak && !noFocusPeak) {
                myFuncs
                        .append("uniform mediump float uAlphaFocus;\n\n");
            }

            // uKernel is a plain global array that customSharpen and the blur kernels fill in
            // themselves, not a uniform; only the two step uniforms, uTexOffset and uColorAdjust
            // come from the host.
            if (kernelPass1 ||
                    sharpen ||
                    blur ||
                    denoise ||
                    kernelPass2) {
                myFuncs
                        .append("uniform lowp float uWOffset;\n")
                        .append("uniform lowp float uHOffset;\n")
                        .append("#define KERNEL_SIZE 9\n")
                        .append("float uKernel[KERNEL_SIZE];\n")
                        .append("uniform vec2 uTexOffset[KERNEL_SIZE];\n")
                        .append("uniform float uColorAdjust;\n");
            }

            // Example: preFixDisplay maps 0 to 0.067 and 1 to 0.92, and postFixDisplay maps 0 to
            // -0.03 and 1 to 1.0. Both return alpha 1.0.
            if (displayFix) {
                myFuncs
                        .append("vec4 preFixDisplay(vec4 pixel) {\n")
                        .append("    float r = 0.853 * pixel.r + 0.067;\n")
                        .append("    float g = 0.853 * pixel.g + 0.067;\n")
                        .append("    float b = 0.853 * pixel.b + 0.067;\n")
                        .append("    return vec4(r, g, b, 1.0);\n")
                        .append("}\n")
                        .append("vec4 postFixDisplay(vec4 pixel) {\n")
                        .append("    float r = 1.03 * pixel.r - 0.03;\n")
                        .append("    float g = 1.03 * pixel.g - 0.03;\n")
                        .append("    float b = 1.03 * pixel.b - 0.03;\n")
                        .append("    return vec4(r, g, b, 1.0);\n")
                        .append("}\n");
            }

            // customCurves exists only when a predefined or custom curve is selected, and main
            // calls it under the same list.
            if(flat1                 || flat2         || log3 ||
                    flat3            || slog1         ||
                    slog2            || slog3         ||
                    dynamicCurve     || sqrootCurve   ||
                    rec709           || srgb          ||
                    customCurve1     || customCurve2  ||
                    customCurve3     || customCurve4  ||
                    customCurve5     || customCurve6) {
                if (flat1 || flat2 || flat3 || slog1 || slog2 || slog3 || dynamicCurve || sqrootCurve || rec709 || srgb) {
                    myFuncs
                            .append("float fixPixel(float pixelval) {\n")
                            .append("    return pow(pixelval, 1.8);\n")
                            .append("}\n");
                }

                // Maps each channel through its own curve, so custom curves can differ per
                // channel.
                myFuncs.append("vec4 customCurves(vec4 pixel) {\n");

                // The channel value becomes an index: 0.5 gives int(127.5) = 127. The index is
                // clamped to 0..255 before it is used, because the array has only 256 entries.
                if (useToneCurves) {
                    myFuncs
                            .append("    int rI = int(pixel.x * 255.0);\n")
                            .append("    int gI = int(pixel.y * 255.0);\n")
                            .append("    int bI = int(pixel.z * 255.0);\n")

                            .append("    if (rI < 0) rI = 0;\n")
                            .append("    if (rI > 255) rI = 255;\n")
                            .append("    if (gI < 0) gI = 0;\n")
                            .append("    if (gI > 255) gI = 255;\n")
                            .append("    if (bI < 0) bI = 0;\n")
                            .append("    if (bI > 255) bI = 255;\n")

                            .append("    float r = redToneCurve[rI];\n")
                            .append("    float g = greenToneCurve[gI];\n")
                            .append("    float b = blueToneCurve[bI];\n");
                } else {
                    // The channel value is the x coordinate in the 256x1 table and each channel
                    // reads its own component. The table uses GL_LINEAR filtering and edge
                    // clamping, so neighbouring entries blend and out-of-range values stick to the
                    // end entries.
                    myFuncs
                            .append("    float r = texture2D(tTexture, vec2(pixel.r, 0.0)).r;\n")
                            .append("    float g = texture2D(tTexture, vec2(pixel.g, 0.0)).g;\n")
                            .append("    float b = texture2D(tTexture, vec2(pixel.b, 0.0)).b;\n");
                }

                myFuncs
                        .append("    return vec4(r, g, b, 1.0);\n")
                        .append("}\n");
            }

            // Applies the exponent 1/gammaFilter and then clamps: with gammaFilter 2.0, an input
            // of 0.25 becomes pow(0.25, 0.5) = 0.5, and 1.0 leaves values unchanged.
            if (gammaEnabled || gammaPending) {
                myFuncs
                        .append("vec4 filterGamma(vec4 pixel) {\n")
                        .append("    pixel.xyz = pow(pixel.xyz, vec3(1.0 / vec3(gammaFilter, gammaFilter, gammaFilter)));\n")
                        .append("    return vec4(clamp(pixel.x, 0.0, 1.0), clamp(pixel.y, 0.0, 1.0), clamp(pixel.z, 0.0, 1.0), 1.0);\n")
                        .append("}\n");
            }

            if (sharpen) {
                // An unsharp mask: four diagonal samples offset by 0.5 * offset_bias = 1 texel are
                // averaged, and the difference from the centre, weighted by luma, is clamped and
                // added equally to all channels.
                myFuncs
                        .append("vec4 customSharpenAlt2(vec4 pixel) {\n")
                        .append("    float sharp_strength = 5.00;\n")
                        .append("    float sharp_clamp = 0.415;\n")
                        .append("    float offset_bias = 2.0;\n")
                        .append("    vec3 ori = pixel.xyz;\n")
                        .append("    vec3 sharp_strength_luma = (lumaVec3 * sharp_strength);\n")
                        .append("    vec3 blur_ori = texture2D(sTexture, vTextureCoord + vec2(uWOffset,-uHOffset) * 0.5 * offset_bias).xyz;\n")
                        .append("    blur_ori += texture2D(sTexture, vTextureCoord + vec2(-uWOffset,-uHOffset) * 0.5 * offset_bias).xyz;\n")
                        .append("    blur_ori += texture2D(sTexture, vTextureCoord + vec2(uWOffset,uHOffset) * 0.5 * offset_bias).xyz;\n")
                        .append("    blur_ori += texture2D(sTexture, vTextureCoord + vec2(-uWOffset,uHOffset) * 0.5 * offset_bias).xyz;\n")
                        .append("    blur_ori *= 0.25;\n")
                        .append("    vec3 sharp = ori - blur_ori;\n")
                        .append("    vec4 sharp_strength_luma_clamp = vec4(sharp_strength_luma * (0.5 / sharp_clamp),0.5);\n")
                        .append("    float sharp_luma = clamp((dot(vec4(sharp,1.0), sharp_strength_luma_clamp)), 0.0,1.0);\n")
                        .append("    sharp_luma = (sharp_clamp * 1.4) * sharp_luma - sharp_clamp;\n")
                        .append("    pixel.xyz = pixel.xyz + sharp_luma;\n")
                        .append("    return clamp(pixel, 0.0, 1.0);\n")
                        .append("}\n");
                
                // A 4-neighbour Laplacian whose weights sum to 0 (4 minus four times 1), so flat
                // areas produce 0 and only edges produce a response.
                myFuncs
                        .append("vec4 customSharpenAlt(vec4 pixel) {\n")
                        .append("    vec4 sum = vec4(0.0);\n")
                        .append("    sum += -1.0 * texture2D(sTexture, vTextureCoord + vec2( -1.0 * uWOffset , 0.0 * uHOffset));\n")
                        .append("    sum += -1.0 * texture2D(sTexture, vTextureCoord + vec2( 0.0 * uWOffset , -1.0 * uHOffset));\n")
                        .append("    sum += 4.0 * texture2D(sTexture, vTextureCoord + vec2( 0.0 * uWOffset , 0.0 * uHOffset));\n")
                        .append("    sum += -1.0 * texture2D(sTexture, vTextureCoord + vec2( 0.0 * uWOffset , 1.0 * uHOffset));\n")
                        .append("    sum += -1.0 * texture2D(sTexture, vTextureCoord + vec2( 1.0 * uWOffset , 0.0 * uHOffset));\n")
                        .append("    return sum;\n")
                        .append("}\n");

                // The cross-shaped kernel sums to 4.8 - 4 * 0.92 = 1.12, so a flat area comes out
                // 1.12 times brighter and edges are boosted. It samples through uTexOffset, so the
                // offsets from setTexelSize set its reach.
                myFuncs
                        .append("vec4 customSharpen(vec4 pixel) {\n")
                        .append("    int i = 0;\n")
                        .append("    uKernel[0] = 0.0;\n")
                        .append("    uKernel[1] = -0.92;\n")
                        .append("    uKernel[2] = 0.0;\n")
                        .append("    uKernel[3] = -0.92;\n")
                        .append("    uKernel[4] = 4.8;\n")
                        .append("    uKernel[5] = -0.92;\n")
                        .append("    uKernel[6] = 0.0;\n")
                        .append("    uKernel[7] = -0.92;\n")
                        .append("    uKernel[8] = 0.0;\n")
                        .append("    vec4 sum = vec4(0.0);\n")
                        .append("    for (i = 0; i < KERNEL_SIZE; i++) {\n")
                        .append("       vec4 texc = texture2D(sTexture, vTextureCoord + uTexOffset[i]);\n")
                        .append("        sum += texc * uKernel[i];\n")
                        .append("    }\n")
                        .append("    return vec4(clamp(sum.x, 0.0, 255.0),clamp(sum.y, 0.0, 255.0),clamp(sum.z, 0.0, 255.0), 255.0);\n")
                        .append("}\n");
            }

            // Samples blurRadius points on a circle whose size scales with the radius, each
            // weighted 1/(blurRadius + 1). With radius 2 the loop takes two samples (i = 0 and 1),
            // each weighted 1/3, so the weights total 2/3.
            if (blur) {
                myFuncs
                        .append("vec2 blurCircle(float start, float points, float point) {\n")
                        .append("    float rads = (3.141592 * 2.0 * (1.0 / points)) * (point + start);\n")
                        .append("    return vec2(sin(rads), cos(rads));\n")
                        .append("}\n")
                        .append("vec4 customFastBlur(vec4 pixel) {\n")
                        .append("    vec2 pixelOffset = 1.0 / vec2(resWidth, resHeight);\n")
                        .append("    float start = 2.0 / blurRadius;\n")
                        .append("    vec2 scale = 0.66 * blurRadius * 2.0 * pixelOffset.xy;\n")
                        .append("    float weight = 1.0 / (blurRadius + 1.0);\n")
                        .append("    vec3 color = vec3(0,0,0);\n")
                        .append("    for (float i = 0.0; i < blurRadius; i++) {\n")
                        .append("        color.rgb += texture2D(sTexture, vTextureCoord + blurCircle(start, blurRadius, i) * scale).xyz * weight;\n")
                        .append("    }\n")
                        .append("    return vec4(color.xyz,1.0);\n")
                        .append("}\n");

                    // Weights sum to 16/64 = 0.25, so the result is a quarter-scale weighted
                    // average of the 3x3 neighbourhood.
                    myFuncs
                            .append("vec4 customBlur1(vec4 pixel) {\n")
                            .append("    int i = 0;\n")
                            .append("    uKernel[0] = 1.0/64.0;\n")
                            .append("    uKernel[1] = 2.0/64.0;\n")
                            .append("    uKernel[2] = 1.0/64.0;\n")
                            .append("    uKernel[3] = 2.0/64.0;\n")
                            .append("    uKernel[4] = 4.0/64.0;\n")
                            .append("    uKernel[5] = 2.0/64.0;\n")
                            .append("    uKernel[6] = 1.0/64.0;\n")
                            .append("    uKernel[7] = 2.0/64.0;\n")
                            .append("    uKernel[8] = 1.0/64.0;\n")
                            .append("    vec4 sum = vec4(0.0);\n")
                            .append("    for (i = 0; i < KERNEL_SIZE; i++) {\n")
                            .append("       vec4 texc = texture2D(sTexture, vTextureCoord + uTexOffset[i]);\n")
                            .append("        sum += texc * uKernel[i];\n")
                            .append("    }\n")
                            .append("    return vec4(clamp(sum.x, 0.0, 255.0),clamp(sum.y, 0.0, 255.0),clamp(sum.z, 0.0, 255.0), 255.0);\n")
                            .append("}\n");

                // Same binomial kernel divided by 32, so the weights sum to 16/32 = 0.5.
                myFuncs
                        .append("vec4 customBlur(vec4 pixel) {\n")
                        .append("    float dvdval = 32.0;\n")
                        .append("    uKernel[0] = 1.0/dvdval;\n")
                        .append("    uKernel[1] = 2.0/dvdval;\n")
                        .append("    uKernel[2] = 1.0/dvdval;\n")
                        .append("    uKernel[3] = 2.0/dvdval;\n")
                        .append("    uKernel[4] = 4.0/dvdval;\n")
                        .append("    uKernel[5] = 2.0/dvdval;\n")
                        .append("    uKernel[6] = 1.0/dvdval;\n")
                        .append("    uKernel[7] = 2.0/dvdval;\n")
                        .append("    uKernel[8] = 1.0/dvdval;\n")
                        .append("    vec4 sum = vec4(0.0);\n")
                        .append("    for (int i = 0; i < KERNEL_SIZE; i++) {\n")
                        .append("       vec4 texc = texture2D(sTexture, vTextureCoord + uTexOffset[i]);\n")
                        .append("        sum += texc * uKernel[i];\n")
                        .append("    }\n")
                        .append("    return vec4(clamp(sum.x, 0.0, 255.0),clamp(sum.y, 0.0, 255.0),clamp(sum.z, 0.0, 255.0), 255.0);\n")
                        .append("}\n");
            }

            // space() orders two values per component with min and max; the macro sequence is a
            // partial sorting network over the nine neighbourhood samples that leaves the median
            // in v[4]. The result then blends toward the original by luma * 1.2: a pixel with luma
            // 0.5 takes 60% of the original and 40% of the median.
            if(denoise) {
                myFuncs
                        .append("#define space(a, b)          temp = a; a = min(a, b); b = max(temp, b);\n")
                        .append("#define minnesota(a, b, c)   space(a, b); space(a, c);\n")
                        .append("#define mexico(a, b, c)      space(b, c); space(a, c);\n")
                        .append("#define x1(a, b, c)          mexico(a, b, c); space(a, b);\n")
                        .append("#define x2(a, b, c, d)       space(a, b); space(c, d); space(a, c); space(b, d);\n")
                        .append("#define x3(a, b, c, d, e)    space(a, b); space(c, d); minnesota(a, c, e); mexico(b, d, e);\n")
                        .append("#define x4(a, b, c, d, e, f) space(a, d); space(b, e); space(c, f); minnesota(a, b, c); mexico(d, e, f);\n")
                        .append("vec4 customDenoise(vec4 pixel) {\n")
                        .append("    vec4 v[9];\n")
                        .append("    v[0] = texture2D(sTexture, topLeftLocation);\n")
                        .append("    v[1] = texture2D(sTexture, leftMiddleLocation);\n")
                        .append("    v[2] = texture2D(sTexture, bottomLeftLocation);\n")
                        .append("    v[3] = texture2D(sTexture, topMiddleLocation);\n")
                        .append("    v[4] = pixel;\n")
                        .append("    v[5] = texture2D(sTexture, bottomMiddleLocation);\n")
                        .append("    v[6] = texture2D(sTexture, topRightLocation);\n")
                        .append("    v[7] = texture2D(sTexture, rightMiddleLocation);\n")
                        .append("    v[8] = texture2D(sTexture, bottomRightLocation);\n")
                        .append("    vec4 temp;\n")
                        .append("    x4(v[0], v[1], v[2], v[3], v[4], v[5]);\n")
                        .append("    x3(v[1], v[2], v[3], v[4], v[6]);\n")
                        .append("    x2(v[2], v[3], v[4], v[7]);\n")
                        .append("    x1(v[3], v[4], v[8]);\n")
                        .append("    float luma = dot(pixel.xyz, lumaVec3) * 1.2;\n")
                        .append("    return mix(v[4], pixel, luma);\n")
                        .append("}\n");
            }

            // Hot colours run from yellow to red and cold colours from blue to green, as the
            // contrast rises.
            if (focusPeak && !noFocusPeak) {
                if (focusHotColor) {
                    myFuncs
                            .append("#define color1 vec4(1.0, 1.0, 0.0, 1.0)\n")
                            .append("#define color2 vec4(1.0, 0.0, 0.0, 1.0)\n");
                } else {
                    myFuncs
                            .append("#define color1 vec4(0.0, 0.0, 1.0, 1.0)\n")
                            .append("#define color2 vec4(0.0, 1.0, 0.0, 1.0)\n");
                }
                // Contrast is the sum of the two diagonal differences, capped at 1.25 and scaled
                // to 0..1; step(contrast, 0.3) keeps the pixel wherever contrast is at most 0.3.
                // Example: differences summing to 0.5 give contrast 0.4, which shows mix(color1,
                // color2, 0.4), overlaid at the uAlphaFocus strength.
                myFuncs
                        .append("vec4 customFocusPeak(vec4 pixel) {\n")
                        .append("    vec4 topLeftSample = texture2D(sTexture, topLeftLocation);\n")
                        .append("    vec4 topRightSample = texture2D(sTexture, topRightLocation);\n")
                        .append("    vec4 bottomLeftSample = texture2D(sTexture, bottomLeftLocation);\n")
                        .append("    vec4 bottomRightSample = texture2D(sTexture, bottomRightLocation);\n")
                        .append("    mediump float contrast = min(1.25, length(topLeftSample - bottomRightSample) + length(topRightSample - bottomLeftSample)) / 1.25;\n")
                        .append("    vec4 contrastMapColor = mix(color1, color2, contrast);\n")
                        .append("    vec4 focusSample = mix(contrastMapColor, pixel, step(contrast, 0.3));\n")
                        .append("    return mix(focusSample, pixel, 1.0 - clamp(uAlphaFocus, 0.0, 1.0));\n")
                        .append("}\n");
            }

            // Luma above 0.8 gets light stripes and luma below 0.2 gets dark stripes. A stripe is
            // drawn where the diagonal coordinate modulo 0.012 is at least 0.008, a third of each
            // period. Strength rises with distance from the threshold: luma 0.9 gives 0.5 * 0.1 *
            // 5 = 0.25.
            if (zebras && !noFocusPeak) {
                myFuncs
                        .append("#define zebraLightColor vec4(0.7, 0.2, 0.1, 0.8)\n")
                        .append("#define zebraDarkColor vec4(0.1, 0.7, 0.2, 0.8)\n")
                        .append("vec4 customZebras(vec4 pixel) {\n")
                        .append("    float zebraAlpha = 0.5;\n")
                        .append("    float linLuma = dot(pixel.xyz, lumaVec3);\n")
                        .append("    float top = mod(vTextureCoord.x * 1.77 + vTextureCoord.y, 0.012);\n")
                        .append("    float bottom = mod(vTextureCoord.x * 1.77 - vTextureCoord.y, 0.012);\n")
                        .append("    vec4 topPixel = mix(pixel, zebraLightColor, step(0.008, top));\n")
                        .append("    vec4 bottomPixel = mix(pixel, zebraDarkColor, step(0.008, bottom));\n")
                        .append("    topPixel = mix(pixel, topPixel, zebraAlpha * (linLuma - 0.8) * 5.0);\n")
                        .append("    bottomPixel = mix(pixel, bottomPixel, zebraAlpha * (0.2 - linLuma) * 5.0);\n")
                        .append("    vec4 topColor = mix(pixel, topPixel, step(0.8, linLuma));\n")
                        .append("    vec4 bottomColor = mix(bottomPixel, topColor, step(0.2, linLuma));\n")
                        .append("    return bottomColor;\n")
                        .append("}\n");
            }

            // These weights sum to 1.0, so white stays white; they differ from lumaVec3.
            if (monochrome) {
                myFuncs
                        .append("vec4 monochrome(vec4 pixel) {\n")
                        .append("    float color = pixel.r * 0.3 + pixel.g * 0.59 + pixel.b * 0.11;\n")
                        .append("    return vec4(color, color, color, 1.0);\n")
                        .append("}\n");
            }

            // Replaces the colour entirely (mix weight 1.0) with luma scaled by (1.2, 1.0, 0.8),
            // so the red can exceed 1.0 on bright pixels: luma 0.9 gives 1.08.
            if (sepia) {
                myFuncs
                        .append("vec4 sepia(vec4 pixel) {\n")
                        .append("    float grey = dot(pixel.xyz, lumaVec3);\n")
                        .append("    vec3 sepia = vec3(grey) * vec3(1.2, 1.0, 0.8);\n")
                        .append("    pixel.xyz = mix(pixel.xyz, sepia, 1.0);\n")
                        .append("    return vec4(pixel.x, pixel.y, pixel.z, 1.0);\n")
                        .append("}\n");
            }

            // Same pattern as sepia, with the luma scaled by (0.8, 1.0, 1.2).
            if (cobalt) {
                myFuncs
                        .append("vec4 cobalt(vec4 pixel) {\n")
                        .append("    float grey = dot(pixel.xyz, lumaVec3);\n")
                        .append("    vec3 sepia = vec3(grey) * vec3(0.8, 1.0, 1.2);\n")
                        .append("    pixel.xyz = mix(pixel.xyz, sepia, 1.0);\n")
                        .append("    return vec4(pixel.x, pixel.y, pixel.z, 1.0);\n")
                        .append("}\n");
            }

            // Same pattern with factors (1.2, 1.1, 0.8).
            if (gold) {
                myFuncs
                        .append("vec4 gold(vec4 pixel) {\n")
                        .append("    float grey = dot(pixel.xyz, lumaVec3);\n")
                        .append("    vec3 sepia = vec3(grey) * vec3(1.2, 1.1, 0.8);\n")
                        .append("    pixel.xyz = mix(pixel.xyz, sepia, 1.0);\n")
                        .append("    return vec4(pixel.x, pixel.y, pixel.z, 1.0);\n")
                        .append("}\n");
            }

            // Luma is scaled by the three tint uniforms that draw uploads from the static tint
            // values, so a tint of (1, 1, 1) gives plain grey.
            if (tinted) {
                myFuncs
                        .append("vec4 tinted(vec4 pixel) {\n")
                        .append("    float grey = dot(pixel.xyz, lumaVec3);\n")
                        .append("    vec3 sepia = vec3(grey) * vec3(tintedRed, tintedGreen, tintedBlue);\n")
                        .append("    pixel.xyz = mix(pixel.xyz, sepia, 1.0);\n")
                        .append("    return vec4(pixel.x, pixel.y, pixel.z, 1.0);\n")
                        .append("}\n");
            }

            // Per-channel form of filterGamma: each channel is raised to 1/gamma and clamped, so
            // gammaRed 2.0 turns a red of 0.25 into 0.5.
            if (gammaRgbEnabled) {
                myFuncs
                        .append("vec4 gammaRGB(vec4 pixel) {\n")
                        .append("    pixel.xyz = pow(pixel.xyz, vec3(1.0 / vec3(gammaRed, gammaGreen, gammaBlue)));\n")
                        .append("    return vec4(clamp(pixel.x, 0.0, 1.0), clamp(pixel.y, 0.0, 1.0), clamp(pixel.z, 0.0, 1.0), 1.0);\n")
                        .append("}\n");
            }

            // Twelve samples are taken along an increasing barrel distortion, each weighted by a
            // spectrum colour, and dividing by the weight sum normalises the result. The last
            // sample uses t = 11/12, an amount of about 0.6 * 1.1 * 0.917 = 0.605.
            if (chromaAberration) {
                myFuncs
                        .append("const float max_distort = 1.1;\n")
                        .append("const int num_iter = 12;\n")
                        .append("const float reci_num_iter_f = 1.0 / float(num_iter);\n")
                        .append("vec2 barrelDistortion(vec2 coord, float amt) {\n")
                        .append("    vec2 cc = coord - 0.5;\n")
                        .append("    float dist = dot(cc, cc) * .85;\n")
                        .append("    return coord + cc * dist * amt;\n")
                        .append("}\n")
                        .append("float sat( float t ) {\n")
                        .append("    return clamp( t, 0.0, 1.0 );\n")
                        .append("}\n")
                        .append("float linterp( float t ) {\n")
                        .append("    return sat( 1.0 - abs( 2.0*t - 1.0 ) );\n")
                        .append("}\n")
                        .append("float remap( float t, float a, float b ) {\n")
                        .append("    return sat( (t - a) / (b - a) );\n")
                        .append("}\n")

                        .append("vec4 spectrum_offset( float t ) {\n")
                        .append("    vec4 ret;\n")
                        .append("    float lo = step(t,0.5);\n")
                        .append("    float hi = 1.0-lo;\n")
                        .append("    float w = linterp(remap(t, 1.0/6.0, 5.0/6.0));\n")
                        .append("    ret = vec4(lo,1.0,hi, 1.0) * vec4(1.0-w, w, 1.0-w, 1.);\n")
                        .append("    return pow(ret, vec4(1.0/2.2));\n")
                        .append("}\n")

                        .append("vec4 chromaAberration(vec4 pixel) {\n")
                        .append("    vec4 sumcol = vec4(0.0);\n")
                        .append("    vec4 sumw = vec4(0.0);\n")
                        .append("    for (int i=0; i<num_iter;++i) {\n")
                        .append("        float t = float(i) * reci_num_iter_f;\n")
                        .append("        vec4 w = spectrum_offset(t);\n")
                        .append("        sumw += w;\n")
                        .append("        sumcol += w * texture2D(sTexture, barrelDistortion(vTextureCoord, 0.6 * max_distort * t));\n")
                        .append("    }\n")
                        .append("    return sumcol / sumw;\n")
                        .append("}\n");
            }

            // Mixes from grey toward the pixel: 0 gives grey, 1 leaves the pixel unchanged, and
            // values above 1 push the colour past the original.
            if (saturationEnabled) {
                myFuncs
                        .append("vec4 saturation(vec4 pixel) {\n")
                        .append("    vec3 dot = vec3(dot(pixel.rgb, lumaVec3));\n")
                        .append("    return vec4(mix(dot, pixel.rgb, saturationVal), 1.0);\n")
                        .append("}\n");
            }

            // Pulls the channels toward the strongest one by (max - average) * (1 - vibranceVal) *
            // 3. Example: for (0.9, 0.3, 0.3) with vibrance 0.5, average is 0.5, max is 0.9 and
            // amount is 0.4 * 0.5 * 3 = 0.6; vibrance 1 gives amount 0.
            if (vibranceEnabled) {
                myFuncs
                        .append("vec4 vibrance(vec4 pixel) {\n")
                        .append("    float average = (pixel.x + pixel.y + pixel.z) / 3.0;\n")
                        .append("    float max = max(pixel.x, max(pixel.y, pixel.z));\n")
                        .append("    float amount = (max - average) * (1.0 - vibranceVal) * 3.0;\n")
                        .append("    return vec4(mix(pixel.rgb, vec3(max), amount), 1.0);\n")
                        .append("}\n");
            }

            // main runs the stages in this order: display pre-correction, blur, sharpen, curve,
            // gamma, chroma, denoise, post-correction, colour grading, then the overlays. Moving a
            // call changes the output even when the same filters stay selected.
            myFuncs.append("void main() {\n");
            myFuncs.append("    vec4 tc = texture2D(sTexture, vTextureCoord);\n");

            // The pre-correction runs only for the effects listed here, while the post-correction
            // below also covers flat2, flat3, srgb and the custom curves.
            if ((flat1 || dynamicCurve || log3 || sqrootCurve || slog1 || slog2 || slog3 || rec709 || chromaAberration || blur || sharpen || denoise || kernelPass2) && displayFix) {
                myFuncs.append("    tc = preFixDisplay(tc);\n");
            }
            // After blurring, the pre-correction is applied a second time when displayFix is on.
            if (blur) {
                myFuncs.append("    tc = customFastBlur(tc);\n");
                if(displayFix) {
                    myFuncs.append("    tc = preFixDisplay(tc);\n");
                }
            }
            if (sharpen) {
                myFuncs.append("    tc = customSharpen(tc);\n");
                if(displayFix) {
                    myFuncs.append("    tc = preFixDisplay(tc);\n");
                }
            }
            // Same flag list as the customCurves definition above, so the call never refers to a
            // function that was not generated.
            if (flat1     || flat2         || flat3        || slog1 || log3 ||
                slog2     || slog3         || dynamicCurve || sqrootCurve ||
                rec709    || srgb          || customCurve1 || customCurve2 ||
                customCurve3  || customCurve4  || customCurve5 || customCurve6) {
                myFuncs.append("    tc = customCurves(tc);\n");
            }
            if (gammaEnabled || gammaPending) {
                myFuncs.append("    tc = filterGamma(tc);\n");
            }
            if (chromaAberration) {
                myFuncs.append("    tc = chromaAberration(tc);\n");
            }
            if (denoise) {
                myFuncs.append("    tc = customDenoise(tc);\n");
            }
            // The post-correction runs after the tonal and spatial stages and before saturation,
            // vibrance and the colour looks.
            if ((flat1  || flat2 || flat3 || dynamicCurve || log3 || sqrootCurve || slog1 ||
                    slog2 || slog3 || rec709 || chromaAberration || srgb ||
                    customCurve1 || customCurve2 || customCurve3 || customCurve4 || customCurve5 || customCurve6 ||
                    blur || sharpen || denoise || kernelPass2) && displayFix) {
                myFuncs.append("    tc = postFixDisplay(tc);\n");
            }
            // The colour stages run after the tonal correction, in this order; each replaces tc
            // with its result.
            if (saturationEnabled) {
                myFuncs.append("    tc = saturation(tc);\n");
            }
            if (vibranceEnabled) {
                myFuncs.append("    tc = vibrance(tc);\n");
            }
            if (monochrome) {
                myFuncs.append("    tc = monochrome(tc);\n");
            }
            if (cobalt) {
                myFuncs.append("    tc = cobalt(tc);\n");
            }
            if (gold) {
                myFuncs.append("    tc = gold(tc);\n");
            }
            if (tinted) {
                myFuncs.append("    tc = tinted(tc);\n");
            }
            if (sepia) {
                myFuncs.append("    tc = sepia(tc);\n");
            }
            if (gammaRgbEnabled) {
                myFuncs.append("    tc = gammaRGB(tc);\n");
            }
            // The overlays come last, so they are drawn over the final graded colours and are not
            // changed by them.
            if (focusPeak && !noFocusPeak) {
                myFuncs.append("    tc = customFocusPeak(tc);\n");
            }
            if (zebras && !noFocusPeak) {
                myFuncs.append("    tc = customZebras(tc);\n");
            }
            myFuncs.append("    gl_FragColor = tc;\n");
            myFuncs.append("}\n");
            return myFuncs.toString();
        }
    }

    /**
     * Used for both 2D targets: the sampled colour is output unchanged.
     */
    public String buildPassthroughFragmentShader() {
        return "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "void main() {\n" +
                "    vec4 tc = texture2D(sTexture, vTextureCoord);\n" +
                "    gl_FragColor = tc;\n" +
                "}\n";
    }


    /**
     * Declares the same attribute and matrix names as buildVertexShader, so the mandatory lookups
     * in fetchLocations succeed for the 2D shader pair as well.
     */
    public static String buildSimpleVertexShader() {
        return "uniform mat4 uMVPMatrix;\n" +
                "uniform mat4 uTexMatrix;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aTextureCoord;\n" +
                "varying vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "    gl_Position = uMVPMatrix * aPosition;\n" +
                "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                "}\n";
    }

    /**
     * Creates the frame texture on unit 0 and leaves it bound. Filtering comes from linearFilter,
     * and wrapping is repeat only for TEXTURE_2D_REPEAT, otherwise clamp-to-edge. No storage is
     * allocated here.
     */
    public int createTexture() {
        int[] tex = new int[1];
        int filter;
        if (linearFilter) {
            filter = GLES20.GL_LINEAR;
        } else {
            filter = GLES20.GL_NEAREST;
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glGenTextures(1, tex, 0);
        GlFilterProgram.checkGlError("glGenTextures");
        GLES20.glBindTexture(textureTarget, tex[0]);
        GlFilterProgram.checkGlError("glBindTexture " + tex[0]);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, filter);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S,
                targetType == TextureTarget.TEXTURE_2D_REPEAT ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T,
                targetType == TextureTarget.TEXTURE_2D_REPEAT ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE);
        GlFilterProgram.checkGlError("glTexParameter");
        return tex[0];
    }

    /**
     * Storage is left unallocated here; draw allocates and fills the 256x1 texture on every call.
     * Linear filtering lets the shader interpolate between entries, and clamping keeps lookups at
     * 0.0 and 1.0 on the end entries. Unit 3 is left active on return.
     */
    public int createCurveTexture() {
        int[] tex_curves = new int[1];
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3);
        GLES20.glGenTextures(1, tex_curves, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex_curves[0]);
        GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return tex_curves[0];
    }

    /**
     * Builds the shaders source into a final vertex shader.
     * @return shader
     */
    public final String buildVertexShader() {
        // The uniforms, varyings and neighbour writes mirror the fragment shader's conditions; a
        // mismatch fails at link time.
        StringBuilder myFuncs = new StringBuilder();
        myFuncs
                .append("uniform mat4 uMVPMatrix;\n")
                .append("uniform mat4 uTexMatrix;\n")
                .append("attribute vec4 aPosition;\n")
                .append("attribute vec4 aTextureCoord;\n")
                .append("varying vec2 vTextureCoord;\n")
                .append("varying vec2 centerCoordinate;\n");

        // The steps are declared here whenever the neighbour locations need them, and also for
        // sharpen and kernelPass2.
        if(sharpen ||
                denoise ||
                kernelPass2 ||
                focusPeak && !noFocusPeak)
        {   myFuncs
                .append("uniform lowp float uWOffset;\n")
                .append("uniform lowp float uHOffset;\n");
        }

        if(denoise ||
            focusPeak && !noFocusPeak)
        {
            myFuncs .append("varying lowp vec2 topLeftLocation;\n")
                    .append("varying lowp vec2 topRightLocation;\n")
                    .append("varying lowp vec2 bottomLeftLocation;\n")
                    .append("varying lowp vec2 bottomRightLocation;\n")
                    .append("varying lowp vec2 topMiddleLocation;\n")
                    .append("varying lowp vec2 bottomMiddleLocation;\n")
                    .append("varying lowp vec2 leftMiddleLocation;\n")
                    .append("varying lowp vec2 rightMiddleLocation;\n");
        }

        myFuncs
                .append("void main() {\n")
                .append("    gl_Position = uMVPMatrix * aPosition;\n")
                .append("    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n");

        if(denoise ||
                focusPeak && !noFocusPeak)
        {
            // Eight neighbours one texel away: the top and bottom names step along x, and the left
            // and right names step along y. Computing them per vertex lets the fragment stage read
            // them as interpolated varyings.
            myFuncs.append("    topLeftLocation = vTextureCoord + vec2(-uWOffset, -uHOffset);\n")
                   .append("    topRightLocation = vTextureCoord + vec2(-uWOffset, uHOffset);\n")
                   .append("    bottomLeftLocation = vTextureCoord + vec2(uWOffset, -uHOffset);\n")
                   .append("    bottomRightLocation = vTextureCoord + vec2(uWOffset, uHOffset);\n")
                   .append("    topMiddleLocation = vTextureCoord + vec2(-uWOffset, 0);\n")
                   .append("    bottomMiddleLocation = vTextureCoord + vec2(uWOffset, 0);\n")
                   .append("    leftMiddleLocation = vTextureCoord + vec2(0, -uHOffset);\n")
                   .append("    rightMiddleLocation = vTextureCoord + vec2(0, uHOffset);\n");
        }

        return myFuncs.append("}\n").toString();
    }

    /**
     * Prepare the GL state for rendering using the filter.
     * It sets up shader programs and related positional data.
     */
    public void setup(FilterList filters, boolean isBurst) {
        // Must run with a current GL context: flags first, then shader source, then linking, then
        // location lookup. Each step reads what the one before it produced.
        noFocusPeak = isBurst;

        if(filters == null) {
            filterConfig = new FilterList();
        } else {
            filterConfig = filters;
        }

        // The shader builders read the flags this call sets, so it has to come before them.
        selectCurve();

        String vertexShader;
        String fragmentShader;

        // Anything other than a 2D target is treated as an external texture
        if (targetType == TextureTarget.TEXTURE_2D || targetType == TextureTarget.TEXTURE_2D_REPEAT) {
            // The 2D targets ignore every filter flag and get the passthrough pair; the flags
            // still affect fetchLocations and draw only under TEXTURE_EXT.
            vertexShader = buildSimpleVertexShader();
            fragmentShader = buildPassthroughFragmentShader();
        } else {
            vertexShader = buildVertexShader();
            fragmentShader = buildFragmentShader();
        }

        // A compile or link failure has already been logged by createProgram, and here it becomes
        // an exception.
        programHandle = createProgram(vertexShader, fragmentShader);
        if (programHandle == 0) {
            throw new RuntimeException("Unable to create filter programs");
        }

        // Locations can only be queried once the program is linked.
        fetchLocations();
    }

    /**
     * Release any resources held by the filter.
     */
    public void release() {
        // The program is deleted and its handle set to -1; calling draw afterwards would need a
        // new setup.
        Log.d("FiltersPrograms", "deleting program " + programHandle);
        GLES20.glDeleteProgram(programHandle);
        programHandle = -1;
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surface = null;
        surfaceTexture = null;
    }

    /**
     * Required names throw through checkLocation when absent. Optional names are accepted as -1,
     * and draw tests for that before uploading. Effect uniforms are looked up only for the
     * external target and only under the flags that declared them.
     */
    private void fetchLocations() {
        // Fetch attributes.
        positionLocation = GLES20.glGetAttribLocation(programHandle, "aPosition");
        checkLocation(positionLocation, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        checkLocation(texCoordLocation, "aTextureCoord");

        // Fetch uniforms.
        mvpLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        checkLocation(mvpLocation, "uMVPMatrix");
        texMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
        checkLocation(texMatrixLocation, "uTexMatrix");

        // A name the program does not contain yields -1, and the kernel and bias uniforms are then
        // skipped in draw, while the offsets are still looked up. When uKernel is found, the
        // offset and bias uniforms become mandatory.
        kernelLocation = GLES20.glGetUniformLocation(programHandle, "uKernel");
        if (kernelLocation < 0) {
            kernelLocation = -1;
            texOffsetLocation = GLES20.glGetUniformLocation(programHandle, "uTexOffset");
            colorAdjustLocation = -1;
            // Without a uKernel uniform the offsets still follow the current frame size; with the
            // default 1280x720 the step is 1/1280 by 1/720.
            setTexelSize(width, height);
        } else {
            texOffsetLocation = GLES20.glGetUniformLocation(programHandle, "uTexOffset");
            checkLocation(texOffsetLocation, "uTexOffset");
            colorAdjustLocation = GLES20.glGetUniformLocation(programHandle, "uColorAdjust");
            checkLocation(colorAdjustLocation, "uColorAdjust");

            // Initialize default values.
            setKernel(new float[] {
                0f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 0f }, 0f);
            // With uKernel present, the identity kernel (centre weight 1, bias 0) leaves the image
            // unchanged, and the offsets are sized for a 256x256 source until setTexelSize is
            // called again.
            setTexelSize(256, 256);
        }

        // Only the external-target shader declares these names; the 2D passthrough program skips
        // all of them.
        if(targetType == TextureTarget.TEXTURE_EXT) {
            if(useToneCurves) {
                redCurveLocation = GLES20.glGetUniformLocation(programHandle, "redToneCurve");
                if(redCurveLocation >= 0) {
                    checkLocation(redCurveLocation, "redToneCurve");
                }

                greenCurveLocation = GLES20.glGetUniformLocation(programHandle, "greenToneCurve");
                if(greenCurveLocation >= 0) {
                    checkLocation(greenCurveLocation, "greenToneCurve");
                }

                blueCurveLocation = GLES20.glGetUniformLocation(programHandle, "blueToneCurve");
                if(blueCurveLocation >= 0) {
                    checkLocation(blueCurveLocation, "blueToneCurve");
                }
            }

            if(tinted) {
                tintRedLocation = GLES20.glGetUniformLocation(programHandle, "tintedRed");
                if(tintRedLocation >= 0) {
                    checkLocation(tintRedLocation, "tintedRed");
                }

                tintGreenLocation = GLES20.glGetUniformLocation(programHandle, "tintedGreen");
                if(tintGreenLocation >= 0) {
                    checkLocation(tintGreenLocation, "tintedGreen");
                }

                tintBlueLocation = GLES20.glGetUniformLocation(programHandle, "tintedBlue");
                if(tintBlueLocation >= 0) {
                    checkLocation(tintBlueLocation, "tintedBlue");
                }
            }

            // uAlphaFocus is mandatory here, because customFocusPeak reads it whenever it is
            // declared.
            if(focusPeak && !noFocusPeak) {
                alphaFocusLocation = GLES20.glGetUniformLocation(programHandle, "uAlphaFocus");
                checkLocation(alphaFocusLocation, "uAlphaFocus");
            }

            if(saturationEnabled)
            {
                saturationLocation = GLES20.glGetUniformLocation(programHandle, "saturationVal");
                checkLocation(saturationLocation, "saturationVal");
            }

            if(vibranceEnabled)
            {
                vibranceLocation = GLES20.glGetUniformLocation(programHandle, "vibranceVal");
                checkLocation(saturationLocation, "vibranceVal");
            }

            if(blur)
            {
                resWidthLocation = GLES20.glGetUniformLocation(programHandle, "resWidth");
                checkLocation(resWidthLocation, "resWidth");

                resHeightLocation = GLES20.glGetUniformLocation(programHandle, "resHeight");
                checkLocation(resHeightLocation, "resHeight");

                blurRadiusLocation = GLES20.glGetUniformLocation(programHandle, "blurRadius");
                checkLocation(blurRadiusLocation, "blurRadius");
            }

            // Optional, because gammaFilter is declared always but read only by filterGamma.
            gammaFilterLocation = GLES20.glGetUniformLocation(programHandle, "gammaFilter");
            if(gammaFilterLocation >= 0) {
                checkLocation(gammaFilterLocation, "gammaFilter");
            }

            if(gammaRgbEnabled)
            {
                gammaRedLocation = GLES20.glGetUniformLocation(programHandle, "gammaRed");
                checkLocation(gammaRedLocation, "gammaRed");

                gammaGreenLocation = GLES20.glGetUniformLocation(programHandle, "gammaGreen");
                checkLocation(gammaGreenLocation, "gammaGreen");

                gammaBlueLocation = GLES20.glGetUniformLocation(programHandle, "gammaBlue");
                checkLocation(gammaBlueLocation, "gammaBlue");
            }

            // Optional, because the step uniforms survive linking only when a generated function
            // or the vertex neighbour code reads them.
            wOffsetLocation = GLES20.glGetUniformLocation(programHandle, "uWOffset");
            if(wOffsetLocation >= 0) {
                checkLocation(wOffsetLocation, "uWOffset");
            }

            hOffsetLocation = GLES20.glGetUniformLocation(programHandle, "uHOffset");
            if(wOffsetLocation >= 0) {
                checkLocation(hOffsetLocation, "uHOffset");
            }
        }

        // tTexture is checked only when the table transport is used; it is the only shader source
        // of the curve in that mode.
        if(!useToneCurves) {
            tTextureLocation = GLES20.glGetUniformLocation(programHandle, "tTexture");
            if(tTextureLocation >= 0) {
                checkLocation(tTextureLocation, "tTexture");
            }
        }
    }

    /**
     * Sets the texel offsets of the 3x3 kernel from the source size.
     * The texel size determines the sampling distance for filter functions
     * that need to sample neighboring points.
     *
     * @param width The source texture width.
     * @param height The source texture height.
     */
    public void setTexelSize(int width, int height) {
        // Example for 1280x720: rw = 0.00078125 and rh ≈ 0.0013889. The offsets run row by row
        // from (-rw, -rh) to (rw, rh), with the centre (0, 0) fifth.
        float rw = 1.0f / width;
        float rh = 1.0f / height;

        texOffsets = new float[] {-rw, -rh, 0f, -rh, rw, -rh,
                -rw, 0f, 0f, 0f, rw, 0f,
                -rw,  rh, 0f,  rh, rw,  rh };
    }

    /**
     * Copies the 3x3 convolution kernel into the filter.
     * @param values Values to apply.
     * @param colorAdjust The color adjustment to apply to the location.
     */
    public void setKernel(float[] values, float colorAdjust) {
        // Copy values.
        if (values.length != 9) {
            // Exactly nine values are required; any other length throws before anything is copied,
            // so the previous kernel stays in place.
            throw new IllegalArgumentException("Kernel size is " + values.length +
                    " vs. " + 9);
        }
        System.arraycopy(values, 0, kernel, 0, 9);
        kernelBias = colorAdjust;
    }

    /**
     * Writes the static tint shared by all instances; draw uploads it on the next frame when
     * tinted is set.
     */
    public void setTint(float red, float green, float blue) {
        tintRed = red;
        tintGreen = green;
        tintBlue = blue;
    }

    /**
     * Static and read on the next draw; the shader uses it both for the circle size and as the
     * sample count, so radius 2 gives two samples.
     */
    public void setBlurRadius(float radius) {
        blurRadius = radius;
    }

    /**
     * Static value uploaded as saturationVal on the next draw when saturation is enabled.
     */
    public void setSaturation(float value) {
        saturation = value;
    }

    /**
     * Static value uploaded as vibranceVal on the next draw when vibrance is enabled.
     */
    public void setVibrance(float value) {
        vibrance = value;
    }

    /**
     * Read by draw on the next frame for the blur resolution and texel step; texOffsets keeps the
     * value from the last setTexelSize call.
     */
    public void setWidth(int width_) {
        this.width = width_;
    }

    /**
     * Read by draw on the next frame, as with setWidth.
     */
    public void setHeight(int height_) {
        this.height = height_;
    }

    /**
     * Each of the three rows must hold at least 256 values, or the copy throws
     * ArrayIndexOutOfBoundsException. The values go into the static custom arrays, used by later
     * selectCurve calls on any instance, and into this instance's float and byte tables, which
     * draw picks up on the next frame. A null argument or a null row installs a linear curve
     * instead.
     */
    public void setCustomCurves(float[][] rgbCurves) {
        updatingCurve = true;
        if(rgbCurves != null &&
                rgbCurves[0] != null &&
                rgbCurves[1] != null &&
                rgbCurves[2] != null)
        {
            for(int i = 0; i < 256; i++) {
                customRedCurve[i] = rgbCurves[0][i];
                customGreenCurve[i] = rgbCurves[1][i];
                customBlueCurve[i] = rgbCurves[2][i];

                redCurve[i] = rgbCurves[0][i];
                greenCurve[i] = rgbCurves[1][i];
                blueCurve[i] = rgbCurves[2][i];

                curveBytes[(i * 4) + 0] = (byte)(rgbCurves[0][i] * 255f);
                curveBytes[(i * 4) + 1] = (byte)(rgbCurves[1][i] * 255f);
                curveBytes[(i * 4) + 2] = (byte)(rgbCurves[2][i] * 255f);
                curveBytes[(i * 4) + 3] = (byte) 255;
            }
        }
        else
        {
            // Fallback path: the linear curve is clamped to 0..1 and written to both transports,
            // so whichever one is in use stays consistent.
            float[] myCurve = GammaCurves.createLinearCurve(256);
            Log.e("FiltersPrograms", "setFilterData: Failed to get custom color data, reverting to linear filter");
            for (int i = 0; i < 256; i++) {
                float coord = clamp2(myCurve[(i * 2) + 1], 0f, 1f);
                redCurve[i] = coord;
                greenCurve[i] = coord;
                blueCurve[i] = coord;
                curveBytes[(i * 4) + 0] = (byte)(coord * 255f);
                curveBytes[(i * 4) + 1] = (byte)(coord * 255f);
                curveBytes[(i * 4) + 2] = (byte)(coord * 255f);
                curveBytes[(i * 4) + 3] = (byte) 255;
            }
        }
        updatingCurve = false;
    }

    /**
     * Static exponent divisor: pixels are raised to 1/value, so 2.0 lifts midtones (0.25 becomes
     * 0.5) and 1.0 leaves them unchanged.
     */
    public void setGamma(float value) {
        gammaFilter = value;
    }

    /**
     * Stores the static offset arguments for flat curve 1, 2 or 3 and rebuilds the table at once
     * when that curve is the active one, so the next draw shows it without relinking. Any other
     * value of which is ignored.
     */
    public void setFlatCurveSize(int flatWidth, int flatHeight, int which) {
        switch (which) {
            case 1:
                flat1Width = flatWidth;
                flat1Height = flatHeight;
                if (flat1) resetCurve(flatWidth, flatHeight);
                return;
            case 2:
                flat2Width = flatWidth;
                flat2Height = flatHeight;
                if (flat2) resetCurve(flatWidth, flatHeight);
                return;
            case 3:
                flat3Width = flatWidth;
                flat3Height = flatHeight;
                if (flat3) resetCurve(flatWidth, flatHeight);
                return;
            default:
                return;
        }
    }

    public void setGammaRgb(float red, float green, float blue)
    {
        gammaRed = red;
        gammaGreen = green;
        gammaBlue = blue;
    }

    /**
     * Maps the target to its GL enum, fills the curve table before setup runs, then builds and
     * links the program, so a current GL context is required here.
     */
    public GlFilterProgram(FilterList filters, boolean isBurst, TextureTarget target) {
        super();
        new LinkedList<>();
        if(target == TextureTarget.TEXTURE_2D || target == TextureTarget.TEXTURE_2D_REPEAT) {
            textureTarget = GLES20.GL_TEXTURE_2D;
        }
        else {
            textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        }
        targetType = target;
        // Identity table: entry i holds i in each colour channel and 255 in alpha, so the curve
        // lookup starts out neutral.
        for(int i = 0; i < 256; i++) {
            curveBytes[(i * 4) + 0] = (byte) i;
            curveBytes[(i * 4) + 1] = (byte) i;
            curveBytes[(i * 4) + 2] = (byte) i;
            curveBytes[(i * 4) + 3] = (byte) 255;
        }
        // Throws when the shaders fail to compile or link, or when a required location is missing.
        setup(filters, isBurst);
    }
}
