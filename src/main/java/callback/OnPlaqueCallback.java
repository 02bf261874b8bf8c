package callback;

/**
 * Told when an interstitial ("plaque") ends: onComplete with the ad id, onError with a code.
 */
public interface OnPlaqueCallback {

    void onError(int errorCode);

    void onComplete(int adId);

}
