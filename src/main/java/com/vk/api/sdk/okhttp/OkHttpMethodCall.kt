/*
 * The builder gathers a call's method, version, url, no-auth flag and arguments, from a
 * VKMethodCall and then one at a time through args; build turns them into the call the executor
 * sends.
 */
package com.vk.api.sdk.okhttp

import com.vk.api.sdk.VKMethodCall

/** A method call as the executor sends it: method, version (empty: the config's), arguments, url (null: the endpoint). */
open class OkHttpMethodCall(b: Builder) {

    val method: String = b.method
    val version: String = b.version
    /**
     * A copy in insertion order, so arguments added to the builder after build do not reach this
     * call.
     */
    val args: Map<String, String> = LinkedHashMap(b.args)
    val url: String? = b.url
    val allowNoAuth: Boolean = b.allowNoAuth

    open class Builder {
        var method: String = ""
            private set
        var version: String = ""
            private set
        val args = LinkedHashMap<String, String>()
        var url: String? = null
            private set
        var allowNoAuth: Boolean = false
            private set

        open fun from(call: VKMethodCall): Builder = apply {
            method = call.method
            version = call.version
            args.putAll(call.args)
            url = call.url
            allowNoAuth = call.allowNoAuth
        }

        fun args(key: String, value: String): Builder = apply { args[key] = value }

        open fun build(): OkHttpMethodCall = OkHttpMethodCall(this)
    }
}
