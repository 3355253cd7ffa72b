/*
 * Checks the image viewer against three real JPEG files written to the app's cache directory.
 * Their paths go into the intent as a JSON array, and the pager must get one page and one
 * indicator dot per path. A fake drag must move both the current page and the highlighted dot.
 * Last, the test waits until every image fragment's ImageView holds a drawable, because the images
 * load off the main thread.
 */
package com.symetec.android.activity.activity_view_image

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.symetec.android.startDevice
import com.symetec.android.waitFor
import com.symetec.android.R
import com.symetec.android.fragment.fragment_image.ImageFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ViewImageActivityTest {

    @Test
    fun swipingBetweenTheImagesMovesTheIndicator() {
        startDevice()
        val app = RuntimeEnvironment.getApplication()
        val paths = (1..3).map { n ->
            File(app.cacheDir, "event_$n.jpg").apply {
                // Widths of 40, 80 and 120 pixels make each file different, and compressing at
                // JPEG quality 90 writes a real image the viewer can decode.
                outputStream().use { Bitmap.createBitmap(40 * n, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }.path
        }
        val intent = Intent(app, ViewImageActivity::class.java).putExtra("PARAM_MULTI_IMG_PATH", Gson().toJson(paths))
        val viewer = Robolectric.buildActivity(ViewImageActivity::class.java, intent).setup().get()
        val pager = viewer.findViewById<ViewPager>(R.id.viewPager)
        val indicator = viewer.findViewById<ViewGroup>(R.id.indicator)
        // Runs the posted main-thread work so the adapter and the indicator dots exist before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, pager.adapter!!.count)
        assertEquals(3, indicator.childCount)
        // A dot counts as selected only when its alpha is exactly 1, so every other dot must have
        // some other alpha.
        fun selected() = (0 until indicator.childCount).filter { indicator.getChildAt(it).alpha == 1f }
        assertEquals(listOf(0), selected())
        // a swipe to the left
        pager.beginFakeDrag()
        // Dragging 70% of the pager's width to the left passes the paging threshold, so the pager
        // settles on the next page instead of snapping back.
        pager.fakeDragBy(-pager.width * 0.7f)
        pager.endFakeDrag()
        // Ten 100 ms steps of the paused main looper let the settle animation finish before
        // currentItem is read.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(1), selected())
        // each page shows its image
        val pages = viewer.supportFragmentManager.fragments.filterIsInstance<ImageFragment>()
        waitFor { pages.all { it.requireView().findViewById<ImageView>(R.id.imgView).drawable != null } }
    }
}
