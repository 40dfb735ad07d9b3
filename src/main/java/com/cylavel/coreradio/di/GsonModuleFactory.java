package com.cylavel.coreradio.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Gson value from the module's provideGson; a null result throws rather than being
 * injected.
 */
public final class GsonModuleFactory implements Factory<Gson> {
  private final AppModule module;

  public GsonModuleFactory(AppModule module) {
    this.module = module;
  }

  public static GsonModuleFactory create(AppModule module) {
    return new GsonModuleFactory(module);
  }

  /**
   * Needs nothing but the module; no database or other dependency is involved.
   */
  public static Gson provideGson(AppModule module) {
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Gson get() {
    // Calls the module on every get. Whether one Gson is shared depends on the module or on
    // scoping.
    return provideGson(module);
  }
}
