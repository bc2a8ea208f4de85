/*
 * Stand-in for the Tray settings library (net.grandcentrix.tray), which no registry here serves:
 * a named module of key/value settings with a version, stored through the platform's
 * SharedPreferences. On the first access it compares the stored version with the one asked for and
 * calls onCreate, onUpgrade or onDowngrade, as Tray does. Only the members this app calls are here.
 */
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.TrayStorage;

public class TrayPreferences {

    private final Context mContext;
    private final TrayStorage mStorage;
    private final int mVersion;
    private boolean mVersionChecked;

    public TrayPreferences(Context context, String module, int version) {
        this(context, module, version, TrayStorage.Type.USER);
    }

    public TrayPreferences(Context context, String module, int version, TrayStorage.Type type) {
        mContext = context;
        mStorage = new TrayStorage(context, module, type);
        mVersion = version;
    }

    protected void onCreate(int initialVersion) {
    }

    protected void onUpgrade(int oldVersion, int newVersion) {
    }

    protected void onDowngrade(int oldVersion, int newVersion) {
    }

    public Context getContext() {
        return mContext;
    }

    public TrayStorage getStorage() {
        return mStorage;
    }

    public int getVersion() {
        return mStorage.getVersion();
    }

    public boolean put(String key, String value) {
        return commit(prefs().edit().putString(key, value));
    }

    public boolean put(String key, int value) {
        return commit(prefs().edit().putInt(key, value));
    }

    public boolean put(String key, boolean value) {
        return commit(prefs().edit().putBoolean(key, value));
    }

    public boolean put(String key, float value) {
        return commit(prefs().edit().putFloat(key, value));
    }

    public boolean remove(String key) {
        return commit(prefs().edit().remove(key));
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    private boolean commit(SharedPreferences.Editor editor) {
        return editor.commit();
    }

    private synchronized SharedPreferences prefs() {
        if (!mVersionChecked) {
            mVersionChecked = true;
            final int stored = mStorage.getVersion();
            if (stored != mVersion) {
                if (stored == 0) {
                    onCreate(mVersion);
                } else if (stored < mVersion) {
                    onUpgrade(stored, mVersion);
                } else {
                    onDowngrade(stored, mVersion);
                }
                mStorage.setVersion(mVersion);
            }
        }
        // Values go to the platform's SharedPreferences file of the module here, unlike Tray,
        // which keeps them in a database behind its ContentProvider so that several processes see
        // the same store.
        return mStorage.getPreferences();
    }
}
