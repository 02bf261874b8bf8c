package adsdk.core.common.config.center;

/** Where the remote config stands. */
public enum ConfigState { LOADING, LOADED }
