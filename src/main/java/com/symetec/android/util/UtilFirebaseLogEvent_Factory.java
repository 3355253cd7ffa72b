/*
 * Supplies UtilFirebaseLogEvent objects to Dagger. Each get() call pulls a Context from the
 * provider and hands it to newInstance, which constructs a new UtilFirebaseLogEvent; newInstance
 * can also be called directly with a Context.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilFirebaseLogEvent_Factory implements Factory<UtilFirebaseLogEvent> {
  private final Provider<Context> contextProvider;

  public UtilFirebaseLogEvent_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UtilFirebaseLogEvent get() {
    return newInstance(contextProvider.get());
  }

  public static UtilFirebaseLogEvent_Factory create(Provider<Context> contextProvider) {
    return new UtilFirebaseLogEvent_Factory(contextProvider);
  }

  public static UtilFirebaseLogEvent newInstance(Context context) {
    return new UtilFirebaseLogEvent(context);
  }
}
