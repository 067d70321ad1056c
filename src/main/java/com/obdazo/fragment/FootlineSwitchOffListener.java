/*
 * Dialog button handler that puts the switch back to off: it sets switch text 0 and the off image,
 * stops the line, logs an OFF event and closes the dialog.
 */
package com.obdazo.fragment;

import android.app.Dialog;
import android.view.View;

import com.app.resources.Drawables;
import com.obdazo.analytics.Analytics;

class FootlineSwitchOffListener implements View.OnClickListener {
	final FootlineMainFragment fragment;
	private final Dialog dialog;
	FootlineSwitchOffListener(FootlineMainFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Restoring text 0 is what makes FootlineSwitchClickListener treat the next tap as turning
		// on.
		fragment.lineSwitchText.setText(fragment.getSwitchText(0));
		fragment.lineSwitchImage.setImageResource(Drawables.off);
		fragment.turnOffLine();
		Analytics.getInstance(fragment.appContext).trackEvent("Footline", "MainFragment-Switch-Off",
				"Footline-Switch-OFF", 1);
		
		dialog.dismiss();
	}
}
