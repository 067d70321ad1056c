/*
 * Dialog button handler that makes the fragment reset everything, logs a reset event and closes
 * the dialog; this handler leaves the switch label and image untouched.
 */
package com.obdazo.fragment;

import android.app.Dialog;
import android.view.View;

import com.obdazo.analytics.Analytics;

class FootlineSwitchResetListener implements View.OnClickListener {
	final FootlineMainFragment fragment;
	private final Dialog dialog;
	FootlineSwitchResetListener(FootlineMainFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		fragment.resetAll();
    	Analytics.getInstance(fragment.appContext).trackEvent("Footline", "MainFragment-Switch-Reset",
    			"Footline-Switch-Reset", 1);
    	dialog.dismiss();
	}
}
