// Stand-in for the channel host's pay adapter contract (com.quicksdk.apiadapter); not the real host.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);

    String getPayParams();

    void pay(Activity activity, String sdkOrderId, String message, OrderInfo orderInfo,
            GameRoleInfo roleInfo);
}
