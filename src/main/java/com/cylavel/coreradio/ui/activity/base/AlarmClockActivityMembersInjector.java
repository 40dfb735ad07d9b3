package com.cylavel.coreradio.ui.activity.base;

import com.cylavel.coreradio.data.database.repository.RadioGenreRepository;

/**
 * Injects the radio repository into AlarmClockActivity; the field's type is RadioGenreRepository.
 */
public final class AlarmClockActivityMembersInjector {
  public static void injectRadioGenreRepository(AlarmClockActivity instance,
      RadioGenreRepository radioExtendedRepository) {
    instance.radioExtendedRepository = radioExtendedRepository;
  }
}
