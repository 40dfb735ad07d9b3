package com.cylavel.coreradio.service;

import e.v;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a StreamUrlResolver around the provided HTTP client, one new resolver per get call.
 */
public final class MediaServiceFactory implements Factory<StreamUrlResolver> {
  private final Provider<v> httpClientProvider;

  public MediaServiceFactory(Provider<v> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public StreamUrlResolver get() {
    return newInstance(httpClientProvider.get());
  }

  public static MediaServiceFactory create(Provider<v> httpClientProvider) {
    return new MediaServiceFactory(httpClientProvider);
  }

  public static StreamUrlResolver newInstance(v httpClient) {
    return new StreamUrlResolver(httpClient);
  }
}
