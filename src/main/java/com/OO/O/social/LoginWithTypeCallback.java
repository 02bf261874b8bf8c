/*
 * Callback for a login started with an extra type value: it copies the answer's values into a new
 * map and reports them as a login result under the task's agentType.
 */
package com.OO.O.social;

import java.util.HashMap;

import app.service.ResponseCallback;
import app.service.ResponseData;

public class LoginWithTypeCallback implements ResponseCallback {
    public final LoginWithTypeTask task;

    public LoginWithTypeCallback(LoginWithTypeTask loginWithTypeTask) {
        this.task = loginWithTypeTask;
    }

    @Override
    public void onResult(ResponseData d) {
        HashMap<String, String> result = new HashMap<>();
        d.fillParams(result);
        SocialAgentManager.getInstance().notifyResult("login", task.agentType, result);
    }
}
