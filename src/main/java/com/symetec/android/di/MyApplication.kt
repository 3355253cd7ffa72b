/*
 * Application class whose Hilt-generated base sits on top of AuthenticationApplication.
 * Construction sets shared map library defaults; onCreate initializes Firebase, flags app start in
 * shared preferences and starts push token registration. The class also reports a fixed client
 * name to its base, with debug turned off.
 */
package com.symetec.android.di

import com.google.firebase.FirebaseApp
import com.synera.authentication.AuthenticationApplication
import com.synera.api.Map
import com.synera.api.Settings
import com.symetec.android.notification.MyFirebase
import com.symetec.android.repository.ServiceRepository
import com.symetec.android.util.UtilSharePref

import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(AuthenticationApplication::class)
open class MyApplication : Hilt_MyApplication() {

    /**
     * Hilt fills this during super.onCreate(), so it can only be read after that call, as onCreate
     * does.
     */
    @Inject
    lateinit var mServiceRepository: ServiceRepository

    init {
        Map.IS_SHOW_TOAST_WHEN_LAYER_ERROR
        Settings.DEFAULT_DENSITY_RATIO = 1.15f
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(applicationContext)
        UtilSharePref(this).prefIsAppStart = true
        // Stores the push token and sends it to the server
        MyFirebase(applicationContext, mServiceRepository).initInstance()
    }

    override val client: String
        get() = "traffic-android"

    override fun debug(): Boolean {
        return false
    }
}
