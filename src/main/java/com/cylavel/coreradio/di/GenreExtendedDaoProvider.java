/*
 * A Dagger factory that turns the app database into a GenreDao. get() resolves AppDatabase from
 * its provider and passes it, with the DatabaseModule, to the module's provideGenreExtendedDao
 * method. A null result is refused before it is returned.
 */
package com.cylavel.coreradio.di;

import com.cylavel.coreradio.data.database.AppDatabase;
import com.cylavel.coreradio.data.database.dao2.GenreDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a GenreDao via provideGenreExtendedDao; needs the database from its provider.
 */
public final class GenreExtendedDaoProvider implements Factory<GenreDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public GenreExtendedDaoProvider(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  /**
   * This stores the module and the database provider without touching the database.
   */
  public static GenreExtendedDaoProvider create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new GenreExtendedDaoProvider(module, databaseProvider);
  }

  public static GenreDao provideGenreExtendedDao(DatabaseModule module, AppDatabase database) {
    // Throws NullPointerException with this message if the module returns null, so callers never
    // see a null DAO.
    return Preconditions.checkNotNull(module.provideGenreExtendedDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GenreDao get() {
    // The database is resolved on each call. Whether the same database comes back each time
    // depends on the provider's scope.
    return provideGenreExtendedDao(module, databaseProvider.get());
  }
}
