package com.vk.api.external.anonymous

import android.content.Context
import com.vk.api.sdk.auth.VKAccessTokenProvider

/**
 * The anonymous token calls without a user go with: signed by [signer] (another app of the device
 * that signs tokens). Blocks while signing, so it is read on a worker thread; null when no app
 * signed one.
 */
class AnonymousTokenProvider(
    context: Context,
    private val signer: VkTokenSigner
) : VKAccessTokenProvider {

    private val appContext = context.applicationContext

    override fun getToken(): String? = signer.signToken(appContext).ifEmpty { null }
}
