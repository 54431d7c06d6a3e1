package com.vk.auth.oauth.vk

import android.net.Uri

/**
 * Builds the address that starts the external sign-in: either in the provider app
 * ([buildForApp], the app's base URI with the request's parameters) or on the web
 * ([buildForWeb], the configured address template with the same parameters).
 */
class VkExternalAuthUriBuilder {

    private var uuid: String? = null
    private var redirectUrl: String? = null
    private var action: String? = null

    /** The request's id; the answer carries it back. */
    fun uuid(uuid: String) = apply { this.uuid = uuid }

    /** Where the provider sends its answer. */
    fun redirectUrl(redirectUrl: String) = apply { this.redirectUrl = redirectUrl }

    /** The encoded action the provider performs (for example a sign-in with a given token). */
    fun action(action: String) = apply { this.action = action }

    fun buildForApp(hostPackage: String): Uri = appendParams(buildAppBaseUri(hostPackage).buildUpon())

    fun buildForWeb(uriTemplate: String): Uri = appendParams(Uri.parse(uriTemplate).buildUpon())

    private fun appendParams(builder: Uri.Builder): Uri {
        uuid?.let { builder.appendQueryParameter(PARAM_UUID, it) }
        redirectUrl?.let { builder.appendQueryParameter(PARAM_REDIRECT_URI, it) }
        action?.let { builder.appendQueryParameter(PARAM_ACTION, it) }
        return builder.build()
    }

    companion object {
        private const val APP_SCHEME = "vkexternalauth"
        private const val PARAM_UUID = "uuid"
        private const val PARAM_REDIRECT_URI = "redirect_uri"
        private const val PARAM_ACTION = "action"

        /** The URI that the provider app [hostPackage] answers to. */
        fun buildAppBaseUri(hostPackage: String): Uri = Uri.Builder()
            .scheme(APP_SCHEME)
            .authority(hostPackage)
            .build()
    }
}
