/*
 * Fetches a cookie string with one blocking HTTP GET, run on the IO dispatcher, and returns the
 * response's Set-Cookie header.
 */
package com.symetec.android.util

import android.content.Context
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class UtilCookie @Inject constructor(
        var context: Context,
) {

    suspend fun getCookie(): String {
        var cookie = ""
         withContext(Dispatchers.IO){
            val request: Request = Request.Builder().url("https://events.traffic-map.example").build()
            val response: Response = OkHttpClient().newCall(request).execute()
            // OkHttp returns the last Set-Cookie value. If the header is absent, the !! throws a
            // NullPointerException out of getCookie. The use block closes the response in both
            // cases.
            cookie = response.use { it.headers["Set-Cookie"]!! }
        }
        return cookie
    }
}
