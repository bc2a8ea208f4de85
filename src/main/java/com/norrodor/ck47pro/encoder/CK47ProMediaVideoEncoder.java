/*
 * Configures a MediaCodec video encoder that takes its frames through an input Surface and hands
 * the GL drawing of each frame to a CK47ProVideoEncoderHandler running on its own thread. The
 * constructor starts that render thread. prepare() builds the MediaFormat, with the frame rate
 * chosen from the high speed, time lapse or normal settings, then creates the codec's input
 * surface and starts the codec. setEglContext() then gives that surface and the camera texture to
 * the handler. Each frame notification goes through the superclass onFrameAvailable() and, when
 * that returns true, queues a draw on the handler. The surface, handler, config and filters are
 * static, so every instance shares them, and the handler reads the surface back through
 * getInputSurface().
 */
package com.norrodor.ck47pro.encoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.view.Surface;

import com.norrodor.ck47pro.app.CK47ProCameraFilters;

import java.io.IOException;

/**
 * CK47Pro: Encode video from the camera through an input surface.
 * Supports high frame rate (slow motion) and time lapse recording.
*/

public class CK47ProMediaVideoEncoder extends CK47ProMediaEncoder {
    private static final String TAG = "MediaVideoEncoder";

    // used for High Frame Rate/SloMo
    public static final int RECORDING_HSV_SLOMO_30 = 1;
    public static final int RECORDING_HSV_SLOMO_60 = 2;
    public static final int RECORDING_HSV_FULL = 3;

    private static final float BPP = 0.25f;

    /**
     * Created in prepare() and read by the handler through getInputSurface(); it is null before
     * prepare() and after release().
     */
    private static Surface mSurface;

    /**
     * Set by the constructor and set to null by release(), so the methods that forward to it must
     * only be called between the two.
     */
    private static CK47ProVideoEncoderHandler mRenderHandler;
    
    private static CK47ProEncoderConfig mEncoderConfig;

    private static Context mContext;
    private static CK47ProCameraFilters mCameraFilters;

    public void setEncoderConfig(final CK47ProEncoderConfig cfg) {
        mEncoderConfig = cfg;
    }

    /**
     * Also forwards the filters to the handler, which applies them on its render thread.
     */
    public void setCameraFilters(final CK47ProCameraFilters filters) {
        mCameraFilters = filters;
        mRenderHandler.setCameraFilters(filters);
    }

    public CK47ProMediaVideoEncoder(final CK47ProMediaMuxer muxer,
                                    final CK47ProMediaEncoder.MediaEncoderListener listener,
                                    final CK47ProEncoderConfig cfg,
                                    final CK47ProCameraFilters filters,
                                    final Context context) {
        super(muxer, listener, cfg);
        mContext = context;
        mEncoderConfig = cfg;
        mCameraFilters = filters;
        // createHandler() blocks until the render thread has started, so the handler is running
        // when the constructor returns.
        mRenderHandler = CK47ProVideoEncoderHandler.createHandler(
                TAG,
                mEncoderConfig,
                mCameraFilters,
                mContext
        );
    }

    public boolean frameAvailableSoon(final float[] tex_matrix) {
        // Records the handler's current presentation timestamp before queuing the draw; the
        // two-matrix overload below leaves prevUSecTime unchanged.
        prevUSecTime = getUSecTime();
        boolean result;
        // Draws only when the superclass accepts the frame; the assignment inside the condition
        // keeps that answer as the return value.
        if (result = super.onFrameAvailable())
            mRenderHandler.draw(tex_matrix);
        return result;
    }

    public boolean frameAvailableSoon(final float[] tex_matrix, final float[] mvp_matrix) {
        boolean result;
        if (result = super.onFrameAvailable())
            mRenderHandler.draw(tex_matrix, mvp_matrix);
        return result;
    }

    @Override
    public boolean onFrameAvailable() {
        final boolean result = super.onFrameAvailable();
        // A null texture matrix makes the handler draw with the identity matrix.
        if (result)
            mRenderHandler.draw(null);
        return result;
    }

    /**
     * This code has been modified to support High Frame Rate.
     */
    @Override
    public void prepare() throws IOException {
        // Resets the track and end-of-stream state so nothing carries over from an earlier
        // session.
        mTrackIndex = -1;
        mIsEOS = false;
        mMuxerStarted = false;

        final MediaFormat format =
                MediaFormat.createVideoFormat(
                        mEncoderConfig.getVideoMimeType(),
                        mEncoderConfig.getVideoWidth(),
                        mEncoderConfig.getVideoHeight());
        // COLOR_FormatSurface means frames arrive through the Surface from createInputSurface()
        // rather than through input buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        format.setInteger(MediaFormat.KEY_BIT_RATE, mEncoderConfig.getVideoBitRate());

        // remove key value
        format.setString(MediaFormat.KEY_FRAME_RATE,null);

        //Set frame rate params for preview, recording, slow motion and time lapse
        if (mEncoderConfig.getHighSpeedVideoStatus()) {
            // With high speed on, KEY_FRAME_RATE is the playback rate and KEY_CAPTURE_RATE the
            // capture rate. For example, capturing at 120 in RECORDING_HSV_SLOMO_30 gives 30 fps
            // output that plays 120 / 30 = 4 times slower than real time. Any other mode records
            // at the full capture rate.
            switch(mEncoderConfig.getHighSpeedSloMoMode()) {
                case RECORDING_HSV_SLOMO_30:
                    // Slow motion: play back at 30 fps, the capture rate is the
                    // high speed capture fps.
                    format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
                    format.setInteger(MediaFormat.KEY_CAPTURE_RATE,
                            mEncoderConfig.getVideoCaptureFrameRate());
                    break;
                case RECORDING_HSV_SLOMO_60:
                    // Slow motion: play back at 60 fps, the capture rate is the
                    // high speed capture fps.
                    format.setInteger(MediaFormat.KEY_FRAME_RATE, 60);
                    format.setInteger(MediaFormat.KEY_CAPTURE_RATE,
                            mEncoderConfig.getVideoCaptureFrameRate());
                    break;
                default:
                    // HFR Full (High Frame Rate)
                    format.setInteger(MediaFormat.KEY_FRAME_RATE,
                            mEncoderConfig.getVideoCaptureFrameRate());
                    break;
            }
        } else {
            // TimeLapse Video
            if (mEncoderConfig.getTimeLapseVideoStatus()) {
                // The handler encodes only every n-th frame in this mode, so motion plays back
                // faster.
                format.setInteger(MediaFormat.KEY_FRAME_RATE, mEncoderConfig.getTimeLapseVideoFrameRate());
            } else {
                // Normal Video
                format.setInteger(MediaFormat.KEY_FRAME_RATE,
                        mEncoderConfig.getVideoCaptureFrameRate());
            }
        }
        // One second between key frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mMediaCodec = MediaCodec.createEncoderByType(mEncoderConfig.getVideoMimeType());

        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec allows createInputSurface() only after configure() and before start(), so
        // these calls must stay in this order.
        mSurface = mMediaCodec.createInputSurface();

        mMediaCodec.start();
        // A failing listener is only logged; the codec is already started and prepare() still
        // completes.
        if (mListener != null) {
            try {
                mListener.onPrepared(this);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Surface getInputSurface() {
        return mSurface;
    }

    public void setEglContext(final EGLContext shared_context, final int tex_id) {
        // Passes the codec input surface as recordable. prepare() must have run first, because the
        // handler rejects a null surface with a RuntimeException.
        mRenderHandler.setEglContext(shared_context, tex_id, mSurface, true);
    }

    public void setTextureId(final int tex_id) {
        mRenderHandler.setTextureId(tex_id);
    }

    public void setEglContext(final EGLContext shared_context) {
        mRenderHandler.setEglContext(shared_context);
    }

    @Override
    protected void release() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // The handler's release() blocks until its thread has torn down the EGL objects, so
        // super.release() runs only after rendering has stopped.
        if (mRenderHandler != null) {
            mRenderHandler.release();
            mRenderHandler = null;
        }
        super.release();
    }

    @Override
    protected void signalEndOfInputStream() {
        // With surface input, end of stream is signaled on the codec itself rather than by queuing
        // a flagged buffer.
        mMediaCodec.signalEndOfInputStream();
        mIsEOS = true;
    }

    /**
     * The handler resets this timestamp to 0 on each EGL setup and advances it only in time lapse
     * mode.
     */
    protected static long getUSecTime() {
        return CK47ProVideoEncoderHandler.getPresentationTimeUS();
    }
}
