/*
 * An abstract base for a fragment that draws a battery gauge from stacked bars inside a
 * fixed-height frame, and converts between battery percent and pixels on that frame. Subclasses
 * fill the shared view and layout-param fields in setBatteryImg. Once those fields are set,
 * setMainTitleHeight, setTotalTitleHeight and setBaseYScale must run in that order before toPixel
 * or toLevel results can be placed on the y scale.
 */
package com.samsung.android.app.powersharing.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.powersharing.service.PowerSharingManager;

public abstract class BatteryFragment extends Fragment implements View.OnTouchListener{
	Context mContext;
	PowerSharingManager psm;
	public FrameLayout fl_fullCharge;
	public ImageView iv_currentCharge;
	public ImageView iv_toBeCharge;
	public RelativeLayout rl_setLine;
	public ImageView iv_handler;
	public ImageView iv_setLine;
	public ImageView iv_currentLine;
	public RelativeLayout rl_currentLevel;
	public TextView tv_current;
	public TextView tv_currentUnit;
	public TextView tv_target;
	public TextView tv_targetUnit;
	public TextView tv_shareLevel;
	public TextView tv_shareUnit;
	public TextView tv_lowMessage;
	public TextView tv_targetLevel;
	public TextView tv_currentLevel;
	public FrameLayout.LayoutParams lp_fullCharge;
	public FrameLayout.LayoutParams lp_currentCharge;
	public FrameLayout.LayoutParams lp_toBeCharge;
	public ViewGroup.LayoutParams lp_current;
	public ViewGroup.LayoutParams lp_currentLine;
	public FrameLayout.LayoutParams lp_currentFrameLayout;
	public FrameLayout.LayoutParams lp_controlFrameLayout;
	public FrameLayout.LayoutParams lp_controlLine;
	
	/**
	 * Bottom edge of the full-charge frame on the y scale; y grows downward, so a higher charge
	 * gives a smaller y.
	 */
	public int y_limit;
	public int y_currentCharged;
	public int y_toBeCharged;
	public int y_base;
	public int height_totalTitle;
	public int height_indicate;
	public int height_mainTitle;
	public int height_batteryTopMargin;
	public int height_setLine;
	public int tmp_toBeLevel;
	
	public void setMainTitleHeight(int height){
		height_mainTitle = height;
	}
	
	public void setTotalTitleHeight(){
		// Any height not yet set counts as 0 here.
		height_totalTitle = height_mainTitle + height_batteryTopMargin + height_indicate;
	}
	
	public void setBaseYScale(){
		y_base = height_totalTitle;
		// Reads lp_fullCharge, so setBatteryImg must have run first or this throws a
		// NullPointerException.
		y_limit = y_base + lp_fullCharge.height;
	}
	
	public int toPixel(int level) {
		// Multiplies before dividing, so small levels keep precision: with a 400 px frame, level
		// 25 gives 400*25/100 = 100 px.
		return Math.round(lp_fullCharge.height * level / 100f);
	}
	
	public int toLevel(int pixel) {
		// This is the inverse of toPixel: 100 px on a 400 px frame gives round(10000/400.0) = 25.
		return Math.round(pixel * 100 / (float)lp_fullCharge.height);
	}
	
	public void setState(boolean state){
		// This does nothing while the views are still null, that is, before setBatteryImg has
		// found them.
		if(rl_setLine != null && rl_currentLevel!= null){
			if(!state){
				rl_setLine.setVisibility(View.INVISIBLE);
				rl_currentLevel.setVisibility(View.INVISIBLE);
			} else {
				rl_setLine.setVisibility(View.VISIBLE);
				rl_currentLevel.setVisibility(View.VISIBLE);
			}
		}
		
	}
	abstract public void setBatteryImg(View V);
	abstract public void setYScale();
	abstract public void setText(int currentLevel, int toBeLevel); 
	abstract public void DrawBattery(); 
}
