/*
 * Supplies IServiceWWWSyneraCom by delegating each get() to ServiceModule.INSTANCE; this class
 * holds no result. A null return makes checkNotNullFromProvides throw.
 */
package com.symetec.android.di.module;

import com.symetec.android.service.synera.IServiceWWWSyneraCom;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideIServiceWWWSyneraComFactory implements Factory<IServiceWWWSyneraCom> {
  @Override
  public IServiceWWWSyneraCom get() {
    return provideIServiceWWWSyneraCom();
  }

  public static ServiceModule_ProvideIServiceWWWSyneraComFactory create() {
    // The holder class creates the one shared factory when create() is first called.
    return InstanceHolder.INSTANCE;
  }

  public static IServiceWWWSyneraCom provideIServiceWWWSyneraCom() {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideIServiceWWWSyneraCom());
  }

  private static final class InstanceHolder {
    private static final ServiceModule_ProvideIServiceWWWSyneraComFactory INSTANCE = new ServiceModule_ProvideIServiceWWWSyneraComFactory();
  }
}
