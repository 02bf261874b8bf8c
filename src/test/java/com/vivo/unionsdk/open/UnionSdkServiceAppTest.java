package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

import org.json.JSONObject;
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
import app.login.vivo.LoginManager;
import app.core.text.StringDecoder2;

/**
 * A vivo phone with an old game-service app (version 500), played by {@link ServiceApp}: its login page answers
 * with the account the test signs in, or is left without one. Its own sandbox, so the SDK starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vivo.unionsdk.open.serviceapp")
public class UnionSdkServiceAppTest {
    private static final ServiceApp SERVICE = new ServiceApp();
    private static boolean started;

    /** The service app: it keeps the SDK's account callback and answers a login jump (type 2) through it. */
    static class ServiceApp extends ExecuteServiceAIDL.Stub {
        IAccountCallBack account;
        String[] signedIn;

        @Override
        public void doCommand(String key, String json, String packageName, int version) throws RemoteException {
            try {
                if (!"2".equals(new JSONObject(json).optString("jumpType"))) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            if (signedIn == null) {
                account.loginCancel();
            } else {
                account.loginResult(signedIn[0], signedIn[1], signedIn[2]);
            }
        }

        @Override
        public boolean checkApkAbility(String ability, String arg1, String arg2) {
            return false;
        }

        @Override
        public void registerClient(IClient client, String packageName, int appType, int orientation, int configChanges) {
        }

        @Override
        public void registerCallBack(String packageName, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation, ISinglePayCallBack singlePay) {
            this.account = account;
        }

        @Override
        public void registerProcessDeath(IBinder token, String packageName) {
        }
    }

    private List<String> login(String[] account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric resets the device between tests: the phone and its service app are set up each time
        ShadowBuild.setManufacturer("vivo");
        PackageInfo serviceApp = new PackageInfo();
        serviceApp.packageName = StringDecoder2.decode(new byte[]{}, 43);
        serviceApp.versionCode = 500;
        shadowOf(app.getPackageManager()).installPackage(serviceApp);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 52)), SERVICE);
        if (!started) {
            started = true;
            VivoUnionSDK.initSdk(app, "app-id", new VivoConfigInfo());
        }
        UnionSdkWebTest.idle();
        SERVICE.signedIn = account;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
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
    public void loginAnsweredByTheServiceAppGivesTheMaskedAccount() throws Exception {
        // the game's listener gets the service app's open id (none from an old app), its name, and the masked number
        assertEquals("[login null 13812345678 138" + StringDecoder2.decode(new byte[0], 75) + "5678]",
                login(new String[]{"uid-1", "13812345678", "token-1"}).toString());
    }

    @Test
    public void loginLeftOnTheServiceAppIsCancelled() throws Exception {
        assertEquals("[cancel]", login(null).toString());
    }
}
