/*
 * Builds a PlayerStateStore from a Context. get() asks the provider for a context on every call
 * and hands it to newInstance, which constructs a new store, so two get() calls never return the
 * same instance; create() only wraps the provider.
 */
package com.cylavel.coreradio.di.context;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PlayerStateStoreFactory implements Factory<PlayerStateStore> {
  private final Provider<Context> contextProvider;

  public PlayerStateStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerStateStore get() {
    return newInstance(contextProvider.get());
  }

  public static PlayerStateStoreFactory create(Provider<Context> contextProvider) {
    return new PlayerStateStoreFactory(contextProvider);
  }

  public static PlayerStateStore newInstance(Context context) {
    return new PlayerStateStore(context);
  }
}
