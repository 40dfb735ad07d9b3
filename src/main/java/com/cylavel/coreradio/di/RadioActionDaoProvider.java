package com.cylavel.coreradio.di;

import com.cylavel.coreradio.data.database.AppDatabase;
import com.cylavel.coreradio.data.database.dao2.GenreDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a GenreDao via provideStreamDao, despite the class name; needs the database from its
 * provider.
 */
public final class RadioActionDaoProvider implements Factory<GenreDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public RadioActionDaoProvider(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static RadioActionDaoProvider create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new RadioActionDaoProvider(module, databaseProvider);
  }

  public static GenreDao provideRadioActionDao(DatabaseModule module, AppDatabase database) {
    // A null DAO from the module throws here rather than being injected.
    return Preconditions.checkNotNull(module.provideStreamDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GenreDao get() {
    return provideRadioActionDao(module, databaseProvider.get());
  }
}
