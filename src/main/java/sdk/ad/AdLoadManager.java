package sdk.ad;

import android.content.Context;
import android.content.SharedPreferences;

/** The privacy gate: remembers the user's consent and holds the step that waits on it. */
public final class AdLoadManager {
    private static final String PREFS = "privacy_consent";
    private static final String KEY_AGREED = "agreed";
    private static AdLoadManager instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    /** What the launch does once the user has answered; null when nothing waits. */
    public ShowTask showTask;

    private AdLoadManager(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AdLoadManager getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AdLoadManager(context);
        }
        return instance;
    }

    public boolean isAgreed() {
        return prefs.getBoolean(KEY_AGREED, false);
    }

    public void agree() {
        prefs.edit().putBoolean(KEY_AGREED, true).apply();
    }

    public void refuse() {
        prefs.edit().putBoolean(KEY_AGREED, false).apply();
    }

    /** The launch step that waits on the consent screen. */
    public interface ShowTask {
        /** The user agreed: the launch goes on. */
        void accept();

        /** The user refused: the launch ends. */
        void dispose();
    }
}
