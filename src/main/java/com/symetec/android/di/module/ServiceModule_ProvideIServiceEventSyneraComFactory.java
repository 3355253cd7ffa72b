/*
 * Supplies IServiceEventSyneraCom to the graph; get() and the static provider both call
 * ServiceModule.INSTANCE anew each time. A null from the module fails fast in
 * checkNotNullFromProvides.
 */
package com.symetec.android.di.module;

import com.symetec.android.service.synera.IServiceEventSyneraCom;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideIServiceEventSyneraComFactory implements Factory<IServiceEventSyneraCom> {
  @Override
  public IServiceEventSyneraCom get() {
    return provideIServiceEventSyneraCom();
  }

  public static ServiceModule_ProvideIServiceEventSyneraComFactory create() {
    // Returns the same stateless instance every time; the holder class builds it on first use.
    return InstanceHolder.INSTANCE;
  }

  public static IServiceEventSyneraCom provideIServiceEventSyneraCom() {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideIServiceEventSyneraCom());
  }

  private static final class InstanceHolder {
    private static final ServiceModule_ProvideIServiceEventSyneraComFactory INSTANCE = new ServiceModule_ProvideIServiceEventSyneraComFactory();
  }
}
