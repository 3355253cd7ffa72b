/*
 * Supplies ServiceRepository objects to Dagger from ten stored providers, one per constructor
 * argument. Each get() call asks every provider for a value and hands the results to newInstance,
 * which calls the ServiceRepository constructor. Because of this, every get() builds a new
 * repository, even if the providers themselves hand back shared objects. The static create method
 * only wraps the constructor. Code that already holds the dependencies can call newInstance
 * directly and skip the providers. The argument order must be the same in the constructor, create,
 * get and newInstance, because the list holds two parameters of the same interface type.
 */
package com.symetec.android.repository;

import android.content.Context;

import com.symetec.android.service.synera.IServiceApiSyneraCom;
import com.symetec.android.service.synera.IServiceEventSyneraCom;
import com.symetec.android.service.synera.IServiceMapSyneraCom;
import com.symetec.android.service.synera.IServiceTrafficSyneraCom;
import com.symetec.android.service.synera.IServiceWWWSyneraCom;
import com.symetec.android.service.pcd.IServiceAir4ThaiPCD;
import com.symetec.android.service.simplethai.IServiceMapSimpleThaiNet;
import com.symetec.android.util.UtilSharePref;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceRepository_Factory implements Factory<ServiceRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<UtilSharePref> mUtilSharePrefProvider;

  private final Provider<IServiceWWWSyneraCom> serviceSyneraWWWProvider;

  /**
   * Fills the fourth ServiceRepository argument. It has the same type as the next provider, so
   * swapping these two in any argument list would still compile and would go unnoticed.
   */
  private final Provider<IServiceTrafficSyneraCom> serviceSymeTecProvider;

  /**
   * A second provider of the same IServiceTrafficSyneraCom type; the two are passed to separate
   * constructor parameters, so their order must match the constructor.
   */
  private final Provider<IServiceTrafficSyneraCom> mServiceTrafficSyneraComProvider;

  private final Provider<IServiceMapSimpleThaiNet> mServiceMapSimpleThaiNetProvider;

  private final Provider<IServiceAir4ThaiPCD> mServiceAir4ThaiPCDProvider;

  private final Provider<IServiceMapSyneraCom> mServiceMapSyneraComProvider;

  private final Provider<IServiceApiSyneraCom> mServiceApiSyneraComProvider;

  private final Provider<IServiceEventSyneraCom> mServiceEventSyneraComProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is built until get() runs.
   */
  public ServiceRepository_Factory(Provider<Context> contextProvider,
      Provider<UtilSharePref> mUtilSharePrefProvider,
      Provider<IServiceWWWSyneraCom> serviceSyneraWWWProvider,
      Provider<IServiceTrafficSyneraCom> serviceSymeTecProvider,
      Provider<IServiceTrafficSyneraCom> mServiceTrafficSyneraComProvider,
      Provider<IServiceMapSimpleThaiNet> mServiceMapSimpleThaiNetProvider,
      Provider<IServiceAir4ThaiPCD> mServiceAir4ThaiPCDProvider,
      Provider<IServiceMapSyneraCom> mServiceMapSyneraComProvider,
      Provider<IServiceApiSyneraCom> mServiceApiSyneraComProvider,
      Provider<IServiceEventSyneraCom> mServiceEventSyneraComProvider) {
    this.contextProvider = contextProvider;
    this.mUtilSharePrefProvider = mUtilSharePrefProvider;
    this.serviceSyneraWWWProvider = serviceSyneraWWWProvider;
    this.serviceSymeTecProvider = serviceSymeTecProvider;
    this.mServiceTrafficSyneraComProvider = mServiceTrafficSyneraComProvider;
    this.mServiceMapSimpleThaiNetProvider = mServiceMapSimpleThaiNetProvider;
    this.mServiceAir4ThaiPCDProvider = mServiceAir4ThaiPCDProvider;
    this.mServiceMapSyneraComProvider = mServiceMapSyneraComProvider;
    this.mServiceApiSyneraComProvider = mServiceApiSyneraComProvider;
    this.mServiceEventSyneraComProvider = mServiceEventSyneraComProvider;
  }

  @Override
  public ServiceRepository get() {
    // Java evaluates the provider calls left to right before ServiceRepository is constructed. If
    // any provider throws, the exception reaches the caller and no repository is created.
    return newInstance(contextProvider.get(), mUtilSharePrefProvider.get(), serviceSyneraWWWProvider.get(), serviceSymeTecProvider.get(), mServiceTrafficSyneraComProvider.get(), mServiceMapSimpleThaiNetProvider.get(), mServiceAir4ThaiPCDProvider.get(), mServiceMapSyneraComProvider.get(), mServiceApiSyneraComProvider.get(), mServiceEventSyneraComProvider.get());
  }

  /**
   * Static entry point that gives the same result as calling the constructor. It also takes the
   * same providers, in the same order.
   */
  public static ServiceRepository_Factory create(Provider<Context> contextProvider,
      Provider<UtilSharePref> mUtilSharePrefProvider,
      Provider<IServiceWWWSyneraCom> serviceSyneraWWWProvider,
      Provider<IServiceTrafficSyneraCom> serviceSymeTecProvider,
      Provider<IServiceTrafficSyneraCom> mServiceTrafficSyneraComProvider,
      Provider<IServiceMapSimpleThaiNet> mServiceMapSimpleThaiNetProvider,
      Provider<IServiceAir4ThaiPCD> mServiceAir4ThaiPCDProvider,
      Provider<IServiceMapSyneraCom> mServiceMapSyneraComProvider,
      Provider<IServiceApiSyneraCom> mServiceApiSyneraComProvider,
      Provider<IServiceEventSyneraCom> mServiceEventSyneraComProvider) {
    return new ServiceRepository_Factory(contextProvider, mUtilSharePrefProvider, serviceSyneraWWWProvider, serviceSymeTecProvider, mServiceTrafficSyneraComProvider, mServiceMapSimpleThaiNetProvider, mServiceAir4ThaiPCDProvider, mServiceMapSyneraComProvider, mServiceApiSyneraComProvider, mServiceEventSyneraComProvider);
  }

  /**
   * Passes its arguments straight to the ServiceRepository constructor in the same order, with no
   * checks or changes. A null argument reaches the constructor unchanged.
   */
  public static ServiceRepository newInstance(Context context, UtilSharePref mUtilSharePref,
      IServiceWWWSyneraCom serviceSyneraWWW, IServiceTrafficSyneraCom serviceSymeTec,
      IServiceTrafficSyneraCom mServiceTrafficSyneraCom,
      IServiceMapSimpleThaiNet mServiceMapSimpleThaiNet, IServiceAir4ThaiPCD mServiceAir4ThaiPCD,
      IServiceMapSyneraCom mServiceMapSyneraCom, IServiceApiSyneraCom mServiceApiSyneraCom,
      IServiceEventSyneraCom mServiceEventSyneraCom) {
    return new ServiceRepository(context, mUtilSharePref, serviceSyneraWWW, serviceSymeTec, mServiceTrafficSyneraCom, mServiceMapSimpleThaiNet, mServiceAir4ThaiPCD, mServiceMapSyneraCom, mServiceApiSyneraCom, mServiceEventSyneraCom);
  }
}
