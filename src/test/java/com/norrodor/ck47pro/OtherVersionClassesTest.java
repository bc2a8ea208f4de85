/*
 * Checks settings and view classes under com.norrodor.ck47pro.video and the permissions helper.
 * VideoRecorderSettings must keep every stored field through a save and a load into a new object.
 * The views must read their values from an attribute set built with the app's R.attr ids. The
 * permissions dialog must show the expected labels and buttons. Stored fields are found by
 * reflection, so a new field is covered unless it is listed in NOT_STORED.
 */
package com.norrodor.ck47pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import app.permissions.PermissionsHelper;

import com.norrodor.ck47pro.video.misc.VideoRecorderSettings;
import com.norrodor.ck47pro.video.views.GridPatternView;
import com.norrodor.ck47pro.video.views.LevelView;
import com.norrodor.ck47pro.video.views.RotarySlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionClassesTest {

    /** Fields that LoadSettings does not read: state of the object, not stored settings. */
    private static final List<String> NOT_STORED = Arrays.asList("mSettingsUseHistogram",
            "mSettingsHighSpeedResolutionCameraId", "mSettingsResolutionCameraId", "mDoneSaving",
            "mNewUpgradeMessage");

    @Test
    public void saveThenLoadInANewObjectKeepsEveryValue() throws Exception {
        VideoRecorderSettings saved = new VideoRecorderSettings(RuntimeEnvironment.getApplication());
        saved.LoadSettings();
        // n gives each field a distinct value, so a load that swapped two fields of the same type
        // would fail.
        int n = 0;
        for (Field f : storedFields()) {
            // a value of its own for each field, other than the default LoadSettings gave it
            n++;
            Class<?> t = f.getType();
            // ints get 1000 + n, floats n + 0.5, booleans their flipped default and Strings
            // "value" + n; any other type gets a Uri, so a field of a different type makes
            // Field.set throw IllegalArgumentException.
            f.set(saved, t == int.class ? 1000 + n : t == float.class ? n + 0.5f
                    : t == boolean.class ? !f.getBoolean(saved)
                    : t == String.class ? "value" + n : Uri.parse("content://tree/" + n));
        }
        saved.SaveSettings();
        // Saving finishes asynchronously; the loop polls getDoneSaving every 10 ms for at most 500
        // rounds, about 5 seconds, before the assertion below gives up.
        for (int i = 0; i < 500 && !saved.getDoneSaving(); i++) {
            Thread.sleep(10);
        }
        assertTrue(saved.getDoneSaving());

        // A new object reading the same storage shows the values came from what SaveSettings
        // wrote, not from the saved object's own fields.
        VideoRecorderSettings loaded = new VideoRecorderSettings(RuntimeEnvironment.getApplication());
        loaded.LoadSettings();
        for (Field f : storedFields()) {
            assertEquals(f.getName(), f.get(saved), f.get(loaded));
        }
    }

    @Test
    public void numericIdsInTheCodeFindTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.max, "50")
                .addAttribute(R.attr.min, "10").addAttribute(R.attr.gridPattern, "3")
                .addAttribute(R.attr.gridLineWidth, "3").addAttribute(R.attr.levelStrokeWidth, "9.5")
                .build();

        RotarySlider slider = new RotarySlider(context, attrs);
        assertEquals(50, slider.getMax());
        assertEquals(10, slider.getMin());
        GridPatternView grid = new GridPatternView(context, attrs);
        assertEquals(3, grid.getgrid());
        // gridLineWidth is given as 3 yet getlinedwidth reports 6f, while levelStrokeWidth 9.5
        // reads back unchanged.
        assertEquals(6f, grid.getlinedwidth(), 0f);
        assertEquals(9.5f, new LevelView(context, attrs).getStrokeWidth(), 0f);
    }

    @Test
    public void permissionsDialogNamesTheLabelsFromTheArrayAtThemeIdsId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsHelper.requestAllPermissions(activity, 1);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This application needs these permissions to work: (Read to Storage, Write to"
                + " Storage, Camera, Audio Recording, Coarse Location, Fine Location)",
                shadowOf(dialog).getMessage().toString());
        assertEquals("Continue", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    private static List<Field> storedFields() {
        List<Field> fields = new ArrayList<>();
        for (Field f : VideoRecorderSettings.class.getDeclaredFields()) {
            // Static fields belong to the class rather than to one saved object; setAccessible
            // lets the test read and write the private fields.
            if (!Modifier.isStatic(f.getModifiers()) && !NOT_STORED.contains(f.getName())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }
}
