package ads.mediation.adapter.agent;

import ads.mediation.base.AdController2;

/** Native (message) formats of an ad source: plain, standard, express, template and custom. */
public abstract class MsgAgent extends AdAgent {
    public abstract void load(AdController2 ad);

    public abstract void loadStandard(AdController2 ad);

    public abstract void loadExpress(AdController2 ad);

    public abstract void loadTemplate(AdController2 ad);

    public abstract void loadCustom(AdController2 ad);
}
