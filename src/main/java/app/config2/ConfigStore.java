/*
 * Lazy singleton over the private "config_store" preferences file. It uses the first caller's
 * application context, so no Activity is held.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

/** Named settings of the app, kept in its own preferences file. */
public final class ConfigStore {
    private static final String FILE = "config_store";
    private static ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    /**
     * Returns "" both for a missing name and for a stored empty value.
     */
    public String getValue(String name) {
        return prefs.getString(name, "");
    }
}
