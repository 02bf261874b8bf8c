/*
 * Turns a touch area's x, y, w and h attributes into a rectangle offset by its group's position.
 */
package dalvitra.button;

import android.graphics.RectF;

import com.zk.dalvitra.lk_view.ElementView;

import dalvitra.attribute.Attribute;
import dalvitra.base.EngineUtil;
import dalvitra.group.GroupElement;

/**
 * A touch area of a scene: x, y, w, h within its group. Its bounds follow the group's position.
 */
public class Button2 extends ElementView {
    public GroupElement group;
    public final RectF bounds = new RectF();

    public Button2(EngineUtil engine) {
        super(engine);
    }

    public void setGroup(GroupElement group) {
        this.group = group;
        group.addButton(this);
    }

    @Override
    public boolean parse(org.xmlpull.v1.XmlPullParser p, String endTag) {
        // Bounds are filled even when parsing fails. They are never recomputed on their own, so
        // call updateBounds again after setGroup or a group move.
        boolean done = super.parse(p, endTag);
        updateBounds();
        return done;
    }

    public void updateBounds() {
        float left = value("x") + (group != null && group.x != null ? group.getX() : 0);
        float top = value("y") + (group != null && group.y != null ? group.getY() : 0);
        bounds.set(left, top, left + value("w"), top + value("h"));
    }

    private float value(String key) {
        // A value may be a number or the name of an engine variable; a missing or unparsable one
        // gives 0.
        return new Attribute(engine, key, attributes.get(key), 0, null, true).getValue();
    }
}
