package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Asks the game-service app to open one of its pages (login 2, pay 3/27/39/40/45, exit 31, recharge 13, sign 49). */
public class JumpCommand extends BaseCommand {
    public JumpCommand(Activity activity, int type, Map<String, String> values) {
        super("jump");
        params.put("jumpType", String.valueOf(type));
        params.put("caller", activity.getPackageName());
        if (values != null) {
            params.putAll(values);
        }
    }
}
