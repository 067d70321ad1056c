/*
 * Handles the options-menu callbacks shared by two menu variants. Help opens a guide dialog,
 * messages starts the message screen, and the upgrade item opens a dialog that compares the
 * installed version with a "latest" version. That comparison works as a template: showUpgradeInfo
 * reads the installed version, calls the subclass's loadVersion to fill latestVersionCode and
 * versionName, writes the text, then lets setupView adjust the dialog. Subclasses also decide
 * whether the messages item is visible and what push setup runs each time the menu closes.
 */
package com.obdazo.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.app.resources.Ids;
import com.app.resources.LayoutIds;
import com.app.resources.StringIds;
import com.obdazo.analytics.Analytics;
import com.obdazo.application.ImageUtils;
import com.obdazo.interfaces.menu.MenuCallback;

import java.lang.ref.WeakReference;

public abstract class BaseUpgradeMenu implements MenuCallback{
	
	/**
	 * Held weakly so the menu does not keep its activity alive. The dialogs need the activity, so
	 * they are skipped once it is gone; other work uses the application context.
	 */
	protected WeakReference<Activity> activityRef;
	protected Context appContext;
	protected String tag = BaseUpgradeMenu.class.getName();

	/**
	 * Defaults that stay in place if loadVersion does not overwrite them; loadVersion runs again
	 * for every upgrade dialog.
	 */
	protected int latestVersionCode = 1;
	protected String versionName = "1.0";

	public BaseUpgradeMenu(Activity act, String tag) {
		activityRef = new WeakReference<Activity>(act);
		appContext = act.getApplicationContext();
		this.tag = tag;
	}
	
	private void showUpgradeInfo() {
		if (activityRef.get() == null) return;
		View infoView = ImageUtils.showInfoDialog(LayoutIds.upgrade_description, activityRef.get(), StringIds.menu_item_upgrade, "Upgrade screen");
		// Fallbacks shown if the package lookup throws.
		String currentVersion = "1.0";
		int currentVersionCode = 1;
		PackageManager manager = appContext.getPackageManager();
        try {
			currentVersion = manager.getPackageInfo(appContext.getPackageName(), 0).versionName;
	        currentVersionCode = manager.getPackageInfo(appContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Must run before the comparison below, because it fills latestVersionCode and
		// versionName.
		loadVersion();
		// When the installed build is newer than the loaded one, the installed name is shown as
		// the latest. For example, installed code 7 "2.1" against loaded code 5 "1.9" shows "2.1"
		// twice, followed by the no-upgrade message.
		if (latestVersionCode < currentVersionCode) versionName = currentVersion;
		boolean upgrade = currentVersionCode < latestVersionCode;
		TextView descriptionPart = (TextView)infoView.findViewById(Ids.upgrade_description);
		StringBuilder descriptions = new StringBuilder();
		descriptions.append(appContext.getString(StringIds.version_info, currentVersion, versionName));
		if (upgrade) {
			descriptions.append(appContext.getString(StringIds.need_upgrade_message));
		} else {
			descriptions.append(appContext.getString(StringIds.dont_need_upgrade_message));
		}
        descriptionPart.setText(descriptions.toString());
		setupView(infoView);
	}
	
	protected abstract void setupView(View infoView);
	
	protected abstract boolean isMenuItemVisible(MenuItem item);
	
	protected abstract void initPush();

	protected abstract void loadVersion();

	@Override
	public void onMenuItemSelected(int menuId) {
		if (Ids.menu_help == menuId) {
			Analytics.getInstance(appContext).trackEvent("Menu", "Menu-Help", "Help", 1);
			Analytics.getInstance(appContext).trackScreen("Help Screen");
			if (activityRef.get() != null)
				ImageUtils.showInfoDialog(LayoutIds.guide_pane_general, activityRef.get(), StringIds.welcome_words, "General Guide");
        } else if (Ids.menu_message == menuId) {
        	Analytics.getInstance(appContext).trackEvent("Menu", "Menu-Message", "Message", 1);
        	// Started from the application context, which Android only allows with the new-task
        	// flag.
        	appContext.startActivity(new Intent("com.obdazo.intent.messages").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (Ids.menu_upgrade == menuId) {
        	Analytics.getInstance(appContext).trackEvent("Menu", "Menu-About", "About", 1);
        	Analytics.getInstance(appContext).trackScreen("About Screen");
        	showUpgradeInfo();
        }		
	}

	@Override
	public void onMenuClosed() {
		initPush();
	}

	@Override
	public void onMenuCreated(Menu menu) {
		// Assumes the menu contains the messages item, since findItem returns null otherwise.
		MenuItem menuItem = menu.findItem(Ids.menu_message);
		menuItem.setVisible(isMenuItemVisible(menuItem));
	}

}
