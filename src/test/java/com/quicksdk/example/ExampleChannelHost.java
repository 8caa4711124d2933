/*
 * Runs the plug-in end to end as a channel host would and prints each outcome, with no assertions.
 * The notifiers are set first. The AdapterFactory is then driven through application init, SDK
 * init, login, pay, exit and onDestroy, in that order. SDK init completes asynchronously, so login
 * waits until the init notifier has fired and the server flags are present.
 */
package com.quicksdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.norteza.mylibrary.SdkTestSupport;
import com.norteza.mylibrary.XXwanAppService;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import standin.SdkServer;

/**
 * The start: plays the channel host's part (no player, no browser). Run with `mvn -Pexample test`.
 * It starts the stand-in SDK server, sets the host's notifiers, loads the plug-in's AdapterFactory
 * by name and calls it as a host would, printing what comes back and which screen each call opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleChannelHost {
    /**
     * Set by the init notifier on success and on failure alike, so a failed init cannot hang the
     * wait. It is volatile so the polling loop sees a write made on another thread.
     */
    private volatile boolean initDone;

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start();
        print("stand-in SDK server on 127.0.0.1:" + server.port());
        // The notifiers are in place before the factory is loaded, so callbacks fired during init
        // already have a receiver.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { print("init notifier: onSuccess"); initDone = true; }
            public void onFailed(String message, String trace) { print("init notifier: onFailed " + message); initDone = true; }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo userInfo) { print("login notifier: onSuccess " + userInfo.getUserName()); }
            public void onCancel() { print("login notifier: onCancel"); }
            public void onFailed(String message, String trace) { print("login notifier: onFailed " + message); }
        });
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extras) { print("pay notifier: onSuccess " + sdkOrderID + " " + cpOrderID); }
            public void onCancel(String cpOrderID) { print("pay notifier: onCancel " + cpOrderID); }
            public void onFailed(String cpOrderID, String message, String trace) { print("pay notifier: onFailed " + cpOrderID + " " + message); }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() { print("exit notifier: onSuccess"); }
            public void onFailed(String message, String trace) { print("exit notifier: onFailed " + message); }
        });

        // The cast fails with ClassCastException if the loaded class is not an IAdapterFactory.
        IAdapterFactory factory = (IAdapterFactory) Class.forName("com.quicksdk.apiadapter.quanminghuyu.AdapterFactory").newInstance();
        // The channel name goes into AppConfig before onApplicationInit runs.
        AppConfig.getInstance().addConfigValue("quicksdk_channel_name", "quanminghuyu");
        factory.adtActivity().onApplicationInit(RuntimeEnvironment.getApplication());
        print("onApplicationInit done");

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        factory.adtSdk().init(game);
        // Both conditions must hold: the init notifier has fired and payflag is no longer null.
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() { return initDone && XXwanAppService.payflag != null; }
        });
        print("init: appid " + XXwanAppService.APPID + ", server flags issm " + XXwanAppService.issm
                + " payflag " + XXwanAppService.payflag + " isholiday " + XXwanAppService.isholiday + " isshow " + XXwanAppService.isshow);

        factory.adtUser().login(game);
        print("login opened " + screen(game));

        // The order is amount 6 for 60 of 元宝, with cp order cp-1001 and SDK order sdk-1001; the
        // role supplies its id and server.
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1001");
        order.setAmount(6);
        order.setCount(60);
        order.setGoodsName("元宝");
        order.setGoodsDesc("60元宝");
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("role-1");
        role.setServerID("s1");
        factory.adtPay().pay(game, "sdk-1001", null, order, role);
        print("pay opened " + screen(game));

        factory.adtSdk().exit(game);
        print("exit done");

        // onDestroy may post work to the main looper, so the looper is idled to run it before the
        // latest dialog is read.
        factory.adtActivity().onDestroy(game);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        print("onDestroy opened a dialog: " + (dialog == null ? "none" : shadowOf(dialog).getMessage()));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports only what the
     * preceding step opened; null means that step opened no screen.
     */
    private static String screen(Activity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return intent == null ? "no screen" : intent.getComponent().getClassName();
    }

    private static void print(String line) {
        System.out.println("[host] " + line);
    }
}
