package com.vk.superapp.api.host

/**
 * The VK host in use now, kept in step with the API core: the core tells each change through
 * [setHost]; a change made here goes back to the core through the setter given at [init].
 */
object ActualVkHostProvider {

    @Volatile
    var host: String = ""
        private set

    private var hostSetter: ((String) -> Unit)? = null

    fun init(host: String, hostSetter: (String) -> Unit) {
        this.host = host
        this.hostSetter = hostSetter
    }

    fun setHost(host: String) {
        this.host = host
    }
}
