package com.norrodor.ck47pro.encoder;

import android.media.MediaCodec;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Base of the audio and video encoders. Each encoder registers with the muxer and runs its own
 * thread, which drains the codec's output into the muxer whenever a frame is announced through
 * onFrameAvailable(). After stopRecording() the thread drains once more, signals the end of the
 * stream, drains until the codec hands it back, and releases the codec and its share of the muxer.
 */
public abstract class CK47ProMediaEncoder implements Runnable {
    private static final String TAG = "MediaEncoder";

    // 10 ms wait for each codec buffer
    private static final int TIMEOUT_USEC = 10000;

    public interface MediaEncoderListener {
        void onPrepared(CK47ProMediaEncoder encoder);
        // Called once the codec is released and the muxer has been told this track has stopped.
        void onStopped(CK47ProMediaEncoder encoder);
    }

    private final Object mSync = new Object();
    protected volatile boolean mIsCapturing;
    private int mRequestDrain;
    protected volatile boolean mRequestStop;
    protected boolean mIsEOS;
    protected boolean mMuxerStarted;
    protected int mTrackIndex;
    protected MediaCodec mMediaCodec;
    protected final MediaEncoderListener mListener;
    private final CK47ProMediaMuxer mMuxer;
    private MediaCodec.BufferInfo mBufferInfo;
    // presentation time of the last sample written, so the track's times never go back
    protected long prevUSecTime = 0;

    /**
     * The subclasses read their settings from encoderConfig. Returns once the encoder thread is
     * waiting for requests.
     */
    public CK47ProMediaEncoder(final CK47ProMediaMuxer muxer, final MediaEncoderListener listener,
                               final CK47ProEncoderConfig encoderConfig) {
        mMuxer = muxer;
        mListener = listener;
        muxer.addEncoder(this);
        synchronized (mSync) {
            mBufferInfo = new MediaCodec.BufferInfo();
            new Thread(this, getClass().getSimpleName()).start();
            try {
                mSync.wait();
            } catch (final InterruptedException e) {
            }
        }
    }

    /**
     * Announces new input; the encoder thread drains the output. Returns false when not recording.
     */
    public boolean onFrameAvailable() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return false;
            }
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        synchronized (mSync) {
            mRequestStop = false;
            mRequestDrain = 0;
            mSync.notifyAll();
        }
        boolean localRequestStop;
        boolean localRequestDrain;
        for (;;) {
            synchronized (mSync) {
                localRequestStop = mRequestStop;
                localRequestDrain = (mRequestDrain > 0);
                if (localRequestDrain)
                    mRequestDrain--;
            }
            if (localRequestStop) {
                drain();
                signalEndOfInputStream();
                // drain again until the codec hands back the end of stream
                drain();
                release();
                break;
            }
            if (localRequestDrain) {
                drain();
            } else {
                synchronized (mSync) {
                    try {
                        if (!mRequestStop && mRequestDrain == 0)
                            mSync.wait();
                    } catch (final InterruptedException e) {
                        break;
                    }
                }
            }
        }
        synchronized (mSync) {
            mRequestStop = true;
            mIsCapturing = false;
        }
    }

    public abstract void prepare() throws IOException;

    public void startRecording() {
        synchronized (mSync) {
            mIsCapturing = true;
            mRequestStop = false;
            mSync.notifyAll();
        }
    }

    /**
     * Returns at once; the encoder thread finishes the stream and calls onStopped when done.
     */
    public void stopRecording() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return;
            }
            mRequestStop = true;
            mSync.notifyAll();
        }
    }

    protected void release() {
        mIsCapturing = false;
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
                mMediaCodec.release();
                mMediaCodec = null;
            } catch (final Exception e) {
                Log.e(TAG, "failed releasing MediaCodec", e);
            }
        }
        if (mMuxerStarted) {
            try {
                mMuxer.stop();
            } catch (final Exception e) {
                Log.e(TAG, "failed stopping muxer", e);
            }
        }
        mBufferInfo = null;
        if (mListener != null) {
            try {
                mListener.onStopped(this);
            } catch (final Exception e) {
                Log.e(TAG, "failed onStopped", e);
            }
        }
    }

    /**
     * Queues an empty buffer flagged as end of stream; the video encoder, fed through its input
     * surface, overrides this.
     */
    protected void signalEndOfInputStream() {
        encodeByte(null, 0, getUSecTime());
    }

    /**
     * Queues the first length bytes of buffer into the codec; a length of 0 marks the end of
     * stream.
     */
    protected void encodeByte(final byte[] buffer, final int length, final long presentationTimeUs) {
        if (!mIsCapturing) return;
        while (mIsCapturing) {
            final int inputBufferIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputBufferIndex >= 0) {
                final ByteBuffer inputBuffer = mMediaCodec.getInputBuffer(inputBufferIndex);
                inputBuffer.clear();
                if (buffer != null) {
                    inputBuffer.put(buffer, 0, length);
                }
                if (length <= 0) {
                    mIsEOS = true;
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0,
                            presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, length,
                            presentationTimeUs, 0);
                }
                break;
            }
            // INFO_TRY_AGAIN_LATER: dequeueInputBuffer has already waited TIMEOUT_USEC
        }
    }

    /**
     * Hands the codec's output to the muxer. The first output format adds this encoder's track,
     * then waits until the muxer has started, which is when every encoder has added its track.
     */
    protected void drain() {
        if (mMediaCodec == null) return;
        int encoderStatus, count = 0;
        LOOP:
        while (mIsCapturing) {
            encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // without end of stream, give up after 5 waits (50 ms)
                if (!mIsEOS) {
                    if (++count > 5)
                        break;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (mMuxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                mTrackIndex = mMuxer.addTrack(mMediaCodec.getOutputFormat());
                mMuxerStarted = true;
                if (!mMuxer.start()) {
                    synchronized (mMuxer) {
                        while (!mMuxer.isStarted()) {
                            try {
                                mMuxer.wait(100);
                            } catch (final InterruptedException e) {
                                break LOOP;
                            }
                        }
                    }
                }
            } else if (encoderStatus >= 0) {
                final ByteBuffer encodedData = mMediaCodec.getOutputBuffer(encoderStatus);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // the codec config went to the muxer with the output format
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0) {
                    count = 0;
                    if (mBufferInfo.presentationTimeUs < prevUSecTime) {
                        mBufferInfo.presentationTimeUs = prevUSecTime;
                    }
                    encodedData.position(mBufferInfo.offset);
                    encodedData.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mTrackIndex, encodedData, mBufferInfo);
                    prevUSecTime = mBufferInfo.presentationTimeUs;
                }
                mMediaCodec.releaseOutputBuffer(encoderStatus, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mIsCapturing = false;
                    break;
                }
            }
        }
    }

    /**
     * Presentation time in microseconds on the monotonic clock, the one the input surface stamps
     * video frames with.
     */
    protected static long getUSecTime() {
        return System.nanoTime() / 1000L;
    }
}
