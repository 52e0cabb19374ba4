/*
 * Hands GlobalModule's RetrofitServiceFactory to Dagger. The module is fixed at construction, and
 * the factory keeps no copy of the result: each get() asks module.provideRetrofitService() again.
 * A null from it fails with a NullPointerException, because the provider method is not marked
 * @Nullable.
 */
package com.evtevio.necc.module;

import com.evvalio.mvp.net.RetrofitServiceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides GlobalModule's RetrofitServiceFactory, in the form Dagger 2.11 generates.
 */
public final class GlobalModule_ProvideRetrofitServiceFactory implements Factory<RetrofitServiceFactory> {
  private final GlobalModule module;

  public GlobalModule_ProvideRetrofitServiceFactory(GlobalModule module) {
    this.module = module;
  }

  @Override
  public RetrofitServiceFactory get() {
    return Preconditions.checkNotNull(module.provideRetrofitService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetrofitServiceFactory> create(GlobalModule module) {
    return new GlobalModule_ProvideRetrofitServiceFactory(module);
  }
}
