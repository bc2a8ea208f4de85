/*
 * Asks the user whether to pick a new tone-curve file. Yes hands off to
 * CK47ProVideoFragment.selectToneCurveFile and No just dismisses. A third remove button appears
 * only when a tonemap filename is already stored. Both fields are static, so all instances share
 * them, and each onCreateDialog overwrites them with the current activity and a fresh settings
 * object built from it.
 */
package com.norrodor.ck47pro.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norrodor.ck47pro.CK47ProCameraActivity;
import com.norrodor.ck47pro.CK47ProVideoFragment;
import com.norrodor.ck47pro.R;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;

public class CK47ProTMFileDialog extends DialogFragment {

    private static CK47ProTraySettings appSettings;
    private static AppCompatActivity staticActivity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        staticActivity = CK47ProCameraActivity.getCK47ProCameraActivity();
        appSettings = new CK47ProTraySettings(staticActivity);

        String msg = staticActivity.getString(R.string.select_tonecurve_file);
        // The title is upper-cased using the default locale.
        String title = staticActivity.getString(R.string.select_new_file).toUpperCase();
        AlertDialog.Builder builder = new AlertDialog.Builder(staticActivity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CK47ProVideoFragment.selectToneCurveFile();
                    }
                });
        // The null check has to come first, because calling isEmpty on a null filename would
        // throw. An empty string counts as no file, so in that case the remove button is left out.
        if (CK47ProTraySettings.getSettingsTonemapFilename() != null && !CK47ProTraySettings.getSettingsTonemapFilename().isEmpty()) {
            builder.setNeutralButton(R.string.remove_file, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CK47ProVideoFragment.removeSelectedToneCurveFile();
                }
            });
        }
        return builder.create();
    }
}
