package com.vivo.mobilead.parser;

import com.vivo.mobilead.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns the server's JSON answer into the request's result. */
public abstract class ResponseParser {
    public abstract Object parse(JSONObject jsonObject) throws RequestException, JSONException;
}
