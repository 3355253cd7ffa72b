/*
 * Writes the language and shared-preference helpers into an existing UtilSyneraLayer.
 * injectMembers pulls fresh values from the two stored providers and passes each one to a static
 * setter. UtilSyneraLayer_Factory calls those same static setters directly, with values it fetched
 * itself.
 */
package com.symetec.android.util;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the mUtilLanguage and mUtilSharePref fields on an existing UtilSyneraLayer.
 */
public final class UtilSyneraLayer_MembersInjector implements MembersInjector<UtilSyneraLayer> {
  private final Provider<UtilLanguage> mUtilLanguageProvider;

  private final Provider<UtilSharePref> mUtilSharePrefProvider;

  public UtilSyneraLayer_MembersInjector(Provider<UtilLanguage> mUtilLanguageProvider,
      Provider<UtilSharePref> mUtilSharePrefProvider) {
    this.mUtilLanguageProvider = mUtilLanguageProvider;
    this.mUtilSharePrefProvider = mUtilSharePrefProvider;
  }

  public static MembersInjector<UtilSyneraLayer> create(Provider<UtilLanguage> mUtilLanguageProvider,
      Provider<UtilSharePref> mUtilSharePrefProvider) {
    return new UtilSyneraLayer_MembersInjector(mUtilLanguageProvider, mUtilSharePrefProvider);
  }

  @Override
  public void injectMembers(UtilSyneraLayer instance) {
    injectMUtilLanguage(instance, mUtilLanguageProvider.get());
    injectMUtilSharePref(instance, mUtilSharePrefProvider.get());
  }

  /**
   * Assigns the field directly, so mUtilLanguage must stay visible within
   * com.symetec.android.util. Making it private would stop this class compiling. A null argument
   * is stored as is.
   */
  public static void injectMUtilLanguage(UtilSyneraLayer instance,
      UtilLanguage mUtilLanguage) {
    instance.mUtilLanguage = mUtilLanguage;
  }

  /**
   * Like injectMUtilLanguage, this needs mUtilSharePref to be visible inside the package, and it
   * stores a null argument unchanged.
   */
  public static void injectMUtilSharePref(UtilSyneraLayer instance,
      UtilSharePref mUtilSharePref) {
    instance.mUtilSharePref = mUtilSharePref;
  }
}
