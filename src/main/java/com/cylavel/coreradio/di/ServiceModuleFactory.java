package com.cylavel.coreradio.di;

import b.a.e.e_2;

import dagger.internal.Factory;
import scope.internal.Preconditions;

/**
 * Supplies the e_2 value from the module's provideGson; a null result throws rather than being
 * injected.
 */
public final class ServiceModuleFactory implements Factory<e_2> {
  private final AppModule module;

  public ServiceModuleFactory(AppModule module) {
    this.module = module;
  }

  public static ServiceModuleFactory create(AppModule module) {
    return new ServiceModuleFactory(module);
  }

  public static e_2 provideService(AppModule module) {
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public e_2 get() {
    return provideService(module);
  }
}
