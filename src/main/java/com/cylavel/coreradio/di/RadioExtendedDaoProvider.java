/*
 * A Dagger factory that turns the app database into a RadioExtendedDao. get() resolves AppDatabase
 * from its provider, calls the module's provideRadioExtendedDao with it, and rejects a null result
 * before returning.
 */
package com.cylavel.coreradio.di;

import com.cylavel.coreradio.data.database.AppDatabase;
import com.cylavel.coreradio.data.database.dao2.RadioExtendedDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a RadioExtendedDao via provideRadioExtendedDao; the database is taken from its
 * provider.
 */
public final class RadioExtendedDaoProvider implements Factory<RadioExtendedDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public RadioExtendedDaoProvider(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  /**
   * This stores the module and the database provider without touching the database.
   */
  public static RadioExtendedDaoProvider create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new RadioExtendedDaoProvider(module, databaseProvider);
  }

  public static RadioExtendedDao provideRadioExtendedDao(DatabaseModule module, AppDatabase database) {
    // Throws NullPointerException with this message if the module returns null, so a null DAO
    // never reaches a repository.
    return Preconditions.checkNotNull(module.provideRadioExtendedDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RadioExtendedDao get() {
    // The database is resolved on each call. Sharing it depends on the scope of databaseProvider.
    return provideRadioExtendedDao(module, databaseProvider.get());
  }
}
