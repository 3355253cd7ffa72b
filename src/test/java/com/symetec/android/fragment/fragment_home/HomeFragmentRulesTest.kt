package com.symetec.android.fragment.fragment_home

import android.Manifest
import android.location.LocationManager
import com.symetec.android.R
import com.symetec.android.waitFor
import com.symetec.android.model.service.air4thai.pcd.ModelAQIAir4Thai
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentRulesTest {

    @Before
    fun setUp() = seedDevice()

    /** The block shows the nearest station within 0.25 degrees of the map's centre, or nothing. */
    @Test
    fun aqiBlockShowsTheNearestStationOnlyWhenOneIsClose() {
        pref.prefSettingIsShowAQI = true
        pref.prefSettingTypeAQI = "aqi_air4thai"
        // Bang Na, with two other stations in reach
        pref.prefInstanceLat = 13.6662
        pref.prefInstanceLon = 100.6058
        val s = HomeScreen()
        waitFor { s.shows(R.id.blockAQI) }
        val bangNa = s.home.mListPinAQIAir4Thai["05t"]!!.data as ModelAQIAir4Thai.Item
        assertEquals("${bangNa.aqiValue}", s.text(R.id.tvAQI))

        // far from every station
        s.map.setLocation(com.synera.api.type.MapLocation(101.5, 15.0))
        // Off and on again reloads the stations for the new centre.
        s.click(R.id.toggleShowAQI)
        s.click(R.id.toggleShowAQI)
        waitFor { s.home.mListPinAQIAir4Thai.isNotEmpty() }
        repeat(10) { step() }
        assertEquals("-", s.text(R.id.tvAQI))
        assertFalse(s.shows(R.id.blockAQI))
    }

    /** Bit 1 centres the zoom, bit 2 tracks the user; leaving the page stops tracking only, a drag stops both. */
    @Test
    fun trackingBitIsClearedOnPauseAndADragLeavesEveryMode() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val s = HomeScreen()
        shadowOf(s.locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        s.click(R.id.fabCurrentLocation)
        // 7 = 1 | 2 | 4; pausing clears bit 2 and leaves 5 = 1 | 4.
        assertEquals(7, s.map.mode.toInt())
        s.controller.pause()
        assertEquals(5, s.map.mode.toInt())
        s.controller.resume()
        step()

        // A pan of 1000 px counts as a drag by the user.
        s.map.pan(s.map.xTranslate + 1000f, s.map.yTranslate, true)
        waitFor { s.map.mode.toInt() == 0 }
        assertFalse(pref.prefIsTracking)
    }
}
