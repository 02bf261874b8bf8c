/*
 * Banner format that an ad source implements: load an ad, show it through an ActivityHost, and
 * close it, each keyed by the ad's AdController2.
 */
package ads.mediation.adapter.agent;

import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;

/** Banner format of an ad source. */
public abstract class BannerAgent extends AdAgent {
    public abstract void load(AdController2 ad);

    public abstract void show(AdController2 ad, ActivityHost host);

    public abstract void close(AdController2 ad);
}
