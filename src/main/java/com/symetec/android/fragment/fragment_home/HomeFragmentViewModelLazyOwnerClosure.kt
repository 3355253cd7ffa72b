/*
 * Calls the given owner producer on every invocation and adds no caching of its own.
 */
package com.symetec.android.fragment.fragment_home

import androidx.lifecycle.ViewModelStoreOwner

// Kotlin Extension: viewModels(ownerProducer)
class HomeFragmentViewModelLazyOwnerClosure constructor(
  private val ownerProducer: () -> ViewModelStoreOwner
): () -> ViewModelStoreOwner
{
  override fun invoke(): ViewModelStoreOwner { return ownerProducer() }

}
