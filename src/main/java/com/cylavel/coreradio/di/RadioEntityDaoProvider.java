package com.cylavel.coreradio.di;

import com.cylavel.coreradio.data.database.AppDatabase;
import com.cylavel.coreradio.data.database.dao.RadioActionDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a RadioActionDao via provideRadioDao, despite the class name; the database comes from
 * its provider.
 */
public final class RadioEntityDaoProvider implements Factory<RadioActionDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public RadioEntityDaoProvider(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static RadioEntityDaoProvider create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new RadioEntityDaoProvider(module, databaseProvider);
  }

  public static RadioActionDao provideRadioEntityDao(DatabaseModule module, AppDatabase database) {
    // Throws if the module returns null, since the binding is not nullable.
    return Preconditions.checkNotNull(module.provideRadioDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RadioActionDao get() {
    return provideRadioEntityDao(module, databaseProvider.get());
  }
}
