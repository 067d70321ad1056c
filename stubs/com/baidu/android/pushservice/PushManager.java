// Stand-in for the Baidu push SDK's PushManager: no push server; keeps state in preferences and answers by broadcast.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Each call updates the app's preferences and sends the matching PushMessageReceiver.ACTION_RECEIVE
 * broadcast (error code 0) to the app's own package.
 */
public class PushManager {
    private static final String PREFS = "com.baidu.android.pushservice";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_CHANNEL = "channel_id";

    static BasicPushNotificationBuilder defaultBuilder;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Intent answer(Context context, String method) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        return intent;
    }

    /** The channel id is made once per installation and kept; the user id is the same value. */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = prefs(context);
        String channel = prefs.getString(KEY_CHANNEL, null);
        if (channel == null) {
            channel = UUID.randomUUID().toString();
        }
        prefs.edit().putBoolean(KEY_ENABLED, true).putString(KEY_CHANNEL, channel).apply();
        Intent intent = answer(context, PushMessageReceiver.METHOD_BIND);
        intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
        intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, channel);
        intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channel);
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        prefs(context).edit().putBoolean(KEY_ENABLED, false).apply();
        context.sendBroadcast(answer(context, PushMessageReceiver.METHOD_UNBIND));
    }

    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    /**
     * The context is ignored, and the builder is only kept in a static field; the Baidu SDK
     * applies it to the notifications it shows.
     */
    public static void setDefaultNotificationBuilder(Context context, BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static void setTags(Context context, List<String> tags) {
        changeTags(context, tags, true, PushMessageReceiver.METHOD_SET_TAGS);
    }

    public static void delTags(Context context, List<String> tags) {
        changeTags(context, tags, false, PushMessageReceiver.METHOD_DEL_TAGS);
    }

    /**
     * Every tag passed is reported as succeeded and none as failed, with error code 0, whereas the
     * Baidu SDK reports the push server's result.
     */
    private static void changeTags(Context context, List<String> tags, boolean add, String method) {
        SharedPreferences prefs = prefs(context);
        Set<String> stored = new HashSet<String>(prefs.getStringSet(KEY_TAGS, new HashSet<String>()));
        if (add) {
            stored.addAll(tags);
        } else {
            stored.removeAll(tags);
        }
        prefs.edit().putStringSet(KEY_TAGS, stored).apply();
        Intent intent = answer(context, method);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_SUCCESS_TAGS, new ArrayList<String>(tags));
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_FAIL_TAGS, new ArrayList<String>());
        context.sendBroadcast(intent);
    }
}
