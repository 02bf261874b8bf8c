package com.vivo.unionsdk.open;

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

import java.util.ArrayList;
import java.util.List;

import account.AccountLoginListener;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.login.vivo.LoginManager;

/**
 * A vivo phone with the game-service app (version 5400), played by {@link ServiceApp}: it answers the SDK's
 * commands through the client binder it was given, with the account the test signs in or none, and with the
 * missed orders the test gives it. Its own sandbox, so the SDK starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vivo.unionsdk.open.serviceapp")
public class UnionSdkServiceAppTest {
    private static final ServiceApp SERVICE = new ServiceApp();
    private static boolean started;
    private Activity game;

    /**
     * The service app: checks pass (25), the login page (2) answers with the signed-in account, the cashier
     * (a jump with a game order) leaves every order unpaid (-1), a query answers with the missed orders.
     */
    static class ServiceApp extends ExecuteServiceAIDL.Stub {
        IClient client;
        String[] signedIn;
        JSONArray missedOrders = new JSONArray();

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
                JSONObject params = new JSONObject(json);
                String jumpType = params.optString("jumpType");
                if ("25".equals(jumpType)) {
                    answer(ResultCallback.FLOW_STATE, new JSONObject().put("success", "true").put("logout", "false"));
                } else if ("2".equals(jumpType) && signedIn == null) {
                    answer(ResultCallback.LOGIN_FAILED, new JSONObject());
                } else if ("2".equals(jumpType)) {
                    answer(ResultCallback.LOGIN, new JSONObject().put("accountId", signedIn[0]).put("userName", signedIn[1])
                            .put("token", signedIn[2]).put("openId", signedIn[3]));
                } else if (params.has("cpOrderNumber")) {
                    answer(ResultCallback.PAY_RESULT, new JSONObject().put("cpOrderNumber", params.getString("cpOrderNumber"))
                            .put("productPrice", params.optString("orderAmount")).put("code", "-1").put("byCpOrder", "true"));
                } else if ("queryOrder".equals(key)) {
                    answer(ResultCallback.MISS_ORDER, new JSONObject().put("orders", missedOrders.toString()));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean checkApkAbility(String ability, String arg1, String arg2) {
            return false;
        }

        @Override
        public void registerClient(IClient client, String packageName, int appType, int orientation, int configChanges) {
            this.client = client;
        }

        @Override
        public void registerCallBack(String packageName, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation, ISinglePayCallBack singlePay) {
        }

        @Override
        public void registerProcessDeath(IBinder token, String packageName) {
        }
    }

    @Before
    public void startOnVivoPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric resets the device between tests: the phone and its service app are set up each time
        ShadowBuild.setManufacturer("vivo");
        PackageInfo serviceApp = new PackageInfo();
        serviceApp.packageName = StringDecoder2.decode(new byte[]{}, 43);
        serviceApp.versionCode = 5400;
        shadowOf(app.getPackageManager()).installPackage(serviceApp);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 52)), SERVICE);
        if (!started) {
            started = true;
            VivoUnionSDK.initSdk(app, "app-id", new VivoConfigInfo());
        }
        UnionSdkWebTest.idle();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private List<String> login(String[] account) throws Exception {
        SERVICE.signedIn = account;
        final List<String> events = new ArrayList<>();
        LoginManager.getInstance().login(game, new AccountLoginListener() {
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String userName) {
                events.add("login " + openId + " " + authToken + " " + userName);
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
        UnionSdkWebTest.idle();
        VivoUnionSDK.login(game);
        UnionSdkWebTest.idle();
        return events;
    }

    @Test
    public void loginAnsweredByTheServiceAppGivesTheGameItsAccount() throws Exception {
        // the open id, the account's name, and its number masked
        assertEquals("[login open-1 13812345678 138" + StringDecoder2.decode(new byte[0], 75) + "5678]",
                login(new String[]{"uid-1", "13812345678", "token-1", "open-1"}).toString());
    }

    @Test
    public void loginLeftOnTheServiceAppIsCancelled() throws Exception {
        assertEquals("[cancel]", login(null).toString());
    }

    @Test
    public void missedOrderQueryDeliversTheServiceAppsOrders() throws Exception {
        SERVICE.missedOrders = new JSONArray().put(new JSONObject().put(StringDecoder2.decode(new byte[]{}, 177), "trans-9"));
        final List<String> orders = new ArrayList<>();
        VivoUnionSDK.registerMissOrderEventHandler(game, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> list) {
                for (OrderResultInfo order : list) {
                    orders.add(order.getTransNo());
                }
            }
        });
        VivoUnionSDK.queryMissOrderResult("cp-9");
        UnionSdkWebTest.idle();
        assertEquals("[trans-9]", orders.toString());
    }

    @Test
    public void paymentOnTheServiceAppComesBackUnpaid() throws Exception {
        final List<String> results = new ArrayList<>();
        VivoPayInfo order = new VivoPayInfo.Builder().setCpOrderNo("cp-7").setOrderAmount("600").setProductName("gems").build();
        VivoUnionSDK.payV2(game, order, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo info) {
                results.add(code + " " + info.getCpOrderNumber() + " " + info.getProductPrice());
            }
        });
        UnionSdkWebTest.idle();
        assertEquals("[-1 cp-7 600]", results.toString());
    }
}
