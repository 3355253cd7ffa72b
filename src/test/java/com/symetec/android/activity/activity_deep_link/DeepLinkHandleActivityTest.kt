/*
 * Checks, under Robolectric, which browser links the app's manifest claims and which screen
 * DeepLinkHandleActivity opens for each. resolve asks the package manager for browsable matches in
 * this app's package. open uses that answer to aim a view intent, runs the handler, waits for it
 * to start a screen and finish, and returns that screen's intent for the test to build and
 * inspect.
 */
package com.symetec.android.activity.activity_deep_link

import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import com.symetec.android.R
import com.symetec.android.activity.activity_camera.CameraActivity
import com.symetec.android.activity.activity_login.LoginActivity
import com.symetec.android.activity.activity_main.MainActivity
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
import com.symetec.android.signIn
import com.symetec.android.startDevice
import com.symetec.android.waitFor
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class DeepLinkHandleActivityTest {

    @Before
    fun stubs() {
        startDevice()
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
        // The !! fails the test at once for a link the manifest does not claim; the resolved name
        // only aims the intent, because the activity built below is DeepLinkHandleActivity.
        intent.setClassName(RuntimeEnvironment.getApplication(), resolve(link)!!)
        val handler = Robolectric.buildActivity(DeepLinkHandleActivity::class.java, intent).setup().get()
        // The handler may start its next screen after setup returns, so this polls; peek leaves
        // the intent queued for the return below.
        waitFor { shadowOf(handler).peekNextStartedActivity() != null }
        assertTrue(handler.isFinishing)
        // nextStartedActivity also takes the intent off the shadow's queue, so a second open in
        // the same test sees only its own screen.
        return shadowOf(handler).nextStartedActivity
    }

    @Test
    fun theShareLinkOpensThatCamera() {
        // The last path segment is the id of the camera the next screen must show.
        val next = open("https://traffic.synera.com/c/CAM002")
        assertEquals(CameraActivity::class.java.name, next.component!!.className)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, next).setup().get()
        // The camera's details arrive asynchronously, so the test waits for the title view to fill
        // before reading the name.
        waitFor { camera.findViewById<TextView>(R.id.tvCameraTitle).text.isNotEmpty() }
        assertEquals("สะพานพระราม 8 / Rama VIII Bridge", camera.findViewById<TextView>(R.id.tvTitle).text)
    }

    @Test
    fun activationLinksSignInOrOpenTheMapAndOtherLinksAreClosed() {
        val activation = "https://www.service.example/user/activate?action=activatedemail&username=somchai"
        // While signed out, the activation link leads to sign-in with the username from its query
        // string filled in.
        val signIn = open(activation)
        assertEquals(LoginActivity::class.java.name, signIn.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, signIn).setup().get()
        assertEquals("somchai", login.findViewById<EditText>(com.synera.authentication.R.id.username).text.toString())

        val other = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.service.example/user?page=2"))
        // Built directly instead of through open, because open's wait would never end when no
        // screen is started.
        val closed = Robolectric.buildActivity(DeepLinkHandleActivity::class.java, other).setup().get()
        assertTrue(closed.isFinishing)
        assertNull(shadowOf(closed).nextStartedActivity)
        // the site's other pages, which the app opens in a browser, are not taken
        assertNull(resolve("https://traffic.synera.com/trafficindex"))

        // Once signed in, the same activation link opens the main screen instead of sign-in.
        signIn()
        assertEquals(MainActivity::class.java.name, open(activation).component!!.className)
    }
}
