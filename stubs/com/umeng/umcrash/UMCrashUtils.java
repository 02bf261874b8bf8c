// Stand-in for the crash SDK's helpers (com.umeng.umcrash.UMCrashUtils): cuts a text to a byte budget.
package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

public class UMCrashUtils {
    /** The longest start of text whose UTF-8 bytes fit in maxBytes, no character cut in two. */
    public static String splitByByte(String text, int maxBytes) {
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            bytes += text.substring(end, next).getBytes(StandardCharsets.UTF_8).length;
            if (bytes > maxBytes) {
                break;
            }
            end = next;
        }
        return text.substring(0, end);
    }
}
