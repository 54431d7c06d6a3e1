package com.vk.api.sdk

/**
 * The host of the VK web and API pages the SDK links to. It stays on the default host under the
 * reserved .example domain until the app sets another one.
 */
object VKHost {

    const val DEFAULT_HOST = "vk.example"

    @Volatile
    @get:JvmName("currentHost")
    @set:JvmName("setCurrentHost")
    var host: String = DEFAULT_HOST

    @JvmStatic
    fun getHost(): String = host

    @JvmStatic
    fun isDefault(): Boolean = host == DEFAULT_HOST
}
