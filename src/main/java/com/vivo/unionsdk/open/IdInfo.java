/*
 * Exposes one vaid string, and VaidIdInfo is one implementation.
 */
package com.vivo.unionsdk.open;

public interface IdInfo {
    String getVaid();
}
