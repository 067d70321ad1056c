/*
 * Process-wide singleton over three named SharedPreferences files, which each typed put and get
 * selects by the file name passed as pref. The constructor opens all three and writes two fixed
 * strings into "application preference", so those values are rewritten each time the singleton is
 * first made in a process. Every put commits synchronously.
 */
package com.obdazo.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class SettingsStore {

    public static int initColorFrame = 7;

    public static int initColorWhat = 1;

    public static int initColorWho = 0;

    public static int initColorWhere = 0;

    public static int initColorWhen = 0;

    private Context appContext = null;
    private Map<String, SharedPreferences> prefsMap = new HashMap<String, SharedPreferences>();

    private static SettingsStore instance = null;

    /**
     * A null context returns null without creating the instance; the first non-null context
     * creates it, and later contexts are ignored. Only the application context is kept.
     */
    public static synchronized SettingsStore getInstance(final Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    private SettingsStore(final Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences appPref = appContext.getSharedPreferences("application preference", Context.MODE_PRIVATE);
        SharedPreferences footPrintPref = appContext.getSharedPreferences("footprint preference", Context.MODE_PRIVATE);
        SharedPreferences footLinePref = appContext.getSharedPreferences("footline preference", Context.MODE_PRIVATE);
        prefsMap.put("application preference", appPref);
        prefsMap.put("footprint preference", footPrintPref);
        prefsMap.put("footline preference", footLinePref);

        // initialize application preferences
        putString("application preference", "baidu download link",
                "http://shouji.baidu.com/s?wd=%E8%B7%AF%E5%8D%A1&data_type=app");
        putString("application preference", "tencent download link",
                "http://app.qq.com/#id=search&key=%E8%B7%AF%E5%8D%A1");
    }

    public void putBoolean(String pref, String param, Boolean value) {
        // A pref name other than the three registered ones makes get return null, and the call
        // then throws NullPointerException; the same holds for every method below. commit blocks
        // until written, and its result is not checked.
        SharedPreferences preferences = prefsMap.get(pref);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(param, value);
        editor.commit();
    }

    public void putFloat(String pref, String param, Float value) {
        SharedPreferences preferences = prefsMap.get(pref);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(param, value);
        editor.commit();
    }

    public void putInt(String pref, String param, Integer value) {
        SharedPreferences preferences = prefsMap.get(pref);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(param, value);
        editor.commit();
    }

    public void putString(String pref, String param, String value) {
        SharedPreferences preferences = prefsMap.get(pref);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(param, value);
        editor.commit();
    }

    /**
     * The boxed default is unboxed, so a null defaultValue throws NullPointerException; a stored
     * value of another type makes SharedPreferences throw ClassCastException.
     */
    public Boolean getBoolean(String pref, String param, Boolean defaultValue) {
        SharedPreferences preferences = prefsMap.get(pref);
        return preferences.getBoolean(param, defaultValue);
    }

    public Float getFloat(String pref, String param, Float defaultValue) {
        SharedPreferences preferences = prefsMap.get(pref);
        return preferences.getFloat(param, defaultValue);
    }

    /**
     * Example: getInt("footline preference", "k", 3) returns 3 until putInt on the same file and
     * key stores another number.
     */
    public Integer getInt(String pref, String param, Integer defaultValue) {
        SharedPreferences preferences = prefsMap.get(pref);
        return preferences.getInt(param, defaultValue);
    }

    public String getString(String pref, String param, String defaultValue) {
        SharedPreferences preferences = prefsMap.get(pref);
        return preferences.getString(param, defaultValue);
    }

}
