/*
 * Lets a verify step hand control back so the chain advances.
 */
package com.vivo.sdkplugin.verify;

public interface VerifyContext {
    void proceed();
}
