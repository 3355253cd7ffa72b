/*
 * A function object that returns, on every call, the fragment it was built with.
 */
package com.symetec.android.fragment.fragment_home

import androidx.fragment.app.Fragment

// Kotlin Extension: viewModels(ownerProducer)
class HomeFragmentViewModelOwnerClosure constructor(
  private val fragment: Fragment
): () -> Fragment
{
  override fun invoke(): Fragment { return fragment }

}
