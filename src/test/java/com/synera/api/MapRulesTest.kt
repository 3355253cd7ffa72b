package com.synera.api

import com.synera.api.layer.DOLLayer
import com.synera.api.type.MapLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Hashtable

/** The rules the map's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class MapRulesTest {

    private val maxLat = 85.0511287798

    @Test
    fun zoomLevelsAndLocationsConvertToScaleAndTranslate() {
        assertEquals(1f, Map.zoomLevelToScale(20), 0f)
        assertEquals(0.5f, Map.zoomLevelToScale(19), 0f)
        assertEquals(1f / 1024, Map.zoomLevelToScale(10), 0f)
        // 2^27 map units from the centre to the edge; y upward
        val east = Map.mapLocationToTranslate(MapLocation(90.0, 0.0))
        assertEquals(-(1 shl 26).toFloat(), east.x, 0f)
        assertEquals(0f, east.y, 1f)
        assertEquals((1 shl 27).toFloat(), Map.mapLocationToTranslate(MapLocation(0.0, -maxLat)).y, 1f)
    }

    @Test
    fun tileNumbersGiveTheirTopLeftAndBottomRightCorners() {
        // tile number = x + y * 2^z, y from the top
        assertEquals(listOf(1L, 2L), MapUtils.tileNumberToXy(2, 9).toList())
        val topLeft = Map.tileNumberToLocation(0, 1)
        assertEquals(-180.0, topLeft.lon, 1e-9)
        assertEquals(maxLat, topLeft.lat, 1e-6)
        val centre = Map.tileNumberToNextLocation(0, 1)
        assertEquals(0.0, centre.lon, 1e-9)
        assertEquals(0.0, centre.lat, 1e-9)
        val bottomRight = Map.tileNumberToNextLocation(3, 1)
        assertEquals(180.0, bottomRight.lon, 1e-9)
        assertEquals(-maxLat, bottomRight.lat, 1e-6)
    }

    @Test
    fun utmRoundTripsInBothHemispheres() {
        val bangkok = MapUtils.latlonToUtm(13.75, 100.5)
        assertEquals(47, bangkok.zone)
        assertTrue(bangkok.isNorthhemi)
        assertEquals(662_300.0, bangkok.x, 1000.0)
        assertEquals(1_520_600.0, bangkok.y, 1000.0)
        for ((lat, lon) in listOf(13.75 to 100.5, -33.86 to 151.21)) {
            val back = MapUtils.utmToLatLon(MapUtils.latlonToUtm(lat, lon))
            assertEquals(lat, back.lat, 1e-6)
            assertEquals(lon, back.lon, 1e-6)
        }
    }

    @Test
    fun pinShowsOnlyWithinItsZoomRange() {
        val pin = Pin(MapLocation(100.5, 13.75), "https://example.com/icon.png")
        assertTrue(pin.isVisibleAt(1) && pin.isVisibleAt(20))
        pin.minZoom = 10
        pin.maxZoom = 15
        assertFalse(pin.isVisibleAt(9))
        assertTrue(pin.isVisibleAt(10) && pin.isVisibleAt(15))
        assertFalse(pin.isVisibleAt(16))
        // the home screen hides a pin by negating its range
        pin.minZoom = -10
        pin.maxZoom = -15
        assertFalse(pin.isVisibleAt(12))
    }

    @Test
    fun layerTypesBuildTheirTileUrls() {
        val app = RuntimeEnvironment.getApplication()
        val dol = DOLLayer(app)
        val url17 = dol.url(dol.layerURL, 5, 6, 17, Hashtable(), "k")
        assertTrue(url17, url17.startsWith("https://ms.synera.com/mmmap/img.php?zoom=17&x=5&y=6&key=k"))
        assertTrue(url17, url17.contains("mode=dol&") || url17.endsWith("mode=dol"))
        assertTrue(dol.url(dol.layerURL, 5, 6, 18, Hashtable(), "k").contains("mode=dol_hd"))

        val wms = Layer(app, "pm25", Layer.LAYER_TYPE_WMS, 10, "https://example.com/WMSServer", 1, 20)
        val half = 20037508.342789244
        assertTrue(wms.url(wms.layerURL, 1, 0, 1, Hashtable(), "").contains("&LAYERS=pm25&SRS=EPSG:3857&BBOXSR=3857&STYLES=&BBOX=0.0,0.0,$half,$half&"))
    }
}
