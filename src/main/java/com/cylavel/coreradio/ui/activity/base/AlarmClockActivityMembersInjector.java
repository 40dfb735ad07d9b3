package com.cylavel.coreradio.ui.activity.base;

import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;

/**
 * Injects the radio repository into AlarmClockActivity; the field's type is RadioExtendedRepository.
 */
public final class AlarmClockActivityMembersInjector {
  public static void injectRadioExtendedRepository(AlarmClockActivity instance,
      RadioExtendedRepository radioExtendedRepository) {
    instance.radioExtendedRepository = radioExtendedRepository;
  }
}
