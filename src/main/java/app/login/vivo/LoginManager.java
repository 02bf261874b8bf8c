/*
 * Connects the vivo union SDK account flow to app listeners and queues string listeners that wait
 * for a token. login registers an SDK callback that passes login, cancel and logout events on to
 * two listeners. addCallback queues a listener and runs dispatchToken, either at once or after two
 * seconds. dispatchToken gives the current or stored token to each queued listener and then drops
 * it. agreePrivacy reports privacy consent to the SDK at most once per instance.
 */
package app.login.vivo;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

import account.AccountLoginListener;
import account.AccountStringListener;
import app.config2.Handlers;
import app.config2.KvStore;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.sdk.core.SdkManager;

public class LoginManager {
    public static LoginManager instance;
    /**
     * Second receiver of every SDK event from login, told after the listener passed to login; null
     * means there is no second receiver.
     */
    public AccountLoginListener callback;
    /**
     * Copy-on-write list, so dispatchToken can remove entries while iterating without a
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<AccountStringListener> pendingCallbacks = new CopyOnWriteArrayList();
    public String token;

    /**
     * Set once consent has been passed to the SDK, so agreePrivacy does not pass it again.
     */
    public boolean privacyAgreed = false;

    public LoginManager() {
    }

    /**
     * Creates an instance when none is stored yet and otherwise returns the stored one.
     */
    public static LoginManager getInstance() {
        if (null == instance) {
            synchronized (LoginManager.class) {
                instance = new LoginManager();
            }
        }

        return instance;
    }

    public void dispatchToken(final String token) {
        this.token = token;
        if (token == null || token.isEmpty()) {
            // Null or empty input falls back to the value kept in KvStore under this key, or to
            // the empty string when nothing is stored.
            this.token = KvStore.getString(EncryptedStringDecoder.decryptBase64(new byte[0], 151), "");
        }

        if (null == this.pendingCallbacks) {
            return;
        }
        for (AccountStringListener listener : this.pendingCallbacks) {
            if (listener != null) {
                listener.onResult(this.token);
            }
            // Null entries are removed too, so every entry seen here is handled at most once.
            // Example: with A and B queued, both get the token and the list ends empty. The loop
            // walks a snapshot, so listeners added meanwhile wait for the next dispatch.
            pendingCallbacks.remove(listener);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void addCallback(AccountStringListener callback) {
        // Listeners already queued are not added twice, but every call still triggers a dispatch
        // to the whole queue.
        if (!pendingCallbacks.contains(callback)) {
            pendingCallbacks.add(callback);
        }

        // Dispatch right away when the flag is set, otherwise after a delay
        if (KvStore.getBoolean(StringDecoder2.decode(new byte[0], 212), false)) {
            this.dispatchToken(token);
        } else {
            // The runnable reads the token field when it runs, so a token set during the 2000 ms
            // wait is the one delivered.
            Handlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginManager.this.dispatchToken(LoginManager.this.token);
                }
            }, 2000L);
        }
    }

    public void login(final Activity activity, final AccountLoginListener callback) {
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[0], 220), StringDecoder2.decode(new byte[0], 42));
        // Each SDK event goes first to the listener passed here, then to the callback field, and
        // any null one is skipped.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                // The log shows "***" for a present token, or null, instead of the token itself.
                String output = StringDecoder2.decode(new byte[0], 81) + (authToken == null ? null : "***");
                LogHelper.logDebug(StringDecoder2.decode(new byte[0], 212), output);
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setUserName(userName);
                loginInfo.setAuthToken(authToken);
                loginInfo.setOpenId(openId);

                if (null != callback) {
                    // Arguments are reordered from the SDK's (userName, openId, authToken) to
                    // (openId, authToken, userName).
                    callback.onVivoAccountLogin(openId, authToken, userName);
                }

                if (null != LoginManager.this.callback) {
                    LoginManager.this.callback.onVivoAccountLogin(openId, authToken, userName);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                LogHelper.logInfo(StringDecoder2.decode(new byte[0], 10), EncryptedStringDecoder.decryptBase64(new byte[0], 185));
                if (null != callback) {
                    callback.onVivoAccountLoginCancel();
                }

                if (null != LoginManager.this.callback) {
                    LoginManager.this.callback.onVivoAccountLoginCancel();
                }

            }

            @Override
            public void onVivoAccountLogout(int code) {
                String sb = EncryptedStringDecoder.decryptBase64(new byte[0], 210) +
                        code;
                LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 124), sb);
                if (null != callback) {
                    callback.onVivoAccountLogout(code);
                }

                if (null != LoginManager.this.callback) {
                    LoginManager.this.callback.onVivoAccountLogout(code);
                }

            }
        });
    }

    public void agreePrivacy(Context context) {
        if (privacyAgreed) {
            LogHelper.logDebug(StringDecoder2.decode(new byte[0], 209), EncryptedStringDecoder.decryptBase64(new byte[0], 143));
            return ;
        }
        // Consent reaches the SDK only when isFirstRun returns true; otherwise privacyAgreed stays
        // false and a later call checks again.
        boolean agreed = SdkManager.instance().isFirstRun();
        String sb = EncryptedStringDecoder.decryptBase64(new byte[0], 22) +
                agreed;
        LogHelper.logDebug(StringDecoder2.decode(new byte[0], 251), sb);

        if ( agreed) {
            LogHelper.logDebug(StringDecoder2.decode(new byte[0], 39), StringDecoder2.decode(new byte[0], 207));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

}
