/*
 * Holds one package name fixed at construction, stored as given, null included.
 */
package com.vivo.ad.model;

/** An app by its package. */
public class AppInfo {
    private final String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
