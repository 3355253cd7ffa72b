/*
 * Creates a Retrofit proxy for any service interface at a given base URL. Responses are parsed
 * with lenient Gson, traffic goes through a logging interceptor, and connect, read and write each
 * time out after ten seconds.
 */
package com.symetec.android.service

import com.google.gson.GsonBuilder
import com.symetec.android.BuildConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class BaseRetrofit {
    /**
     * Each call builds its own OkHttpClient and Retrofit, so callers should keep the returned
     * proxy rather than call this again for every request.
     */
    fun <T> baseRetrofit(baseUrl: String, service: Class<T>): T {
        // Request bodies carry passwords and tokens, so they are only logged in debug builds
        val httpLoggingInterceptor = HttpLoggingInterceptor()
            .apply {
                level = (if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
            }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .setLenient()
                        .create()
                )
            )
            .client(
                OkHttpClient
                    .Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build()
            )
            .build()
            .create(service)
    }
}
