/*
 * Holds an Android Context and five fields that start as false or empty strings. Every
 * InnerIdSupplier method is declared native, including the AAID, OAID, UDID and VAID getters, and
 * so are the static methods that take an instance as their first argument. Java code here only
 * stores state.
 */
package com.bun.miitmdid.supplier.b;

import android.content.Context;

import com.bun.miitmdid.supplier.InnerIdSupplier;
import com.bun.miitmdid.utils.SupplierListener;

// The supplier logic is implemented in native code.
public class a implements InnerIdSupplier {
    private boolean f = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private String e = "";
    private Context a;

    /**
     * The constructor only keeps the context. No Java code in this class reads or writes any field
     * after that.
     */
    public a(Context context) {
        this.a = context;
    }

    static native Context access$3700(a p0);

    static native String access$4400(a p0, String p1);

    static native boolean access$4500(a p0, boolean p1);

    static native String access$4600(a p0);

    static native boolean access$4700(a p0);

    @Override
    public native void a(SupplierListener p0);

    @Override
    public native boolean b();

    @Override
    public native String getAAID();

    @Override
    public native String getOAID();

    @Override
    public native String getUDID();

    @Override
    public native String getVAID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();
}
