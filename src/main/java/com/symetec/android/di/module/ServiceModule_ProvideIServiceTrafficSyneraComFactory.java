/*
 * Supplies IServiceTrafficSyneraCom by asking ServiceModule.INSTANCE on each call, through get()
 * or the static provider alike. A null from the module causes an exception rather than a null
 * binding.
 */
package com.symetec.android.di.module;

import com.symetec.android.service.synera.IServiceTrafficSyneraCom;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideIServiceTrafficSyneraComFactory implements Factory<IServiceTrafficSyneraCom> {
  @Override
  public IServiceTrafficSyneraCom get() {
    return provideIServiceTrafficSyneraCom();
  }

  public static ServiceModule_ProvideIServiceTrafficSyneraComFactory create() {
    // The factory is stateless, so the holder class keeps and reuses a single instance.
    return InstanceHolder.INSTANCE;
  }

  public static IServiceTrafficSyneraCom provideIServiceTrafficSyneraCom() {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideIServiceTrafficSyneraCom());
  }

  private static final class InstanceHolder {
    private static final ServiceModule_ProvideIServiceTrafficSyneraComFactory INSTANCE = new ServiceModule_ProvideIServiceTrafficSyneraComFactory();
  }
}
