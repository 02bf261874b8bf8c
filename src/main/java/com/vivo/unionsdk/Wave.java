/*
 * Computes the CRC32 of a string's UTF-8 bytes, returned unsigned in a long from 0 to 4294967295;
 * init has nothing to set up.
 */
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/** The checksum that signs request params. */
public class Wave {
    public static void init() {
    }

    public static long waveStringNet(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
