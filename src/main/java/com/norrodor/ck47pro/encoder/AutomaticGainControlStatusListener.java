/*
 * Logs each change in an automatic gain control effect's enabled state at info level under the
 * audio encoder's tag, and holds the capture thread it was built for.
 */
package com.norrodor.ck47pro.encoder;

import android.media.audiofx.AudioEffect;
import android.util.Log;

class AutomaticGainControlStatusListener implements AudioEffect.OnEnableStatusChangeListener{
    final CK47ProMediaAudioEncoder.AudioThread audioThread;

    AutomaticGainControlStatusListener(final CK47ProMediaAudioEncoder.AudioThread parent) {
        audioThread = parent;
    }
    @Override
    public void onEnableStatusChange(AudioEffect effect, boolean enabled) {
        if (enabled) {
            Log.i("MediaAudioEncoder", "Automatic Gain Control is enabled");
        } else {
            Log.i("MediaAudioEncoder", "Automatic Gain Control is disabled");
        }
    }
}
