package com.quicksdk.apiadapter.quanminghuyu;

import android.app.Application;

/**
 * 渠道代码Application
 * */
public class ChannelApplication extends Application {

}
