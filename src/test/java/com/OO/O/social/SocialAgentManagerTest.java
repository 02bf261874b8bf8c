package com.OO.O.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.bridge.PluginRegistry;
import app.sdk.core.SdkManager;
import app.service.ResponseData;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialAgentManagerTest {

    @Test
    public void loginAnswerReachesTheGame() {
        SdkManager.instance().init(RuntimeEnvironment.getApplication());
        PluginRegistry.register(RuntimeEnvironment.getApplication());
        SocialAgentManager manager = SocialAgentManager.getInstance();
        final List<String> answers = new ArrayList<>();
        manager.setResultListener(new SocialAgentManager.ResultListener() {
            @Override
            public void onResult(String action, int agentType, HashMap<String, String> result) {
                answers.add(action + " " + agentType + " " + result.get("code"));
            }
        });

        manager.login(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[login 1 -1]", answers.toString());
        assertEquals("-1", manager.getLoginResult(1).get("code"));
    }

    @Test
    public void loginWithNoPluginAnswersNull() {
        final List<ResponseData> answers = new ArrayList<>();
        answers.add(new ResponseData(0, "not answered"));
        SocialAgentManager.getInstance().login(7, new app.service.ResponseCallback() {
            @Override
            public void onResult(ResponseData data) {
                answers.set(0, data);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(answers.get(0));
    }
}
