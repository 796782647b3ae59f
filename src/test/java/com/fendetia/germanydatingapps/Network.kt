package com.fendetia.germanydatingapps

import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

/** Leaves one network, of the given type, connected or not, as haveNetworkConnection reads it. */
fun setNetwork(connected: Boolean, type: Int = ConnectivityManager.TYPE_WIFI) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
    val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
    val info = ShadowNetworkInfo.newInstance(detailed, type, 0, true, state)
    // The shadow leaves the type name unset on this SDK; haveNetworkConnection reads it.
    ReflectionHelpers.setField(info, "mTypeName", if (type == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE")
    shadowOf(cm).clearAllNetworks()
    shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), info)
}
