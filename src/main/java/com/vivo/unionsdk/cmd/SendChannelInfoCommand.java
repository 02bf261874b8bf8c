/*
 * Declares a sendChannelInfo command whose setParams stores one channel string under channelInfo.
 */
package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand extends BaseCommand {
    public SendChannelInfoCommand() {
        super("sendChannelInfo");
    }

    public void setParams(String channelInfo) {
        params.put("channelInfo", channelInfo);
    }
}
