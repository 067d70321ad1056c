/*
 * Sends push broadcasts to the app's receiver and checks what it stores in PushStore, which
 * notifications it posts and which activity it starts. Message text is built from bracketed tags
 * such as [LOCATION], [VERSION], [MARKET], [TITLE] and [CONTENT]. Each broadcast is delivered and
 * handled before the next assertion, so checks made right after a call see its effects.
 */
package com.obdazo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.obdazo.interfaces.locate.LocationTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Extras come in key, value pairs; an odd count makes extras[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private void deliver(String action, String... extras) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        app.sendBroadcast(intent);
        // Idling the main looper makes the receiver finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void message(String text) {
        deliver("com.baidu.android.pushservice.action.MESSAGE", "message", text);
    }

    @Test
    public void locationMessageIsKeptOnlyInsideOneOfItsAreas() {
        // The device position comes from the tracker's current location, so each area is placed
        // relative to it.
        Location here = LocationTracker.getInstance(app).getCurrentLocation();
        // A centre about 111 m north of the device.
        String centre = (here.getLatitude() + 0.001) + "," + here.getLongitude();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // An area is a centre latitude and longitude followed by two bounds; with the device about
        // 111 m away, the 500,900 area excludes it, so nothing is stored and no notification is
        // posted.
        message("[LOCATION]" + centre + ",500,900[TITLE]Far[CONTENT]dropped");
        assertEquals(0, PushStore.listMessages(app).size());
        assertEquals(0, shadowOf(nm).size());

        // Areas are separated by semicolons; the second, 0,200, contains the 111 m distance, so
        // one match is enough to store the message and post a notification with the TITLE text.
        message("[LOCATION]" + centre + ",500,900;" + centre + ",0,200[TITLE]Near[CONTENT]kept");
        assertEquals(1, PushStore.listMessages(app).size());
        assertEquals("kept", PushStore.loadLastMessage(app, "").content);
        assertEquals("Near", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void versionMessageIsStoredWithABadOrMissingCodeAsZero() {
        // The part after the comma becomes the int code; x or no comma stores 0 while the version
        // string is still updated.
        message("[VERSION]2.3,12");
        assertEquals("2.3", PushStore.loadVersion(app).get("version string"));
        assertEquals(12, PushStore.loadVersion(app).get("version int"));
        message("[VERSION]2.4,x");
        assertEquals("2.4", PushStore.loadVersion(app).get("version string"));
        assertEquals(0, PushStore.loadVersion(app).get("version int"));
        message("[VERSION]2.5");
        assertEquals("2.5", PushStore.loadVersion(app).get("version string"));
        assertEquals(0, PushStore.loadVersion(app).get("version int"));
    }

    @Test
    public void marketMessageIsStored() {
        message("[MARKET]Store,http://store");
        // The text after the comma is stored as the market link.
        assertEquals("http://store", PushStore.loadMarkets(app).get(0).get("market link"));
    }

    @Test
    public void clickedNotificationOpensTheNotificationScreenAndArrivedOneIsStored() {
        deliver("com.baidu.android.pushservice.action.notification.CLICK", "title", "T",
                "description", "D", "custom_content", "{\"ForTheAreasOnly\":\"v1\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.obdazo.menu.NotificationActivity",
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals("T", started.getStringExtra("notification title"));
        assertEquals("D", started.getStringExtra("notification content"));
        assertEquals("v1", started.getStringExtra("notification custom"));
        // A click opens the screen but stores no message.
        assertEquals(0, PushStore.listMessages(app).size());

        deliver("com.baidu.android.pushservice.action.notification.ARRIVED", "title", "A",
                "description", "B", "custom_content", "not json");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(PushStore.listMessages(app).get(0).endsWith("[A]\nB"));
    }
}
