/*
 * Drives session events through the SDK's own entry points under Robolectric, with
 * SdkTestSupport.initWithRecordingListener recording what the game's listener hears, such as
 * "logout 0" or "exit -37". login() registers a fresh account and stores an ID card before logging
 * in, and that ID card decides whether the player counts as a minor. The minors' tests set issm on
 * the server and fix the local hour at 12. They then check which receivers are registered for
 * ACTION_TIME_TICK and drive them by sending that broadcast, reading the counted minutes and the
 * limit flag from SharedPreferencesUtils.
 */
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

import com.norteza.mylibrary.request.XXwanSdkRequest;
import com.norteza.mylibrary.service.KeepAliveReceiver;
import com.norteza.mylibrary.service.LimitHolidayReceiver;
import com.norteza.mylibrary.service.LimitNunHolidayReceiver;
import com.norteza.mylibrary.util.GameStringTool;
import com.norteza.mylibrary.util.SharedPreferencesUtils;
import com.quicksdk.apiadapter.quanminghuyu.ActivityAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.SdkServer;

/** Logout, exit and destroy confirms, switch user, and the minors' play-time receivers. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * These are ID numbers the SDK must judge as a minor's and as an adult's; the adult case
     * checks that isyoung stays 0.
     */
    private static final String MINOR_ID = "110101201601010019";
    private static final String ADULT_ID = "110101198001010010";
    private Activity game;

    @Test
    public void logoutNeedsALoginAndAnAdultGetsNoPlayTimeReceivers() throws Exception {
        // issm = 1 from the server turns the minors' checks on, and the local hour is fixed at 12
        // for them.
        SdkTestSupport.reset().issm = 1;
        SdkTestSupport.setLocalHour(12);
        game = SdkTestSupport.initWithRecordingListener();
        // Logout before any login is answered with -1.
        XXwanManager.getInstance().sdkLogout();
        assertTrue(SdkTestSupport.events.contains("logout -1"));

        login(MINOR_ID);
        login(ADULT_ID); // the next player, with no logout between: the minor's count ends
        assertEquals(0, XXwanAppService.isyoung);
        // No ACTION_TIME_TICK receiver may remain once the adult is logged in.
        assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));
        XXwanManager.getInstance().sdkLogout();
        assertTrue(SdkTestSupport.events.contains("logout 0"));
    }

    @Test
    public void channelLoginSuccessReachesTheGameAndAllowsLogout() throws Exception {
        SdkTestSupport.reset();
        game = SdkTestSupport.initWithRecordingListener();
        // Plays a channel login result straight into the request's target listener; the a field of
        // its data is the account name the recorder prints.
        Result login = new Result("1", "登录成功");
        login.setData("{\"a\":\"chan0001\"}");
        ((XXwanSdkRequest) IXXwanSdkAllManager.sdkReuqest).getTargetsdkListener().onLoginSuccess(login);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SdkTestSupport.events.contains("login 0 chan0001"));
        XXwanManager.getInstance().sdkLogout();
        assertTrue(SdkTestSupport.events.contains("logout 0"));
    }

    @Test
    public void exitAsksAndReportsTheChoice() throws Exception {
        SdkTestSupport.reset();
        game = SdkTestSupport.initWithRecordingListener();
        IXXwanSdkAllManager.sdkReuqest.sdkExit();
        // On the exit confirm, the negative button reports -37 and the positive button reports 0.
        click(AlertDialog.BUTTON_NEGATIVE, "大神，您是否确定退出？");
        assertTrue(SdkTestSupport.events.contains("exit -37"));
        IXXwanSdkAllManager.sdkReuqest.sdkExit();
        click(AlertDialog.BUTTON_POSITIVE, "大神，您是否确定退出？");
        assertTrue(SdkTestSupport.events.contains("exit 0"));
    }

    @Test
    public void adapterDestroyEndsTheGameOnlyOnYes() throws Exception {
        SdkTestSupport.reset();
        game = SdkTestSupport.initWithRecordingListener();
        // On the adapter's destroy confirm the buttons work the other way round. The positive one
        // leaves the game running, and the negative one finishes it and kills the process.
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
        game = SdkTestSupport.initWithRecordingListener();
        // Uptime is read before the call. The paused main looper does not move it, so the restart
        // task's time is this value plus its delay.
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
        SdkTestSupport.setLocalHour(12);
        game = SdkTestSupport.initWithRecordingListener();
        login(MINOR_ID);
        // Logout must unregister both tick receivers.
        XXwanManager.getInstance().sdkLogout();
        assertEquals(new ArrayList<Class<?>>(), tickReceivers());
        login(MINOR_ID); // again in the same process: still one count
        assertEquals(Arrays.asList(KeepAliveReceiver.class, LimitNunHolidayReceiver.class), tickReceivers());

        // Each tick adds one minute: 0 becomes 1 and the limit flag stays 0. From 89 the next tick
        // reaches 90, the 1.5-hour cap, which shows the notice and sets the flag to 2.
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
        SdkTestSupport.setLocalHour(12);
        game = SdkTestSupport.initWithRecordingListener();
        login(MINOR_ID);
        assertEquals(Arrays.asList(KeepAliveReceiver.class, LimitHolidayReceiver.class), tickReceivers());

        // From 178 one tick gives 179 with no limit yet; the next reaches 180 minutes, the 3-hour
        // holiday cap.
        prefs().putInt(GameStringTool.getStringtimekey(), 178);
        tick();
        assertEquals(0, prefs().getInt(GameStringTool.getlimitloginkey(), 0));
        tick();
        assertNotice("未成年人节假日限制游戏时长3小时!");
    }

    // ---- set-up through the game's own entry points ----

    /** Registers a fresh account, stores the player's ID card, and logs in on the SDK's login screen. */
    private void login(String idcard) throws Exception {
        // "ss" plus ten zero-padded digits makes a 12-character name, within the 8-to-12 rule that
        // the login field's hint states, and nanoTime makes it differ from one call to the next.
        String user = String.format("ss%010d", System.nanoTime() % 10000000000L);
        SdkTestSupport.registerAccount(game, user, "pass1234");
        // The ID card is stored before logging in so that this login reads it.
        prefs().putString("idcard", idcard);
        SdkTestSupport.loginThroughScreen(game, user, "pass1234");
        SdkTestSupport.waitFor(SdkTestSupport.hasEvent("login 0 " + user));
    }

    /**
     * Checks that the latest AlertDialog is showing this message, presses the given button, and
     * runs the looper so the handler's effects are visible.
     */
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
        // Both limit notices must be non-cancelable and must leave the limit flag at 2.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(2, prefs().getInt(GameStringTool.getlimitloginkey(), 0));
    }

    private List<Class<?>> tickReceivers() {
        List<Class<?>> types = new ArrayList<Class<?>>();
        // Classes are listed in the order getReceiversForIntent returns them, so the list
        // comparisons above check the order too.
        for (BroadcastReceiver r : shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK))) {
            types.add(r.getClass());
        }
        return types;
    }

    private static void tick() {
        // The broadcast is delivered on the main looper, so it is idled before the prefs are read.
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
