// Stand-in for the device-identifier (OAID) library's id supplier (com.bun.miitmdid); not the real library.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();

    boolean isSupported();

    void shutDown();
}
