/*
 * Supplies UtilCookie objects to Dagger. get() fetches a Context from the provider and forwards it
 * through newInstance to the UtilCookie constructor, producing a new UtilCookie on every call.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilCookie_Factory implements Factory<UtilCookie> {
  private final Provider<Context> contextProvider;

  public UtilCookie_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UtilCookie get() {
    return newInstance(contextProvider.get());
  }

  public static UtilCookie_Factory create(Provider<Context> contextProvider) {
    return new UtilCookie_Factory(contextProvider);
  }

  public static UtilCookie newInstance(Context context) {
    return new UtilCookie(context);
  }
}
