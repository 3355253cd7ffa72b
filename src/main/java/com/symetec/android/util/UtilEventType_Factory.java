/*
 * Supplies UtilEventType objects to Dagger. Each get() call reads the Context provider and builds
 * a new UtilEventType through newInstance; create only wraps the constructor that stores the
 * provider.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilEventType_Factory implements Factory<UtilEventType> {
  private final Provider<Context> contextProvider;

  public UtilEventType_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UtilEventType get() {
    return newInstance(contextProvider.get());
  }

  public static UtilEventType_Factory create(Provider<Context> contextProvider) {
    return new UtilEventType_Factory(contextProvider);
  }

  public static UtilEventType newInstance(Context context) {
    return new UtilEventType(context);
  }
}
