/*
 * Keeps one lazily created list of SDK activities. exit finishes each activity that is not already
 * finishing, clears the list, then kills the current process.
 */
package com.norteza.mylibrary;

import android.app.Activity;
import android.os.Process;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>Title: 保存SDK打开的Activity，退出游戏时全部关闭并结束进程</p>
 */
public class MyApplication {

    private static MyApplication instance;
    private List<Activity> activityList = new LinkedList<Activity>();

    private MyApplication() {
    }

    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check stops an activity from being listed twice, so exit calls finish on it
        // only once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有Activity并结束进程
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
        // Killing the process comes last, so every finish call is issued before the process ends.
        Process.killProcess(Process.myPid());
    }
}
