/*
 * Runnable that asks the agent registered for agentType to refresh user info, choosing the
 * one-argument call when the type value is 0 and the typed call otherwise.
 */
package com.OO.O.social;

import com.torletor.auth.SocialPlatform;

public class UpdateUserInfoTask implements Runnable {
    public final int agentType;
    public final int type;

    /**
     * The type argument fills agentType, and d fills type.
     */
    public UpdateUserInfoTask(SocialAgentManager socialAgentManager, int type, int d) {
        this.agentType = type;
        this.type = d;
    }

    @Override
    public void run() {
        SocialPlatform socialPlatform = SocialAgentManager.getInstance().getAgent(agentType);
        if (socialPlatform != null) {
            if (type == 0) {
                socialPlatform.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                socialPlatform.updateUserInfo(new UpdateUserInfoWithTypeCallback(this), type);
            }
        }
    }
}
