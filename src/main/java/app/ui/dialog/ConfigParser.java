/*
 * Loads a fee-point table from an app asset and answers lookups by id. load reads the whole asset
 * as UTF-8 text into content, then turns each line with exactly four comma-separated fields into a
 * ConfigEntry. The find methods scan those entries in file order.
 */
package app.ui.dialog;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Fee-point table of a pay channel, read from an asset with one fee point per line:
 * {@code id,price(fen),label,category}.
 */
public class ConfigParser {
    private final List<ConfigEntry> entries = new ArrayList<>();
    private String content = "";

    public static class ConfigEntry {
        private final String id;
        private final int index;
        private final String label;
        private final String category;

        public ConfigEntry(String id, int index, String label, String category) {
            this.id = id;
            this.index = index;
            this.label = label;
            this.category = category;
        }

        public String getID() {
            return id;
        }

        public int getIndex() {
            return index;
        }

        public String getLabel() {
            return label;
        }

        public String getCategory() {
            return category;
        }
    }

    public ConfigParser() {
    }

    public void load(Context context, String fileName) {
        entries.clear();
        // Any failure to open or read the asset leaves content empty; split then yields one empty
        // line with a single field, so no entry is added.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            content = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            content = "";
        }
        for (String line : content.split("\n")) {
            // Trimming first drops a trailing carriage return. The -1 limit keeps empty trailing
            // fields, so "p1,600,Gold," gives four parts with an empty category, while a label
            // containing a comma gives five parts and the line is skipped.
            String[] parts = line.trim().split(",", -1);
            if (parts.length == 4) {
                try {
                    // Example: " p1, 600 ,Gold,item" becomes id p1, index 600, label Gold,
                    // category item. A non-numeric second field throws and drops only that line.
                    entries.add(new ConfigEntry(parts[0].trim(), Integer.parseInt(parts[1].trim()), parts[2].trim(), parts[3].trim()));
                } catch (NumberFormatException ignored) {
                    // a line without a price is no fee point
                }
            }
        }
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getContent() {
        return content;
    }

    public List<ConfigEntry> getEntries() {
        return entries;
    }

    /** The fee points with this id, null when there is none. */
    public List<ConfigEntry> findEntries(String id) {
        List<ConfigEntry> found = new ArrayList<>();
        for (ConfigEntry entry : entries) {
            if (entry.getID().equals(id)) {
                found.add(entry);
            }
        }
        // Callers get null rather than an empty list, so a lookup of a missing id must be
        // null-checked.
        return found.isEmpty() ? null : found;
    }

    /** The dupIndex-th fee point with this id (0 = first), null when there is none. */
    public ConfigEntry findEntry(String id, int dupIndex) {
        List<ConfigEntry> found = findEntries(id);
        return found == null || dupIndex < 0 || dupIndex >= found.size() ? null : found.get(dupIndex);
    }

    public ConfigEntry findFirstEntry(String id) {
        return findEntry(id, 0);
    }
}
