/*
 * Supplies UtilTime objects to Dagger. get() takes a Context from the stored provider and passes
 * it to newInstance, which calls the UtilTime constructor, so each call builds a new UtilTime.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilTime_Factory implements Factory<UtilTime> {
  private final Provider<Context> contextProvider;

  public UtilTime_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UtilTime get() {
    return newInstance(contextProvider.get());
  }

  public static UtilTime_Factory create(Provider<Context> contextProvider) {
    return new UtilTime_Factory(contextProvider);
  }

  public static UtilTime newInstance(Context context) {
    return new UtilTime(context);
  }
}
