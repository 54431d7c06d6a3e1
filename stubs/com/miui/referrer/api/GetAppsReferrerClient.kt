// Stand-in for a device app store's install referrer client (not the real library): there is no such
// store here, so the connection always reports the service unavailable and holds no referrer.
package com.miui.referrer.api

import android.content.Context

class GetAppsReferrerClient private constructor() {

    private var ready = false

    fun startConnection(listener: GetAppsReferrerStateListener) {
        ready = false
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE)
    }

    fun isReady(): Boolean = ready

    fun getInstallReferrer(): GetAppsReferrerDetails =
        throw IllegalStateException("Referrer service not connected")

    fun endConnection() {
        ready = false
    }

    class Builder internal constructor(@Suppress("unused") private val context: Context) {
        fun build(): GetAppsReferrerClient = GetAppsReferrerClient()
    }

    companion object {
        const val SERVICE_UNAVAILABLE = 1

        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
