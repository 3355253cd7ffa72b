/*
 * Requests the list of event types once, when the ViewModel is created, and exposes it with a
 * loading flag as read-only LiveData.
 */
package com.symetec.android.activity.activity_report

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.symetec.android.model.service.traffic.synera.ModelEventType
import com.symetec.android.repository.ServiceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ReportViewModel @Inject constructor(
    repo: ServiceRepository
) : ViewModel() {

    private val _event = MutableLiveData<List<ModelEventType>>()
    val event: LiveData<List<ModelEventType>> get() = _event

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    /**
     * Loading is set to true before the request and back to false in its callback, whether the
     * request succeeds or fails. Because these assignments use value, the callback must run on the
     * main thread.
     */
    init {
        _loading.value = true
        repo.callServiceGetEventType { result ->
            _loading.value = false
            // A failure leaves event unset and only logs the message.
            result.onSuccess { _event.value = it }.onFailure { Log.e("ReportViewModel", it.message.toString()) }
        }
    }
}
