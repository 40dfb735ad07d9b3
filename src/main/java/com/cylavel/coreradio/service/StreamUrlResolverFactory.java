/*
 * Builds a StreamUrlResolver around an OkHttpClient. get() takes a client from the provider on
 * each call and passes it to newInstance, which constructs a new resolver; create() only wraps the
 * provider, and newInstance can be called directly with a ready client.
 */
package com.cylavel.coreradio.service;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StreamUrlResolverFactory implements Factory<StreamUrlResolver> {
  private final Provider<OkHttpClient> httpClientProvider;

  public StreamUrlResolverFactory(Provider<OkHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public StreamUrlResolver get() {
    return newInstance(httpClientProvider.get());
  }

  public static StreamUrlResolverFactory create(Provider<OkHttpClient> httpClientProvider) {
    return new StreamUrlResolverFactory(httpClientProvider);
  }

  public static StreamUrlResolver newInstance(OkHttpClient httpClient) {
    return new StreamUrlResolver(httpClient);
  }
}
