package app.config2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads the app's config entries: text files from the assets or the app's files folder. */
public final class AssetExtractor {
    /** Where loadEntries found its entries: an asset, a file, or nothing. */
    public static final int MODE_ASSET = 1;
    public static final int MODE_FILE = 2;
    public static final int MODE_NONE = 3;
    private static int loadMode = MODE_NONE;

    private AssetExtractor() {
    }

    public static int getLoadMode() {
        return loadMode;
    }

    /** The non-empty lines of an asset; empty when there is none. */
    public static List<String> readConfigLines(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return readLines(in);
        } catch (IOException | RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** The whole text of an asset, or null when there is none. */
    public static String readEntryText(Context context, String assetName) {
        if (assetName == null || assetName.isEmpty()) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            StringBuilder text = new StringBuilder();
            for (String line : readLines(in)) {
                text.append(line);
            }
            return text.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /** The non-empty lines of dir/name in the app's files folder, else of the asset; sets the load mode. */
    public static List<String> loadEntries(Context context, String dir, String name) {
        if (name == null || name.isEmpty()) {
            loadMode = MODE_NONE;
            return new ArrayList<>();
        }
        File file = new File(new File(context.getFilesDir(), dir), name);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                loadMode = MODE_FILE;
                return readLines(in);
            } catch (IOException ignored) {
                // fall back to the asset
            }
        }
        List<String> lines = readConfigLines(context, dir.isEmpty() ? name : dir + "/" + name);
        loadMode = lines.isEmpty() ? MODE_NONE : MODE_ASSET;
        return lines;
    }

    private static List<String> readLines(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }
}
