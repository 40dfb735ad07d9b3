/*
 * Adapts a lambda to a lifecycle Observer, forwarding each changed value unchanged.
 */
package com.cylavel.coreradio.ui.activity.base

import androidx.lifecycle.Observer

class LambdaObserver <T>(val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        callback(t)
    }
}
