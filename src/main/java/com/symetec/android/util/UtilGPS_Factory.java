/*
 * Supplies UtilGPS objects to Dagger. get() takes a Context from the stored provider and passes it
 * to newInstance, which calls the UtilGPS constructor, so every get() yields a new UtilGPS.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilGPS_Factory implements Factory<UtilGPS> {
  private final Provider<Context> contextProvider;

  public UtilGPS_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UtilGPS get() {
    return newInstance(contextProvider.get());
  }

  public static UtilGPS_Factory create(Provider<Context> contextProvider) {
    return new UtilGPS_Factory(contextProvider);
  }

  public static UtilGPS newInstance(Context context) {
    return new UtilGPS(context);
  }
}
