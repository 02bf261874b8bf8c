package dalvitra.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dalvitra.animation.Animation;

/**
 * The state a scene shares: its named elements, its interactive elements, its animations and its
 * variables, which attribute expressions read by name.
 */
public class EngineUtil {
    public final Map<String, Object> namedElements = new HashMap<>();
    public final List<Object> interactiveElements = new ArrayList<>();
    public final List<Animation> animations = new ArrayList<>();
    private final Map<String, String> variables = new HashMap<>();

    public void registerAnimation(Animation animation) {
        animations.add(animation);
    }

    public void setVariable(String name, String value) {
        variables.put(name, value);
    }

    public String getVariable(String name) {
        return variables.get(name);
    }
}
