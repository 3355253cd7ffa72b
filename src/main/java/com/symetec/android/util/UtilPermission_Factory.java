/*
 * Supplies UtilPermission objects to Dagger. get() obtains a Context from the provider and hands
 * it to newInstance, which calls the UtilPermission constructor, so each get() returns a new
 * UtilPermission built from that Context.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilPermission_Factory implements Factory<UtilPermission> {
  private final Provider<Context> contextProvider;

  public UtilPermission_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UtilPermission get() {
    return newInstance(contextProvider.get());
  }

  public static UtilPermission_Factory create(Provider<Context> contextProvider) {
    return new UtilPermission_Factory(contextProvider);
  }

  public static UtilPermission newInstance(Context context) {
    return new UtilPermission(context);
  }
}
