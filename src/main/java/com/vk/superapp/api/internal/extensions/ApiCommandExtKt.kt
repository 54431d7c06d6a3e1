package com.vk.superapp.api.internal.extensions

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.core.WebPersistentRequestManager
import com.vk.superapp.api.internal.WebApiRequest
import com.vk.superapp.api.internal.WebApiThreadHolder
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException

/**
 * Allows invoke [ApiCommand] non-blocking to delegate [WebApiThreadHolder] lifecycle handling from [ApiCommand].
 */
private fun <R : Any> ApiCommand<R>.executeAndEmit(
    threadHolder: WebApiThreadHolder,
    apiManager: VKApiManager,
    method: String,
    persistent: Boolean,
    webApiRequest: WebApiRequest<R>?,
    emitter: ObservableEmitter<R>
) {
    // Binds the emitter before the blocking call. Both the success and failure paths unbind it.
    threadHolder.bind(emitter)
    try {
        val result = try {
            execute(apiManager)
        } catch (e: VKApiExecutionException) {
            throw e
        } catch (e: IOException) {
            WebLogger.e(e)
            // The IO cause is logged, then replaced by an error built from the context and method
            // name.
            throw WebApiRequest.createIOError(
                apiManager.config.context, method
            )
        }
        threadHolder.unbind(emitter)
        // If the subscriber has already disposed, the result is dropped.
        if (!emitter.isDisposed) {
            emitter.onNext(result)
            emitter.onComplete()
        }
    } catch (t: Throwable) {
        threadHolder.unbind(emitter)
        // tryOnError does not throw or reach the global Rx handler when the emitter is already
        // disposed.
        emitter.tryOnError(t)
        //Persisted request
        if (persistent && webApiRequest != null) {
            // Any failure of a persistent call that has a request stores it for a later retry.
            WebPersistentRequestManager.persistRequest(webApiRequest)
        }
        if (emitter.isDisposed && persistent) {
            //Disposed by unsubscribe
            if (t is InterruptedException) {
                // Disposal interrupted the running command, so stored requests are sent right
                // away.
                WebPersistentRequestManager.runPersistedRequestsImmediate()
            }
        }
    } finally {
        //Reset interrupted flag
        Thread.interrupted()
    }

}

/**
 * Callback style observable, supports all Rx features e.g. subscribeOn, timout etc.
 * Use this only for strong blocking invoke under *Schedulers.IO* scheduler
 *
 * WARN: Inner api command has own reaction to [InterruptedException], observable does not support
 * unfortunately. So unsubscribe (disposables) does not wait for api command is really finished.
 */
fun <R : Any> ApiCommand<R>.toObservable(
    apiManager: VKApiManager,
    threadHolder: WebApiThreadHolder,
    method: String,
    persistent: Boolean = false,
    webApiRequest: WebApiRequest<R>? = null
): Observable<R> = Observable.create {
    // Blocks the subscribing thread until the command returns, so this must run on a background
    // scheduler.
    executeAndEmit(threadHolder, apiManager, method, persistent, webApiRequest, it)
}

/**
 * A useful variation of [toObservable] already with [AndroidSchedulers.mainThread]
 */
fun <T : Any> ApiCommand<T>.toUiObservable(
    apiManager: VKApiManager,
    threadHolder: WebApiThreadHolder? = null,
    method: String = "",
    persistent: Boolean = false,
    webApiRequest: WebApiRequest<T>? = null
): Observable<T> = toObservable(
    apiManager,
    threadHolder ?: WebApiThreadHolder(),
    method,
    persistent,
    webApiRequest
).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
