package lib.ads.base.common.event;

import lib.ads.base.common.event.handler.EventDispatcher;

/** Slot for the deep-link handler that a module registers; empty until one does. */
public class AdRegistry {
    public static EventDispatcher dispatcher;
}
