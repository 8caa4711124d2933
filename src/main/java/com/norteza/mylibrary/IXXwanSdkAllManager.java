/*
 * Entry point that game code calls into the SDK. sdkInit stores the caller's Activity, builds
 * device info and constants, and creates the XXwanSdkRequest held in the static sdkReuqest. Every
 * later call forwards to that object, so sdkInit must succeed first. Login, pay, game info,
 * logout, destroy, activity-result and new-intent calls throw IllegalStateException before that.
 * The start, resume, pause and stop callbacks instead return quietly when nothing is set up.
 */
package com.norteza.mylibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.norteza.mylibrary.constants.GameSdkConstants;
import com.norteza.mylibrary.entity.DeviceInfo;
import com.norteza.mylibrary.entity.PayRequest;
import com.norteza.mylibrary.entity.SDKInitInfo;
import com.norteza.mylibrary.interfaces.ISDKInterface;
import com.norteza.mylibrary.interfaces.ISDKOpenInterface;
import com.norteza.mylibrary.listener.OnSDKListener;
import com.norteza.mylibrary.request.XXwanSdkRequest;

public class IXXwanSdkAllManager implements ISDKOpenInterface {
    private static final String CLASS_NAME = IXXwanSdkAllManager.class.getSimpleName();

    /**
     * Set by the constructor itself, so any construction, including a subclass's, becomes the
     * shared instance.
     */
    protected static IXXwanSdkAllManager instance;
    protected static Activity mCtx;

    /**
     * Static and shared across the process; PayActivity reads it directly and casts it to
     * XXwanSdkRequest to reach the pay listener.
     */
    public static ISDKInterface sdkReuqest;


    protected IXXwanSdkAllManager() {
        instance = this;
    }

    public static IXXwanSdkAllManager getInstance() {
        // On the first call the constructor assigns instance, so later calls return that same
        // object until onPause or onStop clears it.
        return instance == null ? new IXXwanSdkAllManager() : instance;
    }


    /**
     * A null initInfo or a null listener only logs and returns, with no callback. A missing
     * context is reported to the listener as onInit(-13).
     */
    public void sdkInit(SDKInitInfo initInfo, OnSDKListener sdkListener) {
        if (initInfo == null) {
            Log.d(CLASS_NAME, "initInfo == null ");
            return;
        }
        if (sdkListener == null) {
            Log.d(CLASS_NAME, "sdkListener == null ");
            return;
        }
        if (null == initInfo.getmCtx()) {
            sdkListener.onInit(-13);
            Log.d(CLASS_NAME, "initInfo's context == null ");
            return;
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        mCtx = (Activity) initInfo.getmCtx();
        // DEVICE_INFO is filled before the log line below reads it.
        GameSdkConstants.DEVICE_INFO = DeviceInfo.init(mCtx);
        GameSdkConstants.init();
        Log.d(CLASS_NAME, "device设备信息:" + GameSdkConstants.DEVICE_INFO.toString());
        // Each successful init replaces any earlier request object, so repeated inits drop the
        // previous one.
        sdkReuqest = new XXwanSdkRequest(mCtx);
        sdkReuqest.sdkInited(initInfo, sdkListener);
    }

    @Override
    public void sdkLogin() {
        if (sdkReuqest == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        sdkReuqest.sdkLogin();
    }


    @Override
    public void sdkPay(PayRequest payRequest) {
        if (sdkReuqest == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        sdkReuqest.sdkPay(payRequest);
    }

    @Override
    public void sdkPay(String amount, String roleId, String serverId, String productName, String productDesc, String attach) {
        if (sdkReuqest == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverId) ||
                TextUtils.isEmpty(productName) || TextUtils.isEmpty(productDesc) || TextUtils.isEmpty(attach)) {
            throw new IllegalStateException("params can'r be empty ");
        }
        PayRequest payRequest = new PayRequest();
        payRequest.setAmount(amount);
        payRequest.setAppId(XXwanAppService.APPID);
        payRequest.setUserName(XXwanAppService.name);
        payRequest.setRoleId(roleId);
        payRequest.setServerId(serverId);
        payRequest.setAgentId(XXwanAppService.AGENTID);
        payRequest.setImei(XXwanAppService.IMEI);
        payRequest.setProductName(productName);
        payRequest.setProductDesc(productDesc);
        payRequest.setAttach(attach);
        payRequest.setBaoming("游戏包名");
        payRequest.setAndroidId(XXwanAppService.ANDROIDID);
        payRequest.setMac(XXwanAppService.MAC);
        // The OS version is read from the running device rather than passed in.
        payRequest.setOsVersion(Build.VERSION.RELEASE);
        payRequest.setChannelId(XXwanAppService.CHANNELID);
        sdkReuqest.sdkPay(payRequest);
    }

    @Override
    public void setGameInfo(String type, String service, String role, String grade, int diff) {
        if (sdkReuqest == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        sdkReuqest.setGameInfo(type, service, role, grade, diff);
    }

    @Override
    public void sdkLogout() {
        if (sdkReuqest == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        sdkReuqest.sdkLogout();
    }

    @Override
    public void sdkDestroy() {
        if (sdkReuqest == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        sdkReuqest.sdkDestroy();
    }


    @Override
    public void onResume(Activity mCtx) {
        if (instance == null) {
            Log.d(CLASS_NAME, "instance == null");
            return;
        }
        if (sdkReuqest != null) {
            sdkReuqest.onResume(mCtx);
        }

    }

    @Override
    public void onPause(Activity mCtx) {
        // With no request, instance is also cleared, so the next getInstance builds a new object.
        if (sdkReuqest == null) {
            Log.d(CLASS_NAME, "onPause---- After sdkDestroy ");
            instance = null;
            return;
        }
        sdkReuqest.onPause(mCtx);
    }

    @Override
    public void onStart(Activity context) {
        if (instance == null) {
            Log.d(CLASS_NAME, "instance == null");
            return;
        }
        if (sdkReuqest != null) {
            sdkReuqest.onStart(context);
        }
    }

    @Override
    public void onStop(Activity context) {

        if (sdkReuqest == null) {
            Log.d(CLASS_NAME, "onStop---- After sdkDestroy ");
            instance = null;
            return;
        }
        sdkReuqest.onStop(context);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        if (sdkReuqest == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        sdkReuqest.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        if (sdkReuqest == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        sdkReuqest.onNewIntent(context, intent);
    }

    @Override
    public void setcurrentmCtx(Activity mCtx) {
        if (sdkReuqest == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        sdkReuqest.setcurrentmCtx(mCtx);
    }

}
