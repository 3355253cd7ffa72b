/*
 * Supplies UtilSharePref objects to Dagger. Each get() call reads a Context from the stored
 * provider and passes it through newInstance to the UtilSharePref constructor, producing a new
 * UtilSharePref each time.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilSharePref_Factory implements Factory<UtilSharePref> {
  private final Provider<Context> contextProvider;

  public UtilSharePref_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UtilSharePref get() {
    return newInstance(contextProvider.get());
  }

  public static UtilSharePref_Factory create(Provider<Context> contextProvider) {
    return new UtilSharePref_Factory(contextProvider);
  }

  public static UtilSharePref newInstance(Context context) {
    return new UtilSharePref(context);
  }
}
