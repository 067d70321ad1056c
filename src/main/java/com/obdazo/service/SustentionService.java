/*
 * A foreground service that stays alive while the "key enable line" setting in "footline
 * preference" is on. start and stop wrap startService and stopService with one cached explicit
 * intent, and they log failures instead of throwing. onCreate stops the service when the setting
 * is off, and onStartCommand posts a notification, goes foreground and asks to be restarted if
 * killed. If the setting is still on when the service is destroyed, onDestroy sets an alarm that
 * starts it again through the same intent one second later.
 */
package com.obdazo.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.Notification.Builder;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.app.resources.Drawables;
import com.app.resources.StringIds;
import com.obdazo.logging.LogUtil;
import com.obdazo.tracking.SettingsStore;

import java.lang.reflect.Method;

public class SustentionService extends Service {
	
	/**
	 * Returns the component that startService reports, or null when the call threw.
	 */
	public static ComponentName start(Context context) {
		ComponentName	cn = null;
		try {
			cn = context.startService(createIntent(context));
			LogUtil.info("SustentionService", "Start Sustention Service");
		}
		catch(Exception e) {
			Log.w("SustentionService", "start(Context context)", e);
		}
		
		return cn;
	}
	
	public static void stop(Context context) {
		try {
			context.stopService(createIntent(context));
			LogUtil.info("SustentionService", "Stop Sustention Service");
		}
		catch(Exception e) {
			Log.w("SustentionService", "stop(Context context)", e);
		}
	}
	
	/**
	 * start, stop and the restart alarm all share this one intent, which is built from the first
	 * context passed in.
	 */
	private static volatile Intent serviceIntent = null;
	private static Intent createIntent(Context context) {
		if(serviceIntent == null) {
			serviceIntent = new Intent(context, SustentionService.class);
		}
		
		return serviceIntent;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only through startService.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		if(!SettingsStore.getInstance(getApplicationContext()).getBoolean("footline preference", "key enable line", false)) {
			stopSelf();
			LogUtil.info("SustentionService", "stopSelf");
		}
		
		LogUtil.info("SustentionService", "onCreate");
	}
	
	@Override
	public void onDestroy() {
		// Removes the foreground notification before teardown.
		stopForeground(true);
		super.onDestroy();
		
		// 服务被销毁后，若仍启用则一秒后通过闹钟重新启动
		if(SettingsStore.getInstance(getApplicationContext()).getBoolean("footline preference", "key enable line", false)) {
			// FLAG_ONE_SHOT lets this pending intent fire only once.
			PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, createIntent(getApplicationContext()), PendingIntent.FLAG_ONE_SHOT);
			AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
			// Before API level M, a plain set on the elapsed-realtime clock is used, and this
			// clock does not wake the device.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000L, pi);
			}
			else {
				try {
					// From API level M, setAndAllowWhileIdle lets the alarm fire during idle. It
					// is called through reflection, so if the lookup or call throws, no restart is
					// scheduled.
					Method m = AlarmManager.class.getMethod("setAndAllowWhileIdle",
							int.class, long.class, PendingIntent.class);
					m.invoke(am, AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000L, pi);
				}
				catch(Exception e) {
					
				}
			}
		}
		
		LogUtil.info("SustentionService", "onDestroy");
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		Builder builder = new Builder(this);
		builder.setSmallIcon(Drawables.line_notification_icon);
		builder.setContentTitle(getString(StringIds.notification_line_title));
		builder.setContentText(getString(StringIds.notification_line_content));
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent, so each start builds a fresh
		// one that opens the activity for this action.
		Intent contentIntent = new Intent("android.intent.action.Footline");
		builder.setContentIntent(PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT));
		
		final Notification notification;
		// build() exists only from API level 16, and getNotification is used on older systems.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			notification = builder.build();
		else
			notification = builder.getNotification();
		
		// The instance hash code stays the same for this instance, so repeated start commands
		// update one notification.
		startForeground(this.hashCode(), notification);
		
		// START_STICKY asks the system to recreate the service after killing it.
		return START_STICKY;
	}

}
