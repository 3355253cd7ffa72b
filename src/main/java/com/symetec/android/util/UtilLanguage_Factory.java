/*
 * Supplies UtilLanguage objects to Dagger. Each get() call fetches a Context from the stored
 * provider and passes it through newInstance to the UtilLanguage constructor, building a new
 * UtilLanguage on every call.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilLanguage_Factory implements Factory<UtilLanguage> {
  private final Provider<Context> contextProvider;

  public UtilLanguage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UtilLanguage get() {
    return newInstance(contextProvider.get());
  }

  public static UtilLanguage_Factory create(Provider<Context> contextProvider) {
    return new UtilLanguage_Factory(contextProvider);
  }

  public static UtilLanguage newInstance(Context context) {
    return new UtilLanguage(context);
  }
}
