/*
 * Shows a completion screen whose single text view uses the Roboto Regular font loaded from the
 * app's assets.
 */
package com.samsung.android.app.powersharing.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.app.powersharing.R;

public class CompleteFragment extends Fragment {
	private static CompleteFragment mInstance = null;
	
	Context mContext = null;
	TextView tv_complete = null;
	/**
	 * Creates the fragment on the first call and returns that same object on every later call.
	 */
	public static CompleteFragment getInstance() {
		if (mInstance == null) {
			mInstance = new CompleteFragment();
		}
		return mInstance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View V = inflater.inflate(R.layout.fragment_complete, container, false);
		
		tv_complete = (TextView) V.findViewById(R.id.tv_complete);
		
		// The typeface is loaded from assets again each time the view is created.
		Typeface face = Typeface.createFromAsset(mContext.getAssets(),"Roboto-Regular.ttf");
		tv_complete.setTypeface(face);
		return V;
	}
}
