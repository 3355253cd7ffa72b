package com.synera.authentication

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The device's part that Robolectric leaves out, and waiting for the app's background work. */
object Device {
    /**
     * The app's process as a device starts it, called before the main looper first runs. A device creates the
     * manifest's content providers (here FacebookInitProvider, which initializes the Facebook SDK) then, before
     * the app's start-up check reads the Facebook session; Robolectric does not (robolectric#8461). And a process
     * has one Application, while Robolectric makes one per test and keeps static fields: AndroidViewModelFactory
     * keeps the first one, whose database the view models would then read.
     */
    fun start() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /** Runs the main thread until [done] holds, while network and Room work finish on other threads. */
    fun until(done: () -> Boolean) {
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
