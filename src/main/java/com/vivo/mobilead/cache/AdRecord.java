/*
 * Holds one cached ad entry: its position id, URLs, timing, mode and type, status, retry count, an
 * optional parsed AdModel and a database row id. The short constructor is for new entries and
 * stamps the current time. The full constructor takes every timing value from the caller.
 * extractCode pulls a short code out of the position id and keeps it in the code field. The static
 * fillParams builds a click URL by appending query parameters through AdController.
 */
package com.vivo.mobilead.cache;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdController;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.LogUtil;

import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AdRecord {

    private String posId;
    private String url;
    private String clickUrl;
    private long createTime;
    /**
     * Starts at 0 and changes only through setStatus.
     */
    private int status = 0;
    private int mode;
    private int type;
    /**
     * Both constructors may set this to -1; the short constructor always does.
     */
    private long expireTime;
    /**
     * Every new record starts enabled.
     */
    private boolean enabled = true;
    private String appId;
    private String token;
    private String extra;
    private int retryCount;
    /**
     * Set only by extractCode. It keeps its last value when the marker is not found.
     */
    private String code;
    private String source;
    private AdModel adObject;
    private int pageIndex;
    /**
     * Stays -1 until setRowId is called.
     */
    private long rowId = -1;

    private String packageName;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    // Takes up to three characters following the marker (offset 6) in the position id.
    public String extractCode() {
        // The marker is decoded again on every call.
        String RR_KEY = StringDecoder2.decode(new byte[] {}, 156);
        if (!TextUtils.isEmpty(posId) && posId.contains(RR_KEY)) {
            int index = posId.indexOf(RR_KEY);
            // The code starts 6 characters after the marker. Example with posId of length 20 and
            // the marker at 5: the end is 14, which is not above 19, so the code is characters
            // 11..13. With the marker at 12 the end is 21, so the code is substring(18) and has
            // only 2 characters.
            int codeEndIndex = index + 6 + 3;
            if (codeEndIndex > posId.length() - 1) {
                code = posId.substring(index + 6);
            } else {
                code = posId.substring(index + 6, codeEndIndex);
            }
            LogUtil.debug(
                    EncryptedStringDecoder.decryptBase64(new byte[] {},
                            184),
                    EncryptedStringDecoder.decryptBase64(new byte[] {},
                            31) + code);
        }
        // Returns the field, so this is null when no call has ever found the marker.
        return code;
    }


    public AdRecord(String posId, String url) {
        this.posId = posId;
        this.url = url;
        // createTime is taken from System.currentTimeMillis() at construction. Mode defaults to 1,
        // type to 0 and expireTime to -1.
        this.createTime = System.currentTimeMillis();
        this.mode = 1;
        this.type = 0;
        this.expireTime = -1;
    }

    public AdRecord(String posId, String url, long createTime, int mode, int type, long expireTime) {
        // Stores every argument as given, with no checks.
        this.posId = posId;
        this.url = url;
        this.createTime = createTime;
        this.mode = mode;
        this.type = type;
        this.expireTime = expireTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSource() {
        return source;
    }
    public String getToken() {
        return token;
    }
    public String getClickUrl() {
        return clickUrl;
    }
    public int getMode() {
        return mode;
    }

    public AdModel getAdObject() {
        return adObject;
    }
    public String getAppId(){
        return appId;
    }

    public String getExtra() {
        return extra;
    }
    public int getType() {
        return type;
    }
    public long getExpireTime() {
        return expireTime;
    }

    public String getPackageName(){
        // Null or empty both give "", so callers never get null from this getter.
        return TextUtils.isEmpty(packageName)?"":packageName;
    }
    public String getPosId() {
        return posId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Builds a debug string of decoded labels and field values. String fields are wrapped in
        // single quotes, and the text ends with '}'. Null fields print as "null".
        return StringDecoder2.decode(new byte[] {},
                85)
                + expireTime
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                98) + posId + '\''
                + StringDecoder2.decode(new byte[] {}, 81) + createTime
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                150) + mode
                + StringDecoder2.decode(new byte[] {},
                189) + type
                + StringDecoder2.decode(new byte[] {},
                104) + url + '\''
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                114) + appId + '\''
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                99) + token + '\''
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                68) + extra + '\''
                + StringDecoder2.decode(new byte[] {},
                156) + retryCount
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                131) + status
                + StringDecoder2.decode(new byte[] {},
                151) + code + '\''
                + StringDecoder2.decode(new byte[] {},
                198) + packageName + '\'' + '}';
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setAdObject(AdModel adObject) {
        this.adObject = adObject;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public void setAppId(String appId){
        this.appId = appId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getUrl() {
        return url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static String fillParams(String clickUrl, Map<String, String> params) {
        // A null map returns the URL unchanged, and so does an empty map.
        if (params == null) return clickUrl;

        String url = clickUrl;
        // Keys are visited in the map's own iteration order, so for a HashMap the order of
        // appended parameters is not fixed. Each call gets the URL built so far.
        for (String key : params.keySet()) {
            String value = params.get(key);
            // Entries whose value is null or empty are skipped, so no empty parameter is ever
            // added.
            if(!TextUtils.isEmpty(value)){
                url = AdController.appendParam(url, key, value);
            }
        }

        return url;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

}
