package com.norteza.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norteza.mylibrary.activity.GameLoginActivity;
import com.norteza.mylibrary.entity.LoginRequest;
import com.norteza.mylibrary.entity.SDKInitInfo;
import com.norteza.mylibrary.listener.OnSDKListener;
import com.norteza.mylibrary.request.XXwanSdkRequest;
import com.norteza.mylibrary.service.KeepAliveReceiver;
import com.norteza.mylibrary.service.LimitHolidayReceiver;
import com.norteza.mylibrary.service.LimitNunHolidayReceiver;
import com.norteza.mylibrary.util.GameStringTool;
import com.norteza.mylibrary.util.OkHttpUtils;
import com.norteza.mylibrary.util.SharedPreferencesUtils;
import com.quicksdk.apiadapter.quanminghuyu.ActivityAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.SdkServer;

/** Logout, exit and destroy confirms, switch user, and the minors' play-time receivers. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private static final String MINOR_ID = "110101201601010019";
    private static final String ADULT_ID = "110101198001010010";
    private final TimeZone zone = TimeZone.getDefault();
    private final List<String> heard = new CopyOnWriteArrayList<String>();
    private Activity game;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void logoutNeedsALoginAndAnAdultGetsNoPlayTimeReceivers() throws Exception {
        SdkTestSupport.reset().issm = 1;
        init();
        XXwanManager.getInstance().sdkLogout();
        assertTrue(heard.contains("logout -1"));

        login(ADULT_ID);
        assertEquals(0, XXwanAppService.isyoung);
        assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));
        XXwanManager.getInstance().sdkLogout();
        assertTrue(heard.contains("logout 0"));
    }

    @Test
    public void exitAsksAndReportsTheChoice() throws Exception {
        SdkTestSupport.reset();
        init();
        IXXwanSdkAllManager.sdkReuqest.sdkExit();
        click(AlertDialog.BUTTON_NEGATIVE, "大神，您是否确定退出？");
        assertTrue(heard.contains("exit -37"));
        IXXwanSdkAllManager.sdkReuqest.sdkExit();
        click(AlertDialog.BUTTON_POSITIVE, "大神，您是否确定退出？");
        assertTrue(heard.contains("exit 0"));
    }

    @Test
    public void adapterDestroyEndsTheGameOnlyOnYes() throws Exception {
        SdkTestSupport.reset();
        init();
        ActivityAdapter.getInstance().onDestroy(game);
        click(AlertDialog.BUTTON_POSITIVE, "大神，您是否确定退出？"); // 否
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        ActivityAdapter.getInstance().onDestroy(game);
        click(AlertDialog.BUTTON_NEGATIVE, "大神，您是否确定退出？"); // 是
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void switchUserToastsAndSchedulesTheRestart() throws Exception {
        SdkTestSupport.reset();
        init();
        long now = SystemClock.uptimeMillis();
        ((XXwanSdkRequest) IXXwanSdkAllManager.sdkReuqest).sdkSwitchUser();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("注销成功，正在重新启动游戏", ShadowToast.getTextOfLatestToast());
        // the restart (System.exit) waits 1500 ms; the clock is never moved that far
        assertEquals(now + 1500, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void minorOnASchoolDayIsCountedAndStoppedAt90Minutes() throws Exception {
        SdkTestSupport.reset().issm = 1;
        daytime();
        init();
        login(MINOR_ID);
        assertEquals(Arrays.asList(KeepAliveReceiver.class, LimitNunHolidayReceiver.class), tickReceivers());

        tick();
        assertEquals(1, prefs().getInt(GameStringTool.getStringtimekey(), 0));
        assertEquals(0, prefs().getInt(GameStringTool.getlimitloginkey(), 0));
        prefs().putInt(GameStringTool.getStringtimekey(), 89);
        tick();
        assertEquals(90, prefs().getInt(GameStringTool.getStringtimekey(), 0));
        assertNotice("未成年人非节假日限制游戏时长1.5小时!");
    }

    @Test
    public void minorOnAHolidayGetsThreeHours() throws Exception {
        SdkServer server = SdkTestSupport.reset();
        server.issm = 1;
        server.isholiday = 1;
        daytime();
        init();
        login(MINOR_ID);
        assertEquals(Arrays.asList(KeepAliveReceiver.class, LimitHolidayReceiver.class), tickReceivers());

        prefs().putInt(GameStringTool.getStringtimekey(), 178);
        tick();
        assertEquals(0, prefs().getInt(GameStringTool.getlimitloginkey(), 0));
        tick();
        assertNotice("未成年人节假日限制游戏时长3小时!");
    }

    // ---- set-up through the game's own entry points ----

    private void init() throws Exception {
        XXwanAppService.payflag = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKInitInfo info = new SDKInitInfo();
        info.setmCtx(game);
        XXwanManager.getInstance().sdkInit(info, new OnSDKListener() {
            public void onInit(int code) { heard.add("init " + code); }
            public void onRegister(Object obj, int code) { heard.add("register " + code); }
            public void onLogin(Object obj, int code) { heard.add("login " + code); }
            public void onLogout(int code, String msg) { heard.add("logout " + code); }
            public void onPay(Object obj, int code) { heard.add("pay " + code); }
            public void onExit(int code) { heard.add("exit " + code); }
        });
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return heard.contains("init 0") && XXwanAppService.payflag != null && XXwanAppService.APPID != null;
            }
        });
    }

    /** Registers a fresh account, stores the player's ID card, and logs in on the SDK's login screen. */
    private void login(String idcard) throws Exception {
        String user = String.format("ss%010d", System.nanoTime() % 10000000000L);
        LoginRequest account = new LoginRequest();
        account.setUsername(user);
        account.setPassword("pass1234");
        account.setAppId(XXwanAppService.APPID);
        assertEquals("注册成功", OkHttpUtils.getInstance(game).register(account).getDesc());
        prefs().putString("idcard", idcard);

        XXwanManager.getInstance().sdkLogin();
        Intent started = shadowOf(game).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(GameLoginActivity.class, started).setup().get();
        View root = screen.getWindow().getDecorView();
        ((EditText) find(root, EditText.class, "请输入账号")).setText(user);
        ((EditText) find(root, EditText.class, "请输入密码")).setText("pass1234");
        find(root, Button.class, "登录").performClick();
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return heard.contains("login 0");
            }
        });
    }

    /** Sets the JVM's zone so that it is midday now: the minors' night curfew never blocks the login. */
    private static void daytime() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
    }

    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view)) {
            TextView tv = (TextView) view;
            String label = tv.getText().length() > 0 ? tv.getText().toString() : String.valueOf(tv.getHint());
            if (label.startsWith(text)) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(int button, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertNotice(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(2, prefs().getInt(GameStringTool.getlimitloginkey(), 0));
    }

    private List<Class<?>> tickReceivers() {
        List<Class<?>> types = new ArrayList<Class<?>>();
        for (BroadcastReceiver r : shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK))) {
            types.add(r.getClass());
        }
        return types;
    }

    private static void tick() {
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferencesUtils prefs() {
        return SharedPreferencesUtils.getInstance(app());
    }
}
