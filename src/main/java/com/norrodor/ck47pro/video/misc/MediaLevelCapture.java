/*
 * Measures the microphone level by running a MediaRecorder into a throwaway file and reading its
 * peak amplitude. Two pollers feed the same fields and listener: doData, rescheduled every 50 ms
 * on a Handler bound to the constructing thread's Looper, and an optional background thread from
 * doThreading that polls while isThreading holds. The constructor and every start() call run
 * init(), which releases any previous recorder and builds a fresh one from mAudioSource and mRate;
 * start() then prepares and starts it, and stop() tears everything down. Values given to setRate
 * and setAudioSource take effect only at the next start().
 */
package com.norrodor.ck47pro.video.misc;

import android.content.Context;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Process;

import com.norrodor.ck47pro.R;

import java.io.File;
import java.util.ArrayList;

public class MediaLevelCapture {
    private static final String TAG = MediaLevelCapture.class.getSimpleName();

    private Context mContext;
    private Thread mRecordingThread = null;
    private boolean isRecording;
    /**
     * Volatile so that the polling thread sees stop() clear it and leaves its loop.
     */
    private volatile boolean isThreading;
    private int lastmaxvolume;
    private int maxvolume;
    private ArrayList<Integer> mValidRates;
    private int[] mCameraAudioSourceValue;
    private int[] mCameraAudioRateValue;
    private LevelListener mLevelListener;
    private int mRate;
    private int mAudioSource;
    private MediaRecorder mLocalMediaRecorder;
    private Handler mDataHandler;

    // 1080P
    private static CamcorderProfile profile_1080;
    // 720P
    private static CamcorderProfile profile_720;
    private static CamcorderProfile profile_2160;

    /**
     * Called from the Handler's thread and, when the background poller runs, from
     * "AudioRecorderThread", so implementations must accept calls from either thread.
     */
    public interface LevelListener {
        void onMaxAmplitudeLevelUpdated(int value);
    }

    public MediaLevelCapture(Context context, ArrayList<Integer> rates, int audioSource, int mAudioRate) {
        mContext = context;
        mValidRates = rates;
        mRate = mAudioRate;
        mAudioSource = audioSource;
        mCameraAudioSourceValue = context.getResources().getIntArray(R.array.audio_source_values);
        mCameraAudioRateValue = context.getResources().getIntArray(R.array.audio_sample_rates_values);
        init();
    }

    /**
     * The loop ends only once isThreading turns false; the listener then receives a final 0 so a
     * level display drops to silence.
     */
    public void doThreading() {
        isThreading = true;
        mRecordingThread = new Thread(new Runnable(){
            public void run(){
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                while(isThreading) {
                    if (isRecording) {
                        maxvolume = 0;
                        // A local copy keeps a concurrent stop() that nulls the field from causing
                        // a NullPointerException between check and call; a recorder already
                        // stopped throws IllegalStateException, reported as 0.
                        MediaRecorder recorder = mLocalMediaRecorder;
                        if (recorder != null) {
                            try {
                                maxvolume = recorder.getMaxAmplitude();
                            } catch (IllegalStateException e) {
                                maxvolume = 0;
                            }
                        }
                        if (mLevelListener != null) {
                            mLevelListener.onMaxAmplitudeLevelUpdated(maxvolume);
                        }
                        lastmaxvolume = maxvolume;
                    }
                }
                if (mLevelListener != null) {
                    mLevelListener.onMaxAmplitudeLevelUpdated(0);
                }
            }
        }, "AudioRecorderThread");
        mRecordingThread.start();
    }

    public int getMaxAmplitude() {
        return maxvolume;
    }

    /**
     * Reschedules itself every 50 ms whether or not recording is active, until stop() or the next
     * init() removes the pending callbacks.
     */
    private void doData() {
        if (isRecording) {
            maxvolume = 0;
            if (mLocalMediaRecorder != null) {
                maxvolume = mLocalMediaRecorder.getMaxAmplitude();
            }
            if (mLevelListener != null) {
                mLevelListener.onMaxAmplitudeLevelUpdated(maxvolume);
            }
            lastmaxvolume = maxvolume;
        }
        mDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doData();
            }
        }, 50);
    }

    private void init() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        if (mLocalMediaRecorder != null) {
            mLocalMediaRecorder.release();
        }
        mLocalMediaRecorder = null;
        isThreading = true;
        isRecording = false;

        // Set audio recorder parameters, source
        mLocalMediaRecorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then output format, then encoder and output
        // file; other orders throw IllegalStateException.
        mLocalMediaRecorder.setAudioSource(mAudioSource);
        mLocalMediaRecorder.setAudioSamplingRate(mRate);
        mLocalMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mLocalMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        // the recording is only used for level metering
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later the output goes to a file named dev_null in the app's external
            // cache, deleted first if left over; older versions write to /dev/null directly.
            File dirPath = mContext.getExternalCacheDir();
            File cachefile = new File(dirPath, "dev_null");
            if (cachefile.exists()) {
                cachefile.delete();
            }
            mLocalMediaRecorder.setOutputFile(cachefile);
        } else {
            mLocalMediaRecorder.setOutputFile("/dev/null");
        }

        // Removing the old Handler's callbacks keeps two doData loops from running at once; the
        // no-argument Handler needs a Looper on the calling thread.
        if (mDataHandler != null) {
            mDataHandler.removeCallbacksAndMessages(null);
        }
        mDataHandler = new Handler();
        doData();
    }

    public void setLevelListener(LevelListener levelListener) {
        this.mLevelListener = levelListener;
    }

    public void setRate(int rate) {
        this.mRate = rate;
    }

    public void setAudioSource(int audioSource) {
        this.mAudioSource = audioSource;
    }

    /**
     * The polling thread is restarted only if one was created earlier and has ended, so a first
     * start relies on doData alone; a failure in prepare or start runs stop(), leaving isRecording
     * false.
     */
    public void start() {
        init();
        if (mRecordingThread != null && !mRecordingThread.isAlive()) {
            doThreading();
        }
        try{
            mLocalMediaRecorder.prepare();
            mLocalMediaRecorder.start();
            isRecording = true;
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    /**
     * Each teardown call has its own try so that one failure, such as stop on a recorder never
     * started, does not skip reset and release.
     */
    public void stop() {
        isThreading = false;
        if (mDataHandler != null) {
            mDataHandler.removeCallbacksAndMessages(null);
        }
        try {
            if (mLocalMediaRecorder != null) {
                mLocalMediaRecorder.stop();
            }
        } catch (Exception ex) {
        }

        try {
            if (mLocalMediaRecorder != null) {
                mLocalMediaRecorder.reset();
            }
        } catch (Exception ex) {
        }

        try {
            if (mLocalMediaRecorder != null) {
                mLocalMediaRecorder.release();
            }
        } catch (Exception ex) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File dirPath = mContext.getExternalCacheDir();
            File cachefile = new File(dirPath, "dev_null");
            if (cachefile.exists()) {
                cachefile.delete();
            }
        }

        isRecording = false;
        mLocalMediaRecorder = null;
    }
}
