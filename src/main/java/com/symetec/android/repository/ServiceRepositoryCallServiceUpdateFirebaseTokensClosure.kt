/*
 * Sends the device's Firebase token, location and user type to the server and logs the outcome,
 * all on the IO dispatcher. When invoked, it builds an authorization value, passes it with the
 * other constructor values to the service call inside HandleRequest.handleRequest, and then
 * handles the returned value through onSuccess and onFailure.
 */
package com.symetec.android.repository

import android.util.Log
import com.symetec.android.service.HandleRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Credentials

internal class ServiceRepositoryCallServiceUpdateFirebaseTokensClosure(
    private val username: String?,
    private val password: String?,
    private val repository: ServiceRepository,
    private val firebaseToken: String?,
    private val lat: Double?,
    private val lon: Double?,
    private val userType: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            HandleRequest().handleRequest {
                var authorization = ""

                // Basic credentials are built only when both username and password are non-null
                // and non-empty. For example, username "a" with an empty password leaves
                // authorization as an empty string.
                if ((username != null && username.isNotEmpty()) && (password != null && password.isNotEmpty())) {
                    authorization = Credentials.basic(username, password)
                }

                // The platform argument and the last argument are fixed strings. Only the token,
                // coordinates and user type change from call to call.
                repository.serviceSymeTec.callServiceUpdateFirebaseToken(
                    authorization,
                    firebaseToken,
                    lat,
                    lon,
                    "android",
                    userType,
                    "traffic"
                )
            }
        }.onSuccess {
            // A response whose status is false still arrives here and is logged as a failure.
            if (it.status) Log.d(
                "callService",
                "callServiceUpdateFirebaseToken : Success"
            )
            else {
                Log.e(
                    "callService",
                    "callServiceUpdateFirebaseToken : Fail :: ${it.message} : $username : $firebaseToken"
                )
            }
        }.onFailure {
            // This branch logs the thrown error's message with the same username and token.
            Log.e(
                "callService",
                "callServiceUpdateFirebaseToken : Fail :: ${it.message} : $username : $firebaseToken"
            )
        }
    }
}
