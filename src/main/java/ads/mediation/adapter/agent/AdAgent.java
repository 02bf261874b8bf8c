package ads.mediation.adapter.agent;

/**
 * One ad format of an ad source (set by the source into BaseAdAdapter's agent fields); drops an ad
 * whose time ran out.
 */
public abstract class AdAgent {
    public abstract void clearTimeout(Object ad);
}
