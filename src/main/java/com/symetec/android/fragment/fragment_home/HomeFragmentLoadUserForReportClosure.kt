/*
 * Loads the user record from the application's database through the fragment's application
 * context; a null context makes the cast throw.
 */
package com.symetec.android.fragment.fragment_home

import com.synera.authentication.User
import com.symetec.android.di.MyApplication
import kotlinx.coroutines.CoroutineScope

internal class HomeFragmentLoadUserForReportClosure(
    private val fragment: HomeFragment
) : suspend (CoroutineScope) -> User? {

    override suspend fun invoke(scope: CoroutineScope): User? {
        return (fragment.context?.applicationContext as MyApplication).db.user().user()
    }
}
