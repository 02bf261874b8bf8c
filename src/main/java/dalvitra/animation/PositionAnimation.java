package dalvitra.animation;

import dalvitra.group.GroupElement;

/**
 * Animates the position of a group: keyframes carry x, y.
 */
public class PositionAnimation extends Animation {

    public PositionAnimation(GroupElement target) {
        super(target);
    }

    @Override
    protected String[] keys() {
        return new String[]{"x", "y"};
    }

    @Override
    protected void apply(float[] values) {
        target.setPosition(values[0], values[1]);
    }
}
