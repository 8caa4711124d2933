/*
 * Takes a snapshot of device and app details from an Activity into public fields. These are brand,
 * model, OS release and API level from Build, screen size and density from the display metrics,
 * the package name, and whether the app is debuggable. toString prints all of them on one line.
 */
package com.norteza.mylibrary.entity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceInfo {
    public String brand;
    public String model;
    public String osVersion;
    public int sdkInt;
    public int screenWidth;
    public int screenHeight;
    public float density;
    public String packageName;
    public boolean debuggable;

    public static DeviceInfo init(Activity activity) {
        DeviceInfo info = new DeviceInfo();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.sdkInt = Build.VERSION.SDK_INT;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // widthPixels and heightPixels follow the current orientation, so the two values swap
        // between portrait and landscape.
        info.screenWidth = dm.widthPixels;
        info.screenHeight = dm.heightPixels;
        info.density = dm.density;
        info.packageName = activity.getPackageName();
        // GameSdkConstants.init reads this flag to choose debug mode.
        info.debuggable = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return info;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", sdkInt=" + sdkInt +
                ", screen=" + screenWidth + "x" + screenHeight +
                ", density=" + density +
                ", packageName='" + packageName + '\'' +
                ", debuggable=" + debuggable +
                '}';
    }
}
