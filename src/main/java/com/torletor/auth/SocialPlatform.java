/*
 * Defines the contract that a social login and sharing provider implements: abstract members for
 * type, support and init checks, login and logout, user info, sharing, permission requests and
 * activity results. Optional hooks such as invite, mini-program launch and activity lifecycle
 * callbacks have empty or null-returning defaults. showText is the only default with behavior,
 * showing a short Toast through the context held by SdkManager.
 */
package com.torletor.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import app.service.ResponseCallback;
import app.service.ResponseData;
import app.sdk.core.SdkManager;

public abstract class SocialPlatform {
    abstract public int getType();
    abstract public boolean isSupport();
    abstract public boolean isInited();

    abstract public boolean isLogined();
    abstract public void    login(ResponseCallback callback);
    /**
     * The default does nothing and never invokes the callback.
     */
    public void    login(int type, ResponseCallback callback) {}

    abstract public void    logout();
    abstract public ResponseData getUserInfo();
    abstract public ResponseData getLoginResult();
    abstract public void    updateUserInfo(ResponseCallback callback);
    abstract public void    updateUserInfo(ResponseCallback callback, int listSize);
    abstract public void    share(HashMap<String, String> shareParams, ResponseCallback callback);


    abstract public void    askPeopleForSomething(int type, String[] permissions, String friendText, String toastText, ResponseCallback callback);

    /**
     * Toast.makeText needs a thread with a Looper, so call this from the main thread; it also
     * needs SdkManager to hold a context.
     */
    public void         showText(String text) {
        Toast.makeText(SdkManager.instance().getContext(), text, Toast.LENGTH_SHORT).show();
	}

    abstract public void    onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * The default never runs doneRun, so code that waits on it needs an override.
     */
    public void     init(Context context, Runnable doneRun) {}
    public void     invite(HashMap<String, String> inviteParams) {}
    public void     invite(HashMap<String, String> inviteParams, ResponseCallback callback) {}
    /**
     * Returns a boxed false, so callers that unbox it get false unless a subclass returns null.
     */
    public Boolean  inviteEnable() {return false;}
    public void     openApplication(){}
    public void     openWxCustomer(String kf_id, String garden_id,ResponseCallback callback){}
    public void     onNewIntent(Activity activity, Intent intent){}
    /**
     * getAppid and getBaseInfo return null by default, so callers must handle null.
     */
    public String   getAppid(){return null;}

    public HashMap<String,String> getBaseInfo(){
        return null;
    }
    public void setUserInfo(HashMap<String, String> userInfo){

    }
    public void launchMiniProgram(String userName, String path) {}

    /* sdk lifecycle */
    public void onCreate(Activity activity) {}
    public void onStart(Activity activity) {}
    public void onSaveInstanceState(Activity activity, Bundle outState) {}
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {}
    public void onStop(Activity activity) {}
    public void onResume(Activity activity) {}
    public void onPause(Activity activity) {}
    public void onRestart(Activity activity) {}
    public void onDestroy(Activity activity) {}
}
