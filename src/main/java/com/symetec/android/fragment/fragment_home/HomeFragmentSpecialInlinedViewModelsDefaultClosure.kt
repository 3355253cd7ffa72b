package com.symetec.android.fragment.fragment_home

import androidx.fragment.app.Fragment

// Kotlin Extension: viewModels(ownerProducer)
class HomeFragmentSpecialInlinedViewModelsDefaultClosure constructor(
  // Constances
  private val thisViewModels: Fragment
): () -> Fragment
{
  // Public Methods
  override fun invoke(): Fragment { return thisViewModels }

}
