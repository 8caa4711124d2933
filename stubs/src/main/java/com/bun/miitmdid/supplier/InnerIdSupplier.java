// Stand-in for the device-identifier (OAID) library's internal supplier type (com.bun.miitmdid); not the real library.
package com.bun.miitmdid.supplier;

import com.bun.miitmdid.utils.SupplierListener;

public interface InnerIdSupplier extends IdSupplier {
    void a(SupplierListener listener);

    boolean b();
}
