package com.vk.superapp.api

import com.vk.api.sdk.VKApiConfig
import io.reactivex.rxjava3.core.Observable
import java.io.IOException
import okhttp3.Request

/** Downloads files (images, data) over the API config's HTTP client. */
class BaseLoader(private val configProvider: () -> VKApiConfig) {

    /** The body of [url]; a failed answer ends in an [IOException]. Runs when subscribed, on the subscribing thread. */
    fun load(url: String): Observable<ByteArray> = Observable.fromCallable {
        val request = Request.Builder().url(url).build()
        configProvider().okHttpProvider.getClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            response.body?.bytes() ?: ByteArray(0)
        }
    }
}
