/*
 * Dagger factory that supplies a MediaBrowserManager. Every get() calls
 * AppModule.provideMediaManager again, so repeated calls may return different objects unless the
 * module reuses one.
 */
package com.cylavel.coreradio.di;

import com.cylavel.coreradio.playback.MediaBrowserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the MediaBrowserManager from provideMediaManager; null is rejected.
 */
public final class MediaBrowserManagerModuleFactory implements Factory<MediaBrowserManager> {
  private final AppModule module;

  public MediaBrowserManagerModuleFactory(AppModule module) {
    this.module = module;
  }

  public static MediaBrowserManagerModuleFactory create(AppModule module) {
    return new MediaBrowserManagerModuleFactory(module);
  }

  /**
   * The module method is named provideMediaManager, not provideMediaBrowserManager. The null check
   * throws a NullPointerException rather than inject null.
   */
  public static MediaBrowserManager provideMediaBrowserManager(AppModule module) {
    return Preconditions.checkNotNull(module.provideMediaManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MediaBrowserManager get() {
    return provideMediaBrowserManager(module);
  }
}
