package com.norteza.mylibrary;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norteza.mylibrary.util.OkHttpUtils;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.quanminghuyu.SdkAdapter;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.entity.UserInfo;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.SdkServer;

/** Test helper: one stand-in server per JVM, the SDK's singletons cleared before each test, and the host's notifiers recording what they receive. */
public class SdkTestSupport {
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static SdkServer reset() throws Exception {
        SdkServer server = SdkServer.start();
        server.issm = 0;
        server.isholiday = 0;
        server.isshow = 1;
        server.payflag = "1";
        server.billing = SdkServer.UNPAID;
        IXXwanSdkAllManager.instance = null;
        IXXwanSdkAllManager.sdkReuqest = null;
        OkHttpUtils.instance = null;
        clear(XXwanSDKManager.class, "instance");
        clear(MyApplication.class, "instance");
        XXwanAppService.APPID = null;
        XXwanAppService.issm = 0;
        XXwanAppService.isyoung = 0;
        XXwanAppService.isholiday = 0;
        XXwanAppService.isshow = 0;
        XXwanAppService.name = null;
        events.clear();
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { events.add("init"); }
            public void onFailed(String message, String trace) { events.add("init failed " + message); }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo u) { events.add("login " + u.getUserName() + " " + u.getToken()); }
            public void onCancel() { events.add("login cancel"); }
            public void onFailed(String message, String trace) { events.add("login failed " + message); }
        });
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extras) { events.add("pay " + sdkOrderID + " " + cpOrderID); }
            public void onCancel(String cpOrderID) { events.add("pay cancel " + cpOrderID); }
            public void onFailed(String cpOrderID, String message, String trace) { events.add("pay failed " + cpOrderID + " " + message); }
        });
        return server;
    }

    /** Starts the game's Activity and runs SdkAdapter.init until the server's flags arrive and the host hears of it. */
    public static Activity initSdk() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkAdapter.getInstance().init(game);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains("init") && XXwanAppService.payflag != null && XXwanAppService.APPID != null;
            }
        });
        return game;
    }

    /** Runs the main looper (AsyncTask results, runOnUiThread) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; events " + events);
            }
            Thread.sleep(20);
        }
    }

    public static Callable<Boolean> hasEvent(final String event) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(event);
            }
        };
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
