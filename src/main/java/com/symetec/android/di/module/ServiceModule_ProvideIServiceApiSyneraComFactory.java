/*
 * Supplies IServiceApiSyneraCom through the module's provider method on every get(), keeping no
 * instance itself. A null result makes checkNotNullFromProvides throw.
 */
package com.symetec.android.di.module;

import com.symetec.android.service.synera.IServiceApiSyneraCom;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideIServiceApiSyneraComFactory implements Factory<IServiceApiSyneraCom> {
  @Override
  public IServiceApiSyneraCom get() {
    return provideIServiceApiSyneraCom();
  }

  public static ServiceModule_ProvideIServiceApiSyneraComFactory create() {
    // The nested holder class delays creating the one shared factory until create() is first
    // called.
    return InstanceHolder.INSTANCE;
  }

  public static IServiceApiSyneraCom provideIServiceApiSyneraCom() {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideIServiceApiSyneraCom());
  }

  private static final class InstanceHolder {
    private static final ServiceModule_ProvideIServiceApiSyneraComFactory INSTANCE = new ServiceModule_ProvideIServiceApiSyneraComFactory();
  }
}
