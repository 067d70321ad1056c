/*
 * Menu variant that keeps push off. Each close of the menu deletes the push tags and then stops
 * the push service, the messages item is always hidden, and the dialog's market part is removed.
 * Its loadVersion takes the installed version as the latest, so when the package lookup succeeds
 * the dialog reports no upgrade: for example, both codes are 5, and 5 < 5 is false.
 */
package com.obdazo.menu;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.view.View;

import com.app.resources.Ids;
import com.obdazo.logging.LogUtil;
import com.obdazo.push.PushUtils;

public class PushUpgradeMenu extends BaseUpgradeMenu {

	public PushUpgradeMenu(Activity act) {
		super(act, PushUpgradeMenu.class.getName());
	}

	@Override
	protected void setupView(View infoView) {
		infoView.findViewById(Ids.upgrade_part).setVisibility(View.GONE);
	}

	@Override
	protected boolean isMenuItemVisible(MenuItem item) {
		return false;
	}

	@Override
	protected void initPush() {
		PushUtils.deleteTags(appContext);
		PushUtils.stopPush(appContext);
		LogUtil.info(tag, "onInitialize");
	}

	@Override
	protected void loadVersion() {
		try {
			PackageManager manager = appContext.getPackageManager();
	        latestVersionCode = manager.getPackageInfo(appContext.getPackageName(), 0).versionCode;
	        versionName = manager.getPackageInfo(appContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
