package com.vk.silentauth.client

/** Decides which installed apps may be asked for silent auth, by their package. */
interface VkProviderFilter {

    /** True when the app with [hostPackage] may provide silent auth. */
    fun checkProvider(hostPackage: String): Boolean

    companion object {
        /** Filters nothing out. */
        val DUMMY: VkProviderFilter = object : VkProviderFilter {
            override fun checkProvider(hostPackage: String): Boolean = true
        }
    }
}
