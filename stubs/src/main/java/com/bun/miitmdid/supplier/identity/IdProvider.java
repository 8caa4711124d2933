// Stand-in for the device-identifier (OAID) library's id provider type (com.bun.miitmdid); not the real library.
package com.bun.miitmdid.supplier.identity;

public interface IdProvider {
}
