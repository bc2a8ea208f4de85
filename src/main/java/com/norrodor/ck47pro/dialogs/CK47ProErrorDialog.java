/*
 * Builds a single-button alert telling the user that the device lacks the camera API support the
 * app needs. The activity comes from CK47ProCameraActivity's static accessor when the dialog is
 * created, not from the fragment's host, and the OK button finishes that activity.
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

public class CK47ProErrorDialog extends DialogFragment {
    AppCompatActivity staticActivity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity is fetched again on every creation, so a recreated dialog uses whatever the
        // accessor returns at that moment; the OK listener later reads this same field.
        staticActivity = CK47ProCameraActivity.getCK47ProCameraActivity();
        Dialog error = new AlertDialog.Builder(staticActivity)
                .setTitle(staticActivity.getString(R.string.error))
                .setMessage("Your device doesn't support the new Google Camera API." +
                        " The manufacturer of your device has not yet implemented these" +
                        " camera features, so CK47 Pro cannot work on this device.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        staticActivity.finish();
                    }
                })
                .create();
        return error;
    }
}
