package com.symetec.android.base.base_activity

import com.symetec.android.di.MyApplication

import kotlinx.coroutines.CoroutineScope

// Deletes the stored user from the local database
internal class BaseNavigationActivityDeleteUserClosure(
    private val activity: BaseNavigationActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * This runs on whatever dispatcher the launching scope uses, which here is Main.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (activity.applicationContext as MyApplication).db.user().delete()
    }
}
