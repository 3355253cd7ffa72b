/*
 * Wraps a one-argument Kotlin function as a LiveData Observer, passing each emitted value to that
 * function.
 */
package com.symetec.android.activity.activity_report

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

internal class ReportActivityObserverClosure(
        private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    /**
     * Two wrappers are equal when they hold the same function, so an observer rebuilt around the
     * same lambda still matches the registered one. hashCode follows the same function to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean =
            if (other is Observer<*> && other is FunctionAdapter)
                getFunctionDelegate() == other.getFunctionDelegate()
            else false

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
