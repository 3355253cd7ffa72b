package com.synera.api

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import com.synera.api.key.Checker
import com.synera.api.layer.RainRadarBkkLayer
import com.synera.api.type.MapLocation
import org.json.JSONObject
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
import stubs.server.StubServer
import java.io.File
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

    private var controller: ActivityController<Activity>? = null
    private lateinit var view: MapGLSurfaceView
    private var clock = SystemClock.uptimeMillis()

    @Before
    fun startServers() {
        StubServer.start()
        StubServer.reset()
    }

    @After
    fun closeActivity() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** An activity showing a map view; the map comes from onMapCreated. */
    private fun createMap(onCreated: (Map) -> Unit = {}): Map {
        val c = Robolectric.buildActivity(Activity::class.java).setup()
        controller = c
        view = MapGLSurfaceView(c.get())
        var created: Map? = null
        view.setListener { onCreated(it); created = it }
        c.get().setContentView(view, ViewGroup.LayoutParams(480, 800))
        until { created != null }
        return created!!
    }

    private fun touch(action: Int, x: Float, y: Float, down: Long, at: Long) {
        val e = MotionEvent.obtain(down, at, action, x, y, 0)
        view.dispatchTouchEvent(e)
        e.recycle()
    }

    private fun tap(x: Float, y: Float) {
        val down = clock
        clock += 1000
        touch(MotionEvent.ACTION_DOWN, x, y, down, down)
        touch(MotionEvent.ACTION_UP, x, y, down, down + 50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun mapIsCreatedOnTheViewAfterTheKeyCheck() {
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
    fun dragAndZoomButtonMoveTheMap() {
        val map = createMap()
        val start = map.location
        val down = clock
        touch(MotionEvent.ACTION_DOWN, 240f, 400f, down, down)
        for (i in 1..5) touch(MotionEvent.ACTION_MOVE, 240f + 20 * i, 400f, down, down + 20L * i)
        // held still before lifting, so no fling follows
        touch(MotionEvent.ACTION_MOVE, 340f, 400f, down, down + 900)
        touch(MotionEvent.ACTION_UP, 340f, 400f, down, down + 1000)
        Thread.sleep(300)
        // 100 px to the right at scale 2^(z-20): the centre moves west by 100 px of the map
        val degrees = 100 / map.scale / (256.0 * (1 shl 19)) * 180
        assertEquals(start.lon - degrees, map.location.lon, 1e-4)
        assertEquals(start.lat, map.location.lat, 1e-4)

        val moved = map.location
        val z = map.zoom
        assertTrue(map.zoomIn(true))
        until { map.zoom == z + 1 }
        assertEquals(Map.zoomLevelToScale(z + 1), map.scale, 0f)
        assertEquals(moved.lon, map.location.lon, 1e-4)
        assertEquals(moved.lat, map.location.lat, 1e-4)
    }

    @Test
    fun pushedPinTakesTheTapUntilRemoved() {
        val map = createMap()
        val pinTaps = mutableListOf<Pin>()
        val mapTaps = mutableListOf<MapLocation>()
        map.setClickListener(object : IClickListener {
            override fun onClick(location: MapLocation, tolerance: Int) { mapTaps += location }
            override fun onDoubleClick(location: MapLocation, tolerance: Int) {}
            override fun onLongClick(bundle: Bundle) {}
        })
        val pin = Pin(map.location, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888))
        pin.setListener(object : IPinListener {
            override fun onPinClick(pin: Pin, pins: Array<Pin>): Boolean { pinTaps += pin; return false }
            override fun onLongClickPin(pin: Pin, pins: Array<Pin>) = false
            override fun onPinDoubleClick(pin: Pin, pins: Array<Pin>) = false
        })
        assertTrue(map.pushPin(pin))
        tap(250f, 410f)
        assertEquals(listOf(pin), pinTaps)
        assertTrue(mapTaps.isEmpty())

        assertTrue(map.removePin(pin))
        assertFalse(map.removePin(null))
        tap(250f, 410f)
        assertEquals(1, pinTaps.size)
        assertEquals(1, mapTaps.size)
    }

    /** A TMS layer that notes the tile URLs the map asks of it. */
    private fun recordingLayer(name: String, urls: MutableList<String>) =
        object : Layer(RuntimeEnvironment.getApplication(), name, LAYER_TYPE_TMS, 3, "https://tiles.traffic-map.example/$name", 1, 20) {
            override fun url(baseURL: String, x: Long, y: Long, z: Int, extraParams: Hashtable<String, String>, key: String?) =
                super.url(baseURL, x, y, z, extraParams, key).also { urls += it }
        }

    /** The TMS URL of the tile holding a location, by the usual web-Mercator tile formula. */
    private fun tmsUrl(name: String, lon: Double, lat: Double, z: Int): String {
        val n = 1 shl z
        val r = lat * PI / 180
        val x = floor((lon + 180) / 360 * n).toLong()
        val y = floor((1 - ln(tan(r) + 1 / cos(r)) / PI) / 2 * n).toLong()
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
        until { tmsUrl("probe", 100.5, 13.75, 12) in layerUrls }

        assertTrue(map.removeLayer("probe"))
        assertFalse(map.removeLayer("probe"))
        layerUrls.clear()
        map.setLocation(MapLocation(102.5, 15.75))
        until { tmsUrl("base", 102.5, 15.75, 12) in baseUrls }
        assertTrue(layerUrls.isEmpty())
    }

    private fun seedCount(file: String) =
        JSONObject(File("stubs/server/data/$file").readText()).getJSONArray("items").length()

    @Test
    fun overlaysLoadEventAndCameraPinsFromTheServices() {
        val map = createMap()
        var events: List<Pin>? = null
        var cameras: List<Pin>? = null
        fun loader(done: (List<Pin>) -> Unit) = object : OnPinLoaderListener {
            override fun onLoadSuccess(pins: List<Pin>) = done(pins)
            override fun onFail(e: Exception) = throw AssertionError(e)
        }
        map.overLaysEventLoad(null, loader { events = it }, null, null, 1)
        map.overLaysLoad(Map.OVERLAYS.CAMERA, null, loader { cameras = it }, 10, 20)
        until { events != null && cameras != null }

        assertEquals(seedCount("events.json"), events!!.size)
        assertEquals(seedCount("cameras.json"), cameras!!.size)
        for (pin in events!! + cameras!!) {
            val item = JSONObject(pin.tag)
            assertEquals(item.getDouble("latitude"), pin.location.lat, 0.0)
            assertEquals(item.getDouble("longitude"), pin.location.lon, 0.0)
        }
        val event = events!![0]
        assertEquals("https://event.synera.com/sites/default/files/icons_1x/" + JSONObject(event.tag).getString("icon") + ".png", event.url)
        assertEquals(10, cameras!![0].minZoom)
        assertNotNull(JSONObject(cameras!![0].tag).getString("camid"))
    }

    @Test
    fun refusedKeyCheckStopsKeyBoundTilesOnly() {
        val app = RuntimeEnvironment.getApplication()
        Checker.didCheckApiKey = false
        val checked = CountDownLatch(1)
        Checker(Executors.newSingleThreadExecutor(), app).checkApiKey { checked.countDown() }
        assertTrue(checked.await(10, TimeUnit.SECONDS))
        assertTrue(Checker.didCheckApiKey)
        assertFalse(Checker.apiKeyIsValid)

        val keyBound = RainRadarBkkLayer(app).getTileAt(null, 1, 1, 2, null, false, null, "", Checker.apiKey, null, false, false)
        assertEquals(Layer.CACHE_READ_FROM_SERVER, keyBound[0])
        assertNull(keyBound[1])
        val box = SyneraBoxLayer(app, "https://tiles.traffic-map.example/mmmap/img.php", "box", 0, 1, 20)
        assertNotNull(box.getTileAt(null, 1, 1, 2, null, false, null, "", Checker.apiKey, null, false, false)[1])
    }
}
