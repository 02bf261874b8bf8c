package com.talletra.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.vivo.unionsdk.client.GameSdkClient;
import com.vivo.unionsdk.client.GameSdkClientTest;
import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

import app.ui.dialog.SdkConfig;
import game.host.GameActivity;

/**
 * The vivo pay channel on the game's Activity, through the SDK's facade on a vivo phone with the game-service app
 * (played by {@link GameSdkClientTest.ServiceApp}). The facade's start stops at its hidden interface names, so its
 * call queue is started on the game-service client here, as {@code InitRunnable} does once the client is loaded.
 * Its own sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.talletra.pay.channel")
public class UnionPayChannelTest {
    private static final GameSdkClientTest.ServiceApp SERVICE = new GameSdkClientTest.ServiceApp();
    private static boolean started;
    private Activity game;

    @Before
    public void startTheSdkOnTheServiceApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameSdkClientTest.installOnPhone(app, SERVICE);
        if (!started) {
            started = true;
            HashMap<String, String> config = new HashMap<>();
            new VivoConfigInfo().appendToMap(config);
            SdkClientManager.getClientBridge(SdkClientManager.getInstance()).start(new GameSdkClient(), app, "app-id",
                    config, new SdkInitCallback() {
                        @Override
                        public void onInitFinished() {
                        }
                    }, null);
        }
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameSdkClientTest.idle();
    }

    @Test
    public void refusedLoginShowsTheTipWhoseButtonLogsInAndKeepsTheOpenIdForPayments() throws Exception {
        UnionPayChannel channel = new UnionPayChannel();
        channel.startAccountLogin();
        SERVICE.signedIn = null;
        VivoUnionSDK.login(game);
        GameSdkClientTest.idle();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", channel.loadOrderNo());
        SERVICE.signedIn = new String[]{"uid-1", "13812345678", "token-1", "open-1"};
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameSdkClientTest.idle();
        // the open id, not the token, is the user id each later payment is made for
        assertEquals("open-1", channel.loadOrderNo());
    }

    @Test
    public void unpaidAnswerFinishesTheGamesOrderAsFailed() throws Exception {
        UnionPayChannel channel = new UnionPayChannel();
        channel.currentOrder = new SdkConfig();
        channel.payInProgress = true;
        VivoPayInfo order = new VivoPayInfo.Builder().setCpOrderNo("cp-3").setOrderAmount("600").build();
        VivoUnionSDK.payV2(game, order, channel.payCallback);
        GameSdkClientTest.idle();
        assertEquals(2, channel.currentOrder.getStatusCode());
        assertEquals(false, channel.payInProgress);
    }
}
