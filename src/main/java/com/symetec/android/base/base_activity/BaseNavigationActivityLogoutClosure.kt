package com.symetec.android.base.base_activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the logout step of the navigation drawer on the IO dispatcher.
internal class BaseNavigationActivityLogoutClosure(
    private val activity: BaseNavigationActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends the caller until the nested logout block finishes on the IO dispatcher, so callers
     * resume only after it returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // An exception from the delete propagates out of withContext to the caller once the
        // dispatcher switches back.
        withContext(Dispatchers.IO, BaseNavigationActivityDeleteUserClosure(activity))
    }
}
