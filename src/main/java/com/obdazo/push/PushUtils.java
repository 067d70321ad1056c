/*
 * Wraps the push SDK's manager to start and stop the service and to add or remove one fixed tag
 * list. The static list is built once with a single tag, and registerTags and deleteTags use that
 * same object. startPush gets its API key from the app's manifest metadata through readMetaData.
 */
package com.obdazo.push;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

import java.util.LinkedList;
import java.util.List;

public class PushUtils {
    static final List<String> tags = new LinkedList<String>();
	static {
		tags.add("China");
	}

	/**
	 * Returns null for a null context or key, an unknown package, missing metadata or an absent
	 * key. A lookup failure is swallowed.
	 */
	public static String readMetaData(Context context, String metaKey) {
        String metaValue = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null != appInfo) {
                Bundle bundle = appInfo.metaData;
                if (null != bundle) {
                    metaValue = bundle.getString(metaKey);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return metaValue;
    }
	
	public static void stopPush(Context context) {
		// stopWork is called only while push is reported enabled, so a call while push is disabled
		// does nothing.
		if (PushManager.isPushEnabled(context))
			PushManager.stopWork(context);
	}

	public static void startPush(Context context, int iconDrawableId) {
		PushManager.startWork(context.getApplicationContext(), 0, 
				readMetaData(context, "com.baidu.lbsapi.API_KEY"));
        // Default notification style: auto-cancel on tap, default sound, vibration and lights, and
        // the given status bar icon.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder();
        builder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        builder.setNotificationDefaults(Notification.DEFAULT_ALL);
        builder.setStatusbarIcon(iconDrawableId);
        PushManager.setDefaultNotificationBuilder(context, builder);
	}

	public static void registerTags(Context context) {
		PushManager.setTags(context, tags);
	}

	public static void deleteTags(Context context) {
		PushManager.delTags(context, tags);
	}
	
}
