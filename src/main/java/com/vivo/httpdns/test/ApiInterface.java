package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

/** Debug hook told of each lookup with the config it uses (set only when self-debug is on). */
public interface ApiInterface {
    void doRequestIpsByHostAsync(Config config);

    void doRequestIpsByHostSync(Config config);
}
