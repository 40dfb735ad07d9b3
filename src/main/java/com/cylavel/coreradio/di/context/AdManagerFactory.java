/*
 * Builds an AdManager from a Context. get() asks the provider for a context on every call and
 * passes it to newInstance, so each call yields a new AdManager; create() only wraps the provider.
 */
package com.cylavel.coreradio.di.context;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AdManagerFactory implements Factory<AdManager> {
  private final Provider<Context> contextProvider;

  public AdManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdManager get() {
    return newInstance(contextProvider.get());
  }

  public static AdManagerFactory create(Provider<Context> contextProvider) {
    return new AdManagerFactory(contextProvider);
  }

  public static AdManager newInstance(Context context) {
    return new AdManager(context);
  }
}
