package com.vk.silentauth.client

import com.vk.superapp.api.dto.auth.VkAuthSilentAuthProvider
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.disposables.Disposable

/** The apps the server trusts to give silent tokens, loaded once per sign-in and kept. */
object VkTrustedProvidersCache {

    /** The providers last loaded; null until the first load ends. */
    @Volatile
    var providers: List<VkAuthSilentAuthProvider>? = null
        private set

    private var loading: Disposable? = null

    /** Loads the providers unless a load runs already. */
    @Synchronized
    fun loadSilentAuthProviders() {
        if (loading?.isDisposed == false) return
        loading = superappApi.auth.getSilentAuthProviders()
            .subscribe({ providers = it }, { VKCLogger.e(it) })
    }
}
