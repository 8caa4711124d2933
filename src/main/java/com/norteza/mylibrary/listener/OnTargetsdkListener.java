package com.norteza.mylibrary.listener;

import com.norteza.mylibrary.Result;

/**
 * Channel-side callbacks that BaseMainRequest turns into OnSDKListener calls. Failure methods must
 * pass a nonzero code.
 */
public interface OnTargetsdkListener {

    /**
     * 支付成功 调用的此回调
     */
    void onPaySuccess(String platformOrder);

    /**
     * 支付失败 调用的此回调
     */
    void onPayFail(String msg,int code);

    /**
     * 注销登录成功 调用 此处回调
     */
    void onLogoutSuccess();

    /**
     * 注销登录失败 调用 此处回调
     */
    void onLogoutFail(String msg, int code);

    /**
     * 登录成功 调用此回调
     */
    void onLoginSuccess(Result loginbackinfo);

    /**
     * 登录失败 调用此回调
     */
    void onLoginFail(String msg,int code);

    /**
     * 初始化成功 的回调
     */
    void onInitSuccess();

    /**
     * 初始化失败 的回调
     */
    void onInitFail(String msg,int code);


    /**
     * 退出成功 的回调
     */
    void onExitSuccess();

    /**
     * 退出失败 的回调
     */
    void onExitFail(String msg,int code);
}
