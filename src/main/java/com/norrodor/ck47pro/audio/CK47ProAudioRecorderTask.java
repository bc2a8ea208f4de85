/*
 * Captures 16-bit stereo PCM from the configured audio source on a worker thread, optionally
 * scales it by a software gain, tracks the peak level of each read and, unless muted, plays it
 * straight back through an AudioTrack. The constructor sizes and creates the recorder, the
 * playback track and a ring of 256 read buffers. run() then drives runAudioProcessing(), whose
 * loop lasts while CK47ProAudioMonitor.isRecording() is true and which releases both devices and
 * the echo canceler when it ends. The loop reads the mute and gain fields on every pass, so
 * changes take effect on the next read. stop() releases the devices from the caller's thread.
 */
package com.norrodor.ck47pro.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRouting;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Handler;
import android.util.Log;

import com.norrodor.ck47pro.CK47ProCameraActivity;
import com.norrodor.ck47pro.encoder.CK47ProEncoderConfig;

public class CK47ProAudioRecorderTask implements Runnable {
    private static final String TAG = "AudioRecorderTask";
    private int bufferSize = 256;
    /**
     * Used for framesPerBuffer below and by the monitor's microseconds-per-frame calculation.
     */
    private int samplesPerFrame = 1024;
    private int bufferWriteIndex = 0;
    private int bufferReadIndex = 0;
    private int totalFramesWritten = 0;
    private int totalFramesRead = 0;
    private int framesPerBuffer = 25;
    private short mMaxAmplitude = 0;
    private long mCurrentTimeStampOffset = 0;
    private long mStartTimeStampOffset = 0;
    /**
     * Factor applied to the playback track's maximum volume by setVolume().
     */
    private float mGainVolume = 20;
    /**
     * When true, the loop still reads and measures audio but writes nothing to the playback track.
     */
    private boolean mute = true;
    private int samplesRead = -1;
    private boolean mUseSoftAudioGain = false;
    private float mSoftAudioGain = 1f;
    private int maxbuffers = 4;

    /**
     * Ring of 256 arrays, each bufferSize shorts long; the loop fills them in turn.
     */
    private short[][] shortBuffers;

    private CK47ProEncoderConfig mConfig;
    private AudioRecord audioRecorder = null;
    private AudioTrack audioMonitor = null;

    public CK47ProAudioRecorderTask(CK47ProEncoderConfig config) {
        // Affects the thread that constructs the task; run() raises the worker thread's own
        // priority separately.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        mConfig = config;
        // Example: 44100 Hz over 1024 samples is 43.07, truncated to 43.
        framesPerBuffer = (int) ((float) mConfig.getAudioSampleRate() / samplesPerFrame);
        // The larger of the recorder's and the playback track's minimum sizes, never below 256, so
        // one size suits both devices.
        bufferSize = Math.max(256, Math.max(
                AudioRecord.getMinBufferSize(mConfig.getAudioSampleRate(),
                        AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT),
                AudioTrack.getMinBufferSize(mConfig.getAudioSampleRate(),
                        AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT)));
        // a whole number of 4-byte stereo frames
        bufferSize = (bufferSize + 3) / 4 * 4;

        if (audioRecorder == null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                audioRecorder = new AudioRecord.Builder()
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(mConfig.getAudioSampleRate())
                                .setChannelMask(AudioFormat.CHANNEL_IN_STEREO)
                                .build())
                        .setAudioSource(mConfig.getAudioSource())
                        .setBufferSizeInBytes(bufferSize)
                        .build();
            } else {
                audioRecorder = new AudioRecord(mConfig.getAudioSource(), mConfig.getAudioSampleRate(),
                        AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            audioMonitor = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(mConfig.getAudioSampleRate())
                            .setChannelMask(AudioFormat.CHANNEL_IN_STEREO)
                            .build())
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setBufferSizeInBytes(bufferSize)
                    .setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY)
                    .build();
        } else {
            audioMonitor = new AudioTrack(AudioManager.STREAM_MUSIC, mConfig.getAudioSampleRate(),
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                    AudioTrack.MODE_STREAM);
        }

        // Playback starts muted unless the configuration asks to listen to the monitor audio.
        mute = !mConfig.getListenMonitorAudio();

        Log.d(TAG, "Device Audio Frame Size: " + audioRecorder.getBufferSizeInFrames());
        Log.d(TAG, "Device Audio Buffer Size: " + bufferSize);

        // Every buffer holds bufferSize shorts, which matches the length passed to each read.
        shortBuffers = new short[256][bufferSize];
    }

    public int getTotalFramesRead() {
        return totalFramesRead;
    }

    public void setTotalFramesRead(int read) {
        totalFramesRead = read;
    }

    public int getTotalFramesWritten() {
        return totalFramesWritten;
    }

    public void setTotalFramesWritten(int written) {
        totalFramesWritten = written;
    }

    public void setSamplesPerFrame(int samplesFrame) {
        samplesPerFrame = samplesFrame;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public void setBufferSize(int buffersize) {
        bufferSize = buffersize;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferWriteIndex(int writeindex) {
        bufferWriteIndex = writeindex;
    }

    public int getBufferWriteIndex() {
        return bufferWriteIndex;
    }

    public void setBufferReadIndex(int readindex) {
        bufferReadIndex = readindex;
    }

    public int getBufferReadIndex() {
        return bufferReadIndex;
    }

    public void setFramesPerBuffer(int framesPerBuf) {
        framesPerBuffer = framesPerBuf;
    }

    public int getFramesPerBuffer() {
        return framesPerBuffer;
    }

    private byte[] shortToByte(short[] shortAudio) {
        // Little-endian 16-bit PCM: for example, 0x1234 becomes the bytes 0x34 then 0x12.
        byte[] audioBytes = new byte[shortAudio.length * 2];
        for (int i = 0; i < shortAudio.length; i++) {
            audioBytes[i * 2] = (byte) (shortAudio[i] & 0xff);
            audioBytes[i * 2 + 1] = (byte) ((shortAudio[i] >> 8) & 0xff);
        }
        return audioBytes;
    }

    @Override
    public void run() {
        // Runs on the worker thread itself, where the capture loop executes.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        try {
            // Any exception escaping the loop is printed, and the thread then ends.
            runAudioProcessing();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runAudioProcessing() {

        // Nothing runs unless both the recorder and the monitor are initialized
        if (audioRecorder == null || (audioRecorder != null && audioRecorder.getState() != AudioRecord.STATE_INITIALIZED)) {
            return;
        }

        if (audioMonitor == null || (audioMonitor != null && audioMonitor.getState() != AudioTrack.STATE_INITIALIZED)) {
            return;
        }

        NoiseSuppressor.isAvailable();

        AutomaticGainControl.isAvailable();

        AcousticEchoCanceler ec = null;
        // The echo canceler is bound to the recorder's audio session and released after the loop
        // ends.
        if (AcousticEchoCanceler.isAvailable()) {
            Log.i(TAG, "Acoustic Echo Canceler is available");
            try {
                if (audioRecorder != null) {
                    ec = AcousticEchoCanceler.create(audioRecorder.getAudioSessionId());
                    if (ec != null) {
                        ec.setEnableStatusListener(new AudioEffect.OnEnableStatusChangeListener() {
                            @Override
                            public void onEnableStatusChange(AudioEffect effect, boolean enabled) {
                                if (enabled) {
                                    Log.i(TAG, "Acoustic Echo Canceler is enabled");
                                } else {
                                    Log.i(TAG, "Acoustic Echo Canceler is disabled");
                                }
                            }
                        });
                        ec.setEnabled(true);
                        Log.i(TAG, "Acoustic Echo Canceler setting to enabled");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int i = 0;
        int bufferIndex = 0;
        boolean skiprun = false;
        // Cleared so that the first successful pass of the loop records a new start time.
        mStartTimeStampOffset = 0;
        totalFramesRead = 0;
        if (this.audioRecorder != null) {
            this.audioRecorder.startRecording();
        } else {
            runAudioProcessing();
            return;
        }

        if (this.audioRecorder != null) {
            this.audioMonitor.play();
        } else {
            runAudioProcessing();
            return;
        }

        // Full track volume; setVolume() can later scale it by mGainVolume.
        this.audioMonitor.setVolume(AudioTrack.getMaxVolume());

        mMaxAmplitude = 0;

        // The listener is posted to the main looper of the camera activity, so that activity must
        // exist when capture starts; API 24 and later use the AudioRouting interface.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            this.audioRecorder.addOnRoutingChangedListener(new AudioRouting.OnRoutingChangedListener() {
                @Override
                public void onRoutingChanged(AudioRouting audioRouting) {
                    Log.d(TAG, "AudioMonitor: Routing change [24]");
                }
            }, new Handler(CK47ProCameraActivity.getCK47ProCameraActivity().getMainLooper()));
        } else {
            this.audioRecorder.addOnRoutingChangedListener(new AudioRecord.OnRoutingChangedListener() {
                @Override
                public void onRoutingChanged(AudioRecord audioRecord) {
                    Log.d(TAG, "AudioMonitor: Routing change [23]");
                }
            }, new Handler(CK47ProCameraActivity.getCK47ProCameraActivity().getMainLooper()));
        }

        mConfig.getAudioSampleRate();
        i = 0;
        // While the recorder is not in the recording state, the loop skips the pass and checks the
        // flag again.
        while (CK47ProAudioMonitor.isRecording()) {
            if (this.audioRecorder == null || (this.audioRecorder != null && this.audioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)) {
                continue;
            }

            if (mStartTimeStampOffset == 0) {
                mStartTimeStampOffset = System.nanoTime();
            }

            samplesRead = -1;

            // Cycle through the 256 read buffers
            bufferIndex = i;

            // Example: the 257th read gives i = 256, which lands in buffer 0 again, so a buffer is
            // reused after 256 reads.
            bufferIndex = bufferIndex % 256;

            i++;

            skiprun = false;

            try {
                if (this.audioRecorder != null)
                    samplesRead = this.audioRecorder.read(shortBuffers[bufferIndex], 0, bufferSize);
                else
                    skiprun = true;

                // Every negative error code from read() becomes -1 with skiprun set, so the pass
                // is dropped without updating the timestamp or peak.
                switch(samplesRead) {
                    case AudioRecord.ERROR_INVALID_OPERATION:
                        samplesRead = -1;
                        skiprun = true;
                        break;
                    case AudioRecord.ERROR_BAD_VALUE:
                        samplesRead = -1;
                        skiprun = true;
                        break;
                    case AudioRecord.ERROR_DEAD_OBJECT:
                        samplesRead = -1;
                        skiprun = true;
                        break;
                    case AudioRecord.ERROR:
                        samplesRead = -1;
                        skiprun = true;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                samplesRead = -1;
                skiprun = true;
            }

            if (skiprun || samplesRead < 0) {
                continue;
            }

            // Nanoseconds since the first recording pass, measured after each successful read.
            mCurrentTimeStampOffset = System.nanoTime() - mStartTimeStampOffset;

            // Reset for every read, so the peak describes only the latest buffer.
            mMaxAmplitude = 0;

            if (samplesRead > 1 && !skiprun) {
                // Gain is applied in place and only to the samplesRead shorts just read, before
                // playback, so the monitor hears the scaled signal.
                if (mUseSoftAudioGain) {
                    for(int x = 0; x < samplesRead; x++) {
                        // Example: 20000 with a gain of 2.0 gives 40000, which is clamped to 32767
                        // before the cast.
                        shortBuffers[bufferIndex][x] = (short) Math.max(Short.MIN_VALUE,
                                Math.min(Short.MAX_VALUE, shortBuffers[bufferIndex][x] * mSoftAudioGain));
                    }
                }

                if (samplesRead > 1) {
                    for (int x = 0; x < samplesRead; x++) {
                        // The absolute value of -32768 is 32768, which is capped to 32767 so it
                        // fits in a short.
                        int amp = Math.min(Math.abs((int) shortBuffers[bufferIndex][x]), Short.MAX_VALUE);
                        if (amp > mMaxAmplitude) {
                            mMaxAmplitude = (short) amp;
                        }
                    }
                }

                if (this.audioMonitor != null && !mute) {
                    try {
                        if (samplesRead > 1) {
                            // Only the samplesRead shorts just read are played, not the whole
                            // buffer.
                            this.audioMonitor.write(shortBuffers[bufferIndex], 0, samplesRead);
                        }
                    } catch (Exception e) {
                    }

                }
            }
        }

        // After the loop the track is stopped and released first, then the echo canceler, then the
        // recorder, and each step's exceptions are printed so the later steps still run.
        if (this.audioMonitor != null) {
            try {
                this.audioMonitor.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.audioMonitor.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.audioMonitor = null;

        if (ec != null) {
            try {
                ec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.audioRecorder != null) {
            // The recorder is stopped only if it is still recording, but it is released either
            // way.
            if (this.audioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                try {
                    this.audioRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                this.audioRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.audioRecorder = null;
    }

    public long getCurrentTimeStampOffset() {
        return mCurrentTimeStampOffset;
    }

    public long getStartTimeStampOffset() {
        return mStartTimeStampOffset;
    }

    public void pauseAudio() {
        // Volume is dropped before pausing and restored after resuming, the reverse order of
        // pauseAudio().
        this.audioMonitor.setVolume(AudioTrack.getMinVolume());
        this.audioMonitor.pause();
    }

    public void unpauseAudio() {
        this.audioMonitor.play();
        this.audioMonitor.setVolume(AudioTrack.getMaxVolume());
    }

    public int getMaxAmplitude() {
        return mMaxAmplitude;
    }

    public void setVolume(float volume) {
        mGainVolume = volume;
        if (this.audioMonitor != null) {
            // Example: a volume of 0.5 sets the track to half its maximum level.
            this.audioMonitor.setVolume(AudioTrack.getMaxVolume() * mGainVolume);
        }
    }

    public float getVolume() {
        return mGainVolume;
    }

    public void mute() {
        mute = true;
    }

    public void unmute() {
        mute = false;
    }

    public boolean isMuted() {
        return mute;
    }

    /**
     * Stops and releases both devices from the calling thread and clears the fields; after this
     * the loop skips every pass until the recording flag is cleared.
     */
    public void stop() {

        try {
            if (this.audioMonitor != null) {
                this.audioMonitor.stop();
            }

            if (this.audioMonitor != null) {
                this.audioMonitor.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.audioRecorder != null) {
                this.audioRecorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.audioRecorder != null) {
                this.audioRecorder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.audioMonitor = null;
        this.audioRecorder = null;

        // Leaves the task muted, so a later start of playback needs an explicit unmute.
        mute = true;
    }

    public void setSoftAudioGain(float gain) {
        // Takes effect on the next read, and only while setUseSoftAudioGain(true) is in force.
        mSoftAudioGain = gain;
    }

    public float getSoftAudioGain() {
        return mSoftAudioGain;
    }

    public void setUseSoftAudioGain(boolean useGain) {
        mUseSoftAudioGain = useGain;
    }

    public boolean getUseSoftAudioGain() {
        return mUseSoftAudioGain;
    }

    public void setConfig(CK47ProEncoderConfig config) {
        mConfig = config;
    }

    public CK47ProEncoderConfig getConfig() {
        return mConfig;
    }
}
