/*
 * Supplies ViewModel creation extras for a ComponentActivity.
 */
package com.symetec.android.activity.activity_report

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class ReportActivityViewModelExtrasClosure(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    /**
     * Uses the caller's producer first. If the producer is absent or returns null, the activity's
     * default extras are used.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
