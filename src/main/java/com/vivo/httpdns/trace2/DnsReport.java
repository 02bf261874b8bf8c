/*
 * Packages the DNS answers for one host into a report that is serialized to a JSON string. create
 * is the only way to build one: it stamps the current time, sets ip to an empty string and, for a
 * non-empty list, takes the first item's expiry as the start time. Network type, operator, region,
 * error code and trace id are filled in afterwards through setters. toJson nests each item's own
 * JSON inside an array.
 */
package com.vivo.httpdns.trace2;

import java.util.Iterator;
import java.util.List;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import com.vivo.httpdns.log.DnsLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsReport {
    private String ip;
    private String host;
    /**
     * Kept as the decimal string of System.currentTimeMillis at creation rather than as a number,
     * so toJson writes it as a JSON string.
     */
    private String timestamp;
    private String netType;
    private int errorCode;
    private String traceId;
    private String operator;
    private String region;
    /**
     * Copied from the first item's expireTime, not measured here. It stays 0 when create receives
     * a null or empty list.
     */
    private long startTime;
    /**
     * Holds the caller's list reference itself, so later changes to that list show up in toJson.
     * It stays null when create was given a null or empty list.
     */
    private List<DnsItem> items;

    private static final String TAG = null;
    public static final String KEY_HOST = null;
    public static final String KEY_TIMESTAMP = null;
    public static final String KEY_IP = null;
    public static final String KEY_NET_TYPE = null;
    public static final String KEY_ERROR_CODE = null;
    public static final String KEY_TRACE_ID = null;
    public static final String KEY_OPERATOR = null;
    public static final String KEY_REGION = null;
    public static final String KEY_START_TIME = null;
    public static final String KEY_ITEMS = null;
    public static final String KEY_RESERVED = null;

    private DnsReport() {
    }

    /**
     * Item order matters: only index 0 feeds startTime and the logged address, so the item meant
     * to describe the report must come first.
     */
    public static DnsReport create(String host, List<DnsItem> items) {
        DnsReport report = new DnsReport();
        report.host = host;
        report.timestamp = String.valueOf(System.currentTimeMillis());
        report.ip = "";
        if (items != null && !items.isEmpty()) {
            long expireTime = items.get(0).getExpireTime();
            String usedIp = items.get(0).getIp();
            // The logging below runs only when DnsLogger.reportEnabled is true at this moment. It
            // never changes the returned report.
            boolean logEnabled = DnsLogger.reportEnabled;
            if (logEnabled) {
                DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[0], 96), EncryptedStringDecoder.decryptBase64(new byte[0], 155) + usedIp + EncryptedStringDecoder.decryptBase64(new byte[0], 29) + expireTime + StringDecoder2.decode(new byte[0], 49));
            }

            report.startTime = expireTime;
            report.items = items;
            if (logEnabled) {
                // Scans for the first item whose url equals a fixed decoded value, then logs that
                // item's TTL and expireTime minus TTL; e.g. expireTime 1000 and TTL 60 log 940.
                // The break ignores any later matches, and with no match the loop returns once the
                // iterator is exhausted.
                Iterator<DnsItem> iterator = items.iterator();

                while (true) {
                    DnsItem item;
                    String url;
                    // find the first item whose url matches the marker value
                    do {
                        if (!iterator.hasNext()) {
                            return report;
                        }

                        item = iterator.next();
                        url = item.getUrl();
                    } while (!EncryptedStringDecoder.decryptBase64(new byte[0], 65).equals(url));

                    DnsLogger.error(StringDecoder2.decode(new byte[0], 174), EncryptedStringDecoder.decryptBase64(new byte[0], 164) + usedIp + EncryptedStringDecoder.decryptBase64(new byte[0], 150) + item.getTtl() + EncryptedStringDecoder.decryptBase64(new byte[0], 184));
                    DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[0], 164), StringDecoder2.decode(new byte[0], 236) + usedIp + EncryptedStringDecoder.decryptBase64(new byte[0], 184) + (expireTime - item.getTtl()) + StringDecoder2.decode(new byte[0], 30));
                    break;
                }
            }
        }

        return report;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getRegion() {
        return this.region;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getNetType() {
        return this.netType;
    }

    /**
     * Returns text rather than a JSONObject. When the item list is null, an empty array is still
     * written under the items key.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder2.decode(new byte[0], 223), this.host);
            json.put(StringDecoder2.decode(new byte[0], 249), this.timestamp);
            json.put(EncryptedStringDecoder.decryptBase64(new byte[0], 242), this.ip);
            json.put(StringDecoder2.decode(new byte[0], 222), this.netType);
            json.put(StringDecoder2.decode(new byte[0], 238), this.errorCode);
            json.put(EncryptedStringDecoder.decryptBase64(new byte[0], 224), this.traceId);
            json.put(StringDecoder2.decode(new byte[0], 160), this.operator);
            json.put(EncryptedStringDecoder.decryptBase64(new byte[0], 223), this.region);
            json.put(EncryptedStringDecoder.decryptBase64(new byte[0], 161), this.startTime);

            JSONArray array = new JSONArray();
            List<DnsItem> list = this.items;
            if (list != null) {
                for (DnsItem item : list) {
                    array.put(item.toJson());
                }
            }
            json.put(StringDecoder2.decode(new byte[0], 241), array);
        } catch (JSONException e) {
            // A JSONException is logged only in self-debug mode and otherwise swallowed. Whatever
            // was put before the failure is still returned as text.
            if (DnsLogger.selfDebug) {
                DnsLogger.error(StringDecoder2.decode(new byte[0], 248), EncryptedStringDecoder.decryptBase64(new byte[0], 149), e);
            }
        }

        return json.toString();
    }

    @Override
    public String toString() {
        // The items list prints through each DnsItem's own toString, so region and extra appear
        // here even when the JSON omits them.
        return StringDecoder2.decode(new byte[0], 108) + this.host
                + "'" + StringDecoder2.decode(new byte[0], 234) + this.timestamp + "'"
                + StringDecoder2.decode(new byte[0], 172) + this.ip
                + "'" + StringDecoder2.decode(new byte[0], 214) + this.netType + "'"
                + EncryptedStringDecoder.decryptBase64(new byte[0], 223) + this.errorCode
                + StringDecoder2.decode(new byte[0], 100) + this.traceId + "'"
                + StringDecoder2.decode(new byte[0], 242) + this.operator + "'"
                + StringDecoder2.decode(new byte[0], 5) + this.region + "'"
                + StringDecoder2.decode(new byte[0], 131) + this.startTime
                + StringDecoder2.decode(new byte[0], 227) + this.items + "}";
    }

    public String getOperator() {
        return this.operator;
    }

    public String getIp() {
        return this.ip;
    }

    public String getHost() {
        return this.host;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    /**
     * Defaults to 0 until set, and toJson always writes it, so 0 in the output looks the same as a
     * code that was never set.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return this.traceId;
    }
}
