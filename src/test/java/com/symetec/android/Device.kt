package com.symetec.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.synera.authentication.User
import com.symetec.android.activity.activity_main.MainActivity
import com.symetec.android.di.MyApplication
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.device.Launcher
import java.time.Duration

/*
 * What the tests share: the device's part that Robolectric leaves out, waiting for the app's background work,
 * and the signed-in user, the launcher and the drawer as the app has them.
 */

/**
 * The app as the tests and the start command run it (robolectric.properties). Robolectric ends each test with
 * onTerminate, which a device never calls, and which closes the sign-in database: a first open still under way
 * on the app's start-up threads is waited for first, or Room deadlocks (the open waits for the close's lock,
 * the close for the open).
 */
class TestApplication : MyApplication() {
    override fun onTerminate() {
        // Opening blocks until any open already running on a start-up thread is done, so the close
        // that follows finds none in flight.
        db.openHelper.writableDatabase
        super.onTerminate()
    }
}

/**
 * The app's process as a device starts it, called before the main looper first runs: the manifest's content
 * providers (FacebookInitProvider initializes the Facebook SDK, which the sign-in screens need). And a process
 * has one Application, while Robolectric makes one per test and keeps static fields: AndroidViewModelFactory
 * keeps the first one, whose database the view models would then read.
 */
fun startDevice() {
    // sInstance is private and static; clearing it makes the factory bind the current Application
    // on its next use.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    // Must run before the main looper first runs, as a device creates providers before any
    // activity.
    Launcher.createProviders(RuntimeEnvironment.getApplication())
}

/**
 * Runs the main thread, 20 ms of its clock at a time, until [what] holds, while network, map and Room work
 * go on on other threads (whose own clock rules, such as the beacon's two seconds, keep real time).
 */
fun waitFor(what: () -> Boolean) {
    // 1000 rounds of 20 ms looper time plus 10 ms of sleep: 20 s of looper clock and at least 10 s
    // of wall time before timing out.
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (what()) return
        // Real sleep lets the other threads progress, because idling the looper does not advance
        // them.
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** Stores a signed-in user as sign-in does (Room takes no queries on the main thread): by default the seed's somchai. */
fun signIn(name: String = "somchai", uid: Int = 101, social: String? = null, password: String = "2a67abcf51299583d095f74451ec2ad2") = Thread {
    (RuntimeEnvironment.getApplication() as MyApplication).db.user().insert(
        User(uid, "Somchai K.", name, "", "5f069cd874335bdf0a8c9ddf3ba0e3d5", social, "$name@example.com", password,
            mapOf("2" to "authenticated user")).apply { isAuthenticate = true })
}.apply { start(); join() }

/** MainActivity launched through the launcher intent, as the home screen does, or by [intent]; once its drawer is filled. */
fun launchMain(intent: Intent? = null): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    // setup() takes the activity through create, start, resume and visible; the drawer adapter is
    // set afterwards, hence the wait.
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    waitFor { controller.get().findViewById<ExpandableListView>(R.id.navMenu).adapter != null }
    return controller
}

/** The drawer's entries as it shows them. */
fun drawerEntries(activity: Activity): List<String> {
    val list = activity.findViewById<ExpandableListView>(R.id.navMenu)
    // Each group view is built from the adapter, so groups not laid out on screen are read too.
    return (0 until list.expandableListAdapter.groupCount).map {
        list.expandableListAdapter.getGroupView(it, false, null, list).findViewById<TextView>(R.id.submenu).text.toString()
    }
}

/** Taps a drawer entry. */
fun clickDrawer(activity: Activity, entry: String) =
    activity.findViewById<ExpandableListView>(R.id.navMenu).performItemClick(null, drawerEntries(activity).indexOf(entry), 0)
