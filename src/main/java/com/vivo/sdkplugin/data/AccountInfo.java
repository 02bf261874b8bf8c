/*
 * Holds one account's string fields and converts them to and from a String map through writeTo and
 * parseFrom. Both methods skip empty values, so a key appears only for a field that is set. Tags
 * are flattened into one delimited string on write and split back on read, dropping empty entries.
 * Name and package lookups follow parentId through the PluginRegistry singleton to a registered
 * entry and fall back to this object's own fields. Several getters are aliases that return
 * accountId, token or userName.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AccountInfo {
    public String accountId;
    public String appVersion;
    public String channelId;
    public String clientVersion;
    /**
     * Never overwritten with an empty value, because setDeviceId ignores null or empty input.
     */
    public String deviceId;
    public String extras;
    public String packageName;
    /**
     * When it is set and registered in PluginRegistry, name and package lookups defer to that
     * entry.
     */
    public String parentId;
    public String sdkKey;
    public String sessionId;
    /**
     * Replaced by parseFrom only when splitting yields at least one tag.
     */
    public ArrayList<String> tags;
    public String token;
    public String userName;

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String str) {
        this.userName = str;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setAccountId(String str) {
        this.accountId = str;
    }

    public void setParentId(String str) {
        this.parentId = str;
    }

    public void setClientVersion(String str) {
        this.clientVersion = str;
    }

    public void setAppVersion(String str) {
        this.appVersion = str;
    }

    public void setChannelId(String str) {
        this.channelId = str;
    }

    /**
     * Unlike the other setters, a null or empty id keeps the previous value, so a blank source
     * cannot erase a known device id.
     */
    public void setDeviceId(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.deviceId = str;
        }
    }

    public void setExtras(String str) {
        this.extras = str;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public String getSdkKey() {
        return this.sdkKey;
    }

    /** The vivo account: the account id. */
    public String getVivoId() {
        return this.accountId;
    }

    /**
     * Returns the same value as getAccountId, getVivoId and getAccountIdAlias, so changing
     * accountId changes all of them.
     */
    public String getOpenId() {
        return this.accountId;
    }

    public String getAccountIdAlias() {
        return this.accountId;
    }

    /**
     * Alias of getToken.
     */
    public String getAuthToken() {
        return this.token;
    }

    /** The name shown for the account (the parent's when it has one); vivo user names are phone numbers. */
    public String getNickname() {
        // Delegates fully to getResolvedUserName, so the fallback rules are defined there.
        return getResolvedUserName();
    }

    /**
     * Returns the raw userName, unlike getNickname, which may return the parent's.
     */
    public String getPhoneNumber() {
        return this.userName;
    }

    /** The code the genuine-copy check passes on: the session of the account. */
    public String getCode() {
        return this.sessionId;
    }

    public void setSdkKey(String str) {
        this.sdkKey = str;
    }

    // Prefers the registered parent entry's user name when it has one.
    public String getResolvedUserName() {
        AccountInfo parentInfo;
        // Falls back to this account's own userName when parentId is empty or nothing is
        // registered under it; e.g. parentId "p1" with no registry entry returns userName.
        if (TextUtils.isEmpty(this.parentId) || (parentInfo = PluginRegistry.getInstance().findPluginInfo(this.parentId)) == null) {
            return this.userName;
        }
        String parentUserName = parentInfo.getUserName();
        // A blank parent name also falls back. Only one level is consulted here, whereas
        // getResolvedPackageName follows the chain.
        return TextUtils.isEmpty(parentUserName) ? this.userName : parentUserName;
    }

    public void setTags(ArrayList<String> tagList) {
        this.tags = tagList;
    }

    public String getParentId() {
        return this.parentId;
    }

    /**
     * Recurses up the parent chain, so the package of the topmost registered ancestor wins; unlike
     * the name lookup, an empty ancestor package is returned as is rather than falling back.
     */
    public String getResolvedPackageName() {
        AccountInfo parentInfo;
        if (!TextUtils.isEmpty(this.parentId) && (parentInfo = PluginRegistry.getInstance().findPluginInfo(this.parentId)) != null) {
            return parentInfo.getResolvedPackageName();
        }
        return this.packageName;
    }

    /**
     * Mutates the caller's map and adds entries only for non-empty fields, so existing entries
     * under skipped keys are left in place rather than cleared; tags go in as one joined string.
     */
    public void writeTo(Map<String, String> paramsMap) {
        if (!TextUtils.isEmpty(this.accountId)) {
            paramsMap.put(StringDecoder2.decode(new byte[0], 91), this.accountId);
        }
        if (!TextUtils.isEmpty(this.parentId)) {
            paramsMap.put(StringDecoder2.decode(new byte[0], 250), this.parentId);
        }
        if (!TextUtils.isEmpty(this.sdkKey)) {
            paramsMap.put(StringDecoder2.decode(new byte[0], 208), this.sdkKey);
        }
        if (!TextUtils.isEmpty(this.extras)) {
            paramsMap.put(EncryptedStringDecoder.decryptBase64(new byte[0], 174), this.extras);
        }
        if (!TextUtils.isEmpty(this.userName)) {
            paramsMap.put(EncryptedStringDecoder.decryptBase64(new byte[0], 145), this.userName);
        }
        if (!TextUtils.isEmpty(this.deviceId)) {
            paramsMap.put(StringDecoder2.decode(new byte[0], 88), this.deviceId);
        }
        if (!TextUtils.isEmpty(this.packageName)) {
            paramsMap.put(StringDecoder2.decode(new byte[0], 92), this.packageName);
        }
        if (!TextUtils.isEmpty(this.sessionId)) {
            paramsMap.put(EncryptedStringDecoder.decryptBase64(new byte[0], 137), this.sessionId);
        }
        if (!TextUtils.isEmpty(this.channelId)) {
            paramsMap.put(EncryptedStringDecoder.decryptBase64(new byte[0], 245), this.channelId);
        }
        if (!TextUtils.isEmpty(this.clientVersion)) {
            paramsMap.put(StringDecoder2.decode(new byte[0], 197), this.clientVersion);
        }
        if (!TextUtils.isEmpty(this.appVersion)) {
            paramsMap.put(StringDecoder2.decode(new byte[0], 119), this.appVersion);
        }
        // joinTags returns null for a null or empty list, which the emptiness check then skips.
        String joinedTags = joinTags(this.tags);
        if (!TextUtils.isEmpty(joinedTags)) {
            paramsMap.put(EncryptedStringDecoder.decryptBase64(new byte[0], 38), joinedTags);
        }
        if (!TextUtils.isEmpty(this.token)) {
            paramsMap.put(StringDecoder2.decode(new byte[0], 244), this.token);
        }
    }

    /**
     * Copies only non-empty values through the setters, so fields absent from the map keep their
     * previous values; a null or empty map leaves accountInfo unchanged. The target must be
     * non-null whenever the map has entries.
     */
    public static void parseFrom(Map<String, String> paramsMap, AccountInfo accountInfo) {
        if (paramsMap != null && paramsMap.size() > 0) {
            String accountIdValue = paramsMap.get(StringDecoder2.decode(new byte[0], 211));
            if (!TextUtils.isEmpty(accountIdValue)) {
                accountInfo.setAccountId(accountIdValue);
            }
            String parentIdValue = paramsMap.get(EncryptedStringDecoder.decryptBase64(new byte[0], 68));
            if (!TextUtils.isEmpty(parentIdValue)) {
                accountInfo.setParentId(parentIdValue);
            }
            String sdkKeyValue = paramsMap.get(StringDecoder2.decode(new byte[0], 177));
            if (!TextUtils.isEmpty(sdkKeyValue)) {
                accountInfo.setSdkKey(sdkKeyValue);
            }
            String extrasValue = paramsMap.get(EncryptedStringDecoder.decryptBase64(new byte[0], 29));
            if (!TextUtils.isEmpty(extrasValue)) {
                accountInfo.setExtras(extrasValue);
            }
            String userNameValue = paramsMap.get(EncryptedStringDecoder.decryptBase64(new byte[0], 182));
            if (!TextUtils.isEmpty(userNameValue)) {
                accountInfo.setUserName(userNameValue);
            }
            String deviceIdValue = paramsMap.get(StringDecoder2.decode(new byte[0], 74));
            if (!TextUtils.isEmpty(deviceIdValue)) {
                accountInfo.setDeviceId(deviceIdValue);
            }
            String packageNameValue = paramsMap.get(StringDecoder2.decode(new byte[0], 127));
            if (!TextUtils.isEmpty(packageNameValue)) {
                accountInfo.setPackageName(packageNameValue);
            }
            String sessionIdValue = paramsMap.get(StringDecoder2.decode(new byte[0], 74));
            if (!TextUtils.isEmpty(sessionIdValue)) {
                accountInfo.setSessionId(sessionIdValue);
            }
            String channelIdValue = paramsMap.get(EncryptedStringDecoder.decryptBase64(new byte[0], 55));
            if (!TextUtils.isEmpty(channelIdValue)) {
                accountInfo.setChannelId(channelIdValue);
            }
            String clientVersionValue = paramsMap.get(StringDecoder2.decode(new byte[0], 103));
            if (!TextUtils.isEmpty(clientVersionValue)) {
                accountInfo.setClientVersion(clientVersionValue);
            }
            String appVersionValue = paramsMap.get(StringDecoder2.decode(new byte[0], 37));
            if (!TextUtils.isEmpty(appVersionValue)) {
                accountInfo.setAppVersion(appVersionValue);
            }
            // The tag list is replaced only if splitting leaves at least one non-empty tag; a
            // value whose parts are all empty keeps the old list.
            String tagsValue = paramsMap.get(StringDecoder2.decode(new byte[0], 205));
            if (!TextUtils.isEmpty(tagsValue)) {
                ArrayList<String> tagList = splitTags(tagsValue);
                if (tagList != null && tagList.size() > 0) {
                    accountInfo.setTags(tagList);
                }
            }
            String tokenValue = paramsMap.get(StringDecoder2.decode(new byte[0], 244));
            if (!TextUtils.isEmpty(tokenValue)) {
                accountInfo.setToken(tokenValue);
            }
        }
    }

    /**
     * Appends the separator after every non-empty tag, so the output ends with one; e.g. [a, "",
     * b] gives a, separator, b, separator. A list of only empty tags yields "", not null.
     */
    private static String joinTags(ArrayList<String> tagList) {
        if (tagList == null || tagList.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = tagList.iterator();
        while (it.hasNext()) {
            String tag = it.next();
            if (!TextUtils.isEmpty(tag)) {
                sb.append(tag);
                sb.append(EncryptedStringDecoder.decryptBase64(new byte[0], 186));
            }
        }
        return sb.toString();
    }

    /**
     * String.split treats the separator as a regular expression. Empty parts, such as one left by
     * a trailing separator, are discarded. Returns null for empty input, otherwise a possibly
     * empty list.
     */
    private static ArrayList<String> splitTags(String tagsText) {
        if (TextUtils.isEmpty(tagsText)) {
            return null;
        }
        ArrayList<String> tagList = new ArrayList<>();
        String[] parts = tagsText.split(EncryptedStringDecoder.decryptBase64(new byte[0], 111));
        if (parts != null && parts.length > 0) {
            for (String tag : parts) {
                if (!TextUtils.isEmpty(tag)) {
                    tagList.add(tag);
                }
            }
        }
        return tagList;
    }
}
