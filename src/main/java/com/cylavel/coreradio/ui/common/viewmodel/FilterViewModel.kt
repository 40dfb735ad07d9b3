/*
 * Switches one results stream between three repository orderings. A filter code is posted to
 * filterType, and switchMap drops the previous source and observes the one that matches the new
 * code.
 */
package com.cylavel.coreradio.ui.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository

class FilterViewModel(private val repository: RadioExtendedRepository) : ViewModel() {
    private val filterType = MutableLiveData<Int>()
    val results: LiveData<List<RadioExtended>> = Transformations.switchMap(filterType) { filterType ->
        when (filterType) {
            1 -> {
                repository.observeRadiosByName()
            }
            2 -> {
                repository.observeRadiosByNameDesc()
            }
            else -> {
                repository.observeRadiosByPosition()
            }
        }
    }

    init {
        // Posting 0 here makes the position ordering load as soon as results gains an observer.
        filterType.postValue(0)
    }

    fun setFilterType(type: Int) {
        filterType.postValue(type)
    }
}
