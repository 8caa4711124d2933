/*
 * Checks what SdkAdapter.init stores in XXwanAppService: the ids and pay orientation read from the
 * app's assets, and the flags SdkServer returns. The second test swaps in an Activity whose
 * application context has no assets. It expects the server flags anyway, with no orientation.
 */
package com.norteza.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.quicksdk.apiadapter.quanminghuyu.SdkAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void initReadsPropertiesAndServerFlagsAndReportsToHost() throws Exception {
        SdkServer server = SdkTestSupport.reset();
        // Every flag is set away from reset()'s defaults, so matching values prove they came from
        // the server.
        server.issm = 1;
        server.isholiday = 1;
        server.isshow = 0;
        server.payflag = "2";

        SdkTestSupport.initSdk();

        assertEquals("1001", XXwanAppService.APPID);
        assertEquals("1", XXwanAppService.CHANNELID);
        assertEquals("1", XXwanAppService.payOrientation);
        assertEquals(1, XXwanAppService.issm);
        assertEquals(1, XXwanAppService.isholiday);
        assertEquals(0, XXwanAppService.isshow);
        assertEquals("2", XXwanAppService.payflag);
    }

    /** A game whose package ships no xxwan.properties, so no orientation is set. */
    public static class UnconfiguredGame extends Activity {
        @Override
        public Context getApplicationContext() {
            // The wrapper changes only getAssets; every other call goes to the real application
            // context.
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public AssetManager getAssets() {
                    // An AssetManager with no asset paths added, so the properties file cannot be
                    // opened.
                    return new AssetManager();
                }
            };
        }
    }

    @Test
    public void initWithoutOrientationSettingStillGetsServerFlags() throws Exception {
        SdkTestSupport.reset();
        SdkAdapter.getInstance().init(Robolectric.buildActivity(UnconfiguredGame.class).setup().get());
        // isshow goes from 0 after reset() to the server's 1, and the init thread sets it last, so
        // the other flags are in by then.
        SdkTestSupport.waitFor(() -> XXwanAppService.isshow == 1);
        assertNull(XXwanAppService.payOrientation);
    }
}
