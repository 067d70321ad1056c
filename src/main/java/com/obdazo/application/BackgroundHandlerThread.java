/*
 * Handler thread that logs any throwable escaping its loop and, however the loop ends, frees its
 * pool slot so a later request starts a fresh thread.
 */
package com.obdazo.application;

import android.os.HandlerThread;
import android.util.Log;

class BackgroundHandlerThread extends HandlerThread {
    public BackgroundHandlerThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Throwable ex) {
            Log.w("BgThreadPool", "Exceptional HandlerThread: " + getName(), ex);
        } finally {
            BackgroundHandlers.clearHandlerForThread(this);
        }
    }
}
