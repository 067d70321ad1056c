/*
 * Runnable posted by scheduleStop: if the shared started flag is set, stops the provider and
 * clears the flag so a later startService can run, then records a debug message.
 */
package com.obdazo.interfaces.locate;

import com.obdazo.logging.LogUtil;

class StopTask implements Runnable {
    final BaseLocationProvider provider;

    StopTask(BaseLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        if (BaseLocationProvider.started) {
            LogUtil.info(provider.name, "stop location service");

            provider.stopProvider();
            BaseLocationProvider.started = false;

            provider.addDebugMessage("Stop");
        }
    }
}
