/*
 * Holds one code record both as typed fields and as a string-keyed map. The field constructor
 * copies each argument and also puts it into values under a key from a decoder. The map
 * constructor reads each field back out of a caller's map, casting each entry. Both constructors
 * then call buildDisplayText, which for status 0 builds a label from the platform and the category
 * and writes displayText into the map. toString serialises the map as JSON, so its output follows
 * values rather than the fields.
 */
package app.cdkey;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ads.mediation.base.AdController2;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class CdkeyInfo {
    /**
     * Stored as 1 or 0 rather than as a boolean. The field constructor maps true to 1, and the map
     * constructor expects an Integer under its key.
     */
    public int unused = 1;
    public String title;
    public int categoryId;
    public String cdkeyCode;
    public String rules;
    public String channel;
    public String category;
    public String remark;
    public int status;
    public int validDays;
    public int platform;
    /**
     * The map constructor replaces this with the caller's map by reference, so later puts,
     * including the one in buildDisplayText, write into that caller's map.
     */
    public Map<String, Object> values = new HashMap<>();
    /**
     * Stays null unless buildDisplayText sets it for status 0 or setDisplayText is called.
     * setDisplayText does not update values, so toString does not show that text until
     * buildDisplayText runs again.
     */
    public String displayText;

    public CdkeyInfo(String title, int categoryId, String cdkeyCode, String rules, String channel, String category, int status, int validDays, int platform, String remark, boolean unused) {
        this.title = title;
        this.categoryId = categoryId;
        this.cdkeyCode = cdkeyCode;
        this.rules = rules;
        this.channel = channel;
        this.category = category;
        this.status = status;
        this.validDays = validDays;
        this.platform = platform;
        this.remark = remark;
        // Example: passing true stores 1, and passing false stores 0.
        this.unused = unused ? 1 : 0;
        // Mirrors each field into values, with primitives autoboxed to Integer, so toString and
        // readers of the map see the same data as the fields.
        values.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 184), title);
        values.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 187), this.categoryId);
        values.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 189), this.cdkeyCode);
        values.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 255), this.rules);
        values.put(StringDecoder2.decode(new byte[]{}, 72), this.channel);
        values.put(StringDecoder2.decode(new byte[]{}, 60), this.category);
        values.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 4), this.status);
        values.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 41), this.validDays);
        values.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 218), this.platform);
        values.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 106), this.remark);
        values.put(StringDecoder2.decode(new byte[]{}, 38), this.unused);
        // Called last because it reads status, platform and category, all of which must already be
        // set.
        buildDisplayText();
    }

    public CdkeyInfo(Map<String, Object> values) {
        // The map is kept as given, not copied.
        this.values = values;
        // A String cast of a missing key leaves the field null.
        this.title = (String) values.get(StringDecoder2.decode(new byte[]{}, 41));
        // Each (int) cast unboxes an Integer. A missing key throws NullPointerException, and a
        // value of any other type throws ClassCastException.
        this.categoryId = (int) values.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 93));
        this.cdkeyCode = (String) values.get(StringDecoder2.decode(new byte[]{}, 174));
        this.rules = (String) values.get(StringDecoder2.decode(new byte[]{}, 153));
        this.channel = (String) values.get(StringDecoder2.decode(new byte[]{}, 237));
        this.category = (String) values.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 182));
        this.status = (int) values.get(StringDecoder2.decode(new byte[]{}, 99));
        this.validDays = (int) values.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 234));
        this.platform = (int) values.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 100));
        this.remark = (String) values.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 240));
        this.unused = (int) values.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 120));

        // Recomputes displayText from the fields just read and overwrites whatever display entry
        // the map already held.
        buildDisplayText();
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public int getUnused() {
        return unused;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCdkeyCode() {
        return cdkeyCode;
    }

    public String getTitle() {
        return title;
    }

    public int getValidDays() {
        return validDays;
    }

    /**
     * Only when status is 0: the base text is chosen by whether platform matches, then category is
     * compared against a chain of strings in order, and the first match wraps the base with its
     * own prefix and suffix. If nothing matches, the base text is left unwrapped. For any other
     * status, displayText keeps its earlier value, which is null on a new object.
     */
    public void buildDisplayText() {
        if (status == 0) {
            // AdController2.platformType is a static value read each time this runs, so a later
            // change to it changes the result of any rebuild.
            if (platform == AdController2.platformType) {
                displayText = StringDecoder2.decode(new byte[]{}, 212);
            } else {
                displayText = EncryptedStringDecoder.decryptBase64(new byte[]{}, 231);
            }
            // category must be non-null whenever status is 0, because equals is called on it.
            if (category.equals(StringDecoder2.decode(new byte[]{}, 87))) {
                displayText = StringDecoder2.decode(new byte[]{}, 26) + displayText + StringDecoder2.decode(new byte[]{}, 219);
            } else if (category.equals(StringDecoder2.decode(new byte[]{}, 94))) {
                displayText = StringDecoder2.decode(new byte[]{}, 64) + displayText + StringDecoder2.decode(new byte[]{}, 95);
            } else if (category.equals(StringDecoder2.decode(new byte[]{}, 15))) {
                displayText = StringDecoder2.decode(new byte[]{}, 119) + displayText + StringDecoder2.decode(new byte[]{}, 17);
            } else if (category.equals(StringDecoder2.decode(new byte[]{}, 0))) {
                displayText = EncryptedStringDecoder.decryptBase64(new byte[]{}, 83) + displayText + StringDecoder2.decode(new byte[]{}, 74);
            } else if (category.equals(StringDecoder2.decode(new byte[]{}, 17))) {
                displayText = EncryptedStringDecoder.decryptBase64(new byte[]{}, 131) + displayText + EncryptedStringDecoder.decryptBase64(new byte[]{}, 200);
            } else if (category.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 180))) {
                displayText = EncryptedStringDecoder.decryptBase64(new byte[]{}, 209) + displayText + EncryptedStringDecoder.decryptBase64(new byte[]{}, 115);
            } else if (category.equals(StringDecoder2.decode(new byte[]{}, 235))) {
                displayText = EncryptedStringDecoder.decryptBase64(new byte[]{}, 37) + displayText + StringDecoder2.decode(new byte[]{}, 112);
            } else if (category.equals(StringDecoder2.decode(new byte[]{}, 138))) {
                displayText = EncryptedStringDecoder.decryptBase64(new byte[]{}, 36) + displayText + EncryptedStringDecoder.decryptBase64(new byte[]{}, 4);
            } else if (category.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 215))) {
                displayText = EncryptedStringDecoder.decryptBase64(new byte[]{}, 251) + displayText + EncryptedStringDecoder.decryptBase64(new byte[]{}, 84);
            } else if (category.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 16))) {
                displayText = StringDecoder2.decode(new byte[]{}, 126) + displayText + EncryptedStringDecoder.decryptBase64(new byte[]{}, 203);
            } else if (category.equals(StringDecoder2.decode(new byte[]{}, 122))) {
                displayText = StringDecoder2.decode(new byte[]{}, 78) + displayText + StringDecoder2.decode(new byte[]{}, 182);
            }
        }
        // Runs for every status, so the map always receives the current displayText, even when it
        // is null.
        values.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 56), displayText);
    }

    public int getStatus() {
        return status;
    }

    public String getCategory() {
        return category;
    }

    public String getRules() {
        return rules;
    }

    public String getRemark() {
        return remark;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public String toString() {
        // Built from values, so a public field changed after construction does not appear in the
        // output.
        return new JSONObject(values).toString();
    }
}
