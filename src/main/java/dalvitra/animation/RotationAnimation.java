package dalvitra.animation;

import dalvitra.group.GroupElement;

/**
 * Animates the rotation of a group: keyframes carry angle.
 */
public class RotationAnimation extends Animation {

    public RotationAnimation(GroupElement target) {
        super(target);
    }

    @Override
    protected String[] keys() {
        return new String[]{"angle"};
    }

    @Override
    protected void apply(float[] values) {
        target.setExtraRotation(values[0]);
    }
}
