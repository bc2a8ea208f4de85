package com.norrodor.ck47pro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norrodor.ck47pro.misc.CK47ProTools;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;

/**
 * The main screen, shown by CK47ProCameraActivity in activity_container. The static methods act on
 * the live instance.
 */
public class CK47ProVideoFragment extends Fragment {

    private static final String TAG = "CK47ProVideoFragment";

    private static CK47ProVideoFragment mInstance;

    private CK47ProTraySettings mAppSettings;

    public static CK47ProVideoFragment getInstance() {
        if (mInstance == null) {
            mInstance = new CK47ProVideoFragment();
        }
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        mAppSettings = new CK47ProTraySettings(requireActivity());
        mAppSettings.LoadSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ck47pro_video_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInstance == this) {
            mInstance = null;
        }
    }

    /**
     * Back leaves the app.
     */
    public static void onBackPressed() {
        if (mInstance != null && mInstance.getActivity() != null) {
            if (CK47ProTraySettings.getSettingsSendLogOnExit()) {
                CK47ProTools.SendLogcatMail(mInstance.getActivity(), false);
            }
            mInstance.getActivity().finish();
        }
    }

    /**
     * Enter and the volume keys. With UseHardwareKeys off they return false, so the system handles
     * them.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        return mInstance != null && CK47ProTraySettings.getSettingsUseHardwareKeys();
    }

    public static boolean onKeyUp(int keyCode, KeyEvent event) {
        return mInstance != null && CK47ProTraySettings.getSettingsUseHardwareKeys();
    }
}
