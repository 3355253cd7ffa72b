/*
 * A suspending block for a report activity that reads the stored user from the app database on the
 * IO dispatcher.
 */
package com.symetec.android.activity.activity_report

import com.symetec.android.di.MyApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReportActivitySendReportClosure(
    private val activity: ReportActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Get current user
        val result = withContext(Dispatchers.IO) { (activity.applicationContext as MyApplication).db.user().user() }
        // After withContext returns, reportEvent runs back in the caller's context. Nothing is
        // reported when no user is stored.
        if (result != null) activity.reportEvent(result)
    }
}
