/*
 * Holds static SDK state. init sets mode from DEVICE_INFO.
 */
package com.norteza.mylibrary.constants;

import com.norteza.mylibrary.entity.DeviceInfo;

/**
 * SDK运行时常量
 */
public class GameSdkConstants {

    public static DeviceInfo DEVICE_INFO;
    public static boolean isPORTRAIT = false;
    public static Mode mode = Mode.release;

    /**
     * 设备信息采集后调用：可调试的游戏包使用测试模式
     */
    public static void init() {
        // If DEVICE_INFO is still null, the mode becomes release, so call init after setting it.
        mode = (DEVICE_INFO != null && DEVICE_INFO.debuggable) ? Mode.debug : Mode.release;
    }
}
