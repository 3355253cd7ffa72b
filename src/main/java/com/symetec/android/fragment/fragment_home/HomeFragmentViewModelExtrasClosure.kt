/*
 * Supplies the CreationExtras used when building a view model. The caller's producer wins when it
 * yields extras. Otherwise the owner's defaults are used, or Empty.
 */
package com.symetec.android.fragment.fragment_home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Kotlin Extension: viewModels(ownerProducer)
class HomeFragmentViewModelExtrasClosure constructor(
  private val extrasProducer: (() -> CreationExtras?)?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
): () -> CreationExtras
{
  override fun invoke(): CreationExtras {
    // A producer that is absent or returns null falls through to the owner.
    extrasProducer?.invoke()?.let { return it }
    // Reading value resolves the lazy owner on first use.
    val ownerProducer = ownerDelegate.value
    return (if ((ownerProducer is HasDefaultViewModelProviderFactory)) ownerProducer.defaultViewModelCreationExtras else CreationExtras.Empty)
  }

}
