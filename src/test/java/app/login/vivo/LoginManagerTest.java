/*
 * Checks that LoginResultService, looked up through ServiceLocator, answers a waiting listener
 * with the token set on LoginManager exactly once.
 */
package app.login.vivo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import account.AccountStringListener;
import app.sdk.core.base.registry.ServiceLocator;
import app.service.LoginResultService;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    @Test
    public void loginServiceHandsTheChannelTokenToEachWaitingListenerOnce() {
        // the token the pay channel read from the SDK's channel info
        LoginManager.getInstance().setToken("channel-7");
        final List<String> tokens = new ArrayList<>();
        AccountStringListener listener = new AccountStringListener() {
            @Override
            public void onResult(String token) {
                tokens.add(token);
            }
        };
        ServiceLocator.get(LoginResultService.class).onLoginResult(listener);
        // Each call advances the main looper's clock by two seconds and runs whatever falls due;
        // idling twice lets a delayed or repeated delivery show up as an extra entry.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A single entry: the listener was called once, with the token unchanged.
        assertEquals("[channel-7]", tokens.toString());
    }
}
