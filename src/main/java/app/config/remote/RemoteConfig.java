package app.config.remote;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.braratra.WebViewActivity;

import app.core.text.StringDecoder2;
import app.remote.config.SimpleXmlConfig;
import app.sdk.core.SdkManager;

/**
 * The agreement, privacy and update pages of the app, read from the secondary config: each page's
 * URL is "page_url_<kind>_<company index>", else "page_url"; the agreement code, the default view
 * type and the default channel have keys of their own.
 */
public class RemoteConfig {
    public static final String KEY_PAGE_URL = "page_url";
    public static final String KEY_CODE = "agreement_code";
    public static final String KEY_VIEW_TYPE = "default_view_type";
    public static final String KEY_CHANNEL = "default_channel";
    public static final String PAGE_PRIMARY = "primary";
    public static final String PAGE_LOCAL = "local";
    public static final String PAGE_FALLBACK = "fallback";
    private static RemoteConfig instance;
    private SimpleXmlConfig config;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /** The instance, with the secondary config read again. */
    public static synchronized RemoteConfig createAndInit() {
        RemoteConfig remoteConfig = getInstance();
        remoteConfig.config = SdkManager.instance().getSecondaryConfig();
        return remoteConfig;
    }

    private String value(String key, String defaultValue) {
        SimpleXmlConfig source = config != null ? config : SdkManager.instance().getSecondaryConfig();
        return source == null ? defaultValue : source.getValue(key, defaultValue);
    }

    private int intValue(String key, int defaultValue) {
        try {
            return Integer.parseInt(value(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getPageUrl() {
        return value(KEY_PAGE_URL, "");
    }

    /** The agreement code, -1 when the config has none. */
    public int getCode() {
        return intValue(KEY_CODE, -1);
    }

    public int getDefaultViewType() {
        return intValue(KEY_VIEW_TYPE, 0);
    }

    public String getDefaultChannel() {
        return value(KEY_CHANNEL, "");
    }

    public void openPrimaryPage(Activity activity, int index) {
        openPage(activity, PAGE_PRIMARY, index);
    }

    public void openLocalPage(Activity activity, int index) {
        openPage(activity, PAGE_LOCAL, index);
    }

    public void openFallbackPage(Activity activity, int index) {
        openPage(activity, PAGE_FALLBACK, index);
    }

    private void openPage(Activity activity, String kind, int index) {
        String url = value(KEY_PAGE_URL + "_" + kind + "_" + index, "");
        if (TextUtils.isEmpty(url)) {
            url = getPageUrl();
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        // the extra WebViewActivity reads its URL from
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 213), url);
        activity.startActivity(intent);
    }
}
