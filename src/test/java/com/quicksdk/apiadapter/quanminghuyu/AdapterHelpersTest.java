/*
 * Checks small parts of the QuickSDK adapter layer. The OAID lookup copies the device's OAID into
 * AppConfig under channel_oaid. The pay adapter's getters describe the last order paid. The extend
 * adapter offers no functions.
 */
package com.quicksdk.apiadapter.quanminghuyu;

import static com.norteza.mylibrary.SdkTestSupport.order;
import static com.norteza.mylibrary.SdkTestSupport.role;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.norteza.mylibrary.SdkTestSupport;
import com.norteza.mylibrary.entity.PayRequest;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterHelpersTest {

    @Test
    public void oaidLookupStoresTheDeviceOaid() {
        // Sets the ids that the MdidSdkHelper stub reports, and clears them in finally so other
        // tests start with empty ids.
        MdidSdkHelper.setDeviceIds("oaid-1", "vaid-1", "aaid-1");
        try {
            MiitHelperUtil.getOaid(RuntimeEnvironment.getApplication());
            assertEquals("oaid-1", AppConfig.getInstance().getConfigValue("channel_oaid"));
        } finally {
            MdidSdkHelper.setDeviceIds("", "", "");
        }
    }

    @Test
    public void payHelpersDescribeTheLastOrder() throws Exception {
        SdkTestSupport.reset();
        Activity game = SdkTestSupport.initSdk();
        // With an empty SDK order id, getOrderId falls back to the cp order id, and the started
        // pay screen carries that id as attach.
        PayAdapter.getInstance().pay(game, "", null, order("cp-help", 3), role("role-1"));
        assertEquals("cp-help", PayAdapter.getInstance().getOrderId());
        PayRequest sent = (PayRequest) shadowOf(game).getNextStartedActivity().getSerializableExtra("payRequest");
        assertEquals("cp-help", sent.buildJson().getString("attach"));
        // getGoodsDes puts the count in front when it is above 1: with the goods name order()
        // sets, count 3 gives 3Gem and count 1 gives just Gem.
        assertEquals("3Gem", PayAdapter.getInstance().getGoodsDes());

        // A non-empty SDK order id takes precedence over the cp id.
        PayAdapter.getInstance().pay(game, "sdk-help", null, order("cp-help", 1), role("role-1"));
        assertEquals("sdk-help", PayAdapter.getInstance().getOrderId());
        assertEquals("Gem", PayAdapter.getInstance().getGoodsDes());

        // getCallbackURL returns the callbackUrl value from AppConfig.
        AppConfig.getInstance().addConfigValue("callbackUrl", "http://cb.example/notify");
        assertEquals("http://cb.example/notify", PayAdapter.getInstance().getCallbackURL());
    }

    @Test
    public void extendAdapterOffersNoFunctions() {
        // Any function id is unsupported, and callFunction answers an empty string even with a
        // null activity.
        assertFalse(ExtendAdapter.getInstance().isFunctionSupported(1));
        assertEquals("", ExtendAdapter.getInstance().callFunction(null, 1));
    }
}
