package com.norteza.mylibrary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void initReadsPropertiesAndServerFlagsAndReportsToHost() throws Exception {
        SdkServer server = SdkTestSupport.reset();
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
}
