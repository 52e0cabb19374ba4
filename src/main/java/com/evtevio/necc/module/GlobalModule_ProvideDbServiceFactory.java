/*
 * Hands GlobalModule's DbService to Dagger: get() calls module.provideDbService() on each request
 * and turns a null result into a NullPointerException with the message below, while create() only
 * wraps a module in a new factory.
 */
package com.evtevio.necc.module;

import com.evvalio.mvp.db.DbService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides GlobalModule's DbService, in the form Dagger 2.11 generates.
 */
public final class GlobalModule_ProvideDbServiceFactory implements Factory<DbService> {
  private final GlobalModule module;

  public GlobalModule_ProvideDbServiceFactory(GlobalModule module) {
    this.module = module;
  }

  @Override
  public DbService get() {
    return Preconditions.checkNotNull(module.provideDbService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DbService> create(GlobalModule module) {
    return new GlobalModule_ProvideDbServiceFactory(module);
  }
}
