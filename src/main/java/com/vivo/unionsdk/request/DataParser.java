package com.vivo.unionsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataParser {
    public abstract DataResult parseData(JSONObject json) throws JSONException;

    /** True when the answer is parsed whatever its result code. */
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
