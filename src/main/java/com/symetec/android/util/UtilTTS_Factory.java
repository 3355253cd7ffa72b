/*
 * Supplies UtilTTS objects to Dagger. Each get() call fetches a Context and a UtilSharePref from
 * the two providers and passes both through newInstance to the UtilTTS constructor, in that order.
 * Whether instances share one UtilSharePref depends on what that provider returns.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilTTS_Factory implements Factory<UtilTTS> {
  private final Provider<Context> contextProvider;

  private final Provider<UtilSharePref> mUtilSharePrefProvider;

  public UtilTTS_Factory(Provider<Context> contextProvider,
      Provider<UtilSharePref> mUtilSharePrefProvider) {
    this.contextProvider = contextProvider;
    this.mUtilSharePrefProvider = mUtilSharePrefProvider;
  }

  @Override
  public UtilTTS get() {
    return newInstance(contextProvider.get(), mUtilSharePrefProvider.get());
  }

  public static UtilTTS_Factory create(Provider<Context> contextProvider,
      Provider<UtilSharePref> mUtilSharePrefProvider) {
    return new UtilTTS_Factory(contextProvider, mUtilSharePrefProvider);
  }

  public static UtilTTS newInstance(Context context, UtilSharePref mUtilSharePref) {
    return new UtilTTS(context, mUtilSharePref);
  }
}
