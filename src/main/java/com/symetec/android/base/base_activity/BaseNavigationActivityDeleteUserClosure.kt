package com.symetec.android.base.base_activity

import com.symetec.android.di.MyApplication

import kotlinx.coroutines.CoroutineScope

// Deletes the stored user from the local database
internal class BaseNavigationActivityDeleteUserClosure(
    private val activity: BaseNavigationActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs on the IO dispatcher, which BaseNavigationActivityLogoutClosure switches to.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (activity.applicationContext as MyApplication).db.user().delete()
    }
}
