/*
 * Shows one of three text documents, about, EULA or privacy policy, chosen by the int extra
 * "CK47AppInfoActivityFlag". The text is read from a language-specific asset, prefixed with the
 * app version, and shown with links made clickable. The exit button only finishes the screen, and
 * nothing is saved.
 */
package com.norrodor.ck47pro;

import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.util.LinkifyCompat;

import com.norrodor.ck47pro.misc.CK47ProTools;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;

import java.util.Locale;

public class CK47ProAppInfoActivity extends AppCompatActivity {

    private static final String TAG = "CK47ProAppInfoActivity";

    /**
     * Values for the "CK47AppInfoActivityFlag" extra; onCreate maps each one to a toolbar title
     * and an asset name prefix.
     */
    public static final int INFO_DIALOG_ABOUT = 1;
    public static final int EULA_DIALOG_ABOUT = 2;
    public static final int PRIVACY_DIALOG_ABOUT = 3;

    private Button exit;
    private TextView text;
    private CK47ProTraySettings mAppSettings;
    /**
     * Points at this same instance and serves as the Context for settings, view lookup and asset
     * reading.
     */
    private AppCompatActivity staticActivity;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        staticActivity = this;

        setTheme(R.style.Theme_CK47_Light);

        setContentView(R.layout.ck47pro_app_info_dialog);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        toolbar = findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        getSupportActionBar().hide();

        mAppSettings = new CK47ProTraySettings(staticActivity);
        mAppSettings.LoadSettings();

        exit = (Button) staticActivity.findViewById(R.id.exit_dialog);
        text = (TextView) staticActivity.findViewById(R.id.text_dialog);
        text.setTextColor(Color.WHITE);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // -1 when the extra is absent, which falls into the default case and closes the screen.
        int mode = getIntent().getIntExtra("CK47AppInfoActivityFlag", -1);
        String readme = "";
        String language = null;
        language = Locale.getDefault().getLanguage();
        // Substring test, not equality, and the fr check runs second, so it wins: "fr" gives fr,
        // "es" gives es, and "de" gives en.
        String docLanguage = language.toLowerCase().contains("es") ? "es" : "en";
        docLanguage = language.toLowerCase().contains("fr") ? "fr" : docLanguage;
        switch (mode) {
            case CK47ProAppInfoActivity.INFO_DIALOG_ABOUT:
                toolbar.setTitle(getString(R.string.about));
                readme = CK47ProTools.readAsset(staticActivity, null, "about-" + docLanguage + ".txt");
                break;
            case CK47ProAppInfoActivity.EULA_DIALOG_ABOUT:
                toolbar.setTitle(getString(R.string.eula));
                readme = CK47ProTools.readAsset(staticActivity, null, "eula-" + docLanguage + ".txt");
                break;
            case CK47ProAppInfoActivity.PRIVACY_DIALOG_ABOUT:
                toolbar.setTitle(getString(R.string.privacy_policy));
                readme = CK47ProTools.readAsset(staticActivity, null, "privacy-" + docLanguage + ".txt");
                break;
            // finish() only schedules the close, so onCreate carries on and still writes the
            // version header over the empty text below.
            default:
                readme = "";
                finish();
                break;
        }

        // When readme is null the text view keeps its layout text, and no version header is added.
        if (readme != null) {
            readme = "CK47 Pro " + BuildConfig.VERSION_NAME + " \n\n\n" + readme;

            text.setText(readme);

            // Runs after setText because Linkify scans the view's current text; a failure only
            // prints the stack trace and leaves the text plain.
            try {
                LinkifyCompat.addLinks(text, Linkify.ALL);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
