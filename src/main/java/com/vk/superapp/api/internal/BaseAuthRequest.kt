package com.vk.superapp.api.internal

import com.vk.superapp.api.internal.extensions.addBaseAuthParams

/**
 * A call of the sign-in API: it goes with the registration stats, without the user's token (a
 * request may ask for it back), anonymously.
 */
abstract class BaseAuthRequest<T>(method: String) : WebApiRequest<T>(method) {
    init {
        addBaseAuthParams()
    }
}
