package com.cylavel.coreradio.service;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a StreamUrlResolver around the provided HTTP client, one new resolver per get call.
 */
public final class MediaServiceFactory implements Factory<StreamUrlResolver> {
  private final Provider<OkHttpClient> httpClientProvider;

  public MediaServiceFactory(Provider<OkHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public StreamUrlResolver get() {
    return newInstance(httpClientProvider.get());
  }

  public static MediaServiceFactory create(Provider<OkHttpClient> httpClientProvider) {
    return new MediaServiceFactory(httpClientProvider);
  }

  public static StreamUrlResolver newInstance(OkHttpClient httpClient) {
    return new StreamUrlResolver(httpClient);
  }
}
