/*
 * Adapts a lambda to a lifecycle Observer; private, so usable only here.
 */
package com.cylavel.coreradio.ui.activity.base

import androidx.lifecycle.Observer

private class CallbackObserver <T>(val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        callback(t)
    }
}
