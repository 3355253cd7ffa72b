/*
 * Supplies IServiceAir4ThaiPCD by calling ServiceModule.INSTANCE on every get(); nothing is cached
 * in this factory. If the module returns null, checkNotNullFromProvides throws instead of passing
 * the null on.
 */
package com.symetec.android.di.module;

import com.symetec.android.service.pcd.IServiceAir4ThaiPCD;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideIServiceAir4ThaiPCDFactory implements Factory<IServiceAir4ThaiPCD> {
  @Override
  public IServiceAir4ThaiPCD get() {
    return provideIServiceAir4ThaiPCD();
  }

  public static ServiceModule_ProvideIServiceAir4ThaiPCDFactory create() {
    // The holder class creates the single stateless factory only on the first create().
    return InstanceHolder.INSTANCE;
  }

  public static IServiceAir4ThaiPCD provideIServiceAir4ThaiPCD() {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideIServiceAir4ThaiPCD());
  }

  private static final class InstanceHolder {
    private static final ServiceModule_ProvideIServiceAir4ThaiPCDFactory INSTANCE = new ServiceModule_ProvideIServiceAir4ThaiPCDFactory();
  }
}
