/*
 * Holds the Retrofit API and the Room database for the whole process, both built lazily on first
 * use. An interceptor appends client and locale query parameters to every request. On start it
 * reads the stored user off the main thread, and if none exists it calls destructive, which by
 * default logs out of Facebook while its token is unexpired. Subclasses override client, debug and
 * destructive.
 */
package com.synera.authentication

import android.app.Application
import androidx.room.Room
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class AuthenticationApplication : Application() {

    private var job: Job? = null
    val api: API by lazy {
        Retrofit.Builder()
            .client(
                OkHttpClient.Builder()
                    .addInterceptor { chain ->
                        val newUrl = chain.request().url.newBuilder()
                            .addQueryParameter("client", client)
                            .addQueryParameter("locale", Language.LANGUAGE)
                            .build()
                        chain.proceed(chain.request().newBuilder().url(newUrl).build())
                    }
                    .build()
            )
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(API::class.java)
    }
    open val client: String = "name-android"
    open fun debug() = false
    /**
     * Chosen once at construction: debug() true selects the test host, otherwise the production
     * host.
     */
    val url = if (debug()) "https://www-test.service.example/ajax/app/" else "https://www.service.example/ajax/app/"
    val db: AppDatabase by lazy {
        Room.databaseBuilder(this, AppDatabase::class.java, "authentication")
            .fallbackToDestructiveMigration()
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        job = MainScope().launch {
            val user = withContext(Dispatchers.Default) {
                db.user().user()
            }
            // A null result means no user row exists, so destructive runs on the main thread.
            if (user == null) withContext(Dispatchers.Main) {
                destructive()
            }
        }
    }

    override fun onTerminate() {
        // Cancels the startup check only if it is still running.
        job?.takeIf { it.isActive }?.cancel()
        db.takeIf { it.isOpen }?.close()
        super.onTerminate()
    }

    open fun destructive() {
        AccessToken.getCurrentAccessToken()?.takeIf { it.isExpired.not() }?.let {
            LoginManager.getInstance().logOut()
        }
    }

}
