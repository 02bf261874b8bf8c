// Stand-in for the channel reader library's v2 reader: a channel in the apk signing block is not read by this
// stand-in, so it reports why; the caller then answers with no channel.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class V2ChannelReader {
    public static ChannalInfo readChannl(File apk, String packageName) {
        return new ChannalInfo(null, new UnsupportedOperationException("no v2 channel reader in " + apk));
    }
}
