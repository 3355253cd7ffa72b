/*
 * Hilt-injected view model holding the AQI pin item the user last clicked, exposed as LiveData for
 * the home screen.
 */
package com.symetec.android.fragment.fragment_home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.symetec.android.model.service.map.simplethai.ModelAQICN
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HomeFragmentViewModel @Inject constructor() : ViewModel() {

    private val aqiCNPinLastClick: MutableLiveData<ModelAQICN.Item> = MutableLiveData()

    /**
     * Returns the mutable instance itself, so callers can both set and observe the same value.
     */
    fun getAqiCNPinLastClick(): MutableLiveData<ModelAQICN.Item> {
        return aqiCNPinLastClick
    }
}
