/*
 * Robolectric tests showing that SustentionService checks the "key enable line" recording
 * preference in SettingsStore when it is created. With recording off, the service stops itself,
 * and destroying it leaves no alarm. With recording on, it stays up, answers START_STICKY and
 * shows a foreground notification whose tap intent fires the Footline action. On destroy it leaves
 * the foreground and arms an elapsed-realtime alarm, allowed while idle, that starts the service
 * again one second later.
 */
package com.obdazo.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.os.SystemClock;

import com.obdazo.tracking.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the keep-alive service follows the recording preference. */
@RunWith(RobolectricTestRunner.class)
public class SustentionServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AlarmManager alarms;

    @Before
    public void freshSettings() {
        // Robolectric keeps static fields between tests; the store is built again on this app.
        ReflectionHelpers.setStaticField(SettingsStore.class, "instance", null);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Writes the preference file and key the service reads; freshSettings must run first so the
     * store writes on this test's Application.
     */
    private void setRecording(boolean on) {
        SettingsStore.getInstance(app).putBoolean("footline preference", "key enable line", on);
    }

    @Test
    public void stopsItselfAndSchedulesNothingWhileRecordingIsOff() {
        setRecording(false);
        ServiceController<SustentionService> controller =
                Robolectric.buildService(SustentionService.class).create();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // Checked after destroy, because destroying the service is what arms the restart alarm;
        // with recording off, none may be armed.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void runsInForegroundAndSchedulesRestartWhileRecordingIsOn() {
        setRecording(true);
        ServiceController<SustentionService> controller =
                Robolectric.buildService(SustentionService.class).create();
        SustentionService service = controller.get();
        assertFalse(shadowOf(service).isStoppedBySelf());
        // The intent is null here, as when the system restarts a sticky service, so onStartCommand
        // must not read it.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Footline", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("android.intent.action.Footline",
                shadowOf(notification.contentIntent).getSavedIntent().getAction());

        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        assertTrue(alarm.isAllowWhileIdle());
        // The looper clock is not advanced in between, so elapsedRealtime() still matches what the
        // service read, and the trigger must be exactly 1000 ms later.
        assertEquals(SystemClock.elapsedRealtime() + 1000L, alarm.getTriggerAtMs());
        // The alarm's PendingIntent must start a service rather than send a broadcast, and its
        // component is the service itself.
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(SustentionService.class.getName(), shadowOf(alarm.operation)
                .getSavedIntent().getComponent().getClassName());
    }
}
