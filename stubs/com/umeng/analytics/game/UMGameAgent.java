// Stand-in for the analytics SDK's game statistics (com.umeng.analytics.game.UMGameAgent): the
// analytics service is not rebuilt; each call is logged.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    /**
     * Each call here only writes a log line, whereas the real agent records these game events and
     * uploads them with the analytics SDK's other data.
     */
    private static void log(String what) {
        Log.i("UMGameAgent", what);
    }

    public static void init(Context context) {
        log("init");
    }

    public static void bonus(double coin, int source) {
        log("bonus " + coin + " " + source);
    }

    public static void bonus(String item, int amount, double price, int source) {
        log("bonus " + item + " " + amount + " " + price + " " + source);
    }

    public static void buy(String item, int amount, double price) {
        log("buy " + item + " " + amount + " " + price);
    }

    public static void use(String item, int amount, double price) {
        log("use " + item + " " + amount + " " + price);
    }

    public static void pay(double money, double coin, int source) {
        log("pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        log("pay " + money + " " + item + " " + number + " " + price + " " + source);
    }

    public static void startLevel(String level) {
        log("start level " + level);
    }

    public static void finishLevel(String level) {
        log("finish level " + level);
    }

    public static void failLevel(String level) {
        log("fail level " + level);
    }

    public static void setPlayerLevel(int level) {
        log("player level " + level);
    }
}
