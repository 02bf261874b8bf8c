package app.service;

/**
 * Takes a text value once it is known (the WeChat app id).
 */
public interface StringCallback {
    void onResult(String value);
}
