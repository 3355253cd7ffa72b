/*
 * Fills the eight dependency fields of a BaseFragment from Dagger Providers. The providers are
 * stored once, through the constructor or create. Every injectMembers call then takes one value
 * from each provider and writes it into the fragment through a public static setter that assigns
 * the field directly, so one field can also be set alone.
 */
package com.symetec.android.base.base_fragment;

import com.symetec.android.repository.ServiceRepository;
import com.symetec.android.util.UtilGPS;
import com.symetec.android.util.UtilLanguage;
import com.symetec.android.util.UtilPermission;
import com.symetec.android.util.UtilSharePref;
import com.symetec.android.util.UtilTTS;
import com.symetec.android.util.UtilTime;
import com.symetec.android.util.dialog.DialogLoading;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  // Stored for the injector's life; get() is asked again on each injectMembers call, so what the
  // fragment receives depends on each provider's behavior at that moment.
  private final Provider<UtilGPS> mUtilGPSProvider;

  private final Provider<UtilPermission> mUtilPermissionProvider;

  private final Provider<UtilTTS> mUtilTTSProvider;

  private final Provider<UtilLanguage> mUtilLanguageProvider;

  private final Provider<DialogLoading> mDialogLoadingProvider;

  private final Provider<UtilSharePref> mUtilSharePrefProvider;

  private final Provider<UtilTime> mUtilTimeProvider;

  private final Provider<ServiceRepository> mServiceRepositoryProvider;

  // Takes the providers without calling them, so building the injector creates no dependency.
  public BaseFragment_MembersInjector(Provider<UtilGPS> mUtilGPSProvider,
      Provider<UtilPermission> mUtilPermissionProvider, Provider<UtilTTS> mUtilTTSProvider,
      Provider<UtilLanguage> mUtilLanguageProvider,
      Provider<DialogLoading> mDialogLoadingProvider,
      Provider<UtilSharePref> mUtilSharePrefProvider, Provider<UtilTime> mUtilTimeProvider,
      Provider<ServiceRepository> mServiceRepositoryProvider) {
    this.mUtilGPSProvider = mUtilGPSProvider;
    this.mUtilPermissionProvider = mUtilPermissionProvider;
    this.mUtilTTSProvider = mUtilTTSProvider;
    this.mUtilLanguageProvider = mUtilLanguageProvider;
    this.mDialogLoadingProvider = mDialogLoadingProvider;
    this.mUtilSharePrefProvider = mUtilSharePrefProvider;
    this.mUtilTimeProvider = mUtilTimeProvider;
    this.mServiceRepositoryProvider = mServiceRepositoryProvider;
  }

  // Returns a new injector typed as MembersInjector<BaseFragment>; the arguments go to the
  // constructor positionally in the same order.
  public static MembersInjector<BaseFragment> create(Provider<UtilGPS> mUtilGPSProvider,
      Provider<UtilPermission> mUtilPermissionProvider, Provider<UtilTTS> mUtilTTSProvider,
      Provider<UtilLanguage> mUtilLanguageProvider,
      Provider<DialogLoading> mDialogLoadingProvider,
      Provider<UtilSharePref> mUtilSharePrefProvider, Provider<UtilTime> mUtilTimeProvider,
      Provider<ServiceRepository> mServiceRepositoryProvider) {
    return new BaseFragment_MembersInjector(mUtilGPSProvider, mUtilPermissionProvider, mUtilTTSProvider, mUtilLanguageProvider, mDialogLoadingProvider, mUtilSharePrefProvider, mUtilTimeProvider, mServiceRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectMUtilGPS(instance, mUtilGPSProvider.get());
    injectMUtilPermission(instance, mUtilPermissionProvider.get());
    injectMUtilTTS(instance, mUtilTTSProvider.get());
    injectMUtilLanguage(instance, mUtilLanguageProvider.get());
    injectMDialogLoading(instance, mDialogLoadingProvider.get());
    injectMUtilSharePref(instance, mUtilSharePrefProvider.get());
    injectMUtilTime(instance, mUtilTimeProvider.get());
    injectMServiceRepository(instance, mServiceRepositoryProvider.get());
  }

  // Direct field write: the matching BaseFragment field must not be private, since this class
  // reaches it only from BaseFragment's package.
  public static void injectMUtilGPS(BaseFragment instance, UtilGPS mUtilGPS) {
    instance.mUtilGPS = mUtilGPS;
  }

  public static void injectMUtilPermission(BaseFragment instance, UtilPermission mUtilPermission) {
    instance.mUtilPermission = mUtilPermission;
  }

  public static void injectMUtilTTS(BaseFragment instance, UtilTTS mUtilTTS) {
    instance.mUtilTTS = mUtilTTS;
  }

  public static void injectMUtilLanguage(BaseFragment instance, UtilLanguage mUtilLanguage) {
    instance.mUtilLanguage = mUtilLanguage;
  }

  public static void injectMDialogLoading(BaseFragment instance, DialogLoading mDialogLoading) {
    instance.mDialogLoading = mDialogLoading;
  }

  public static void injectMUtilSharePref(BaseFragment instance, UtilSharePref mUtilSharePref) {
    instance.mUtilSharePref = mUtilSharePref;
  }

  public static void injectMUtilTime(BaseFragment instance, UtilTime mUtilTime) {
    instance.mUtilTime = mUtilTime;
  }

  public static void injectMServiceRepository(BaseFragment instance,
      ServiceRepository mServiceRepository) {
    instance.mServiceRepository = mServiceRepository;
  }
}
