package com.cylavel.coreradio.di;

import com.cylavel.coreradio.data.database.AppDatabase;
import com.cylavel.coreradio.data.database.dao2.CityDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a CityDao via the module's provideFavoriteDao; the database is taken from its provider
 * first.
 */
public final class RadioDaoProvider implements Factory<CityDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public RadioDaoProvider(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static RadioDaoProvider create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new RadioDaoProvider(module, databaseProvider);
  }

  public static CityDao provideRadioDao(DatabaseModule module, AppDatabase database) {
    return Preconditions.checkNotNull(module.provideFavoriteDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CityDao get() {
    // The database must be resolved before the DAO can be obtained from it.
    return provideRadioDao(module, databaseProvider.get());
  }
}
