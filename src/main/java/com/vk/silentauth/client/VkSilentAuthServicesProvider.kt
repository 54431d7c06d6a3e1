package com.vk.silentauth.client

import android.content.ComponentName
import android.content.Context
import android.content.Intent

/** Finds the services of installed apps that answer silent-auth requests. */
interface VkSilentAuthServicesProvider {

    /** The silent-auth services; with [cached], the list found last time, if there is one. */
    fun getSilentAuthServices(cached: Boolean): List<ComponentName>

    /** Asks the package manager for the services that handle the silent-auth action. */
    class Default(context: Context) : VkSilentAuthServicesProvider {

        private val packageManager = context.applicationContext.packageManager

        @Volatile
        private var lastFound: List<ComponentName>? = null

        override fun getSilentAuthServices(cached: Boolean): List<ComponentName> {
            lastFound?.takeIf { cached }?.let { return it }
            val found = packageManager.queryIntentServices(Intent(ACTION_GET_INFO), 0)
                .mapNotNull { it.serviceInfo }
                .map { ComponentName(it.packageName, it.name) }
            lastFound = found
            return found
        }
    }

    companion object {
        private const val ACTION_GET_INFO = "com.vk.silentauth.action.GET_INFO"

        /** Finds no services. */
        val DUMMY: VkSilentAuthServicesProvider = object : VkSilentAuthServicesProvider {
            override fun getSilentAuthServices(cached: Boolean): List<ComponentName> = emptyList()
        }
    }
}
