package com.symetec.android.fragment.fragment_home

import androidx.fragment.app.Fragment

// Kotlin Extension: viewModels(ownerProducer)
class HomeFragmentSpecialInlinedViewModelsDefaultClosure constructor(
  private val thisViewModels: Fragment
): () -> Fragment
{
  override fun invoke(): Fragment { return thisViewModels }

}
