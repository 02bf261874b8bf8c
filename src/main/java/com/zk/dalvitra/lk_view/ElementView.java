package com.zk.dalvitra.lk_view;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

import dalvitra.base.EngineUtil;
import dalvitra.base.observer.PropertyObserver;
import dalvitra.group.GroupElement;

/**
 * What the views of a scene share: the attributes of their tag, a name, a tag object and the group
 * they follow. No renderer draws them here.
 */
public class ElementView implements PropertyObserver {
    public final EngineUtil engine;
    public final HashMap<String, String> attributes = new HashMap<>();
    public String name;
    public Object tag;
    public GroupElement parentGroup;

    public ElementView(EngineUtil engine) {
        this.engine = engine;
    }

    /** Reads the attributes of the current tag and skips to its end tag; false at the end of the document or on an error. */
    public boolean parse(XmlPullParser p, String endTag) {
        try {
            for (int i = 0; i < p.getAttributeCount(); i++) {
                attributes.put(p.getAttributeName(i), p.getAttributeValue(i));
            }
            name = attributes.get("name");
            while (true) {
                int event = p.next();
                if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (event == XmlPullParser.START_TAG && !parseChild(p)) {
                    return false;
                }
                if (event == XmlPullParser.END_TAG && p.getName().equals(endTag)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Reads a child tag of the element; false when it is broken. */
    protected boolean parseChild(XmlPullParser p) {
        return true;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setParentGroup(GroupElement group) {
        this.parentGroup = group;
        group.addAnimatable(this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void invalidateProperty(String key) {
    }

    @Override
    public void setProperty(String key, float value) {
    }

    @Override
    public void onSizeChanged(float w, float h) {
    }
}
