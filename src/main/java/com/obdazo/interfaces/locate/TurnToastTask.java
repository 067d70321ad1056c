/*
 * Shows a short toast naming the provider LocationTracker switched to; it is posted to a
 * main-looper handler, so the toast is made on the main thread.
 */
package com.obdazo.interfaces.locate;

import android.widget.Toast;

class TurnToastTask implements Runnable {
    final LocationTracker tracker;
    private final String newProvider;

    TurnToastTask(LocationTracker tracker, String newProvider) {
        this.tracker = tracker;
        this.newProvider = newProvider;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(tracker.context, "Turn to: " + newProvider, Toast.LENGTH_SHORT);
        toast.show();
    }
}
