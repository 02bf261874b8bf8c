// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the listener that receives the device's ad ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
