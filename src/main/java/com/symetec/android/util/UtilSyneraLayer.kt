/*
 * Builds the map tile layers: normal, icons, gray, satellite, traffic, transparent icons and
 * PM2.5. Every layer constructed directly from Layer here sends the same GET extras: c=1,
 * proj=epsg3857 and mode equal to the layer name. It adds HD=1 when the layer's density exceeds 1.
 * The normal, icons, gray and transparent icon builders read mUtilSharePref.prefAppLanguage, so
 * field injection must finish before they run. The traffic, satellite and PM2.5 builders touch no
 * injected field.
 */
package com.symetec.android.util

import android.content.Context
import com.synera.api.Layer
import com.synera.api.Map
import com.synera.api.layer.ThaichoteLayer
import com.synera.api.type.MapLocation
import java.util.Hashtable
import javax.inject.Inject
import kotlin.math.abs

class UtilSyneraLayer @Inject constructor(
        val context: Context
) {
    @Inject
    lateinit var mUtilLanguage: UtilLanguage
    @Inject
    lateinit var mUtilSharePref: UtilSharePref
    val LAYER_NAME_NORMAL = "normal"
    val LAYER_NAME_ICONS = "icons"
    val LAYER_NAME_ICONS_EN = "icons-en"
    val LAYER_NAME_GRAY = "gray"
    val LAYER_NAME_TRAFFIC = "trafficoverlay"
    val LAYER_NAME_SATELLITE = "thaichote"
    val LAYER_NAME_ICONSTRANSPARENT = "iconstransp"
    val LAYER_NAME_ICONSTRANSPARENT_EN = "iconstransp-en"

    val LAYER_NAME_PM25 = "pm25"

    /**
     * Compares locations by the sum of the absolute latitude and longitude differences against
     * 1E-4. Example: differences of 0.00006 and 0.00003 sum to 0.00009, so the result is true.
     * Differences of 0.00006 and 0.00005 sum to 0.00011, so the result is false.
     */
    fun isSameLocation(loc1: MapLocation, loc2: MapLocation): Boolean {
        val d = abs(loc1.lat - loc2.lat) + abs(loc1.lon - loc2.lon)
        return d < 1E-4
    }

    /**
     * Each getter passes its context parameter, not the injected context field, to the layer it
     * builds.
     */
    fun getNormalLayer(context: Context?): Layer {
        val layer = Layer(context, LAYER_NAME_NORMAL, Layer.LAYER_TYPE_SYNERA, 3, "https://tiles.traffic-map.example/mmmap/img.php", 1, 20,
                mUtilSharePref.prefAppLanguage,true)
        layer.setGETExtraParams(Hashtable<String?, String?>().apply {
            put("c", "1")
            put("proj", "epsg3857")
            put("mode", LAYER_NAME_NORMAL)
            // HD=1 is added only when density is above 1, so a density of exactly 1 sends no HD
            // key.
            if (layer.density > 1) {
                put("HD", "1")
            }
        })

        layer.setAllowChangeHost(false)
        return layer
    }

    fun getIconsLayer(context: Context?): Layer {
        val layer = Layer(context, LAYER_NAME_ICONS, Layer.LAYER_TYPE_SYNERA, 3, "https://tiles.traffic-map.example/map/msn-server/img.php", 1, 20,
                mUtilSharePref.prefAppLanguage,true)
        layer.setGETExtraParams(Hashtable<String?, String?>().apply {
            put("c", "1")
            put("proj", "epsg3857")
            put("mode", LAYER_NAME_ICONS)
            if (layer.density > 1) {
                put("HD", "1")
            }
        })

        layer.setAllowChangeHost(false)
        return layer
    }

    fun getGrayLayer(context: Context?): Layer {
        val layer = Layer(context, LAYER_NAME_GRAY, Layer.LAYER_TYPE_SYNERA, 3, "https://tiles.traffic-map.example/map/msn-server/img.php", 1, 20,
                mUtilSharePref.prefAppLanguage,true)
        layer.setGETExtraParams(Hashtable<String?, String?>().apply {
            put("c", "1")
            put("proj", "epsg3857")
            put("mode", LAYER_NAME_GRAY)
            if (layer.density > 1) {
                put("HD", "1")
            }
        })

        layer.setAllowChangeHost(false)


        return layer
    }

    fun getSatelliteLayer(context: Context?): Layer {

        // The !! throws a NullPointerException for a null context, whereas the other getters pass
        // a null context straight to their layer constructor.
        return ThaichoteLayer(context!!)

    }

    fun getTrafficLayer(context: Context?): Layer {
        // Unlike the normal, icons and gray layers, this one passes no language arguments and does
        // not call setAllowChangeHost. setRefreshIntervalSec(30) gives it a 30-second refresh
        // interval.
        val layer = Layer(context, LAYER_NAME_TRAFFIC, Layer.LAYER_TYPE_SYNERA, 2, "https://traffic1.traffic-map.example/mmmap/img.php", 7, 16)
        layer.setGETExtraParams(Hashtable<String?, String?>().apply {
            put("c", "1")
            put("proj", "epsg3857")
            put("mode", LAYER_NAME_TRAFFIC)
            if (layer.density > 1) {
                put("HD", "1")
            }
        })

        layer.setTransparent(true)
        layer.setRefreshIntervalSec(30)

        return layer
    }

    fun getPM25Layer(context: Context?): Layer {
        return PM25Layer(context)
    }
    fun getIconsTransparentLayer(context: Context?): Layer {
        // The final constructor argument is true only when the stored language is exactly "en".
        // The normal, icons and gray layers pass true unconditionally.
        val layer = Layer(context, LAYER_NAME_ICONSTRANSPARENT, Layer.LAYER_TYPE_SYNERA, 2, "https://tiles.traffic-map.example/mmmap/img.php", 1, 20,
                mUtilSharePref.prefAppLanguage, mUtilSharePref.prefAppLanguage == "en")
        layer.setGETExtraParams(Hashtable<String?, String?>().apply {
            put("c", "1")
            put("proj", "epsg3857")
            put("mode", LAYER_NAME_ICONSTRANSPARENT)
            if (layer.density > 1) {
                put("HD", "1")
            }
        })

        layer.setTransparent(true)
        layer.setAllowChangeHost(false)

        return layer

    }

    /**
     * Clears the cache entries registered under the traffic layer's name, so this name must match
     * the one used in getTrafficLayer.
     */
    fun refreshTrafficLayer(map: Map) {
        map.clearMapCache(1, LAYER_NAME_TRAFFIC)
    }
    /**
     * A WMS layer named "pm25", the same value as LAYER_NAME_PM25, drawn transparent at 0.55
     * opacity.
     */
    class PM25Layer(context: Context?) : Layer(context, "pm25", Layer.LAYER_TYPE_WMS, 10,
            "https://gistdaportal.gistda.or.th/data/services/pm_check/pm25_hourly_raster/MapServer/WMSServer", 1, 20) {
        init {
            setTransparent(true)
            setOpacity(0.55f)
        }

        override fun url(baseUrl: String?, x: Long, y: Long, zoomLevel: Int, getParams: Hashtable<String, String>?, apiKey: String?): String {

            // replace changes only the exact substring LAYERS=pm25. If the built URL spells that
            // parameter any other way, it is returned unchanged.
            val url = super.url(baseUrl, x, y, zoomLevel, getParams, apiKey)
            return url.replace("LAYERS=pm25", "LAYERS=0") // request layer index 0 instead of the layer name
        }
    }

}
