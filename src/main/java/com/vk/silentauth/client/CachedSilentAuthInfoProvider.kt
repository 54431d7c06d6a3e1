package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

private val defaultUpdateExecutor: Executor = Executors.newCachedThreadPool()

/** A source of silent-auth accounts that keeps the accounts it loaded last. */
interface CachedSilentAuthInfoProvider : SilentAuthInfoProvider {

    /** The source the accounts come from. */
    val original: SilentAuthInfoProvider

    /** The accounts loaded last; null before a load. */
    val cachedUsers: List<SilentAuthInfo>?

    fun clearCache()

    /**
     * Loads the accounts on [executor], waiting at most [timeoutMs]; [callback] hears whether any
     * were found. Disposing the result drops the callback.
     */
    fun updateCache(
        timeoutMs: Long = TimeUnit.SECONDS.toMillis(5),
        executor: Executor = defaultUpdateExecutor,
        callback: (Boolean) -> Unit
    ): Disposable
}
