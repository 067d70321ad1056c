/*
 * Base screen that inflates a custom action-bar view and obtains a menu handler in onCreate, then
 * forwards the options-menu lifecycle to that handler. onCreate sets both up, calls onMenuClosed
 * once, and only then passes the launching intent to onHandleIntent, so subclasses overriding that
 * hook can rely on both being ready.
 */
package com.obdazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.app.resources.LayoutIds;
import com.app.resources.MenuIds;
import com.obdazo.application.ImageUtils;
import com.obdazo.interfaces.menu.MenuCallback;
import com.obdazo.logging.LogUtil;
import com.obdazo.map.MenuFactory;

public class BaseActivity extends Activity {
	public static final String TAG = BaseActivity.class.getName();
	
	private View actionBarView;
	
	private MenuCallback menuHandler;
	
	/**
	 * Empty hook called at the end of onCreate with the launching intent; subclasses override it
	 * to act on that intent.
	 */
	protected void onHandleIntent(Intent intent) {
	}
	
	protected View getActionBarView() {
		return actionBarView;
	}
	
	@Override
    protected void onCreate(Bundle savedData) {
        super.onCreate(savedData);
        
        actionBarView = ImageUtils.setupActionBarView(this, LayoutIds.layout_actionbar);
        menuHandler = MenuFactory.createMenu(this);
        menuHandler.onMenuClosed();
        onHandleIntent(getIntent());
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        
        //Inflate the menu items for use in the action bar
        MenuInflater menuInflater = getMenuInflater();
        // The menu_list items are added here, and the handler adjusts them each time
        // onPrepareOptionsMenu runs.
        menuInflater.inflate(MenuIds.menu_list, menu);
        LogUtil.info(TAG, "onCreateOptionsMenu");

        return true;
    }
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	super.onOptionsItemSelected(item);

    	menuHandler.onMenuItemSelected(item.getItemId());
    	
    	// Returns true for every item, so each selection is treated as consumed.
    	return true;
    }
    
    @Override
    public void onOptionsMenuClosed(Menu menu) {
    	super.onOptionsMenuClosed(menu);
    	menuHandler.onMenuClosed();
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);

    	menuHandler.onMenuCreated(menu);
    		
    	LogUtil.info(TAG, "onPrepareOptionsMenu");
    	
    	return true;
    }
}
