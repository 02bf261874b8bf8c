package adsdk.core.common.config.center;

/** What happened to the remote config. */
public enum ConfigAction { INIT, UPDATE }
