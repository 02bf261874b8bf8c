package app.ui.dialog;

import com.game.pay.base.PayBase;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig {
    public int channelId = 1;
    public int payType = 0;
    public int payAttribute = -1;
    public String title = "";
    public int pageIndex = 0;
    public String deepLink = "";

    public String appKey = "";

    public int statusCode = -4;
    public String clientId = "";
    public String statusMessage = "";
    public String callbackUrl = "";

    public int retryCount = 0;
    public float progress = 0;

    public float scale = 1.0f;
    public String label = "";
    public String subtitle = "";

    // entries whose keys match none of the fields above
    public HashMap<String, String> extras = new HashMap<>();


    public SdkConfig() {
    }

    public SdkConfig(HashMap<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (key == null || value == null)
                continue;
            if (key.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 115))) {
                this.setPayType(Integer.parseInt(value));
            } else if (key.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 68))) {
                this.setTitle(value);
            } else if (key.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 16))) {
                this.setChannelId(Integer.parseInt(value));
            } else if (key.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 126))) {
                this.setPageIndex(Integer.parseInt(value));
            } else if (key.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 11))) {
                this.setDeepLink(value);
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 183))) {
                this.setClientId(value);
            } else if (key.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 41))) {
                this.applyStatusCode(Integer.parseInt(value));
            } else if (key.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 42))) {
                this.setRetryCount(Integer.parseInt(value));
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 84))) {
                this.setCallbackUrl(value);
            } else if (key.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 10))) {
                this.setAppKey(value);
            } else if (key.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 32))) {
                this.setStatusMessage(value);
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 192))) {
                this.setProgress(Float.parseFloat(value));
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 110))) {
                this.setScale(Float.parseFloat(value));
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 36))) {
                this.setLabel(value);
            } else if (key.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 76))) {
                this.setSubtitle(value);
            } else {
                this.putExtra(key, value);
            }
        }
    }

    public static HashMap<String, String> toMap(SdkConfig config) {
        HashMap<String, String> out = new HashMap<String, String>() {
            {
                this.put(StringDecoder2.decode(new byte[]{}, 181), String.valueOf(config.getChannelId()));
                this.put(StringDecoder2.decode(new byte[]{}, 54), String.valueOf(config.getPayType()));
                this.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 160), String.valueOf(config.getPayAttribute()));
                this.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 227), String.valueOf(config.getTitle()));
                this.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 39), String.valueOf(config.getPageIndex()));
                this.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 88), String.valueOf(config.getDeepLink()));
                this.put(StringDecoder2.decode(new byte[]{}, 248), config.getAppKey());
                this.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 99), String.valueOf(config.getStatusCode()));
                this.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 244), config.getClientId());
                this.put(StringDecoder2.decode(new byte[]{}, 171), String.valueOf(config.getStatusMessage()));
                this.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 21), config.getCallbackUrl());
                this.put(StringDecoder2.decode(new byte[]{}, 242), String.valueOf(config.getRetryCount()));
                this.put(StringDecoder2.decode(new byte[]{}, 42), String.valueOf(config.getProgress()));
                this.put(StringDecoder2.decode(new byte[]{}, 141), String.valueOf(config.getScale()));
                this.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 2), config.getLabel());
                this.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 83), config.getSubtitle());
            }
        };
        for (Map.Entry<String, String> entry : config.getExtras().entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            if (key != null && !key.equals("") && value != null) {
                out.put(key, value);
            }
        }
        return out;
    }
    
    public String getStatusMessage() {
        return statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId == null ? "" : clientId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setChannelId(int channel) {
        this.channelId = channel;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl == null ? "" : callbackUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // Codes -1 to -3 also replace the status message; other codes leave it unchanged.
    public void applyStatusCode(int statusCode) {
        this.statusCode = statusCode;
        if (statusCode == -1)
            this.statusMessage = StringDecoder2.decode(new byte[]{}, 4);
        else if (statusCode == -2)
            this.statusMessage = StringDecoder2.decode(new byte[]{}, 158);
        else if (statusCode == -3)
            this.statusMessage = EncryptedStringDecoder.decryptBase64(new byte[]{}, 236);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public float getScale() {
        return scale;
    }

    public void applyPayInfo(PayBase payBase) {
        this.payType = payBase.getPayType();
        this.payAttribute = payBase.getPayAttribute();
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage == null ? "" : statusMessage;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public int getPayAttribute() {
        return payAttribute;
    }
}
