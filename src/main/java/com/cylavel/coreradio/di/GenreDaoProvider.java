package com.cylavel.coreradio.di;

import com.cylavel.coreradio.data.database.AppDatabase;
import com.cylavel.coreradio.data.database.dao2.RadioDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a RadioDao via provideGenreDao, despite the class name; the database is resolved first.
 */
public final class GenreDaoProvider implements Factory<RadioDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public GenreDaoProvider(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static GenreDaoProvider create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new GenreDaoProvider(module, databaseProvider);
  }

  public static RadioDao provideGenreDao(DatabaseModule module, AppDatabase database) {
    return Preconditions.checkNotNull(module.provideGenreDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RadioDao get() {
    // The database is fetched from its provider on each call, then passed to the module.
    return provideGenreDao(module, databaseProvider.get());
  }
}
