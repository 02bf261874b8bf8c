// Stand-in for a social sign-in plug-in (a com.torletor.auth.SocialPlatform that the social config
// names, over a WeChat-type login SDK): sign-in services are not rebuilt. It is type 1, loads at
// once, and answers every login, user-info and share request with code -1 (no sign-in service
// here); a permission request is answered 0 when the app holds every permission asked, else -1.
package com.torletor.auth.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.torletor.auth.SocialPlatform;

import java.util.HashMap;

import app.service.ResponseCallback;
import app.service.ResponseData;

public class SignInPlatform extends SocialPlatform {
    private Context context;
    private ResponseData lastAnswer;

    private ResponseData noService() {
        lastAnswer = new ResponseData(-1, "no sign-in service");
        return lastAnswer;
    }

    @Override
    public void init(Context context, Runnable doneRun) {
        this.context = context;
        doneRun.run();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public boolean isInited() {
        return context != null;
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public void login(ResponseCallback callback) {
        callback.onResult(noService());
    }

    @Override
    public void login(int type, ResponseCallback callback) {
        callback.onResult(noService());
    }

    @Override
    public void logout() {
        lastAnswer = null;
    }

    @Override
    public ResponseData getUserInfo() {
        return lastAnswer;
    }

    @Override
    public ResponseData getLoginResult() {
        return lastAnswer;
    }

    @Override
    public void updateUserInfo(ResponseCallback callback) {
        callback.onResult(noService());
    }

    @Override
    public void updateUserInfo(ResponseCallback callback, int listSize) {
        callback.onResult(noService());
    }

    @Override
    public void share(HashMap<String, String> shareParams, ResponseCallback callback) {
        callback.onResult(noService());
    }

    @Override
    public void askPeopleForSomething(int type, String[] permissions, String friendText, String toastText, ResponseCallback callback) {
        int code = 0;
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                code = -1;
            }
        }
        callback.onResult(new ResponseData(code, toastText));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
