/*
 * Base channel adapter that turns the game's ISDKInterface calls into abstract targetsdk* calls
 * and routes the channel's outcomes back to the game's OnSDKListener. sdkInited stores the info
 * and listener. The targetsdkListener field receives channel results, updates the isInit and
 * isLogin flags, and posts the matching OnSDKListener call on the UI thread of mCtx. sdkLogin
 * requires isInit and sdkLogout requires isLogin, so init must succeed before login and login
 * before logout. mCtx is cast to Activity wherever a callback, dialog or restart runs.
 */
package com.norteza.mylibrary.request;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.entity.SDKInitInfo;
import com.norteza.mylibrary.interfaces.ISDKInterface;
import com.norteza.mylibrary.listener.OnSDKListener;
import com.norteza.mylibrary.listener.OnTargetsdkListener;

import java.lang.reflect.Field;

public abstract class BaseMainRequest implements ISDKInterface {

    private static final String CLASS_NAME = BaseMainRequest.class.getSimpleName();
    /**
     * Replaced by setcurrentmCtx, onResume and onPause so that dialogs, toasts and posted
     * callbacks use the activity most recently handed in.
     */
    protected Context mCtx;
    /**
     * True from a login success, or setLogin(true), until a logout or exit success; sdkLogout
     * checks it.
     */
    private boolean isLogin;
    /**
     * Set only by onInitSuccess and cleared by onInitFail; sdkLogin refuses to reach the channel
     * while it is false.
     */
    private boolean isInit;
    protected OnSDKListener mSdkListener;
    protected SDKInitInfo sdkInitInfo;
    private boolean isGetInitSuccess;
    private boolean isLandScape;
    /**
     * Bridge passed to every targetsdk* call: it maps channel outcomes to OnSDKListener codes,
     * using 0 for success, and runs the game callback on the UI thread.
     */
    OnTargetsdkListener targetsdkListener = new OnTargetsdkListener() {
        @Override
        public void onPaySuccess(String platformOrder) {
            ((Activity) mCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The game receives a fixed text; platformOrder is not forwarded.
                    mSdkListener.onPay("支付成功", 0);
                }
            });
        }


        @Override
        public void onPayFail(String msg, final int code) {
            ((Activity) mCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkListener.onPay("支付失败", code);
                }
            });
        }


        @Override
        public void onLogoutSuccess() {
            isLogin = false;
            ((Activity) mCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkListener.onLogout(0, "BaseMainRequest onLogoutSuccess回调");
                }
            });
        }

        @Override
        public void onLogoutFail(final String msg, final int code) {
            // Failure callbacks reject code 0 because the game listener reads 0 as success; the
            // exception is thrown on the channel's calling thread before anything is posted.
            if (code == 0) {
                throw new IllegalArgumentException("失败状态码不符合");
            }
            ((Activity) mCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkListener.onLogout(code, "BaseMainRequest onLogoutFail回调");
                }
            });
        }

        @Override
        public void onLoginSuccess(final Result obj) {
            // A null result is reported straight away as code -23 on the calling thread, and
            // isLogin stays false.
            if (obj == null) {
                mSdkListener.onLogin("logincall is null", -23);
            } else {
                isLogin = true;
                ((Activity) mCtx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSdkListener.onLogin(obj, 0);
                    }
                });
            }
        }


        @Override
        public void onLoginFail(final String msg, final int code) {
            if (code == 0) {
                throw new IllegalArgumentException("失败状态码不符合");
            }
            ((Activity) mCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkListener.onLogin(msg, code);
                }
            });
        }

        @Override
        public void onInitSuccess() {
            isInit = true;
            ((Activity) mCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkListener.onInit(0);
                }
            });

        }

        @Override
        public void onInitFail(final String msg, final int code) {
            // After reporting the failure code, this schedules a process restart 3000 ms later
            // through restartGame.
            isInit = false;
            if (code == 0) {
                throw new IllegalArgumentException("失败状态码不符合");
            }
            ((Activity) mCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkListener.onInit(code);
                }
            });
            restartGame("初始化失败，3秒后重启游戏...", 3000);
        }

        @Override
        public void onExitSuccess() {
            // Exit also ends the session, so a later sdkLogout gets code -1.
            isLogin = false;
            ((Activity) mCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkListener.onExit(0);
                }
            });
        }

        @Override
        public void onExitFail(String msg, final int code) {
            ((Activity) mCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkListener.onExit(code);
                }
            });
        }


    };

    public BaseMainRequest(Context mCtx) {
        this.mCtx = mCtx;
    }


    @Override
    public void sdkInited(SDKInitInfo sdkInitInfo, OnSDKListener onSDKListener) {
        // sdkOncreate runs before the null check, so the subclass hook fires even when no listener
        // is given; a null listener leaves the previous info and listener in place.
        sdkOncreate();
        if (onSDKListener == null) {
            Log.d(CLASS_NAME, "OnSDKListener is null");
        } else {
            this.sdkInitInfo = sdkInitInfo;
            this.mSdkListener = onSDKListener;
            getPlatfromInfo(onSDKListener);//获取SDK 的具体信息
        }

    }

    public void sdkOncreate() {

    }

    private void getPlatfromInfo(OnSDKListener onSDKListener) {

    }

    @Override
    public void setcurrentmCtx(Activity mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * 登录
     */
    @Override
    public void sdkLogin() {
        // Without an earlier init success the game gets code -21 and the channel is not asked to
        // log in; mSdkListener must already have been set by sdkInited.
        if (!isInit) {
            mSdkListener.onLogin("登录失败", -21);
        } else {
            targetsdkLogin(targetsdkListener);
        }

    }

    @Override
    public void onResume(Activity mCtx) {
        // Resume and pause both pass through handlerToolFloat, which here only records the
        // activity as mCtx.
        handlerToolFloat(mCtx, true);
    }

    @Override
    public void onPause(Activity mCtx) {
        handlerToolFloat(mCtx, false);
    }

    public void handlerToolFloat(Activity mCtx, boolean isShowView) {
        this.mCtx = mCtx;
    }

    public void afterLoginSuccess() {
    }


    @Override
    public void sdkLogout() {
        // Code -1 tells the game there is no session; the channel only sees logouts that follow a
        // login success.
        if (!isLogin) {
            mSdkListener.onLogout(-1, "BaseMainRequest sdkLogout回调");
        } else {
            targetsdkLogout(targetsdkListener);
        }


    }


    public abstract boolean isexitbyExitView();

    @Override
    public void sdkExit() {
        // A subclass returning true takes over exit, so no dialog is shown and no callback is sent
        // from here.
        if (isexitbyExitView()) {
            return;
        }
        // The dialog is built on mCtx, so sdkExit must run on the UI thread with an Activity as
        // mCtx.
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        builder.setMessage("大神，您是否确定退出？");

        builder.setTitle("温馨提示");

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // Confirming hands exit to the channel, whose onExitSuccess or onExitFail reaches
                // the game through targetsdkListener.
                targetsdkExit(targetsdkListener);
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining reports -37 directly without involving the channel.
                mSdkListener.onExit(-37);
            }
        });
        builder.create().show();
    }


    @Override
    public void sdkDestroy() {
        Log.d(CLASS_NAME, "进行sdkDestroy");
    }

    @Override
    public void onActivityResult(Activity mCtx, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity mCtx, Intent intent) {

    }

    public abstract void targetsdkExit(OnTargetsdkListener listener);

    public abstract void targetSdkInit(OnTargetsdkListener listener);

    //登出
    public abstract void targetsdkLogout(OnTargetsdkListener listener);

    //登录
    public abstract void targetsdkLogin(OnTargetsdkListener listener);

    /**
     * Lets subclasses report outcomes outside a targetsdk* call, as XXwanSdkRequest.sdkInited does
     * for init.
     */
    public OnTargetsdkListener getTargetsdkListener() {
        return targetsdkListener;
    }

    @Override
    public void onStart(Activity mCtx) {

    }

    @Override
    public void onStop(Activity mCtx) {

    }

    public void restartGame(final String toastStr) {
        // The one-argument form waits 1500 ms before restarting.
        restartGame(toastStr, 1500);
    }

    public void restartGame(final String toastStr, int time) {

        // A delay of 0 becomes the 1500 ms default; every other value is used as given.
        if (time == 0) {
            time = 1500;
        }
        ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mCtx, toastStr, Toast.LENGTH_SHORT).show();
            }
        });

        // new Handler() binds to the calling thread's Looper, so restartGame must be called on a
        // thread that has one; the delay counts from this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // 获取启动上下文的Intent
                Intent localIntent = mCtx.getPackageManager().getLaunchIntentForPackage(mCtx.getPackageName());
// PendingIntent重启游戏
                int mPendingIntentId = 123456;    // 这里是重启Activity时对应的启动Intent的requestCode，可以随便定义
                // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code,
                // so only this launch is scheduled.
                PendingIntent mPendingIntent = PendingIntent.getActivity(mCtx, mPendingIntentId, localIntent, PendingIntent.FLAG_CANCEL_CURRENT);
// 一秒后重新启动，然后退出程序
                AlarmManager mgr = (AlarmManager) mCtx.getSystemService(Context.ALARM_SERVICE);
                // The system holds the alarm, so it still fires after System.exit ends the
                // process; from onInitFail the app relaunches about 4 seconds after the failure
                // (3000 ms delay plus 1000 ms).
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);

                System.exit(0);
            }
        }, time);

    }


    /**
     * 获取渠道标识
     */
    public int getTargetPlatformId() {
        Class<?> platformUtilsClass;
        int platfromId = 0;
        try {
            // Reads a public static int field by reflection; if the class or field is missing or
            // not accessible, the exception is printed and 0 is returned.
            platformUtilsClass = Class.forName("com.xxwan.sdkall.PlatfromUtils");
            Field field = platformUtilsClass.getField("platfromId");
            platfromId = field.getInt(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        return platfromId;
    }


    public boolean isLandScape() {
        return isLandScape;
    }

    public SDKInitInfo getSdkInitInfo() {
        return sdkInitInfo;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Set once a login completes (the login screen's loginCallback). sdkLogout refuses to run unless
     * it is true.
     */
    public void setLogin(boolean login) {
        isLogin = login;
    }

    public OnSDKListener getmSdkListener() {
        return mSdkListener;
    }


}
