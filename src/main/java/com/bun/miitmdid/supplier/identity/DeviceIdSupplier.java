/*
 * Declares an id supplier whose methods are all native except the private constructor; its state
 * sits in static fields: a context, a callback, three provider slots, a lock object, a handler
 * thread with its handler, and four id strings.
 */
package com.bun.miitmdid.supplier.identity;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

// All behaviour of this supplier is implemented in native code.
public class DeviceIdSupplier {

  private static boolean initialized = false;
  private static Context context;
  private static DeviceIdSupplier instance = null;
  private static IdCallback callback = null;
  private static IdProvider primarySource = null;
  private static IdProvider secondarySource = null;
  private static IdProvider tertiarySource = null;
  /**
   * Of the reference fields, only this one gets a value when the class loads; the rest start as
   * null.
   */
  private static Object lock = new Object();
  private static HandlerThread handlerThread = null;
  private static Handler handler = null;
  private static String oaid = null;
  private static String vaid = null;
  private static String aaid = null;
  private static String udid = null;

  public static native DeviceIdSupplier a(Context context);

  public native boolean a();

  public native String a(String idType);

  public static native String a(String name, String oldValue);

  private static native void a(Context source, int level, String info);

  static native String access$3700(String value);

  /**
   * Being private, it leaves a(Context) as the one declared way for other classes to get an
   * instance.
   */
  private DeviceIdSupplier() {}

  public static native void c();

  /**
   * Package-private, so other classes in this package can call it.
   */
  static native IdCallback access$4400();

  static native Object access$4500();

  private static native void f();

  public native void a(int error, String ids);

  public native String b();
  public native String b(String idType);

  private native void b(int code, String message);
}
