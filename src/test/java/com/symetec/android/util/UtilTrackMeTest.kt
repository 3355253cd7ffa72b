/*
 * Checks the location beacon the app sends while tracking. Each test starts StubServer, grants
 * location permissions, enables GPS, launches MainActivity, waits for HomeFragment's map and
 * clicks the current-location button. fix advances the main looper's clock and feeds one GPS
 * location through the activity's shadow LocationManager. It counts CallFunction log lines to tell
 * whether the app handled that location. positions reads back the lines the server received, and
 * the tests pair fixes with waits and sleeps to land on either side of the two-second send limit.
 */
package com.symetec.android.util

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.symetec.android.R
import com.symetec.android.fragment.fragment_home.HomeFragment
import com.symetec.android.launchMain
import com.symetec.android.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLocationManager
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import stubs.server.StubServer

/** The location beacon as HomeFragment sends it on location fixes while tracking. */
@RunWith(RobolectricTestRunner::class)
class UtilTrackMeTest {

    /**
     * Read on each use, so it is the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var gps: ShadowLocationManager
    /**
     * Wall-clock time of the last simulated fix. fix adds 1500 ms per call, so fix times always
     * increase.
     */
    private var clock = System.currentTimeMillis()

    @Before
    fun tracking() {
        StubServer.start()
        StubServer.reset()
        // Permissions and an enabled GPS provider are set before launchMain, so the app finds them
        // when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val main = launchMain().get()
        val home = main.adapterPage.fragments.first { it is HomeFragment } as HomeFragment
        // Reading mmMap throws until the map exists, so the wait retries until it succeeds.
        waitFor { runCatching { home.mmMap }.isSuccess }
        // the map asks the activity's location manager
        gps = shadowOf(main.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // tracking on: the current-location button
        main.findViewById<View>(R.id.fabCurrentLocation).performClick()
    }

    /** A fix 1.5 s after the last one (the location manager's interval is 1 s); returns whether the app got it. */
    private fun fix(lat: Double, lon: Double): Boolean {
        // The count of onGetCurrentLocation entries, one per location the app handled.
        val fixes = { ShadowLog.getLogsForTag("CallFunction").count { it.msg == "onGetCurrentLocation" } }
        val before = fixes()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; accuracy = 5f
            clock += 1500
            // time follows clock, and elapsedRealtimeNanos follows the looper-advanced system
            // clock, so each fix is newer than the last by both measures.
            time = clock; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // Runs the callbacks that the simulated location queued on the main thread before the
        // count is taken.
        shadowOf(Looper.getMainLooper()).idle()
        // True only if exactly one more location was handled.
        return fixes() == before + 1
    }

    /** The position fields of the lines received: id, latitude, longitude. */
    private fun positions() = StubServer.received().map { it.split(",").let { f -> "${f[2]},${f[3]},${f[4]}" } }

    @Test
    fun twoFixesSendTheIdAndPositions() {
        assertTrue(fix(13.7563309, 100.5018))
        // The first send must reach the server before the next fix, so the two lines arrive in
        // order.
        waitFor { StubServer.received().size == 1 }
        // 2.1 s of real time, so the next fix falls outside the two-second window counted from the
        // first send.
        Thread.sleep(2100)
        assertTrue(fix(13.74, 100.55))
        waitFor { StubServer.received().size == 2 }
        // Each line starts with the id as imei=…, and latitude is rounded to five decimals:
        // 13.7563309 becomes 13.75633.
        assertEquals(listOf("imei=350000000000001,13.75633,100.5018", "imei=350000000000001,13.74,100.55"), positions())
        // The same id is kept in the default preferences under IMEI.
        assertEquals("350000000000001", androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("IMEI", null))
    }

    @Test
    fun aFixWithinTwoSecondsOfTheLastSendIsNotSent() {
        assertTrue(fix(13.7563309, 100.5018))
        // This fix comes 1.5 s of looper time after the first, with no real-time pause, so it
        // falls inside the window.
        assertTrue(fix(13.74, 100.55))
        waitFor { StubServer.received().isNotEmpty() }
        // A short pause, so that a late second send would have arrived before the check.
        Thread.sleep(300)
        assertEquals(listOf("imei=350000000000001,13.75633,100.5018"), positions())
    }
}
