/*
 * Bundles what one template engine instance shares: the Android Context that views are built with,
 * one StringLoader for attribute ids, one EventManager for emitted events, and a ViewManager
 * holding the builders. The ViewManager is handed this object during construction, after the other
 * fields are already set.
 */
package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.event.EventManager;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

/** The template view engine of one screen: its Context, attribute ids, builders and events. */
public class VafContext {
    private final Context context;
    private final StringLoader stringLoader = new StringLoader();
    private final EventManager eventManager = new EventManager();
    private final ViewManager viewManager;

    public VafContext(Context context) {
        this.context = context;
        this.viewManager = new ViewManager(this);
    }

    public Context forViewConstruction() {
        return context;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public EventManager getEventManager() {
        return eventManager;
    }
}
