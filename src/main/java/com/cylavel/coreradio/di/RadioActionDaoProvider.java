/*
 * Dagger factory that builds a RadioActionDao in two steps. At each get() it first obtains the
 * AppDatabase from the database provider, then passes it to DatabaseModule.provideRadioActionDao.
 * A null DAO throws a NullPointerException.
 */
package com.cylavel.coreradio.di;

import com.cylavel.coreradio.data.database.AppDatabase;
import com.cylavel.coreradio.data.database.dao.RadioActionDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a RadioActionDao via provideRadioActionDao; the database comes from its provider.
 */
public final class RadioActionDaoProvider implements Factory<RadioActionDao> {
  private final DatabaseModule module;

  /**
   * The provider is stored and not called until get(), so building this factory does not create
   * the database.
   */
  private final Provider<AppDatabase> databaseProvider;

  public RadioActionDaoProvider(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static RadioActionDaoProvider create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new RadioActionDaoProvider(module, databaseProvider);
  }

  /**
   * Callers that already hold a database can use this to skip the provider. A database instance is
   * needed because the module derives the DAO from it.
   */
  public static RadioActionDao provideRadioActionDao(DatabaseModule module, AppDatabase database) {
    return Preconditions.checkNotNull(module.provideRadioActionDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RadioActionDao get() {
    return provideRadioActionDao(module, databaseProvider.get());
  }
}
