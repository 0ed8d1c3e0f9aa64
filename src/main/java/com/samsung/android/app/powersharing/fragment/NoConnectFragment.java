/*
 * Shows a dialog fragment whose single text view uses the Roboto Light font loaded from the app's
 * assets.
 */
package com.samsung.android.app.powersharing.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.app.powersharing.R;

public class NoConnectFragment extends DialogFragment {
	private Context mContext = null;
	private TextView tv_noConnectContent;
	
	/**
	 * Unlike CompleteFragment's getInstance, this returns a fresh fragment on every call.
	 */
	public static NoConnectFragment getInstance() {
		return new NoConnectFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View V = inflater.inflate(R.layout.fragment_noconnect, container, false);
		tv_noConnectContent = (TextView) V.findViewById(R.id.tv_noConnectContent);
		
		// The typeface is loaded from assets again each time the view is created.
		Typeface face = Typeface.createFromAsset(mContext.getAssets(),"Roboto-Light.ttf");
		tv_noConnectContent.setTypeface(face);
		return V;
	}
}
