package com.obdazo.interfaces.menu;

import android.view.Menu;

public interface MenuCallback {
    /**
     * 菜单创建时调用。
     * 
     * @param menu 将显示的Menu
     */
    void onMenuCreated(Menu menu);

    /**
     * Called when the menu closes; unlike the other callbacks it receives nothing.
     */
    void onMenuClosed();

    /**
     * 菜单项被选择时调用。
     * 
     * @param itemId 按下的菜单项
     */
    void onMenuItemSelected(int itemId);
}
