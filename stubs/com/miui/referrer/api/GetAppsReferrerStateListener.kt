// Stand-in for a device app store's install referrer client (not the real library): the listener the
// client tells how the connection went.
package com.miui.referrer.api

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)

    fun onGetAppsServiceDisconnected()
}
