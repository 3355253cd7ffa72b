/*
 * Supplies HomeFragmentViewModel instances to Dagger through a factory that holds no state. create
 * returns one shared factory. Both get and newInstance build a new view model with the no-argument
 * constructor on every call.
 */
package com.symetec.android.fragment.fragment_home;

import dagger.internal.Factory;

public final class HomeFragmentViewModel_Factory implements Factory<HomeFragmentViewModel> {
  @Override
  public HomeFragmentViewModel get() {
    return newInstance();
  }

  public static HomeFragmentViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HomeFragmentViewModel newInstance() {
    return new HomeFragmentViewModel();
  }

  private static final class InstanceHolder {
    private static final HomeFragmentViewModel_Factory INSTANCE = new HomeFragmentViewModel_Factory();
  }
}
