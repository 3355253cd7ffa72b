/*
 * Supplies UtilImage objects to Dagger. Each get() reads the Context provider and passes the value
 * through newInstance to the UtilImage constructor; create builds the factory around that
 * provider.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilImage_Factory implements Factory<UtilImage> {
  private final Provider<Context> contextProvider;

  public UtilImage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UtilImage get() {
    return newInstance(contextProvider.get());
  }

  public static UtilImage_Factory create(Provider<Context> contextProvider) {
    return new UtilImage_Factory(contextProvider);
  }

  public static UtilImage newInstance(Context context) {
    return new UtilImage(context);
  }
}
