package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A command to the game-service app: a key and its params as JSON. */
public abstract class BaseCommand {
    private final String commandKey;
    protected final Map<String, String> params = new HashMap<>();

    protected BaseCommand(String commandKey) {
        this.commandKey = commandKey;
    }

    public String getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return commandKey + getJsonArg();
    }
}
