/*
 * Builds MyFirebase objects for Dagger from a Context provider and a ServiceRepository provider,
 * both held for the factory's lifetime. Each get call asks both providers for a value, context
 * first, then hands them to newInstance. newInstance calls the MyFirebase constructor with that
 * argument order, so each get yields a new MyFirebase. create is a static equivalent of the
 * constructor.
 */
package com.symetec.android.notification;

import android.content.Context;

import com.symetec.android.repository.ServiceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyFirebase_Factory implements Factory<MyFirebase> {
  private final Provider<Context> contextProvider;

  private final Provider<ServiceRepository> mServiceRepositoryProvider;

  public MyFirebase_Factory(Provider<Context> contextProvider,
      Provider<ServiceRepository> mServiceRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.mServiceRepositoryProvider = mServiceRepositoryProvider;
  }

  @Override
  public MyFirebase get() {
    return newInstance(contextProvider.get(), mServiceRepositoryProvider.get());
  }

  public static MyFirebase_Factory create(Provider<Context> contextProvider,
      Provider<ServiceRepository> mServiceRepositoryProvider) {
    return new MyFirebase_Factory(contextProvider, mServiceRepositoryProvider);
  }

  public static MyFirebase newInstance(Context context, ServiceRepository mServiceRepository) {
    return new MyFirebase(context, mServiceRepository);
  }
}
