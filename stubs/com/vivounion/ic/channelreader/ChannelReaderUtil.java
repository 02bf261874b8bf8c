// Stand-in for the channel reader library: picks the reader by what the apk carries.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.util.zip.ZipFile;

public class ChannelReaderUtil {
    /** 1 when the apk has a zip comment (a v1 channel), else 2. */
    public static int getMode(File apk, String packageName) {
        try (ZipFile zip = new ZipFile(apk)) {
            return zip.getComment() != null ? 1 : 2;
        } catch (Exception e) {
            return 2;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return getMode(apk, packageName) == 1 ? V1ChannelReader.readChannel(apk, packageName)
                : V2ChannelReader.readChannl(apk, packageName);
    }
}
