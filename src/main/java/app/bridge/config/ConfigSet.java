/*
 * Plain mutable holder. The top level has a count, a level and two ConfigRange objects. It also
 * has two string-keyed maps: ConfigItem values wrapped in ItemList, and ConfigEntry values held
 * directly. All fields are public and only some have getters, so callers may read or write the
 * fields directly.
 */
package app.bridge.config;

import java.util.HashMap;

/** Promo pacing config: total count and level, two delay ranges, per-item frames, per-type entries. */
public class ConfigSet {

    public static class ConfigRange {
        public int step;
        public int timeout;
    }

    public static class ConfigItem {
        public int offsetX;
        public int offsetY;
        public int padding;
        public int flags;
        public int minValue;
        public int maxValue;
        public int width;
        public int height;
    }

    public static class ConfigEntry {
        public int weight;
        public int start;
        public int sortOrder;
        public int end;
    }

    public static class ItemList {
        public HashMap<String, ConfigItem> items = new HashMap<>();
    }

    public int count;
    public int level;
    /**
     * Both ranges start null, unlike the two maps, so a reader must check them before use.
     */
    public ConfigRange primaryRange;
    public ConfigRange secondaryRange;
    public ItemList itemList = new ItemList();
    public HashMap<String, ConfigEntry> entryMap = new HashMap<>();

    public int getCount() {
        return count;
    }

    public int getLevel() {
        return level;
    }

    public ConfigRange getPrimaryRange() {
        return primaryRange;
    }

    public ConfigRange getSecondaryRange() {
        return secondaryRange;
    }

    public ItemList getItemList() {
        return itemList;
    }
}
