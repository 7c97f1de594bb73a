/*
 * Tracks whether the default network has validated internet access and publishes it as a
 * StateFlow. The flow is seeded by a direct query during construction. After that, a
 * default-network callback re-queries the ConnectivityManager on each availability, capability or
 * loss event, and refresh() does the same on demand. After close() stops the callback, only
 * refresh() changes the flow, and the same holds if registration failed.
 */
package rpc.dw.android.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NetworkMonitor(context: Context) {
    private val manager = context.applicationContext.getSystemService(ConnectivityManager::class.java)!!
    /**
     * Declared after manager because currentStatus() reads it during construction.
     */
    private val mutableOnline = MutableStateFlow(currentStatus())
    val isOnline: StateFlow<Boolean> = mutableOnline.asStateFlow()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        // The callback ignores the network and capabilities passed in and reads the current
        // default network again, so a loss followed by another network still ends on the right
        // value.
        override fun onAvailable(network: Network) = update()
        override fun onCapabilitiesChanged(
            network: Network,
            capabilities: NetworkCapabilities,
        ) = update()
        override fun onLost(network: Network) = update()
    }

    init {
        runCatching { manager.registerDefaultNetworkCallback(callback) }
    }

    private fun currentStatus(): Boolean {
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        // Both capabilities are required, so a network with internet that is not yet validated
        // counts as offline.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    private fun update() {
        refresh()
    }

    fun close() {
        runCatching { manager.unregisterNetworkCallback(callback) }
    }

    fun refresh(): Boolean {
        val online = currentStatus()
        mutableOnline.value = online
        return online
    }
}
