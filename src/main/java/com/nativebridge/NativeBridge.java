package com.nativebridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java replacement of the ad layout call of the native library (absent here): the game's ad JSON
 * with the frame it asks for (x, y, width, height) and the union id added.
 */
public class NativeBridge {

    public static String dWIVGsspZFdoYcos(String networkJson, int x, int y, int width, int height, int unionId) {
        try {
            JSONObject ad = new JSONObject(networkJson == null ? "{}" : networkJson);
            ad.put("x", x).put("y", y).put("width", width).put("height", height).put("unionId", unionId);
            return ad.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
