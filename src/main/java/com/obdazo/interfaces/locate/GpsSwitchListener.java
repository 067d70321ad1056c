/*
 * Broadcast receiver that forwards location-provider changes to every registered
 * OnGpsSwitchListener and ignores other intent actions.
 */
package com.obdazo.interfaces.locate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class GpsSwitchListener extends BroadcastReceiver {
    private static final String TAG = GpsSwitchListener.class.getName();
    /**
     * Static, so registrations outlive any receiver instance; addListener skips a listener that is
     * already present by equals, and nothing here removes one.
     */
    private static List<OnGpsSwitchListener> listeners = new ArrayList<OnGpsSwitchListener>(1);

    public static void addListener(OnGpsSwitchListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (!intentAction.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            return;
        }

        for (OnGpsSwitchListener listener : listeners) {
            listener.onGpsSwitched();
        }

    }
}
