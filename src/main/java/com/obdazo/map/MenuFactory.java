/*
 * Gives the market upgrade menu in China mode and the push upgrade menu otherwise, going by the
 * stored China flag.
 */
package com.obdazo.map;

import android.app.Activity;

import com.obdazo.menu.BaseUpgradeMenu;
import com.obdazo.menu.PushUpgradeMenu;
import com.obdazo.menu.UpgradeMarketMenu;

public class MenuFactory {
    public static BaseUpgradeMenu createMenu(Activity activity) {
        return ChinaChecker.isChinaPreference(activity.getApplicationContext()) ? new UpgradeMarketMenu(activity)
                : new PushUpgradeMenu(activity);
    }
}
