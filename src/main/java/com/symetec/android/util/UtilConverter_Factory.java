/*
 * Supplies UtilConverter objects to Dagger. Each get() call takes a Context from the stored
 * provider and passes it to newInstance, which calls the UtilConverter constructor, so each call
 * builds a new object.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilConverter_Factory implements Factory<UtilConverter> {
  private final Provider<Context> contextProvider;

  public UtilConverter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UtilConverter get() {
    return newInstance(contextProvider.get());
  }

  public static UtilConverter_Factory create(Provider<Context> contextProvider) {
    return new UtilConverter_Factory(contextProvider);
  }

  public static UtilConverter newInstance(Context context) {
    return new UtilConverter(context);
  }
}
