package com.norrodor.ck47pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void freshInstallShowsTheEulaFromItsAsset() {
        Activity activity = AppLauncher.launch();

        assertEquals(CK47ProEulaActivity.class, activity.getClass());
        String text = ((TextView) activity.findViewById(R.id.text_eula)).getText().toString();
        assertTrue(text, text.contains("END USER LICENSE AGREEMENT\n"));
    }
}
