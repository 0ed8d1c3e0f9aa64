/*
 * Runs the host side of power sharing, where the user drags a set line on the battery gauge to
 * choose how many percent to give away. mHandler receives charge-state, battery-level and
 * low-battery messages from PowerSharingManager; battery-level messages rebuild the y scale and
 * redraw. onResume rebuilds the scale from stored preferences and draws. onTouch clamps the drag,
 * reports the amount to the manager and stores it on release. Preferences hold the sharing mode,
 * the chosen share level and the last host level, and these are read again at many points.
 */
package com.samsung.android.app.powersharing.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.powersharing.R;
import com.samsung.android.app.powersharing.common.DEFINES;
import com.samsung.android.app.powersharing.common.PowerSharingPref;
import com.samsung.android.app.powersharing.service.PowerSharingManager;

public class HostFragment extends BatteryFragment{
	private static HostFragment mInstance = null;
	/**
	 * Cached sharing mode, re-read from preferences before each use that matters.
	 */
	private int STATE_TRANS;
	private int currentLevel = 0;
	/**
	 * ACTION_DOWN clears this, so after a drag DrawBattery keeps the handle hidden until onResume
	 * sets it again.
	 */
	private boolean handlerIsShowed = true;
	
	public static HostFragment getInstance() {
		if (mInstance == null){
			mInstance = new HostFragment();
		}	
		return mInstance;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DEFINES.CHARGE_STATE:
				// arg2 == 3: charging complete, hide the controls
				if(msg.arg2 == DEFINES.DONE){
					rl_setLine.setVisibility(View.INVISIBLE);
					rl_currentLevel.setVisibility(View.INVISIBLE);
					tv_lowMessage.setVisibility(View.INVISIBLE);
				} else {
					rl_setLine.setVisibility(View.VISIBLE);
					rl_currentLevel.setVisibility(View.VISIBLE);
				}
				break;
			case DEFINES.BATTERY_INFO:
				STATE_TRANS = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_SHARING_MODE);
				currentLevel = msg.arg2;
				// Example: with y_limit 600, a 400 px frame and level 80, toPixel gives 320, so
				// the charge top is at 280.
				y_currentCharged = y_limit - toPixel(currentLevel); 
				setYScale();
				// An IllegalStateException is swallowed here, such as the one getResources in
				// setText throws while the fragment is detached.
				try{DrawBattery();}catch(IllegalStateException e){};
				break;
			case DEFINES.TOO_LOW_BATTERY:
				// This falls through to default, which only breaks.
				iv_handler.setClickable(false);
			default:
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		psm = PowerSharingManager.getInstance(mContext);
		// Registering here lets the manager send messages to this fragment from now on.
		psm.setHostHandler(mHandler);
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View V = inflater.inflate(R.layout.fragment_host, container, false);
		setBatteryImg(V);
		return V;
	}	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		STATE_TRANS = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_SHARING_MODE);
		if (STATE_TRANS != DEFINES.DONE){
			setState(true);
		} else {
			setState(false);
		}
	}
	
	@Override
	public void setBatteryImg(View V){
		fl_fullCharge = (FrameLayout) V.findViewById(R.id.fl_hostFullCharge);
		iv_currentCharge = (ImageView) V.findViewById(R.id.iv_hostCurrentCharge);
		iv_toBeCharge = (ImageView) V.findViewById(R.id.iv_hostSharingLevel);
		iv_currentLine = (ImageView) V.findViewById(R.id.iv_currentLine);
		iv_handler = (ImageView) V.findViewById(R.id.iv_handler);
		iv_setLine = (ImageView) V.findViewById(R.id.iv_setLine);
		rl_setLine = (RelativeLayout) V.findViewById(R.id.rl_hostSetLine);
		rl_currentLevel = (RelativeLayout) V.findViewById(R.id.rl_currentLevel);
		
		tv_current = (TextView) V.findViewById(R.id.tv_current);
		tv_currentUnit = (TextView) V.findViewById(R.id.tv_currentUnit);
		tv_target = (TextView) V.findViewById(R.id.tv_target);
		tv_targetUnit = (TextView) V.findViewById(R.id.tv_targetUnit);
		tv_shareLevel = (TextView) V.findViewById(R.id.tv_shareLevel);
		tv_lowMessage = (TextView) V.findViewById(R.id.tv_lowMessage);
		tv_targetLevel = (TextView) V.findViewById(R.id.tv_targetLevel);
		tv_currentLevel = (TextView) V.findViewById(R.id.tv_currentLevel);
		tv_shareUnit =(TextView) V.findViewById(R.id.tv_shareUnit);
		
		lp_fullCharge = (FrameLayout.LayoutParams) fl_fullCharge.getLayoutParams();
		lp_currentCharge = (FrameLayout.LayoutParams) iv_currentCharge.getLayoutParams();
		lp_toBeCharge = (FrameLayout.LayoutParams) iv_toBeCharge.getLayoutParams();
		lp_current = tv_current.getLayoutParams();
		lp_currentLine = iv_currentLine.getLayoutParams();
		lp_currentFrameLayout = (FrameLayout.LayoutParams) rl_currentLevel.getLayoutParams();
		lp_controlFrameLayout = (FrameLayout.LayoutParams) rl_setLine.getLayoutParams();
		lp_controlLine = (FrameLayout.LayoutParams) iv_setLine.getLayoutParams();
		
		height_batteryTopMargin = lp_fullCharge.topMargin;
		// Distance from the top of the set-line container to the middle of the line image, used to
		// centre the line on y_toBeCharged.
		height_setLine = lp_controlLine.topMargin + lp_controlLine.height/2;
		
		rl_setLine.setOnTouchListener(this);
		iv_handler.setOnTouchListener(this);
		setState(true);
		
		Typeface face = Typeface.createFromAsset(mContext.getAssets(),"Roboto-Regular.ttf");
		tv_current.setTypeface(face);
		tv_currentUnit.setTypeface(face);
		tv_target.setTypeface(face);
		tv_targetUnit.setTypeface(face);
		tv_shareLevel.setTypeface(face);
		tv_shareUnit.setTypeface(face);
		tv_targetLevel.setTypeface(face);
		tv_currentLevel.setTypeface(face);
		tv_lowMessage.setTypeface(face);
		tv_lowMessage.setVisibility(View.INVISIBLE);
		// A value of 0 means no share level is stored yet; DrawBattery shows the handle only in
		// that case.
		tmp_toBeLevel = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_HOST_SHARING_LEVEL);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.rl_hostSetLine :
		case R.id.iv_handler :
			// This is a raw screen coordinate, which is why the y scale is offset by the title
			// heights.
			int touch_y = (int) event.getRawY();
			// The drag cannot go above the current charge top, so the share never exceeds the
			// current level.
			int limit_upper = y_currentCharged;
			// at least 20% of the battery has to remain on the host
			int limit_bottom = y_limit - toPixel(DEFINES.TRANS_MIN_LEVEL);	
			// A known level below the minimum consumes the touch without acting on it; level 0 is
			// not blocked.
			if(currentLevel > 0 && currentLevel < DEFINES.TRANS_MIN_LEVEL) return true;
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN :
					setHandlerVisible(false);
					break;
				case MotionEvent.ACTION_MOVE :
					if(PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_SHARING_MODE) != DEFINES.DONE){
						// Example: with limit_upper 280 and limit_bottom 520, a touch at 550
						// clamps to 520 and a touch at 200 clamps to 280.
						if (touch_y > limit_bottom)y_toBeCharged = limit_bottom;
						else if (touch_y < limit_upper)y_toBeCharged = limit_upper;
						else y_toBeCharged = touch_y;
						
						// The manager's share amount changes only while the remaining level stays
						// at or above the minimum, but progress is updated on every move; with y
						// 400 and charge top 280, both get toLevel(120) = 30.
						if (toLevel(y_limit - y_toBeCharged) >= DEFINES.TRANS_MIN_LEVEL)psm.setTransBattery(toLevel(y_toBeCharged - y_currentCharged));
						psm.setProgress(toLevel(y_toBeCharged - y_currentCharged));
						DrawBattery();
					}
					break;
				case MotionEvent.ACTION_UP :
					// Storing the share on release lets setYScale restore it on the next level
					// message or resume.
					if(PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_SHARING_MODE) != DEFINES.DONE) PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_HOST_SHARING_LEVEL, toLevel(y_toBeCharged - y_currentCharged));
					break;
			}			
			break;
		default :
			
			break;
		}
		// Returning false passes the event on to the view's own onTouchEvent.
		return false;
	}

	@Override
	public void DrawBattery() {
		STATE_TRANS = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_SHARING_MODE);
		
		// This places the current-level label so its marker line is centred on the charge top,
		// converting the screen y into the frame's margin space.
		lp_currentFrameLayout.topMargin = y_currentCharged - height_totalTitle + height_batteryTopMargin  - lp_currentFrameLayout.height + (lp_currentLine.height/2);
		rl_currentLevel.setLayoutParams(lp_currentFrameLayout);
		
		// The share bar runs from the charge top down to the set line, with zero height when
		// nothing is shared.
		lp_toBeCharge.height = y_toBeCharged - y_currentCharged;
		lp_toBeCharge.topMargin = y_toBeCharged - height_totalTitle - lp_toBeCharge.height;
		iv_toBeCharge.setLayoutParams(lp_toBeCharge);
		
		lp_currentCharge.height = y_limit - y_toBeCharged;
		lp_currentCharge.topMargin = y_toBeCharged - height_totalTitle;
		
		// The remaining bar turns orange once what would be left is at or below the minimum level.
		if(toLevel(lp_currentCharge.height) <= DEFINES.TRANS_MIN_LEVEL){
			iv_currentCharge.setBackgroundResource(R.drawable.pm_battery_img_bar_orange);
		} else {
			iv_currentCharge.setBackgroundResource(R.drawable.pm_battery_img_bar_share);
		}
		
		iv_currentCharge.setLayoutParams(lp_currentCharge);	
		
		lp_controlFrameLayout.topMargin = y_toBeCharged - height_totalTitle + height_batteryTopMargin - height_setLine;
		rl_setLine.setLayoutParams(lp_controlFrameLayout);
		rl_setLine.invalidate();
		
		// The handle is shown only while the mode is INIT and no share has been stored, and the
		// manager is first given a position derived from the set-line container.
		if (STATE_TRANS == DEFINES.INIT && tmp_toBeLevel == 0){
			psm.setHandler(lp_controlFrameLayout.topMargin + lp_controlFrameLayout.height - lp_current.height*2);
			
			if(handlerIsShowed) setHandlerVisible(true);
		} else {
			setHandlerVisible(false);
		}
		setText(toLevel(y_limit - y_currentCharged), toLevel(y_toBeCharged - y_currentCharged));
	}

	@Override
	public void setYScale() {
		tmp_toBeLevel = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_HOST_SHARING_LEVEL);
		if (tmp_toBeLevel > 0){
			y_toBeCharged = y_currentCharged + (toPixel(tmp_toBeLevel));
		} else {
			y_toBeCharged = y_currentCharged ;
		}
	}

	@Override
	public void setText(int currentLevel, int toBeLevel) {
		if(toBeLevel == 0 ){
			tv_current.setVisibility(View.INVISIBLE);
			tv_currentLevel.setVisibility(View.INVISIBLE);
			tv_currentUnit.setVisibility(View.INVISIBLE);
		} else {
			tv_current.setVisibility(View.VISIBLE);
			tv_currentLevel.setVisibility(View.VISIBLE);
			tv_currentUnit.setVisibility(View.VISIBLE);
		}
		// The target turns orange only when the remaining level equals the minimum exactly, which
		// is where the drag clamp stops.
		if (currentLevel - toBeLevel == DEFINES.TRANS_MIN_LEVEL){
			tv_targetLevel.setTextColor(getResources().getColor(R.color.ps_orange_color));
			tv_target.setTextColor(getResources().getColor(R.color.ps_orange_color));
			tv_targetUnit.setTextColor(getResources().getColor(R.color.ps_orange_color));
			
			if (STATE_TRANS != DEFINES.DONE) tv_lowMessage.setVisibility(View.VISIBLE);
			
		} else {
			tv_targetLevel.setTextColor(getResources().getColor(R.color.ps_text_color));
			tv_target.setTextColor(getResources().getColor(R.color.ps_text_color));
			tv_targetUnit.setTextColor(getResources().getColor(R.color.ps_text_color));
			
			tv_lowMessage.setVisibility(View.INVISIBLE);
		}
		tv_currentLevel.setText(currentLevel + "");
		// Target is current minus share, for example 80 - 30 = 50.
		tv_targetLevel.setText(currentLevel - toBeLevel + "");
		tv_shareLevel.setText(toBeLevel + "");
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// These three must run in this order, and setBaseYScale needs the layout params found in
		// onCreateView.
		setHeightIndicate();
		setTotalTitleHeight();
		setBaseYScale();
		
		STATE_TRANS = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_SHARING_MODE);
		if(STATE_TRANS == DEFINES.SENDING){
			// The set line and handle are disabled while sending and enabled in every other mode.
			setControllable(false);
		} else {
			setControllable(true);
		}
		// The stored level, which onTouch checks until the next level message.
		currentLevel = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_HOST_CURRENT_LEVEL);
		y_currentCharged = y_limit - toPixel(currentLevel);
		
		setYScale();
		handlerIsShowed = true;
		DrawBattery();
	}
	
	public void setControllable(boolean state){
		// The views are looked up in the activity and given the touch listener only when the
		// fields are still null.
		if(rl_setLine == null){
			rl_setLine = (RelativeLayout) getActivity().findViewById(R.id.fl_hostSetLine);
			rl_setLine.setOnTouchListener(this);
		}
		if(iv_handler == null){
			iv_handler = (ImageView) getActivity().findViewById(R.id.iv_handler);
			iv_handler.setOnTouchListener(this);
		}
		rl_setLine.setEnabled(state);
		iv_handler.setEnabled(state);
	}
	private void setHeightIndicate() {
		 // Converts 25 dp to pixels and truncates the result; a density of 2.0 gives 50.
		 height_indicate = (int) (25 * mContext.getResources().getDisplayMetrics().density);
	}
	
	// 0 shows the handler, -1 hides it
	private void setHandlerVisible(boolean bool){
		// The flag is kept in step with what was sent to the manager.
		if(bool){
			psm.setHandler(DEFINES.HANDLER_VISIBLE);
			handlerIsShowed = true;
		} else {
			psm.setHandler(DEFINES.HANDLER_INVISIBLE);
			handlerIsShowed = false;
		}
	}
	
}
