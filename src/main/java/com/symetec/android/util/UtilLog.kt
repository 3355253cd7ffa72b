/*
 * Offers a debug logging entry point whose body discards all its arguments.
 */
package com.symetec.android.util

import android.app.Activity

class UtilLog {
    companion object {
         fun d(context: Activity, functionName: String, e: java.lang.Exception) {
            // Intentionally does nothing
        }

    }
}
