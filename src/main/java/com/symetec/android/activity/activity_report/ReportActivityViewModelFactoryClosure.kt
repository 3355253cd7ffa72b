/*
 * Supplies the activity's default ViewModel factory, read each time it is invoked rather than
 * captured when the closure is built.
 */
package com.symetec.android.activity.activity_report

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ReportActivityViewModelFactoryClosure(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
