package com.symetec.android.base.base_activity

import com.synera.authentication.User
import com.symetec.android.di.MyApplication

import kotlinx.coroutines.CoroutineScope

// Loads the stored user shown in the navigation drawer header.
internal class BaseNavigationActivityLoadUserClosure(
    private val activity: BaseNavigationActivity
) : suspend (CoroutineScope) -> User? {
    /**
     * Reads the user table synchronously; callers must run this off the main thread, and a null
     * result means no stored user.
     */
    override suspend fun invoke(scope: CoroutineScope): User? =
        (activity.applicationContext as MyApplication).db.user().user()
}
