/*
 * Adapts AppModule's provideOkHttpClient to Dagger's Factory interface. get() delegates to the
 * static method, which code holding a module can call directly.
 */
package com.cylavel.coreradio.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the OkHttpClient from provideOkHttpClient; a null result throws here.
 */
public final class HttpClientModuleFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  public HttpClientModuleFactory(AppModule module) {
    this.module = module;
  }

  public static HttpClientModuleFactory create(AppModule module) {
    return new HttpClientModuleFactory(module);
  }

  /**
   * The static method's name differs from the module method it calls, so search for
   * provideOkHttpClient to find the actual source.
   */
  public static OkHttpClient provideHttpClient(AppModule module) {
    return Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(module);
  }
}
