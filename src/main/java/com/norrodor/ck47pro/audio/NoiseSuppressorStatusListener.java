/*
 * Logs each enable or disable of the noise suppressor effect under the recorder task's log tag, so
 * these messages appear alongside the recorder task's own output.
 */
package com.norrodor.ck47pro.audio;

import android.media.audiofx.AudioEffect;
import android.util.Log;

class NoiseSuppressorStatusListener implements AudioEffect.OnEnableStatusChangeListener {
    final CK47ProAudioRecorderTask recorderTask;

    NoiseSuppressorStatusListener(CK47ProAudioRecorderTask audioRecorderTask) {
        this.recorderTask = audioRecorderTask;
    }

    @Override
    public void onEnableStatusChange(AudioEffect effect, boolean enabled) {
        if (enabled) {
            Log.i("AudioRecorderTask", "Noise Suppressor is enabled");
        } else {
            Log.i("AudioRecorderTask", "Noise Suppressor is disabled");
        }
    }
}
