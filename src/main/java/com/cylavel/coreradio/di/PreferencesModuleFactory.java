package com.cylavel.coreradio.di;

import com.cylavel.coreradio.playback.MediaBrowserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the MediaBrowserManager from provideMediaManager, despite the class name; null is
 * rejected.
 */
public final class PreferencesModuleFactory implements Factory<MediaBrowserManager> {
  private final AppModule module;

  public PreferencesModuleFactory(AppModule module) {
    this.module = module;
  }

  public static PreferencesModuleFactory create(AppModule module) {
    return new PreferencesModuleFactory(module);
  }

  public static MediaBrowserManager providePreferences(AppModule module) {
    // Throws if the module gives null, since this provider is not nullable.
    return Preconditions.checkNotNull(module.provideMediaManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MediaBrowserManager get() {
    return providePreferences(module);
  }
}
