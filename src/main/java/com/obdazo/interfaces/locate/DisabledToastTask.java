/*
 * Shows a short "disabled" toast with the tracker's context; LocationTracker posts it to the main
 * thread when neither GPS nor network is enabled.
 */
package com.obdazo.interfaces.locate;

import android.widget.Toast;

class DisabledToastTask implements Runnable {
    final LocationTracker tracker;

    DisabledToastTask(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(tracker.context, "Disabled Location", Toast.LENGTH_SHORT);
        toast.show();
    }
}
