/*
 * Builds UtilSyneraLayer objects in two steps. The Context goes to the constructor through
 * newInstance, and then the language and shared-preference helpers are written into the object by
 * the static methods of UtilSyneraLayer_MembersInjector.
 */
package com.symetec.android.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds UtilSyneraLayer from a Context, then fills two fields that are set after construction
 * rather than passed in.
 */
public final class UtilSyneraLayer_Factory implements Factory<UtilSyneraLayer> {
  private final Provider<Context> contextProvider;

  private final Provider<UtilLanguage> mUtilLanguageProvider;

  private final Provider<UtilSharePref> mUtilSharePrefProvider;

  public UtilSyneraLayer_Factory(Provider<Context> contextProvider,
      Provider<UtilLanguage> mUtilLanguageProvider,
      Provider<UtilSharePref> mUtilSharePrefProvider) {
    this.contextProvider = contextProvider;
    this.mUtilLanguageProvider = mUtilLanguageProvider;
    this.mUtilSharePrefProvider = mUtilSharePrefProvider;
  }

  @Override
  public UtilSyneraLayer get() {
    // The object is created with the Context alone. While its constructor runs, this factory has
    // not yet set mUtilLanguage or mUtilSharePref, so the constructor cannot rely on either being
    // filled in by this path.
    UtilSyneraLayer instance = newInstance(contextProvider.get());
    // Both fields are set before get() returns, so callers receive a fully filled instance. If
    // either provider throws, the half-built instance is dropped.
    UtilSyneraLayer_MembersInjector.injectMUtilLanguage(instance, mUtilLanguageProvider.get());
    UtilSyneraLayer_MembersInjector.injectMUtilSharePref(instance, mUtilSharePrefProvider.get());
    return instance;
  }

  public static UtilSyneraLayer_Factory create(Provider<Context> contextProvider,
      Provider<UtilLanguage> mUtilLanguageProvider,
      Provider<UtilSharePref> mUtilSharePrefProvider) {
    return new UtilSyneraLayer_Factory(contextProvider, mUtilLanguageProvider, mUtilSharePrefProvider);
  }

  /**
   * Calls only the constructor. Code that uses this directly gets an instance whose two injected
   * fields this method has not set.
   */
  public static UtilSyneraLayer newInstance(Context context) {
    return new UtilSyneraLayer(context);
  }
}
