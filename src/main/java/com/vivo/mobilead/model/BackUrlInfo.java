package com.vivo.mobilead.model;

/** Where a deep-linked app sends the user back to (set by the app that shows the ad). */
public class BackUrlInfo {
}
