package com.cylavel.coreradio.ui.activity.base;

import com.cylavel.coreradio.data.database.repository.RadioGenreRepository;

/**
 * Injects the radio repository into AlarmClockActivity; the field's type is RadioGenreRepository.
 */
public final class AlarmClockActivityMembersInjector implements c.b_2<AlarmClockActivity> {
  public static void injectRadioExtendedRepository(AlarmClockActivity instance,
      RadioGenreRepository radioExtendedRepository) {
    instance.radioExtendedRepository = radioExtendedRepository;
  }
}
