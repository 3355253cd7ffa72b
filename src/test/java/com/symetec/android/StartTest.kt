/*
 * Robolectric tests of start-up as the home screen performs it. The first test checks that the
 * launcher intent resolves to MainActivity, that the activity's members were injected, and that
 * the drawer lists the signed-out entries. The second test checks that the child entry under "More
 * apps" opens the store page while the package is absent, and the app itself once the package and
 * its launcher activity are registered. Both launch through launchMain, which waits until the
 * drawer's adapter is set.
 */
package com.symetec.android

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.ExpandableListView
import com.symetec.android.activity.activity_main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherStartsMainActivityInjectedWithTheSignedOutDrawer() {
        val app = RuntimeEnvironment.getApplication()
        // The !! calls fail the test if the package has no launch intent or the intent names no
        // component.
        assertEquals(MainActivity::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        val main = launchMain().get()
        // Hilt injected the activity's members
        assertNotNull(main.mUtilSharePref)
        assertNotNull(main.mServiceRepository)
        // No user is signed in, so the drawer shows the signed-out entries in this exact order.
        assertEquals(listOf("Settings", "More apps", "About", "Log in"), drawerEntries(main))
    }

    @Test
    fun moreAppsOpensTheInstalledAppOrElseItsStorePage() {
        val activity = launchMain().get()
        val list = activity.findViewById<ExpandableListView>(R.id.navMenu)
        val moreApps = drawerEntries(activity).indexOf("More apps")
        // The group is expanded so its first child takes the flat list position right after it,
        // which is moreApps + 1.
        list.expandGroup(moreApps)
        // Not installed: the store page
        list.performItemClick(null, moreApps + 1, 0)
        // nextStartedActivity takes the recorded intent off the queue, so the second click's
        // intent is read fresh below.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.synera.map.android"), store.data)

        // Installed: the app itself
        val pm = shadowOf(activity.packageManager)
        val info = PackageInfo().apply {
            packageName = "com.synera.map.android"
            applicationInfo = ApplicationInfo().apply { packageName = "com.synera.map.android" }
        }
        // The package is installed and its launcher intent is given a resolve result, so a lookup
        // of that package's launcher activity now finds the activity named "Main".
        pm.installPackage(info)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.synera.map.android")
        pm.addResolveInfoForIntent(launcher, android.content.pm.ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.synera.map.android"; name = "Main" }
        })
        list.performItemClick(null, moreApps + 1, 0)
        // The click now starts the installed package instead of the store page.
        assertEquals("com.synera.map.android", shadowOf(activity).nextStartedActivity.component?.packageName)
    }
}
