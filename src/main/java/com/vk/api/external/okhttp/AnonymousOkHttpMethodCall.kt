package com.vk.api.external.okhttp

import com.vk.api.external.InternalMethodCall
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.okhttp.OkHttpMethodCall

/**
 * A method call that may go with the anonymous token ([isAnonymous]) and may carry its own token
 * and secret, or be sent without the user's token ([forceRemoveAccessToken]).
 */
class AnonymousOkHttpMethodCall(b: Builder) : OkHttpMethodCall(b) {

    val isAnonymous: Boolean = b.isAnonymous
    val requestAccessToken: String? = b.requestAccessToken
    val requestSecret: String? = b.requestSecret
    val forceRemoveAccessToken: Boolean = b.forceRemoveAccessToken

    class Builder : OkHttpMethodCall.Builder() {
        var isAnonymous: Boolean = false
            private set
        var requestAccessToken: String? = null
            private set
        var requestSecret: String? = null
            private set
        var forceRemoveAccessToken: Boolean = false
            private set

        override fun from(call: VKMethodCall): Builder {
            super.from(call)
            isAnonymous = call.isAnonymous
            if (call is InternalMethodCall) {
                requestAccessToken = call.requestAccessToken
                requestSecret = call.requestSecret
                forceRemoveAccessToken = call.forceRemoveAccessToken
            }
            return this
        }

        override fun build(): AnonymousOkHttpMethodCall = AnonymousOkHttpMethodCall(this)
    }
}
