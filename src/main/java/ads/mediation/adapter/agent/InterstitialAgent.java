/*
 * Interstitial format that an ad source implements, with a separate load, show and close for the
 * full-screen video variant; show takes no host, unlike the banner format.
 */
package ads.mediation.adapter.agent;

import ads.mediation.base.AdController2;

/** Interstitial and full-screen video formats of an ad source. */
public abstract class InterstitialAgent extends AdAgent {
    public abstract void load(AdController2 ad);

    public abstract void show(AdController2 ad);

    public abstract void loadFullScreen(AdController2 ad);

    public abstract void showFullScreen(AdController2 ad);

    public abstract void close(AdController2 ad);

    public abstract void closeFullScreen(AdController2 ad);
}
