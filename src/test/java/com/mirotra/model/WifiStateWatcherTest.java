/*
 * Sends Wi-Fi network-state broadcasts and checks the lines logged under the Notic tag. deliver
 * builds a NetworkInfo in the given detailed state, broadcasts it with the WifiManager action, and
 * idles the looper. That way the registered receiver has run before the log is read.
 */
package com.mirotra.model;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.mirotra.Fixtures;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiStateWatcherTest extends Fixtures {

    private void deliver(NetworkInfo.DetailedState state) {
        // The coarse state follows the detailed one: CONNECTED maps to CONNECTED and every other
        // value to DISCONNECTED. The type is Wi-Fi, the subtype 0 and availability true.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        idle();
    }

    @Test
    public void connectAndDisconnectAreLogged() {
        // Clears earlier output, so only the lines from the two broadcasts below are counted.
        ShadowLog.clear();
        deliver(NetworkInfo.DetailedState.CONNECTED);
        deliver(NetworkInfo.DetailedState.DISCONNECTED);
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Notic")) {
            lines.add(item.msg);
        }
        assertEquals(2, lines.size());
        assertEquals(true, lines.get(0).startsWith("Wifi opened ssid - "));
        assertEquals("Wifi closed", lines.get(1));
    }
}
