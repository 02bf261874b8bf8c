/*
 * Runnable that finds the registered agent for agentType and starts its login with a LoginCallback
 * tied to this task; without a matching agent it does nothing.
 */
package com.OO.O.social;

import com.torletor.auth.SocialPlatform;

public class LoginTask implements Runnable {
    public final int agentType;
    public LoginTask(SocialAgentManager agentManager, int agentType) {
        this.agentType = agentType;
    }

    @Override
    public void run() {
        SocialPlatform socialPlatform = SocialAgentManager.getInstance().getAgent(agentType);
        if (socialPlatform != null) {
            socialPlatform.login(new LoginCallback(this));
        }
    }
}
