/*
 * Builds one group node of an XML-described scene and derives its on-screen values from its own
 * attributes and its parent chain. parseElement reads the group's attributes from the current
 * start tag. It then hands each child start tag to a handler chosen by tag name, which builds
 * images, text, frames, number images, sliders, buttons, animations or nested groups, and it stops
 * at the matching end tag. Parsed children are registered with the shared engine by name, sliders
 * and buttons also as interactive elements, and animations in the engine's registry as well as the
 * group's own list. The getters add or multiply this group's values into those of its parent. The
 * setters store an extra value and then tell every observer in animatables to invalidate that
 * property, which carries changes down through nested groups. parseElement must run first, since
 * it creates the attribute fields that the getters and setters read.
 */
package dalvitra.group;

import android.text.TextUtils;

import com.zk.dalvitra.lk_view.FrameView;
import com.zk.dalvitra.lk_view.ImageNumberView;
import com.zk.dalvitra.lk_view.ImageView;
import com.zk.dalvitra.lk_view.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import dalvitra.animation.AlphaAnimation;
import dalvitra.animation.Animation;
import dalvitra.animation.PositionAnimation;
import dalvitra.animation.RotationAnimation;
import dalvitra.attribute.Attribute;
import dalvitra.attribute.Attribute.PlaybackControl;
import dalvitra.base.EngineUtil;
import dalvitra.base.observer.CommandReceiver;
import dalvitra.base.observer.ElementParser;
import dalvitra.base.observer.PropertyObserver;
import dalvitra.button.Button2;
import dalvitra.slider.Slider;

import org.xmlpull.v1.XmlPullParser;

public class GroupElement implements PlaybackControl, PropertyObserver, CommandReceiver {

    public EngineUtil engine;
    public GroupElement parent;

    public String name;
    public Attribute x;
    public Attribute y;
    /**
     * Unlike the other properties this is a plain number, evaluated once from the active attribute
     * (default 1) and changed afterwards only by setActive; getVisibility multiplies it in, so 0
     * hides the group.
     */
    public float active;
    public Attribute width;
    public Attribute height;
    public Attribute visibility;
    public Attribute alpha;
    public Attribute rotation;
    public Attribute rotationX;
    public Attribute rotationY;
    /**
     * Read only by isClipped, where exactly 1 means clipped; attachFields registers no listener on
     * it.
     */
    public Attribute clip;
    /**
     * Decides in parseImage which list a child image goes to; like clip it gets no listener.
     */
    public Attribute layered;

    /**
     * Copied onto each child group, image, text, frame and number image made while parsing.
     */
    public Object tag;

    /**
     * extraX/extraY are set by setPosition and offsetX/offsetY by setOffset; both pairs are added
     * in getX and getY on top of the parsed x and y, so the two can move the group at the same
     * time.
     */
    public float extraX;
    public float extraY;
    public float offsetX;
    public float offsetY;
    /**
     * Works as a 0 to 255 scale on alpha; the constructor sets it to 255 so alpha is unchanged
     * until setExtraAlpha is called.
     */
    public float extraAlpha;
    public float extraRotation;
    public float extraRotationX;
    public float extraRotationY;
    /**
     * Observers told to invalidate a property whenever this group's derived values change; nested
     * groups join it through setParent.
     */
    public ArrayList<PropertyObserver> animatables;

    /**
     * Animations that target this group, played, stopped and rewound together by start, stop and
     * rewind.
     */
    public ArrayList<Animation> animations = new ArrayList<Animation>();
    /**
     * Sliders parsed inside this group, whose visibility flag setProperty keeps in step with the
     * group's visibility.
     */
    public ArrayList<Slider> sliders = new ArrayList<Slider>();

    /**
     * Filled through addButton; their bounds are refreshed whenever the group's position or offset
     * changes.
     */
    public ArrayList<Button2> buttons = new ArrayList<Button2>();
    /**
     * Images of a layered group that have no xfermode; see parseImage.
     */
    public ArrayList<ImageView> images = new ArrayList<ImageView>();

    /**
     * Maps a child tag name to the handler that parses it into this group; start tags with no
     * entry are passed over.
     */
    public HashMap<String, ElementParser<XmlPullParser, Void>> elementParsers;

    /**
     * The parser table is ready after construction, but the attribute fields stay null until
     * parseElement runs.
     */
    public GroupElement(EngineUtil engine) {
        this.engine = engine;
        animatables = new ArrayList<PropertyObserver>();
        extraAlpha = 255f;

        initParsers();
    }

    /**
     * Each handler calls a static read helper, which calls the matching parse method on the group
     * passed in, here always this group.
     */
    public void initParsers() {
        elementParsers = new HashMap<String, ElementParser<XmlPullParser, Void>>();
        elementParsers.put("Image", new ElementParser<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser p) {
                readImage(GroupElement.this, p);
                return null;
            }
        });
        elementParsers.put("Frame", new ElementParser<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser p) {
                readFrame(GroupElement.this, p);
                return null;
            }
        });
        elementParsers.put("Text", new ElementParser<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser p) {
                readText(GroupElement.this, p);
                return null;
            }
        });
        elementParsers.put("ImageNumber", new ElementParser<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser p) {
                readImageNumber(GroupElement.this, p);
                return null;
            }
        });
        elementParsers.put("Slider", new ElementParser<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser p) {
                readSlider(GroupElement.this, p);
                return null;
            }
        });
        elementParsers.put("Button", new ElementParser<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser p) {
                readButton(GroupElement.this, p);
                return null;
            }
        });
        elementParsers.put("Group", new ElementParser<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser p) {
                readGroup(GroupElement.this, p);
                return null;
            }
        });
        elementParsers.put("PositionAnimation", new ElementParser<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser p) {
                readPositionAnimation(GroupElement.this, p);
                return null;
            }
        });
        elementParsers.put("AlphaAnimation", new ElementParser<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser p) {
                readAlphaAnimation(GroupElement.this, p);
                return null;
            }
        });
        elementParsers.put("RotationAnimation", new ElementParser<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser p) {
                readRotationAnimation(GroupElement.this, p);
                return null;
            }
        });
    }

    public ArrayList<PropertyObserver> getAnimatables() {
        return animatables;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Links upward for the derived getters and joins the parent's animatables so the parent's
     * invalidations reach this group; parent must not be null.
     */
    public void setParent(GroupElement parent) {
        this.parent = parent;
        parent.addAnimatable(this);
    }

    /**
     * Returns true only when the end tag named endTag is reached; reaching the end of the document
     * or any exception gives false, and the exception is printed rather than thrown.
     */
    public boolean parseElement(XmlPullParser xpp, String endTag) {
        int eventType;

        boolean done = false;

        try {
            name = xpp.getAttributeValue(null, "name");

            // Missing attributes take the defaults given here: 0 for position, size, rotations,
            // layered and clip, 255 for alpha, 1 for visibility and active.
            x = new Attribute(engine, "x", xpp.getAttributeValue(null, "x"), 0, null, true);
            y = new Attribute(engine, "y", xpp.getAttributeValue(null, "y"), 0, null, true);
            // The short name wins when both are present; h over height and rotation over angle
            // follow the same order.
            String w = xpp.getAttributeValue(null, "w");
            if (w == null) {
                w = xpp.getAttributeValue(null, "width");
            }
            width = new Attribute(engine, "width", w, 0, null, true);

            String h = xpp.getAttributeValue(null, "h");
            if (h == null) {
                h = xpp.getAttributeValue(null, "height");
            }
            height = new Attribute(engine, "height", h, 0, null, true);

            alpha = new Attribute(engine, "alpha", xpp.getAttributeValue(null, "alpha"), 255, null, false);
            String rotationStr = xpp.getAttributeValue(null, "rotation");
            if (rotationStr == null) {
                rotationStr = xpp.getAttributeValue(null, "angle");
            }
            rotation = new Attribute(engine, "rotation", rotationStr, 0, null, false);
            rotationX = new Attribute(engine, "rotationX", xpp.getAttributeValue(null, "rotationX"), 0, null, false);
            rotationY = new Attribute(engine, "rotationY", xpp.getAttributeValue(null, "rotationY"), 0, null, false);

            active = new Attribute(engine, "active", xpp.getAttributeValue(null, "active"), 1, null, false).getValue();

            visibility = new Attribute(engine, "visibility", xpp.getAttributeValue(null, "visibility"), 1, null, false);

            layered = new Attribute(engine, "layered", xpp.getAttributeValue(null, "layered"), 0, null, false);

            clip = new Attribute(engine, "clip", xpp.getAttributeValue(null, "clip"), 0, null, false);

            // An unknown start tag is not skipped as a block, so known tags nested inside it are
            // still handed to this group's handlers.
            while (true) {
                eventType = xpp.next();
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    //we never got to an end tag
                    done = false;
                    break;
                } else if (eventType == XmlPullParser.START_TAG) {
                    ElementParser<XmlPullParser, Void> parser = elementParsers.get(xpp.getName());
                    if (parser != null) {
                        parser.apply(xpp);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Listeners are attached only after a complete parse, so a group whose parse
                    // fails never listens to its attributes.
                    if (xpp.getName().equals(endTag)) {
                        attachFields();
                        done = true;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return done;
    }

    /**
     * The child inherits this group's tag and is linked and registered only if its parse reached
     * the closing Group tag; otherwise it is dropped.
     */
    public final void parseGroup(XmlPullParser p) {
        GroupElement group = new GroupElement(this.engine);
        group.setTag(this.tag);
        boolean success = group.parseElement(p, "Group");
        if (success) {
            group.setParent(this);
            if (group.getName() != null) {
                engine.namedElements.put(group.getName(), group);
            }
        }
    }

    /**
     * With layered 0 every parsed image goes to addImage. With layered 1, an image whose xfermode
     * is null or empty goes only to images, while one with an xfermode still goes to addImage.
     */
    public final void parseImage(XmlPullParser p) {
        ImageView image = new ImageView(engine);
        boolean success = image.parse(p, "Image");

        if (success) {
            // only images of a layered group without an xfermode stay in this group's own list
            if (layered.getValue() != 1 || !TextUtils.isEmpty(image.getXfermode())) {
                addImage(image);
            } else {
                addPlainImage(image);
            }
        }
    }

    /**
     * Number images, texts and frames below follow one pattern: on success they get this group's
     * tag, take this group as parent group and are registered by name when they have one.
     */
    public final void parseImageNumber(XmlPullParser p) {
        ImageNumberView imgNumber = new ImageNumberView(engine);
        boolean success = imgNumber.parse(p, "ImageNumber");
        if (success) {
            imgNumber.setTag(this.tag);
            imgNumber.setParentGroup(this);
            if (imgNumber.getName() != null) {
                engine.namedElements.put(imgNumber.getName(), imgNumber);
            }
        }
    }

    public final void parseText(XmlPullParser p) {
        TextView text = new TextView(engine);
        boolean success = text.parse(p, "Text");
        if (success) {
            text.setTag(this.tag);
            text.setParentGroup(this);
            if (text.getName() != null) {
                engine.namedElements.put(text.getName(), text);
            }
        }
    }

    public final void parseFrame(XmlPullParser p) {
        FrameView frame = new FrameView(engine);
        boolean success = frame.parse(p, "Frame");
        if (success) {
            frame.setTag(this.tag);
            frame.setParentGroup(this);
            if (frame.getName() != null) {
                engine.namedElements.put(frame.getName(), frame);
            }
        }
    }

    /**
     * Sliders get neither the tag nor a parent group; they become interactive, are registered by
     * name and are kept in sliders so setProperty can drive their visibility flag.
     */
    public final void parseSlider(XmlPullParser p) {
        Slider slider = new Slider(engine);
        boolean success = slider.parse(p, "Slider");
        if (success) {
            engine.interactiveElements.add(slider);
            if (slider.getName() != null) {
                engine.namedElements.put(slider.getName(), slider);
            }
            sliders.add(slider);
        }
    }

    /**
     * Unlike the other children, the button is given the group before parsing, not after success;
     * this method does not add it to buttons.
     */
    public final void parseButton(XmlPullParser p) {
        Button2 button = new Button2(engine);
        button.setGroup(this);
        boolean success = button.parse(p, "Button");
        if (success) {
            engine.interactiveElements.add(button);
            if (button.getName() != null) {
                engine.namedElements.put(button.getName(), button);
            }
        }
    }

    /**
     * Each animation is built with this group as its target; only a successful parse registers it
     * with the engine and adds it to animations. The rotation and position variants below do the
     * same.
     */
    public final void parseAlphaAnimation(XmlPullParser p) {
        AlphaAnimation aAnimation = new AlphaAnimation(this);
        boolean success = aAnimation.parse(p);
        if (success) {
            engine.registerAnimation(aAnimation);
            animations.add(aAnimation);
        }
    }

    public final void parseRotationAnimation(XmlPullParser p) {
        RotationAnimation rAnimation = new RotationAnimation(this);
        boolean success = rAnimation.parse(p);
        if (success) {
            engine.registerAnimation(rAnimation);
            animations.add(rAnimation);
        }
    }

    public final void parsePositionAnimation(XmlPullParser p) {
        PositionAnimation pAnimation = new PositionAnimation(this);
        boolean success = pAnimation.parse(p);
        if (success) {
            engine.registerAnimation(pAnimation);
            animations.add(pAnimation);
        }
    }

    /**
     * Sums down the parent chain: parsed x plus extraX and offsetX, plus the parent's getX. A
     * parent at x 10 and a child at x 5 with extraX 3 give 18; getY works the same way.
     */
    public float getX() {
        float parentX = 0;
        if (parent != null) {
            parentX = parent.getX();
        }
        return x.getValue() + parentX + extraX + offsetX;
    }

    public float getY() {
        float parentY = 0;
        if (parent != null) {
            parentY = parent.getY();
        }
        return y.getValue() + parentY + extraY + offsetY;
    }

    /**
     * Width and height are this group's own values and do not depend on the parent.
     */
    public float getWidth() {
        return width.getValue();
    }

    public float getHeight() {
        return height.getValue();
    }

    /**
     * The null check lets this be called before parseElement has created clip.
     */
    public boolean isClipped() {
        return (clip != null && clip.getValue() == 1);
    }

    /**
     * Multiplies visibility and active down the chain, so with the usual 0 or 1 values the result
     * is 0 once this group or any ancestor is hidden or inactive.
     */
    public float getVisibility() {
        float parentVisibility = 1;
        if (parent != null) {
            parentVisibility = parent.getVisibility();
        }
        return parentVisibility * visibility.getValue() * active;
    }

    /**
     * Works on a 0 to 255 scale: the parent's result over 255, times this alpha, times extraAlpha
     * over 255, rounded half up to a whole number. With no parent, alpha 200 and extraAlpha 128:
     * 200 * 128 / 255 ≈ 100.39, plus 0.5 is 100.89, truncated to 100.
     */
    public float getAlpha() {
        float parentAlpha = 1;
        if (parent != null) {
            parentAlpha = parent.getAlpha() / 255f;
        }
        return (int) (parentAlpha * alpha.getValue() * extraAlpha / 255f + 0.5f);
    }

    /**
     * Rotations add along the chain: the parent's total plus the parsed rotation plus
     * extraRotation. rotationX and rotationY below add up the same way.
     */
    public float getRotation() {
        float parentRotation = 0;
        if (parent != null) {
            parentRotation = parent.getRotation();
        }
        return parentRotation + rotation.getValue() + extraRotation;
    }

    public float getRotationX() {
        float parentRotation = 0;
        if (parent != null) {
            parentRotation = parent.getRotationX();
        }
        return parentRotation + rotationX.getValue() + extraRotationX;
    }

    public float getRotationY() {
        float parentRotation = 0;
        if (parent != null) {
            parentRotation = parent.getRotationY();
        }

        return parentRotation + rotationY.getValue() + extraRotationY;
    }

    /**
     * Replaces the stored displacement rather than adding to it, then makes every animatable
     * invalidate x and y and every button in buttons refresh its bounds.
     */
    @Override
    public void setPosition(float deltaX, float deltaY) {
        this.extraX = deltaX;
        this.extraY = deltaY;
        for (PropertyObserver animatable : animatables) {
            animatable.invalidateProperty("x");
            animatable.invalidateProperty("y");
        }

        for (Button2 button : buttons) {
            button.updateBounds();
        }
    }

    /**
     * Same effect as setPosition but on the separate offset pair, so setting one never clears the
     * other.
     */
    @Override
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        for (PropertyObserver animatable : animatables) {
            animatable.invalidateProperty("x");
            animatable.invalidateProperty("y");
        }

        for (Button2 button : buttons) {
            button.updateBounds();
        }
    }

    public void addButton(Button2 button) {
        buttons.add(button);
    }

    public final void addImage(ImageView image) {
        image.setTag(this.tag);
        image.setParentGroup(this);
        if (image.getName() != null) {
            engine.namedElements.put(image.getName(), image);
        }
    }

    public final void addPlainImage(ImageView image) {
        images.add(image);
    }

    public void addAnimatable(PropertyObserver animatable) {
        animatables.add(animatable);
    }

    @Override
    public EngineUtil getEngineUtil() {
        return engine;
    }

    /**
     * Only the stored factor changes here; animatables are told to invalidate alpha.
     */
    @Override
    public void setExtraAlpha(float alpha) {
        extraAlpha = alpha;
        for (PropertyObserver animatable : animatables) {
            animatable.invalidateProperty("alpha");
        }
    }

    @Override
    public void setExtraRotation(float angle) {
        extraRotation = angle;
        for (PropertyObserver animatable : animatables) {
            animatable.invalidateProperty("rotation");
        }
    }

    @Override
    public void setExtraRotationX(float angle) {
        extraRotationX = angle;
        for (PropertyObserver animatable : animatables) {
            animatable.invalidateProperty("rotationX");
        }
    }

    @Override
    public void setExtraRotationY(float angle) {
        extraRotationY = angle;
        for (PropertyObserver animatable : animatables) {
            animatable.invalidateProperty("rotationY");
        }
    }

    /**
     * Writes the parsed visibility attribute directly; unlike setActive, this method does not
     * itself call setProperty.
     */
    @Override
    public void setVisibility(float visibility) {
        this.visibility.setValue(visibility);
    }

    /**
     * The 0 passed on is not used by setProperty: its visibility branch recomputes getVisibility,
     * so the new active value decides whether animations start or stop and what is published to
     * the engine.
     */
    @Override
    public void setActive(float active) {
        this.active = active;
        setProperty("visibility", 0);
    }

    /**
     * setProperty calls this when the group's derived visibility becomes nonzero.
     */
    @Override
    public void start() {
        for (Animation animation : animations) {
            animation.play();
        }
    }

    @Override
    public void rewind() {
        for (Animation animation : animations) {
            animation.rewind();
        }
    }

    public ArrayList<ImageView> getImages() {
        return images;
    }

    @Override
    public void stop() {
        for (Animation animation : animations) {
            animation.stop();
        }
    }

    /**
     * Every key is first forwarded to all animatables, and x or y also refresh button bounds. For
     * visibility the value argument is ignored and getVisibility decides. Nonzero starts
     * animations and marks sliders visible, and zero stops them and marks sliders hidden. A named
     * group then stores the result as an engine variable under its name plus .visibility, as a
     * float string such as 1.0 or 0.0.
     */
    @Override
    public void setProperty(String key, float value) {
        for (PropertyObserver animatable : animatables) {
            animatable.invalidateProperty(key);
        }
        if (key.equals("x") || key.equals("y")) {
            for (Button2 button : buttons) {
                button.updateBounds();
            }
        }
        if (key.equals("visibility")) {
            if (getVisibility() != 0) {
                start();
                for (Slider slider : sliders) {
                    slider.setVisibilityFlag("true");
                }
            } else {
                stop();
                for (Slider slider : sliders) {
                    slider.setVisibilityFlag("false");
                }
            }
            if (name != null) {
                engine.setVariable(name + ".visibility", getVisibility() + "");
            }
        }
    }

    @Override
    public void onSizeChanged(float w, float h) {
    }

    /**
     * Only play and stop are recognised, acting on this group's own animations; any other command
     * is ignored.
     */
    @Override
    public void handleCommand(String command) {
        if (command.equals("play")) {
            start();
        } else if (command.equals("stop")) {
            stop();
        }
    }

    /**
     * Any string other than true, false or toggle is ignored. Toggle tests for exactly 1, so a
     * fractional visibility such as 0.5 becomes 1.
     */
    @Override
    public void setVisibilityFlag(String toggle) {
        if (toggle.equals("true")) {
            visibility.setValue(1);
        } else if (toggle.equals("false")) {
            visibility.setValue(0);
        } else if (toggle.equals("toggle")) {
            if (visibility.getValue() == 1) {
                visibility.setValue(0);
            } else {
                visibility.setValue(1);
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Forwards the command to every animatable that is a CommandReceiver, which includes nested
     * groups, so it reaches the whole subtree; this group's own handleCommand is not called.
     */
    @Override
    public void sendCommand(String command) {
        for (PropertyObserver animatable : animatables) {
            if (animatable instanceof CommandReceiver) {
                ((CommandReceiver) animatable).sendCommand(command);
            }
        }
    }

    /**
     * Changes nothing on this group and only passes the invalidation down, so a change near the
     * top reaches every nested level.
     */
    @Override
    public void invalidateProperty(String key) {
        for (PropertyObserver animatable : animatables) {
            animatable.invalidateProperty(key);
        }
    }

    /**
     * Called from parseElement only after the closing tag is seen; clip and layered get no
     * listener, and active has none because only its number is kept.
     */
    public void attachFields() {
        x.addListener(this);
        y.addListener(this);
        width.addListener(this);
        height.addListener(this);
        alpha.addListener(this);
        rotation.addListener(this);
        rotationX.addListener(this);
        rotationY.addListener(this);
        visibility.addListener(this);
    }

    /**
     * These static helpers only call the parse method on the group passed in; initParsers always
     * passes the group that owns the table.
     */
    public static void readImage(GroupElement GroupElement, XmlPullParser p) {
        GroupElement.parseImage(p);
    }

    public static void readImageNumber(GroupElement GroupElement, XmlPullParser p) {
        GroupElement.parseImageNumber(p);
    }

    public static void readText(GroupElement GroupElement, XmlPullParser p) {
        GroupElement.parseText(p);
    }

    public static void readFrame(GroupElement GroupElement, XmlPullParser p) {
        GroupElement.parseFrame(p);
    }

    public static void readSlider(GroupElement GroupElement, XmlPullParser p) {
        GroupElement.parseSlider(p);
    }

    public static void readButton(GroupElement GroupElement, XmlPullParser p) {
        GroupElement.parseButton(p);
    }

    public static void readPositionAnimation(GroupElement GroupElement, XmlPullParser p) {
        GroupElement.parsePositionAnimation(p);
    }

    public static void readAlphaAnimation(GroupElement GroupElement, XmlPullParser p) {
        GroupElement.parseAlphaAnimation(p);
    }

    public static void readRotationAnimation(GroupElement GroupElement, XmlPullParser p) {
        GroupElement.parseRotationAnimation(p);
    }

    public static void readGroup(GroupElement GroupElement, XmlPullParser p) {
        GroupElement.parseGroup(p);
    }
}
