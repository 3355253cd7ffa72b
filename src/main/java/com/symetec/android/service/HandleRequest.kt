/*
 * Runs suspend network calls so that their errors come back as a Result instead of being thrown.
 * It also gives a fallback that shows such an error to the user as a long toast.
 */
package com.symetec.android.service

import android.content.Context
import android.widget.Toast
import com.symetec.android.R
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

open class HandleRequest {
    /**
     * Any Exception becomes a failure result, and Errors and coroutine cancellation still
     * propagate.
     */
    suspend fun <T> handleRequest(requestFunc: suspend () -> T): Result<T> {
        return try {
            val response = requestFunc()
            Result.success(response)
        } catch (e: CancellationException) {
            // If this were caught as an ordinary failure, a cancelled coroutine would keep going
            // as though the request had merely failed.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    companion object {
        @JvmStatic
        fun defaultErrorHandle(context: Context, it: Throwable) {
            when (it) {
                is UnknownHostException -> {
                    Toast.makeText(context, context.getString(R.string.toast_please_connect_internet), Toast.LENGTH_LONG).show()
                }
                is SocketTimeoutException -> {
                    Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                }
                else -> Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
