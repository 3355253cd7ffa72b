/*
 * Backs a password-reset form. send is true only while email is non-blank and no request is
 * running. send() asks the application's api to reset the password on the IO dispatcher. On status
 * code 200, success turns true; otherwise the status text goes to text. load is cleared after
 * either outcome, which re-evaluates send.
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

class ForgotViewModel(application: Application): AndroidViewModel(application) {

    val email = MutableLiveData<String>("")
    val text = MutableLiveData<String>("")
    val load = MutableLiveData(false)

    private fun enabled(): Boolean {
        return !email.value.isNullOrBlank() && load.value == false
    }

    val send = MediatorLiveData<Boolean>().apply {
        addSource(email) { value = enabled() }
        addSource(load) { value = enabled() }
    }
    val success = MutableLiveData<Boolean>(false)

    fun send() {
        load.value = true
        viewModelScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                val api = getApplication<AuthenticationApplication>().api
                api.resetPassword(email.value!!)
            }
            // A missing status counts as a failure and sets text to null.
            when (result.status?.code) {
                200 -> success.value = true
                else -> {
                    text.value = result.status?.text
                }
            }
            load.value = false
        }
    }

}
