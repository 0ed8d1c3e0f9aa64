/*
 * Starts the manager service once boot completes. On shutdown it initialises preferences and has
 * the manager pass shutdown on to the progress fragment.
 */
package com.samsung.android.app.powersharing.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.powersharing.common.PowerSharingPref;

public class BootReceiver extends BroadcastReceiver {
	private PowerSharingManager psm = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			// Explicit component built from this app's own package, so only the manager service is
			// started.
			ComponentName cn = new ComponentName(context.getPackageName(), PowerSharingManager.class.getName());
			context.startService((new Intent()).setComponent(cn));
		}

        //Handle shutdown situation
		if(action.equals(Intent.ACTION_SHUTDOWN)) {
			PowerSharingPref.init(context);

			if(psm == null) {
				psm = PowerSharingManager.getInstance(context);
			}
			psm.setModeToShutDown();
		}
	}
}
