package dalvitra.animation;

import dalvitra.group.GroupElement;

/**
 * Animates the alpha of a group: keyframes carry a.
 */
public class AlphaAnimation extends Animation {

    public AlphaAnimation(GroupElement target) {
        super(target);
    }

    @Override
    protected String[] keys() {
        return new String[]{"a"};
    }

    @Override
    protected void apply(float[] values) {
        target.setExtraAlpha(values[0]);
    }
}
