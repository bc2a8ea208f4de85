package com.norrodor.ck47pro.encoder;

import android.location.Location;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Writes the encoders' tracks into one file, set up from the encoder config: the output file, or
 * its file descriptor when one is set, the container (WebM, otherwise MP4, as MediaMuxer has no
 * MKV), the orientation hint and the location. Each encoder registers itself when built; the
 * muxer starts once every one of them has added its track and stops once all have stopped.
 */
public class CK47ProMediaMuxer {
    private final MediaMuxer mMediaMuxer;
    private final ArrayList<CK47ProMediaEncoder> mEncoders = new ArrayList<>();
    private int mStartedCount;
    private boolean mIsStarted;

    public CK47ProMediaMuxer(final CK47ProEncoderConfig encoderConfig) throws IOException {
        final int format = encoderConfig.getFileContainerType() == CK47ProEncoderConfig.FILE_CONTAINER_WEBM
                ? MediaMuxer.OutputFormat.MUXER_OUTPUT_WEBM
                : MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4;
        if (encoderConfig.getFileDescriptor() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mMediaMuxer = new MediaMuxer(encoderConfig.getFileDescriptor(), format);
        } else {
            mMediaMuxer = new MediaMuxer(encoderConfig.getOutputFile().getAbsolutePath(), format);
        }
        mMediaMuxer.setOrientationHint(encoderConfig.getOrientationHint());
        final Location location = encoderConfig.getLocation();
        if (location != null) {
            mMediaMuxer.setLocation((float) location.getLatitude(), (float) location.getLongitude());
        }
    }

    public void prepare() throws IOException {
        for (final CK47ProMediaEncoder encoder : mEncoders) {
            encoder.prepare();
        }
    }

    public void startRecording() {
        for (final CK47ProMediaEncoder encoder : mEncoders) {
            encoder.startRecording();
        }
    }

    public void stopRecording() {
        for (final CK47ProMediaEncoder encoder : mEncoders) {
            encoder.stopRecording();
        }
    }

    public synchronized boolean isStarted() {
        return mIsStarted;
    }

    /*package*/ void addEncoder(final CK47ProMediaEncoder encoder) {
        mEncoders.add(encoder);
    }

    /*package*/ synchronized int addTrack(final MediaFormat format) {
        if (mIsStarted) {
            throw new IllegalStateException("muxer already started");
        }
        return mMediaMuxer.addTrack(format);
    }

    /**
     * Called by each encoder once its track is added; starts the muxer with the last one.
     */
    /*package*/ synchronized boolean start() {
        mStartedCount++;
        if (mStartedCount == mEncoders.size()) {
            mMediaMuxer.start();
            mIsStarted = true;
            notifyAll();
        }
        return mIsStarted;
    }

    /**
     * Called by each encoder as it stops; stops and releases the muxer with the last one.
     */
    /*package*/ synchronized void stop() {
        mStartedCount--;
        if (mStartedCount <= 0) {
            mMediaMuxer.stop();
            mMediaMuxer.release();
            mIsStarted = false;
        }
    }

    /*package*/ synchronized void writeSampleData(final int trackIndex, final ByteBuffer byteBuf,
                                                  final MediaCodec.BufferInfo bufferInfo) {
        if (mStartedCount > 0) {
            mMediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }
}
