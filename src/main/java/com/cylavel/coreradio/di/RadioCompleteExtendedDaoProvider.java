/*
 * A Dagger factory that turns the app database into a RadioDao. get() resolves AppDatabase from
 * its provider, calls the module's provideRadioCompleteExtendedDao with it, and refuses a null
 * result before returning.
 */
package com.cylavel.coreradio.di;

import com.cylavel.coreradio.data.database.AppDatabase;
import com.cylavel.coreradio.data.database.dao2.RadioDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a RadioDao via provideRadioCompleteExtendedDao; the database is resolved first.
 */
public final class RadioCompleteExtendedDaoProvider implements Factory<RadioDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public RadioCompleteExtendedDaoProvider(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  /**
   * This stores the module and the database provider without touching the database.
   */
  public static RadioCompleteExtendedDaoProvider create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new RadioCompleteExtendedDaoProvider(module, databaseProvider);
  }

  public static RadioDao provideRadioCompleteExtendedDao(DatabaseModule module, AppDatabase database) {
    // checkNotNull throws NullPointerException with this message if the module method returns
    // null, so a null DAO is never injected.
    return Preconditions.checkNotNull(module.provideRadioCompleteExtendedDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RadioDao get() {
    // The database is resolved on every call. Sharing the same database across calls depends on
    // the scope of databaseProvider.
    return provideRadioCompleteExtendedDao(module, databaseProvider.get());
  }
}
