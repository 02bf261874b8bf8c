package ads.mediation.adapter.agent;

import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;

/** Splash format of an ad source; uses the source's init agent when it opens a splash by name. */
public abstract class SplashAgent extends AdAgent {
    public InitAgent initAgent;

    public abstract void load(AdController2 ad);

    public abstract void showAd(AdController2 ad, ActivityHost host);

    public abstract void show(String type, String pack, String clazz, String extra);

    public abstract void close();
}
