package lib.ads.base.common.event.handler;

/** Handles a deep link the game passes on. */
public interface EventDispatcher {
    boolean handleEvent(String event);

    boolean handleEventWithFlag(boolean handled, String event, String extra);
}
