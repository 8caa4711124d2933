/*
 * Drives the password-change and phone-binding screens under Robolectric against the local
 * SdkServer that reset() returns. The password test changes a password, then uses the login screen
 * to check that the old password is refused and the new one logs in. The binding test checks that
 * a malformed number is turned away before anything reaches the server, then that a valid number
 * is stored there.
 */
package com.norteza.mylibrary.activity;

import static com.norteza.mylibrary.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AccountChangeTest {

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        reset();
        Activity game = initSdk();
        registerAccount(game, "wt4pwd0001", "oldpass1");
        GameUpdpwdActivity screen = Robolectric.buildActivity(GameUpdpwdActivity.class).setup().get();

        type(screen, "请输入账号", "wt4pwd0001");
        type(screen, "请输入旧密码", "oldpass1");
        type(screen, "请输入新密码", "newpass2");
        click(screen, "确定");
        // The change finishes asynchronously, so the test polls for the success toast (password
        // changed) before it looks at the next screen.
        waitFor(() -> "密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        GameLoginActivity login = started(screen, GameLoginActivity.class);
        // The login screen started after the change comes prefilled with the new password.
        assertEquals("newpass2", login.getPass());

        type(login, "请输入密码(6到12的字母或数字)", "oldpass1");
        click(login, "登录");
        // The old password must now fail: the host listener records the failure, and the toast
        // reads 密码错误 (wrong password).
        waitFor(hasEvent("login failed loginFailed"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        loginThroughScreen(game, "wt4pwd0001", "newpass2");
        waitFor(loggedIn("wt4pwd0001"));
    }

    @Test
    public void bindPhoneRefusesAnInvalidNumberAndStoresAGoodOne() throws Exception {
        SdkServer server = reset();
        // A plain Activity without initSdk() is enough here, because binding is driven directly
        // from its own screen.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        registerAccount(game, "wt4bind001", "pass1234");
        GameBundPhoneActivity screen = Robolectric.buildActivity(GameBundPhoneActivity.class).setup().get();
        type(screen, "请输入账号(8到12位的字母或数字)", "wt4bind001");
        type(screen, "请输入密码(6到12的字母或数字)", "pass1234");

        type(screen, "请输入11位合法手机号码", "12345678901");
        click(screen, "完成绑定");
        // An 11-digit number that starts with 12 fails the phone check, as GameStringToolTest also
        // shows. The refusal comes at once, with no waitFor: nothing is stored on the server and
        // the screen stays open.
        assertEquals("手机号码不合法!", ShadowToast.getTextOfLatestToast());
        assertNull(server.phoneOf("wt4bind001"));
        assertFalse(screen.isFinishing());

        type(screen, "请输入11位合法手机号码", "13912345678");
        click(screen, "完成绑定");
        // A valid number starts an asynchronous bind, and the screen finishing marks that it is
        // done.
        waitFor(() -> screen.isFinishing());
        assertEquals("13912345678", server.phoneOf("wt4bind001"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }
}
