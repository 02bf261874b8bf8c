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
    public String deviceId;
    public String extras;
    public String packageName;
    public String parentId;
    public String sdkKey;
    public String sessionId;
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

    public String getOpenId() {
        return this.accountId;
    }

    public String getAccountIdAlias() {
        return this.accountId;
    }

    public String getAuthToken() {
        return this.token;
    }

    /** The name shown for the account (the parent's when it has one); vivo user names are phone numbers. */
    public String getNickname() {
        return getResolvedUserName();
    }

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
        AccountInfo accountInfo;
        if (TextUtils.isEmpty(this.parentId) || (accountInfo = PluginRegistry.getInstance().findPluginInfo(this.parentId)) == null) {
            return this.userName;
        }
        String parentUserName = accountInfo.getUserName();
        return TextUtils.isEmpty(parentUserName) ? this.userName : parentUserName;
    }

    public void setTags(ArrayList<String> arrayList) {
        this.tags = arrayList;
    }

    public String getParentId() {
        return this.parentId;
    }

    public String getResolvedPackageName() {
        AccountInfo accountInfo;
        if (!TextUtils.isEmpty(this.parentId) && (accountInfo = PluginRegistry.getInstance().findPluginInfo(this.parentId)) != null) {
            return accountInfo.getResolvedPackageName();
        }
        return this.packageName;
    }

    public void writeTo(Map<String, String> map) {
        if (!TextUtils.isEmpty(this.accountId)) {
            map.put(StringDecoder2.decode(new byte[0], 91), this.accountId);
        }
        if (!TextUtils.isEmpty(this.parentId)) {
            map.put(StringDecoder2.decode(new byte[0], 250), this.parentId);
        }
        if (!TextUtils.isEmpty(this.sdkKey)) {
            map.put(StringDecoder2.decode(new byte[0], 208), this.sdkKey);
        }
        if (!TextUtils.isEmpty(this.extras)) {
            map.put(EncryptedStringDecoder.decryptBase64(new byte[0], 174), this.extras);
        }
        if (!TextUtils.isEmpty(this.userName)) {
            map.put(EncryptedStringDecoder.decryptBase64(new byte[0], 145), this.userName);
        }
        if (!TextUtils.isEmpty(this.deviceId)) {
            map.put(StringDecoder2.decode(new byte[0], 88), this.deviceId);
        }
        if (!TextUtils.isEmpty(this.packageName)) {
            map.put(StringDecoder2.decode(new byte[0], 92), this.packageName);
        }
        if (!TextUtils.isEmpty(this.sessionId)) {
            map.put(EncryptedStringDecoder.decryptBase64(new byte[0], 137), this.sessionId);
        }
        if (!TextUtils.isEmpty(this.channelId)) {
            map.put(EncryptedStringDecoder.decryptBase64(new byte[0], 245), this.channelId);
        }
        if (!TextUtils.isEmpty(this.clientVersion)) {
            map.put(StringDecoder2.decode(new byte[0], 197), this.clientVersion);
        }
        if (!TextUtils.isEmpty(this.appVersion)) {
            map.put(StringDecoder2.decode(new byte[0], 119), this.appVersion);
        }
        String joinTags = joinTags(this.tags);
        if (!TextUtils.isEmpty(joinTags)) {
            map.put(EncryptedStringDecoder.decryptBase64(new byte[0], 38), joinTags);
        }
        if (!TextUtils.isEmpty(this.token)) {
            map.put(StringDecoder2.decode(new byte[0], 244), this.token);
        }
    }

    public static void parseFrom(Map<String, String> map, AccountInfo accountInfo) {
        if (map != null && map.size() > 0) {
            String str = map.get(StringDecoder2.decode(new byte[0], 211));
            if (!TextUtils.isEmpty(str)) {
                accountInfo.setAccountId(str);
            }
            String str2 = map.get(EncryptedStringDecoder.decryptBase64(new byte[0], 68));
            if (!TextUtils.isEmpty(str2)) {
                accountInfo.setParentId(str2);
            }
            String str3 = map.get(StringDecoder2.decode(new byte[0], 177));
            if (!TextUtils.isEmpty(str3)) {
                accountInfo.setSdkKey(str3);
            }
            String str4 = map.get(EncryptedStringDecoder.decryptBase64(new byte[0], 29));
            if (!TextUtils.isEmpty(str4)) {
                accountInfo.setExtras(str4);
            }
            String str5 = map.get(EncryptedStringDecoder.decryptBase64(new byte[0], 182));
            if (!TextUtils.isEmpty(str5)) {
                accountInfo.setUserName(str5);
            }
            String str6 = map.get(StringDecoder2.decode(new byte[0], 74));
            if (!TextUtils.isEmpty(str6)) {
                accountInfo.setDeviceId(str6);
            }
            String str7 = map.get(StringDecoder2.decode(new byte[0], 127));
            if (!TextUtils.isEmpty(str7)) {
                accountInfo.setPackageName(str7);
            }
            String str8 = map.get(StringDecoder2.decode(new byte[0], 74));
            if (!TextUtils.isEmpty(str8)) {
                accountInfo.setSessionId(str8);
            }
            String str9 = map.get(EncryptedStringDecoder.decryptBase64(new byte[0], 55));
            if (!TextUtils.isEmpty(str9)) {
                accountInfo.setChannelId(str9);
            }
            String str10 = map.get(StringDecoder2.decode(new byte[0], 103));
            if (!TextUtils.isEmpty(str10)) {
                accountInfo.setClientVersion(str10);
            }
            String str11 = map.get(StringDecoder2.decode(new byte[0], 37));
            if (!TextUtils.isEmpty(str11)) {
                accountInfo.setAppVersion(str11);
            }
            String str12 = map.get(StringDecoder2.decode(new byte[0], 205));
            if (!TextUtils.isEmpty(str12)) {
                ArrayList<String> splitTags = splitTags(str12);
                if (splitTags != null && splitTags.size() > 0) {
                    accountInfo.setTags(splitTags);
                }
            }
            String str13 = map.get(StringDecoder2.decode(new byte[0], 244));
            if (!TextUtils.isEmpty(str13)) {
                accountInfo.setToken(str13);
            }
        }
    }

    private static String joinTags(ArrayList<String> arrayList) {
        if (arrayList == null || arrayList.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (!TextUtils.isEmpty(next)) {
                sb.append(next);
                sb.append(EncryptedStringDecoder.decryptBase64(new byte[0], 186));
            }
        }
        return sb.toString();
    }

    private static ArrayList<String> splitTags(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        String[] split = str.split(EncryptedStringDecoder.decryptBase64(new byte[0], 111));
        if (split != null && split.length > 0) {
            for (String str2 : split) {
                if (!TextUtils.isEmpty(str2)) {
                    arrayList.add(str2);
                }
            }
        }
        return arrayList;
    }
}
