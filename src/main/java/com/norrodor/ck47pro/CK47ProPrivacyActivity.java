/*
 * Shows the privacy policy and records the user's choice. onCreate loads stored settings, picks a
 * localized policy asset from the device language, puts the app version in front of it and wires
 * two buttons. Accept sets the EULA and privacy flags true, saves, then after 100 ms opens the
 * camera activity and closes this one. Exit sets both false, saves and closes after the same
 * delay.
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

public class CK47ProPrivacyActivity extends AppCompatActivity {
    private static final String TAG = "CK47ProPrivacyActivity";
    private CK47ProTraySettings mAppSettings;
    private AppCompatActivity staticActivity;
    /**
     * Immersive sticky full-screen flags that hide the status and navigation bars; applied to the
     * decor view once, in onCreate.
     */
    private static int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private Button accept;
    private Button exit;
    private TextView text;
    private ActionBar actionBar;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the activity for the anonymous listeners and runnables below.
        staticActivity = this;
        setTheme(R.style.Theme_CK47_Light);
        setContentView(R.layout.ck47pro_privacy_activity);
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Privacy Policy");
        getSupportActionBar().hide();
        mAppSettings = new CK47ProTraySettings(staticActivity);
        // Loaded here so the instance exists before either button handler calls SaveSettings on
        // it.
        mAppSettings.LoadSettings();
        accept = (Button) staticActivity.findViewById(R.id.accept_privacy);
        exit = (Button) staticActivity.findViewById(R.id.exit_privacy);
        text = (TextView) staticActivity.findViewById(R.id.text_privacy);
        Locale locale;
        locale = Locale.getDefault();
        String language = "en";
        // The checks run in turn, so the fr check would win over the es check. For example, "fr"
        // loads privacy-fr.txt, while "de" keeps the "en" default and loads privacy-en.txt.
        if (locale.getLanguage().toLowerCase().contains("es")) language = "es";
        if (locale.getLanguage().toLowerCase().contains("fr")) language = "fr";
        String privacy = CK47ProTools.readAsset(this.staticActivity, null, "privacy-" + language + ".txt");
        // For example, version name 2.1 gives "CK47 Pro 2.1 " followed by three line breaks and
        // then the policy text.
        privacy = "CK47 Pro " + BuildConfig.VERSION_NAME + " \n\n\n" + privacy;
        text.setText(privacy);
        text.setTextColor(Color.WHITE);
        // Accept gets focus at start, in touch mode too, so key input lands on it first.
        accept.requestFocus();
        accept.requestFocusFromTouch();
        accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View viewIn) {
                // One accept sets both flags before they are persisted.
                CK47ProTraySettings.setEula(true);
                CK47ProTraySettings.setPrivacy(true);
                mAppSettings.SaveSettings();
                Handler handler = new Handler();
                // The Handler is created inside a click callback, so this runs on the main looper
                // 100 ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent data = new Intent(staticActivity, CK47ProCameraActivity.class);
                        staticActivity.startActivity(data);
                        // Finishing removes this screen from the back stack, so Back from the
                        // camera does not return here.
                        staticActivity.finish();
                    }
                }, 100);
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View viewIn) {
                CK47ProTraySettings.setEula(false);
                CK47ProTraySettings.setPrivacy(false);
                mAppSettings.SaveSettings();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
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
        // Reapplies layout and focus to the view that has focus. If no view has focus, nothing
        // happens.
        View view = staticActivity.getCurrentFocus();
        if (view!=null){
            view.requestLayout();
            view.requestFocusFromTouch();
            view.requestFocus();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        View view = staticActivity.getCurrentFocus();
        if (view!=null){
            view.requestLayout();
            view.requestFocusFromTouch();
            view.requestFocus();
        }
    }
}
