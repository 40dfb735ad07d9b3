/*
 * A Dagger factory that turns the app database into a CityDao. get() resolves AppDatabase from its
 * provider and passes it, with the DatabaseModule, to the module's provideCityExtendedDao method.
 * It then rejects a null result.
 */
package com.cylavel.coreradio.di;

import com.cylavel.coreradio.data.database.AppDatabase;
import com.cylavel.coreradio.data.database.dao2.CityDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a CityDao via the module's provideCityExtendedDao; the database is taken from its
 * provider first.
 */
public final class CityExtendedDaoProvider implements Factory<CityDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public CityExtendedDaoProvider(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  /**
   * This stores the module and the database provider without touching the database.
   */
  public static CityExtendedDaoProvider create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new CityExtendedDaoProvider(module, databaseProvider);
  }

  public static CityDao provideCityExtendedDao(DatabaseModule module, AppDatabase database) {
    // checkNotNull throws NullPointerException with this message when the module returns null, so
    // a null DAO never reaches an injection site.
    return Preconditions.checkNotNull(module.provideCityExtendedDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CityDao get() {
    // The database is taken from its provider on every call. Whether that database is the same
    // instance each time depends on the provider's scope.
    return provideCityExtendedDao(module, databaseProvider.get());
  }
}
