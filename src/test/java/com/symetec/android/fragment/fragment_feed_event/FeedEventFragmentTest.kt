/*
 * Drives the feed page of MainActivity against StubServer, which is started and reset before each
 * test so events reported in one test do not carry into the next. report posts a new event over
 * real HTTP to the stub's add-event endpoint. The tests then read the RecyclerView through helpers
 * that look the fragment and its view up again on each call, because detaching and attaching
 * replaces the view. The tests cover the public feed and pull-to-refresh, a recreated view, an
 * answer that arrives after its view is gone, page-by-page loading of the user's own events, and
 * the no-data label.
 */
package com.symetec.android.fragment.fragment_feed_event

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.symetec.android.R
import com.symetec.android.activity.activity_main.MainActivity
import java.math.BigInteger
import java.security.MessageDigest
import java.time.Duration
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.symetec.android.clickDrawer
import com.symetec.android.launchMain
import com.symetec.android.signIn
import com.symetec.android.waitFor
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class FeedEventFragmentTest {

    @Before
    fun stubs() {
        StubServer.start()
        // Reset runs even when the server is already up from an earlier test, clearing the events
        // that report added there.
        StubServer.reset()
    }

    /** Reports an event as somchai through the event server. */
    private fun report(title: String) {
        // The password is sent as its MD5 digest in lowercase hex. BigInteger drops leading zero
        // bytes, so %032x pads the result back to the full 32 digits.
        val md5 = "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest("traffic123".toByteArray())))
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("username", "somchai").addFormDataPart("password", md5)
            .addFormDataPart("title", title).addFormDataPart("title_en", title)
            .addFormDataPart("lat", "13.75").addFormDataPart("lon", "100.5").addFormDataPart("tags", "Accident")
            .addFormDataPart("start", "2024-05-06 08:00:00").addFormDataPart("stop", "2024-05-06 09:00:00").build()
        val request = Request.Builder().url("https://event.mapservice.example/services/addevent").post(body).build()
        // Requires exactly the success body, so a rejected report fails here and not later as a
        // wrong row count.
        OkHttpClient().newCall(request).execute().use { assertEquals("{\"return\":1}", it.body!!.string()) }
    }

    /**
     * Kept so a test can drive the lifecycle of the same activity that launch returned.
     */
    private lateinit var controller: ActivityController<MainActivity>

    private fun launch(): MainActivity {
        controller = launchMain()
        return controller.get()
    }

    /**
     * Looked up through the page adapter on every call; !! fails at once if the pager holds no
     * feed page.
     */
    private fun feed(main: MainActivity) = main.adapterPage.getFragment<FeedEventFragment>()!!

    private fun list(main: MainActivity) = feed(main).requireView().findViewById<RecyclerView>(R.id.rcvMyEvent)

    private fun row(main: MainActivity, position: Int, id: Int): TextView {
        // Rows are bound only once they are laid out, so this polls for the view holder before
        // reading its view.
        waitFor { list(main).findViewHolderForAdapterPosition(position) != null }
        return list(main).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    @Test
    fun publicFeedListsTheEventServersEventsAndPullToRefreshReloads() {
        val main = launch()
        // Six is the number of events the reset stub server lists; the later counts in these tests
        // build on it.
        waitFor { list(main).adapter?.itemCount == 6 }
        assertEquals("Traffic feed", feed(main).requireView().findViewById<TextView>(R.id.tvTitle).text)
        // newest first, in the app's language (English here)
        assertEquals("Ratchadamnoen Avenue closed for an event", row(main, 0, R.id.tvTitle).text)

        report("Fallen tree on Sathorn Road")
        val swipe = feed(main).requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        // The refresh listener is a private field of SwipeRefreshLayout. It is read by reflection
        // and called directly, which acts as a pull gesture without any touch events.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Both conditions must hold: the spinner has stopped, and the count has grown by the one
        // event just reported, which shows the list reloaded rather than keeping its old data.
        waitFor { !swipe.isRefreshing && list(main).adapter?.itemCount == 7 }
        assertEquals("Fallen tree on Sathorn Road", row(main, 0, R.id.tvTitle).text)

        // back from another screen: the list stays as it is
        controller.pause().stop().restart().start().resume()
        // Real sleeps between looper steps give network threads time to deliver any reload before
        // the count is checked.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        assertEquals(7, list(main).adapter?.itemCount)
    }

    @Test
    fun aViewMadeAgainListsTheFeedAndAnAnswerForAViewThatIsGoneIsDropped() {
        signIn()
        val main = launch()
        waitFor { list(main).adapter?.itemCount == 6 }
        val feed = feed(main)
        val fragments = main.supportFragmentManager
        // the view made again while no feed type was chosen
        fragments.beginTransaction().detach(feed).commitNow()
        fragments.beginTransaction().attach(feed).commitNow()
        waitFor { list(main).adapter?.itemCount == 6 }

        // my events asked for on start, and the view gone before the answer comes
        val crashes = mutableListOf<Throwable>()
        // An exception from a late answer on the main thread would reach the uncaught handler, so
        // the handler is swapped for one that records the crash. The finally block restores it so
        // other tests keep the default.
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            // With a creator and the my-events type set, the re-attached view asks for the user's
            // events on start; the detach right after removes that view before the answer can
            // arrive.
            feed.creator = "101"
            feed.typeFeedEventFirst = FeedEventFragment.MY_FEED
            fragments.beginTransaction().detach(feed).commitNow()
            fragments.beginTransaction().attach(feed).commitNow()
            fragments.beginTransaction().detach(feed).commitNow()
            repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        // An empty list means the late answer was dropped without touching the view that is gone.
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun myEventsLoadPageByPageAsTheListScrolls() {
        // Fifty reports by the stub user, each checked for success, added before the app starts.
        repeat(50) { report("Report $it") }
        signIn()
        val main = launch()
        // 56 = the 6 seeded events + the 50 just reported.
        waitFor { list(main).adapter?.itemCount == 56 }
        clickDrawer(main, "My events")
        // The first page of my events holds 50 rows, the server's page size.
        waitFor { list(main).adapter?.itemCount == 50 }
        assertEquals(1, main.viewpager.currentItem)
        assertEquals("My events", feed(main).requireView().findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("Report 49", row(main, 0, R.id.tvTitle).text)
        // page counts the pages loaded so far.
        assertEquals(1, feed(main).feedEventAdapter.page)

        // reaching the last row asks for page 2 (the server's pages hold 50), the end of it for page 3 (empty)
        list(main).scrollToPosition(49)
        // Page 2 adds the 3 remaining events of the user: 50 + 3 = 53.
        waitFor { list(main).adapter?.itemCount == 53 }
        list(main).scrollToPosition(52)
        // Scrolling to the new last row asks for page 3, which comes back empty, so only the page
        // counter moves and the count stays at 53.
        waitFor { feed(main).feedEventAdapter.page == 3 }
        // the oldest of somchai's own reports, mapped from event.json
        assertEquals("Collision on Rama IV Road", row(main, 52, R.id.tvTitle).text)
        assertEquals("Two cars collided, left lane closed", row(main, 52, R.id.tvDescription).text)
        assertEquals("somchai", row(main, 52, R.id.tvContributor).text)
        assertEquals(53, list(main).adapter?.itemCount)
    }

    @Test
    fun anEmptyListShowsTheNoDataTextUntilTheFeedHasEventsAgain() {
        // A user with no events of its own, so My events comes back empty.
        signIn("tester", 7)
        val main = launch()
        waitFor { list(main).adapter?.itemCount == 6 }
        val noData = { feed(main).requireView().findViewById<View>(R.id.tvLabelNoData).visibility }
        clickDrawer(main, "My events")
        waitFor { noData() == View.VISIBLE }
        assertEquals(0, list(main).adapter?.itemCount)

        // Going back to the public feed brings its 6 events, and the no-data label must hide
        // again.
        main.actionNavFeedEvents()
        waitFor { list(main).adapter?.itemCount == 6 }
        assertEquals(View.GONE, noData())
    }
}
