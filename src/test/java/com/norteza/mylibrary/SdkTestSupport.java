package com.norteza.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norteza.mylibrary.activity.GameLoginActivity;
import com.norteza.mylibrary.entity.LoginRequest;
import com.norteza.mylibrary.entity.SDKInitInfo;
import com.norteza.mylibrary.listener.OnSDKListener;
import com.norteza.mylibrary.util.OkHttpUtils;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.quanminghuyu.SdkAdapter;
import com.quicksdk.apiadapter.quanminghuyu.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.SdkServer;

/** Test helper: one stand-in server per JVM, the SDK's singletons cleared before each test, and the host's notifiers recording what they receive. */
public class SdkTestSupport {
    public static final List<String> events = new CopyOnWriteArrayList<String>();
    private static final TimeZone ZONE = TimeZone.getDefault();
    private static final long HOUR = 3600000L, DAY = 24 * HOUR;

    public static SdkServer reset() throws Exception {
        SdkServer server = SdkServer.start();
        setNetwork(true);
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
        XXwanAppService.payflag = null;
        events.clear();
        TimeZone.setDefault(ZONE);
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

    /** Up: the http proxy reaches the stand-in server. Down: it points at a closed port, and the SDK's client is dropped with its pooled connections, so every request fails to connect. */
    public static void setNetwork(boolean up) throws IOException {
        int port = SdkServer.start().port();
        if (!up) {
            ServerSocket closed = new ServerSocket(0);
            port = closed.getLocalPort();
            closed.close();
        }
        System.setProperty("http.proxyPort", String.valueOf(port));
        OkHttpUtils.instance = null;
    }

    /** Starts the game's Activity and runs SdkAdapter.init until the server's flags arrive and the host hears of it. */
    public static Activity initSdk() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkAdapter.getInstance().init(game);
        waitFor(serverFlagsArrivedAnd("init"));
        return game;
    }

    /** The game heard of init and the init thread has stored all of the server's flags (it sets isshow last). */
    private static Callable<Boolean> serverFlagsArrivedAnd(final String initEvent) {
        final SdkServer server = SdkServer.start();
        return new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(initEvent) && server.payflag.equals(XXwanAppService.payflag)
                        && XXwanAppService.issm == server.issm && XXwanAppService.isholiday == server.isholiday
                        && XXwanAppService.isshow == server.isshow;
            }
        };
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

    /** Registers an account through the app's own OkHttpUtils.register, as the register screens do. */
    public static void registerAccount(Context context, String name, String pass) {
        LoginRequest request = new LoginRequest();
        request.setUsername(name);
        request.setPassword(pass);
        request.setAppId(XXwanAppService.APPID);
        assertEquals("注册成功", OkHttpUtils.getInstance(context).register(request).getDesc());
    }

    /** Builds the Activity that `from` started last, after checking its class. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no Activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the login screen through the channel adapter, as the host does, and logs in on it. */
    public static GameLoginActivity loginThroughScreen(Activity game, String name, String pass) {
        UserAdapter.getInstance().login(game);
        GameLoginActivity login = started(game, GameLoginActivity.class);
        type(login, "请输入账号(8到12位的字母或数字)", name);
        type(login, "请输入密码(6到12的字母或数字)", pass);
        click(login, "登录");
        return login;
    }

    /** The host's login notifier got this account with some token. */
    public static Callable<Boolean> loggedIn(final String name) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (String e : events) if (e.startsWith("login " + name + " ")) return true;
                return false;
            }
        };
    }

    /** Types into the field showing this hint. */
    public static void type(Activity activity, String hint, String text) {
        for (View v : views(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) {
                ((EditText) v).setText(text);
                return;
            }
        }
        fail("no field " + hint);
    }

    /** The first label or button showing this text. */
    public static TextView find(Activity activity, String text) {
        for (View v : views(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** Clicks what takes clicks on this text (the view or its nearest clickable parent), then runs the main looper. */
    public static void click(Activity activity, String text) {
        for (View v : views(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if (!(v instanceof TextView) || v instanceof EditText || !text.equals(((TextView) v).getText().toString())) continue;
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.hasOnClickListeners()) {
                    c.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        fail("nothing to click showing " + text);
    }

    private static List<View> views(View view, List<View> all) {
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), all);
        }
        return all;
    }

    /** An 18-digit ID card number of someone born on that date (yyyyMMdd), with its ISO 7064 MOD 11-2 check digit. */
    public static String idCard(String birth) {
        String body = "110101" + birth + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * weights[i];
        return body + "10X98765432".charAt(sum % 11);
    }

    /** Inits the SDK as a game would, with a listener that records what the game is told ("register 0 name", "logout -1", ...). */
    public static Activity initWithRecordingListener() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKInitInfo info = new SDKInitInfo();
        info.setmCtx(game);
        XXwanManager.getInstance().sdkInit(info, new OnSDKListener() {
            public void onInit(int code) { events.add("init " + code); }
            public void onRegister(Object o, int code) { events.add("register " + code + " " + account(o)); }
            public void onLogin(Object o, int code) { events.add("login " + code + " " + account(o)); }
            public void onLogout(int code, String msg) { events.add("logout " + code); }
            public void onPay(Object o, int code) { events.add("pay " + code); }
            public void onExit(int code) { events.add("exit " + code); }
        });
        waitFor(serverFlagsArrivedAnd("init 0"));
        return game;
    }

    private static String account(Object o) {
        try {
            return new JSONObject(((Result) o).getData()).optString("a");
        } catch (Exception e) {
            return String.valueOf(o);
        }
    }

    /** Makes the JVM's local time, which the minors' curfew reads, start at this hour now (reset() restores the zone). */
    public static void setLocalHour(int hour) {
        long offset = Math.floorMod(hour * HOUR - System.currentTimeMillis() % DAY, DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 12 * HOUR ? offset - DAY : offset), "test"));
    }

    /** The game's order as the host hands it to the pay adapter: 6 yuan for count times "Gem". */
    public static OrderInfo order(String cpOrderId, int count) {
        OrderInfo order = new OrderInfo();
        order.setAmount(6);
        order.setCpOrderID(cpOrderId);
        order.setGoodsName("Gem");
        order.setGoodsDesc("gems");
        order.setCount(count);
        return order;
    }

    public static GameRoleInfo role(String roleId) {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID(roleId);
        role.setServerID("s1");
        return role;
    }
}
