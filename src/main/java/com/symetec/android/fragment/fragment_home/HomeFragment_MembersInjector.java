/*
 * Fills HomeFragment's dependency fields from fourteen providers passed in at construction.
 * injectMembers takes one value from each provider in a fixed order. It writes the first eight
 * through BaseFragment_MembersInjector's static helpers and the last six through this class's own
 * static helpers, which assign HomeFragment's fields directly. The providers are kept for the
 * injector's lifetime, so each injectMembers call asks all fourteen again. Whether that yields new
 * or shared objects depends on how each provider is bound. The static helpers can also be called
 * on their own to set a single field.
 */
package com.symetec.android.fragment.fragment_home;

import com.symetec.android.base.base_fragment.BaseFragment_MembersInjector;
import com.symetec.android.repository.ServiceRepository;
import com.symetec.android.util.UtilGPS;
import com.symetec.android.util.UtilLanguage;
import com.symetec.android.util.UtilSyneraLayer;
import com.symetec.android.util.UtilPermission;
import com.symetec.android.util.UtilSharePref;
import com.symetec.android.util.UtilTTS;
import com.symetec.android.util.UtilTime;
import com.symetec.android.util.UtilTraffic;
import com.symetec.android.util.aqi.UtilAQIAir4Thai;
import com.symetec.android.util.aqi.UtilAQICN;
import com.symetec.android.util.aqi.UtilAQIPM25;
import com.symetec.android.util.dialog.DialogLoading;
import com.symetec.android.util.favoritePin.UtilFavoritePin;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  /**
   * Each provider field is final and set only in the constructor. injectMembers calls get on it
   * once per injected fragment.
   */
  private final Provider<UtilGPS> mUtilGPSProvider;

  private final Provider<UtilPermission> mUtilPermissionProvider;

  private final Provider<UtilTTS> mUtilTTSProvider;

  private final Provider<UtilLanguage> mUtilLanguageProvider;

  private final Provider<DialogLoading> mDialogLoadingProvider;

  private final Provider<UtilSharePref> mUtilSharePrefProvider;

  private final Provider<UtilTime> mUtilTimeProvider;

  private final Provider<ServiceRepository> mServiceRepositoryProvider;

  private final Provider<UtilSyneraLayer> mUtilSyneraLayerProvider;

  private final Provider<UtilTraffic> mUtilTrafficProvider;

  private final Provider<UtilAQICN> mUtilAQICNProvider;

  private final Provider<UtilAQIPM25> mUtilAQIPM25Provider;

  private final Provider<UtilAQIAir4Thai> mUtilAQIAir4ThaiProvider;

  private final Provider<UtilFavoritePin> mUtilFavoritePinProvider;

  /**
   * Each parameter is stored in the field of the same name. Callers must pass the providers in
   * this order, though the type argument of each Provider stops a mismatch from compiling.
   */
  public HomeFragment_MembersInjector(Provider<UtilGPS> mUtilGPSProvider,
      Provider<UtilPermission> mUtilPermissionProvider, Provider<UtilTTS> mUtilTTSProvider,
      Provider<UtilLanguage> mUtilLanguageProvider,
      Provider<DialogLoading> mDialogLoadingProvider,
      Provider<UtilSharePref> mUtilSharePrefProvider, Provider<UtilTime> mUtilTimeProvider,
      Provider<ServiceRepository> mServiceRepositoryProvider,
      Provider<UtilSyneraLayer> mUtilSyneraLayerProvider,
      Provider<UtilTraffic> mUtilTrafficProvider, Provider<UtilAQICN> mUtilAQICNProvider,
      Provider<UtilAQIPM25> mUtilAQIPM25Provider,
      Provider<UtilAQIAir4Thai> mUtilAQIAir4ThaiProvider,
      Provider<UtilFavoritePin> mUtilFavoritePinProvider) {
    this.mUtilGPSProvider = mUtilGPSProvider;
    this.mUtilPermissionProvider = mUtilPermissionProvider;
    this.mUtilTTSProvider = mUtilTTSProvider;
    this.mUtilLanguageProvider = mUtilLanguageProvider;
    this.mDialogLoadingProvider = mDialogLoadingProvider;
    this.mUtilSharePrefProvider = mUtilSharePrefProvider;
    this.mUtilTimeProvider = mUtilTimeProvider;
    this.mServiceRepositoryProvider = mServiceRepositoryProvider;
    this.mUtilSyneraLayerProvider = mUtilSyneraLayerProvider;
    this.mUtilTrafficProvider = mUtilTrafficProvider;
    this.mUtilAQICNProvider = mUtilAQICNProvider;
    this.mUtilAQIPM25Provider = mUtilAQIPM25Provider;
    this.mUtilAQIAir4ThaiProvider = mUtilAQIAir4ThaiProvider;
    this.mUtilFavoritePinProvider = mUtilFavoritePinProvider;
  }

  /**
   * A static twin of the constructor that takes the same fourteen providers in the same order. It
   * returns the injector under its MembersInjector<HomeFragment> interface type.
   */
  public static MembersInjector<HomeFragment> create(Provider<UtilGPS> mUtilGPSProvider,
      Provider<UtilPermission> mUtilPermissionProvider, Provider<UtilTTS> mUtilTTSProvider,
      Provider<UtilLanguage> mUtilLanguageProvider,
      Provider<DialogLoading> mDialogLoadingProvider,
      Provider<UtilSharePref> mUtilSharePrefProvider, Provider<UtilTime> mUtilTimeProvider,
      Provider<ServiceRepository> mServiceRepositoryProvider,
      Provider<UtilSyneraLayer> mUtilSyneraLayerProvider,
      Provider<UtilTraffic> mUtilTrafficProvider, Provider<UtilAQICN> mUtilAQICNProvider,
      Provider<UtilAQIPM25> mUtilAQIPM25Provider,
      Provider<UtilAQIAir4Thai> mUtilAQIAir4ThaiProvider,
      Provider<UtilFavoritePin> mUtilFavoritePinProvider) {
    return new HomeFragment_MembersInjector(mUtilGPSProvider, mUtilPermissionProvider, mUtilTTSProvider, mUtilLanguageProvider, mDialogLoadingProvider, mUtilSharePrefProvider, mUtilTimeProvider, mServiceRepositoryProvider, mUtilSyneraLayerProvider, mUtilTrafficProvider, mUtilAQICNProvider, mUtilAQIPM25Provider, mUtilAQIAir4ThaiProvider, mUtilFavoritePinProvider);
  }

  /**
   * Fields are filled one provider at a time in this order. If a provider's get throws, the fields
   * already assigned keep their values and the later ones stay untouched. Injecting the same
   * fragment twice overwrites every field with fresh provider results.
   */
  @Override
  public void injectMembers(HomeFragment instance) {
    // These eight assignments go through BaseFragment_MembersInjector, so this class never touches
    // those fields itself.
    BaseFragment_MembersInjector.injectMUtilGPS(instance, mUtilGPSProvider.get());
    BaseFragment_MembersInjector.injectMUtilPermission(instance, mUtilPermissionProvider.get());
    BaseFragment_MembersInjector.injectMUtilTTS(instance, mUtilTTSProvider.get());
    BaseFragment_MembersInjector.injectMUtilLanguage(instance, mUtilLanguageProvider.get());
    BaseFragment_MembersInjector.injectMDialogLoading(instance, mDialogLoadingProvider.get());
    BaseFragment_MembersInjector.injectMUtilSharePref(instance, mUtilSharePrefProvider.get());
    BaseFragment_MembersInjector.injectMUtilTime(instance, mUtilTimeProvider.get());
    BaseFragment_MembersInjector.injectMServiceRepository(instance, mServiceRepositoryProvider.get());
    // From here the remaining six fields are assigned by the helpers below, which write to
    // HomeFragment directly.
    injectMUtilSyneraLayer(instance, mUtilSyneraLayerProvider.get());
    injectMUtilTraffic(instance, mUtilTrafficProvider.get());
    injectMUtilAQICN(instance, mUtilAQICNProvider.get());
    injectMUtilAQIPM25(instance, mUtilAQIPM25Provider.get());
    injectMUtilAQIAir4Thai(instance, mUtilAQIAir4ThaiProvider.get());
    injectMUtilFavoritePin(instance, mUtilFavoritePinProvider.get());
  }

  /**
   * Each helper of this kind is a plain field assignment with no checks, so a null argument is
   * stored as is. The target field must be visible from this class, and renaming it or making it
   * private breaks the helper.
   */
  public static void injectMUtilSyneraLayer(HomeFragment instance,
      UtilSyneraLayer mUtilSyneraLayer) {
    instance.mUtilSyneraLayer = mUtilSyneraLayer;
  }

  public static void injectMUtilTraffic(HomeFragment instance, UtilTraffic mUtilTraffic) {
    instance.mUtilTraffic = mUtilTraffic;
  }

  public static void injectMUtilAQICN(HomeFragment instance, UtilAQICN mUtilAQICN) {
    instance.mUtilAQICN = mUtilAQICN;
  }

  public static void injectMUtilAQIPM25(HomeFragment instance, UtilAQIPM25 mUtilAQIPM25) {
    instance.mUtilAQIPM25 = mUtilAQIPM25;
  }

  public static void injectMUtilAQIAir4Thai(HomeFragment instance,
      UtilAQIAir4Thai mUtilAQIAir4Thai) {
    instance.mUtilAQIAir4Thai = mUtilAQIAir4Thai;
  }

  public static void injectMUtilFavoritePin(HomeFragment instance,
      UtilFavoritePin mUtilFavoritePin) {
    instance.mUtilFavoritePin = mUtilFavoritePin;
  }
}
