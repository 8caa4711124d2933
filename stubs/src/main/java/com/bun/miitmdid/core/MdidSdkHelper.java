// Stand-in for the device-identifier (OAID) library's entry point (com.bun.miitmdid); not the real library.
// Reports the stand-in device's ids (empty unless set with setDeviceIds) synchronously.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {

    private static String oaid = "";
    private static String vaid = "";
    private static String aaid = "";

    public static void setDeviceIds(String oaid, String vaid, String aaid) {
        MdidSdkHelper.oaid = oaid == null ? "" : oaid;
        MdidSdkHelper.vaid = vaid == null ? "" : vaid;
        MdidSdkHelper.aaid = aaid == null ? "" : aaid;
    }

    public static int InitSdk(Context ctx, boolean isLogOn, IIdentifierListener listener) {
        if (isLogOn) {
            Log.d("MdidSdkHelper", "InitSdk");
        }
        IdSupplier supplier = new DeviceSupplier(oaid, vaid, aaid);
        if (listener != null) {
            listener.OnSupport(supplier.isSupported(), supplier);
        }
        // Returns 0 whatever the ids are, whereas the real helper returns nonzero error codes, for
        // example for an unsupported device.
        return 0;
    }

    private static class DeviceSupplier implements IdSupplier {

        private final String oaid;
        private final String vaid;
        private final String aaid;

        DeviceSupplier(String oaid, String vaid, String aaid) {
            this.oaid = oaid;
            this.vaid = vaid;
            this.aaid = aaid;
        }

        @Override
        public String getOAID() {
            return oaid;
        }

        @Override
        public String getVAID() {
            return vaid;
        }

        @Override
        public String getAAID() {
            return aaid;
        }

        @Override
        public String getUDID() {
            return "";
        }

        @Override
        public boolean isSupported() {
            return oaid.length() > 0;
        }

        @Override
        public void shutDown() {
        }
    }
}
