/*
 * Runs the genuine-copy check as a chain of steps that share this launcher as their context.
 * launch rewinds to the first step, and each step moves the chain on by calling proceed on it.
 * When proceed runs after the last step, AuthManager is told the copy is verified. A step that
 * never calls proceed halts the chain there. The steps read the callback and ids back through the
 * getters.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.verify.ActivityLaunchHandler;
import com.vivo.sdkplugin.verify.ParamValidator;
import com.vivo.sdkplugin.verify.VerifyContext;
import com.vivo.sdkplugin.verify.VerifyJumpHandler;
import com.vivo.sdkplugin.verify.VerifyStep;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;

/** The genuine-copy check: runs the verify steps in order; when each has proceeded, the copy is verified. */
public class PluginLauncher implements VerifyContext {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private final String token;
    private final String clientId;
    private final String sessionId;
    /**
     * The fixed order in which proceed calls the steps; next indexes the one to run.
     */
    private final VerifyStep[] steps = {new ParamValidator(), new ActivityLaunchHandler(), new VerifyJumpHandler()};
    private int next;

    private PluginLauncher(AuthenticCallback callback, Activity activity, String appId, String token, String clientId, String sessionId) {
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.token = token;
        this.clientId = clientId;
        this.sessionId = sessionId;
    }

    /**
     * pluginKey is kept as the client id and pluginCode as the session id.
     */
    public static PluginLauncher create(AuthenticCallback callback, Activity activity, String appId, String token, String pluginKey, String pluginCode) {
        return new PluginLauncher(callback, activity, appId, token, pluginKey, pluginCode);
    }

    public void launch() {
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        // next is raised before handle runs, so a step that calls proceed from inside handle
        // reaches the following step rather than itself again.
        if (next < steps.length) {
            steps[next++].handle(this);
        } else {
            AuthManager.getInstance().notifyVerifyOk();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public AuthenticCallback getVerifyCallback() {
        return callback;
    }
}
