/*
 * Receives system broadcasts and, when location providers change, calls onGpsSwitched on each
 * OnGpsSwitchListener in a static list.
 */
package com.obdazo.locate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdazo.interfaces.locate.OnGpsSwitchListener;

import java.util.ArrayList;
import java.util.List;

public class GpsSwitchListener extends BroadcastReceiver
{
	private static final String TAG = GpsSwitchListener.class.getName();
	/**
	 * Static, so listeners added through addListener are shared with every receiver instance the
	 * system creates.
	 */
	private static List listeners = new ArrayList(1);

	public static void addListener(OnGpsSwitchListener listener)
	{
		// contains uses equals, so a listener equal to one already held is not added twice.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Other actions are ignored. Listeners are called in the order they were added.
		if (intent.getAction().equals("android.location.PROVIDERS_CHANGED"))
			for (OnGpsSwitchListener listener : (List<OnGpsSwitchListener>) listeners)
				listener.onGpsSwitched();
	}
}
