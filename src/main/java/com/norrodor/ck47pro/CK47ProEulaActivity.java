/*
 * Shows the EULA text from a language-specific asset under the app version. Accepting saves eula
 * true and privacy false, then after 100 ms starts the camera activity and closes this one.
 * Declining saves both flags as false and closes the screen. The accept button takes focus at
 * creation, and onStart and onResume re-request focus on whichever view holds it.
 */
package com.norrodor.ck47pro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norrodor.ck47pro.misc.CK47ProTools;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;

import java.util.Locale;

public class CK47ProEulaActivity extends AppCompatActivity {

    private static final String TAG = "CK47ProEulaActivity";

    private static int uiOptions;

    static {
        // The same immersive flags as the camera screen, applied once in onCreate.
        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    private Button accept;
    private Button exit;
    private TextView text;
    private CK47ProTraySettings mAppSettings;
    private AppCompatActivity staticActivity;
    private Toolbar toolbar;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        staticActivity = this;

        setTheme(R.style.Theme_CK47_Light);

        setContentView(R.layout.ck47pro_eula_activity);

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        toolbar = (Toolbar) findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        toolbar.setTitle("EULA");
        getSupportActionBar().hide();

        mAppSettings = new CK47ProTraySettings(staticActivity);
        mAppSettings.LoadSettings();

        accept = (Button) staticActivity.findViewById(R.id.accept_eula);
        exit = (Button) staticActivity.findViewById(R.id.exit_eula);
        text = (TextView) staticActivity.findViewById(R.id.text_eula);

        String language = Locale.getDefault().getLanguage();

        // Substring test with fr checked last, so fr wins over es; any other language gets the en
        // asset.
        String docLanguage = language.toLowerCase().contains("es") ? "es" : "en";
        docLanguage = language.toLowerCase().contains("fr") ? "fr" : docLanguage;

        // If readAsset returns null, Java string concatenation shows the word null after the
        // header.
        String eula = "CK47 Pro " + BuildConfig.VERSION_NAME + " \n\n\n" + CK47ProTools.readAsset(staticActivity, null, "eula-" + docLanguage + ".txt");

        text.setText(eula);
        text.setTextColor(Color.WHITE);

        // Accept gets focus first, so a hardware Enter or centre key press activates it without
        // touching the screen.
        accept.setClickable(true);
        accept.requestFocus();
        accept.requestFocusFromTouch();

        accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Privacy is reset on accept, so the camera activity, seeing eula true and privacy
                // false, sends the user to the privacy screen next.
                mAppSettings.setEula(true);
                mAppSettings.setPrivacy(false);
                mAppSettings.SaveSettings();
                // The Handler is created on the main thread, so the camera activity starts on it
                // 100 ms after the settings have been saved.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(staticActivity, CK47ProCameraActivity.class);
                        staticActivity.startActivity(intent);
                        staticActivity.finish();
                    }
                }, 100);

            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Declining stores false for both flags, so the next launch of the camera activity
                // brings this screen back.
                mAppSettings.setEula(false);
                mAppSettings.setPrivacy(false);
                mAppSettings.SaveSettings();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        staticActivity.finish();
                    }
                }, 100);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // getCurrentFocus is null before any view holds focus, and in that case the step is
        // skipped.
        View current = staticActivity.getCurrentFocus();
        if (current != null) {
            current.requestLayout();
            current.requestFocusFromTouch();
            current.requestFocus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        View current = staticActivity.getCurrentFocus();
        if (current != null) {
            current.requestLayout();
            current.requestFocusFromTouch();
            current.requestFocus();
        }
    }
}
