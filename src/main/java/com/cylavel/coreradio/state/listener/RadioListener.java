package com.cylavel.coreradio.state.listener;

import com.cylavel.coreradio.data.database.relation.RadioExtended;

/**
 * Two callbacks per radio row: one to play it, one to remove it from its list.
 */
public interface RadioListener {

    /**
     * Receives the full extended row rather than only an id.
     */
    void onRadioSelected(RadioExtended radio);

    void onRadioRemoved(RadioExtended radio);
}
