/*
 * Pauses a playing media session when the network is lost and sets resumeOnReconnect. When a
 * network returns, it resumes only if the session is still paused. register picks a mechanism by
 * API level: the default-network callback on N and later, a cellular/Wi-Fi request callback on
 * Lollipop through M, and the CONNECTIVITY_ACTION broadcast below Lollipop. unregister removes
 * whichever one was added.
 */
package com.cylavel.coreradio.media.receiver

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Listen for changes in network connectivity and pauses playback when necessary.
 */
class ConnectivityActionReceiver(private val context: Context,
                                 sessionToken: MediaSessionCompat.Token) {

    private val connectivityManager: ConnectivityManager

    private val controller = MediaControllerCompat(context, sessionToken)

    /**
     * Set only when this class paused playback itself, so a pause the user made is never undone on
     * reconnect.
     */
    private var resumeOnReconnect = false

    private var registered = false

    init {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    /**
     * Built once on first use, because unregisterNetworkCallback needs the same instance that was
     * registered.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // The isPaused check keeps playback from restarting if the session was stopped or
                // changed state after the loss.
                if (resumeOnReconnect && isPaused) {
                    controller.transportControls.play()
                    resumeOnReconnect = false
                }
            }

            override fun onLost(network: Network) {
                if (isPlaying) {
                    controller.transportControls.pause()
                    resumeOnReconnect = true
                }
            }
        }
    }

    /**
     * Read from the controller on every access rather than cached, so each check sees the current
     * session state.
     */
    private val isPlaying: Boolean
        get() {
            val state = controller.playbackState.state

            return state == PlaybackStateCompat.STATE_PLAYING
        }

    private val isPaused: Boolean
        get() {
            val state = controller.playbackState.state

            return state == PlaybackStateCompat.STATE_PAUSED
        }

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val bundle = intent?.extras
            // Broadcasts without network info in their extras are ignored.
            if (bundle != null && bundle.containsKey(ConnectivityManager.EXTRA_NETWORK_INFO)) {
                val networkInfo = bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO) as NetworkInfo
                if (networkInfo.state == NetworkInfo.State.DISCONNECTED && isPlaying) {
                    controller.transportControls.pause()
                    resumeOnReconnect = true

                } else if (networkInfo.state == NetworkInfo.State.CONNECTED &&
                        resumeOnReconnect && isPaused) {
                    controller.transportControls.play()
                    resumeOnReconnect = false
                }
            }

        }
    }

    fun register() {
        if (!registered) {
            registered = true
            // Both callback variants are later removed by unregisterNetworkCallback on Lollipop
            // and above. The broadcast receiver is removed by unregisterReceiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(networkCallback)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                registerTransportCallback()
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                context.registerReceiver(networkReceiver, intentFilter)
            }
        }
    }

    fun unregister() {
        if (registered) {
            // The flag is cleared before the try, so register() can run again even if
            // unregistering fails.
            registered = false

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                } else {
                    context.unregisterReceiver(networkReceiver)
                }
            } catch (ignored: Exception) {
                // The callback or receiver may already be unregistered.
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun registerTransportCallback() {
        // A request with two transport types matches networks that have either one. The callback
        // therefore fires for cellular or Wi-Fi networks, and onLost fires when any matching
        // network is lost.
        val builder = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)

        connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
    }
}
