/*
 * Loads a JSON configuration from one of two local sources and turns it into lists of groups of
 * keyed items, slots and rules. load first tries a text asset and, if that fails or is disabled,
 * the text of the first matching element of an XML file in the app's files directory. fromJson
 * runs parseJson, which fills the three lists through parseGroups, parseSlots and parseRules and
 * the parse method of each entry type. The static extras value is shared by every instance and is
 * replaced by whichever parse last finds it with non-empty text.
 */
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

    /**
     * Holds only the groups whose parse succeeded; parseGroups clears it first, so a new parse
     * replaces the groups rather than adding to them.
     */
    public final GroupList groups = new GroupList();
    public final SlotList slots = new SlotList();
    public final RuleList rules = new RuleList();
    /**
     * Static, so every RemoteConfig reads the same value; a parse that lacks the entry, or has it
     * with empty text, leaves the previous value in place.
     */
    public static String extras = "";
    /**
     * Raw JSON text this config came from; fromJson sets it only after parseJson reports success.
     */
    public String source;
    /**
     * True only when the parsed JSON holds the flag with integer value 1; load uses it to decide
     * whether the asset config can be returned at once.
     */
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
        // Reached when the asset text is missing, fails to parse, or parses with enabled false.
        assets = RemoteConfig.readFilesXml(context);
        RemoteConfig config2 = fromJson(assets);
        if (config2 != null) {
            return config2;
        }
        // Falls back to the asset config even when it is disabled, or to null when neither source
        // parsed; e.g. an asset parsed with enabled false and no readable XML file returns the
        // disabled asset config.
        return config;
    }

    public String getSource() {
        return source;
    }

    public GroupList getGroups() {
        return groups;
    }

    /**
     * Compares group names case-insensitively and searches only the first matching group, so a
     * later group with the same name is never consulted; returns null when the list is empty,
     * either argument is empty, or nothing matches.
     */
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
            // Lists the top-level asset names so an absent asset is detected by name before open
            // is called.
            String[] assetNames = context.getAssets().list("");
            InputStream input;
            if (null != assetNames) {
                for (String assetName : assetNames) {
                    if (assetName.equals(name)) {

                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                input = context.getAssets().open(name);
                // Sizes the buffer from available() and fills it with a single read call before
                // decoding the bytes as UTF-8.
                byte[] content = new byte[input.available()];
                input.read(content);
                input.close();

                return new String(content, StandardCharsets.UTF_8);
            }
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
        // Null when the asset is absent or an IOException occurs; fromJson treats null as no
        // config.
        return null;
    }

    /**
     * Returns the text content of the first element with the looked-up tag, or null when the file
     * is missing or unparseable or has no such element, since every exception is swallowed.
     */
    public static String readFilesXml(@NonNull Context context) {
        String ret = null;
        String path = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 59);

        File file = new File(path);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations so no external entities get resolved; ignored where the parser lacks the feature.
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }

        try {
            FileInputStream fileStream = new FileInputStream(file);

            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(fileStream);
            // getElementsByTagName searches all descendants of the root in document order, so
            // item(0) is the first match at any depth.
            NodeList nodes = document.getDocumentElement().getElementsByTagName(StringDecoder2.decode(new byte[]{}, 1));
            if (nodes.item(0) != null) {
                ret = nodes.item(0).getTextContent();
            }
        } catch (Exception ignored) {
        }
        return ret;
    }

    /**
     * Null or empty text and a failed parseJson both give null, so callers get either a config
     * whose three lists parsed or nothing.
     */
    public static RemoteConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RemoteConfig config = new RemoteConfig();
        if (config.parseJson(json)) {
            config.source = json;
            return config;
        }
        return null;
    }

    public final boolean parseJson(String jsonData) {
        boolean result = false;
        boolean groupResult = false;
        boolean slotResult = false;
        boolean rulesResult = false;
        // Invalid JSON or a list value of the wrong type throws before result is set, so the
        // method returns false; lists filled before the throw stay filled.
        try {
            JSONObject root = new JSONObject(jsonData);
            if (root.has(EncryptedStringDecoder.decryptBase64(new byte[]{}, 48))) {
                // Each list parser returns true only for a non-empty array, so result needs all
                // three keys present and all three arrays non-empty; e.g. an empty slots array
                // fails the whole parse even when groups and rules parsed.
                groupResult = parseGroups(root.getJSONArray(StringDecoder2.decode(new byte[]{}, 53)));
            }
            if (root.has(StringDecoder2.decode(new byte[]{}, 244))) {
                slotResult = parseSlots(root.getJSONArray(StringDecoder2.decode(new byte[]{}, 235)));
            }
            if (root.has(EncryptedStringDecoder.decryptBase64(new byte[]{}, 79))) {
                rulesResult = parseRules(root.getJSONArray(StringDecoder2.decode(new byte[]{}, 152)));
            }
            // Success depends only on the three lists; failures in the optional fields below don't change it.
            result = groupResult && slotResult && rulesResult;
            if (root.has(EncryptedStringDecoder.decryptBase64(new byte[]{}, 255))) {
                // Any integer other than 1 sets enabled false; a value getInt cannot convert
                // throws and skips the remaining optional fields.
                this.enabled = root.getInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 212)) == 1;
            }
            if (root.has(StringDecoder2.decode(new byte[]{}, 169))) {
                // The value is read and discarded; the call matters only if it throws, which ends
                // the optional-field parsing.
                root.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 248));
            }
            if (root.has(StringDecoder2.decode(new byte[]{}, 191))) {
                root.getString(StringDecoder2.decode(new byte[]{}, 14));
            }
            if (root.has(StringDecoder2.decode(new byte[]{}, 12))) {
                root.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 171));
            }
            if (root.has(StringDecoder2.decode(new byte[]{}, 0))) {
                // The entry holds JSON as a string; it is parsed as a nested object and only one
                // of its string fields is kept, with empty text when that field is absent.
                String extrasJson = root.getString(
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

    /**
     * Adds each entry whose ConfigGroup.parse succeeds and skips entries that are not objects. The
     * return value says only that the array was non-empty, not how many groups were kept, so an
     * array of three non-objects still returns true.
     */
    public final boolean parseGroups(JSONArray jsonArray) {
        boolean hasEntries = false;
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
            hasEntries = true;
        }
        return hasEntries;
    }

    /**
     * Same contract as parseGroups; since Slot.parse always returns true, every object entry is
     * kept.
     */
    public final boolean parseSlots(JSONArray jsonArray) {
        boolean hasEntries = false;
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
            hasEntries = true;
        }
        return hasEntries;
    }

    /**
     * Same contract as parseGroups; since Rule.parse always returns true, every object entry is
     * kept.
     */
    public final boolean parseRules(JSONArray jsonArray) {
        boolean hasEntries = false;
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
            hasEntries = true;
        }
        return hasEntries;
    }

    /**
     * One keyed entry of a group; groupName is copied from the owning group before parse runs.
     */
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

        /**
         * Returns the name it stored, so the call can be used as an expression.
         */
        public static String setGroupName(ConfigItem configItem, String name) {
            configItem.groupName = name;
            return name;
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

        /**
         * Missing string fields become empty text and a missing level becomes -1; two of the
         * values read here are discarded. Always returns true, so every object in a group's item
         * array is kept.
         */
        public boolean parse(JSONObject json) {
            this.key = JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 98), "");
            this.value = JsonUtils.optString(json, EncryptedStringDecoder.decryptBase64(new byte[]{}, 36), "");
            JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 15), "");
            this.url = JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 31), "");
            JsonUtils.optInt(json, EncryptedStringDecoder.decryptBase64(new byte[]{}, 242), -1);
            this.level = JsonUtils.optInt(json, StringDecoder2.decode(new byte[]{}, 42), -1);
            this.title = JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 202), "");
            return true;
        }
    }

    /**
     * A named list of items parsed from one object of the groups array.
     */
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

        /**
         * Linear search with case-insensitive key comparison; the first match wins, so later items
         * with the same key are never returned.
         */
        public ConfigItem findItem(String key) {
            if (this.items.size() > 0) {
                for (int i = 0; i < this.items.size(); i++) {
                    ConfigItem configItem = this.items.get(i);
                    if (ConfigItem.keyOf(configItem).equalsIgnoreCase(key)) {
                        return configItem;
                    }
                }
            }
            return null;
        }

        /**
         * Returns false only when the item array key is absent, which makes parseGroups drop the
         * group; a present key whose value is not an array still returns true, leaving a group
         * with no items.
         */
        public boolean parse(JSONObject json) {
            this.name = JsonUtils.optString(json, EncryptedStringDecoder.decryptBase64(new byte[]{}, 13), "");
            JsonUtils.optString(json, EncryptedStringDecoder.decryptBase64(new byte[]{}, 68), "");
            JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 253), "");
            if (!json.has(EncryptedStringDecoder.decryptBase64(new byte[]{}, 183))) {
                return false;
            }
            try {
                parseItems(json.getJSONArray(StringDecoder2.decode(new byte[]{}, 108)));
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return true;
            }
        }

        /**
         * Appends without clearing items; name must already be set, as parse does first, because
         * each item copies it.
         */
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

    /**
     * Non-static, so each SlotList instance is tied to an enclosing RemoteConfig.
     */
    public class SlotList extends ArrayList<Slot> {
    }

    public static class GroupList extends ArrayList<ConfigGroup> {
    }


    public static class RuleList extends ArrayList<Rule> {
    }

    /**
     * One slot entry; params gathers the core fields, the joined tags and every extra parameter as
     * strings in one map.
     */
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

        public boolean parse(JSONObject json) {
            this.id = JsonUtils.optString(json, EncryptedStringDecoder.decryptBase64(new byte[]{}, 120), "");
            this.url = JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 140), "");
            this.format = JsonUtils.optString(json, EncryptedStringDecoder.decryptBase64(new byte[]{}, 9), "");
            // Priority defaults to 100 when the field is missing.
            this.priority = JsonUtils.optInt(json, StringDecoder2.decode(new byte[]{}, 64), 100);
            String tagsText = JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 205), "");
            if (!TextUtils.isEmpty(tagsText)) {
                // String.split treats its argument as a regular expression, so the separator text
                // is read as a pattern; tags stays null when the text is empty.
                this.tags = tagsText.split(EncryptedStringDecoder.decryptBase64(new byte[]{}, 188));
            }

            this.params.put(StringDecoder2.decode(new byte[]{}, 142), this.id);
            this.params.put(StringDecoder2.decode(new byte[]{}, 87), this.url);
            this.params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 178), this.format);
            // Stored as decimal text, e.g. priority 100 becomes "100".
            this.params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 63), this.priority + "");

            // Join the tags with the separator and drop the trailing one.
            String joinedTags = "";
            if (this.tags != null && this.tags.length > 0) {
                for (String tag : this.tags) {
                    joinedTags = joinedTags + tag + StringDecoder2.decode(new byte[]{}, 148);
                }
                // Removes exactly one character, so for a one-character separator, say ';', tags a
                // and b go from "a;b;" to "a;b".
                joinedTags = joinedTags.substring(0, joinedTags.length() - 1);
                this.params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 119), joinedTags);
            }

            // extraParams stays null unless the key is present; when it is, the map is created
            // before the nested read, so a failure leaves it empty or partly filled rather than
            // null.
            if (json.has(EncryptedStringDecoder.decryptBase64(new byte[]{}, 228))) {
                try {
                    this.extraParams = new HashMap<>();
                    JSONObject extpara = json.getJSONObject(EncryptedStringDecoder.decryptBase64(new byte[]{}, 55));
                    JSONArray keys = extpara.names();

                    if (keys != null) {
                        for (int i = 0; i < keys.length(); i++) {
                            this.extraParams.put(keys.getString(i), extpara.getString(keys.getString(i)));
                            // Extra parameters are put last, so one with the same name as a core
                            // field overwrites it in params.
                            this.params.put(keys.getString(i), extpara.getString(keys.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Always true, whether or not the optional tags and extra parameters parsed.
            return true;
        }
    }

    /**
     * Holds a list of string codes and an optional list of integer ids parsed from one rule
     * object.
     */
    public static class Rule {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> codes = new ArrayList<>();

        public Rule() {
        }


        public boolean parse(JSONObject json) {
            JsonUtils.optString(json, EncryptedStringDecoder.decryptBase64(new byte[]{}, 233), "");
            try {
                // The codes array is required: if it is missing, getJSONArray throws and ids are
                // never read, yet parse still returns true with empty lists.
                JSONArray jsonCodes = json.getJSONArray(EncryptedStringDecoder.decryptBase64(new byte[]{(byte) 122, (byte) 97, (byte) 84, (byte) 65, (byte) 115, (byte) 119, (byte) 61, (byte) 61, (byte) 10}, 190));

                for (int i = 0; i < jsonCodes.length(); i++) {
                    this.codes.add(jsonCodes.getString(i));
                }

                if (json.has(EncryptedStringDecoder.decryptBase64(new byte[]{}, 166))) {
                    JSONArray jsonIds = json.getJSONArray(EncryptedStringDecoder.decryptBase64(new byte[]{}, 20));
                    for (int i = 0; i < jsonIds.length(); i++) {
                        // getInt throws on a value it cannot convert and keeps the ids added
                        // before it, e.g. [1, "x", 3] leaves ids holding only 1.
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
