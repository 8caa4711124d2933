package com.norteza.mylibrary.listener;

/**
 * Game-side callbacks. For init, login, logout, pay and exit, a code of 0 means success and
 * anything else is an error code.
 */
public interface OnSDKListener {

    /**
     * 初始化回调
     * @param code 0：初始化成功
     */
    void onInit(int code);

    /**
     * 注册回调
     * @param obj 注册信息
     * @param code 状态码
     */
    void onRegister(Object obj,int code);


    /**
     * 登录回调
     * @param obj 登录信息
     * @param code 状态码，0：登录成功
     */
    void onLogin(Object obj,int code);

    /**
     * 退出登录
     * @param retcode 状态码，0：退出登录成功
     */
    void onLogout(int retcode,String msg);


    /**
     * 支付回调
     *
     * @param obj 状态相关实体数据
     * @param code 状态码，0：支付成功
     *
     */
    void onPay(Object obj,int code);


    /**
     * 游戏退出回调
     * 0：游戏退出成功回调
     */
    void onExit(int code);

}
