/*
 * Callback for a click on a city, given as a CityExtended.
 */
package com.cylavel.coreradio.ui.listener;

import com.cylavel.coreradio.data.database.relation.CityExtended;

public interface CityListener {

    void onCityClicked(CityExtended city);
}
