/*
 * Follows the real-name flow. With the server's issm flag on, a login from the host adapter is
 * refused with a prompt and the verification screen opens. The test then submits three times: once
 * with the network off, once with a card whose check character is wrong, and once with a valid
 * adult card. It checks that only the accepted card and name reach preferences, that isyoung drops
 * to 0, and that the login screen follows.
 */
package com.norteza.mylibrary.activity;

import static com.norteza.mylibrary.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norteza.mylibrary.XXwanAppService;
import com.norteza.mylibrary.util.SharedPreferencesUtils;
import com.quicksdk.apiadapter.quanminghuyu.UserAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameCheckTest {

    @Test
    public void loginAsksForRealNameAndStoresOnlyAnIdCardTheApiAccepts() throws Exception {
        SdkServer server = reset();
        server.issm = 1;
        Activity game = initSdk();
        XXwanAppService.isyoung = 1; // so the check below sees the value the adult ID card sets

        UserAdapter.getInstance().login(game);
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        GameVerifyActivity verify = started(game, GameVerifyActivity.class);
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(game);

        String adult = idCard((Calendar.getInstance().get(Calendar.YEAR) - 30) + "0101");
        // With the network down, the submit ends in the retry toast; the network is turned back on
        // before the next attempt.
        setNetwork(false);
        type(verify, "请输入真实姓名", "张三");
        type(verify, "请输入18位身份证号码", adult);
        click(verify, "提交认证");
        waitFor(() -> "实名认证失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        setNetwork(true);

        // Changes only the 18th character, the check character: '0' becomes '1' and anything else
        // becomes '0', so the card always differs from the valid one.
        String badCheckDigit = adult.substring(0, 17) + (adult.charAt(17) == '0' ? '1' : '0');
        type(verify, "请输入真实姓名", "张三");
        type(verify, "请输入18位身份证号码", badCheckDigit);
        click(verify, "提交认证");
        waitFor(() -> "身份证号码校验失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused card leaves both the idcard and the realname preference keys empty.
        assertEquals("", prefs.getString("idcard", ""));
        assertEquals("", prefs.getString("realname", ""));

        // The name is not typed again; the stored realname below shows that the field kept it from
        // the last attempt.
        type(verify, "请输入18位身份证号码", adult);
        click(verify, "提交认证");
        // Acceptance is asynchronous, so the test waits until the verify screen has started
        // another activity.
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(GameLoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertEquals(adult, prefs.getString("idcard", ""));
        assertEquals("张三", prefs.getString("realname", ""));
        assertEquals(0, XXwanAppService.isyoung);
    }
}
