package app.image.cache;

import android.content.Context;

import com.yh.wdslm.vivo.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.sdk.core.SdkManager;

/** Reads the game's flat JSON (ad requests, configs) into a map, and warms the ad cards' drawables. */
public class ResourceLoader {

    /** A flat JSON object as key to value text; empty when the text is no JSON object. */
    public static HashMap<String, String> parseJsonMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (json == null) return map;
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            map.clear();
        }
        return map;
    }

    /** Decodes the drawables of the ad cards once, so that the platform's cache holds them. */
    public static void preloadResources() {
        Context context = SdkManager.instance().getContext();
        if (context == null) return;
        for (int id : new int[]{R.drawable.jcp, R.drawable.mco, R.drawable.native_close, R.drawable.ko, R.drawable.qyv}) {
            context.getResources().getDrawable(id, null);
        }
    }
}
