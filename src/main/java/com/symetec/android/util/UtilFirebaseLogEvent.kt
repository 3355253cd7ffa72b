package com.symetec.android.util

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import javax.inject.Inject

class UtilFirebaseLogEvent @Inject constructor(
        private val context: Context) {
    private var firebaseAnalytics: FirebaseAnalytics = Firebase.analytics

    /**
     * Log an analytics event named after the view, flagged with the given action
     */
    fun logEventActionView(viewName: String, typeAction: String) {
        logEvent(viewName, typeAction) }


    /**
     * The view name becomes the event name, and the action becomes a parameter key with the
     * constant value "1".
     */
    private fun logEvent(viewName: String, typeAction: String) {

        val bundle = Bundle().apply {
            // Reserved for Firebase Analytics key-value pairs parameter
            // default value
            putString(typeAction, "1")
        }

        firebaseAnalytics.logEvent(viewName, bundle)
        Log.d("FirebaseLogEvent", viewName)
    }
}
