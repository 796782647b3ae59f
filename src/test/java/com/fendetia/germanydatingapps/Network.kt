/*
 * Test helper that rewrites Robolectric's ConnectivityManager so at most one network type, Wi-Fi
 * by default, reads as connected and the other as disconnected. Both the Wi-Fi and the mobile
 * entries are replaced on every call, so no state from an earlier call or test remains.
 */
package com.fendetia.germanydatingapps

import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

/** Leaves one network, of the given type, connected or not, as haveNetworkConnection reads it. */
fun setNetwork(connected: Boolean, type: Int = ConnectivityManager.TYPE_WIFI) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    // allNetworkInfo lists the shadow's per-type infos (by default MOBILE connected, WIFI not, both unnamed).
    for (t in listOf(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE)) {
        // E.g. setNetwork(true) gives WIFI connected and MOBILE disconnected; setNetwork(false)
        // disconnects both.
        val on = connected && t == type
        val info = ShadowNetworkInfo.newInstance(
            if (on) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED, t, 0, true,
            if (on) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
        // The shadow leaves the type name unset on this SDK; haveNetworkConnection reads it.
        ReflectionHelpers.setField(info, "mTypeName", if (t == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE")
        shadowOf(cm).setNetworkInfo(t, info)
    }
}
