package com.vk.registration.funnels

import android.content.Context
import com.vk.api.sdk.VK
import kotlin.Lazy

lateinit var registrationFunnelsBridgeProvider: Lazy<RegistrationFunnelsBridge>

val registrationFunnelsBridge: RegistrationFunnelsBridge
    get() = if (::registrationFunnelsBridgeProvider.isInitialized) {
        registrationFunnelsBridgeProvider.value
    } else {
        defaultImpl
    }

private val defaultImpl = object : RegistrationFunnelsBridge {
    override fun clientId(context: Context) = VK.getAppId(context)
}

/** What the registration funnels take from the app. */
interface RegistrationFunnelsBridge {
    /** The app's client id the funnels report. */
    fun clientId(context: Context): Int
}
