/*
 * One step of the verify chain, given the context it must proceed.
 */
package com.vivo.sdkplugin.verify;

public interface VerifyStep {
    void handle(VerifyContext context);
}
