/*
 * Dagger factory that supplies a Context by calling AppModule.provideContext on every get().
 * Preconditions.checkNotNull throws a NullPointerException with the given message if the module
 * returns null.
 */
package com.cylavel.coreradio.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModuleFactory implements Factory<Context> {
  private final AppModule module;

  public ContextModuleFactory(AppModule module) {
    this.module = module;
  }

  public static ContextModuleFactory create(AppModule module) {
    return new ContextModuleFactory(module);
  }

  public static Context provideContext(AppModule module) {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
