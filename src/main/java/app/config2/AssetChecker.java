package app.config2;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Whether an asset of the given name ships with the app. */
public final class AssetChecker {
    private AssetChecker() {
    }

    public static boolean isAssetPresent(String name, Context context) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
