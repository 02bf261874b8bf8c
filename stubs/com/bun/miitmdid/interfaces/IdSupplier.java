// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the ids the SDK read from the phone maker's service.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();
}
