package app.registry.hooks;

/** Decides which render types of ads may open. */
public interface AdFilter {
    void reset();

    boolean isEnabled();

    boolean isBlocked(String renderType);
}
