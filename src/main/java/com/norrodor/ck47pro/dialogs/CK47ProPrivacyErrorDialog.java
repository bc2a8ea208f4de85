/*
 * Builds an alert with the same error title and message as the plain error dialog, plus a negative
 * button with an empty label whose listener does nothing. The activity is taken from
 * CK47ProCameraActivity's static accessor when the dialog is created. Only the OK button acts, and
 * it finishes that activity.
 */
package com.norrodor.ck47pro.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norrodor.ck47pro.CK47ProCameraActivity;
import com.norrodor.ck47pro.R;

public class CK47ProPrivacyErrorDialog extends DialogFragment {
    AppCompatActivity staticActivity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        staticActivity = CK47ProCameraActivity.getCK47ProCameraActivity();
        Dialog error = new AlertDialog.Builder(staticActivity)
                .setTitle(staticActivity.getString(R.string.error))
                .setMessage("Your device doesn't support the new Google Camera API." +
                        " The manufacturer of your device has not yet implemented these" +
                        " camera features, so CK47 Pro cannot work on this device.")
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This reads the field assigned in onCreateDialog, so the activity
                        // finished is the one the accessor returned when this dialog was built.
                        staticActivity.finish();
                    }
                })
                .create();
        return error;
    }
}
