/*
 * Lazily created pool of three background handlers handed out round-robin; each slot's thread is
 * built on first use and rebuilt after that thread ends and clears the slot.
 */
package com.obdazo.application;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ThreadPoolExecutor;

public class BackgroundHandlers {
    private static int NUM_HANDLERS = 3;
    private static Handler[] handlers = new Handler[NUM_HANDLERS];
    private static ThreadPoolExecutor executor = null;

    private static int nextIndex = 0;

    public synchronized static Handler getBackgroundHandler() {
        // Example: successive calls take slots 0, 1, 2, 0, 1, and so on.
        int index = nextIndex++ % NUM_HANDLERS;
        Handler handler = handlers[index];
        if (handler == null) {
            HandlerThread handlerThread = new BackgroundHandlerThread("BgHandlerThread-" + index);
            // Daemon threads do not keep the process alive.
            handlerThread.setDaemon(true);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            handlers[index] = handler;
        }
        return handler;
    }

    static synchronized void clearHandlerForThread(Thread thread) {
        // Matches the slot by its looper's thread; being synchronized like getBackgroundHandler,
        // it cannot clear a slot while that slot is being filled.
        for (int i = 0; i < NUM_HANDLERS; i++) {
            if (handlers[i] != null && handlers[i].getLooper().getThread() == thread) {
                handlers[i] = null;
                break;
            }
        }
    }
}
