/*
 * Splash screen that stays up at least 1.5 seconds before opening the main screen. It records a
 * start time on first creation and carries it across recreation through the saved state. After
 * creation it either runs a FragmentTask from the layout in the background, with itself as
 * listener, or calls onOverlayChanged directly. That callback works out the remaining display time
 * and posts a delayed start or starts at once. It also reports the screen view and app version to
 * analytics.
 */
package com.obdazo.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.app.resources.Ids;
import com.app.resources.LayoutIds;
import com.obdazo.analytics.Analytics;
import com.obdazo.fragment.FragmentTask;
import com.obdazo.fragment.FootprintOverlayCallback;
import com.obdazo.logging.LogUtil;

public class WelcomeActivity extends Activity implements FootprintOverlayCallback {
    /**
     * System.nanoTime value from the first creation; restored after recreation so the 1.5-second
     * minimum still counts from the first launch.
     */
    private long startTime;
    private Handler handler = new Handler();
    /**
     * Set only when the layout holds a FragmentTask with the initialize_fragment id.
     */
    private FragmentTask fragment = null;
    
    /**
     * The isFinishing and isDestroyed checks keep a delayed call, also one left by an instance
     * destroyed on rotation, from launching MainActivity a second time; finish() keeps the
     * welcome screen out of the back stack.
     */
    final void startMain() {
        if (!isFinishing() && !isDestroyed()) {
            LogUtil.info("WelcomeActivity", "Starting MainActivity...");
            Intent mainIntent = new Intent("android.intent.action.MainActivity");
            startActivity(mainIntent);
            finish();            
        }
    }
    
    @Override
    public void onOverlayChanged() {
        // keep the welcome screen for at least 1.5 seconds after start
        long nowNanos = System.nanoTime();
        // Example: called 400 ms after start, this is 1,500,000,000 - 400,000,000 = 1,100,000,000
        // ns, a 1100 ms delay; called after 2 s it is negative and startMain runs at once.
        long remainingNanos = startTime - nowNanos + 1500000000L;
        long remainingMillis = remainingNanos / 1000000L;
        LogUtil.info("WelcomeActivity", "Welcome screen last for " + remainingMillis + "ms");
        if (remainingMillis > 0L) {
            handler.postDelayed(new StartMainRunnable(this), remainingMillis);
        } else {
            startMain();
        }
    }
    
    protected void onPreCreate() {
    	
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Must precede setContentView, since window features cannot be requested once content is
    	// set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        onPreCreate();
        setContentView(LayoutIds.welcome_screen);
        // On recreation startTime is left for onRestoreInstanceState to fill in.
        if (savedInstanceState == null) {
            startTime = System.nanoTime();
        }
        FragmentManager fragmentManager = getFragmentManager();
        Fragment initFragment = fragmentManager.findFragmentById(Ids.initialize_fragment);
        if ((initFragment != null) && ((initFragment instanceof FragmentTask))) {
            fragment = (FragmentTask)initFragment;
            fragment.setListener(this);
        }
        Analytics.getInstance(getApplicationContext()).trackScreen("Welcome Screen");
        
        // reporting app version
        PackageManager pm = getPackageManager();
        // Fallback reported when the package lookup fails.
        String appVersion = "1.0";
        try {
			appVersion = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        Analytics.getInstance(getApplicationContext()).trackEvent("Application", 
        		"App Version", appVersion, 1L);
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (fragment != null) {
            fragment.runInBackground();            
        } else {
            onOverlayChanged();
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and before onPostCreate, so the restored time is in place before
        // onOverlayChanged can read it.
        startTime = savedInstanceState.getLong("start time");
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("start time", startTime);
    }
}
