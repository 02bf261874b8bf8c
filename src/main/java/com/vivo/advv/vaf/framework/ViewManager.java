/*
 * Turns JSON template text into a native view. getContainer parses the text, and build walks the
 * tree recursively: it creates each node through the builder registered for its type, applies the
 * node's attributes, and adds built children only to FrameLayout nodes. Attribute names become ids
 * through the context's StringLoader, and setAttribute picks a typed setter from the JSON value.
 * The finished root is wrapped in a Container, and builders can be added or replaced by type name.
 */
package com.vivo.advv.vaf.framework;

import android.graphics.Color;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.layout.FrameLayout;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds views from templates. A template is a JSON node {@code {"type", "attrs", "children"}}:
 * the type names a registered builder, each attribute goes to the node by the id of its name
 * (numbers as int or float, "#rrggbb" as a color, "12rp" / "12px" as sizes, the rest as text).
 */
public class ViewManager {
    private final VafContext context;
    private final Map<String, ViewBase.IBuilder> builders = new HashMap<>();

    public ViewManager(VafContext context) {
        this.context = context;
        registerBuilder("FrameLayout", new FrameLayout.Builder());
        registerBuilder("NativeText", new NativeText.Builder());
        registerBuilder("NativeImage", new NativeImage.Builder());
        registerBuilder("NativeLine", new NativeLine.Builder());
    }

    /**
     * A later registration under the same type replaces the earlier builder.
     */
    public void registerBuilder(String type, ViewBase.IBuilder builder) {
        builders.put(type, builder);
    }

    /** Responsive pixels: 750 rp are the screen's width. */
    public int rp2px(double rp) {
        int width = context.forViewConstruction().getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px wide screen, 375 rp give 540 px. The result is truncated toward zero.
        return (int) (rp * width / 750.0);
    }

    /** The container view of a template, or null if the template names an unknown type. */
    public View getContainer(String template) throws JSONException {
        // One ViewCache is shared by every node of this template.
        ViewBase root = build(new JSONObject(template), new ViewCache());
        return root == null ? null : new Container(context.forViewConstruction(), root);
    }

    private ViewBase build(JSONObject node, ViewCache cache) throws JSONException {
        // A missing type reads as an empty string and so matches no default builder. An unknown
        // child type is skipped, while an unknown root makes getContainer return null.
        ViewBase.IBuilder builder = builders.get(node.optString("type"));
        if (builder == null) {
            return null;
        }
        ViewBase view = builder.build(context, cache);
        JSONObject attrs = node.optJSONObject("attrs");
        if (attrs != null) {
            for (Iterator<String> keys = attrs.keys(); keys.hasNext(); ) {
                String name = keys.next();
                // Attributes are applied in the JSON object's key order, each one by its loader
                // id.
                setAttribute(view, context.getStringLoader().getStringId(name, false), attrs.get(name));
            }
        }
        JSONArray children = node.optJSONArray("children");
        // Children on any node other than a FrameLayout are ignored.
        if (children != null && view instanceof FrameLayout) {
            for (int i = 0; i < children.length(); i++) {
                ViewBase child = build(children.getJSONObject(i), cache);
                if (child != null) {
                    ((FrameLayout) view).addView(child);
                }
            }
        }
        // Called only after the node's attributes and children are in place, with a scale factor
        // of 1.
        view.onParseValueFinished(1f);
        return view;
    }

    private static void setAttribute(ViewBase view, int key, Object value) {
        // JSON integers go to the int setter. Any other number, such as 1.5 or a long, goes to the
        // float setter.
        if (value instanceof Integer) {
            view.setAttribute(key, (int) (Integer) value);
        } else if (value instanceof Number) {
            view.setAttribute(key, ((Number) value).floatValue());
        } else {
            // Booleans and JSON null arrive here too, as "true", "false" or "null". "#ff0000"
            // becomes a color int, "24rp" a float 24 for setRPAttribute, and "10px" an int 10 for
            // setPXAttribute. A text that fails to parse, such as "#zz" or "1.5px", is set as
            // plain text instead.
            String text = String.valueOf(value);
            try {
                if (text.startsWith("#")) {
                    view.setAttribute(key, Color.parseColor(text));
                    return;
                } else if (text.endsWith("rp")) {
                    view.setRPAttribute(key, Float.parseFloat(text.substring(0, text.length() - 2)));
                    return;
                } else if (text.endsWith("px")) {
                    view.setPXAttribute(key, Integer.parseInt(text.substring(0, text.length() - 2)));
                    return;
                }
            } catch (IllegalArgumentException notASize) {
                // kept as text below
            }
            view.setAttribute(key, text);
        }
    }
}
