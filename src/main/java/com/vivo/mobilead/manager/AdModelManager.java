/*
 * Parses a detail answer's JSON into an AdModel through one shared instance; parse returns null
 * for null JSON instead of a model.
 */
package com.vivo.mobilead.manager;

import com.vivo.ad.model.AdModel;

import org.json.JSONObject;

/** Builds the ad of a detail answer. */
public class AdModelManager {
    private static final AdModelManager INSTANCE = new AdModelManager();

    public static AdModelManager getInstance() {
        return INSTANCE;
    }

    public AdModel parse(JSONObject json) {
        return json == null ? null : new AdModel(json);
    }
}
