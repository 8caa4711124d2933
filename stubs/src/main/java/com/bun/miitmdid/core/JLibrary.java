// Stand-in for the device-identifier (OAID) library's loader (com.bun.miitmdid); not the real library. Only logs.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.d("JLibrary", "InitEntry");
    }
}
