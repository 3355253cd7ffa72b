/*
 * Loads the stored user through the application database's user DAO and returns the DAO's nullable
 * result unchanged.
 */
package com.symetec.android.repository

import com.synera.authentication.User
import com.symetec.android.di.MyApplication
import kotlinx.coroutines.CoroutineScope

internal class ServiceRepositoryLoadUserClosure(
    private val repository: ServiceRepository
) : suspend (CoroutineScope) -> User? {
    override suspend fun invoke(scope: CoroutineScope): User? {
        // The cast throws a ClassCastException unless the repository's application context is a
        // MyApplication.
        val userDao = (repository.context.applicationContext as MyApplication).db.user()
        return userDao.user()
    }
}
