package com.symetec.android.fragment.fragment_home

import androidx.lifecycle.ViewModelStoreOwner

// Kotlin Extension: viewModels(ownerProducer)
class HomeFragmentSpecialInlinedViewModelsDefaultClosure2 constructor(
  // Constances
  private val ownerProducer: () -> ViewModelStoreOwner
): () -> ViewModelStoreOwner
{
  // Public Methods
  override fun invoke(): ViewModelStoreOwner { return ownerProducer() }

}
