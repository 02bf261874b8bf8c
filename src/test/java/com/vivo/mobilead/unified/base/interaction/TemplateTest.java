/*
 * Builds JSON templates through the engine that RewardVideoActivity.createEngine sets up on a
 * Robolectric activity, then finds nodes in the container's virtual view tree by their name
 * attribute. The first test checks the frame image's URL, the text view's text, and that the shake
 * node is an InteractView. It also checks that a native click on a NativeText reaches a processor
 * registered with the event manager under 0, carrying its node and container. The second test
 * binds an ad with no caption to a text view in HTML style mode and checks that the view shows no
 * text.
 */
package com.vivo.mobilead.unified.base.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A template parsed by the ad screen's engine: the SDK's nodes with their attributes, and a node's click event. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {
    /** The frame image's first url goes by its (hidden, so empty) attribute name. */
    private static final String TEMPLATE = "{\"type\":\"FrameLayout\",\"children\":["
            + "{\"type\":\"VafFrameImage\",\"attrs\":{\"name\":\"mute\",\"\":\"mute.png\"}},"
            + "{\"type\":\"VafTextView\",\"attrs\":{\"name\":\"cta\",\"text\":\"Install\"}},"
            + "{\"type\":\"InteractView\",\"attrs\":{\"name\":\"shake\"}},"
            + "{\"type\":\"NativeText\",\"attrs\":{\"name\":\"go\",\"text\":\"Go\",\"action\":\"open\",\"actionParam\":\"{}\"}}]}";

    @Test
    public void templateBuildsTheSdkNodesAndTheirClicks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext engine = RewardVideoActivity.createEngine(activity);
        final List<EventData> clicks = new ArrayList<>();
        // The processor is registered before the container is built and records each event it is
        // given.
        engine.getEventManager().register(0, new IEventProcessor() {
            @Override
            public boolean process(EventData data) {
                clicks.add(data);
                return true;
            }
        });
        // getContainer turns the JSON into a native View that is also an IContainer, and its
        // virtual view is the root FrameLayout node.
        View container = engine.getViewManager().getContainer(TEMPLATE);
        ViewBase root = ((IContainer) container).getVirtualView();

        // getFirstUrl returns the first url listed in the frame image's attributes.
        assertEquals("mute.png", ((VafFrameImage) root.findViewBaseByName("mute")).getFirstUrl());
        // The text is read from the native view that getNativeView returns for the node.
        assertEquals("Install", VafTextView.getNativeView((VafTextView) root.findViewBaseByName("cta")).getText().toString());
        assertTrue(root.findViewBaseByName("shake") instanceof InteractView);

        NativeText go = (NativeText) root.findViewBaseByName("go");
        // A click on the NativeText's native view must produce an event whose mVB is that node and
        // whose mContainer is the built container, with the template's action value on the node.
        go.getNativeView().performClick();
        assertSame(go, clicks.get(0).mVB);
        assertSame(container, clicks.get(0).mContainer);
        assertEquals("open", clicks.get(0).mVB.getAction());
    }

    /** An ad bound to a caption that the template leaves out shows no text, in HTML mode too. */
    @Test
    public void aCaptionTheTemplateLeavesOutIsBoundAsNoText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext engine = RewardVideoActivity.createEngine(activity);
        // supportHTMLStyle is set to 1, and the template sets no text attribute.
        View container = engine.getViewManager().getContainer(
                "{\"type\":\"VafTextView\",\"attrs\":{\"name\":\"cta\",\"supportHTMLStyle\":1}}");
        VafTextView cta = (VafTextView) ((IContainer) container).getVirtualView();
        // The ad JSON holds only an adId, so there is no caption to bind.
        cta.bindAdItem(new AdModel(new JSONObject("{\"adId\":\"t1\"}")));
        // After binding, the native view's text must be empty.
        assertEquals("", VafTextView.getNativeView(cta).getText().toString());
    }
}
