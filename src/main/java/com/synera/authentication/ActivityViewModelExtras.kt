/*
 * Yields creation extras from the optional producer, falling back to the host activity's default
 * extras.
 */
package com.synera.authentication

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityViewModelExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisActivityViewModels: Fragment,
) : Function0<CreationExtras> {
    /**
     * requireActivity throws unless the fragment is attached.
     */
    override fun invoke() =
        extrasProducer?.invoke() ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
}
