package com.vivo.advv.vaf.virtualview.core;

import android.content.Context;
import android.widget.FrameLayout;

/** The native view that shows a template's root node. */
public class Container extends FrameLayout implements IContainer {
    private final ViewBase root;

    public Container(Context context, ViewBase root) {
        super(context);
        this.root = root;
        root.addTo(null, this);
    }

    @Override
    public ViewBase getVirtualView() {
        return root;
    }
}
