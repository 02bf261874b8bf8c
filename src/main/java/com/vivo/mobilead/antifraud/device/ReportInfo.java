/*
 * Collects the facts and ids that one report or id request carries, as named string fields, and
 * turns them into a JSON object. Each setter writes one fixed key. Calling a setter again replaces
 * the value but keeps the key where it first appeared. toJson writes each field that was set, in
 * that order, and writes a null value as "".
 */
package com.vivo.mobilead.antifraud.device;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The device facts and stored ids a report or id request carries. */
public class ReportInfo {
    /**
     * A LinkedHashMap makes the JSON keys come out in the order the setters were first called, for
     * example sdkName then appId, whatever order later updates come in.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void setSdkName(String value) {
        fields.put("sdkName", value);
    }

    public void setProductName(String value) {
        fields.put("productName", value);
    }

    public void setModuleName(String value) {
        fields.put("moduleName", value);
    }

    public void setOsVersion(String value) {
        fields.put("osVersion", value);
    }

    public void setDeviceModel(String value) {
        fields.put("deviceModel", value);
    }

    public void setAppId(String value) {
        fields.put("appId", value);
    }

    public void setOptionValue(String value) {
        fields.put("optionValue", value);
    }

    public void setContextId(String value) {
        fields.put("contextId", value);
    }

    public void setEncodedId(String value) {
        fields.put("encodedId", value);
    }

    public void setFirstAvailableId(String value) {
        fields.put("firstAvailableId", value);
    }

    public void setFallbackId(String value) {
        fields.put("fallbackId", value);
    }

    public void setListId(String value) {
        fields.put("listId", value);
    }

    public void setPackageId(String value) {
        fields.put("packageId", value);
    }

    public void setExternalId(String value) {
        fields.put("externalId", value);
    }

    public void setStackTrace(String value) {
        fields.put("stackTrace", value);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            try {
                // A null value becomes "" because org.json's put with a null value removes the
                // key, so a field that was set would vanish from the report.
                json.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            } catch (JSONException ignored) {
            }
        }
        return json;
    }
}
