/*
 * Concrete channel adapter whose init succeeds without a channel call and records device
 * identifiers. Login and pay open the manager's views with mHandler as the message target, while
 * logout and exit report success at once. When issm is 1, login first needs a stored ID card,
 * whose age sets the minor flag; without one the player is sent to a verification screen. A
 * minor's play time is counted by receivers registered in startYoungLimit and removed on logout.
 * Both destroy and youngCancel end the application through MyApplication after a dialog.
 */
package com.norteza.mylibrary.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.kwai.monitor.log.TurboAgent;
import com.norteza.mylibrary.MyApplication;
import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.XXwanAppService;
import com.norteza.mylibrary.XXwanSDKManager;
import com.norteza.mylibrary.activity.GameVerifyActivity;
import com.norteza.mylibrary.entity.PayRequest;
import com.norteza.mylibrary.entity.SDKInitInfo;
import com.norteza.mylibrary.listener.OnSDKListener;
import com.norteza.mylibrary.listener.OnTargetsdkListener;
import com.norteza.mylibrary.service.KeepAliveReceiver;
import com.norteza.mylibrary.util.GameStringTool;
import com.norteza.mylibrary.util.MobileInfoUtil;
import com.norteza.mylibrary.util.SharedPreferencesUtils;
import com.reyun.tracking.sdk.Tracking;

/**
 * Channel implementation backed by XXwanSDKManager. The login and pay screens report their results
 * to the game's listener themselves, not through targetsdkListener.
 */
public class XXwanSdkRequest extends BaseMainRequest {
    /**
     * The constructor's context, never replaced, unlike mCtx, which the lifecycle calls update.
     */
    private Context mContext;
    /**
     * Per-activity singleton, fetched again by sdkInited and set to null once the player confirms
     * destroy.
     */
    private XXwanSDKManager xxwanSdkManager;
    /**
     * Set when the pay view opens and cleared by a pay success message.
     */
    private boolean isPay = false;
    private String serverId;
    public int isEnableShareGame;//是否分享游戏
    /**
     * Starts empty, so stopYoungLimit does nothing before the first startYoungLimit.
     */
    private BroadcastReceiver[] youngReceivers = {};//未成年人游戏计时广播


    public XXwanSdkRequest(Context mCtx) {
        super(mCtx);
        mContext = mCtx;
        // mCtx must be an Activity; the cast fails for any other Context.
        xxwanSdkManager = XXwanSDKManager.getInstance((Activity) mCtx);


    }

    @Override
    public void sdkDestroy() {
        ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mCtx, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("温馨提示");
                builder.setMessage("大神，您是否确定退出？");
                // Labels are swapped relative to the button roles: the positive button says no and
                // only dismisses, while the negative button says yes and shuts down.
                builder.setPositiveButton("否",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }
                );
                builder.setNegativeButton("是",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // After clearing the manager, the analytics sessions are closed
                                // only when their app id, name or key is configured, and then the
                                // application exits.
                                xxwanSdkManager = null;

                                if (XXwanAppService.ksappid != null) {
                                    if (XXwanAppService.ksappname != null) {
                                        TurboAgent.onPagePause((Activity) mContext);
                                    }
                                }

                                if (XXwanAppService.trackingioappkey != null) {
                                    Tracking.exitSdk();
                                }
                                MyApplication.getInstance().exit();
                            }
                        }
                );
                AlertDialog dialog = builder.create();
                dialog.show();
                // getButton returns the buttons only after show(), so the layout change must come
                // last; both buttons share one params object with weight 10, giving them equal
                // width.
                Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveBtn.getLayoutParams();
                layoutParams.weight = 10;
                positiveBtn.setLayoutParams(layoutParams);
                negativeBtn.setLayoutParams(layoutParams);

            }
        });
        // The dialog does not block, so this log runs before the player answers.
        super.sdkDestroy();
    }

    @Override
    public void sdkInited(SDKInitInfo sdkInitInfo, OnSDKListener onSDKListener) {
        // super is not called, so sdkOncreate is skipped and a null listener is stored without a
        // check.
        this.sdkInitInfo = sdkInitInfo;
        this.mSdkListener = onSDKListener;
        xxwanSdkManager = XXwanSDKManager.getInstance((Activity) mCtx);
        // Setting isInit here lets sdkLogin proceed; if this runs on the UI thread, runOnUiThread
        // invokes onInit(0) at once, before the identifiers below are filled.
        getTargetsdkListener().onInitSuccess();

        XXwanAppService.ANDROIDID = MobileInfoUtil.getAndroidId(mContext);
        XXwanAppService.IMEI = MobileInfoUtil.getIMEI(mContext);
        XXwanAppService.MAC = MobileInfoUtil.getMac(mContext);
        Log.d("XXwanSdkRequest", "imei 初始化 : " + XXwanAppService.IMEI);

    }

    @Override
    public void sdkPay(PayRequest payRequest) {
        isPay = true;
        // The 3 passed here matches the message code that mHandler treats as pay success.
        xxwanSdkManager.showPayView(payRequest, mContext, mHandler, 3);
    }

    @Override
    public void setGameInfo(String isCreateRole, String serverId, String serverName, String roleLevel, int diff) {
        //发送玩家游戏信息
        xxwanSdkManager.setGameInfo(isCreateRole,serverId, serverName, roleLevel, diff);
    }

    //这个SDK 不需要额外初始化
    @Override
    public void targetSdkInit(OnTargetsdkListener listener) {
    }

    @Override
    public void targetsdkLogin(OnTargetsdkListener loginLintener) {
        // When issm is 1, login requires an ID card stored in shared preferences.
        if (XXwanAppService.issm == 1) {
            String idcard = SharedPreferencesUtils.getInstance(mContext).getString("idcard", "");
            if (idcard != null && idcard.length() > 0) {
                // Example: an age of 17 sets isyoung to 1 and 18 or more sets 0, and the flag is
                // set before the login view opens.
                int age = GameStringTool.calcuAge(idcard);
                if (age >= 18) {
                    //年满18岁
                    XXwanAppService.isyoung = 0;
                } else {
                    XXwanAppService.isyoung = 1;
                }
                xxwanSdkManager.showLoginView(mContext, mHandler, 1);
            } else {
                // Without an ID card no login view opens and no login callback is sent; the player
                // is taken to GameVerifyActivity instead.
                Toast.makeText(mContext, "请先完成实名认证", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(mContext, GameVerifyActivity.class);
                mContext.startActivity(intent);
            }
        } else {
            xxwanSdkManager.showLoginView(mContext, mHandler, 1);
        }
    }

    @Override
    public void targetsdkLogout(OnTargetsdkListener onTargetsdkListener) {
        // Play-time receivers are removed first; the success callback then clears isLogin and
        // posts onLogout(0).
        stopYoungLimit();
        onTargetsdkListener.onLogoutSuccess();
    }

    /**
     * Counts a minor's play time: KeepAliveReceiver and the given limit receiver get every
     * ACTION_TIME_TICK until stopYoungLimit.
     */
    public void startYoungLimit(BroadcastReceiver limitReceiver) {
        youngReceivers = new BroadcastReceiver[]{new KeepAliveReceiver(), limitReceiver};
        for (BroadcastReceiver receiver : youngReceivers) {
            // Both receivers are registered on the application context, which outlives the
            // activity, and stopYoungLimit must unregister them from that same context.
            mContext.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    /**
     * Ends the play-time count of the player who logs out, or whom the next login replaces.
     */
    public void stopYoungLimit() {
        for (BroadcastReceiver receiver : youngReceivers) {
            mContext.getApplicationContext().unregisterReceiver(receiver);
        }
        // Emptying the array makes a second stop do nothing, since unregistering a receiver that
        // is no longer registered throws IllegalArgumentException.
        youngReceivers = new BroadcastReceiver[0];
    }


    @Override
    public void targetsdkExit(OnTargetsdkListener onTargetsdkListener) {
        // Reports success at once, which clears isLogin and sends onExit(0) to the game.
        onTargetsdkListener.onExitSuccess();
    }


    @Override
    public boolean isexitbyExitView() {
        // Returning false keeps the confirmation dialog of the base sdkExit.
        return false;
    }

    public void sdkSwitchUser() {//切换账号重启游戏
        // Restarts the process after the 1500 ms default delay.
        restartGame("注销成功，正在重新启动游戏");
    }


    /**
     * Created along with the object and bound to the constructing thread's Looper; codes 1 and 3
     * match the values passed to showLoginView and showPayView.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A login message must carry a Result: its desc is toasted, the game gets
                    // onLogin with code 0, and isLogin is set so that sdkLogout reaches the
                    // channel.
                    if (msg.obj != null) {
                        Result lginfo = (Result) msg.obj;
                        Toast.makeText(mContext, lginfo.getDesc(), Toast.LENGTH_SHORT).show();
                        getMlist().onLogin(msg.obj, 0);
                        setLogin(true);
                    }
                    break;

                case 3: {
                    // 支付成功
                    isPay = false;
                    if (msg.obj != null) {
                    }

                    // Success is reported whether or not obj is present.
                    mSdkListener.onPay("支付成功", 0);
                }
                break;

                case 5:
                    // Code 5 only shows a toast refusing payment in guest mode; no pay callback
                    // reaches the game.
                    if (msg.obj != null) {
                        Toast.makeText(mContext, "游客模式不允许充值！",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    };


    public OnSDKListener getMlist() {
        // Returns the same listener as getmSdkListener.
        return this.mSdkListener;

    }

    /**
     * Shows msg in a dialog that cannot be cancelled, so the only way out is OK, which exits the
     * application.
     */
    public void youngCancel(final String msg) {
        ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mCtx, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("温馨提示");
                builder.setMessage(msg);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MyApplication.getInstance().exit();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
}
