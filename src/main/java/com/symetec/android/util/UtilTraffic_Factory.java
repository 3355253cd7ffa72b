/*
 * Supplies UtilTraffic objects to Dagger. Each get() call reads a Context from the stored provider
 * and passes it through newInstance to the UtilTraffic constructor, so every call returns a new
 * UtilTraffic.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilTraffic_Factory implements Factory<UtilTraffic> {
  private final Provider<Context> contextProvider;

  public UtilTraffic_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UtilTraffic get() {
    return newInstance(contextProvider.get());
  }

  public static UtilTraffic_Factory create(Provider<Context> contextProvider) {
    return new UtilTraffic_Factory(contextProvider);
  }

  public static UtilTraffic newInstance(Context context) {
    return new UtilTraffic(context);
  }
}
