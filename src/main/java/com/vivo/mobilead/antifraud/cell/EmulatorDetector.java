/*
 * Builds a fingerprint string from a series of boolean environment checks: whether listed file
 * paths exist, whether one file contains a listed keyword, whether a caller-supplied name is in a
 * name list, whether Build fields equal decoded values, and whether a lowercased caller value
 * equals a decoded string. Each check catches its own exceptions and reports false.
 * buildFingerprint encodes every result through boolToString and concatenates them in a fixed
 * order, so a result's position in the output identifies its check. Comparison strings are held as
 * encoded byte arrays and decoded at call time.
 */
package com.vivo.mobilead.antifraud.cell;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import com.vivo.mobilead.antifraud.logging.ByteEncoder;

public final class EmulatorDetector {

    private static String lastValue = "";
    private static final String[] ROOT_BINARY_PATHS = {};
    private static final String[] FILE_KEYWORDS = {};
    private static final String[] DEVICE_FILE_PATHS = {};
    private static final String[] EMULATOR_NAMES = {};

    // Joins the encoded result of every check into one string; the fourth flag is always false.
    public static String buildFingerprint(String name, String value) {
        // Seven flags are emitted, in this order: root paths, file keyword, device files, the
        // fixed false, emulator name, Build-field match, and lowercase value match. The
        // Build-field flag short-circuits at the first of its seven fields that equals its decoded
        // value.
        return boolToString(hasRootBinaries()) + boolToString(fileContainsKeyword()) + boolToString(hasDeviceFiles()) + boolToString(false) + boolToString(isEmulatorName(name)) + boolToString(StringDecoder2.decode(new byte[]{}, 225).equals(Build.BOARD) || EncryptedStringDecoder.decryptBase64(new byte[]{}, 58).equals(Build.BOOTLOADER) || EncryptedStringDecoder.decryptBase64(new byte[]{}, 14).equals(Build.BRAND) || EncryptedStringDecoder.decryptBase64(new byte[]{}, 7).equals(Build.DEVICE) || StringDecoder2.decode(new byte[]{}, 37).equals(Build.MODEL) || EncryptedStringDecoder.decryptBase64(new byte[]{}, 102).equals(Build.PRODUCT) || EncryptedStringDecoder.decryptBase64(new byte[]{}, 215).equals(Build.HARDWARE)) + boolToString(isMatchingLowercase(value));
    }

    private static String boolToString(boolean value) {
        // Each flag becomes one of two decoded strings, so the fingerprint's length depends on the
        // lengths of those decoded strings.
        return value ? StringDecoder2.decode(new byte[]{}, 173) : StringDecoder2.decode(new byte[]{}, 58);
    }

    private static boolean hasRootBinaries() {
        // Returns true at the first listed path that exists. An exception thrown by the check,
        // such as a SecurityException, ends the scan with false.
        try {
            for (String path : ROOT_BINARY_PATHS) {
                if ((new File(path)).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static boolean isEmulatorName(String name) {
        try {
            for (String candidate : EMULATOR_NAMES) {
                // The call is made on the list entry, so a null name just fails to match instead
                // of throwing.
                if (candidate.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static boolean hasDeviceFiles() {
        try {
            for (String path : DEVICE_FILE_PATHS) {
                if ((new File(path)).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static boolean isUnsupported() {
        return false;
    }

    private static boolean fileContainsKeyword() {
        try {
            File file = new File(EncryptedStringDecoder.decryptBase64(new byte[]{}, 76));
            // Only an existing, readable file is read. Otherwise the method falls through to
            // false.
            if (file.exists() && file.canRead()) {
                // The buffer is sized from the file length, and the bytes are turned into one
                // string with the platform default charset before searching.
                byte[] buffer = new byte[(int) file.length()];
                FileInputStream stream = null;

                boolean found;
                try {
                    stream = new FileInputStream(file);
                    stream.read(buffer);
                    String content = new String(buffer);
                    String[] keywords;
                    byte count = (byte) ((keywords = FILE_KEYWORDS).length);

                    for (byte index = 0; index < count; ++index) {
                        String keyword = keywords[index];
                        // Returns at the first keyword found anywhere in the content.
                        if (content.contains(keyword)) {
                            found = true;
                            return found;
                        }
                    }
                } catch (Exception e) {
                    return false;
                } finally {
                    // Runs on every exit path, including the early true return, so the stream is
                    // always closed.
                    ByteEncoder.closeQuietly(stream);
                }
            }
        } catch (Throwable e) {
        }

        return false;
    }

    private static boolean isMatchingLowercase(String value) {
        try {
            // Only the caller's value is lowercased. A null value throws inside the try and yields
            // false.
            return value.toLowerCase().equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 235));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isKnownEmulatorBuild() {
        // Has the same field-by-field comparison shape as the inline check in buildFingerprint,
        // but compares against a separate set of decoded values.
        return EncryptedStringDecoder.decryptBase64(new byte[]{}, 72).equals(Build.BOARD) || EncryptedStringDecoder.decryptBase64(new byte[]{}, 196).equals(Build.BOOTLOADER) || StringDecoder2.decode(new byte[]{}, 127).equals(Build.BRAND) || StringDecoder2.decode(new byte[]{}, 240).equals(Build.DEVICE) || EncryptedStringDecoder.decryptBase64(new byte[]{}, 129).equals(Build.MODEL) || StringDecoder2.decode(new byte[]{}, 38).equals(Build.PRODUCT) || EncryptedStringDecoder.decryptBase64(new byte[]{}, 90).equals(Build.HARDWARE);
    }
}
