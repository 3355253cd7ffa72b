/*
 * Holds sign-in form state and runs sign-in requests. Username, password and the load flag feed
 * the mediator that enables the login control. Both public sign-in paths build a parameter map for
 * the private request. That request sets load, calls the API on IO, stores a successful user or
 * exposes the status text, then clears load.
 */
package com.synera.authentication

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignInViewModel(application: Application) : AndroidViewModel(application) {
    val username = MutableLiveData("")
    val password = MutableLiveData("")
    val load = MutableLiveData(false)
    /**
     * Recomputed from enabled() on every source change; sources are watched only while this
     * mediator has an active observer.
     */
    val login = MediatorLiveData<Boolean>().apply {
        addSource(username) {
            value = enabled()
        }
        addSource(password) {
            value = enabled()
        }
        addSource(load) {
            value = enabled()
        }
    }
    val text = MutableLiveData("")

    private fun enabled(): Boolean {
        val u = username.value ?: return false
        if (u.isBlank()) {
            return false
        }

        val p = password.value ?: return false
        if (p.isBlank()) {
            return false
        }

        // Null also counts as busy: only an explicit false allows login.
        if (load.value != false) {
            return false
        }

        return true
    }

    fun login(pdpa: Int) {
        // The password passes through toMD5 before sending; pdpa is sent as its decimal string, so
        // 1 becomes "1".
        login(mapOf("username" to username.value!!, "spass" to password.value!!.toMD5(), "allowpdpa" to pdpa.toString()))
    }

    fun facebook(token: String, id: String, email: String, pdpa: Int) {
        val facebook = "fb:${id}:${token}"
        login(mapOf("socialtoken" to facebook, "email" to email, "allowpdpa" to pdpa.toString()))
    }

    private fun login(parameter: Map<String, String>) {
        load.value = true
        viewModelScope.launch(Dispatchers.Main) {
            val user = withContext(Dispatchers.IO) {
                val api = getApplication<AuthenticationApplication>().api
                api.signIn(parameter)
            }
            // A social sign-in has no spass key, so the stored password is null. A password
            // sign-in has no socialtoken key, so social is null.
            if (user.status?.code == 200) {
                user.data?.apply {
                    password = parameter["spass"]
                    social = parameter["socialtoken"]
                    isAuthenticate = true
                }?.run {
                    withContext(Dispatchers.IO) {
                        getApplication<AuthenticationApplication>().db.user().insert(this@run)
                    }
                }
            } else {
                text.value = user.status?.text
            }
            // Runs after either branch, letting login re-enable.
            load.value = false
        }
    }
}
