/*
 * Toggles line recording from the switch, whose state lives only in its label text. If the label
 * shows switch text 0, the off state, it turns the line on and starts location. Otherwise it opens
 * the switch choice dialog.
 */
package com.obdazo.fragment;

import android.view.View;

import com.app.resources.Drawables;
import com.obdazo.analytics.Analytics;

class FootlineSwitchClickListener implements View.OnClickListener {
	final FootlineMainFragment fragment;
	FootlineSwitchClickListener(FootlineMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Compared as strings, so the label must hold exactly switch text 0 for the tap to count
		// as turning on.
		if (fragment.getSwitchText(0).toString().equals(fragment.lineSwitchText.getText().toString())) {
			fragment.requestBatteryExemption(fragment.appContext);
			fragment.lineSwitchText.setText(fragment.getSwitchText(1));
			fragment.lineSwitchImage.setImageResource(Drawables.on);
			fragment.turnOnLine();
			fragment.ensureLocation();
			fragment.showGuideOnFirstTime();
			Analytics.getInstance(fragment.appContext).trackEvent("Footline", "MainFragment-Switch-ON",
					"Footline-Switch-ON", 1);
		} else {
			fragment.showSwitchChoiceDialog();
		}
		
		// Logged on every tap, in addition to the ON event above.
		Analytics.getInstance(fragment.appContext).trackEvent("Footline", "MainFragment-Switch",
				"Footline-Switch", 1);
	}
}
