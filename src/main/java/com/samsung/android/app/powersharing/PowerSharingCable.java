/*
 * Shows the power-sharing screen: a HostFragment plus a ProgressFragment or CompleteFragment while
 * a cable is connected or a transfer is under way, otherwise a NoConnectFragment. Transfer state
 * lives in the static STATE_TRANS, which is reloaded from PREF_SHARING_MODE on each resume. It is
 * then advanced by the control button (INIT to SENDING to PAUSE and back to SENDING) and by
 * CHARGE_STATE messages that PowerSharingManager posts to mHandler. The activity gives mHandler to
 * the manager in onCreate and reports pause and resume to it. Fragment commits from the handler
 * are skipped while paused; onResume rebuilds the layout from preferences.
 */
package com.samsung.android.app.powersharing;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.app.powersharing.common.DEFINES;
import com.samsung.android.app.powersharing.common.PowerSharingPref;
import com.samsung.android.app.powersharing.fragment.CompleteFragment;
import com.samsung.android.app.powersharing.fragment.HostFragment;
import com.samsung.android.app.powersharing.fragment.NoConnectFragment;
import com.samsung.android.app.powersharing.fragment.ProgressFragment;
import com.samsung.android.app.powersharing.service.PowerSharingManager;
import com.samsung.android.app.powersharing.utils.TimeChecker;

public class PowerSharingCable extends FragmentActivity implements View.OnClickListener {

	private Context mContext;
	private PowerSharingManager psm;
	/**
	 * Static, so the value is shared by all instances; holds the DEFINES.INIT, SENDING, PAUSE or
	 * DONE values stored under PREF_SHARING_MODE.
	 */
	private static int STATE_TRANS;
	private static boolean STATE_CABLE_CONNECTED;
	private Button btn_control;
	/**
	 * True between onPause and onResume; gates fragment commits in mHandler and changeFragment.
	 */
	private boolean isPaused;

	private HostFragment hostFragment;
	private NoConnectFragment noConnectFragment;
	private ProgressFragment progressFragment;
	private CompleteFragment completeFragment;
	private FragmentTransaction ft;

	private ActionBar mActionBar;

	private FrameLayout fl_help;
	private FrameLayout.LayoutParams lp_help;
	private TextView tv_help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getApplicationContext();
        // Must run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
		mActionBar = getActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setTitle(getResources().getText(R.string.ps_common_app_name));
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setHomeButtonEnabled(false);
        mActionBar.setDisplayUseLogoEnabled(false);
        
		setContentView(R.layout.activity_powersharingcable);

		tv_help = (TextView) findViewById(R.id.tv_help);
		fl_help = (FrameLayout) findViewById(R.id.fl_help);
		// The help overlay stays hidden until a SET_HANDLER message asks for it.
		fl_help.setVisibility(View.INVISIBLE);
		fl_help.setOnClickListener(this);
		// Kept so SET_HANDLER can move the overlay by changing topMargin.
		lp_help = (FrameLayout.LayoutParams) fl_help.getLayoutParams();
		

		psm = PowerSharingManager.getInstance(mContext);
		// Routes the manager's state messages to this activity's mHandler.
		psm.setMainHandler(mHandler);

		btn_control = (Button) findViewById(R.id.btn_control);
		btn_control.setOnClickListener(this);
		// Disabled until onResume checks the sharing level.
		btn_control.setEnabled(false);
		
		
		
		Typeface face = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		btn_control.setTypeface(face);
		
		face = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		tv_help.setTypeface(face);
	}
	
	
	@Override
	protected void onResume() {

		super.onResume();

		setPaused(false);
		// Reloaded on every resume because the manager may have changed the mode while the screen
		// was in the background.
		STATE_TRANS = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_SHARING_MODE);
		resumeFragment();
		
		// A sharing level of zero or less means there is nothing to send, so start and restart are
		// blocked.
		if (PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_HOST_SHARING_LEVEL) <= 0) {
			setButtonClickable(false);
			
		} else {
			setButtonClickable(true);
		}
		setButtonText();
		
        // Resolves the action bar height attribute to a pixel size and passes it to the host
        // fragment.
        final TypedValue tv = new TypedValue();
        mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
		hostFragment.setMainTitleHeight(getResources().getDimensionPixelSize(tv.resourceId));

		psm.updateResumeState();

	}


	private void setButtonClickable(boolean b) {
		if (btn_control != null) {
			btn_control.setEnabled(b);
		}
	}

	@Override
	protected void onPause() {

		super.onPause();

		setPaused(true);
		psm.updatePauseState();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		releaseFragment();
	}

	@Override
	public void onBackPressed() {

		// Leaving from DONE resets the stored mode to INIT so the next visit starts fresh.
		if (STATE_TRANS == DEFINES.DONE) {
			pushDone();
		}
		
		finish();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_control:
				// Start and restart require a positive sharing level. The host fragment's controls
				// are locked while sending and unlocked on pause. DONE has no case because the
				// button is hidden then.
				switch (STATE_TRANS) {
					case DEFINES.INIT:
						if (PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_HOST_SHARING_LEVEL) > 0) {
							STATE_TRANS = DEFINES.SENDING;
							psm.startTransBattery();
							setButtonText();
							hostFragment.setControllable(false);
						}
						break;
					case DEFINES.SENDING:
						STATE_TRANS = DEFINES.PAUSE;
						psm.pauseTransBattery();
						setButtonText();
						hostFragment.setControllable(true);
						break;
					case DEFINES.PAUSE:
						if (PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_HOST_SHARING_LEVEL) > 0) {
							STATE_TRANS = DEFINES.SENDING;
							psm.reStartTransBattery();
							setButtonText();
							hostFragment.setControllable(false);
						}
						break;
				}
				break;
			case R.id.fl_help:
				fl_help.setVisibility(View.INVISIBLE);
				break;
		}
	}

	/**
	 * Maps each state to a label; DONE hides the button, and unknown values leave it unchanged.
	 */
	private void setButtonText() {
		switch (STATE_TRANS) {
			case DEFINES.INIT:
				btn_control.setVisibility(View.VISIBLE);
				btn_control.setText(R.string.ps_button_start);
				break;
			case DEFINES.SENDING:
				btn_control.setVisibility(View.VISIBLE);
				btn_control.setText(R.string.ps_button_pause);
				break;
			case DEFINES.PAUSE:
				btn_control.setVisibility(View.VISIBLE);
				btn_control.setText(R.string.ps_button_restart);
				break;
			case DEFINES.DONE:
				btn_control.setVisibility(View.INVISIBLE);
				break;
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DEFINES.CHARGE_STATE:
					// Only real transitions are handled, with arg2 carrying the new state. For
					// example, arg2 DONE while SENDING removes progress, shows complete, calls
					// setState(false) on the host and hides the button.
					if (STATE_TRANS != msg.arg2) {
						STATE_TRANS = msg.arg2;
						ft = getSupportFragmentManager().beginTransaction();
						if (STATE_TRANS == DEFINES.DONE) {
							ft.remove(progressFragment);
							if (completeFragment != null)
								ft.replace(R.id.fg_progress, completeFragment);
							// When paused the transaction is built but not committed; onResume's
							// resumeFragment rebuilds the layout instead.
							if (!isPaused) {
								ft.commitAllowingStateLoss();
								hostFragment.setState(false);
								btn_control.setVisibility(View.INVISIBLE);
							}
						} else {
							ft.remove(completeFragment);
							if (progressFragment != null)
								ft.replace(R.id.fg_progress,	progressFragment);
							if (!isPaused) {
								ft.commitAllowingStateLoss();
							}
						}
						setButtonText();
					} 
					break;
				case DEFINES.CABLE_CONNECTION_STATE:
					// obj must be a Bundle holding IS_CONNECTED; changeFragment then re-derives
					// the flag from the CABLE_CONNECTED preference.
					PowerSharingCable.STATE_CABLE_CONNECTED = ((Bundle) msg.obj).getBoolean(DEFINES.IS_CONNECTED);
					if (!isPaused) {
						changeFragment();
					}
					break;
				case DEFINES.TOO_LOW_BATTERY:
					TimeChecker.getInstance(mContext).deleteTime();
					break;
				case DEFINES.USER_SET_ZERO:
					setButtonClickable(false);
					break;
				case DEFINES.USER_SET_NONE_ZERO:
					setButtonClickable(true);
					break;
				case DEFINES.CABLE_DISCONNECTED_LOW_BATTERY:
					finish();
					break;
				// obj is an Integer: HANDLER_VISIBLE shows the overlay, other positive values
				// become its top margin, and anything else hides it. HANDLER_VISIBLE is checked
				// first.
				case DEFINES.SET_HANDLER:
					int tmp_topMargin = (Integer) msg.obj;
					if (tmp_topMargin == DEFINES.HANDLER_VISIBLE) {
						fl_help.setVisibility(View.VISIBLE);
					} else if (tmp_topMargin > 0) {
						lp_help.topMargin = tmp_topMargin;
						fl_help.setLayoutParams(lp_help);
					} else {
						fl_help.setVisibility(View.INVISIBLE);
					}

					break;
			}
		}
	};

	/**
	 * Rebuilds the whole layout from preferences. When connected, the host goes in fg_host and
	 * progress or complete in fg_progress; otherwise all three are removed and noConnect fills
	 * fg_body. It commits unconditionally because it runs from onResume after isPaused is cleared.
	 */
	private void resumeFragment() {

		createFragment();

		if (PowerSharingPref.getIntSharedPreference(mContext, DEFINES.CABLE_CONNECTED) == 1) {
			STATE_CABLE_CONNECTED = true;
		} else {
			STATE_CABLE_CONNECTED = false;
		}

		ft = getSupportFragmentManager().beginTransaction();
		if (PowerSharingCable.STATE_CABLE_CONNECTED) {
			if (noConnectFragment.isAdded()) {
				ft.remove(noConnectFragment);
			}
			if (!hostFragment.isAdded()) {
				ft.add(R.id.fg_host, hostFragment);
			}
			ft.show(hostFragment);

			if (STATE_TRANS == DEFINES.DONE) {
				ft.replace(R.id.fg_progress, completeFragment);
			} else {
				ft.replace(R.id.fg_progress, progressFragment);
			}

		} else {
			ft.remove(hostFragment);
			ft.remove(progressFragment);
			ft.remove(completeFragment);
			ft.replace(R.id.fg_body, noConnectFragment);
		}

		ft.commitAllowingStateLoss();
	}

	/**
	 * Unlike resumeFragment, this keeps host and progress while disconnected unless the state is
	 * INIT, so a paused transfer with the cable pulled still shows progress.
	 */
	private void changeFragment() {

		createFragment();

		if (PowerSharingPref.getIntSharedPreference(mContext, DEFINES.CABLE_CONNECTED) == 1) {
			STATE_CABLE_CONNECTED = true;
		} else {
			STATE_CABLE_CONNECTED = false;
		}

		ft = getSupportFragmentManager().beginTransaction();
		if (!STATE_CABLE_CONNECTED && STATE_TRANS == DEFINES.INIT) {
			// no trans progress fragment
			ft.remove(hostFragment);
			ft.remove(progressFragment);
			ft.replace(R.id.fg_body, noConnectFragment);
		} else {
			// has trans progress state fragment
			if (noConnectFragment.isAdded()) {
				ft.remove(noConnectFragment);
			}
			if (!hostFragment.isAdded()) {
				ft.add(R.id.fg_host, hostFragment);
			}
			ft.show(hostFragment);
			if (STATE_TRANS == DEFINES.DONE) {
				if (progressFragment.isAdded()) {
					ft.remove(progressFragment);
				}
				ft.replace(R.id.fg_progress, completeFragment);

			} else {
				if (completeFragment.isAdded()) {
					ft.remove(completeFragment);
				}
				ft.replace(R.id.fg_progress, progressFragment);
			}
		}

		if (!isPaused)
			ft.commitAllowingStateLoss();
	}

	/**
	 * Creates each fragment lazily, once per activity lifetime; releaseFragment drops the
	 * references in onDestroy.
	 */
	private void createFragment() {
		if (hostFragment == null)
			hostFragment = HostFragment.getInstance();
		if (noConnectFragment == null)
			noConnectFragment = NoConnectFragment.getInstance();
		if (progressFragment == null)
			progressFragment = ProgressFragment.getInstance();
		if (completeFragment == null)
			completeFragment = CompleteFragment.getInstance();
	}

	private void releaseFragment() {
		if (hostFragment != null)
			hostFragment = null;
		if (noConnectFragment != null)
			noConnectFragment = null;
		if (progressFragment != null)
			progressFragment = null;
		if (completeFragment != null)
			completeFragment = null;
	}
	
	/**
	 * Stores INIT and a zero estimated time so later screens start from the initial state.
	 */
	private void pushDone() {
		STATE_TRANS = DEFINES.INIT;
		PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_SHARING_MODE, STATE_TRANS);
		PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_ESTIMATED_TIME, 0);
	}

	/**
	 * Keeps the manager's paused flag in step with this activity's; psm is null-checked before
	 * use.
	 */
	private void setPaused(boolean b) {
		this.isPaused = b;
		if (psm != null) {
			psm.setPaused(b);
		}
	}

}
