/*
 * Builds and posts the feature's single ongoing notification under one id, NOTI_INDEX, so each
 * post replaces the last. showNoti maps a sharing state to one of four variants, and the charging
 * variant reads the current and sharing levels from preferences. isShowing lets the finished
 * variant post once, until another variant or cancelAll re-arms it. Posting through the finished
 * path also resets the stored sharing level to -1.
 */
package com.samsung.android.app.powersharing.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.samsung.android.app.powersharing.NoSupportDialog;
import com.samsung.android.app.powersharing.R;
import com.samsung.android.app.powersharing.common.DEFINES;
import com.samsung.android.app.powersharing.common.PowerSharingPref;

/**
 * Handle notification related operations
 *
 */
public class PowerSharingCableNoti {
	/**
	 * Process-wide instance; the first non-null context passed to getInstance is kept and later
	 * contexts are ignored.
	 */
	private static PowerSharingCableNoti mInstance = null;
	private NotificationManager mNotificationManager = null;
	private Context mContext = null;
	private Notification noti = null;
	/**
	 * True only after the finished notification has been posted and not yet replaced or cancelled.
	 */
	private boolean isShowing = false;
	public static final int NOTI_INDEX = 0;

	/**
	 * Public constructor object
	 *
	 * @param context
	 */
	public PowerSharingCableNoti(Context context) {
		// Because this constructor is public, setCableConnection can create an instance apart from
		// the singleton; its isShowing is then tracked separately while both post under the same
		// id.
		mContext = context;
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Return singleton object of class
	 *
	 * @return mInstance
	 */
	public static PowerSharingCableNoti getInstance(Context context) {
		// A null context returns null even when an instance already exists.
		if (context == null) {
			return null;
		} else {
			if (mInstance == null) {
				mInstance = new PowerSharingCableNoti(context);
			}
			return mInstance;
		}
	}

	/**
	 * Builds common contents of notification
	 *
	 * @return Builder
	 */
	public Notification.Builder getNotiBase() {
		Intent cableConnectionIntent = new Intent(mContext,
				NoSupportDialog.class);

		// With request code 0 and flags 0, repeated calls for this same intent yield a matching
		// PendingIntent rather than distinct ones.
		PendingIntent startActivityIntent = PendingIntent.getActivity(
				mContext, 0, cableConnectionIntent, 0);

		// Ongoing so the user cannot swipe it away, and not auto-cancelled so tapping it to open
		// NoSupportDialog leaves it in place.
		Notification.Builder notiBuilder = new Notification.Builder(mContext)
				.setContentTitle(
						mContext.getResources().getText(
								R.string.ps_common_app_name))
				.setContentIntent(startActivityIntent).setAutoCancel(false)
				.setOngoing(true);

		// setVisibility exists only from API 21, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			notiBuilder
					.setVisibility(Notification.VISIBILITY_PUBLIC);
		}

		return notiBuilder;
	}

	/**
	 * Handle cable connection notification
	 */
	public void showCableConnectionNoti() {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// Re-arms the finished notification so a later DONE posts again.
		isShowing = false;
		noti = getNotiBase()
				.setContentText(
						mContext.getResources().getText(
								R.string.ps_npbody_cable_connected))
				.setTicker(
						mContext.getResources().getText(
								R.string.ps_npbody_cable_connected))
				.setSmallIcon(R.drawable.pm_indicator_ic_sharing).build();
		mNotificationManager.notify(NOTI_INDEX, noti);
	}

	/**
	 * Handle Charging state notification
	 *
	 * @param currentLevel
	 * @param transLevel
	 */
	public void showChargingStateNoti(int currentLevel, int transLevel) {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		isShowing = false;
		String noti_content_msg = mContext.getResources().getString(
				R.string.ps_quick_panel_sharing);
		// The format string gets the current level and the target level; for example current 80
		// with sharing level 20 gives 80 and 60.
		String noti_content_info = String.format(noti_content_msg,
				currentLevel, currentLevel - transLevel);
		noti = getNotiBase().setTicker(noti_content_info)
				.setSmallIcon(R.drawable.pm_indicator_ic_sharing)
                .setContentText(noti_content_info).build();
		mNotificationManager.notify(NOTI_INDEX, noti);
	}

	/**
	 * Handle paused state notification
	 */
	public void showPausedStateNoti() {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		isShowing = false;
		noti = getNotiBase()
				.setTicker(
						mContext.getResources().getText(
								R.string.ps_body_sharing_paused))
				.setSmallIcon(R.drawable.pm_indicator_ic_sharing)
				.setContentText(
						mContext.getResources().getText(
								R.string.ps_body_sharing_paused)).build();
		mNotificationManager.notify(NOTI_INDEX, noti);
	}

	/**
	 * Handle charging finished notification
	 */
	public void showChargingFinishedNoti() {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		if (!isShowing) {
			noti = getNotiBase()
					.setTicker(
							mContext.getResources().getText(
									R.string.ps_sbody_sharing_ended))
					.setSmallIcon(R.drawable.pm_indicator_ic_finish)
					.setContentText(
							mContext.getResources().getText(
									R.string.ps_sbody_sharing_ended)).build();

			// Sound, vibration and lights play only when a positive sharing level is still stored,
			// which holds the first time after a real share.
			if (PowerSharingPref.getIntSharedPreference(mContext,
					DEFINES.PREF_HOST_SHARING_LEVEL) > 0) {
				noti.defaults = Notification.DEFAULT_ALL;
			}

			mNotificationManager.notify(NOTI_INDEX, noti);

			isShowing = true;
		}

		// Runs on every call, even when nothing is posted, so later reads of the sharing level see
		// -1.
		PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_HOST_SHARING_LEVEL, -1);
	}

	/**
	 * Handle all notification close
	 */
	public void closeAllNotification() {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// cancelAll removes every notification this app posted, not only NOTI_INDEX.
		mNotificationManager.cancelAll();
		isShowing = false;
	}

	/**
	 * Show notification according to the specific state
	 *
	 * @param STATE_TRANS
	 */
	public void showNoti(int STATE_TRANS) {
		// A state that matches none of the four cases posts nothing.
		switch (STATE_TRANS) {
		case DEFINES.INIT:
			showCableConnectionNoti();
			break;
		case DEFINES.SENDING:
			int currentLevel = PowerSharingPref.getIntSharedPreference(
					mContext, DEFINES.PREF_HOST_CURRENT_LEVEL);
			int transLevel = PowerSharingPref.getIntSharedPreference(mContext,
					DEFINES.PREF_HOST_SHARING_LEVEL);
			showChargingStateNoti(currentLevel, transLevel);
			break;
		case DEFINES.PAUSE:
			showPausedStateNoti();
			break;
		case DEFINES.DONE:
			showChargingFinishedNoti();
			break;
		}
	}

	/**
	 * Update notification according to language change
	 *
	 * @param STATE_TRANS
	 */
	public void updateNoti(int STATE_TRANS) {
		// Cancelling first also clears isShowing, so a DONE state is posted again with text
		// resolved from the current locale.
		closeAllNotification();
		showNoti(STATE_TRANS);
	}
}
