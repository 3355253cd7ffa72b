/*
 * Yields the host activity's view-model store, shared by that activity's fragments; needs an
 * attached fragment.
 */
package com.synera.authentication

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStore(private val thisActivityViewModels: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke() = thisActivityViewModels.requireActivity().viewModelStore
}
