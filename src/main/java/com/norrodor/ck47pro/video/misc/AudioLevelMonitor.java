/*
 * Measures the input audio level by running a MediaRecorder whose output is discarded, then
 * reading its peak amplitude on a Handler loop. The constructor and start each build a new
 * recorder through initRecorder, which also restarts the polling chain. start then prepares and
 * starts the recorder and sets recording, which decides whether a poll reads the recorder and
 * notifies the listener. stop cancels the pending poll, tears the recorder down and removes the
 * scratch output file, and a later start builds a new recorder.
 */
package com.norrodor.ck47pro.video.misc;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import com.norrodor.ck47pro.R;

import java.io.File;
import java.util.ArrayList;

public class AudioLevelMonitor {

    private boolean recording;
    private int amplitude;

    private AmplitudeListener listener;

    private MediaRecorder recorder;
    private Context context;
    private int sampleRate;
    private int audioSource;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so
     * construction needs such a thread, and every poll and listener callback runs on it.
     */
    private final Handler handler = new Handler();
    private final Runnable pollRunnable = new Runnable() {
        public void run() {
            pollAmplitude();
        }
    };

    public interface AmplitudeListener {
        void onAmplitude(int amplitude);
    }

    public AudioLevelMonitor(Context context, ArrayList<Integer> selectedId, int audioSource, int sampleRate) {
        this.context = context;
        this.sampleRate = sampleRate;
        this.audioSource = audioSource;

        int[] audioSourceValues = context.getResources().getIntArray(R.array.audio_source_values);
        int[] sampleRateValues = context.getResources().getIntArray(R.array.audio_sample_rates_values);

        initRecorder();
    }

    /**
     * Reschedules itself every 50 ms whether or not recording is on, each initRecorder call
     * restarts the single chain and stop cancels it. getMaxAmplitude returns the peak since its
     * previous call.
     */
    private void pollAmplitude() {
        if (recording) {
            // Reset first so that a poll with no recorder reports 0 rather than the previous
            // reading.
            amplitude = 0;

            if (recorder != null) {
                amplitude = recorder.getMaxAmplitude();
            }

            if (listener != null) {
                listener.onAmplitude(amplitude);
            }
        }


        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, 50);
    }

    private void initRecorder() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (recorder != null) recorder.release();
        recorder = null;
        // Cleared before the new recorder exists, so a poll cannot read an amplitude from a
        // recorder that has not started.
        recording = false;

        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source before output format, then encoder and
        // output file, all before prepare.
        recorder.setAudioSource(audioSource);
        recorder.setAudioSamplingRate(sampleRate);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From R on, a real file in the external cache receives the discarded output, and any
            // leftover copy is deleted first; stop deletes it again on Q and later.
            File externalCacheDir = context.getExternalCacheDir();
            File targetFile = new File(externalCacheDir, "dev_null");
            if (targetFile.exists()) {
                targetFile.delete();
            }
            recorder.setOutputFile(targetFile);
        } else {
            recorder.setOutputFile("/dev/null"); // Write to nothing - for level monitoring
        }
        pollAmplitude();
    }

    public int getAmplitude() {
        return amplitude;
    }

    public void setListener(AmplitudeListener listener) {
        this.listener = listener;
    }

    public void start() {
        initRecorder();
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception ex) {
            // If prepare or start fails, it falls back to stop, which leaves recording false and
            // the recorder null.
            ex.printStackTrace();
            stop();
        }
    }

    public void stop() {
        handler.removeCallbacks(pollRunnable);
        // Each teardown step has its own try, so a throw does not skip reset and release, for
        // example stop on a recorder that never started.
        try {
            if (recorder != null) recorder.stop();
        } catch (Exception ignored) {

        }

        try {
            if (recorder != null) recorder.reset();
        } catch (Exception ignored) {

        }

        try {
            if (recorder != null) recorder.release();
        } catch (Exception ignored) {

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File externalCacheDir = context.getExternalCacheDir();
            File targetFile = new File(externalCacheDir, "dev_null");
            if (targetFile.exists()) {
                targetFile.delete();
            }
        }

        recording = false;
        recorder = null;
    }
}
