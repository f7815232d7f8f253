/*
 * Keeps one shared wrapper around the private "preferences" file, opened from the application
 * context. getInstance rebuilds the wrapper when called with a different application context, and
 * each getter passes straight through to that file.
 */
package com.syrivan.skitudelibrary.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preferences: the file "preferences". The unit system lives in the default preferences.
 */
public class SharedPreferencesHelper {

    private static SharedPreferencesHelper instance;
    private final Context context;
    private final SharedPreferences sp;

    private SharedPreferencesHelper(Context context) {
        // Prefers the application context so the singleton does not keep an activity alive. Falls
        // back to the given context when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sp = this.context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Contexts are compared by reference, so a different application context object replaces
        // the cached instance.
        if (instance == null || instance.context != app) {
            instance = new SharedPreferencesHelper(app);
        }
        return instance;
    }

    public SharedPreferences getSP() {
        return sp;
    }

    public SharedPreferences.Editor getEditor() {
        // Each call returns a new Editor. Changes take effect only after apply or commit on that
        // same editor.
        return sp.edit();
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    /** "metric" or "imperial", as getMetadataInfo stores it (default "metric"). */
    public String getPreferenceReferenceUnitSystem() {
        // Reads the default preferences, not the "preferences" file, so a value stored through
        // getEditor under this key is not seen here.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("preference_key_reference_unit_system", "metric");
    }
}
