/*
 * Logs each enable or disable of the automatic gain control effect under the recorder task's log
 * tag, so these messages appear alongside the recorder task's own output.
 */
package com.norrodor.ck47pro.audio;

import android.media.audiofx.AudioEffect;
import android.util.Log;

class AutomaticGainControlStatusListener implements AudioEffect.OnEnableStatusChangeListener {
    final CK47ProAudioRecorderTask recorderTask;

    AutomaticGainControlStatusListener(CK47ProAudioRecorderTask audioRecorderTask) {
        this.recorderTask = audioRecorderTask;
    }

    @Override
    public void onEnableStatusChange(AudioEffect effect, boolean enabled) {
        if (enabled) {
            Log.i("AudioRecorderTask", "Automatic Gain Control is enabled");
        } else {
            Log.i("AudioRecorderTask", "Automatic Gain Control is disabled");
        }
    }
}
