/*
 * Holds a string-to-string map parsed from a JSON resource and reads entries from it. Every lookup
 * yields an empty string when no map is loaded or the key is absent. loadConfig replaces the map
 * only when the parsed result holds a required key.
 */
package ads.mediation.base;

import java.util.HashMap;

import app.image.cache.ResourceLoader;
import app.core.text.StringDecoder2;

public class NativeAdConfig {
    public HashMap<String, String> values = null;

    /**
     * Returns "" when no map is loaded, the key is missing or it maps to null, so callers never
     * receive null.
     */
    public String getString(String key) {
        String v = (null == values) ? null : values.get(key);
        if (null == v) {
            v = "";
        }
        return v;
    }

    public String getPrimaryValue() {
        String key = StringDecoder2.decode(new byte[]{}, 160);
        return getString(key);
    }

    public String getSecondaryValue() {
        String key = StringDecoder2.decode(new byte[]{}, 110);
        return getString(key);
    }

    public boolean loadConfig(String filename) {
        boolean success = false;
        HashMap<String, String> values = ResourceLoader.parseJsonMap(filename);
        String key = StringDecoder2.decode(new byte[]{}, 209);
        // A parse result without the required key is discarded, and any previously loaded map
        // stays in place.
        if (values.containsKey(key)) {

            this.values = values;
            success = true;
        }
        return success;
    }

}
