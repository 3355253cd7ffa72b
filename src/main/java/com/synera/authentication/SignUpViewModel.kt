/*
 * Holds the sign-up form state as LiveData and sends the sign-up request. Every input field and
 * the load flag feed create, which recomputes enabled() on each change. create(pdpa) sets load,
 * calls the API on the IO dispatcher, then publishes the status text and success and clears load
 * on the main thread.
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

class SignUpViewModel(application: Application) : AndroidViewModel(application) {

    val username: MutableLiveData<String> = MutableLiveData("")
    val password: MutableLiveData<String> = MutableLiveData("")
    val passwordConfirm: MutableLiveData<String> = MutableLiveData("")
    val agree: MutableLiveData<Boolean> = MutableLiveData(false)
    val load: MutableLiveData<Boolean> = MutableLiveData(false)

    val create: MediatorLiveData<Boolean>

    val text: MutableLiveData<String>

    val success: MutableLiveData<Boolean>

    init {
        create = MediatorLiveData()
        create.addSource(username) { create.value = enabled() }
        create.addSource(password) { create.value = enabled() }
        create.addSource(passwordConfirm) { create.value = enabled() }
        create.addSource(agree) { create.value = enabled() }
        create.addSource(load) { create.value = enabled() }

        text = MutableLiveData("")
        success = MutableLiveData(false)
    }

    private fun enabled(): Boolean {
        // True only when all three text fields are non-blank, the two passwords match exactly,
        // agree is true and no request is in flight; null values count as false.
        return (username.value?.isNotBlank() == true) && (password.value?.isNotBlank() == true) && (passwordConfirm.value?.isNotBlank() == true) && (password.value == passwordConfirm.value) && (agree.value == true) && (load.value == false)
    }

    fun create(pdpa: Int) {
        // Setting load first makes enabled() false, so create reports false while the request
        // runs.
        load.value = true
        viewModelScope.launch(Dispatchers.Main) {
            val response = withContext(Dispatchers.IO) { getApplication<AuthenticationApplication>().api.signUp(username.value!!, password.value!!, pdpa) }
            text.value = response.status?.text
            success.value = response.status?.code == 200
            load.value = false
        }
    }
}
