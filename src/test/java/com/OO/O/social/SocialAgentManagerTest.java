/*
 * Checks that SocialAgentManager.login, with no plugin to serve it, calls back with null data.
 */
package com.OO.O.social;

import static org.junit.Assert.assertNull;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.service.ResponseData;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialAgentManagerTest {

    @Test
    public void loginWithNoPluginAnswersNull() {
        final List<ResponseData> answers = new ArrayList<>();
        // Seeded with a non-null entry, so a null at the end shows the callback ran and passed
        // null.
        answers.add(new ResponseData(0, "not answered"));
        SocialAgentManager.getInstance().login(7, new app.service.ResponseCallback() {
            @Override
            public void onResult(ResponseData data) {
                answers.set(0, data);
            }
        });
        // The answer may arrive through the main looper, so the looper is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(answers.get(0));
    }
}
