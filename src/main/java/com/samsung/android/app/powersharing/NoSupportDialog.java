/*
 * Decides whether battery power sharing may start. It makes sure the PowerSharingManager service
 * is running, then reads the stored host battery level, or the current system battery level when
 * the stored value is 0. At or above DEFINES.TRANS_MIN_LEVEL it hands off to PowerSharingCable;
 * below it, it shows a low-battery alert. The alert closes the activity through its OK button, the
 * back key, or a DISMISS local broadcast.
 */
package com.samsung.android.app.powersharing;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.samsung.android.app.powersharing.common.DEFINES;
import com.samsung.android.app.powersharing.common.PowerSharingPref;
import com.samsung.android.app.powersharing.service.PowerSharingManager;

public class NoSupportDialog extends Activity {
	
	private Context mContext;
	private int currentLevel;

	private AlertDialog.Builder mDialog;

	/**
	 * Passed to registerReceiver in onCreate only so that the call returns the sticky battery
	 * intent; it is unregistered right after that read.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {

			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getApplicationContext();

		if (!isServiceRunning()) {
			Intent i = new Intent(NoSupportDialog.this, PowerSharingManager.class);
			startService(i);
		}

		// A stored level of 0 is treated as unknown, so the code falls back to the system's
		// battery state.
		currentLevel = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_HOST_CURRENT_LEVEL);
		if (currentLevel == 0) {
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// ACTION_BATTERY_CHANGED is sticky, so registering returns the last broadcast at once
			// without waiting for onReceive.
			Intent intent = mContext.registerReceiver(mReceiver, intentFilter);
			if (intent != null) {
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				// Converts raw level and scale to a rounded percentage, e.g. level 37 with scale
				// 50 gives 0.74 * 100 = 74.
				currentLevel = Math.round((float) level / scale * 100);
			} else {
				finish();
			}
			mContext.unregisterReceiver(mReceiver);
		}

		// With enough charge the cable screen takes over, and this activity finishes so it does
		// not stay behind it.
		if (currentLevel >= DEFINES.TRANS_MIN_LEVEL) {
			Intent intent = new Intent(NoSupportDialog.this, PowerSharingCable.class);
			startActivity(intent);
			finish();
		} else {
			// Lets other components close the alert by sending DISMISS locally; registered only on
			// this branch and unregistered in onDestroy.
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
					new IntentFilter(DEFINES.DISMISS));
			String msg = getResources().getString(R.string.ps_body_low_battery);
			mDialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getText(R.string.ps_common_app_name))
				.setMessage(String.format(msg, DEFINES.TRANS_MIN_LEVEL))
				.setPositiveButton(getResources().getString(R.string.ps_button_ok), mClick)
				.setOnKeyListener(mKeyListener);
			mDialog.show();
		}
	}
	
    /**
     * Scans every running service that ActivityManager reports for a class name equal to
     * PowerSharingManager's; returns false when the list is null or nothing matches.
     */
    public boolean isServiceRunning() {
        ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);

        if (mActivityManager.getRunningServices(Integer.MAX_VALUE) != null ) {

            for (ActivityManager.RunningServiceInfo info : mActivityManager.getRunningServices(Integer.MAX_VALUE)) {
                if (PowerSharingManager.class.getName().equals(info.service.getClassName()))
                    return true;
            }
        }

        return false;
    }
    
    /**
     * Back in the alert finishes the activity; returning false still lets the dialog handle the
     * key normally.
     */
    DialogInterface.OnKeyListener mKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                finish();
            }

            return false;
        }
    };
    
	DialogInterface.OnClickListener mClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			if (whichButton == DialogInterface.BUTTON_POSITIVE) {
				finish();
			}
		}
	};
	
    @Override
    public void onBackPressed() {
    	
    	finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
    
    

	/**
	 * Any DISMISS broadcast finishes the activity; the intent's contents are not examined.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	
	
}
