/*
 * Supplies a FilterViewModelFactory for dependency injection. create wraps a repository provider,
 * and each get fetches a repository from it and passes it to newInstance, which constructs a new
 * factory. newInstance can also be called directly with a repository.
 */
package com.cylavel.coreradio.ui.common.viewmodel;

import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FilterViewModelFactoryProvider implements Factory<FilterViewModelFactory> {
  private final Provider<RadioExtendedRepository> radioGenreRepositoryProvider;

  public FilterViewModelFactoryProvider(Provider<RadioExtendedRepository> radioGenreRepositoryProvider) {
    this.radioGenreRepositoryProvider = radioGenreRepositoryProvider;
  }

  @Override
  public FilterViewModelFactory get() {
    return newInstance(radioGenreRepositoryProvider.get());
  }

  public static FilterViewModelFactoryProvider create(Provider<RadioExtendedRepository> radioGenreRepositoryProvider) {
    return new FilterViewModelFactoryProvider(radioGenreRepositoryProvider);
  }

  public static FilterViewModelFactory newInstance(RadioExtendedRepository radioGenreRepository) {
    return new FilterViewModelFactory(radioGenreRepository);
  }
}
