/*
 * Loads the signed-in user record through the app database's user DAO inside a coroutine and
 * returns whatever the DAO reports, which may be null.
 */
package com.symetec.android.fragment.fragment_home

import com.synera.authentication.User
import com.synera.authentication.UserDao
import com.symetec.android.di.MyApplication
import kotlinx.coroutines.CoroutineScope

internal class HomeFragmentLoadUserForFavoritesClosure constructor(
  private val fragment: HomeFragment
) : suspend (CoroutineScope) -> User? {
  override suspend fun invoke(scope: CoroutineScope): User? {
    // The cast is not a safe cast, so if the fragment has no activity the null is cast and this
    // throws instead of returning null.
    val userDao: UserDao =
      (fragment.activity?.applicationContext as MyApplication).db.user()
    return userDao.user()
  }
}
