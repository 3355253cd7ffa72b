/*
 * Holds state shared by the authentication screens: navigation flags, header, logo and pdpa
 * values, and user data read from the application database's user DAO.
 */
package com.synera.authentication

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthenticationViewModel(application: Application) : AndroidViewModel(application) {
    val back = MutableLiveData(false)
    val signUp = MutableLiveData(false)
    val forgot = MutableLiveData(false)
    val verify = MutableLiveData(false)

    val dao = getApplication<AuthenticationApplication>().db.user()
    val user = dao.live()
    val login = dao.login()

    val header = MutableLiveData<Int>()
    val logo = MutableLiveData<Int>()
    val pdpa = MutableLiveData(0)

    fun back() {
        // Assigning value must happen on the main thread, and observers see true until it is
        // reset.
        back.value = true
    }

    fun logout() {
        // Deletion runs on Dispatchers.Default, keeping database work off the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            dao.delete()
        }
    }
}
