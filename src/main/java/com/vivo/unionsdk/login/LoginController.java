/*
 * Drives one login connection for a package, choosing between a remote service client and a direct
 * login client and tracking progress in an integer state. start moves to state 2 and builds a
 * client, picking the remote one only when a fixed app's installed version code passes thresholds
 * that depend on loginType. The client reports back through onStrategyResult, which on failure
 * activates ConfigManager and then records the code as the new state, notifying UnionSdkController
 * and reporting stats. Calling start while in state 2 only logs a warning.
 */
package com.vivo.unionsdk.login;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.account.ConfigManager;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.manifest.SdkStartup;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class LoginController implements BaseServiceClient.ConnectionCallback {
    private Context appContext;
    private String packageName;
    private int loginType;
    /**
     * 1 before start, 2 while a client runs; afterwards 5 when no remote is requested, otherwise
     * the client's result code.
     */
    private int state = 1;
    private BaseServiceClient strategy;
    private boolean useSdkStrategy = false;
    
    
    public LoginController(Context context, String packageName, int loginType) {
        this.appContext = context.getApplicationContext();
        this.packageName = packageName;
        this.loginType = loginType;
    }
    
    
    /**
     * Only state 2 is rejected, so start may be called again after any result code to retry.
     */
    public void start() {
        int currentState = state;
        if (currentState == 2) {
            String tag = EncryptedStringDecoder.decode(new byte[]{}, 74);
            LOG.w(tag, StringDecoder2.decode(new byte[]{}, 8));
        } else {
            state = 2;
            boolean useRemote = true;
            startStrategy(useRemote);
        }
    }
    
    
    public int getState() {
        return state;
    }
    
    
    public BaseServiceClient getStrategy() {
        return strategy;
    }

    /**
     * Every call pushes the new state to UnionSdkController and reports a stats map typed by
     * loginType; codes 3 and 4 also show a toast on non-matching devices.
     */
    private void updateState(int code) {
        state = code;
        UnionSdkController.getInstance().connectClient(state);
        
        if (code == 3 || code == 4) {
            if (!Helpers.isVivoMobile()) {
                String hint = ResourceLookup.getString(EncryptedStringDecoder.decode(new byte[]{}, 191));
                Toast.makeText(appContext, hint, Toast.LENGTH_SHORT).show();
            }
        }
        
        String eventKey = StringDecoder2.decode(new byte[]{}, 116);
        String eventValue = EncryptedStringDecoder.decode(new byte[]{}, 193);
        String stateKey = StringDecoder2.decode(new byte[]{}, 234);
        String stateValue = String.valueOf(state);
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put(eventKey, eventValue);
        eventMap.put(stateKey, stateValue);
        StatsReporter.reportMap(eventMap, appContext, loginType, appContext.getPackageName(), null);
    }

    /**
     * needRemote false skips any client and records state 5; start always passes true.
     */
    public void startStrategy(boolean needRemote) {
        String tag = EncryptedStringDecoder.decode(new byte[]{}, 175);
        String message = StringDecoder2.decode(new byte[]{}, 153) + needRemote;
        LOG.i(tag, message);
        
        if (!needRemote) {
            updateState(5);
        } else {
            
            // The earlier client is released before being replaced, so one instance at a time
            // stays active.
            if (strategy != null) {
                strategy.release();
            }

            String pkgName = StringDecoder2.decode(new byte[]{}, 43);
            int verCode = Helpers.getAppVersionCode(appContext, pkgName);
            
            // Use the remote client only when the required app is installed in a recent enough version
            if (verCode < 0) {
                useSdkStrategy = false;
            } else if (loginType == 0 && verCode < 9) {
                useSdkStrategy = false;
            } else if (loginType == 2 && verCode < 600) {
                useSdkStrategy = false;
            } else {
                useSdkStrategy = true;
            }
            
            String callerPkg = StringDecoder2.decode(new byte[]{}, 80);
            // When this app is the fixed caller package, the 600 threshold applies whatever the
            // loginType.
            if (appContext.getPackageName().equals(callerPkg) && verCode < 600) {
                useSdkStrategy = false;
            }
            
            // Both branches start the worker; the check only chooses which client type is built.
            if (useSdkStrategy) {
                strategy = new RemoteServiceClient(appContext, packageName, loginType, verCode, this);
                SdkStartup.startWorkerIfNeeded(appContext);
            } else {
                strategy = new DirectLoginStrategy(appContext, packageName, loginType, this);
                SdkStartup.startWorkerIfNeeded(appContext);
            }
            
            strategy.start();
        }
    }

    
    @Override
    public void onStrategyResult(int code) {
        // Nonzero codes drop the client and activate ConfigManager before updateState, so
        // sdkEnabled is already set when UnionSdkController learns the new state.
        if (code != 0) {
            strategy = null;
            ConfigManager.getInstance().activate();
        }
        updateState(code);
    }
}
