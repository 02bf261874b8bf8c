/*
 * Declares a client that can be reset and report readiness, fetch a JSON object from a string and
 * a flag, compare two strings to an integer, check matches and blocks, and issue requests answered
 * through a callback.
 */
package app.sdk.core.base.module.api;

import callback.OnPlaqueCallback;

import org.json.JSONObject;

public interface ServiceClient {

    void reset();

    boolean matches(boolean sr, String lockType, String lockValue);

    boolean isBlocked(String day);

    JSONObject fetchJson(String timer, boolean vibrate);

    void onError(int i, String s);

    void report(int r, String error, String status);

    int compare(String msg, String signBarUri);

    void request(OnPlaqueCallback findRecord, int status, String type, String name);

    boolean isReady();
}
