package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.SettingsManager;

/** The server-set delivery strategy of an ad type, "" when none was set. */
public class StrategyManager {
    private static final StrategyManager INSTANCE = new StrategyManager();

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public String getStrategy(int adType) {
        int strategy = SettingsManager.getInstance().getInt("strategy_" + adType, -1);
        return strategy < 0 ? "" : String.valueOf(strategy);
    }
}
