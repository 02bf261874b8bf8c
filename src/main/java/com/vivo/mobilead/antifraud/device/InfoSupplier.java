/*
 * Supplies the request body string that IdRequestTask sends.
 */
package com.vivo.mobilead.antifraud.device;

public interface InfoSupplier {
    String getRequestParams();
}
