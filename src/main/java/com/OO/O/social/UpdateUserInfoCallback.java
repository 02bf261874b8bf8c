/*
 * Copies a user-info answer into a new map and reports it under the action userInfo for the agent
 * type of the UpdateUserInfoTask it was made for.
 */
package com.OO.O.social;

import java.util.HashMap;

import app.service.ResponseCallback;
import app.service.ResponseData;

public class UpdateUserInfoCallback implements ResponseCallback {
    public final UpdateUserInfoTask task;

    public UpdateUserInfoCallback(UpdateUserInfoTask updateUserInfoTask) {
        task = updateUserInfoTask;
    }

    @Override
    public void onResult(ResponseData d) {
        HashMap<String, String> result = new HashMap<>();
        d.fillParams(result);
        SocialAgentManager.getInstance().notifyResult("userInfo", task.agentType, result);
    }
}
