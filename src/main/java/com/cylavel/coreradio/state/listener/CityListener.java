package com.cylavel.coreradio.state.listener;

import com.cylavel.coreradio.data.database.relation.CityExtended;

/**
 * Callback for a chosen city entry.
 */
public interface CityListener {

    void onCity(CityExtended gnr);
}
