/*
 * Turns a platform's login answer into a fresh map of its values and reports it to the manager's
 * listener as a login result for the task's agent type.
 */
package com.OO.O.social;

import java.util.HashMap;

import app.service.ResponseCallback;
import app.service.ResponseData;

public class LoginCallback implements ResponseCallback {
    public final LoginTask loginTask;

    public LoginCallback(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onResult(ResponseData d) {
        HashMap<String, String> result = new HashMap<>();
        d.fillParams(result);
        SocialAgentManager.getInstance().notifyResult("login", loginTask.agentType, result);
    }
}
