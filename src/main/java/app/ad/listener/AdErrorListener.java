package app.ad.listener;

/** Told when a reward ad fails, with the error code. */
public interface AdErrorListener {
    void onAdError(Integer code);
}
