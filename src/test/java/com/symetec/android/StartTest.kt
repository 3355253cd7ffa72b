package com.symetec.android

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.widget.ExpandableListView
import android.widget.TextView
import com.synera.authentication.User
import com.symetec.android.activity.activity_main.MainActivity
import com.symetec.android.di.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun launch(): ActivityController<Activity> {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(activityClass, intent).setup()
    }

    /** Lets the drawer's user lookup (Room, on the IO dispatcher) come back to the main thread. */
    private fun settle(activity: Activity) {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        assertNotNull(activity.findViewById<ExpandableListView>(R.id.navMenu).adapter)
    }

    private fun drawerKeys(activity: Activity): List<String> {
        val list = activity.findViewById<ExpandableListView>(R.id.navMenu)
        val adapter = list.expandableListAdapter
        return (0 until adapter.groupCount).map {
            (adapter.getGroupView(it, false, null, list).findViewById<TextView>(R.id.submenu)).text.toString()
        }
    }

    @Test
    fun launcherStartsMainActivityInjectedWithTheSignedOutDrawer() {
        val activity = launch().get()
        assertEquals(MainActivity::class.java, activity.javaClass)
        val main = activity as MainActivity
        // Hilt injected the activity's members
        assertNotNull(main.mUtilSharePref)
        assertNotNull(main.mServiceRepository)
        settle(activity)
        assertEquals(listOf("Settings", "More apps", "About", "Log in"), drawerKeys(activity))
    }

    @Test
    fun signedInUserSeesMyEventsAndLogoutInsteadOfLogin() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // Room takes no queries on the main thread
        Thread {
            app.db.user().insert(
                User(7, "Tester", "tester", "", "token", null, "tester@example.com", "secret", mapOf("2" to "authenticated user"))
                    .apply { isAuthenticate = true }
            )
        }.apply { start(); join() }
        val activity = launch().get()
        settle(activity)
        assertEquals(listOf("My events", "Settings", "More apps", "About", "Log out"), drawerKeys(activity))
        assertEquals("tester@example.com", activity.findViewById<TextView>(R.id.tvUsername).text.toString())
    }

    @Test
    fun moreAppsOpensTheInstalledAppOrElseItsStorePage() {
        val activity = launch().get()
        settle(activity)
        val list = activity.findViewById<ExpandableListView>(R.id.navMenu)
        val moreApps = drawerKeys(activity).indexOf("More apps")
        list.expandGroup(moreApps)
        // Not installed: the store page
        list.performItemClick(null, moreApps + 1, 0)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.synera.map.android"), store.data)

        // Installed: the app itself
        val pm = shadowOf(activity.packageManager)
        val info = PackageInfo().apply {
            packageName = "com.synera.map.android"
            applicationInfo = ApplicationInfo().apply { packageName = "com.synera.map.android" }
        }
        pm.installPackage(info)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.synera.map.android")
        pm.addResolveInfoForIntent(launcher, android.content.pm.ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.synera.map.android"; name = "Main" }
        })
        list.performItemClick(null, moreApps + 1, 0)
        assertEquals("com.synera.map.android", shadowOf(activity).nextStartedActivity.component?.packageName)
    }
}
