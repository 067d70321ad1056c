// Stand-in for the Baidu push SDK's BasicPushNotificationBuilder: holds the notification settings.
package com.baidu.android.pushservice;

public class BasicPushNotificationBuilder {
    int notificationFlags;
    int notificationDefaults;
    int statusbarIcon;

    public void setNotificationFlags(int flags) {
        notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }
}
