/*
 * Contract a game uses to drive one channel SDK. sdkInited supplies the init info and the
 * OnSDKListener that receives results; login, pay, role reporting, logout, exit and destroy
 * follow. Activity lifecycle, activity results and new intents are forwarded alongside, each with
 * the activity that raised them.
 */
package com.norteza.mylibrary.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.norteza.mylibrary.entity.PayRequest;
import com.norteza.mylibrary.entity.SDKInitInfo;
import com.norteza.mylibrary.listener.OnSDKListener;

public interface ISDKInterface {

    /**
     * 初始化游戏sdk
     */
    void sdkInited(SDKInitInfo sdkInitInfo, OnSDKListener onSDKListener);

    void setcurrentmCtx(Activity mCtx);

    /***
     * 登录
     */
    void sdkLogin();

    void onResume(Activity mCtx);

    void onPause(Activity mCtx);

    void onStart(Activity mCtx);

    void onStop(Activity mCtx);

    void sdkLogout();

    void sdkPay(PayRequest payRequest);

    void sdkExit();

    void sdkDestroy();

    void onActivityResult(Activity mCtx, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity mCtx, Intent intent);

    /**
     * 上报游戏角色信息
     */
    void setGameInfo(String isCreateRole,String serverId,String serverName,String roleLevel,int diff);

}
