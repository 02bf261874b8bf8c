package com.vivo.mobilead.antifraud.deviceid;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Reads the phone maker's device id; {@link #getId(long)} gives the read a time budget. */
public abstract class IdReader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public abstract String getId();

    /** The id, or "" when the read fails or takes longer than the budget. */
    public final String getId(long timeoutMs) {
        Future<String> future = EXECUTOR.submit((java.util.concurrent.Callable<String>) this::getId);
        try {
            String id = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            future.cancel(true);
            return "";
        }
    }
}
