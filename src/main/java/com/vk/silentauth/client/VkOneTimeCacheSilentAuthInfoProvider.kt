/*
 * Wraps another source of silent-auth accounts so that one load made ahead of time can be used
 * later without waiting. updateCache fetches from original on an executor and stores the list on
 * the main thread. The next getSilentAuthInfos hands that list out once and clears it. Settings
 * and the cancel pass straight through to original.
 */
package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * Keeps the accounts [original] loaded by [updateCache] for one use: the next
 * [getSilentAuthInfos] answers from them and forgets them, so later calls ask the source anew.
 */
class VkOneTimeCacheSilentAuthInfoProvider(
    override val original: SilentAuthInfoProvider
) : CachedSilentAuthInfoProvider {

    /**
     * Written on the main thread by updateCache, but read and cleared by whichever thread calls
     * getSilentAuthInfos; Volatile makes each write visible across those threads.
     */
    @Volatile
    override var cachedUsers: List<SilentAuthInfo>? = null
        private set

    override var servicesProvider: VkSilentAuthServicesProvider
        get() = original.servicesProvider
        set(value) {
            original.servicesProvider = value
        }

    override fun getSilentAuthInfos(timeout: Long): List<SilentAuthInfo> {
        // An empty cached list still counts as a hit: it is returned and cleared without asking
        // original.
        cachedUsers?.let { users ->
            cachedUsers = null
            return users
        }
        return original.getSilentAuthInfos(timeout)
    }

    override fun setApiVersion(apiVersion: String) = original.setApiVersion(apiVersion)

    override fun setAppId(appId: Int) = original.setAppId(appId)

    override fun onCancelSilentAuth() = original.onCancelSilentAuth()

    override fun clearCache() {
        cachedUsers = null
    }

    /**
     * An error in the load reaches callback as false. A load that finds no accounts also gives
     * false, but the empty list is still stored. Disposing before the result arrives skips both
     * the store and the callback.
     */
    override fun updateCache(timeoutMs: Long, executor: Executor, callback: (Boolean) -> Unit): Disposable =
        Single.fromCallable { original.getSilentAuthInfos(timeoutMs) }
            .subscribeOn(Schedulers.from(executor))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ users ->
                cachedUsers = users
                callback(users.isNotEmpty())
            }, {
                callback(false)
            })
}
