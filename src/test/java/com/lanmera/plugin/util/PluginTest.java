/*
 * Robolectric tests that call DeviceUtil and GameUtil from one activity, covering how the country
 * code is chosen from locale, SIM and location, the advertising id answer, vibration timing, and
 * the app-open ad settings written to preferences. DeviceUtil is given countries::add, so the list
 * records each string it hands back later, and tests compare that list with what the direct call
 * returned. The location tests use pause().resume() to drive the lifecycle step they depend on.
 */
package com.lanmera.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

// The plug-in as a Unity game calls it, with its activity.
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    // A geocoder that places every location in Japan.
    @Implements(Geocoder.class)
    public static class JapanGeocoder {
        /**
         * Replaces Geocoder.getFromLocation while this shadow is configured, so any coordinates
         * give one address with the lowercase country jp, which the test later expects recorded as
         * JP.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.JAPAN);
            address.setCountryCode("jp");
            return Collections.singletonList(address);
        }
    }

    /**
     * JUnit makes a new instance for each test, so every test gets its own resumed activity, an
     * empty list and a new DeviceUtil.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = controller.get();
    private final List<String> countries = new ArrayList<>();
    private final DeviceUtil device = new DeviceUtil(activity, countries::add);

    @Test
    @Config(qualifiers = "de-rDE")
    public void localeCountryAndLanguage() {
        assertEquals("DE", device.getCountryCode(true));
        assertEquals(Arrays.asList("DE"), countries);
        assertEquals("de", device.getLanguageCode());
    }

    @Test
    public void usLocaleTakesTheSimCountry() {
        // Robolectric's default locale is en-US, and with a SIM country of fr the expected code is
        // FR, both returned and recorded.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso("fr");
        assertEquals("FR", device.getCountryCode(true));
        assertEquals(Arrays.asList("FR"), countries);
    }

    @Test
    @Config(shadows = JapanGeocoder.class)
    public void locationIsAskedOnceAndAnswersOnResume() {
        // Before any location permission is granted, the call is expected to return 2 and record
        // nothing.
        assertEquals("2", device.getCountryCode(true));
        assertTrue(countries.isEmpty());
        // The permissions and a last known passive location are set before the resume, so the
        // lookup on resume finds a location and the geocoder shadow answers jp.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(activity.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, new Location(LocationManager.PASSIVE_PROVIDER));
        controller.pause().resume();
        assertEquals(Arrays.asList("JP"), countries);

        assertEquals("US", device.getCountryCode(true));
    }

    @Test
    public void refusedLocationFallsBackToTheLocale() {
        assertEquals("2", device.getCountryCode(true));
        // The permissions were never granted, so the resume is expected to record the locale's US.
        controller.pause().resume();
        assertEquals(Arrays.asList("US"), countries);
    }

    @Test
    public void adsIdentifyAnswersWhatTheTaskReturns() {
        // AsyncTask background work now runs on the calling thread, but the list stays empty until
        // the main looper is idled and then holds a single null.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        device.getAdsIdentify();
        assertTrue(countries.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(null), countries);
    }

    @Test
    public void negativeTypeVibratesTwice() {
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        // Type -1 with 50 ms gives two pulses: on at the start for 50 ms, off by 60 ms, and on
        // again by 120 ms.
        GameUtil.vibrate(activity, -1, 50);
        assertTrue(vibrator.isVibrating());
        assertEquals(50, vibrator.getMilliseconds());
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        assertFalse(vibrator.isVibrating());
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        assertTrue(vibrator.isVibrating());

        // Idling 1000 ms lets the pattern end, and type 100 then gives one 50 ms pulse that is
        // over by 120 ms.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        GameUtil.vibrate(activity, 100, 50);
        ShadowLooper.idleMainLooper(120, TimeUnit.MILLISECONDS);
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void appOpenAdSettingsAreStored() {
        // Each argument is stored under its own preference key, and the keys are matched here
        // exactly as spelled.
        GameUtil.configAppOpenAd(activity, "open_ad_id", 1, 2, 1, 3000);
        assertEquals("open_ad_id", PreUtil.getString(activity, "app_open_ad_id", ""));
        assertEquals(1, PreUtil.getInt(activity, "app_open_ad_orentation", 0));
        assertEquals(2, PreUtil.getInt(activity, "app_open_ad_at_open", 0));
        assertEquals(1, PreUtil.getInt(activity, "app_open_ad_is_showfirst", 0));
        assertEquals(3000, PreUtil.getInt(activity, "app_open_ad_deltime", 0));
    }
}
