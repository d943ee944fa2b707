/*
 * Stand-in for the vendor's network utility library, which is not available, with the short
 * member names the SDK calls: a(listener) registers a listener that hears b.a(type) when a network
 * becomes available and b.a() when it is lost, through Android's ConnectivityManager.
 */
package com.component.dxutilcode.lib.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.component.AppContext

object NetworkUtils {
    /** The kind of network that came up. */
    enum class a { NETWORK_WIFI, NETWORK_MOBILE, NETWORK_OTHER }

    /** Listener of network changes: a() when disconnected, a(type) when connected. */
    interface b {
        fun a()
        fun a(networkType: a?)
    }

    fun a(listener: b) {
        val manager = AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                val caps = manager.getNetworkCapabilities(network)
                listener.a(when {
                    caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> a.NETWORK_WIFI
                    caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> a.NETWORK_MOBILE
                    else -> a.NETWORK_OTHER
                })
            }

            override fun onLost(network: Network) = listener.a()
        })
    }
}
