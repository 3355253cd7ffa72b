/*
 * Serves as a suspend function value that takes a coroutine scope and returns the user DAO's
 * result, which may be null.
 */
package com.symetec.android.activity.activity_main

import com.synera.authentication.User
import com.symetec.android.di.MyApplication
import kotlinx.coroutines.CoroutineScope

// Loads the stored user from the application's database.
internal class MainActivityLoadUserClosure(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> User? {
    override suspend fun invoke(scope: CoroutineScope): User? {
        // Casting throws ClassCastException if the application context is not a MyApplication.
        val dao = (activity.applicationContext as MyApplication).db.user()
        return dao.user()
    }
}
