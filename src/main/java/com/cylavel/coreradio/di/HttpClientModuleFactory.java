package com.cylavel.coreradio.di;

import e.v;

import dagger.internal.Factory;
import scope.internal.Preconditions;

/**
 * Supplies the v value from provideOkHttpClient; a null result throws here.
 */
public final class HttpClientModuleFactory implements Factory<v> {
  private final AppModule module;

  public HttpClientModuleFactory(AppModule module) {
    this.module = module;
  }

  public static HttpClientModuleFactory create(AppModule module) {
    return new HttpClientModuleFactory(module);
  }

  public static v provideHttpClient(AppModule module) {
    return Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public v get() {
    return provideHttpClient(module);
  }
}
