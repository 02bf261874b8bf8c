package com.vivo.unionsdk.open;

/** Handed through with the config to the client. */
public interface InitCallback {
}
