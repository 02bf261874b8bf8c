package dalvitra.base.observer;

/**
 * An element of a scene that follows the properties of the group it belongs to.
 */
public interface PropertyObserver {
    void invalidateProperty(String key);

    void setProperty(String key, float value);

    void onSizeChanged(float w, float h);

    String getName();
}
