/*
 * Supplies the app key IdRequestTask uses to build its RequestFactory.
 */
package com.vivo.mobilead.antifraud.device;

public interface KeySupplier {
    String getKey();
}
