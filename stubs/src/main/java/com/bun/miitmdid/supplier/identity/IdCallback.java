// Stand-in for the device-identifier (OAID) library's id callback type (com.bun.miitmdid); not the real library.
package com.bun.miitmdid.supplier.identity;

public interface IdCallback {
}
