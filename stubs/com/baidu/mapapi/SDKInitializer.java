// Stand-in for the Baidu map SDK: keeps the application context that the search stand-ins use.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The context given to initialize, or null before it ran. */
    public static Context getContext() {
        return appContext;
    }
}
