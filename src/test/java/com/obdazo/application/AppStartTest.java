/*
 * Plays a fresh process start of FootprintApp. It checks that onCreate creates the app folders,
 * stores the China flag from the network country and starts the keep-alive service. A second
 * onCreate with another country shows that the flag is worked out again on each start.
 */
package com.obdazo.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obdazo.map.ChinaChecker;
import com.obdazo.service.SustentionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startMakesTheFoldersStoresTheChinaFlagAndStartsTheKeepAliveService() {
        FootprintApp app = (FootprintApp) RuntimeEnvironment.getApplication();
        // A device has its DCIM folder; the app adds its own folders inside it.
        new File(AppConstants.appDir).getParentFile().mkdirs();
        // A network country of "cn" is what makes the stored China preference true.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("cn");
        // The keep-alive service is started once per process; this test plays a new process.
        FootprintApp.setSustentionComponent(null);
        // Clearing earlier started services makes the next started service the one this onCreate
        // starts.
        shadowOf(app).clearStartedServices();

        app.onCreate();

        assertTrue(new File(AppConstants.locardsDir).isDirectory());
        assertTrue(ChinaChecker.isChinaPreference(app));
        assertEquals(SustentionService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Switching the country to "us" and starting again must turn the stored flag back to
        // false.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        app.onCreate();
        assertFalse(ChinaChecker.isChinaPreference(app));
    }
}
