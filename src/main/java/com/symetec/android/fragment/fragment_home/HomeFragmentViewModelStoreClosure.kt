/*
 * Returns the view model store of the lazily resolved owner. The first call resolves that owner
 * through the Lazy.
 */
package com.symetec.android.fragment.fragment_home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Kotlin Extension: viewModels(ownerProducer)
class HomeFragmentViewModelStoreClosure constructor(
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
): () -> ViewModelStore
{
  override fun invoke(): ViewModelStore { return ownerDelegate.value.viewModelStore }

}
