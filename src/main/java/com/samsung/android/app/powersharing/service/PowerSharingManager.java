/*
 * Service holding the sharing state machine (INIT, SENDING, PAUSE, DONE) in the static
 * STATE_TRANS, mirrored in preferences under PREF_SHARING_MODE. BatteryReceiver feeds it battery
 * readings through setHostBattery and cable changes through setCableConnection. UI callers drive
 * start, pause, restart, stop and finish. Each transition broadcasts an enable flag through
 * sendBroadCast, refreshes the notification through PowerSharingCableNoti, and posts Messages to
 * whichever main, host and progress handlers are registered. The object from getInstance differs
 * from the one the system starts, and the two share only the static fields.
 */
package com.samsung.android.app.powersharing.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.app.powersharing.NoSupportDialog;
import com.samsung.android.app.powersharing.common.DEFINES;
import com.samsung.android.app.powersharing.common.PowerSharingPref;
import com.samsung.android.app.powersharing.fragment.ProgressFragment;
import com.samsung.android.app.powersharing.utils.TimeChecker;

/**
 * 
 * Power Sharing Service that handles state and flow of whole application
 * 
 */
public class PowerSharingManager extends Service {
	/**
	 * Static, so the system-started service and the getInstance object see the same cable state
	 * and sharing state.
	 */
	public static boolean CABLE_CONNECTION_STATE = false;  //State of the powersharing cable connection
	public static int STATE_TRANS = DEFINES.INIT;  //Current state of sharing mode
	private static PowerSharingManager mInstance = null;  //Singleton instance of Service
	private PowerSharingCableNoti psn = null;  //Singleton object for handling all notification related events
	private ProgressFragment pf = null;  //Current progress fragment
	/**
	 * The handler fields are static, so a handler set through either object reaches both.
	 */
	private static Handler mHandler = null;  //Handler of Main Activity
	private static Handler hHandler = null;  //Handler receiving host battery level and sharing state
	private static Handler pHandler = null;  //Handler of Progress Fragment
	private Context mContext = null;  //Application Context
	public boolean isSharing = false;  //Flag for sharing status
	public boolean isChanged = false;  //Flag for data changing in progress fragment
	//Host's Current Level of Battery
	private int hostCurrentLevel;
	private BatteryReceiver mReceiver;
	/**
	 * getService is package-private, so only clients in this package can reach the service object
	 * through the binder.
	 */
	public class LocalBinder extends Binder {
		PowerSharingManager getService() {
			return PowerSharingManager.this;
		}
	}

	public PowerSharingManager() {
	}

	/**
	 * Used only by getInstance; this object keeps the given context and never runs onCreate, so
	 * psn and pf stay null until first use.
	 */
	private PowerSharingManager(Context context) {
		mContext = context;
	}

	/**
	 * Return instance of Service
	 * 
	 * @param context
	 * @return mInstance
	 */
	public static PowerSharingManager getInstance(Context context) {
		if (context == null) {
			return null;
		} else {
			// Class lock guards creation; as with the notification singleton, the first non-null
			// context wins.
			synchronized (PowerSharingManager.class) {
				if (mInstance == null)
					mInstance = new PowerSharingManager(context);
			}
			return mInstance;
		}
	}

	public void setMainHandler(Handler handler) {
		mHandler = handler;
	}

	public void setHostHandler(Handler handler) {
		hHandler = handler;
	}

	public void setProgressHandler(Handler handler) {
		pHandler = handler;
	}

	/**
	 * Starts true; in INIT, setCableConnection sends the enable broadcast on connect only while
	 * this is true.
	 */
	private boolean isPaused = true;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

     /*
	  Binder for local clients
	 */
	private final IBinder mBinder = new LocalBinder();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, and onCreate
		// then restores state from preferences.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate before persisting the current state.
		unregisterReceiver(mReceiver);
         //Store STATE_TRANS
		PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_SHARING_MODE, STATE_TRANS);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The system-created service has no context yet, so it uses the application context.
		if (mContext == null) {
			mContext = this.getApplicationContext();
		}

		//Instantiate instance of Cable connection Handler instance
		if (psn == null) {
			psn = PowerSharingCableNoti.getInstance(mContext);
		}

		//Instantiate Progress Panel class
		if (pf == null) {
			pf = ProgressFragment.getInstance();
		}

		//Restore the stored sharing state
		STATE_TRANS = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_SHARING_MODE);

		// Any restored state other than SENDING broadcasts a disable flag.
		if(STATE_TRANS != DEFINES.SENDING) {
			sendBroadCast(false);
		}

		// Registering also reads the sticky battery intent and sets CABLE_CONNECTION_STATE, which
		// the check below depends on, so the order matters.
		registerBatteryReceiver();

		//Update the notification for the current cable state
		if (!CABLE_CONNECTION_STATE) {
			psn.closeAllNotification();
		} else {
			// Only the DONE notification is re-posted here, and only while a positive sharing
			// level remains stored.
			if (STATE_TRANS == DEFINES.DONE && PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_HOST_SHARING_LEVEL) > 0) {
				psn.showNoti(STATE_TRANS);
			}
		}

		//Restore the stored estimated time
		TimeChecker.getInstance(mContext).setEstimatedTime(PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_ESTIMATED_TIME));
	}

	/**
	 * Register Broadcast Receiver for receiving the intent about state of battery
	 */
	private void registerBatteryReceiver() {
		mReceiver = new BatteryReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_CHANGED); //Time set
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED); //Timezone change
		filter.addAction(Intent.ACTION_BATTERY_CHANGED); //Action of battery changed
		filter.addAction(Intent.ACTION_LOCALE_CHANGED); //Language change
		// ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last battery intent,
		// or null if there is none.
		Intent batteryIntent = this.registerReceiver(mReceiver, filter);

		if(batteryIntent != null){
			CABLE_CONNECTION_STATE = batteryIntent.getBooleanExtra(DEFINES.POWER_SHARING, false);

			int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

			// Level as a rounded percentage; for example level 37 on scale 50 gives 74.
			hostCurrentLevel = Math.round(level / (float) scale * 100);
		}

	}

	/**
	 * Called when BroadcastReceiver receives Battery Change event
	 * 
	 * @param scale
	 * @param level
	 */
	protected void setHostBattery(int scale, int level) {
		hostCurrentLevel = Math.round((level / (float) scale) * 100);
		int hostPastChargedLevel = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_HOST_CURRENT_LEVEL);
		int hostPastToBeLevel = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_HOST_SHARING_LEVEL);
		// Target host level at which sharing ends; for example a stored level of 80 with sharing
		// level 20 gives 60.
		int hostGoalLevel = hostPastChargedLevel - hostPastToBeLevel;
		// Preferences override the static state here, so the stored mode decides the branch.
		STATE_TRANS = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_SHARING_MODE);

		//Changes of action according to sharing state
		if (hostCurrentLevel > DEFINES.TRANS_MIN_LEVEL) {
			if(STATE_TRANS == DEFINES.SENDING){
				if (hostCurrentLevel <= hostGoalLevel) {
					// finishTransBattery sets STATE_TRANS to DONE, so the showNoti call below
					// posts the finished notification.
					finishTransBattery();

					if (mHandler != null) {
						Message msg = mHandler.obtainMessage(DEFINES.CHARGE_STATE, DEFINES.NOT_USED, DEFINES.DONE);
						mHandler.sendMessage(msg);
					}
				}

				if(psn == null){
					psn = PowerSharingCableNoti.getInstance(mContext);
				}

				psn.showNoti(STATE_TRANS);
			} else if (STATE_TRANS == DEFINES.DONE) {
				PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_SHARING_MODE, STATE_TRANS);
			}
		} else {
			// At low battery, INIT only broadcasts disable, and DONE with no cable resets the
			// static state to INIT without persisting it. SENDING or PAUSE is finished, and the
			// handlers are told DONE and TOO_LOW_BATTERY.
			if(STATE_TRANS == DEFINES.DONE || STATE_TRANS == DEFINES.INIT) {
				if(STATE_TRANS == DEFINES.INIT) {
					sendBroadCast(false);
				} else if(!CABLE_CONNECTION_STATE) {
					STATE_TRANS = DEFINES.INIT;
				}
			} else {
				finishTransBattery();

				if (mHandler != null) {
					Message msg = mHandler.obtainMessage(DEFINES.CHARGE_STATE, DEFINES.NOT_USED, DEFINES.DONE);
					mHandler.sendMessage(msg);

					msg = mHandler.obtainMessage(DEFINES.TOO_LOW_BATTERY);
					mHandler.sendMessage(msg);
					// A fresh Message is needed because one already queued cannot be sent again;
					// hHandler is notified only when mHandler is set too.
					msg = mHandler.obtainMessage(DEFINES.TOO_LOW_BATTERY);
					if (hHandler != null) hHandler.sendMessage(msg);
				}
			}
		}

		//Handling of battery info when charge event is occurred
		if ((hostPastChargedLevel != 0) && (hostPastChargedLevel != hostCurrentLevel) && CABLE_CONNECTION_STATE) {
			int tmp_shareLevel = hostPastToBeLevel + (hostCurrentLevel - hostPastChargedLevel);
			int dif_chargedLevel = hostPastChargedLevel - hostCurrentLevel;

			if(dif_chargedLevel != TimeChecker.getInstance(mContext).getWeightUnit()) {
				TimeChecker.getInstance(mContext).setWeightUnit(dif_chargedLevel);
			}

			PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_HOST_SHARING_LEVEL, tmp_shareLevel);
			TimeChecker.getInstance(mContext).getIdleTime(tmp_shareLevel);
			TimeChecker.getInstance(mContext).setTransRate();
			// While SENDING, the progress UI is not given a new estimate here.
			if(STATE_TRANS != DEFINES.SENDING) {
				updateProgress(TimeChecker.getInstance(mContext).getIdleTime(tmp_shareLevel));
			}
		}


		// Reaching exactly the target level reports USER_SET_ZERO.
		if ((hostCurrentLevel - hostGoalLevel) == 0) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(DEFINES.USER_SET_ZERO);
			}
		}

		if (hHandler != null) {
			// The level travels in arg2 and the state follows in a second message.
			Message msg = hHandler.obtainMessage(DEFINES.BATTERY_INFO, DEFINES.NOT_USED, hostCurrentLevel);
			hHandler.sendMessage(msg);
			msg = hHandler.obtainMessage(DEFINES.CHARGE_STATE, DEFINES.NOT_USED, STATE_TRANS);
			hHandler.sendMessage(msg);
		}

		// Stored last, so the next reading compares against this one as hostPastChargedLevel.
		PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_HOST_CURRENT_LEVEL,
				hostCurrentLevel);
	}

	/**
	 * Set battery level when charging is set to be charged
	 * 
	 * @param sharingLevel
	 */
	public void setTransBattery(int sharingLevel) {
		// Ignored while SENDING; isChanged makes reStartTransBattery take a new standard time.
		if(STATE_TRANS != DEFINES.SENDING) {
			PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_HOST_SHARING_LEVEL,
					sharingLevel);

			isChanged = true;

			if (sharingLevel == 0) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(DEFINES.USER_SET_ZERO);
				}
			} else {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(DEFINES.USER_SET_NONE_ZERO);
				}
			}
		}
	}

	/**
	 * Called when the cable connection state is changed
	 * 
	 * @param isConnected
	 */
	public void setCableConnection(boolean isConnected) {
		CABLE_CONNECTION_STATE = isConnected;

		if (psn == null) {
			// Unlike the other methods, this builds a separate instance with new rather than
			// fetching the shared one.
			psn = new PowerSharingCableNoti(mContext);
		}

		if (CABLE_CONNECTION_STATE) {
			PowerSharingPref.putSharedPreference(mContext, DEFINES.CABLE_CONNECTED, 1);

			// Uses >=, so a level exactly at TRANS_MIN_LEVEL is enough to proceed with connecting.
			if (hostCurrentLevel >= DEFINES.TRANS_MIN_LEVEL) {
				if (STATE_TRANS == DEFINES.INIT || STATE_TRANS == DEFINES.DONE) {
					PowerSharingPref.init(mContext);
				}

				if(STATE_TRANS == DEFINES.INIT){
					if(isPaused){
						sendBroadCast(true);
					} else {
						sendBroadCast(false);
					}
				} else if(STATE_TRANS == DEFINES.SENDING) {
					sendBroadCast(true);
				} else {
					sendBroadCast(false);
				}

				if (STATE_TRANS == DEFINES.INIT) {
					psn.showNoti(STATE_TRANS);
				}

			} else {
				// Below the minimum, sharing is stopped, disabled and reset to INIT, and
				// NoSupportDialog is opened through a PendingIntent.
				stopTransBattery();
				sendBroadCast(false);
				STATE_TRANS = DEFINES.INIT;

				Intent intent = new Intent(mContext, NoSupportDialog.class);
				PendingIntent start = PendingIntent.getActivity(mContext, 0,
						intent, 0);

				if (start != null) {
					try {
						start.send();
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			STATE_TRANS = DEFINES.INIT;
			PowerSharingPref.putSharedPreference(mContext, DEFINES.CABLE_CONNECTED, 0);
			sendBroadCast(false);

			// The DISMISS local broadcast goes out only when the level is at or below the minimum.
			if(hostCurrentLevel <= DEFINES.TRANS_MIN_LEVEL){
				Intent intent = new Intent(DEFINES.DISMISS);
        		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}

			// Disconnecting tears down progress, notifications, stored times and the fragment,
			// then re-initialises preferences.
			if (pHandler != null) {
				Message msg = pHandler.obtainMessage(DEFINES.STOP_PROGRESS);
				pHandler.sendMessage(msg);
			}

			psn.closeAllNotification();
			TimeChecker.getInstance(mContext).deleteTime();

			if (pf == null) {
				pf = ProgressFragment.getInstance();
			}
			pf.finish();

			PowerSharingPref.init(mContext);
		}

		if (mHandler != null) {
			// Above the minimum the main handler gets the state plus a Bundle with the connect
			// flag; otherwise it gets a single low-battery message.
			if (hostCurrentLevel > DEFINES.TRANS_MIN_LEVEL) {
				Bundle mBundle = new Bundle();
				mBundle.putBoolean(DEFINES.IS_CONNECTED, isConnected);

				Message msg = mHandler.obtainMessage(DEFINES.CHARGE_STATE, DEFINES.NOT_USED, STATE_TRANS);
				mHandler.sendMessage(msg);

				msg = mHandler.obtainMessage(DEFINES.CABLE_CONNECTION_STATE, mBundle);
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(DEFINES.CABLE_DISCONNECTED_LOW_BATTERY);
			}
		}

	}

	/**
	 * Called when sharing is restarted
	 */
	public void reStartTransBattery() {
		// A new standard time is taken only if the sharing level changed while paused.
		if(isChanged) {
			int startTime = TimeChecker.getInstance(mContext).getTime();
			PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_STANDARD_TIME,
					startTime);
		}

		sendBroadCast(true);
		STATE_TRANS = DEFINES.SENDING;
		PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_SHARING_MODE, STATE_TRANS);

		if (pf == null) {
			pf = ProgressFragment.getInstance();
		}

		if (!pf.isDetached()) {
			pf.reStartSharing();
		}

		startProgress();

		if (psn == null) {
			psn = PowerSharingCableNoti.getInstance(mContext);
		}
		psn.showNoti(STATE_TRANS);
		isChanged = false;
	}

	/**
	 * Called when sharing is started
	 */
	public void startTransBattery() {
		// Already SENDING leaves the state alone but still re-posts the notification.
		if(STATE_TRANS != DEFINES.SENDING) {
			int startTime = TimeChecker.getInstance(mContext).getTime();
			PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_STANDARD_TIME,
					startTime);

			// Called before STATE_TRANS becomes SENDING, because sendBroadCast drops a true
			// request once the state is SENDING.
			sendBroadCast(true);
			STATE_TRANS = DEFINES.SENDING;
			PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_SHARING_MODE, STATE_TRANS);

			startProgress();
		}

		if(psn == null){
			psn = PowerSharingCableNoti.getInstance(mContext);
		}

		psn.showNoti(STATE_TRANS);
		isChanged = false;
	}

	/**
	 * Called when pausing the sharing
	 */
	public void pauseTransBattery() {
		isChanged = false;
		sendBroadCast(false);

		STATE_TRANS = DEFINES.PAUSE;
		PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_SHARING_MODE, STATE_TRANS);

		if (pf == null) {
			pf = ProgressFragment.getInstance();
		}
		pf.pauseSharing();

		if (psn == null) {
			psn = PowerSharingCableNoti.getInstance(mContext);
		}
		psn.showNoti(STATE_TRANS);
	}

	/**
	 * Called when stopping sharing
	 */
	public void stopTransBattery() {
		if (STATE_TRANS == DEFINES.SENDING) {
			sendBroadCast(false);

			STATE_TRANS = DEFINES.INIT;
			PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_SHARING_MODE, STATE_TRANS);

			if (psn == null) {
				psn = PowerSharingCableNoti.getInstance(mContext);
			}
			psn.showNoti(STATE_TRANS);
		}
	}

	/**
	 * Called when finish sharing
	 */
	public void finishTransBattery() {
		sendBroadCast(false);

		STATE_TRANS = DEFINES.DONE;
		PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_SHARING_MODE, STATE_TRANS);

		if (pf == null) {
			pf = ProgressFragment.getInstance();
		}
		pf.finish();

		if (psn == null) {
			psn = PowerSharingCableNoti.getInstance(mContext);
		}
		psn.showNoti(STATE_TRANS);
	}

	/**
	 * Broadcast the power sharing enable state to System UI
	 * 
	 * @param state
	 */
	public void sendBroadCast(boolean state) {
		// A true flag is broadcast only when not already SENDING, while false is always broadcast.
		if(state && (STATE_TRANS != DEFINES.SENDING)) {
			Intent i = new Intent(DEFINES.ACTION_POWER_SHARING);
			i.putExtra(DEFINES.POWER_SHARING_CONTROL, state);
			mContext.sendBroadcast(i);
		} else if(!state) {
			Intent i = new Intent(DEFINES.ACTION_POWER_SHARING);
			i.putExtra(DEFINES.POWER_SHARING_CONTROL, state);
			mContext.sendBroadcast(i);
		}
	}

	/**
	 * Refresh broadcast and notification from the stored sharing state
	 */
	public void updateResumeState() {
		STATE_TRANS = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_SHARING_MODE);

		if(STATE_TRANS == DEFINES.SENDING) {
			sendBroadCast(true);
		} else {
			sendBroadCast(false);
		}

		if (psn == null) {
			psn = PowerSharingCableNoti.getInstance(mContext);
		}

		// Uses the persisted cable flag written by setCableConnection rather than the static one.
		if (PowerSharingPref.getIntSharedPreference(mContext, DEFINES.CABLE_CONNECTED) == 1) {
			psn.showNoti(STATE_TRANS);
		} else {
			psn.closeAllNotification();
		}
	}
	
	public void updatePauseState() {
		STATE_TRANS = PowerSharingPref.getIntSharedPreference(mContext,
				DEFINES.PREF_SHARING_MODE);
		
		if (STATE_TRANS != DEFINES.SENDING) {
			sendBroadCast(false);
		}

		// When the sharing level is 0 while paused, the progress panel is reset with a zero-level
		// estimate.
		if (PowerSharingPref.getIntSharedPreference(mContext,
				DEFINES.PREF_HOST_SHARING_LEVEL) == 0) {
			if (STATE_TRANS == DEFINES.PAUSE) {
				setProgress(0);
			}
		}

		if (psn == null) {
			psn = PowerSharingCableNoti.getInstance(mContext);
		}

		if (PowerSharingPref.getIntSharedPreference(mContext, 
				DEFINES.CABLE_CONNECTED) == 1) {
			psn.showNoti(STATE_TRANS);
		} else {
			psn.closeAllNotification();
		}
	}

	/**
	 * Invoked when reverting from pause mode
	 * 
	 * @param transLevel
	 */
	public void setProgress(int transLevel) {
		// The remaining time for the given level is sent as SET_INIT_TIME; with no progress
		// handler nothing happens.
		if (pHandler != null) {
			Bundle mBundle = new Bundle();
			mBundle.putInt(DEFINES.LEFT_TIME, TimeChecker.getInstance(mContext)
					.getIdleTime(transLevel));

			Message msg = pHandler.obtainMessage(DEFINES.SET_INIT_TIME, mBundle);
			pHandler.sendMessage(msg);
		}
	}

	/**
	 * Update the UI while sharing is started
	 */
	public void startProgress() {
		if (pHandler != null) {
			Message msg = pHandler.obtainMessage(DEFINES.START_PROGRESS);
			pHandler.sendMessage(msg);
		}
	}

	/**
	 * Update progress while sharing time is changed
	 * 
	 * @param time
	 */
	public void updateProgress(int time) {
		if (pHandler != null) {
			Bundle mBundle = new Bundle();
			mBundle.putInt(DEFINES.ESTIMATED_TIME_CHANGED, time);

			Message msg = pHandler.obtainMessage(DEFINES.UPDATE_TIME, mBundle);
			pHandler.sendMessage(msg);
		}
	}

	/**
	 * get changed state
	 * 
	 * @return
	 */
	public boolean getIsChanged () {
		return isChanged;
	}

	public void setPaused(boolean paused) {
		isPaused = paused;
	}

	/**
	 * Handling shutdown devices
	 */
	public void setModeToShutDown() {
		if (pf == null) {
			pf = ProgressFragment.getInstance();
		}
		pf.setModeToShutDown();
	}

	public void updateNoti () {
		if (psn == null) {
			psn = PowerSharingCableNoti.getInstance(mContext);
		}

		// Only while the cable is connected; otherwise existing notifications are left as they
		// are.
		if(CABLE_CONNECTION_STATE) {
			psn.updateNoti(STATE_TRANS);
		}
	}

	/**
	 * Handling of the time changed event
	 */
	public void handleTimeChangeEvent() {
		int tmp_pauseTime = PowerSharingPref.getIntSharedPreference(mContext,
				DEFINES.PREF_PAUSE_TIME);
		int tmp_standardTime = PowerSharingPref.getIntSharedPreference(mContext,
				DEFINES.PREF_STANDARD_TIME);
		int tmp_currentTime = TimeChecker.getInstance(mContext).getTime();

		// Keeps the pause-to-standard gap across a clock change; for example standard 100, pause
		// 160 and new time 500 give standard 440 and pause 500.
		PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_STANDARD_TIME,
				tmp_currentTime - (tmp_pauseTime - tmp_standardTime));
		PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_PAUSE_TIME,
				tmp_currentTime);
	}

	public void setHandler(int topMargin){
		if (mHandler != null) {
			if(CABLE_CONNECTION_STATE){
				// topMargin is boxed into the message's obj and sent only while the cable is
				// connected.
				Message msg = mHandler.obtainMessage(DEFINES.SET_HANDLER, topMargin);
				mHandler.sendMessage(msg);
			}
		}
	}
	
}
