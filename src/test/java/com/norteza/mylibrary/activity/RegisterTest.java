/*
 * Exercises three ways to open an account: the name-and-password screen, the phone screen with an
 * SMS code, and one-key registration from the login screen. Host callbacks land in events as
 * "register <code> <name>". Each test checks the name and password saved in preferences, that the
 * server refuses a name used twice, or that a wrong SMS code sends nothing. The register helper
 * fills and submits the account form with a fixed password.
 */
package com.norteza.mylibrary.activity;

import static com.norteza.mylibrary.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.norteza.mylibrary.XXwanManager;
import com.norteza.mylibrary.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void accountRegisterReachesGameAndServerRefusesTheNameTwice() throws Exception {
        reset();
        Activity game = initWithRecordingListener();

        GameRegisterActivity first = register("wt4reg0001");
        // Code 0 with the name marks success, after which the saved name and pass match what was
        // typed.
        waitFor(hasEvent("register 0 wt4reg0001"));
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(game);
        assertEquals("wt4reg0001", prefs.getString("name", ""));
        assertEquals("pass1234", prefs.getString("pass", ""));
        // A successful registration moves on to the login screen.
        started(first, GameLoginActivity.class);

        register("wt4reg0001");
        // The same name a second time gives code -1 with an empty name, and the toast 账号已存在
        // (account exists).
        waitFor(hasEvent("register -1 "));
        assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());

        // With the network off, a third registration ends in the network-error toast instead.
        setNetwork(false);
        register("wt4reg0002");
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phoneRegisterNeedsTheSmsCodeTheServerSent() throws Exception {
        reset();
        Activity game = initWithRecordingListener();
        // Makes an 11-digit number from 139 plus the last eight digits of System.nanoTime(),
        // zero-padded. For example, a nanoTime ending in 5 gives 13900000005. This way repeated
        // runs seldom reuse a number.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
        GamePhoneRegisterActivity screen = Robolectric.buildActivity(GamePhoneRegisterActivity.class).setup().get();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(game);

        type(screen, "请输入合法的手机号码", phone);
        TextView getCode = find(screen, "获取短信验证码");
        click(screen, "获取短信验证码");
        // The code the server sends is written to preferences under smscode, so a six-character
        // value there means it has arrived.
        waitFor(() -> prefs.getString("smscode", "").length() == 6);
        // While the code is pending, the button is disabled and shows a countdown ending in 秒后重新获取
        // (seconds until retry).
        assertFalse(getCode.isClickable());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().endsWith("秒后重新获取"));

        String code = prefs.getString("smscode", "");
        // Types a code that always differs from the real one: 654321 if the real code is 123456,
        // and 123456 otherwise.
        type(screen, "短信验证码", code.equals("123456") ? "654321" : "123456");
        type(screen, "请输入密码(6到12位字母或数字)", "pass1234");
        type(screen, "请再次输入密码", "pass1234");
        click(screen, "完成注册");
        // The mismatch is caught before any request, so the toast is immediate and no screen is
        // started.
        assertEquals("短信验证码错误!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen, "短信验证码", code);
        click(screen, "完成注册");
        waitFor(hasEvent("register 0 " + phone));
        assertEquals(phone, prefs.getString("name", ""));
        started(screen, GameLoginActivity.class);
        assertEquals("init and one register: the wrong code sent nothing", 2, events.size());
    }

    @Test
    public void oneKeyRegisterFillsLoginFieldsWithAnAccountThatLogsIn() throws Exception {
        reset();
        Activity game = initWithRecordingListener();
        XXwanManager.getInstance().sdkLogin();
        GameLoginActivity login = started(game, GameLoginActivity.class);

        click(login, "一键注册");
        // One-key registration creates a name starting with qm, and it appears as the second
        // event, after init.
        waitFor(() -> events.size() == 2 && events.get(1).startsWith("register 0 qm"));
        String name = events.get(1).substring("register 0 ".length());
        // The login fields are filled asynchronously, so the test waits for the name before
        // comparing the password with the one saved in preferences.
        waitFor(() -> login.getUsername().equals(name));
        assertEquals(SharedPreferencesUtils.getInstance(game).getString("pass", ""), login.getPass());

        click(login, "登录");
        waitFor(hasEvent("login 0 " + name));
    }

    /**
     * Opens a fresh registration screen, enters the name and the password pass1234 twice, and
     * submits. It does not wait for the outcome; the caller does.
     */
    private static GameRegisterActivity register(String name) {
        GameRegisterActivity screen = Robolectric.buildActivity(GameRegisterActivity.class).setup().get();
        type(screen, "请输入账号(8到12位的字母或数字)", name);
        type(screen, "请输入密码(6到12位字母或数字)", "pass1234");
        type(screen, "请再次输入密码", "pass1234");
        click(screen, "完成注册");
        return screen;
    }
}
