package app.sdk.core.common.ad.handler;

/**
 * Keeps the running pay total (fen) shared with the monthly limit.
 */
public interface AdHandler {
    int getTotalAmount();

    void record(int amount);
}
