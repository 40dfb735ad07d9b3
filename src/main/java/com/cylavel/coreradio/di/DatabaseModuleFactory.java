/*
 * Dagger factory that supplies the AppDatabase from DatabaseModule.provideAppDatabase. This class
 * does no caching: every get() calls the module method again, and any reuse of one database
 * depends on the module or the scoping around this factory.
 */
package com.cylavel.coreradio.di;

import com.cylavel.coreradio.data.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModuleFactory implements Factory<AppDatabase> {
  private final DatabaseModule module;

  public DatabaseModuleFactory(DatabaseModule module) {
    this.module = module;
  }

  public static DatabaseModuleFactory create(DatabaseModule module) {
    return new DatabaseModuleFactory(module);
  }

  /**
   * Static form of get(), for callers that hold the module; a null result throws a
   * NullPointerException.
   */
  public static AppDatabase provideAppDatabase(DatabaseModule module) {
    return Preconditions.checkNotNull(module.provideAppDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(module);
  }
}
