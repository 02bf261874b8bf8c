/*
 * Parses a scene Group from XML with Android's pull parser. It checks that the children are
 * registered by name in the EngineUtil, that child coordinates are shifted by the group's x, and
 * that the group's alpha animation advances only while the group is shown. Visibility and playback
 * are driven through setVisibilityFlag and handleCommand, and time is advanced with the
 * Robolectric main looper.
 */
package dalvitra.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import com.zk.dalvitra.lk_view.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.concurrent.TimeUnit;

import dalvitra.base.EngineUtil;
import dalvitra.button.Button2;
import dalvitra.slider.Slider;

@RunWith(RobolectricTestRunner.class)
public class GroupElementTest {

    @Test
    public void sceneGroupIsParsedAndPlayed() throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setInput(new StringReader("<Group name=\"g\" x=\"10\" visibility=\"0\">"
                + "<Image name=\"bg\"/><Button name=\"b\" x=\"1\" y=\"2\" w=\"4\" h=\"3\"/>"
                + "<Slider name=\"s\"><Path x=\"0\" y=\"0\"><Position x=\"0\" y=\"0\"/><Position x=\"0\" y=\"9\"/></Path></Slider>"
                + "<Group name=\"inner\" x=\"5\"/>"
                + "<AlphaAnimation><Alpha a=\"0\" time=\"0\"/><Alpha a=\"200\" time=\"1000\"/></AlphaAnimation>"
                + "</Group>"));
        // next() moves the parser from the document start onto the opening Group tag before
        // parseElement is called with that tag name.
        p.next();
        EngineUtil engine = new EngineUtil();
        GroupElement group = new GroupElement(engine);
        assertTrue(group.parseElement(p, "Group"));

        assertTrue(engine.namedElements.get("bg") instanceof ImageView);
        // The inner group's x of 5 plus the outer group's x of 10 gives 15.
        assertEquals(15f, ((GroupElement) engine.namedElements.get("inner")).getX(), 0f);
        Button2 button = (Button2) engine.namedElements.get("b");
        // The button's x of 1 plus the group's x of 10 gives 11. The bottom is y 2 plus h 3, which
        // is 5 because the group sets no y.
        assertEquals(11f, button.bounds.left, 0f);
        assertEquals(5f, button.bounds.bottom, 0f);
        Slider slider = (Slider) engine.namedElements.get("s");
        assertTrue(slider.path.horizontal);
        // The XML holds a single AlphaAnimation, and it is registered with the engine.
        assertEquals(1, engine.animations.size());

        // showing the group plays its animation; hiding it stops it and the sliders
        group.setVisibilityFlag("true");
        // Showing the group starts the animation at its first keyframe, alpha 0 at time 0.
        assertEquals(0f, group.extraAlpha, 0f);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // At 500 ms into the 1000 ms ramp from 0 to 200, alpha is about 100; the tolerance of 10
        // allows for frame timing.
        assertEquals(100f, group.extraAlpha, 10f);
        group.setVisibilityFlag("false");
        assertFalse(slider.visible);
        // Hiding freezes alpha where it stood, so another 400 ms of looper time must leave it
        // unchanged.
        float stoppedAt = group.extraAlpha;
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(stoppedAt, group.extraAlpha, 0f);

        group.handleCommand("play");
        // The play command restarts the animation from alpha 0 even while the group is hidden.
        assertEquals(0f, group.extraAlpha, 0f);
    }
}
