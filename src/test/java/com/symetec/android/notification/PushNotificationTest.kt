/*
 * Drives the app's Firebase messaging service the way Android would start it, then checks the
 * notifications it posts and the push token it stores and uploads. Each test resets StubServer
 * first. deliver finds the service through the messaging-event intent, copies a data map into
 * extras, clears earlier notifications and runs the service through create, startCommand and
 * destroy. It then reads back what is left in the shadow NotificationManager. largeIcon, mapReady
 * and assertShowsAccident turn a notification or the running MainActivity into values to compare,
 * so a tap test must wait for the map before it delivers.
 */
package com.symetec.android.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.symetec.android.R
import com.symetec.android.activity.activity_main.MainActivity
import com.symetec.android.di.MyApplication
import com.symetec.android.launchMain
import com.symetec.android.signIn
import com.symetec.android.waitFor
import com.symetec.android.fragment.fragment_home.HomeFragment
import com.symetec.android.util.UtilSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServer

/** Push messages through MyFirebaseMessagingService as Android starts it, and the push token. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    /**
     * A getter, so each use reads the application Robolectric has set up for the current test, not
     * one captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * Every notification the app has posted and not cancelled, as Robolectric's shadow
     * NotificationManager records them.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * One message's data as strings, with Thai and English variants of the title and of the HTML
     * description. Tests copy it with one key replaced, as in accident + ("type" to type), to vary
     * the type or to empty an English field.
     */
    private val accident = mapOf(
        "eid" to "5001", "title" to "อุบัติเหตุ ถนนพระราม 4", "title_en" to "Collision on Rama IV Road",
        "description" to "<p>รถชนกัน 2 คัน</p>", "description_en" to "<p>Two cars <b>collided</b></p>",
        "latitude" to "13.7236", "longitude" to "100.5523", "type" to "3", "start" to "2024-05-02 07:40:00",
        "stop" to "2099-05-02 09:40:00", "contributor" to "somchai", "icon" to "icon_accident", "showlevel" to "1",
        "severity" to "3", "images" to "https://event.synera.com/sites/default/files/event_images/5001_1.jpg"
    )

    @Before
    fun stub() {
        StubServer.start()
        // reset follows start each time because the server is shared across tests, so state that
        // earlier tests left on it is cleared.
        StubServer.reset()
    }

    /** The push service delivers a message: Android starts the app's service with its data. */
    private fun deliver(data: Map<String, String>): Notification? {
        // The action used for incoming messages, limited to this package so resolution can only
        // find this app's own service.
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.packageName)
        val service = app.packageManager.resolveService(intent, 0)!!.serviceInfo.name
        // Fails unless the manifest routes that intent to MyFirebaseMessagingService, which the
        // test could otherwise build directly without the manifest entry.
        assertEquals(MyFirebaseMessagingService::class.java.name, service)
        // Each data entry becomes a string extra, the form in which an incoming message's data
        // reaches the service.
        data.forEach { (k, v) -> intent.putExtra(k, v) }
        // Without this, a second deliver in one test would see two notifications and singleOrNull
        // would return null.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        // startCommand with flags 0 and startId 1 hands the intent to the service. The service is
        // then destroyed, as it would be after handling one message.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1).destroy()
        // Null when the message posted nothing, and also when it posted more than one.
        return notifications.singleOrNull()
    }

    /**
     * The large icon as a bitmap, so Bitmap.sameAs can compare it with a decoded drawable
     * resource.
     */
    private fun largeIcon(n: Notification) = (n.getLargeIcon().loadDrawable(app) as BitmapDrawable).bitmap

    private fun mapReady(controller: ActivityController<MainActivity>): HomeFragment {
        // Picks the HomeFragment out of the pager's fragments. Reading mmMap throws until the map
        // is created, so the wait retries until it succeeds.
        val home = controller.get().adapterPage.fragments.first { it is HomeFragment } as HomeFragment
        waitFor { runCatching { home.mmMap }.isSuccess }
        return home
    }

    private fun assertShowsAccident(controller: ActivityController<MainActivity>, home: HomeFragment) {
        val activity = controller.get()
        // The event's bottom sheet appears asynchronously, so the check waits for it before
        // reading its title.
        waitFor { activity.findViewById<View>(R.id.bsPinEvent).visibility == View.VISIBLE }
        assertEquals("Collision on Rama IV Road", activity.findViewById<TextView>(R.id.tvBSPinTile).text.toString())
        // The map centre has moved to the message's latitude, 13.7236, within 1e-6 degrees.
        assertEquals(13.7236, home.mmMap.location.lat, 1e-6)
        // A CallFunction log entry with the message receiveNotificationData shows that the data
        // went through that handler.
        assertTrue(ShadowLog.getLogsForTag("CallFunction").any { it.msg == "receiveNotificationData" })
    }

    @Test
    fun aMessageGivesANotificationInTheAppsLanguage() {
        // English is set before delivery, so title_en and description_en are the texts expected.
        UtilSharePref(app).prefAppLanguage = "en"
        val n = deliver(accident)!!
        assertEquals(MyFirebaseMessagingService.CHANNEL_ID, n.channelId)
        assertEquals("Collision on Rama IV Road", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // HTML tags are stripped: <p>Two cars <b>collided</b></p> shows as Two cars collided.
        assertEquals("Two cars collided", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // With type 3, the large icon equals the decoded icon_accident resource.
        assertTrue(largeIcon(n).sameAs(BitmapFactory.decodeResource(app.resources, R.drawable.icon_accident)))
    }

    @Test
    fun tappingWhileTheAppRunsHandsTheEventToTheMap() {
        UtilSharePref(app).prefAppLanguage = "en"
        // The app is already running, with its map ready, before the message arrives.
        val running = launchMain()
        val home = mapReady(running)
        // Sending the content intent is what a tap does. Robolectric records the activity start
        // instead of performing it.
        deliver(accident)!!.contentIntent.send()
        // The recorded intent is handed to the running MainActivity as a new intent, as Android
        // does for an activity that is already running.
        running.newIntent(shadowOf(app).nextStartedActivity)
        assertShowsAccident(running, home)
    }

    @Test
    fun aMessageWithoutDataGivesNone() {
        // An empty data map. The check reads the full shadow list, not deliver's single result, so
        // it also fails if several notifications were posted.
        deliver(emptyMap())
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun theIconFollowsTheTypeAndTheTextTheLanguage() {
        val icons = mapOf("5" to R.drawable.icon_rain, "19" to R.drawable.icon_road_closed, "4" to R.drawable.icon_misc)
        // Each case copies accident with only type replaced, so the icon key stays the same and
        // the type alone decides the picture. The type string is the assertion message, so a
        // failure names the case.
        icons.forEach { (type, icon) ->
            assertTrue(type, largeIcon(deliver(accident + ("type" to type))!!).sameAs(BitmapFactory.decodeResource(app.resources, icon)))
        }
        // Thai unless the app is in English; an English text left empty falls back to the Thai one
        val thai = deliver(accident)!!
        assertEquals("อุบัติเหตุ ถนนพระราม 4", thai.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The Thai description also loses its <p> tags.
        assertEquals("รถชนกัน 2 คัน", thai.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        UtilSharePref(app).prefAppLanguage = "en"
        // title_en is empty but description_en is kept. The title falls back to Thai while the
        // text stays English, so each field falls back on its own.
        val noEnglishTitle = deliver(accident + ("title_en" to ""))!!
        assertEquals("อุบัติเหตุ ถนนพระราม 4", noEnglishTitle.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Two cars collided", noEnglishTitle.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun theTokenIsStoredAndSentAtStartAndWithTheUsersCredentials() {
        // Task.result throws unless the task has already completed, so this relies on the token
        // being available by now.
        val first = FirebaseMessaging.getInstance().token.result
        // the stub server outlives each test and the token is one per process: this app's own start-up thread has
        // stored it, as well as the server holding it
        waitFor { UtilSharePref(app).prefFireBaseToken == first && StubServer.tokens()[""] == first }

        signIn()
        // After signIn, the repository uploads the same token again. The server then files it
        // under the signed-in username instead of the empty key used before sign-in.
        app.mServiceRepository.callServiceUpdateFirebaseToken()
        waitFor { StubServer.tokens()["somchai"] == first }
    }
}
