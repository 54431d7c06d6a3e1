/*
 * Passes WebView page-finished, network-error and HTTP-error callbacks on to every registered
 * Observer, logging each event first. Observers sit in a list and are called in the order they
 * were added, on the thread that delivers the callback. They cannot be removed. HTTP errors go
 * through the same onError method as network errors, with the status code as errorCode and the
 * reason phrase as the description.
 */
package ru.pelraro.webcomponent.client

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ObservableWebViewClient")
open class ObservableWebViewClient : WebViewClient() {
    companion object {
        private val LOG = Log.getLog(ObservableWebViewClient::class.java)
    }

    interface Observer {
        fun onPageFinished(url: String)
        fun onError(url: String, errorCode: Int, errorDescription: String)
    }

    private val observers: MutableList<Observer> = mutableListOf()

    /**
     * Returns the result of MutableList.add, which is always true. Adding the same observer twice
     * makes it receive every event twice.
     */
    fun addObserver(listener: Observer) = this.observers.add(listener)

    override fun onPageFinished(view: WebView, url: String) {
        LOG.d("On page finished for url = $url")
        observers.forEach {
            it.onPageFinished(url)
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // The URL comes from the failing request, which can be a subresource rather than the main
        // page.
        val url = request.url.toString()
        LOG.w("On received error with target api M for url = $url , errorCode = ${error.errorCode} , errorDescription = ${error.description}")
        observers.forEach {
            it.onError(url, error.errorCode, error.description.toString())
        }
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        val url = request.url.toString()
        LOG.w("On received http error for url = $url , statusCode = ${errorResponse.statusCode} , errorDescription = ${errorResponse.reasonPhrase}")
        observers.forEach {
            // For example, an HTTP 404 reaches observers as errorCode 404, with whatever reason
            // phrase the response carries.
            it.onError(url, errorResponse.statusCode, errorResponse.reasonPhrase)
        }
    }
}
