/*
 * Holds one JSON entry as size, percent, text and type, each 0 or empty when its key is missing.
 * Size and percent stay fixed; text and type can be replaced after parsing.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** One image of a material. */
public class AdMaterial2 {
    private final int size;
    private final int percent;
    private String text;
    private int type;

    public AdMaterial2(JSONObject json) {
        size = json.optInt("size");
        percent = json.optInt("percent");
        text = json.optString("text");
        type = json.optInt("type");
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPercent() {
        return percent;
    }

    public int getSize() {
        return size;
    }
}
