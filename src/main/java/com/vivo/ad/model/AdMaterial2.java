package com.vivo.ad.model;

import org.json.JSONObject;

/** One image of a material. */
public class AdMaterial2 {
    private final int size;

    public AdMaterial2(JSONObject json) {
        size = json.optInt("size");
    }

    public int getSize() {
        return size;
    }
}
