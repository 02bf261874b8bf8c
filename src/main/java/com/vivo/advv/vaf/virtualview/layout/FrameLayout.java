/*
 * A container node that owns an Android FrameLayout as its native view and keeps its child nodes
 * in the order they were added. addView both records a child and attaches it to that native view;
 * name lookup searches the node itself, then each child's subtree in order.
 */
package com.vivo.advv.vaf.virtualview.layout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import java.util.ArrayList;
import java.util.List;

/** A node that stacks its child nodes, each placed by its layoutGravity. */
public class FrameLayout extends NativeViewBase {
    private final List<ViewBase> children = new ArrayList<>();

    public FrameLayout(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new android.widget.FrameLayout(context.forViewConstruction());
    }

    public void addView(ViewBase child) {
        children.add(child);
        child.addTo(this, (android.widget.FrameLayout) __mNative);
    }

    @Override
    public ViewBase findViewBaseByName(String name) {
        ViewBase found = super.findViewBaseByName(name);
        // The loop stops at the first match, so an earlier child's subtree wins over later ones.
        for (int i = 0; found == null && i < children.size(); i++) {
            found = children.get(i).findViewBaseByName(name);
        }
        return found;
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new FrameLayout(context, viewCache);
        }
    }
}
