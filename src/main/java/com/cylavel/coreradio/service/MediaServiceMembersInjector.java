/*
 * Sets four MediaService fields by direct assignment: the stream URL resolver, the player state
 * store, the radio repository and the favorite repository. Two field names differ from their
 * types: the state store goes into playerStateManager and the FavoriteRepository into
 * radioActionRepository.
 */
package com.cylavel.coreradio.service;

import com.cylavel.coreradio.di.context.PlayerStateStore;
import com.cylavel.coreradio.data.database.factory.FavoriteRepository;
import com.cylavel.coreradio.data.database.repository.RadioCompleteExtendedRepository;

public final class MediaServiceMembersInjector {
  public static void injectStreamUrlResolver(MediaService instance, StreamUrlResolver streamUrlResolver) {
    instance.streamUrlResolver = streamUrlResolver;
  }

  public static void injectPlayerStateStore(MediaService instance, PlayerStateStore playerStateStore) {
    instance.playerStateManager = playerStateStore;
  }

  public static void injectRadioCompleteExtendedRepository(MediaService instance, RadioCompleteExtendedRepository genreRepository) {
    instance.radioCompleteExtendedRepository = genreRepository;
  }

  public static void injectFavoriteRepository(MediaService instance, FavoriteRepository favoriteRepository) {
    instance.radioActionRepository = favoriteRepository;
  }
}
