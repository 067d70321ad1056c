/*
 * On long press, shares the QR image through its owning menu and records an analytics event. It
 * returns true so the long press is consumed and no click follows.
 */
package com.obdazo.menu;

import android.view.View;

import com.obdazo.analytics.Analytics;

class QrLongClickListener implements View.OnLongClickListener {
	
	final UpgradeMarketMenu owner;
	
	QrLongClickListener(UpgradeMarketMenu menu) {
		owner = menu;
	}
	
	@Override
	public boolean onLongClick(View v) {
		owner.shareQrCode();
		Analytics.getInstance(owner.appContext).trackEvent("Menu", "Menu-About-QR", "About-QR", 1);
		return true;
	}
	
}
