/*
 * Is told of a state change as an int code.
 */
package com.vivo.unionsdk.account.state;

public interface ActivityListener {
    void onStateChanged(int state);
}
