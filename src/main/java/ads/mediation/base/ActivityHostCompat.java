package ads.mediation.base;

/** Base of the hosts that AdManager2 hands to the ad sources; subclasses give the view and the Activity. */
public abstract class ActivityHostCompat implements ActivityHost {
}
