/*
 * Captures 16-bit PCM audio from an AudioRecord on a worker thread, optionally scales each sample
 * by a software gain, tracks the peak amplitude of each read, and hands every read buffer with its
 * elapsed time to a registered short-frame callback. Nearly all state, including the recorder,
 * config, buffer size, gain settings and timestamps, is static, so every instance and static
 * setter acts on one shared recorder session. run() or runAudioProcessing() must be called after
 * construction, and stop() ends the read loop from another thread by clearing recording.
 */
package com.norrodor.ck47pro.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.norrodor.ck47pro.encoder.CK47ProEncoderConfig;

public class CK47ProAudioRecorderTaskNew implements Runnable
{

    private static final String TAG = "AudioRecorderTask";

    /**
     * Starts true; mute(), stopAudioMonitor() and stop() set it true, and only unmute() sets it
     * false.
     */
    private static boolean mute = true;
    private static boolean pausedAudio = false;
    private static CK47ProEncoderConfig mConfig;

    /**
     * Holds 16-bit samples as little-endian byte pairs set through setDataBuffer; it starts empty,
     * so both getters return zero-length arrays until then.
     */
    private byte[] dataBuffer = new byte[0];

    private static int totalFramesRead;
    private static int totalFramesWritten;

    private static boolean mMonitorAudio = true;
    /**
     * Read by the constructor to derive framesPerBuffer; changing it later does not recompute that
     * value.
     */
    private static int samplesPerFrame = 1024;
    /**
     * Serves both as the recorder buffer size in bytes and as the number of shorts requested per
     * read; runAudioProcessing raises it to the record minimum, and because the field is static
     * the raised value carries over to later runs and instances.
     */
    private static int bufferSize = 128;

    private static int bufferWriteIndex = 0;
    private static int bufferReadIndex = 0;
    private static int framesPerBuffer = 25;

    /**
     * Holds the count from the latest read, or -1 when the read failed, threw or was skipped.
     */
    private static int samplesRead = -1;

    /**
     * Shared by every instance; runAudioProcessing creates it only when it is null, and both the
     * loop teardown and stop() release it and set it back to null.
     */
    private static AudioRecord audioRecorder;

    private static OnAudioByteFrameAvailable mOnAudioByteFrameAvaiable;
    private static OnAudioShortFrameAvailable mOnAudioShortFrameAvaiable;

    /**
     * Zero means no start stamp yet; the first loop pass replaces it with System.nanoTime().
     */
    private static long mStartTimeStampOffset = 0;
    private static long mCurrentTimeStampOffset = 0;

    /**
     * Volatile so that stop() called on another thread is seen by the read loop, which checks it
     * before each read.
     */
    volatile boolean recording;

    short[] shortBuffer = new short[bufferSize * 2];

    /**
     * Largest absolute sample of the latest successful read; it is reset to zero before each read
     * is processed.
     */
    private static short mMaxAmplitude = 0;

    private static float mGainVolume = 20f;

    /**
     * Multiplier applied to each sample only while mUseSoftAudioGain is true.
     */
    private static float mSoftAudioGain = 1.0f;
    private static boolean mUseSoftAudioGain = false;

    /**
     * The priority change affects the thread that calls the constructor. Because mConfig is
     * static, a new instance replaces the config for all instances. framesPerBuffer is the sample
     * rate over samplesPerFrame, truncated: 44100 / 1024 = 43.07 gives 43.
     */
    public CK47ProAudioRecorderTaskNew(CK47ProEncoderConfig config) {
        Process.setThreadPriority(-20);
        mConfig = config;
        framesPerBuffer = (int) (mConfig.getAudioSampleRate() / (float) samplesPerFrame);
    }

    public int getTotalFramesRead() {
        return totalFramesRead;
    }

    public void setTotalFramesRead(int value) {
        totalFramesRead = value;
    }

    public int getTotalFramesWritten() {
        return totalFramesWritten;
    }

    public void setTotalFramesWritten(int value) {
        totalFramesWritten = value;
    }
    public void setDataBuffer(short[] samples) {
        dataBuffer = shortToByte(samples);
    }

    /**
     * Rebuilds each short from a low and high byte, with the signed high byte supplying the sign:
     * bytes 0xFE, 0xFF give 0xFE | (-1 << 8) = -2.
     */
    public short[] getShortDataBuffer() {
        short[] samples = new short[dataBuffer.length / 2];
        for (int i = 0; i < (dataBuffer.length / 2); i++) {
            samples[i] = (short) ((dataBuffer[i * 2] & 0xFF) | (dataBuffer[(i * 2) + 1] << 8));
        }
        return samples;
    }

    public byte[] getByteDataBuffer() {
        return dataBuffer;
    }

    public void setSamplesPerFrame(int value) {
        samplesPerFrame = value;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public void setBufferSize(int value) {
        bufferSize = value;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferWriteIndex(int value) {
        bufferWriteIndex = value;
    }

    public int getBufferWriteIndex() {
        return bufferWriteIndex;
    }

    public void setBufferReadIndex(int value) {
        bufferReadIndex = value;
    }

    public int getBufferReadIndex() {
        return bufferReadIndex;
    }

    public void setFramesPerBuffer(int value) {
        framesPerBuffer = value;
    }
    public int getFramesPerBuffer() {
        return framesPerBuffer;
    }

    /**
     * Splits each short into its low byte then its high byte, so -2 (0xFFFE) becomes 0xFE, 0xFF,
     * the inverse of getShortDataBuffer.
     */
    private byte[] shortToByte(short[] sData) {
        int shortArrsize = sData.length;
        byte[] bytes = new byte[shortArrsize * 2];
        for (int i = 0; i < shortArrsize; i++) {
            bytes[i * 2] = (byte) (sData[i] & 0x00FF);
            bytes[(i * 2) + 1] = (byte) (sData[i] >> 8);
        }
        return bytes;
    }

    @Override
    public void run() {
        // Thread priority is per thread, so it is set again here for whichever thread executes
        // run().
        Process.setThreadPriority(-20);
        try {
            runAudioProcessing();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends processing; a later call to run() starts it again.
        }
    }

    /**
     * Builds or reuses the recorder, then reads into shortBuffer until recording is cleared,
     * applying gain, tracking the peak and passing each buffer to the callback. It stops and
     * releases the recorder when the loop ends.
     */
    public void runAudioProcessing() {
        recording = false;

        int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        // the buffer size queries are given channel masks derived from this count
        int channelCount = 2;

        // Only a channel count of 1 selects mono; any other value keeps stereo.
        if (mConfig.getAudioChannels() == 1) {
            channelConfig = AudioFormat.CHANNEL_IN_MONO;
            channelCount = 1;
        }

        int minBuffSize = AudioRecord.getMinBufferSize(mConfig.getAudioSampleRate(),
                channelConfig, AudioFormat.ENCODING_PCM_16BIT);

        int minBuffSizeTrack = AudioTrack.getMinBufferSize(mConfig.getAudioSampleRate(),
                (channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO), AudioFormat.ENCODING_PCM_16BIT);

        // smallerMinBuffSize is the smaller of the record and playback minima and is only logged.
        // The cap below uses the record minimum alone.
        int smallerMinBuffSize = Math.min(minBuffSize, minBuffSizeTrack);

        Log.d(TAG, "minBuffSize:" + smallerMinBuffSize);

        // The cap compares the buffer size, passed as bytes to the recorder, with the record
        // minimum. With the default of 128, the value is replaced by minBuffSize whenever it is
        // below it. The same number is then passed as bytes to the recorder and used as a short
        // count in read().
        if (bufferSize < minBuffSize)
            bufferSize = minBuffSize;

        // Sized to bufferSize shorts, which matches the count requested by each read below.
        shortBuffer = new short[bufferSize];

        // An existing recorder from an earlier run is reused without being rebuilt.
        if (audioRecorder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioRecorder = new AudioRecord.Builder()
                        .setAudioFormat(new AudioFormat.Builder()
                                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                            .setSampleRate(mConfig.getAudioSampleRate())
                                            .setChannelMask(channelConfig)
                                            .build()
                                       )
                        .setAudioSource(mConfig.getAudioSource())
                        .setBufferSizeInBytes(bufferSize)
                        .build();
            } else {
                audioRecorder = new AudioRecord(
                        mConfig.getAudioSource(),
                        mConfig.getAudioSampleRate(),
                        channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
            // A recorder that fails to initialise is released and the field cleared, and this
            // run ends.
            if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecorder.release();
                audioRecorder = null;
                return;
            }
        }

        if (audioRecorder == null) {
            runAudioProcessing();
            return;
        }

        if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecorder.release();
            audioRecorder = null;
            runAudioProcessing();
            return;
        }

        AcousticEchoCanceler aec = null;
        // Echo cancellation is optional: if creation fails or returns null, the exception is
        // printed and recording continues without it.
        if (AcousticEchoCanceler.isAvailable()) {
            Log.i(TAG, "Acoustic Echo Canceler is available");
            try {
                aec = AcousticEchoCanceler.create(audioRecorder.getAudioSessionId());
                if (aec != null) {
                    aec.setEnabled(true);
                    Log.i(TAG, "Acoustic Echo Canceler is enabled");
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        // Resetting these makes each run measure timestamps and count frames from its own start.
        mStartTimeStampOffset = 0;
        totalFramesRead = 0;

        if(audioRecorder != null) {
            audioRecorder.startRecording();
            mMaxAmplitude = 0;
            // The loop runs only if CK47ProAudioMonitor.isRecording() returns true at this moment;
            // after that only the recording field is checked.
            recording = CK47ProAudioMonitor.isRecording();
            while (recording) {

                // The start stamp is taken on the first pass only; mStartTimeStampOffset is reset
                // before the loop.
                if(mStartTimeStampOffset == 0)
                    mStartTimeStampOffset = System.nanoTime();

                // Reset so that a skipped read, when stop() has already cleared audioRecorder,
                // counts as no data rather than reusing the last count.
                samplesRead = -1;
                try {
                    if (audioRecorder != null) {
                        samplesRead = audioRecorder.read(shortBuffer, 0, bufferSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    samplesRead = -1;
                }
                boolean bad = false;
                // These four error codes are folded into -1. Any other result below 1, including
                // zero, is also skipped by the check below.
                switch (samplesRead) {
                    case AudioRecord.ERROR:
                        samplesRead = -1;
                        bad = true;
                        break;
                    case AudioRecord.ERROR_BAD_VALUE:
                        samplesRead = -1;
                        bad = true;
                        break;
                    case AudioRecord.ERROR_DEAD_OBJECT:
                        samplesRead = -1;
                        bad = true;
                        break;
                    case AudioRecord.ERROR_INVALID_OPERATION:
                        samplesRead = -1;
                        bad = true;
                        break;
                }

                // Elapsed nanoseconds since the first pass. A read finishing 0.5 s after the start
                // stamp gives 500000000.
                mCurrentTimeStampOffset = (System.nanoTime() - mStartTimeStampOffset);

                mMaxAmplitude = 0;
                if ((samplesRead >= 1) && !bad) {

                    // do processing to modify gain of audio
                    if (mUseSoftAudioGain) {
                        // In this path the peak is measured on the scaled samples, so a gain above
                        // 1 can push it to 32767.
                        for (int i = 0; i < samplesRead; i++) {
                            // The product is clamped to the short range. A sample of 30000 at
                            // gain 2.0 gives 60000, which is stored as 32767.
                            shortBuffer[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, shortBuffer[i] * mSoftAudioGain));
                            short amplitude = (short) (Math.abs(shortBuffer[i]));
                            if (amplitude > mMaxAmplitude)
                                mMaxAmplitude = amplitude;
                        }
                    }

                    // The callback receives the whole shortBuffer array, not a copy trimmed to
                    // samplesRead, along with the elapsed time of this read.
                    if (mOnAudioShortFrameAvaiable != null) {
                        if (samplesRead >= 1)
                            mOnAudioShortFrameAvaiable.offerAudioData(shortBuffer, mCurrentTimeStampOffset);
                    }

                    // Without soft gain the samples pass through unchanged, and this pass only
                    // computes the peak after the callback has run.
                    if (!mUseSoftAudioGain) {
                        for (int i = 0; i < samplesRead; i++) {
                            shortBuffer[i] = (short) (shortBuffer[i] * 1f);
                            short amplitude = (short) (Math.abs(shortBuffer[i]));
                            if (amplitude > mMaxAmplitude)
                                mMaxAmplitude = amplitude;
                        }
                    }

                }

            }

            // The echo canceler is tied to this recorder's session, so it is released before the
            // recorder.
            if (aec != null)
                aec.release();

            if (audioRecorder != null) {
                try {
                    if (audioRecorder != null) {
                        // Stopping only while still in the recording state avoids calling stop()
                        // on a recorder that is already stopped.
                        if (audioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            audioRecorder.stop();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // let the system free the memory on the audio device
                try {
                    if (audioRecorder != null)
                        audioRecorder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                audioRecorder = null;

            }

        } else {
            if (aec != null)
                aec.release();
            runAudioProcessing();
        }
    } // end of runAudioProcessing

    /**
     * Updated after every read, including failed ones, so it reflects the time of the latest read.
     */
    public long getCurrentTimeStampOffset() {
        return mCurrentTimeStampOffset;
    }

    public long getStartTimeStampOffset() {
        return mStartTimeStampOffset;
    }

    public static void pauseAudio(){
        pausedAudio = true;
    }

    public static void unpauseAudio(){
        pausedAudio = false;
    }

    public static void stopAudioMonitor() {
        mute = true;
    }

    public int getMaxAmplitude() {
        return mMaxAmplitude;
    }

    public void setOnAudioByteFrameAvaiable(OnAudioByteFrameAvailable callback) {
        mOnAudioByteFrameAvaiable = callback;
    }

    public void setOnAudioShortFrameAvaiable(OnAudioShortFrameAvailable callback) {
        mOnAudioShortFrameAvaiable = callback;
    }

    public static void setVolume(float volume) {
        mGainVolume = volume;
    }

    public static float getVolume() {
        return mGainVolume;
    }

    public static void mute() {
        mute = true;
    }

    public static void unmute() {
        mute = false;
    }

    public static boolean isMuted() {
        return mute;
    }

    /**
     * Clears recording so the loop exits after its current pass, then stops and releases the
     * shared recorder. The loop's own null checks let it finish a pass safely after this sets
     * audioRecorder to null.
     */
    public void stop() {

        recording = false;
        try {
            if(audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder.release();
            }

            audioRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mute = true;
    }

    public static void setSoftAudioGain(float value) {
        mSoftAudioGain = value;
    }

    public static float getSoftAudioGain() {
        return mSoftAudioGain;
    }

    /**
     * Chooses which loop path runs: true scales and clamps each sample by mSoftAudioGain, false
     * leaves the samples as read.
     */
    public static void setUseSoftAudioGain(boolean value) {
        mUseSoftAudioGain = value;
    }

    public static boolean getUseSoftAudioGain() {
        return mUseSoftAudioGain;
    }

    public interface OnAudioByteFrameAvailable {
        void offerAudioData(byte[] data, long timeStamp);
    }

    /**
     * Called once per successful read from the recording thread with the shared buffer and its
     * elapsed nanoseconds.
     */
    public interface OnAudioShortFrameAvailable {
        void offerAudioData(short[] data, long timeStamp);
    }

}
