// Stand-in for the device-identifier (OAID) library's supplier listener (com.bun.miitmdid); not the real library.
package com.bun.miitmdid.utils;

import com.bun.miitmdid.supplier.IdSupplier;

public interface SupplierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
