package com.cylavel.coreradio.state.listener;

import com.cylavel.coreradio.data.database.relation.RadioExtended;

/**
 * Two callbacks per radio row: one to play it, one to favorite it.
 */
public interface RadioListener {

    void onRadioSelected(RadioExtended rad);

    void onRadioRemoved(RadioExtended rad);
}
