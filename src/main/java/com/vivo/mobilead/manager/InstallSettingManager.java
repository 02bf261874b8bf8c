/*
 * Decides whether a finished APK is installed at once, using the auto_install setting.
 */
package com.vivo.mobilead.manager;

/** Whether a finished APK download is installed at once. */
public class InstallSettingManager {
    private static final String KEY_AUTO_INSTALL = "auto_install";
    private static final InstallSettingManager INSTANCE = new InstallSettingManager();

    public static InstallSettingManager getInstance() {
        return INSTANCE;
    }

    public boolean isAutoInstall() {
        // When the key is unset, or read before init, the result is 1 and auto install is on; any
        // other stored value turns it off.
        return SettingsManager.getInstance().getInt(KEY_AUTO_INSTALL, 1) == 1;
    }
}
