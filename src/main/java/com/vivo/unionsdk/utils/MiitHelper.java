package com.vivo.unionsdk.utils;

/** Whether the SDK is the edition for builds outside the vivo store; this app is the store edition. */
public class MiitHelper {
    public static boolean isOutward() {
        return false;
    }
}
