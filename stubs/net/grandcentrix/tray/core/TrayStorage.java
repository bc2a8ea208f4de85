/*
 * Stand-in for the storage of the Tray settings library (net.grandcentrix.tray), which no
 * registry here serves. It keeps one module's values in one SharedPreferences file, with the
 * module's version beside them. Only the members this app calls are here.
 */
package net.grandcentrix.tray.core;

import android.content.Context;
import android.content.SharedPreferences;

public class TrayStorage {

    public enum Type { UNDEFINED, USER, DEVICE }

    private static final String VERSION_KEY = "tray.module.version";

    private final SharedPreferences mPreferences;

    public TrayStorage(Context context, String module, Type type) {
        mPreferences = context.getSharedPreferences("tray_" + type.name().toLowerCase() + "_" + module,
                Context.MODE_PRIVATE);
    }

    /** The stored module version; 0 before the module was created. */
    public int getVersion() {
        return mPreferences.getInt(VERSION_KEY, 0);
    }

    public void setVersion(int version) {
        mPreferences.edit().putInt(VERSION_KEY, version).commit();
    }

    public SharedPreferences getPreferences() {
        return mPreferences;
    }
}
