/*
 * Reads and writes string settings in one private SharedPreferences file named PayTime; every
 * instance works on that same file.
 */
package sg.com.selvevel.paytime.service;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceService {

    private static final String PREFS_NAME = "PayTime";
    private final SharedPreferences preferences;

    private PreferenceService(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceService getInstance(Context context) {
        return new PreferenceService(context);
    }

    // Returns "" when the key was never saved
    public String getData(String key) {
        return preferences.getString(key, "");
    }

    public void saveData(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getData already sees the value.
        preferences.edit().putString(key, value).apply();
    }
}
