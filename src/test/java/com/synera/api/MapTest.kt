package com.synera.api

import android.Manifest
import android.app.Activity
import android.graphics.PointF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import com.synera.api.key.Checker
import com.synera.api.layer.RainRadarBkkLayer
import com.synera.api.location.MapLocationManager
import com.synera.api.type.MapLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.symetec.android.waitFor
import stubs.server.StubServer
import java.nio.file.Files
import java.util.Hashtable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan

/** The map library's jobs as the app joins them: a map view in an activity, drawn by the GPU stand-in. */
@RunWith(RobolectricTestRunner::class)
class MapTest {

    /**
     * Nullable so closeActivity works for a test that never built an activity.
     */
    private var controller: ActivityController<Activity>? = null
    private lateinit var view: MapGLSurfaceView

    @Before
    fun startServers() {
        StubServer.start()
        StubServer.reset()
    }

    @After
    fun closeActivity() {
        controller?.pause()?.stop()?.destroy()
    }

    /** An activity showing a map view; the map comes from onMapCreated. */
    private fun createMap(onCreated: (Map) -> Unit = {}): Map {
        val c = Robolectric.buildActivity(Activity::class.java).setup()
        controller = c
        view = MapGLSurfaceView(c.get())
        var created: Map? = null
        // created is set after onCreated, so once waitFor ends the test's own callback has already
        // run.
        view.setListener { onCreated(it); created = it }
        // The fixed 480×800 layout is the map size asserted below. The render thread only starts
        // on an attached, laid-out view.
        c.get().setContentView(view, ViewGroup.LayoutParams(480, 800))
        waitFor { created != null }
        return created!!
    }

    private fun touch(action: Int, x: Float, y: Float, down: Long, at: Long) {
        val e = MotionEvent.obtain(down, at, action, x, y, 0)
        view.dispatchTouchEvent(e)
        e.recycle()
    }

    @Test
    fun mapIsCreatedOnTheViewAfterTheKeyCheck() {
        // The flag is static and outlives earlier tests, so it is cleared to show the check
        // happens during this creation.
        Checker.didCheckApiKey = false
        var checkedFirst = false
        val map = createMap { checkedFirst = Checker.didCheckApiKey }
        assertSame(map, view.renderer.map)
        assertTrue(checkedFirst)
        assertEquals(480, map.mapWidth)
        assertEquals(800, map.mapHeight)
        assertEquals(Settings.DEFAULT_ZOOM_LEVEL, map.zoom)
        // the translate is a float: about 1e-5 degrees at this distance from 0,0
        assertEquals(Settings.DEFAULT_COORDINATE_LATITUDE, map.location.lat, 1e-4)
        assertEquals(Settings.DEFAULT_COORDINATE_LONGITUDE, map.location.lon, 1e-4)
    }

    @Test
    fun dragMovesTheMap() {
        val map = createMap()
        val start = map.location
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, 240f, 400f, down, down)
        for (i in 1..5) touch(MotionEvent.ACTION_MOVE, 240f + 20 * i, 400f, down, down + 20L * i)
        // held still before lifting, so no fling follows
        touch(MotionEvent.ACTION_MOVE, 340f, 400f, down, down + 900)
        touch(MotionEvent.ACTION_UP, 340f, 400f, down, down + 1000)
        // Gives the render thread time to apply the move.
        Thread.sleep(300)
        // 100 px to the right at scale 2^(z-20): the centre moves west by 100 px of the map
        val degrees = 100 / map.scale / (256.0 * (1 shl 19)) * 180
        assertEquals(start.lon - degrees, map.location.lon, 1e-4)
        // A horizontal drag leaves the latitude unchanged.
        assertEquals(start.lat, map.location.lat, 1e-4)
    }

    @Test
    fun animationToTheCurrentScaleEndsAndZoomsRunOneAtATime() {
        val map = createMap()
        val ended = CountDownLatch(1)
        // a pan that keeps the zoom
        val pan = MapAnimation(map, PointF(map.xTranslate + 100, map.yTranslate), map.scale, null)
        pan.setOnFinishListener { ended.countDown() }
        pan.start()
        val finished = ended.await(5, TimeUnit.SECONDS)
        // Stops the animation if it never finished, so it cannot outlive the test.
        pan.interrupt()
        assertTrue(finished)

        val zoom = map.zoom
        assertTrue(view.zoomIn())
        waitFor { map.zoom == zoom + 1 }
        // a second zoom after the first ended; a third while it runs is refused
        assertTrue(view.zoomIn())
        assertFalse(view.zoomIn())
        waitFor { map.zoom == zoom + 2 }
    }

    /** A TMS layer that notes the tile URLs the map asks of it. */
    private fun recordingLayer(name: String, urls: MutableList<String>) =
        object : Layer(RuntimeEnvironment.getApplication(), name, LAYER_TYPE_TMS, 3, "https://tiles.traffic-map.example/$name", 1, 20) {
            // Records every URL the map builds for this layer.
            override fun url(baseURL: String, x: Long, y: Long, z: Int, extraParams: Hashtable<String, String>, key: String?) =
                super.url(baseURL, x, y, z, extraParams, key).also { urls += it }
        }

    /** The TMS URL of the tile holding a location, by the usual web-Mercator tile formula. */
    private fun tmsUrl(name: String, lon: Double, lat: Double, z: Int): String {
        // Example: lon 100.5, lat 13.75, z 12 gives x 3191 and top-down y 1890, so the TMS row is
        // 4095 − 1890 = 2205.
        val n = 1 shl z
        val r = lat * PI / 180
        val x = floor((lon + 180) / 360 * n).toLong()
        val y = floor((1 - ln(tan(r) + 1 / cos(r)) / PI) / 2 * n).toLong()
        // TMS counts rows from the south, hence n − 1 − y.
        return "https://tiles.traffic-map.example/$name/$z/$x/${n - 1 - y}.png"
    }

    @Test
    fun addedLayerIsAskedForTheTilesInViewUntilRemovedByName() {
        val map = createMap()
        val baseUrls = CopyOnWriteArrayList<String>()
        val layerUrls = CopyOnWriteArrayList<String>()
        map.setBase(recordingLayer("base", baseUrls))
        map.setLocationAndZoom(MapLocation(100.5, 13.75), 12)
        map.addLayer(recordingLayer("probe", layerUrls))
        // kept writes into baseUrls, so tiles still being asked for after the removal show up
        // there, not in layerUrls.
        map.addLayer(recordingLayer("kept", baseUrls))
        waitFor { tmsUrl("probe", 100.5, 13.75, 12) in layerUrls }

        assertTrue(map.removeLayer("probe"))
        // The name is already gone, so the second removal finds nothing.
        assertFalse(map.removeLayer("probe"))
        map.setLocation(MapLocation(102.5, 15.75))
        // the layer after it is asked for the new view; a load of the old view under way at the removal may still end
        waitFor { tmsUrl("kept", 102.5, 15.75, 12) in baseUrls }
        assertFalse(tmsUrl("probe", 102.5, 15.75, 12) in layerUrls)
    }

    @Test
    fun refusedKeyCheckStopsKeyBoundTilesOnly() {
        val app = RuntimeEnvironment.getApplication()
        Checker.didCheckApiKey = false
        val checked = CountDownLatch(1)
        Checker(Executors.newSingleThreadExecutor(), app).checkApiKey { checked.countDown() }
        assertTrue(checked.await(10, TimeUnit.SECONDS))
        assertTrue(Checker.didCheckApiKey)
        // Against the stub servers the key is refused.
        assertFalse(Checker.apiKeyIsValid)

        val keyBound = RainRadarBkkLayer(app).getTileAt(null, 1, 1, 2, null, false, null, "", Checker.apiKey, null, false, false)
        // The key-bound layer gives no tile once the key is refused.
        assertEquals(Layer.CACHE_READ_FROM_SERVER, keyBound[0])
        assertNull(keyBound[1])
        val box = SyneraBoxLayer(app, "https://tiles.traffic-map.example/mmmap/img.php", "box", 0, 1, 20)
        // A layer that does not depend on the key still gets its tile.
        assertNotNull(box.getTileAt(null, 1, 1, 2, null, false, null, "", Checker.apiKey, null, false, false)[1])
    }

    @Test
    fun forcedRenewalAsksTheServerForACachedTile() {
        val app = RuntimeEnvironment.getApplication()
        // An empty cache folder, so the first request must go to the server.
        val cache = Files.createTempDirectory("tiles").toFile()
        // a fresh layer each time, as one skips a URL it tried in the last ten seconds
        fun tile(forceRenew: Boolean) = SyneraBoxLayer(app, "https://tiles.traffic-map.example/mmmap/img.php", "box", 0, 1, 20)
            .getTileAt(null, 1, 1, 2, cache, forceRenew, null, "", "", null, false, false)
        assertEquals(Layer.CACHE_READ_FROM_SERVER, tile(false)[0])
        // the server lets it be kept for a day
        assertEquals(Layer.CACHE_READ_FROM_CACHE, tile(false)[0])
        val renewed = tile(true)
        assertEquals(Layer.CACHE_READ_FROM_SERVER, renewed[0])
        assertNotNull(renewed[1])
    }

    @Test
    fun singleLocationTimeoutLeavesLaterUpdatesRunning() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = MapLocationManager(app, null)
        // The wait is private, so it is shortened to 200 ms through reflection.
        MapLocationManager::class.java.getDeclaredField("timeToWaitForLocation").apply { isAccessible = true }.setLong(locations, 200)
        assertTrue(locations.getSingleCurrentLocation())
        locations.getUpdateLocation()
        // Sleeps past the 200 ms timeout of the single request.
        Thread.sleep(500)
        assertEquals(MapLocationManager.STATUS_UPDATE, locations.status)
        // Stops the updates so they don't run into the next test.
        locations.cancelGetCurrentLocation(false)
    }
}
