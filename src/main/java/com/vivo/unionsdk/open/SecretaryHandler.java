/*
 * Receives message-count changes, and an enable flag with an int reason.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onMessageCountChanged(int count);

    void onSecretaryEnable(boolean enable, int reason);
}
