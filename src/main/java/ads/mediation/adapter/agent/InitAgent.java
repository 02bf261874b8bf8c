package ads.mediation.adapter.agent;

import ads.mediation.base.NativeAdConfig;

/** Starts an ad source's SDK from its config; loads wait until it is initialized. */
public abstract class InitAgent {
    public boolean initialized;

    public interface LoadCallback {
    }

    public abstract void loadSource(NativeAdConfig config, LoadCallback callback);
}
