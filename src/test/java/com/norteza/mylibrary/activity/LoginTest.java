/*
 * Covers login from the host adapter through the login screen and SdkServer back to the host
 * listener, whose callbacks are recorded as strings in the shared events list. The cases are a
 * success that carries a token, an empty name refused on the client, a wrong password, a login
 * result with no token, and the night ban for minors when the server's issm flag is on.
 */
package com.norteza.mylibrary.activity;

import static com.norteza.mylibrary.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norteza.mylibrary.IXXwanSdkAllManager;
import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.XXwanAppService;
import com.norteza.mylibrary.request.BaseMainRequest;
import com.norteza.mylibrary.request.XXwanSdkRequest;
import com.norteza.mylibrary.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void adapterLoginOpensScreenAndReportsServersAccountToHost() throws Exception {
        reset();
        Activity game = initSdk();
        registerAccount(game, "wt4login01", "pass1234");

        GameLoginActivity login = loginThroughScreen(game, "wt4login01", "pass1234");
        waitFor(loggedIn("wt4login01"));

        // The last event reads "login <name> <token>", so cutting the "login wt4login01 " prefix
        // leaves the token, which must be exactly 32 lowercase hex digits.
        String token = events.get(events.size() - 1).substring("login wt4login01 ".length());
        assertTrue(token, token.matches("[0-9a-f]{32}"));
        // The SDK's request object must also hold the logged-in state, not only the host.
        assertTrue(((BaseMainRequest) IXXwanSdkAllManager.sdkReuqest).isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyNameSendsNothingAndWrongPasswordReportsFailure() throws Exception {
        reset();
        Activity game = initSdk();
        registerAccount(game, "wt4login02", "pass1234");

        // An empty name is refused before any request is made, so the toast is checked at once.
        loginThroughScreen(game, "", "pass1234");
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());

        loginThroughScreen(game, "wt4login02", "wrong999");
        waitFor(hasEvent("login failed loginFailed"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // the empty name's click would have got its own answer (账号不存在) before this one
        assertEquals(Arrays.asList("init", "login failed loginFailed"), events);
        assertFalse(((BaseMainRequest) IXXwanSdkAllManager.sdkReuqest).isLogin());
    }

    @Test
    public void loginResultWithoutTokenReachesHostAsFailure() throws Exception {
        reset();
        initSdk();
        // Builds a result with code "1" whose data holds only a name, and hands it straight to the
        // login listener, bypassing the screen and the network. Because no token is present, it
        // must reach the host as a failure.
        Result noToken = new Result("1", "登录成功");
        noToken.setData("{\"a\":\"wt4login03\"}");
        ((XXwanSdkRequest) IXXwanSdkAllManager.sdkReuqest).getMlist().onLogin(noToken, 0);
        // Exactly two events are expected, so no success was reported next to the failure.
        assertEquals(Arrays.asList("init", "login failed loginFailed"), events);
    }

    @Test
    public void minorIsRefusedAtNightOnlyAndLogsInByDay() throws Exception {
        SdkServer server = reset();
        // With issm at 1 the login applies the minor rules checked below; the other login tests
        // leave the flag as reset() sets it.
        server.issm = 1;
        Activity game = initSdk();
        registerAccount(game, "wt4minor01", "pass1234");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The card's birth string is 1 January of the year ten years back. Since an age turns on
        // the birthday, the stored player is 10 on any day of the current year and counts as a
        // minor.
        SharedPreferencesUtils.getInstance(game).putString("idcard", idCard((year - 10) + "0101"));

        // 23:00 falls inside the 22:00–08:00 ban, so the click is refused locally with the ban
        // toast and isyoung is set to 1.
        setLocalHour(23);
        loginThroughScreen(game, "wt4minor01", "pass1234");
        assertEquals(1, XXwanAppService.isyoung);
        assertEquals("未成年人限制当日22时-次日8时禁止登录", ShadowToast.getTextOfLatestToast());

        // Noon is outside the ban, so the same minor account now logs in.
        setLocalHour(12);
        loginThroughScreen(game, "wt4minor01", "pass1234");
        waitFor(loggedIn("wt4minor01"));
        assertEquals("init and one login: the night click sent nothing", 2, events.size());
    }
}
