/*
 * Exercises the map page of MainActivity in Robolectric. Each test seeds the preferences and
 * StubServer through seedDevice, launches a HomeScreen, and then acts on views, on the map object
 * and on the shadow LocationManager. HomeScreen's constructor blocks until the map reaches mode 4,
 * so every test starts with the map initialised. Its helpers tap or long-press the map's GL view
 * with synthetic touch events and read which activities were started. Map and network threads keep
 * running on their own, so the checks go through waitFor or step, which advance the main looper's
 * clock and also sleep briefly.
 */
package com.symetec.android.fragment.fragment_home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.synera.api.Layer
import com.synera.api.Map
import com.synera.api.type.MapLocation
import com.symetec.android.R
import com.symetec.android.activity.activity_camera.CameraActivity
import com.symetec.android.activity.activity_login.LoginActivity
import com.symetec.android.activity.activity_main.MainActivity
import com.symetec.android.activity.activity_report.ReportActivity
import com.symetec.android.activity.activity_view_image.ViewImageActivity
import com.symetec.android.di.MyApplication
import com.symetec.android.fragment.fragment_feed_event.adapter.FeedEventAdapter
import com.symetec.android.model.service.api.synera.ModelAddress
import com.symetec.android.model.service.event.synera.ModelEvent
import com.symetec.android.util.UtilSharePref
import com.symetec.android.util.UtilTTS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.symetec.android.launchMain
import com.symetec.android.signIn
import com.symetec.android.waitFor
import stubs.server.StubServer
import java.time.Duration

/**
 * app and pref are getters, so each access builds a new UtilSharePref over the current test's
 * application rather than keeping one from an earlier test.
 */
internal val app get() = RuntimeEnvironment.getApplication() as MyApplication
internal val pref get() = UtilSharePref(app)

/** Runs the main thread for a step of its clock while the background threads (map, network) go on. */
internal fun step() {
    // 50 ms of the paused main looper's clock runs posted and delayed main-thread work; the 15 ms
    // real sleep gives the map and network threads time to post their results.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    Thread.sleep(15)
}

/** Seeds the device's defaults: signed out, English, last seen at Siam at zoom 15, every layer off. */
internal fun seedDevice() {
    StubServer.start()
    StubServer.reset()
    pref.prefIsAppStart = false
    pref.prefAppLanguage = "en"
    pref.prefInstanceLat = 13.7456
    pref.prefInstanceLon = 100.5341
    pref.prefInstanceZoom = 15
}

/**
 * Builds a GPS fix with 5 m accuracy and a current elapsed-realtime stamp; time defaults to now,
 * and a later time marks a fix as newer than an earlier one.
 */
internal fun fix(lat: Double, lon: Double, speed: Float = 0f, time: Long = System.currentTimeMillis()) =
    Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lon; this.speed = speed; accuracy = 5f; this.time = time
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

/** MainActivity launched through the launcher intent, or by [intent], with its map page once the map exists. */
internal class HomeScreen(intent: Intent? = null) {
    /**
     * Kept so tests can pause or resume this activity, deliver results to it, or send it new
     * intents.
     */
    val controller = launchMain(intent)
    val activity: MainActivity get() = controller.get()
    val home = activity.adapterPage.getFragment<HomeFragment>()!!
    /**
     * A getter, so mmMap is read at each use rather than captured once at construction.
     */
    val map: Map get() = home.mmMap
    /** The device's location as the activity's context (the map's and UtilGPS's) sees it. */
    val locations: LocationManager get() = activity.getSystemService(LocationManager::class.java)

    /**
     * runCatching turns any failure from reading the map before it exists into false, so the poll
     * keeps going instead of failing.
     */
    init {
        // onMapCreated comes on the key check's thread and hands initMap to the main thread: its first step sets mode 4
        waitFor { runCatching { home.mmMap.mode.toInt() == 4 }.getOrDefault(false) }
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)
    fun text(id: Int) = view<TextView>(id).text.toString()
    fun shows(id: Int) = view<View>(id).visibility == View.VISIBLE
    fun click(id: Int) {
        view<View>(id).performClick()
        step()
    }

    /**
     * layers is a private field of Map, read by reflection; the names let tests check that a
     * toggle added or removed a layer.
     */
    fun layers() = (Map::class.java.getDeclaredField("layers").apply { isAccessible = true }.get(map) as List<*>)
        .map { (it as Layer).layerName }

    /**
     * A tolerance of 1e-4 degrees in each axis (about 11 m in latitude) allows for rounding in the
     * map's centre.
     */
    fun near(lat: Double, lon: Double) = Math.abs(map.location.lat - lat) < 1e-4 && Math.abs(map.location.lon - lon) < 1e-4

    /**
     * Each gesture's down and up events share the same down time, so the view treats them as one
     * gesture.
     */
    private fun touch(action: Int, down: Long, x: Float, y: Float) =
        view<View>(R.id.mapGLSurfaceView).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))

    /** Taps the map where a place is (centred on it) until [done]: the pin's icon comes from the network. */
    fun tapPlace(lat: Double, lon: Double, done: () -> Boolean) {
        // Up to 40 tries, each re-centring on the place and tapping once, because a pin cannot be
        // hit until its icon has arrived; fails if done never holds.
        repeat(40) {
            map.setLocation(MapLocation(lon, lat))
            tapCentre()
            if (done()) return
        }
        throw AssertionError("tapping $lat,$lon did nothing")
    }

    /** One tap beside the centre (the view's tap maths needs it off the very centre). */
    fun tapCentre() {
        val v = view<View>(R.id.mapGLSurfaceView)
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, down, v.width / 2f + 1, v.height / 2f + 1)
        touch(MotionEvent.ACTION_UP, down, v.width / 2f + 1, v.height / 2f + 1)
        // further apart than a double tap
        repeat(8) { step() }
    }

    fun longPressCentre() {
        val v = view<View>(R.id.mapGLSurfaceView)
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, down, v.width / 2f, v.height / 2f)
        // Advancing the looper 100 ms past the long-press timeout fires the view's long-press
        // before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        touch(MotionEvent.ACTION_UP, down, v.width / 2f, v.height / 2f)
    }

    /** The next activity started, past the permission requests (they start the system's screen). */
    fun started(): Intent? {
        val starts = shadowOf(activity)
        // Consumes any permission-request intents queued ahead, then peeks at the first other
        // start without consuming it.
        while (starts.peekNextStartedActivity()?.action == "android.content.pm.action.REQUEST_PERMISSIONS") starts.nextStartedActivity
        return starts.peekNextStartedActivity()
    }

    /**
     * Like started, but consumes the intent so the next call sees the following start; throws if
     * nothing was started.
     */
    fun nextStarted(): Intent = started()!!.also { shadowOf(activity).nextStartedActivity }
}

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Before
    fun setUp() = seedDevice()

    @Test
    fun mapOpensWhereItWasLeftAndTheZoomButtonsStepOneLevel() {
        pref.prefInstanceLat = 13.80
        pref.prefInstanceLon = 100.55
        pref.prefInstanceZoom = 12
        val s = HomeScreen()
        // The stored position and zoom must be where the map opens.
        assertTrue(s.near(13.80, 100.55))
        assertEquals(12, s.map.zoom)

        s.click(R.id.fabZoomIn)
        waitFor { s.map.zoom == 13 }
        s.click(R.id.fabZoomOut)
        waitFor { s.map.zoom == 12 }

        // MapLocation takes longitude first; pausing must write the map's centre and zoom back
        // into the preferences.
        s.map.setLocation(MapLocation(100.60, 13.70))
        s.controller.pause()
        assertEquals(13.70, pref.prefInstanceLat!!, 1e-4)
        assertEquals(100.60, pref.prefInstanceLon!!, 1e-4)
        assertEquals(12, pref.prefInstanceZoom)
    }

    @Test
    fun permissionsAskedAtStartLocateTheUserThenMyLocationTracksAndShowsTheSpeed() {
        val s = HomeScreen()
        shadowOf(s.locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        shadowOf(s.locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // the system answers the activity, which hands the results to the map page
        val first = shadowOf(s.activity).lastRequestedPermission
        assertEquals(2605, first.requestCode)
        shadowOf(app).grantPermissions(*first.requestedPermissions)
        // An IntArray of zeros marks every permission as PERMISSION_GRANTED, which is 0, so the
        // page moves on to its next request.
        s.activity.onRequestPermissionsResult(2605, first.requestedPermissions, IntArray(first.requestedPermissions.size))
        val location = shadowOf(s.activity).lastRequestedPermission
        assertEquals(2606, location.requestCode)
        s.activity.onRequestPermissionsResult(2606, location.requestedPermissions, IntArray(location.requestedPermissions.size))
        step()
        shadowOf(s.locations).simulateLocation(fix(13.80, 100.55))
        // The first fix centres the map on the user at zoom 15, and the speed block stays hidden.
        waitFor { s.near(13.80, 100.55) && s.map.zoom == 15 }
        assertFalse(s.shows(R.id.blockSpeed))

        s.click(R.id.fabCurrentLocation)
        assertTrue(pref.prefIsTracking)
        // 4 set by the page, centre zoom (1) and tracking (2)
        assertEquals(7, s.map.mode.toInt())
        shadowOf(s.locations).simulateLocation(fix(13.81, 100.56, speed = 25f, time = System.currentTimeMillis() + 5000))
        waitFor { s.near(13.81, 100.56) }
        // 25 m/s is 90 km/h (25 × 3.6); the time 5 s ahead makes this fix newer than the first
        // one.
        assertEquals("90", s.text(R.id.tvSpeed))
        assertTrue(s.shows(R.id.blockSpeed))
    }

    @Test
    fun myLocationWithGpsOffOpensTheLocationSettingsAndLocatesOnReturn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val s = HomeScreen()
        shadowOf(s.locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        shadowOf(s.locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        s.click(R.id.fabCurrentLocation)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        step()
        val settings = s.nextStarted()
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.action)

        shadowOf(s.locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The settings screen returns CANCELED. GPS is enabled first, so on return the page finds
        // a provider and locates the user.
        shadowOf(s.activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        step()
        shadowOf(s.locations).simulateLocation(fix(13.72, 100.52))
        waitFor { s.near(13.72, 100.52) }
    }

    @Test
    fun trafficLayerWithItsIndexBlockAndRainRadarToggle() {
        val s = HomeScreen()
        // Siam lies inside the area of the traffic index
        waitFor { s.shows(R.id.blockTrafficIndex) && s.text(R.id.tvTrafficIndex).toDoubleOrNull() != null }

        // The toggle must save the setting and add the traffic layer; the second click must remove
        // the layer again.
        s.click(R.id.toggleShowTraffic)
        assertTrue(pref.prefSettingIsShowTraffic)
        assertTrue("trafficoverlay" in s.layers())
        s.click(R.id.blockTrafficIndex)
        assertEquals(Uri.parse("https://traffic.synera.com/trafficindex"), s.nextStarted().data)
        s.click(R.id.toggleShowTraffic)
        assertFalse("trafficoverlay" in s.layers())

        s.click(R.id.toggleShowRain)
        assertTrue(pref.prefSettingIsShowRainRadarBkkLayer)
        assertTrue("rain_radar" in s.layers())
        s.click(R.id.toggleShowRain)
        assertFalse("rain_radar" in s.layers())
    }

    @Test
    fun eventPinOpensItsSheetThatSpeaksAndShowsTheImages() {
        val s = HomeScreen()
        s.click(R.id.toggleShowEvent)
        assertTrue(pref.prefSettingIsShowEvent)
        // Centres on the event's pin and taps until its sheet shows.
        s.tapPlace(13.7236, 100.5523) { s.shows(R.id.bsPinEvent) }
        assertEquals("Collision on Rama IV Road", s.text(R.id.tvBSPinTile))
        assertEquals("somchai", s.text(R.id.tvContributor))

        s.view<View>(R.id.btSpeakEventDetail).performClick()
        // textToSpeech is private in UtilTTS and is read by reflection to reach the shadow's last
        // spoken text.
        val tts = UtilTTS::class.java.getDeclaredField("textToSpeech").apply { isAccessible = true }.get(s.home.mUtilTTS)
        assertEquals("Two cars collided, left lane closed", shadowOf(tts as TextToSpeech).lastSpokenText)
        // Speaking swaps the speak button for the stop button, and stopping swaps them back.
        assertTrue(s.shows(R.id.btStopSpeakEventDetail) && !s.shows(R.id.btSpeakEventDetail))
        s.click(R.id.btStopSpeakEventDetail)
        assertTrue(shadowOf(tts).isStopped)
        assertTrue(s.shows(R.id.btSpeakEventDetail))

        assertEquals("1 of 1", s.text(R.id.tvBSEventCountImg))
        s.click(R.id.imgEventThumbnail)
        val viewer = s.nextStarted()
        assertEquals(ViewImageActivity::class.java.name, viewer.component!!.className)
        // The extra is the JSON list of image paths; the check only looks for the file name of the
        // event's image.
        assertTrue(viewer.getStringExtra("PARAM_MULTI_IMG_PATH")!!.contains("5001_1.jpg"))
    }

    @Test
    fun cameraPinOpensTheCamera() {
        pref.prefSettingIsShowCamera = true
        val s = HomeScreen()
        // A camera pin starts an activity instead of opening a sheet, so done waits for any start.
        s.tapPlace(13.7373, 100.5603) { s.started() != null }
        val camera = s.nextStarted()
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        // an HLS stream
        assertEquals(1, camera.getIntExtra("PARAM_TYPE", 0))
        assertTrue(camera.getStringExtra("PARAM_CAMERA_ITEM")!!.contains("CAM001"))
    }

    @Test
    fun airQualityFollowsTheChosenTypeWithItsBlockPinsAndSheets() {
        pref.prefSettingIsShowAQI = true
        pref.prefSettingTypeAQI = "aqi_pm25"
        val s = HomeScreen()
        waitFor { s.shows(R.id.blockAQI) && s.text(R.id.tvAQI).matches(Regex("\\d+")) }
        s.click(R.id.blockAQI)
        assertEquals(Uri.parse("https://traffic.synera.com/airquality"), s.nextStarted().data)

        // AQICN: pins of the map's custom tag, with the station's details in the sheet
        pref.prefSettingTypeAQI = "aqi_cn"
        // Clicking the toggle off and on again makes the page show its pins again under the newly
        // chosen type.
        s.click(R.id.toggleShowAQI)
        s.click(R.id.toggleShowAQI)
        s.tapPlace(13.7445, 100.5331) { s.shows(R.id.bsPinAQI) && s.shows(R.id.containerDetailAQI) }
        assertEquals("เขตปทุมวัน กรุงเทพฯ", s.text(R.id.tvAQITitle))
        assertEquals("27.5", s.text(R.id.tvPM25Value))
        assertTrue(s.home.mListPinAQIAir4Thai.isEmpty())

        // Air4Thai: the CN pins hide, the stations come from the service
        pref.prefSettingTypeAQI = "aqi_air4thai"
        s.click(R.id.toggleShowAQI)
        s.click(R.id.toggleShowAQI)
        waitFor { !s.shows(R.id.bsPinAQI) }
        // Every CN pin having a negative maxZoom shows the pins were hidden, not removed from the
        // map.
        assertTrue(s.home.mListPinAQICN.values.all { it.maxZoom < 0 })
        s.tapPlace(13.78, 100.61) { s.shows(R.id.bsPinAQI) }
        assertEquals("Wang Thonglang, Bangkok", s.text(R.id.tvAQITitle))
        assertEquals("30.4", s.text(R.id.tvPM25Value))
    }

    @Test
    fun gasStationAndParkingTagsOpenTheirSheetWithTheAddress() {
        pref.prefSettingIsShowGasStation = true
        pref.prefSettingIsShowParking = true
        val s = HomeScreen()
        s.tapPlace(13.7577, 100.5656) { s.shows(R.id.bsPinTag) }
        assertTrue(s.text(R.id.tvBSGasStationTitle).endsWith("Fuel station Rama IX"))
        // The address is filled in later by a lookup, so it is polled.
        waitFor { s.text(R.id.tvBSGasStationAddr).contains("Bangkok") }
        s.click(R.id.btTagClose)
        waitFor { !s.shows(R.id.bsPinTag) }

        s.tapPlace(13.7456, 100.5341) { s.shows(R.id.bsPinTag) }
        assertTrue(s.text(R.id.tvBSGasStationTitle).endsWith("Siam car park"))
        waitFor { s.text(R.id.tvBSGasStationAddr).contains("Rama I Road") }
    }

    @Test
    fun favouritePlacesOfTheSignedInUserGoAwayOnLogout() {
        signIn()
        pref.prefSettingIsShowFavoritePlace = true
        val s = HomeScreen()
        s.tapPlace(13.7797, 100.5446) { s.shows(R.id.bsFavorite) }
        assertEquals("Home", s.text(R.id.tvBSFavTitle))
        assertEquals("Ari Soi 2", s.text(R.id.tvBSFavDescription))

        // Log out from the drawer
        val menu = s.view<ExpandableListView>(R.id.navMenu)
        // With a user signed in the drawer has 5 groups; the click on group 4 starts the log-out.
        waitFor { menu.adapter != null && menu.expandableListAdapter.groupCount == 5 }
        menu.performItemClick(null, 4, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { !s.shows(R.id.bsFavorite) }
        // the place's pin is gone
        s.map.setLocation(MapLocation(100.5446, 13.7797))
        // Ten taps, each followed by eight steps, give a pin still present enough chances to open
        // its sheet.
        repeat(10) { s.tapCentre() }
        assertFalse(s.shows(R.id.bsFavorite))
    }

    @Test
    fun longPressShowsTheAddressAndSharesThePlace() {
        val s = HomeScreen()
        s.longPressCentre()
        waitFor { s.shows(R.id.bsAddress) }
        assertEquals("Rama I Road, Pathum Wan, Pathum Wan, Bangkok, Thailand 10330", s.text(R.id.tvBSAddress))
        // The location text is "lat,lon", split into two doubles.
        val (lat, lon) = s.text(R.id.tvBSLocation).split(",").map { it.toDouble() }
        assertEquals(13.7456, lat, 1e-4)
        assertEquals(100.5341, lon, 1e-4)

        s.click(R.id.tvBSLocation)
        val chooser = s.nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(s.text(R.id.tvBSLocation), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun reportAsksToLogInThenToChooseTheLocationAndOpensTheReportWithItsAddress() {
        val s = HomeScreen()
        s.click(R.id.fabReport)
        waitFor { s.started() != null }
        val login = s.nextStarted()
        assertEquals("$login", LoginActivity::class.java.name, login.component?.className)
        // RESULT_OK from the login screen puts the page into choosing a location: the confirm,
        // cancel and label views show, and the report button hides.
        shadowOf(s.activity).receiveResult(login, Activity.RESULT_OK, null)
        step()
        assertTrue(s.shows(R.id.fabConfirmLocation) && s.shows(R.id.fabCancelConfirmLocation) && s.shows(R.id.blockLabelChooseLocation))
        assertFalse(s.shows(R.id.fabReport))

        s.click(R.id.fabConfirmLocation)
        waitFor { s.started() != null }
        val report = s.nextStarted()
        assertEquals("$report", ReportActivity::class.java.name, report.component?.className)
        // The address model travels as JSON, and latitude and longitude as strings; confirming
        // centres on the map's current position.
        val address = Gson().fromJson(report.getStringExtra("PARAM_ADDRESS_MODEL"), ModelAddress::class.java)
        assertEquals("Pathum Wan", address.addressEN.district)
        assertEquals(13.7456, report.getStringExtra("PARAM_LAT")!!.toDouble(), 1e-4)
        assertEquals(100.5341, report.getStringExtra("PARAM_LON")!!.toDouble(), 1e-4)
        assertTrue(s.shows(R.id.fabReport))
        assertFalse(s.shows(R.id.blockLabelChooseLocation))
    }

    /**
     * Builds an event with the same title in both languages; the other fields are fixed test data.
     */
    private fun event(eid: Int, title: String, lat: Double, lon: Double) = ModelEvent(
        eid, title, title, "", "Water 30 cm", lat, lon, "7", "2024-05-02 07:40:00", "2024-05-02 19:40:00",
        "nida", "icon_flood", 15, "1", arrayListOf()
    )

    @Test
    fun eventOfANotificationOpensOnTheMapAtStartAndWhileRunning() {
        // The NotificationData extra carries the event as JSON. At launch the page must centre on
        // it at zoom 15 and open its sheet.
        val notified = Intent(app, MainActivity::class.java)
            .putExtra("NotificationData", Gson().toJson(event(7001, "Flood on Sukhumvit 39", 13.7300, 100.5700)))
        val s = HomeScreen(notified)
        waitFor { s.shows(R.id.bsPinEvent) }
        assertEquals("Flood on Sukhumvit 39", s.text(R.id.tvBSPinTile))
        assertTrue(s.near(13.7300, 100.5700))
        assertEquals(15, s.map.zoom)

        // newIntent delivers a second notification to the running activity; the sheet and the
        // centre must switch to that event.
        s.controller.newIntent(Intent(app, MainActivity::class.java)
            .putExtra("NotificationData", Gson().toJson(event(7002, "Flood on Ratchada", 13.7700, 100.5740))))
        waitFor { s.text(R.id.tvBSPinTile) == "Flood on Ratchada" }
        assertTrue(s.near(13.7700, 100.5740))
    }

    @Test
    fun eventPickedInTheFeedOpensOnTheMapAndBackCollapsesItsSheet() {
        val s = HomeScreen()
        // Page 1 is the feed. Picking a row must return to page 0, centre on the event at zoom 16
        // and show its English title.
        s.activity.viewpager.currentItem = 1
        val list = s.view<RecyclerView>(R.id.rcvMyEvent)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        val picked = (list.adapter as FeedEventAdapter).getData()[0]
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.clItem).performClick()
        waitFor { s.shows(R.id.bsPinEvent) }
        assertEquals(0, s.activity.viewpager.currentItem)
        assertEquals(picked.titleEN, s.text(R.id.tvBSPinTile))
        assertTrue(s.near(picked.latitude, picked.longitude))
        assertEquals(16, s.map.zoom)

        // The first back press only collapses the sheet; the second, with no sheet open, finishes
        // the activity.
        s.activity.onBackPressedDispatcher.onBackPressed()
        waitFor { !s.shows(R.id.bsPinEvent) }
        assertFalse(s.activity.isFinishing)
        s.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(s.activity.isFinishing)
    }
}
