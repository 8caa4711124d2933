// Stand-in for the device-identifier (OAID) library's result listener (com.bun.miitmdid); not the real library.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
