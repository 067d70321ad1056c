/*
 * Checks that the geocoder returned by GeocoderFactory turns a position into a dotted place name,
 * with the platform Geocoder shadowed so every lookup returns one prepared Address. Each case sets
 * AnswerGeocoder.answer, moves the GeoTarget with setPosition, lets the work finish and then reads
 * getName. On the GoogleGeocoder path the name only arrives after the test finds the started
 * AddressService intent and runs its onHandleIntent by hand. On the BaiduGeocoder path no service
 * intent is needed and the reply comes later, so its helper polls until the name changes. The
 * tracking singletons and both geocoder singletons are cleared before and after every test.
 */
package com.obdazo.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.SDKInitializer;
import com.obdazo.interfaces.locate.LocationTrackerTest;
import com.obdazo.interfaces.map.GeoTarget;
import com.obdazo.map.GeocoderFactory;
import com.obdazo.tracking.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderTest.AnswerGeocoder.class)
public class GeocoderTest {

    /** Every Geocoder answers the one address set here; none means the lookup fails. */
    @Implements(Geocoder.class)
    public static class AnswerGeocoder {
        /**
         * Static, so it is shared by every shadowed Geocoder and across tests; each helper sets it
         * before moving the position.
         */
        static Address answer;
        /**
         * Keeps the latitude and longitude of the last getFromLocation call, so a test can check
         * which point was actually looked up.
         */
        static double[] asked;

        /**
         * Reporting a present geocoder keeps code that checks Geocoder.isPresent from skipping the
         * lookup under Robolectric.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
            // Recorded before the null check, so the asked point is known even when the lookup
            // then fails.
            asked = new double[] {lat, lng};
            // A null answer makes the lookup throw, and googleNamesComeThroughAddressService
            // expects that to give an empty name.
            if (answer == null) {
                throw new IOException("no answer");
            }
            return Collections.singletonList(answer);
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Because reset is also the @After method, it runs on both sides of each test; running it
        // here first clears anything left by another test class in the same JVM.
        reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void reset() throws Exception {
        LocationTrackerTest.resetSingletons();
        // Both geocoder classes keep a static field named instance; nulling it by reflection makes
        // GeocoderFactory build a new one bound to this test's application.
        for (Class<?> type : new Class<?>[] {GoogleGeocoder.class, BaiduGeocoder.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static Address address(String country, String admin, String city, String district) {
        Address address = new Address(Locale.CHINA);
        address.setCountryName(country);
        address.setAdminArea(admin);
        address.setLocality(city);
        address.setSubLocality(district);
        return address;
    }

    private String google(GeoTarget geocoder, Address answer) {
        AnswerGeocoder.answer = answer;
        geocoder.setPosition(22.5, 113.9);
        // Runs posted main-thread work so the geocoder has started AddressService before the
        // started-services queue is read.
        ShadowLooper.idleMainLooper();
        Intent intent;
        do { // the app's keep-alive service may come first
            intent = shadowOf(app).getNextStartedService();
        } while (!AddressService.class.getName().equals(intent.getComponent().getClassName()));
        // Robolectric does not run the service's worker by itself, so the service is built and
        // onHandleIntent is called directly with the found intent; the lookup against
        // AnswerGeocoder happens here.
        Robolectric.buildService(AddressService.class, intent).create().get().onHandleIntent(intent);
        // A second idle delivers the service's result back to the geocoder on the main thread
        // before the name is read.
        ShadowLooper.idleMainLooper();
        return geocoder.getName();
    }

    @Test
    public void googleNamesComeThroughAddressService() {
        GeoTarget geocoder = GeocoderFactory.getGeocoder(app);
        assertTrue(geocoder instanceof GoogleGeocoder);
        assertEquals("Nanshan.Shenzhen@Guangdong.China",
                google(geocoder, address("China", "Guangdong", "Shenzhen", "Nanshan")));
        assertEquals("Guangdong.China", google(geocoder, address("China", "Guangdong", null, null)));
        assertEquals("", google(geocoder, null));
    }

    /**
     * Polls every 10 ms, at most 500 times (about 5 s), until getName differs from the name held
     * before setPosition; if the name never changes, the old one is returned.
     */
    private String baidu(GeoTarget geocoder, Address answer, double lat, double lng) throws Exception {
        AnswerGeocoder.answer = answer;
        String before = geocoder.getName();
        geocoder.setPosition(lat, lng);
        for (int i = 0; i < 500 && before.equals(geocoder.getName()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return geocoder.getName();
    }

    @Test
    public void baiduNamesComeThroughGeoCoder() throws Exception {
        // With the china flag set under application preference the factory returns a BaiduGeocoder
        // rather than a GoogleGeocoder; SDKInitializer runs before the factory builds it.
        SettingsStore.getInstance(app).putBoolean("application preference", "china", true);
        SDKInitializer.initialize(app);
        GeoTarget geocoder = GeocoderFactory.getGeocoder(app);
        assertTrue(geocoder instanceof BaiduGeocoder);
        assertEquals("中国.深圳", geocoder.getName());
        // No position and no fix yet: the default point is looked up.
        assertEquals("广东.深圳.南山", baidu(geocoder, address("中国", "广东省", "深圳市", "南山区"), 0, 0));
        // The asked point is the default point, not the 0, 0 passed to setPosition.
        assertEquals(22.558921813964844, AnswerGeocoder.asked[0], 1e-9);
        assertEquals(114.06602478027344, AnswerGeocoder.asked[1], 1e-9);
        // Worked example: admin and city are both 北京市, yet the name is 北京.海淀, so the repeated city
        // is not added again and the 市 and 区 suffixes are dropped, as 广东省/深圳市/南山区 became 广东.深圳.南山.
        assertEquals("北京.海淀", baidu(geocoder, address("中国", "北京市", "北京市", "海淀区"), 39.9, 116.3));
    }
}
