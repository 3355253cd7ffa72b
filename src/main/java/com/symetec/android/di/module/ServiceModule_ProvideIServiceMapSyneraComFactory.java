/*
 * Supplies IServiceMapSyneraCom, calling the module's provider method again on every get() with no
 * caching here. checkNotNullFromProvides throws if the module yields null.
 */
package com.symetec.android.di.module;

import com.symetec.android.service.synera.IServiceMapSyneraCom;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideIServiceMapSyneraComFactory implements Factory<IServiceMapSyneraCom> {
  @Override
  public IServiceMapSyneraCom get() {
    return provideIServiceMapSyneraCom();
  }

  public static ServiceModule_ProvideIServiceMapSyneraComFactory create() {
    // Hands back one shared factory, built lazily inside the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static IServiceMapSyneraCom provideIServiceMapSyneraCom() {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideIServiceMapSyneraCom());
  }

  private static final class InstanceHolder {
    private static final ServiceModule_ProvideIServiceMapSyneraComFactory INSTANCE = new ServiceModule_ProvideIServiceMapSyneraComFactory();
  }
}
