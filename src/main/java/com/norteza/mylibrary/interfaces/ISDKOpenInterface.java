/*
 * Mirrors the channel contract of ISDKInterface without sdkInited and sdkExit. It adds a second
 * sdkPay form that takes amount, role, server, product and attach strings instead of a PayRequest.
 */
package com.norteza.mylibrary.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.norteza.mylibrary.entity.PayRequest;

public interface ISDKOpenInterface {

    void setcurrentmCtx(Activity mCtx);

    /**
     * 登录
     */
    void sdkLogin();

    void onResume(Activity mCtx);

    void onPause(Activity mCtx);

    void onStart(Activity mCtx);

    void onStop(Activity mCtx);

    void sdkLogout();

    void sdkPay(PayRequest payRequest);

    void sdkDestroy();

    void onActivityResult(Activity mCtx, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity mCtx, Intent intent);

    void setGameInfo(String type, String service, String role, String grade, int diff);

    /**
     * Every payment detail arrives as a separate string here, where the other sdkPay carries them
     * in one PayRequest.
     */
    void sdkPay(String amount, String roleId, String serverId, String productName, String productDesc, String attach);
}
