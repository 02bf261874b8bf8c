package app.service;

/**
 * Takes the answer of a social plug-in (login, user info, share, permission request); null when no
 * plug-in of the asked type is loaded.
 */
public interface ResponseCallback {
    void onResult(ResponseData data);
}
