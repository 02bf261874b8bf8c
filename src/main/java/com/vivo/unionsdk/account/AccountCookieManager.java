/*
 * Stores an encrypted cookie string for each account name and later restores it into the WebView
 * cookie store. A static application context is set by getInstance(Context) and used by every
 * method, so getInstance(Context) must be called before getLastAccount, saveAccountCookie or
 * syncCookies. saveAccountCookie encrypts the cookies under the target of the given params and
 * records that target as the last account. syncCookies picks an account name, decrypts its
 * cookies, splits them with parseCookieMap and sets each pair on one URL.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.l.SyncManager.SyncCallback;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AccountCookieManager {
    /**
     * Static, so each getInstance(Context) call overwrites it for the one shared instance; it is
     * null until the first such call.
     */
    private static Context appContext;

    private AccountCookieManager() {
    }

    // Splits the stored cookie string into name/value pairs; malformed items are skipped.
    private static Map<String, String> parseCookieMap(String cookieStr) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(cookieStr)) {
            return map;
        }
        // Splits in two stages: an outer separator between items and an inner separator between
        // name and value.
        for (String item : cookieStr.split(StringDecoder2.decode(new byte[]{}, 107))) {
            if (!TextUtils.isEmpty(item)) {
                String[] kv = item.split(StringDecoder2.decode(new byte[]{}, 14));
                // An item that splits into any count of parts but two is dropped, for example one
                // with no inner separator or with that separator twice. The key is trimmed but the
                // value is not, and a later duplicate name overwrites an earlier one.
                if (kv.length == 2) {
                    map.put(kv[0].trim(), kv[1]);
                }
            }
        }
        return map;
    }

    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }

    /**
     * Returns true only when target and cookie string are both non-empty and encrypt reports
     * success.
     */
    public boolean saveAccountCookie(PluginParams payResult, String cookieStr) {
        String target = payResult != null ? payResult.getTarget() : null;
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(target) && !TextUtils.isEmpty(cookieStr)) {
            try {
                boolean encrypted = CookieEncryptUtil.encrypt(appContext, target, cookieStr);
                // The last account is updated even when encrypt returns false, but not when
                // encrypt throws.
                CookieEncryptUtil.updateLastAccount(appContext, target);
                isSuccess = encrypted;
            } catch (Exception e) {
                LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 232) + e.toString());
            }
        }
        return isSuccess;
    }

    // Restores the stored cookies of the account into the WebView cookie store;
    // the callback is always notified once, whatever the outcome.
    public void syncCookies(SyncCallback callback) {
        if (callback == null) {
            return;
        }
        String userName = null;
        // If the parsed order info is null, userName stays null and the sync ends without touching
        // cookies.
        PluginParams orderInfo = CookieHelper.parseOrderInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 238));
        if (orderInfo != null) {
            userName = orderInfo.getTarget();
            if (TextUtils.isEmpty(userName)) {
                // An empty target falls back to the last saved account, and an event is reported
                // with that name.
                userName = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 53) + userName);
                AccountManager.getInstance().reportEvent(userName);
            }
        }
        if (TextUtils.isEmpty(userName)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 110));
            callback.onSynced();
            return;
        }

        try {
            String encryptStr = CookieEncryptUtil.decrypt(appContext, userName);
            if (!TextUtils.isEmpty(encryptStr)) {
                // Cookies are enabled before any setCookie call so the pairs below are stored.
                CookieManager.getInstance().setAcceptCookie(true);
                Iterator<Map.Entry<String, String>> it = parseCookieMap(encryptStr).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    // Every pair is set on the same decoded URL as name, separator and value
                    // joined into one string.
                    CookieManager.getInstance().setCookie(
                            EncryptedStringDecoder.decryptBase64(new byte[]{}, 125), entry.getKey() + StringDecoder2.decode(new byte[]{}, 178) + entry.getValue());
                }
                // CookieManager.flush exists only from API 21; below that, no flush is called.
                if (Build.VERSION.SDK_INT >= 21) {
                    CookieManager.getInstance().flush();
                }
            }
        } catch (Exception e) {
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 157) + e.toString());
        } finally {
            // The finally block runs onSynced after success, after an empty decrypt result, and
            // after an exception.
            callback.onSynced();
        }
    }

    /**
     * Keeps the application context rather than the caller's context; a null context throws here.
     */
    public static AccountCookieManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    /**
     * INSTANCE is built when this holder class is first loaded, which the JVM's class
     * initialization makes thread-safe.
     */
    public static final class InstanceHolder {
        private static final AccountCookieManager INSTANCE = new AccountCookieManager();

        public static AccountCookieManager getInstance() {
            return INSTANCE;
        }
    }
}
