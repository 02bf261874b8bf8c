package callback;

/**
 * Declares only a failure path, reported as a bare int code.
 */
public interface OnPlaqueCallback {

    void onError(int errorCode);

}
