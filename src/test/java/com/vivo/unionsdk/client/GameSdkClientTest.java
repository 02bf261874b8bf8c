/*
 * Drives the client against an in-process ServiceApp. installOnPhone makes the phone report vivo
 * as its maker, installs the service package at version 5400 and binds its service component to
 * the fake. The first setup initialises the shared client, and the fake keeps the client binder it
 * is given in registerClient. Each SDK call arrives as doCommand; the fake chooses its answer from
 * its own fields and posts it to the main looper, so every test must call idle before it asserts.
 * Tests set signedIn, missedOrders or leave before a call to pick the answer.
 */
package com.vivo.unionsdk.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.cmd.ResultCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * The game-service client below the SDK's facade (whose start stops at its hidden interface names), on a vivo phone
 * with the game-service app (version 5400), played by {@link ServiceApp}: it answers the controller's commands through
 * the client binder it was given, and the command registry hands each answer to the controller. Its own sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vivo.unionsdk.client.serviceapp")
public class GameSdkClientTest {
    /**
     * These are static and paired with started, so initSdk runs only on the first setup. Later
     * tests reuse a client that is already connected to this same fake.
     */
    private static final ServiceApp SERVICE = new ServiceApp();
    private static boolean started;
    private static final GameSdkClient CLIENT = new GameSdkClient();
    private Activity game;

    /**
     * The service app: checks pass (25), the login page (2) answers with the signed-in account or a refusal, the
     * cashier (a jump with a game order) leaves every order unpaid (-1), a query answers with the missed orders, the
     * exit page (31) answers with the user's choice.
     */
    public static class ServiceApp extends ExecuteServiceAIDL.Stub {
        IClient client;
        public String[] signedIn;
        JSONArray missedOrders = new JSONArray();
        boolean leave;

        /**
         * The answer is posted to the main looper rather than sent from inside doCommand, so it
         * reaches the client only while a test idles. If client is still null, or the callback
         * throws, an unchecked exception fails the test inside the looper.
         */
        private void answer(final int id, final JSONObject data) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        client.doCommandCallback(id, data.toString());
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }

        @Override
        public void doCommand(String key, String json, String packageName, int version) {
            try {
                // The branches are checked in order, and a command that matches none of them gets
                // no answer. Login (2) splits on signedIn: with
                // {"uid-1","13812345678","token-1","open-1"} it sends LOGIN carrying those four
                // values, and with null it sends LOGIN_FAILED.
                JSONObject params = new JSONObject(json);
                String jumpType = params.optString("jumpType");
                if ("25".equals(jumpType)) {
                    answer(ResultCallback.FLOW_STATE, new JSONObject().put("success", "true").put("logout", "false"));
                } else if ("2".equals(jumpType) && signedIn == null) {
                    answer(ResultCallback.LOGIN_FAILED, new JSONObject());
                } else if ("2".equals(jumpType)) {
                    answer(ResultCallback.LOGIN, new JSONObject().put("accountId", signedIn[0]).put("userName", signedIn[1])
                            .put("token", signedIn[2]).put("openId", signedIn[3]));
                } else if ("31".equals(jumpType)) {
                    answer(leave ? ResultCallback.EXIT : ResultCallback.EXIT_CANCEL, new JSONObject());
                } else if (params.has("cpOrderNumber")) {
                    // The order number is echoed back, orderAmount comes back as productPrice, and
                    // code is "-1". For cp-7 and 600, the game therefore sees "-1 cp-7 600".
                    answer(ResultCallback.PAY_RESULT, new JSONObject().put("cpOrderNumber", params.getString("cpOrderNumber"))
                            .put("productPrice", params.optString("orderAmount")).put("code", "-1").put("byCpOrder", "true"));
                } else if ("queryOrder".equals(key)) {
                    // The orders are sent as the JSON text of the array, not as a nested array.
                    answer(ResultCallback.MISS_ORDER, new JSONObject().put("orders", missedOrders.toString()));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean checkApkAbility(String ability, String arg1, String arg2) {
            // Every ability check answers false.
            return false;
        }

        @Override
        public void registerClient(IClient client, String packageName, int appType, int orientation, int configChanges) {
            // Keeps the binder through which answer replies; until this is called, no answer can
            // be delivered.
            this.client = client;
        }

        @Override
        public void registerCallBack(String packageName, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation, ISinglePayCallBack singlePay) {
        }

        @Override
        public void registerProcessDeath(IBinder token, String packageName) {
        }
    }

    /**
     * Fifteen rounds, each moving the main looper's clock on by 100 ms and sleeping 20 ms of real
     * time. About 1.5 s of simulated time passes, so delayed posts run and work from other threads
     * has time to post back.
     */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A vivo phone with the service app installed and bound to {@code service}. */
    public static void installOnPhone(Application app, ServiceApp service) {
        // The maker, the package at versionCode 5400 and the bound service must all be in place
        // before the client binds, which is why setup calls this first. The package and component
        // names come from decoder calls.
        ShadowBuild.setManufacturer("vivo");
        PackageInfo serviceApp = new PackageInfo();
        serviceApp.packageName = StringDecoder2.decode(new byte[]{}, 43);
        serviceApp.versionCode = 5400;
        shadowOf(app.getPackageManager()).installPackage(serviceApp);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 52)), service);
    }

    @Before
    public void connectToTheServiceApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric resets the device between tests: the phone and its service app are set up each time
        installOnPhone(app, SERVICE);
        // The flag is static, so the client is initialised once per sandbox and never again by
        // later tests.
        if (!started) {
            started = true;
            HashMap<String, String> config = new HashMap<>();
            new VivoConfigInfo().appendToMap(config);
            CLIENT.initSdk(app, "app-id", config, new SdkInitCallback() {
                @Override
                public void onInitFinished() {
                }
            }, null);
        }
        // Idling here lets the bind and any start-up exchange with the fake finish before each
        // test makes its own calls.
        idle();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private List<String> login(String[] account) throws Exception {
        // This is read when the login command arrives; null makes the fake refuse.
        SERVICE.signedIn = account;
        final List<String> events = new ArrayList<>();
        CLIENT.registerAccountCallback(game, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                events.add("login " + userName + " " + openId + " " + authToken);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                events.add("cancel");
            }

            @Override
            public void onVivoAccountLogout(int code) {
                events.add("logout " + code);
            }
        });
        // The callback is registered on the game activity before login, so the answer posted back
        // has a receiver; events fill only during the idle that follows.
        CLIENT.login(game);
        idle();
        return events;
    }

    /**
     * The fake sends accountId uid-1, userName 13812345678, token token-1 and openId open-1. The
     * expected line keeps the number's first three and last four digits around a decoder result.
     */
    @Test
    public void loginAnsweredByTheServiceAppGivesTheGameItsAccount() throws Exception {
        // the account's number masked, the open id, the account's name
        assertEquals("[login 138" + StringDecoder2.decode(new byte[0], 75) + "5678 open-1 13812345678]",
                login(new String[]{"uid-1", "13812345678", "token-1", "open-1"}).toString());
    }

    @Test
    public void loginRefusedByTheServiceAppIsCancelled() throws Exception {
        // A refusal (LOGIN_FAILED) reaches the game only as a cancel, with no login or logout.
        assertEquals("[cancel]", login(null).toString());
    }

    @Test
    public void missedOrderQueryDeliversTheServiceAppsOrders() throws Exception {
        // One missed order, whose single field is named by a decoder call and holds trans-9; the
        // handler reads it back through getTransNo.
        SERVICE.missedOrders = new JSONArray().put(new JSONObject().put(StringDecoder2.decode(new byte[]{}, 177), "trans-9"));
        final List<String> orders = new ArrayList<>();
        CLIENT.registerOrderResultEventHandler(game, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> list) {
                for (OrderResultInfo order : list) {
                    orders.add(order.getTransNo());
                }
            }
        });
        // The fake answers only when this query arrives under the key queryOrder; otherwise orders
        // stays empty and the assertion fails.
        CLIENT.queryOrderResult("cp-9");
        idle();
        assertEquals("[trans-9]", orders.toString());
    }

    @Test
    public void paymentOnTheServiceAppComesBackUnpaid() throws Exception {
        final List<String> results = new ArrayList<>();
        // The builder's order number and amount are the values the fake echoes back.
        VivoPayInfo order = new VivoPayInfo.Builder().setCpOrderNo("cp-7").setOrderAmount("600").setProductName("gems").build();
        CLIENT.payV2(game, order, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo info) {
                results.add(code + " " + info.getCpOrderNumber() + " " + info.getProductPrice());
            }
        });
        idle();
        assertEquals("[-1 cp-7 600]", results.toString());
    }

    @Test
    public void exitOnTheServiceAppReportsCancelThenConfirm() throws Exception {
        final List<String> answers = new ArrayList<>();
        VivoExitCallback callback = new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onExitCancel() {
                answers.add("cancel");
            }
        };
        // The fake reads leave when doCommand runs, not when the answer is delivered. Idling
        // between the two exits lets the first command be answered before the flag flips, giving
        // cancel then confirm.
        SERVICE.leave = false;
        CLIENT.exit(game, callback);
        idle();
        SERVICE.leave = true;
        CLIENT.exit(game, callback);
        idle();
        assertEquals("[cancel, confirm]", answers.toString());
    }
}
