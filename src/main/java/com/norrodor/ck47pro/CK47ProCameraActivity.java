/*
 * Acts as the landscape, full-screen host for the video fragment and gates it behind the EULA,
 * privacy consent and runtime permissions. onCreate runs in a fixed order: migrate old settings,
 * load settings, install the crash handler, apply the locale, then inflate the layout. It then
 * redirects to the EULA or privacy screen if either is unaccepted, and otherwise either adds the
 * fragment or asks for permissions. Once all permissions are granted the activity relaunches
 * itself. Back and key presses go to CK47ProVideoFragment's static handlers, and static fields
 * expose the live instance to other classes.
 */
package com.norrodor.ck47pro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norrodor.ck47pro.misc.CK47ProExceptionHandler;
import com.norrodor.ck47pro.misc.CK47ProTools;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;
import com.norrodor.common.permissions.PermissionsHelper;

public class CK47ProCameraActivity extends AppCompatActivity {

    private static final String TAG = "CK47ProCameraActivity";

    /**
     * Combined once in the static block and applied again whenever the window regains focus, since
     * other windows such as the permission prompt can clear these flags.
     */
    private static int uiOptions;

    private static FragmentManager fragmentManager;
    private static Fragment fragment;

    /**
     * Static references to the current instance, read elsewhere through getCK47ProCameraActivity;
     * onDestroy clears them only while they still point to the instance being destroyed, so a
     * newer instance that has already set them keeps its own.
     */
    public static Context staticContext;
    public static AppCompatActivity staticActivity;
    private CK47ProTraySettings mAppSettings;

    static {
        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires a fragment in activity_container, which is only present once init has run.
        getSupportFragmentManager().findFragmentById(R.id.activity_container).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity by itself; the fragment's static
        // handler decides what happens.
        CK47ProVideoFragment.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        staticActivity = this;
        staticContext = this;

        fragmentManager = getSupportFragmentManager();

        staticActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        mAppSettings = new CK47ProTraySettings(staticActivity);
        // Copies older SharedPreferences into the tray settings once, before LoadSettings, so that
        // the loaded values include the imported ones.
        if (mAppSettings.doImport()) {
            Toast.makeText(staticActivity, getString(R.string.migrating_database), Toast.LENGTH_LONG).show();

            mAppSettings.importSharedPrefs(staticActivity);
        }

        mAppSettings.LoadSettings();

        // Installed once: a second handler would take the first as the one it passes on to.
        if (CK47ProTraySettings.getSettingsSendLogOnCrash()
                && !(Thread.getDefaultUncaughtExceptionHandler() instanceof CK47ProExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CK47ProExceptionHandler(staticActivity));
        }

        // Applied before setContentView so the layout inflates with the chosen language's strings.
        CK47ProTools.setLocale(staticContext, mAppSettings.getSettingsUseCustomLocale());

        setTheme(R.style.Theme_AppCompat);

        setContentView(R.layout.camera_activity);

        getSupportActionBar().hide();

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        // EULA first, then privacy: each redirect clears the task and returns, so setup goes on
        // only when both flags are true. Accepting the EULA also resets privacy to false, so the
        // privacy screen always follows it.
        if (!mAppSettings.getEula()) {
            Intent intent = new Intent(staticActivity, CK47ProEulaActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            staticActivity.startActivity(intent);
            staticActivity.finish();
            return;
        }

        if (!mAppSettings.getPrivacy()) {
            Intent intent = new Intent(staticActivity, CK47ProPrivacyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            staticActivity.startActivity(intent);
            staticActivity.finish();
            return;
        }

        CK47ProTools.bootstatus(staticActivity, staticActivity.getPackageName());

        // All three permissions are needed. If any is missing, request code 1 asks for them and
        // onRequestPermissionsResult takes over.
        if (PermissionsHelper.hasCameraPermission(staticActivity) &&
                PermissionsHelper.hasWriteStoragePermission(staticActivity) &&
                PermissionsHelper.hasAudioPermission(staticActivity)) {
            init();
        } else {
            PermissionsHelper.getAllPermisions(staticActivity, 1);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (staticActivity == this) {
            staticActivity = null;
            staticContext = null;
            fragmentManager = null;
            fragment = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] result) {
        super.onRequestPermissionsResult(requestCode, permissions, result);
        // On a full grant the activity restarts itself rather than calling init, so the next
        // onCreate passes all of its checks in order.
        if (requestCode == 1 &&
                PermissionsHelper.hasCameraPermission(this) &&
                PermissionsHelper.hasAudioPermission(this) &&
                PermissionsHelper.hasWriteStoragePermission(this)){

            Intent intent = new Intent(staticActivity, CK47ProCameraActivity.class);
            staticActivity.startActivity(intent);
            staticActivity.finish();
            return;

        }
        // The checks run one after another, so with two permissions denied both toasts show and
        // settings is launched twice before the activity closes.
        if (!PermissionsHelper.hasCameraPermission(this)) {
            Toast.makeText(this, "Camera permission is needed to run this application", Toast.LENGTH_LONG).show();
            PermissionsHelper.launchPermissionSettings(this);
            this.finish();
        }
        if (!PermissionsHelper.hasAudioPermission(this)) {
            Toast.makeText(this, "Audio permission is needed to run this application", Toast.LENGTH_LONG).show();
            PermissionsHelper.launchPermissionSettings(this);
            this.finish();
        }
        if (!PermissionsHelper.hasWriteStoragePermission(this)) {
            Toast.makeText(this, "Write Storage permission is needed to run this application", Toast.LENGTH_LONG).show();
            PermissionsHelper.launchPermissionSettings(this);
            this.finish();
        }
    }

    private void init() {
        // The fragment comes from a static getInstance and replaces whatever is in
        // activity_container; commit is asynchronous, so the fragment is not yet attached when
        // init returns.
        fragment = CK47ProVideoFragment.getInstance();

        fragmentManager.beginTransaction().replace(R.id.activity_container, fragment).commit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();

        boolean returnValue;

        // super is never called for volume up, volume down or Enter. A press returns onKeyDown's
        // result, a release returns onKeyUp's result, and any other action returns true. For
        // example, pressing and releasing volume down calls onKeyDown once and then onKeyUp once.
        // All other keys take default dispatch.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN)
                    returnValue = CK47ProVideoFragment.onKeyDown(keyCode, event);
                else
                    returnValue = true;
                if (action == KeyEvent.ACTION_UP)
                    returnValue = CK47ProVideoFragment.onKeyUp(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN)
                    returnValue = CK47ProVideoFragment.onKeyDown(keyCode, event);
                else
                    returnValue = true;
                if (action == KeyEvent.ACTION_UP)
                    returnValue = CK47ProVideoFragment.onKeyUp(keyCode, event);
                break;
            case KeyEvent.KEYCODE_ENTER:
                if (action == KeyEvent.ACTION_DOWN)
                    returnValue =  CK47ProVideoFragment.onKeyDown(keyCode, event);
                else
                    returnValue = true;
                if (action == KeyEvent.ACTION_UP)
                    returnValue = CK47ProVideoFragment.onKeyUp(keyCode, event);
                break;
            default:
                returnValue = super.dispatchKeyEvent(event);
                break;
        }
        return returnValue;
    }

    /**
     * Null until the first onCreate runs, and again once that instance is destroyed.
     */
    public static AppCompatActivity getCK47ProCameraActivity() {
        return staticActivity;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only for configuration changes the activity handles itself; it sets the custom
        // locale again so the new configuration carries it.
        CK47ProTools.setLocale(staticContext, mAppSettings.getSettingsUseCustomLocale());
    }

}
