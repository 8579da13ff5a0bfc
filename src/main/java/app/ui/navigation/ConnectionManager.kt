/*
 * One app-wide instance, built on the application context so that no Activity is kept alive.
 * startListening registers a default-network callback whose onLost calls onDisconnected, and stop
 * unregisters it. The listening flag keeps the callback registered at most once and unregisters
 * only a callback that was registered.
 */
package app.ui.navigation

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/** Watches the network during a session and reports when it is lost. */
class ConnectionManager private constructor(context: Context) {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var listening = false
    var onDisconnected: (() -> Unit)? = null

    /**
     * Registered without a Handler, so onLost, and with it onDisconnected, runs on a
     * ConnectivityManager thread rather than the main thread.
     */
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            onDisconnected?.invoke()
        }
    }

    fun startListening() {
        if (!listening) connectivity.registerDefaultNetworkCallback(callback)
        listening = true
    }

    fun stop() {
        if (listening) connectivity.unregisterNetworkCallback(callback)
        listening = false
    }

    companion object {
        @Volatile private var instance: ConnectionManager? = null

        fun getInstance(context: Context): ConnectionManager =
            instance ?: ConnectionManager(context.applicationContext).also { instance = it }
    }
}
