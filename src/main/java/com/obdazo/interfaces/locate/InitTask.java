/*
 * Runnable posted by scheduleInit: creates the provider's listener, then calls onInit, in that
 * order so startProvider has a listener to register.
 */
package com.obdazo.interfaces.locate;

import com.obdazo.logging.LogUtil;

class InitTask implements Runnable {
    final BaseLocationProvider provider;

    InitTask(BaseLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        LogUtil.info(provider.name, "init");
        provider.createListener();
        provider.onInit();
    }
}
