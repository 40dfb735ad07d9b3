/*
 * Lambda-backed lifecycle Observer that forwards each value; visible only within the module.
 */
package com.cylavel.coreradio.ui.activity.base

import androidx.lifecycle.Observer

internal class ValueObserver <T>(val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        callback(t)
    }
}
