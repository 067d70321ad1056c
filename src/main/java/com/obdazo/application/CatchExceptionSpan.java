/*
 * Link span that opens its URI like a plain URLSpan but catches any exception from the launch;
 * when no activity can handle the link, it shows a long toast with the browser_tip text instead.
 */
package com.obdazo.application;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

import com.app.resources.StringIds;
import com.obdazo.logging.LogUtil;

public class CatchExceptionSpan extends URLSpan {
	private static String TAG = "CatchExceptionSpan";
	
	/**
	 * Static and overwritten by each new span, so every span uses the application context of the
	 * latest one built.
	 */
	private static Context appContext;
	
	public CatchExceptionSpan(Context context, String uri) {
		super(uri);
		
		appContext = context.getApplicationContext();
	}

    @Override
    public void onClick(View widget) {
    	try {
    		super.onClick(widget);
    		LogUtil.info(TAG, "click market link");
		} catch (Exception ex) {
			// this will be thrown when no browser is currently installed
			if (ex instanceof ActivityNotFoundException) {
				Toast.makeText(appContext, appContext.getResources().getString(StringIds.browser_tip), Toast.LENGTH_LONG).show();
			}
		}
    }	
}
