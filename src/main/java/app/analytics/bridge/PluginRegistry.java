package app.analytics.bridge;

import android.content.Context;

import com.OO.O.social.SocialAgentManager;
import com.milevio.dispatch.AnalyticsDispatcher;

import analytics.core.StatsManager;

/**
 * The start's register step. The configs that name the analytics and social plug-ins are found by
 * hidden names, so nothing loads them here: this loads the plug-ins by their plain names through
 * the loaders' own paths, and starts the key-event service the attribution plug-in listens to.
 * The start calls it once the SDK core has its context, before it hands on the Application's
 * onCreate, so the plug-ins get the app's lifecycle from then on.
 */
public final class PluginRegistry {
    private static boolean registered;

    private PluginRegistry() {
    }

    /** Loads the plug-ins once; later calls change nothing. */
    public static synchronized void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        dispatcher.loadPluginClass("com.milevio.agent.umeng.AnalyticsAgent", context);
        dispatcher.loadPluginClass("com.evtelin.adapter.TrackingAdapter", context);
        SocialAgentManager.getInstance().loadAgentClass("com.torletor.auth.stub.SignInPlatform");
        StatsManager.getInstance().init();
    }
}
