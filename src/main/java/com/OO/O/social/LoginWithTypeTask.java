/*
 * Runnable that looks up the agent for agentType and, if one is registered, calls its two-argument
 * login with the stored type value and a LoginWithTypeCallback; otherwise it does nothing.
 */
package com.OO.O.social;

import com.torletor.auth.SocialPlatform;

public class LoginWithTypeTask implements Runnable {
    public final int agentType;
    public final int type;
    public LoginWithTypeTask(SocialAgentManager agentManager, int agentType, int d) {
        this.agentType = agentType;
        this.type = d;
    }

    @Override
    public void run() {
        SocialPlatform socialPlatform = SocialAgentManager.getInstance().getAgent(agentType);
        if (socialPlatform != null) {
            socialPlatform.login(type, new LoginWithTypeCallback(this));
        }
    }
}
