/*
 * Controls one shared audio capture worker: start() builds a recorder task from the current
 * encoder configuration and runs it on its own thread, while stop() or a configuration change
 * tears it down. The task, its thread, the recording flag and the cached frame duration are
 * static, so every instance and the static volume, mute and gain helpers act on whichever task was
 * started last. The task's loop keeps reading while isRecording() returns true, so the flag must
 * be set before the thread starts and cleared for the loop to end. With no task, the helpers do
 * nothing or return zero or false.
 */
package com.norrodor.ck47pro.audio;

import com.norrodor.ck47pro.encoder.CK47ProEncoderConfig;

public class CK47ProAudioMonitor {
    private static final String TAG = "CK47ProAudioMonitor";

    private OnFrameShortAvailable mOnFrameShortAvailable;
    private OnFrameByteAvailable mOnFrameByteAvailable;
    private CK47ProEncoderConfig mConfig;
    /**
     * Read by the task's loop through isRecording(); clearing it is what ends the capture loop.
     */
    private static boolean is_recording;
    private static CK47ProAudioRecorderTask recorderTask;
    private static long microSecondsPerFrame;
    static Thread recorderThread;

    public CK47ProAudioMonitor(CK47ProEncoderConfig config) {
        mConfig = config;
    }

    public void setEncoderConfig(CK47ProEncoderConfig config) {
        // The flag is cleared first and the thread sleeps briefly, giving the running loop a
        // chance to see it and leave before its devices are stopped and a new task is started with
        // the new configuration.
        is_recording = false;
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (recorderTask != null) {
            recorderTask.stop();
        }
        stop();
        mConfig = config;
        start();
    }

    public void setSamplesPerFrame(int samplesPerFrame) {
        // Changes are only forwarded while the recording flag is false and a task exists, so a
        // running loop never sees its frame size change.
        if (!is_recording) {
            if (recorderTask != null) {
                recorderTask.setSamplesPerFrame(samplesPerFrame);
            }
        }
    }

    public long getMicroSecondsPerFrame() {
        // Cached in a static field on the first call. start() resets it, so each new task and
        // configuration gets its own value. Requires a live task.
        if (microSecondsPerFrame == 0) {
            // Samples per frame over the sample rate, e.g. 1024 samples at 44100 Hz give 23219 us.
            microSecondsPerFrame = (recorderTask.getSamplesPerFrame() * 1000000L) / mConfig.getAudioSampleRate();
        }
        return microSecondsPerFrame;
    }

    public void start() {
        // Set before the thread starts; otherwise the task's loop would find the flag false and
        // return at once.
        is_recording = true;
        microSecondsPerFrame = 0;
        recorderTask = null;
        recorderThread = null;
        // Each start builds a fresh task, which opens new recorder and playback devices sized from
        // mConfig.
        recorderTask = new CK47ProAudioRecorderTask(mConfig);
        // Applied before the thread starts, so the first read already uses the configured soft
        // gain.
        setUseSoftAudioGain(mConfig.getUseSoftAudioGain());
        setSoftAudioGain(mConfig.getSoftAudioGain());
        recorderThread = new Thread(recorderTask);
        recorderThread.setPriority(Thread.NORM_PRIORITY);
        recorderThread.start();
    }

    public void stop() {
        if (recorderTask != null) {
            recorderTask.stop();
        }
        is_recording = false;
        recorderTask = null;
        recorderThread = null;
    }

    public static boolean isRecording() {
        return is_recording;
    }

    public int getBufferSize() {
        // Needs a live task; this is the task's buffer length as sized in its constructor.
        return recorderTask.getBufferSize();
    }

    public short[] emptyBuffer() {
        return emptyBuffer(-1f);
    }

    public short[] emptyBuffer(float gain) {
        return null;
    }

    /**
     * Unmuting lets the task's loop write each read to its playback track; the loop checks the
     * mute flag on every read.
     */
    public void startAudioMonitor() {
        if (recorderTask != null) {
            recorderTask.unmute();
        }
    }

    public void stopAudioMonitor() {
        if (recorderTask != null) {
            recorderTask.mute();
        }
    }

    /**
     * Peak absolute sample value of the most recent read, from 0 to 32767.
     */
    public int getMaxAmplitude() {
        if (recorderTask != null) {
            return recorderTask.getMaxAmplitude();
        } else {
            return 0;
        }
    }

    public void setOnFrameAvaiable(OnFrameByteAvailable listener) {
        mOnFrameByteAvailable = listener;
    }

    public void setOnFrameAvaiable(OnFrameShortAvailable listener) {
        mOnFrameShortAvailable = listener;
    }

    // Set Gain Volume
    static public void setVolume(float volume) {
        if (recorderTask != null) {
            recorderTask.setVolume(volume);
        }
    }

    // Get Gain Volume
    static public float getVolume() {
        if (recorderTask != null) {
            return recorderTask.getVolume();
        } else {
            return 0f;
        }
    }

    static public void mute() {
        if (recorderTask != null) {
            recorderTask.mute();
        }
    }

    static public void unmute() {
        if (recorderTask != null) {
            recorderTask.unmute();
        }
    }

    static public void setSoftAudioGain(float gain) {
        if (recorderTask != null) {
            recorderTask.setSoftAudioGain(gain);
        }
    }

    static public float getSoftAudioGain() {
        if (recorderTask != null) {
            return recorderTask.getSoftAudioGain();
        } else {
            return 0f;
        }
    }

    static public void setUseSoftAudioGain(boolean use) {
        if (recorderTask != null) {
            recorderTask.setUseSoftAudioGain(use);
        }
    }

    static public boolean getUseSoftAudioGain() {
        if (recorderTask != null) {
            return recorderTask.getUseSoftAudioGain();
        } else {
            return false;
        }
    }

    public interface OnFrameByteAvailable {
        void offerAudioData(byte[] buffer, long sampleRate);
    }

    public interface OnFrameShortAvailable {
        void offerAudioData(short[] buffer, long sampleRate);
    }
}
