/*
 * Declares the one method a component calls to inject HomeFragment's dependencies.
 */
package com.symetec.android.fragment.fragment_home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
