/*
 * Yields the host activity's default view-model factory; requireActivity throws if the fragment is
 * detached.
 */
package com.synera.authentication

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactory(private val thisActivityViewModels: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke() = thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
}
