package com.cylavel.coreradio.state.listener;

import com.cylavel.coreradio.data.database.relation.GenreExtended;

/**
 * Callback for a chosen genre entry.
 */
public interface GenreListener {

    void onGenre(GenreExtended gnr);
}
