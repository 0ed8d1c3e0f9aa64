/*
 * Forwards system broadcasts to the shared PowerSharingManager. Battery changes refresh the host
 * level, and when the power-sharing extra flips they also update the cable state. Locale changes
 * rebuild the notification, and time or timezone changes shift the stored times.
 */
package com.samsung.android.app.powersharing.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.samsung.android.app.powersharing.common.DEFINES;

public class BatteryReceiver extends BroadcastReceiver {
	private PowerSharingManager psm = null;
	/**
	 * Last seen cable flag, so setCableConnection runs only on a transition. It starts false, so a
	 * first broadcast whose extra is false triggers nothing.
	 */
	boolean isConnected = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Fetched once and reused by this receiver object for the later actions below.
		if(psm == null) {
			psm = PowerSharingManager.getInstance(context);
		}

		if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			// Missing extra reads as false, which counts as disconnected.
			boolean tmp_isConnected = intent.getBooleanExtra(DEFINES.POWER_SHARING, false);

			if(isConnected != tmp_isConnected) {
				isConnected = tmp_isConnected;
				psm.setHostBattery(scale, level);
				psm.setCableConnection(isConnected);
			}

			psm.setHostBattery(scale, level);
		}

		if(action.equals(Intent.ACTION_LOCALE_CHANGED)) {
			if(psm == null) {
				psm = PowerSharingManager.getInstance(context);
			}
			psm.updateNoti();
		}

		if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
			if(psm == null) {
				psm = PowerSharingManager.getInstance(context);
			}
			psm.handleTimeChangeEvent();
		}
	}
}
