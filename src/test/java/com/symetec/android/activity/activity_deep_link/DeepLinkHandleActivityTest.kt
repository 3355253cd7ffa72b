package com.symetec.android.activity.activity_deep_link

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.synera.authentication.User
import com.symetec.android.R
import com.symetec.android.activity.activity_camera.CameraActivity
import com.symetec.android.activity.activity_login.LoginActivity
import com.symetec.android.activity.activity_main.MainActivity
import com.symetec.android.di.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.symetec.android.waitFor
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class DeepLinkHandleActivityTest {

    @Before
    fun stubs() {
        StubServer.start()
        StubServer.reset()
    }

    /** The activity a browser's link resolves to in this app, or null. */
    private fun resolve(link: String) = RuntimeEnvironment.getApplication().packageManager
        .queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE), 0)
        .firstOrNull { it.activityInfo.packageName == "com.symetec.android" }?.activityInfo?.name

    /** Opens the link as the system does and returns the screen it starts next. */
    private fun open(link: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        intent.setClassName(RuntimeEnvironment.getApplication(), resolve(link)!!)
        val handler = Robolectric.buildActivity(DeepLinkHandleActivity::class.java, intent).setup().get()
        waitFor { shadowOf(handler).peekNextStartedActivity() != null }
        assertTrue(handler.isFinishing)
        return shadowOf(handler).nextStartedActivity
    }

    @Test
    fun theShareLinkOpensThatCamera() {
        val next = open("https://traffic.synera.com/c/CAM002")
        assertEquals(CameraActivity::class.java.name, next.component!!.className)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, next).setup().get()
        waitFor { camera.findViewById<TextView>(R.id.tvCameraTitle).text.isNotEmpty() }
        assertEquals("สะพานพระราม 8 / Rama VIII Bridge", camera.findViewById<TextView>(R.id.tvTitle).text)
    }

    @Test
    fun activationLinksSignInOrOpenTheMapAndOtherLinksOpenTheMap() {
        val activation = "https://www.service.example/user/activate?action=activatedemail&username=somchai"
        val signIn = open(activation)
        assertEquals(LoginActivity::class.java.name, signIn.component!!.className)
        assertEquals("somchai", signIn.getStringExtra("KEY_USERNAME"))

        assertEquals(MainActivity::class.java.name, open("https://www.service.example/user?page=2").component!!.className)
        assertEquals(MainActivity::class.java.name, open("https://www.service.example/about").component!!.className)
        // the site's other pages, which the app opens in a browser, are not taken
        assertNull(resolve("https://traffic.synera.com/trafficindex"))

        Thread {
            (RuntimeEnvironment.getApplication() as MyApplication).db.user().insert(
                User(101, "Somchai K.", "somchai", "", "token", null, "somchai@example.com", "x", mapOf())
                    .apply { isAuthenticate = true })
        }.apply { start(); join() }
        assertEquals(MainActivity::class.java.name, open(activation).component!!.className)
    }
}
