/*
 * Records an analytics event when the upgrade dialog's market text is tapped, taking the
 * application context from its owning menu.
 */
package com.obdazo.menu;

import android.view.View;

import com.obdazo.analytics.Analytics;

class MarketLinkClickListener implements View.OnClickListener {

	final UpgradeMarketMenu owner;
	
	MarketLinkClickListener(UpgradeMarketMenu menu) {
		owner = menu;
	}
	
	@Override
	public void onClick(View v) {
		Analytics.getInstance(owner.appContext).trackEvent("Menu", "Menu-About-Link", "About-Link", 1);
	}
	
}
