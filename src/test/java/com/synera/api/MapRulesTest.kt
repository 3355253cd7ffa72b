/*
 * Checks two computations the map library relies on, without a map view: UTM conversion through
 * MapUtils, and the tile URLs that DOLLayer and a WMS-type Layer build from x, y and zoom.
 */
package com.synera.api

import com.synera.api.layer.DOLLayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Hashtable

/** The rules the map's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class MapRulesTest {

    @Test
    fun utmRoundTripsInBothHemispheres() {
        // Bangkok, at 13.75 N 100.5 E, lies in zone 47 north. Its x and y are checked to within
        // 1000 m.
        val bangkok = MapUtils.latlonToUtm(13.75, 100.5)
        assertEquals(47, bangkok.zone)
        assertTrue(bangkok.isNorthhemi)
        assertEquals(662_300.0, bangkok.x, 1000.0)
        assertEquals(1_520_600.0, bangkok.y, 1000.0)
        // Converting there and back must return the input within 1e-6 degrees, for one northern
        // and one southern point.
        for ((lat, lon) in listOf(13.75 to 100.5, -33.86 to 151.21)) {
            val back = MapUtils.utmToLatLon(MapUtils.latlonToUtm(lat, lon))
            assertEquals(lat, back.lat, 1e-6)
            assertEquals(lon, back.lon, 1e-6)
        }
    }

    @Test
    fun layerTypesBuildTheirTileUrls() {
        val app = RuntimeEnvironment.getApplication()
        val dol = DOLLayer(app)
        val url17 = dol.url(dol.layerURL, 5, 6, 17, Hashtable(), "k")
        assertTrue(url17, url17.startsWith("https://ms.synera.com/mmmap/img.php?zoom=17&x=5&y=6&key=k"))
        // mode=dol must be a whole parameter, not the start of dol_hd.
        assertTrue(url17, url17.contains("mode=dol&") || url17.endsWith("mode=dol"))
        // At zoom 18 the layer asks for the dol_hd mode instead.
        assertTrue(dol.url(dol.layerURL, 5, 6, 18, Hashtable(), "k").contains("mode=dol_hd"))

        val wms = Layer(app, "pm25", Layer.LAYER_TYPE_WMS, 10, "https://example.com/WMSServer", 1, 20)
        // Half the width of the web-Mercator plane in metres. At zoom 1, tile x=1, y=0 covers 0 to
        // half on both axes, which is what the BBOX must give.
        val half = 20037508.342789244
        assertTrue(wms.url(wms.layerURL, 1, 0, 1, Hashtable(), "").contains("&LAYERS=pm25&SRS=EPSG:3857&BBOXSR=3857&STYLES=&BBOX=0.0,0.0,$half,$half&"))
    }
}
