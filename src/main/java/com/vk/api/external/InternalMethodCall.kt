/*
 * Adds a request access token, a secret and a force-remove-token flag to a VKMethodCall. These
 * values are set through a fluent builder and read into the call's vals when build constructs it.
 */
package com.vk.api.external

import com.vk.api.sdk.VKMethodCall

open class InternalMethodCall(b: Builder) : VKMethodCall(b) {

    /**
     * These values are read once, at construction, so later changes to the builder do not affect a
     * call that is already built.
     */
    val requestAccessToken = b.requestAccessToken
    val requestSecret = b.requestSecret
    val forceRemoveAccessToken = b.forceRemoveAccessToken

    open class Builder : VKMethodCall.Builder() {

        var requestAccessToken: String? = null
            private set
        var requestSecret: String? = null
            private set
        var forceRemoveAccessToken = false
            private set

        /**
         * This override returns this Builder type, so chained calls can still reach accessToken,
         * secret and forceRemoveAccessToken.
         */
        override fun url(url: String?): Builder {
            super.url(url)
            return this
        }

        open fun accessToken(token: String?): Builder {
            requestAccessToken = token
            return this
        }

        open fun secret(secret: String?): Builder {
            requestSecret = secret
            return this
        }

        open fun forceRemoveAccessToken(remove: Boolean): Builder {
            this.forceRemoveAccessToken = remove
            return this
        }

        /**
         * A subclass builder gets an InternalMethodCall from build unless it overrides build.
         */
        override fun build(): InternalMethodCall {
            return InternalMethodCall(this)
        }
    }
}
