/*
 * Handles setup work and screen launching behind the SDK. Construction registers the Activity with
 * MyApplication, starts XXwanAppService and calls init. init then fills the XXwanAppService
 * statics on a background thread, starts each analytics SDK whose ids are configured, and stores
 * flags from the server's init response. showLoginView and showPayView start the login and pay
 * Activities. setGameInfo uploads role data and reports role creation or level-up to each
 * configured analytics SDK.
 */
package com.norteza.mylibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.norteza.mylibrary.activity.GameLoginActivity;
import com.norteza.mylibrary.activity.UnitePayActivity;
import com.norteza.mylibrary.asyncTask.SetGameInfoAsyncTask;
import com.norteza.mylibrary.constants.GameSdkConstants;
import com.norteza.mylibrary.entity.PayRequest;
import com.norteza.mylibrary.util.MobileInfoUtil;
import com.norteza.mylibrary.util.OkHttpUtils;
import com.norteza.mylibrary.util.PropertiesUtils;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONObject;

/**
 * <p>Title: 渠道，第三方，游戏账号管理类</p>
 */
public class XXwanSDKManager {

    /**
     * Created lazily by getInstance, so only the Activity passed on the first call is used.
     */
    private static XXwanSDKManager instance;
    private static final String CLASS_NAME = XXwanSDKManager.class.getSimpleName();
    private Context mContext;


    public XXwanSDKManager(Activity ctx) {
        MyApplication.getInstance().addActivity(ctx);
        // The application context is kept rather than the Activity, so this object does not hold
        // onto a screen.
        this.mContext = ctx.getApplicationContext();
        Intent intent = new Intent(mContext, XXwanAppService.class);
        mContext.startService(intent);
        init();
    }

    public static XXwanSDKManager getInstance(Activity context) {
        if (instance == null) {
            instance = new XXwanSDKManager(context);
        }
        return instance;
    }

    public void init() {
        // Runs off the calling thread, so the statics it sets may still hold defaults when the
        // constructor returns. Any exception is printed, and every step after the failing one is
        // skipped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PropertiesUtils pro = new PropertiesUtils(mContext);
                try {
                    XXwanAppService.APPID = pro.getProperty("appid");
                    XXwanAppService.CHANNELID = pro.getProperty("channelid");
                    XXwanAppService.AGENTID = pro.getProperty("agentid");
                    XXwanAppService.payOrientation = pro.getProperty("orientation");
                    XXwanAppService.trackingioappkey = pro.getProperty("trackingioappkey");
                    XXwanAppService.dyappname = pro.getProperty("dyappname");
                    XXwanAppService.dyappid = pro.getProperty("dyappid");
                    XXwanAppService.ksappid = pro.getProperty("ksappid");
                    XXwanAppService.ksappname = pro.getProperty("ksappname");
                    // Only the string "1" sets portrait; any other value, including a missing one,
                    // sets false.
                    if ("1".equals(XXwanAppService.payOrientation)) {
                        GameSdkConstants.isPORTRAIT = true;
                    } else {
                        GameSdkConstants.isPORTRAIT = false;
                    }
                    XXwanAppService.ANDROIDID = MobileInfoUtil.getAndroidId(mContext);
                    XXwanAppService.IMEI = MobileInfoUtil.getIMEI(mContext);
                    XXwanAppService.MAC = MobileInfoUtil.getMac(mContext);

                    // ByteDance AppLog starts only when a dyappid is configured.
                    if (XXwanAppService.dyappid != null) {
                        InitConfig initConfig = new InitConfig(XXwanAppService.dyappid, "qmhy");
                        initConfig.setUriConfig(0);
                        AppLog.setEnableLog(false);
                        initConfig.setEnablePlay(true);
                        AppLog.init(mContext, initConfig);
                    }
                    // The Kwai TurboAgent needs both its id and its name. Its OAID provider reads
                    // XXwanAppService.OAID each time it is asked, so a later value is picked up.
                    if (XXwanAppService.ksappid != null && XXwanAppService.ksappname != null) {
                        TurboConfig config = TurboConfig.TurboConfigBuilder.create(mContext)
                                .setAppId(XXwanAppService.ksappid)
                                .setAppName(XXwanAppService.ksappname)
                                .setOAIDProxy(new OAIDProxy() {
                                    @Override
                                    public String getOAID() {
                                        //通过OAID SDK 获取的oaid值
                                        return XXwanAppService.OAID;
                                    }
                                })
                                .setAppChannel("qmhyaccount") //可自由设置，上报服务端，辅助还原归因信息
                                .setEnableDebug(true) // 是否开启debug模式，开启后将产生logcat日志输出
                                .build();
                        TurboAgent.init(config);
                    }
                    if (XXwanAppService.trackingioappkey != null) {
                        // Relies on the application context being the Application object;
                        // otherwise the cast throws and the catch skips the rest.
                        Tracking.initWithKeyAndChannelId((Application)mContext, XXwanAppService.trackingioappkey, "_default_");
                    }

                    final OkHttpUtils okhttp = OkHttpUtils.getInstance(mContext);
                    //初始化
                    Result result = okhttp.init();
                    Log.d(CLASS_NAME, "初始化结果: "+result.toString());
                    // data must be a JSON object holding d, e, g and h. If g is missing, for
                    // example, issm and payflag are set but isholiday and isshow keep their
                    // defaults.
                    JSONObject jsonObject = new JSONObject(result.getData());
                    XXwanAppService.issm = jsonObject.getInt("d");
                    // issm equal to 1 is logged as verified real name; any other number is logged
                    // as not verified.
                    Log.d(CLASS_NAME, "是否实名: "+(XXwanAppService.issm ==1? "是": "否"));
                    XXwanAppService.payflag = jsonObject.getString("e");
                    XXwanAppService.isholiday = jsonObject.getInt("g");
                    XXwanAppService.isshow = jsonObject.getInt("h");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ).start();
    }

    /**
     * callbackHandler and what are unused; the login screen is simply started with SINGLE_TOP so
     * an existing top instance is reused.
     */
    public void showLoginView(Context context, final Handler callbackHandler, int what) {
        Intent intent = new Intent(context, GameLoginActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public void showPayView(PayRequest payRequest, Context context, final Handler handler, int what) {
        Intent intent = new Intent(context, UnitePayActivity.class);
        intent.putExtra("payRequest", payRequest);
        // The caller's current orientation is passed along so the pay screen knows how it was
        // opened.
        intent.putExtra("fromorientation", context.getResources().getConfiguration().orientation);
        context.startActivity(intent);
    }

    public void setGameInfo(String type, String service, String role, String grade, int diff) {
        // The upload always runs, whatever diff is; diff 0 also reports role creation and 1
        // reports a level-up.
        SetGameInfoAsyncTask setGameInfo = new SetGameInfoAsyncTask(mContext);
        setGameInfo.execute(new String[]{type, service, role, grade});
        if (diff == 0) { //创建角色
            if (XXwanAppService.dyappid != null) {
                GameReportHelper.onEventCreateGameRole(role);
            }
            if (XXwanAppService.ksappid != null && XXwanAppService.ksappname != null) {
                TurboAgent.onGameCreateRole(role);
            }
        } else if (diff == 1) {  //升级
            if (XXwanAppService.dyappid != null) {
                // grade must be an integer string, so "12" reports level 12. A non-numeric grade
                // throws NumberFormatException to the caller after the upload has already started.
                GameReportHelper.onEventUpdateLevel(Integer.parseInt(grade)); //这里是角色等级，传入int类型的等级
            }
            if (XXwanAppService.ksappid != null && XXwanAppService.ksappname != null) {
                TurboAgent.onGameUpgradeRole(Integer.parseInt(grade));
            }

        }
    }
}
