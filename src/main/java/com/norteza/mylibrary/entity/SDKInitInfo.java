/*
 * Holds the context, app id and version used to start the SDK. Setting the context also starts the
 * device identifier lookup, whose result comes back through the appIdsUpdater callback. That
 * callback publishes the oaid to XXwanAppService.OAID and keeps a copy in shared preferences under
 * the key oaid.
 */
package com.norteza.mylibrary.entity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.norteza.mylibrary.XXwanAppService;
import com.norteza.mylibrary.XXwanSDKManager;
import com.norteza.mylibrary.util.SharedPreferencesUtils;
import com.quicksdk.apiadapter.quanminghuyu.MiitHelper;

public class SDKInitInfo {
    private Context mCtx;
    private String appId;
    private String version;
    public SDKInitInfo() {


    }

    public Context getmCtx() {
        return mCtx;
    }
    /**
     * The context is stored before initOaid runs because the callback reads mCtx to reach shared
     * preferences.
     */
    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
        initData();
        initOaid(mCtx);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    /**
     * Log tag taken from the manager class's simple name, not from this class.
     */
    private static final String CLASS_NAME = XXwanSDKManager.class.getSimpleName();
    public void initOaid(Context context) {
        JLibrary.InitEntry(context);
        MiitHelper appIdHelper = new MiitHelper(appIdsUpdater);
        appIdHelper.getDeviceIds(context);
    }

    MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(@NonNull String oaid, String vaid, String aaid) {
            Log.e("++++++ids: ",oaid);
            Log.d(CLASS_NAME, "获取的oaid值：" + oaid);
            XXwanAppService.OAID = oaid;
            // The empty default makes a missing stored value take the first branch, which saves
            // the new oaid as it is.
            String storedOaid=SharedPreferencesUtils.getInstance(mCtx).getString("oaid","");
            if(storedOaid.length()==0){
                SharedPreferencesUtils.getInstance(mCtx).putString("oaid",oaid);
            }else {
                if(storedOaid!=oaid){
                    // Only a non-empty oaid replaces a stored one, so an empty id reported later
                    // keeps the earlier value.
                    if(oaid.length()!=0){
                        SharedPreferencesUtils.getInstance(mCtx).putString("oaid",oaid);
                    }
                }
            }

        }
    };
    public void initData() {


    }
}
