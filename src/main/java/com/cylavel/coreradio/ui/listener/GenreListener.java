/*
 * Callback for choosing a genre, given as a GenreExtended.
 */
package com.cylavel.coreradio.ui.listener;

import com.cylavel.coreradio.data.database.relation.GenreExtended;

public interface GenreListener {

    void onGenreSelected(GenreExtended genre);
}
