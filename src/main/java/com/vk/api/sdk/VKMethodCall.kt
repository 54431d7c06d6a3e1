package com.vk.api.sdk

/**
 * One call of an API method as the app describes it: the method, its arguments, the API version
 * (empty: the config's), the url to send it to (null: the config's endpoint), how often to repeat
 * it on server errors, and whether it may go without the user's token ([allowNoAuth]), with the
 * anonymous token ([isAnonymous]), or skip the user checks ([skipValidation]).
 */
open class VKMethodCall(b: Builder) {

    val method: String = b.method
    val version: String = b.version
    val args: Map<String, String> = LinkedHashMap(b.args)
    val url: String? = b.url
    val retryCount: Int = b.retryCount
    val skipValidation: Boolean = b.skipValidation
    val isAnonymous: Boolean = b.isAnonymous
    val allowNoAuth: Boolean = b.allowNoAuth

    open class Builder {
        var method: String = ""
            private set
        var version: String = ""
            private set
        val args = LinkedHashMap<String, String>()
        var url: String? = null
            private set
        var retryCount: Int = DEFAULT_RETRY_COUNT
            private set
        var skipValidation: Boolean = false
            private set
        var isAnonymous: Boolean = false
            private set
        var allowNoAuth: Boolean = false
            private set

        open fun method(method: String): Builder = apply { this.method = method }

        open fun version(version: String): Builder = apply { this.version = version }

        open fun args(key: String, value: String): Builder = apply { args[key] = value }

        open fun args(values: Map<String, String>): Builder = apply { args.putAll(values) }

        open fun url(url: String?): Builder = apply { this.url = url }

        open fun retryCount(count: Int): Builder = apply { retryCount = count }

        open fun skipValidation(skip: Boolean): Builder = apply { skipValidation = skip }

        open fun setAnonymous(anonymous: Boolean): Builder = apply { isAnonymous = anonymous }

        open fun allowNoAuth(allow: Boolean): Builder = apply { allowNoAuth = allow }

        open fun build(): VKMethodCall = VKMethodCall(this)
    }

    companion object {
        const val DEFAULT_RETRY_COUNT = 4
    }
}
