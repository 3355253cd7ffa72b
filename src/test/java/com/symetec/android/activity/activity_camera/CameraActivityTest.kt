package com.symetec.android.activity.activity_camera

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.widget.VideoView
import com.symetec.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView
import com.symetec.android.waitFor
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {

    @Before
    fun stubs() {
        // Started and reset before every test, so no test depends on what another left behind.
        StubServer.start()
        StubServer.reset()
    }

    /** The camera screen as a share link starts it: the camera list is loaded and the type chosen from the item. */
    private fun openLink(camid: String): CameraActivity {
        // This is the share-link form, sent straight to CameraActivity without
        // DeepLinkHandleActivity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://traffic.synera.com/c/$camid"))
            .setClass(RuntimeEnvironment.getApplication(), CameraActivity::class.java)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        // The title fills once the camera list is loaded; only then is the camera type chosen.
        waitFor { camera.findViewById<TextView>(R.id.tvCameraTitle).text.isNotEmpty() }
        return camera
    }

    @Test
    fun eachCameraTypeShowsItsStreamChosenFromTheCameraList() {
        // hls_url set: HLS in the video view
        val hls = openLink("CAM001").findViewById<VideoView>(R.id.cameraHSL)
        assertEquals(View.VISIBLE, hls.visibility)
        assertEquals("https://camera.example/hls/CAM001/index.m3u8", shadowOf(hls).videoURIString)

        // hls_url the text "null", vdourl an http URL: the MJPEG stream as an image of the web view
        val mjpeg = openLink("CAM002").findViewById<WebView>(R.id.cameraGIF)
        assertEquals(View.VISIBLE, mjpeg.visibility)
        // The MJPEG stream is loaded as data wrapped in an <img> tag, not as a URL.
        assertTrue(shadowOf(mjpeg).lastLoadData.data.contains("<img src=\"https://camera.example/mjpeg/CAM002\""))

        // neither: the camera's latest animation, or a BMA still image from its own imgurl
        assertEquals("https://camera.example/feed/index.php?command=showlastanimation&camcode=CAM003",
            shadowOf(openLink("CAM003").findViewById<WebView>(R.id.cameraGIF)).lastLoadedUrl)
        // A BMA camera id takes the still-image path; its detail text also comes from the camera
        // list.
        val still = openLink("BMAMI01")
        assertEquals("https://camera.example/feed/snapshot/BMAMI01.jpg",
            shadowOf(still.findViewById<WebView>(R.id.cameraGIF)).lastLoadedUrl)
        assertEquals("Pratunam junction still image", still.findViewById<TextView>(R.id.tvCameraDetail).text)
    }

    @Test
    fun aLinkWithoutACameraIdClosesTheScreen() {
        // a link of the sign-in site whose path starts with "/c", which the deep-link screen hands on
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.service.example/contact"))
            .setClass(RuntimeEnvironment.getApplication(), CameraActivity::class.java)
        // The screen finishes during setup itself, with no wait on the stub server.
        assertTrue(Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun aCameraPinPlaysWhileShownAndShareSendsTheLink() {
        // as HomeFragment starts it from a camera pin: the item as JSON and its type
        val item = """{"title":"แยกอโศก / Asok junction","camid":"CAM001","latitude":13.7373,"longitude":100.5603,
            "hls_url":"https://camera.example/hls/CAM001/index.m3u8","vdourl":"","overlay_file":"banner_asok.jpg"}"""
        // With the item and type passed as extras, no list download is needed, so no waitFor is
        // used.
        val intent = Intent(RuntimeEnvironment.getApplication(), CameraActivity::class.java)
            .putExtra(CameraActivity.PARAM_CAMERA_ITEM, item).putExtra(CameraActivity.PARAM_TYPE, CameraActivity.TYPE_HSL)
        val controller = Robolectric.buildActivity(CameraActivity::class.java, intent).setup()
        val camera = controller.get()
        val video = shadowOf(camera.findViewById<VideoView>(R.id.cameraHSL))
        // Playback is already running once setup has made the screen visible.
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        assertEquals("แยกอโศก / Asok junction", camera.findViewById<TextView>(R.id.tvTitle).text)

        // Share wraps an ACTION_SEND carrying the title and the share link inside a chooser.
        shadowOf(camera).clickMenuItem(R.id.action_share)
        val chooser = shadowOf(camera).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The class-free getParcelableExtra is deprecated on newer APIs but works on every level.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("แยกอโศก / Asok junction\nhttps://traffic.synera.com/c/CAM001", share.getStringExtra(Intent.EXTRA_TEXT))

        // Pausing the screen stops the stream, checked on the same shadow.
        controller.pause()
        assertEquals(ShadowVideoView.STOP, video.currentVideoState)
    }
}
