/*
 * Broadcast receiver that logs Wi-Fi connection changes. When the intent's network info reports a
 * connected network, it logs the current SSID read from WifiManager. When the network info is
 * missing or disconnected, it logs that Wi-Fi closed.
 */
package com.mirotra.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.mirotra.model.log.AppLog;

public class WifiStateWatcher extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo nwInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		if (nwInfo != null && nwInfo.isConnected()) {
			WifiManager mWifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (mWifi == null) {
				AppLog.logMessage("Wifi opened, unk sid");
				return;
			}
			String sid = mWifi.getConnectionInfo().getSSID();
			AppLog.logMessage("Wifi opened ssid - " + sid);

		} else {
			AppLog.logMessage("Wifi closed");
		}
	}
}
