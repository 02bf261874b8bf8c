package dalvitra.attribute;

import java.util.ArrayList;

import dalvitra.base.EngineUtil;
import dalvitra.base.observer.PropertyObserver;

/**
 * A numeric property of a scene element, read from an XML expression: a number, or the name of an
 * engine variable holding one. Without either it has its default. Set values are told to the
 * listeners under the attribute's name.
 */
public class Attribute {

    /**
     * What the animations of a group drive: its position, alpha, rotations, visibility and
     * playback.
     */
    public interface PlaybackControl {
        void setPosition(float deltaX, float deltaY);

        void setOffset(float offsetX, float offsetY);

        EngineUtil getEngineUtil();

        void setExtraAlpha(float alpha);

        void setExtraRotation(float angle);

        void setExtraRotationX(float angle);

        void setExtraRotationY(float angle);

        void setVisibility(float visibility);

        void setActive(float active);

        void start();

        void rewind();

        void stop();
    }

    private final EngineUtil engine;
    private final String name;
    private final String expression;
    private final float defaultValue;
    private final ArrayList<PropertyObserver> listeners = new ArrayList<>();
    private Float value;

    /**
     * dimension marks sizes and positions (x, y, width, height); the scene is not scaled here.
     */
    public Attribute(EngineUtil engine, String name, String expression, float defaultValue, PropertyObserver listener, boolean dimension) {
        this.engine = engine;
        this.name = name;
        this.expression = expression;
        this.defaultValue = defaultValue;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public float getValue() {
        if (value != null) {
            return value;
        }
        String text = expression;
        if (text != null && engine != null && engine.getVariable(text.trim()) != null) {
            text = engine.getVariable(text.trim());
        }
        try {
            return text == null ? defaultValue : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setValue(float value) {
        this.value = value;
        for (PropertyObserver listener : listeners) {
            listener.setProperty(name, value);
        }
    }

    public void addListener(PropertyObserver listener) {
        listeners.add(listener);
    }
}
