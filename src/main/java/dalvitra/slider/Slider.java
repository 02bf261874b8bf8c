package dalvitra.slider;

import com.zk.dalvitra.lk_view.ElementView;

import org.xmlpull.v1.XmlPullParser;

import dalvitra.base.EngineUtil;

/**
 * A slider of a scene: its track is a polyline, read from a "Path" child of Position
 * points. Visibility follows its group.
 */
public class Slider extends ElementView {
    public PositionPath path;
    public boolean visible = true;

    public Slider(EngineUtil engine) {
        super(engine);
    }

    @Override
    protected boolean parseChild(XmlPullParser p) {
        if (!p.getName().equals("Path")) {
            return true;
        }
        path = new PositionPath(engine);
        return path.parsePositions(p, "Path");
    }

    public void setVisibilityFlag(String toggle) {
        if (toggle.equals("true")) {
            visible = true;
        } else if (toggle.equals("false")) {
            visible = false;
        } else if (toggle.equals("toggle")) {
            visible = !visible;
        }
    }
}
