/*
 * Tracks whether any internet-capable network is up. init seeds connected from a one-off check,
 * then a network callback keeps a set of available networks and derives connected from it. syncing
 * is a plain shared flag. Both flags are volatile, so readers on other threads see the latest
 * value.
 */
package ee.calvitix.v2.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * Connectivity monitor. connected follows the system's networks with internet capability once
 * init(context) has run; syncing is set by whoever is uploading the game data.
 */
object NetworkConnectionUtil {
    @Volatile
    var connected: Boolean = false
        private set

    @Volatile
    var syncing: Boolean = false

    /**
     * Read and changed only inside synchronized(networks).
     */
    private val networks = mutableSetOf<Network>()

    fun init(context: Context) {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only a starting value; the registered callback then reports onAvailable for every
        // matching network.
        connected = connectivityManager.activeNetworkInfo?.isConnected == true
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        connectivityManager.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                synchronized(networks) {
                    networks.add(network)
                    connected = true
                }
            }

            override fun onLost(network: Network) {
                synchronized(networks) {
                    networks.remove(network)
                    // Example: with Wi-Fi and mobile both available, losing Wi-Fi leaves mobile in
                    // the set, so connected stays true.
                    connected = networks.isNotEmpty()
                }
            }
        })
    }
}
