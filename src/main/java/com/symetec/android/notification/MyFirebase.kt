/*
 * Starts Firebase for the given context and fetches the current messaging token; once the token
 * arrives, a background thread saves it to shared preferences and then asks the service repository
 * to push the update.
 */
package com.symetec.android.notification

import android.content.Context
import android.util.Log

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.symetec.android.repository.ServiceRepository
import com.symetec.android.util.UtilSharePref

import javax.inject.Inject

class MyFirebase @Inject
constructor(val context: Context, val mServiceRepository: ServiceRepository) {

    private val mUtilSharePref = UtilSharePref(context)

    fun initInstance() {
        FirebaseApp.initializeApp(context)
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            Log.d("mymy gcm service", "success")
            // The success callback runs on the main thread, so the preference write and the
            // repository call move to a new thread, where any exception is only printed.
            Thread {
                Log.d("mymy gcm service", "thread")
                try {
                    Log.d("mymy gcm service ", "start check regid $it")
                    mUtilSharePref.prefFireBaseToken = it
                    mServiceRepository.callServiceUpdateFirebaseToken()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()
        }.addOnFailureListener {
            Log.d("mymy gcm service", "fail")
        }
    }
}
