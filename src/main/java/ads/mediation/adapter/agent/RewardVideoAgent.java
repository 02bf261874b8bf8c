package ads.mediation.adapter.agent;

import ads.mediation.base.AdController2;

/** Reward video format of an ad source. */
public abstract class RewardVideoAgent extends AdAgent {
    public abstract void load(AdController2 ad);

    public abstract void show(AdController2 ad);

    public abstract void close(AdController2 ad);
}
