/*
 * Returns the activity's own ViewModelStore on each call, so ViewModels are kept in that
 * activity's store.
 */
package com.symetec.android.activity.activity_report

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class ReportActivityViewModelStoreClosure(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
