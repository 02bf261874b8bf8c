package app.remote.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.config2.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class RemoteConfig {

    public final GroupList groups = new GroupList();
    public final SlotList slots = new SlotList();
    public final RuleList rules = new RuleList();
    public static String extras = "";
    public String source;
    public boolean enabled = false;
    public RemoteConfig() {
        StringDecoder2.decode(new byte[]{}, 161);
    }

    // The assets config wins when it is enabled; otherwise the one from the files dir is preferred.
    public static RemoteConfig load(@NonNull Context context) {
        String assets = RemoteConfig.readAssetText(context);
        RemoteConfig config = fromJson(assets);
        if (config != null && config.enabled) {
            return config;
        }
        assets = RemoteConfig.readFilesXml(context);
        RemoteConfig config2 = fromJson(assets);
        if (config2 != null) {
            return config2;
        }
        return config;
    }

    public String getSource() {
        return source;
    }

    public GroupList getGroups() {
        return groups;
    }

    public ConfigItem findItem(String group, String name) {
        if (this.groups.size() > 0
                && !TextUtils.isEmpty(group) && !TextUtils.isEmpty(name)) {
            for (int i=0;i<this.groups.size();i++){
                if (this.groups.get(i) != null
                        && ConfigGroup.nameOf(this.groups.get(i)).toLowerCase().equals(group.toLowerCase())) {
                    return this.groups.get(i).findItem(name);
                }
            }
        }
        return null;
    }

    public String getExtras() {
        return extras;
    }

    // the extras JSON under the name the ad adapter asks for
    public String getOptionJson() {
        return getExtras();
    }

    public static String readAssetText(@NonNull Context context) {
        String name = EncryptedStringDecoder.decryptBase64(new byte[]{}, 149);
        boolean found = false;
        try {
            String[] list = context.getAssets().list("");
            InputStream open;
            if (null != list) {
                for (String str : list) {
                    if (str.equals(name)) {

                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                open = context.getAssets().open(name);
                byte[] bArr = new byte[open.available()];
                open.read(bArr);
                open.close();

                return new String(bArr, StandardCharsets.UTF_8);
            }
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    public static String readFilesXml(@NonNull Context context) {
        String ret = null;
        String sb = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 59);

        File file = new File(sb);
        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations so no external entities get resolved; ignored where the parser lacks the feature.
        try {
            newInstance.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }

        try {
            FileInputStream fileStream = new FileInputStream(file);

            DocumentBuilder newDocumentBuilder = newInstance.newDocumentBuilder();
            Document parse = newDocumentBuilder.parse(fileStream);
            NodeList elementsByTagName = parse.getDocumentElement().getElementsByTagName(StringDecoder2.decode(new byte[]{}, 1));
            if (elementsByTagName.item(0) != null) {
                ret = elementsByTagName.item(0).getTextContent();
            }
        } catch (Exception ignored) {
        }
        return ret;
    }

    public static RemoteConfig fromJson(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        RemoteConfig config = new RemoteConfig();
        if (config.parseJson(string)) {
            config.source = string;
            return config;
        }
        return null;
    }

    public final boolean parseJson(String jsonData) {
        boolean result = false;
        boolean groupResult = false;
        boolean slotResult = false;
        boolean rulesResult = false;
        try {
            JSONObject jSONObject = new JSONObject(jsonData);
            if (jSONObject.has(EncryptedStringDecoder.decryptBase64(new byte[]{}, 48))) {
                groupResult = parseGroups(jSONObject.getJSONArray(StringDecoder2.decode(new byte[]{}, 53)));
            }
            if (jSONObject.has(StringDecoder2.decode(new byte[]{}, 244))) {
                slotResult = parseSlots(jSONObject.getJSONArray(StringDecoder2.decode(new byte[]{}, 235)));
            }
            if (jSONObject.has(EncryptedStringDecoder.decryptBase64(new byte[]{}, 79))) {
                rulesResult = parseRules(jSONObject.getJSONArray(StringDecoder2.decode(new byte[]{}, 152)));
            }
            // Success depends only on the three lists; failures in the optional fields below don't change it.
            result = groupResult && slotResult && rulesResult;
            if (jSONObject.has(EncryptedStringDecoder.decryptBase64(new byte[]{}, 255))) {
                this.enabled = jSONObject.getInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 212)) == 1;
            }
            if (jSONObject.has(StringDecoder2.decode(new byte[]{}, 169))) {
                jSONObject.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 248));
            }
            if (jSONObject.has(StringDecoder2.decode(new byte[]{}, 191))) {
                jSONObject.getString(StringDecoder2.decode(new byte[]{}, 14));
            }
            if (jSONObject.has(StringDecoder2.decode(new byte[]{}, 12))) {
                jSONObject.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 171));
            }
            if (jSONObject.has(StringDecoder2.decode(new byte[]{}, 0))) {
                String extrasJson = jSONObject.getString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 90));
                if (!TextUtils.isEmpty(extrasJson)) {
                    extras = new JSONObject(extrasJson)
                            .optString(StringDecoder2.decode(new byte[]{}, 74));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final boolean parseGroups(JSONArray jsonArray) {
        boolean z = false;
        this.groups.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ConfigGroup configGroup = new ConfigGroup();
                if (configGroup.parse(jsonArray.getJSONObject(i))) {
                    this.groups.add(configGroup);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray.length() > 0) {
            z = true;
        }
        return z;
    }

    public final boolean parseSlots(JSONArray jsonArray) {
        boolean z = false;
        this.slots.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Slot slot = new Slot();
                if (slot.parse(jsonArray.getJSONObject(i))) {
                    this.slots.add(slot);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray.length() > 0) {
            z = true;
        }
        return z;
    }

    public final boolean parseRules(JSONArray jsonArray) {
        boolean z = false;
        this.rules.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Rule rule = new Rule();
                if (rule.parse(jsonArray.getJSONObject(i))) {
                    this.rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray.length() > 0) {
            z = true;
        }
        return z;
    }

    public static class ConfigItem {
        public String key;
        public String value;
        public String url;
        public String title;
        public String groupName;
        public int level;

        public ConfigItem() {
        }

        public static String keyOf(ConfigItem configItem) {
            return configItem.key;
        }

        public String getKey() {
            return this.key;
        }

        public static String setGroupName(ConfigItem configItem, String str) {
            configItem.groupName = str;
            return str;
        }

        public String getValue() {
            return this.value;
        }

        public String getTitle() {
            return this.title;
        }

        public String getGroupName() {
            return this.groupName;
        }

        public String getUrl() {
            return this.url;
        }

        public int getLevel() {
            return this.level;
        }

        public boolean parse(JSONObject jSONObject) {
            this.key = JsonUtils.optString(jSONObject, StringDecoder2.decode(new byte[]{}, 98), "");
            this.value = JsonUtils.optString(jSONObject, EncryptedStringDecoder.decryptBase64(new byte[]{}, 36), "");
            JsonUtils.optString(jSONObject, StringDecoder2.decode(new byte[]{}, 15), "");
            this.url = JsonUtils.optString(jSONObject, StringDecoder2.decode(new byte[]{}, 31), "");
            JsonUtils.optInt(jSONObject, EncryptedStringDecoder.decryptBase64(new byte[]{}, 242), -1);
            this.level = JsonUtils.optInt(jSONObject, StringDecoder2.decode(new byte[]{}, 42), -1);
            this.title = JsonUtils.optString(jSONObject, StringDecoder2.decode(new byte[]{}, 202), "");
            return true;
        }
    }

    public static class ConfigGroup {
        public String name;
        public final ArrayList<ConfigItem> items = new ArrayList<>();

        public ConfigGroup() {
        }

        public static String nameOf(ConfigGroup configGroup) {
            return configGroup.name;
        }

        public ArrayList<ConfigItem> getItems() {
            return this.items;
        }

        public ConfigItem findItem(String str) {
            if (this.items.size() > 0) {
                for (int i = 0; i < this.items.size(); i++) {
                    ConfigItem configItem = this.items.get(i);
                    if (ConfigItem.keyOf(configItem).equalsIgnoreCase(str)) {
                        return configItem;
                    }
                }
            }
            return null;
        }

        public boolean parse(JSONObject jSONObject) {
            this.name = JsonUtils.optString(jSONObject, EncryptedStringDecoder.decryptBase64(new byte[]{}, 13), "");
            JsonUtils.optString(jSONObject, EncryptedStringDecoder.decryptBase64(new byte[]{}, 68), "");
            JsonUtils.optString(jSONObject, StringDecoder2.decode(new byte[]{}, 253), "");
            if (!jSONObject.has(EncryptedStringDecoder.decryptBase64(new byte[]{}, 183))) {
                return false;
            }
            try {
                parseItems(jSONObject.getJSONArray(StringDecoder2.decode(new byte[]{}, 108)));
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return true;
            }
        }

        public void parseItems(JSONArray jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    ConfigItem configItem = new ConfigItem();
                    ConfigItem.setGroupName(configItem, this.name);
                    if (configItem.parse(jsonArray.getJSONObject(i))) {
                        this.items.add(configItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class SlotList extends ArrayList<Slot> {
    }

    public static class GroupList extends ArrayList<ConfigGroup> {
    }


    public static class RuleList extends ArrayList<Rule> {
    }

    public static class Slot {
        public String tags[];
        public int priority;

        public String id;
        public String url;
        public String format;
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extraParams = null;

        public Slot() {
        }

        public boolean parse(JSONObject jSONObject) {
            this.id = JsonUtils.optString(jSONObject, EncryptedStringDecoder.decryptBase64(new byte[]{}, 120), "");
            this.url = JsonUtils.optString(jSONObject, StringDecoder2.decode(new byte[]{}, 140), "");
            this.format = JsonUtils.optString(jSONObject, EncryptedStringDecoder.decryptBase64(new byte[]{}, 9), "");
            this.priority = JsonUtils.optInt(jSONObject, StringDecoder2.decode(new byte[]{}, 64), 100);
            String tags = JsonUtils.optString(jSONObject, StringDecoder2.decode(new byte[]{}, 205), "");
            if (!TextUtils.isEmpty(tags)) {
                this.tags = tags.split(EncryptedStringDecoder.decryptBase64(new byte[]{}, 188));
            }

            this.params.put(StringDecoder2.decode(new byte[]{}, 142), this.id);
            this.params.put(StringDecoder2.decode(new byte[]{}, 87), this.url);
            this.params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 178), this.format);
            this.params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 63), this.priority + "");

            // Join the tags with the separator and drop the trailing one.
            String tags2 = "";
            if (this.tags != null) {
                for (String str : this.tags) {
                    tags2 = tags2 + str + StringDecoder2.decode(new byte[]{}, 148);
                }
                tags2 = tags2.substring(0, tags2.length() - 1);
                this.params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 119), tags2);
            }

            if (jSONObject.has(EncryptedStringDecoder.decryptBase64(new byte[]{}, 228))) {
                try {
                    this.extraParams = new HashMap<>();
                    JSONObject extpara = jSONObject.getJSONObject(EncryptedStringDecoder.decryptBase64(new byte[]{}, 55));
                    JSONArray jSONArray = extpara.names();

                    if (jSONArray != null) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            this.extraParams.put(jSONArray.getString(i), extpara.getString(jSONArray.getString(i)));
                            this.params.put(jSONArray.getString(i), extpara.getString(jSONArray.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return true;
        }
    }

    public static class Rule {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> codes = new ArrayList<>();

        public Rule() {
        }


        public boolean parse(JSONObject jSONObject) {
            JsonUtils.optString(jSONObject, EncryptedStringDecoder.decryptBase64(new byte[]{}, 233), "");
            try {
                JSONArray jsonCodes = jSONObject.getJSONArray(EncryptedStringDecoder.decryptBase64(new byte[]{(byte) 122, (byte) 97, (byte) 84, (byte) 65, (byte) 115, (byte) 119, (byte) 61, (byte) 61, (byte) 10}, 190));

                for (int i = 0; i < jsonCodes.length(); i++) {
                    this.codes.add(jsonCodes.getString(i));
                }

                if (jSONObject.has(EncryptedStringDecoder.decryptBase64(new byte[]{}, 166))) {
                    JSONArray jsonIds = jSONObject.getJSONArray(EncryptedStringDecoder.decryptBase64(new byte[]{}, 20));
                    for (int i = 0; i < jsonIds.length(); i++) {
                        this.ids.add(jsonIds.getInt(i));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }


    }
}
