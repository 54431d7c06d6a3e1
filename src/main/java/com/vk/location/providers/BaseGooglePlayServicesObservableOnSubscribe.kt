package com.vk.location.providers

import android.content.Context
import android.os.Bundle
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable

/**
 * An observable source that first connects a GoogleApiClient with the given APIs, then lets the
 * subclass emit through onGoogleApiClientReady; a failed connection ends the stream with an
 * error. Disposing disconnects the client after onDisposed.
 */
abstract class BaseGooglePlayServicesObservableOnSubscribe<T : Any>(
    private val ctx: Context,
    private val services: Array<Api<*>>
) : ObservableOnSubscribe<T> {

    override fun subscribe(emitter: ObservableEmitter<T>) {
        val callbacks = ApiClientCallbacks(emitter)
        val client = GoogleApiClient.Builder(ctx).apply {
            @Suppress("UNCHECKED_CAST")
            services.forEach { addApi(it as Api<Api.ApiOptions.NotRequiredOptions>) }
            addConnectionCallbacks(callbacks)
            addOnConnectionFailedListener(callbacks)
        }.build()
        emitter.setDisposable(Disposable.fromAction {
            onDisposed()
            client.disconnect()
        })
        client.connect()
    }

    /** The client is connected: emit through emitter. */
    protected abstract fun onGoogleApiClientReady(emitter: ObservableEmitter<in T>)

    /** The subscriber went away: stop what onGoogleApiClientReady started. */
    protected open fun onDisposed() = Unit

    private inner class ApiClientCallbacks(
        private val emitter: ObservableEmitter<T>
    ) : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

        override fun onConnected(bundle: Bundle?) {
            try {
                onGoogleApiClientReady(emitter)
            } catch (e: Throwable) {
                emitter.tryOnError(e)
            }
        }

        override fun onConnectionSuspended(cause: Int) {
            emitter.tryOnError(IllegalStateException("Google API connection suspended: $cause"))
        }

        override fun onConnectionFailed(result: ConnectionResult) {
            emitter.tryOnError(IllegalStateException("Google API connection failed: $result"))
        }
    }
}
