/*
 * Fills the six dependency fields of a BaseActivity from Dagger Providers. The providers are
 * handed in once, through the constructor or create, and kept. Each injectMembers call then pulls
 * one value from every provider and writes it through a static setter that assigns the activity's
 * field directly. Because the setters are public and static, a single field can also be set
 * without the others.
 */
package com.symetec.android.base.base_activity;

import com.symetec.android.repository.ServiceRepository;
import com.symetec.android.util.UtilLanguage;
import com.symetec.android.util.UtilPermission;
import com.symetec.android.util.UtilSharePref;
import com.symetec.android.util.UtilTime;
import com.symetec.android.util.dialog.DialogLoading;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  // Held for the injector's whole life; get() is called on it again at every injectMembers call,
  // not once at construction.
  private final Provider<UtilLanguage> mUtilLanguageProvider;

  private final Provider<UtilTime> mUtilTimeProvider;

  private final Provider<UtilSharePref> mUtilSharePrefProvider;

  private final Provider<UtilPermission> mUtilPermissionProvider;

  private final Provider<DialogLoading> mDialogLoadingProvider;

  private final Provider<ServiceRepository> mServiceRepositoryProvider;

  // Only stores the providers and calls none of them, so building the injector creates no
  // dependency yet.
  public BaseActivity_MembersInjector(Provider<UtilLanguage> mUtilLanguageProvider,
      Provider<UtilTime> mUtilTimeProvider, Provider<UtilSharePref> mUtilSharePrefProvider,
      Provider<UtilPermission> mUtilPermissionProvider,
      Provider<DialogLoading> mDialogLoadingProvider,
      Provider<ServiceRepository> mServiceRepositoryProvider) {
    this.mUtilLanguageProvider = mUtilLanguageProvider;
    this.mUtilTimeProvider = mUtilTimeProvider;
    this.mUtilSharePrefProvider = mUtilSharePrefProvider;
    this.mUtilPermissionProvider = mUtilPermissionProvider;
    this.mDialogLoadingProvider = mDialogLoadingProvider;
    this.mServiceRepositoryProvider = mServiceRepositoryProvider;
  }

  // Returns a new injector typed as MembersInjector<BaseActivity>, passing the six providers to
  // the constructor in the same order.
  public static MembersInjector<BaseActivity> create(
      Provider<UtilLanguage> mUtilLanguageProvider, Provider<UtilTime> mUtilTimeProvider,
      Provider<UtilSharePref> mUtilSharePrefProvider,
      Provider<UtilPermission> mUtilPermissionProvider,
      Provider<DialogLoading> mDialogLoadingProvider,
      Provider<ServiceRepository> mServiceRepositoryProvider) {
    return new BaseActivity_MembersInjector(mUtilLanguageProvider, mUtilTimeProvider, mUtilSharePrefProvider, mUtilPermissionProvider, mDialogLoadingProvider, mServiceRepositoryProvider);
  }

  // Assignments run one after another in the listed order; if any provider's get() throws, the
  // fields after it stay unset on the instance. A second call replaces every field with whatever
  // the providers return at that time.
  @Override
  public void injectMembers(BaseActivity instance) {
    injectMUtilLanguage(instance, mUtilLanguageProvider.get());
    injectMUtilTime(instance, mUtilTimeProvider.get());
    injectMUtilSharePref(instance, mUtilSharePrefProvider.get());
    injectMUtilPermission(instance, mUtilPermissionProvider.get());
    injectMDialogLoading(instance, mDialogLoadingProvider.get());
    injectMServiceRepository(instance, mServiceRepositoryProvider.get());
  }

  // Writes the field directly rather than through a setter, so the matching BaseActivity field
  // must be visible from this package, that is, not private.
  public static void injectMUtilLanguage(BaseActivity instance, UtilLanguage mUtilLanguage) {
    instance.mUtilLanguage = mUtilLanguage;
  }

  public static void injectMUtilTime(BaseActivity instance, UtilTime mUtilTime) {
    instance.mUtilTime = mUtilTime;
  }

  public static void injectMUtilSharePref(BaseActivity instance, UtilSharePref mUtilSharePref) {
    instance.mUtilSharePref = mUtilSharePref;
  }

  public static void injectMUtilPermission(BaseActivity instance, UtilPermission mUtilPermission) {
    instance.mUtilPermission = mUtilPermission;
  }

  public static void injectMDialogLoading(BaseActivity instance, DialogLoading mDialogLoading) {
    instance.mDialogLoading = mDialogLoading;
  }

  public static void injectMServiceRepository(BaseActivity instance,
      ServiceRepository mServiceRepository) {
    instance.mServiceRepository = mServiceRepository;
  }
}
