/*
 * Supplies IServiceMapSimpleThaiNet by delegating each get() to the static provider, which calls
 * ServiceModule.INSTANCE. This factory caches nothing, and a null from the module is rejected with
 * an exception.
 */
package com.symetec.android.di.module;

import com.symetec.android.service.simplethai.IServiceMapSimpleThaiNet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideIServiceMapSimpleThaiNetFactory implements Factory<IServiceMapSimpleThaiNet> {
  @Override
  public IServiceMapSimpleThaiNet get() {
    return provideIServiceMapSimpleThaiNet();
  }

  public static ServiceModule_ProvideIServiceMapSimpleThaiNetFactory create() {
    // The holder idiom creates the single factory instance only when create() first runs.
    return InstanceHolder.INSTANCE;
  }

  public static IServiceMapSimpleThaiNet provideIServiceMapSimpleThaiNet() {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideIServiceMapSimpleThaiNet());
  }

  private static final class InstanceHolder {
    private static final ServiceModule_ProvideIServiceMapSimpleThaiNetFactory INSTANCE = new ServiceModule_ProvideIServiceMapSimpleThaiNetFactory();
  }
}
