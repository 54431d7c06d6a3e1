/*
 * Loads images into ImageViews over HTTP and keeps decoded bitmaps in an in-memory cache keyed by
 * URL. The client, main-thread handler and cache are created lazily on first need and shared by
 * every call until reset() drops them. A cached URL is shown at once. Otherwise the download is
 * queued through Firebase Performance's OkHttp wrapper, and the decoded bitmap is cached and then
 * posted back to the main thread.
 */
package ru.pelraro.credentialsexchanger.data.network

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import androidx.annotation.MainThread
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

@MainThread
object ImageLoader {
    private var client: OkHttpClient? = null
    private var mainHandler: Handler? = null
    /**
     * The LruCache does not override sizeOf, so its limit of 10 counts entries: at most 10 bitmaps
     * are kept.
     */
    private var cache: LruCache<String, Bitmap>? = null

    private fun cacheBitmap(key: String, bitmap: Bitmap) {
        // The first bitmap stored for a URL is kept, and later downloads of the same URL do not
        // replace it.
        if (getCachedBitmap(key) == null) {
            cache?.put(key, bitmap)
        }
    }

    private fun buildRequest(imageUrl: String): Request {
        return Request.Builder()
            .url(imageUrl)
            .build()
    }

    private fun getCachedBitmap(key: String): Bitmap? {
        return cache?.get(key)
    }

    private fun ensureCache() {
        if (cache == null) {
            cache = LruCache(10)
        }
    }

    private fun ensureClient() {
        if (client == null) {
            client = OkHttpClient.Builder().build()
        }
    }

    private fun ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
    }

    private fun decodeAndShow(imageView: ImageView, response: okhttp3.Response, imageUrl: String) {
        // A non-2xx reply or an undecodable body leaves the view unchanged and caches nothing.
        if (response.isSuccessful && response.body != null) {
            val bitmap = BitmapFactory.decodeStream(response.body?.byteStream())
            if (bitmap != null) {
                cacheBitmap(imageUrl, bitmap)

                ensureMainHandler()
                // OkHttp runs this callback off the main thread, so the view update is posted to
                // the main looper.
                mainHandler?.post {
                    imageView.setImageBitmap(bitmap)
                }
            }
        }
    }

    private fun sendRequest(imageView: ImageView, imageUrl: String) {
        ensureClient()

        val request = buildRequest(imageUrl)
        val call = client?.newCall(request)
        if (call != null) {
            FirebasePerfOkHttpClient.enqueue(call, object : Callback {
                // On a network failure the view keeps whatever it showed before.
                override fun onFailure(call: Call, e: IOException) {
                }

                override fun onResponse(call: Call, response: okhttp3.Response) {
                    // use closes the response after decoding, which frees the connection.
                    response.use { decodeAndShow(imageView, it, imageUrl) }
                }
            })
        }
    }

    /**
     * After this, the next load builds a new client, handler and empty cache.
     */
    fun reset() {
        client = null
        mainHandler = null
        cache = null
    }

    /**
     * Blank URLs are ignored. A cache hit sets the bitmap synchronously, and a miss fetches it
     * asynchronously.
     */
    fun ImageView.load(imageUrl: String) {
        if (imageUrl.isNotBlank()) {
            ensureCache()

            val bitmap = getCachedBitmap(imageUrl)
            if (bitmap == null) {
                sendRequest(this, imageUrl)
            } else {
                setImageBitmap(bitmap)
            }
        }
    }
}
