/*
 * Supplies UtilFile objects to Dagger. get() asks the stored provider for a Context and passes it
 * through newInstance to the UtilFile constructor, so every call returns a new UtilFile.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilFile_Factory implements Factory<UtilFile> {
  private final Provider<Context> contextProvider;

  public UtilFile_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UtilFile get() {
    return newInstance(contextProvider.get());
  }

  public static UtilFile_Factory create(Provider<Context> contextProvider) {
    return new UtilFile_Factory(contextProvider);
  }

  public static UtilFile newInstance(Context context) {
    return new UtilFile(context);
  }
}
