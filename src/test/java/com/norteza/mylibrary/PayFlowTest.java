/*
 * Drives the pay flow end to end under Robolectric: the host's PayAdapter.pay call starts
 * UnitePayActivity, whose payUiFragment dialog picks Alipay or WeChat and starts AliWapActivity or
 * PayActivity, and playBrowser then plays that page's WebView against SdkServer. Each test calls
 * start() first, which resets the shared SDK state and the server and inits the SDK, so server and
 * game are fresh per test. Results are read from SdkTestSupport.events, where the host's
 * PayNotifier records success as "pay <sdkOrderId> <cpOrderId>" and failure as "pay failed
 * <cpOrderId> <message>". reset() installs SdkServer.UNPAID, and assigning PAID switches later
 * orders to the success path.
 */
package com.norteza.mylibrary;

import static com.norteza.mylibrary.SdkTestSupport.hasEvent;
import static com.norteza.mylibrary.SdkTestSupport.order;
import static com.norteza.mylibrary.SdkTestSupport.role;
import static com.norteza.mylibrary.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norteza.mylibrary.activity.AliWapActivity;
import com.norteza.mylibrary.activity.PayUiFragment;
import com.norteza.mylibrary.activity.UnitePayActivity;
import com.norteza.mylibrary.constants.Constants;
import com.norteza.mylibrary.entity.PayRequest;
import com.quicksdk.apiadapter.quanminghuyu.PayAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * POST target for WeChat orders, used by playBrowser as Constants.ALIWAP_URL is for Alipay;
     * requests reach SdkServer through the http proxy that SdkTestSupport.setNetwork sets.
     */
    private static final String WXPAY_URL = "http://pay.propay.gamesite.example/Hwxpay";
    /**
     * Failure message for leaving the payment page. The leading space is the separator the
     * recorder puts between cpOrderId and message, so "pay failed cp-x" + LEFT matches the
     * recorded event exactly.
     */
    private static final String LEFT = " 支付失败或者退出支付页面";
    /**
     * Billing that approves every order whatever its id, type or amount. Tests assign it to
     * server.billing after the unpaid case, so only orders placed afterwards take the paid path.
     */
    private static final SdkServer.Billing PAID = new SdkServer.Billing() {
        public boolean pay(String orderId, String payType, double amount) {
            return true;
        }
    };
    private SdkServer server;
    private Activity game;

    @Test
    public void alipayPageReportsUnpaidAsFailureAndPaidAsSuccess() throws Exception {
        start();
        // Unpaid first: the billing set by reset() must make the page report failure and finish.
        AliWapActivity page = alipayPage("cp-ali-1");
        playBrowser(page, Constants.ALIWAP_URL);
        waitFor(hasEvent("pay failed cp-ali-1" + LEFT));
        assertTrue(page.isFinishing());

        server.billing = PAID;
        page = alipayPage("cp-ali-2");
        String orderId = playBrowser(page, Constants.ALIWAP_URL);
        // Once billing approves, the success event carries the sdk order id that picker passed to
        // pay.
        waitFor(hasEvent("pay sdk-order-1 cp-ali-2"));
        // This is the last order SdkServer recorded. Field a is the order id cut from the
        // redirect, b is the pay type, and c is the amount 6 that order() sets for one Gem.
        JSONObject payInfo = server.payInfos.get(server.payInfos.size() - 1);
        assertEquals(orderId, payInfo.getString("a"));
        assertEquals("alipay", payInfo.getString("b"));
        assertEquals(6, payInfo.getInt("c"));
    }

    @Test
    public void wechatNeedsTheAppThenReportsPaymentResult() throws Exception {
        start();
        UnitePayActivity host = picker("cp-wx-1");
        PayUiFragment dialog = dialogOf(host);
        // Alipay is ticked by default, so WeChat must be chosen before pay.
        dialog.wxcheckbox.performClick();
        dialog.paybtn.performClick();
        // Without the WeChat package, pay only shows this toast and starts no Activity, so the
        // same dialog is clicked again below.
        assertEquals("请安装微信app后再尝试微信支付!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        // Registering com.tencent.mm with the shadow PackageManager is what lets the second click
        // finish the picker and start the WeChat page.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        dialog.paybtn.performClick();
        assertTrue(host.isFinishing());
        // The WeChat page is built from the picker's started intent and played through WXPAY_URL
        // while billing is still unpaid.
        playBrowser(wechatPage(host), WXPAY_URL);
        waitFor(hasEvent("pay failed cp-wx-1" + LEFT));

        server.billing = PAID;
        host = picker("cp-wx-2");
        dialog = dialogOf(host);
        dialog.wxcheckbox.performClick();
        dialog.paybtn.performClick();
        playBrowser(wechatPage(host), WXPAY_URL);
        waitFor(hasEvent("pay sdk-order-1 cp-wx-2"));
    }

    @Test
    public void closingPickerOrLeavingPageReportsFailure() throws Exception {
        start();
        UnitePayActivity host = picker("cp-close");
        // Each way out without paying reports the same LEFT failure: the close image, the back key
        // on the dialog, and the back key on the Alipay page.
        dialogOf(host).closeImage.performClick();
        waitFor(hasEvent("pay failed cp-close" + LEFT));
        assertTrue(host.isFinishing());

        host = picker("cp-back");
        // The back key goes to the dialog itself, not to the hosting Activity.
        dialogOf(host).getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(hasEvent("pay failed cp-back" + LEFT));
        assertTrue(host.isFinishing());

        AliWapActivity page = alipayPage("cp-page-back");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(hasEvent("pay failed cp-page-back" + LEFT));
        assertTrue(page.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void pickerFitsTheGamesOrientationWithDarkLabels() throws Exception {
        start();
        UnitePayActivity host = picker("cp-port");
        PayUiFragment dialog = dialogOf(host);
        // portrait wraps the content, so neither tick box is squeezed
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, dialog.getDialog().getWindow().getAttributes().width);
        // The 0.18 luminance limit gives the 4.5:1 contrast on white: 1.05 divided by (0.18 +
        // 0.05) is about 4.57, and a lower luminance only raises it. Each label is the second
        // child of its box's grandparent.
        for (CheckBox box : new CheckBox[]{dialog.alicheckbox, dialog.wxcheckbox}) {
            TextView label = (TextView) ((ViewGroup) box.getParent().getParent()).getChildAt(1);
            // contrast of at least 4.5:1 on white
            assertTrue(Color.luminance(label.getCurrentTextColor()) < 0.18f);
        }
        // The picker Activity's theme must declare windowIsTranslucent.
        assertTrue(host.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));

        // In landscape a second picker is opened after the qualifier change, and its dialog window
        // must take exactly half the display width in pixels.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        View window = dialogOf(picker("cp-land")).getDialog().getWindow().getDecorView();
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 2, window.getWidth());
    }

    @Test
    public void payWithEmptyRoleOrNoOrderFailsAtOnce() throws Exception {
        start();
        // An empty role id fails at once, and the message is compared verbatim, trailing space
        // included.
        PayAdapter.getInstance().pay(game, "sdk-order-1", null, order("cp-norole", 1), role(""));
        assertEquals("pay failed cp-norole params can'r be empty ", lastEvent());
        // without an order, the failure names the last stored order
        PayAdapter.getInstance().pay(game, "x", null, null, role("role-1"));
        assertEquals("pay failed cp-norole 没有订单信息", lastEvent());
        // Neither rejected call may start the picker.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    private static String lastEvent() {
        // Returns the most recent event; on an empty list get(-1) throws
        // IndexOutOfBoundsException.
        return SdkTestSupport.events.get(SdkTestSupport.events.size() - 1);
    }

    private void start() throws Exception {
        // reset() must come first: it clears the SDK singletons and installs the recording
        // notifiers, so the init that follows is recorded and waited for.
        server = SdkTestSupport.reset();
        game = SdkTestSupport.initSdk();
    }

    /** The host's pay call up to the shown payment-method picker. */
    private UnitePayActivity picker(String cpOrderId) {
        // sdk-order-1 is the sdk order id that every success event in these tests carries.
        PayAdapter.getInstance().pay(game, "sdk-order-1", null, order(cpOrderId, 1), role("role-1"));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(UnitePayActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the picker through create, start and resume, and dialogOf then runs the
        // looper so its fragment is added.
        return Robolectric.buildActivity(UnitePayActivity.class, intent).setup().get();
    }

    private static PayUiFragment dialogOf(UnitePayActivity host) {
        // Fragment commits run on the main looper, so it is idled before the lookup by tag; a
        // fragment that is not there yields null.
        shadowOf(Looper.getMainLooper()).idle();
        return (PayUiFragment) host.getSupportFragmentManager().findFragmentByTag("payUiFragment");
    }

    /** Picks Alipay (ticked by default) and opens the page the picker starts. */
    private AliWapActivity alipayPage(String cpOrderId) {
        UnitePayActivity host = picker(cpOrderId);
        // Clicking pay with the default choice must start AliWapActivity and finish the picker.
        dialogOf(host).paybtn.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AliWapActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(host.isFinishing());
        return Robolectric.buildActivity(AliWapActivity.class, intent).setup().get();
    }

    private static PayActivity wechatPage(UnitePayActivity host) {
        // The picker must have started PayActivity, and its intent is replayed to build the page.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** Plays the browser: posts the screen's order, opens the payment page, follows its final redirect. Returns the order id. */
    private String playBrowser(Activity page, String postUrl) throws Exception {
        // The page's WebView is the first child of the content view, and its WebViewClient turns
        // the URLs fed below into the pay result.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The order the screen was started with is sent as the JSON that PayRequest.buildJson
        // produces.
        PayRequest request = (PayRequest) page.getIntent().getSerializableExtra("payRequest");
        HttpURLConnection post = (HttpURLConnection) new URL(postUrl).openConnection();
        // Redirects are not followed, so the 302 and its Location header, the payment page URL,
        // can be read.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(request.buildJson().toString().getBytes("UTF-8"));
        assertEquals(302, post.getResponseCode());
        String pageUrl = post.getHeaderField("Location");
        post.disconnect();
        // The order id is taken as the URL's last 19 characters; a shorter Location would make
        // substring throw.
        String orderId = pageUrl.substring(pageUrl.length() - 19);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The page URL goes first, then SdkServer's final page for that order, in the order a
        // browser would load them; the callers' waits expect the pay event after the second one.
        client.shouldOverrideUrlLoading(webView, pageUrl);
        client.shouldOverrideUrlLoading(webView, server.payPage(orderId));
        return orderId;
    }
}
