package com.norrodor.ck47pro.misc;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.norrodor.ck47pro.AppLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CK47ProTraySettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every setting gets a value of its own (booleans once true, once false) and is saved; a new
     * process (fields cleared, a new settings object) loads and saves again: the store must come
     * out the same, so every key that SaveSettings writes is read back by LoadSettings.
     */
    @Test
    public void everySavedKeyIsReadBackByANewSettingsObject() throws Exception {
        for (boolean flag : new boolean[] {true, false}) {
            CK47ProTraySettings settings = new CK47ProTraySettings(app);
            int i = flag ? 1000 : 2000;
            for (Field field : settingFields()) {
                Class<?> type = field.getType();
                i++;
                field.set(null, type == int.class ? (Object) i : type == float.class ? (Object) (i + 0.5f)
                        : type == boolean.class ? (Object) flag : type == String.class ? "s" + i : Uri.parse("content://s/" + i));
            }
            AppLauncher.await(settings::SaveSettings);
            Map<String, ?> saved = new HashMap<>(settings.getStorage().getPreferences().getAll());

            clearFields();
            CK47ProTraySettings again = new CK47ProTraySettings(app);
            again.LoadSettings();
            AppLauncher.await(again::SaveSettings);

            assertEquals(saved, again.getStorage().getPreferences().getAll());
        }
    }

    @After
    public void clearFields() throws Exception {
        for (Field field : settingFields()) {
            Class<?> type = field.getType();
            field.set(null, type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : type == boolean.class ? (Object) false : null);
        }
    }

    /** The static fields that hold the settings' values. */
    private static List<Field> settingFields() {
        List<Field> fields = new ArrayList<>();
        for (Field field : CK47ProTraySettings.class.getDeclaredFields()) {
            Class<?> type = field.getType();
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && (type.isPrimitive() || type == String.class || type == Uri.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
