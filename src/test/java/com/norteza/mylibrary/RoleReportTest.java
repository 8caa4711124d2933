/*
 * Checks that setGameInfo, called after a real register and a login through the login screen,
 * sends SdkServer a record holding the account and the role details.
 */
package com.norteza.mylibrary;

import static com.norteza.mylibrary.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    @Test
    public void setGameInfoReportsTheRoleOfTheLoggedInAccount() throws Exception {
        SdkServer server = reset();
        Activity game = initSdk();
        registerAccount(game, "wt4role001", "pass1234");
        loginThroughScreen(game, "wt4role001", "pass1234");
        waitFor(loggedIn("wt4role001"));
        // Counting first means the wait below ends only on a record sent by this call.
        int before = server.gameInfos.size();

        XXwanManager.getInstance().setGameInfo("1", "s1", "role1", "10", 2);
        waitFor(() -> server.gameInfos.size() > before);

        JSONObject info = server.gameInfos.get(server.gameInfos.size() - 1);
        assertEquals("wt4role001", info.getString("a"));
        // b is the app id the SDK read at init, 1001 as SdkInitTest also expects; c to f are the
        // setGameInfo arguments in order.
        assertEquals("1001", info.getString("b"));
        assertEquals("1", info.getString("c"));
        assertEquals("s1", info.getString("d"));
        assertEquals("role1", info.getString("e"));
        assertEquals("10", info.getString("f"));
    }
}
