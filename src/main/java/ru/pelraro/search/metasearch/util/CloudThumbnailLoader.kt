/*
 * Loads a cloud file's thumbnail into an ImageView with Glide, sending a bearer token from
 * AuthRepository in the Authorization header. loadThumbnail builds one request with a placeholder,
 * a center crop, rounded corners and a listener that changes the view's background when an image
 * arrives. If that request fails, a copy of it runs again with headers that call updateCloudToken
 * instead of getToken. The placeholder stays only if the copy fails too.
 */
package ru.pelraro.search.metasearch.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.runBlocking
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.repository.AuthRepository
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

internal class CloudThumbnailLoader(
    private val context: Context,
    private val authRepository: AuthRepository,
) {
    // The token is fetched lazily, when Glide builds the request headers.
    private fun buildHeaders(tokenDataSource: suspend () -> String): LazyHeaders =
            LazyHeaders.Builder()
                .addHeader("Authorization") {
                    // runBlocking holds the thread on which Glide asks for this header until the
                    // suspend token call returns, so the header always carries a token.
                    val token = runBlocking { tokenDataSource() }
                    "Bearer $token"
                }
                .build()

    fun loadThumbnail(
        item: SearchResultUi.CloudFile,
        into: ImageView,
    ) {
        // The retry's clone is taken before error() is attached to the original. It keeps the
        // placeholder, transforms and listener but has no retry of its own, so each call makes at
        // most two loads.
        Glide
            .with(context)
            .load(GlideUrl(item.thumbnailUrl, buildHeaders(tokenDataSource = authRepository::getToken)))
            .placeholder(item.placeholder)
            .transform(
                CenterCrop(),
                RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.cloud_thumbnail_corner_radius)),
            )
            .listener(
                object : RequestListener<Drawable> {
                    // Returning false lets Glide go on to the error request set below.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean =
                        false

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Runs only after a successful load, from either the first request or the
                        // retry.
                        into.setBackgroundResource(R.drawable.cloud_thumbnail_background)
                        // Returning false lets Glide still put the drawable into the view.
                        return false
                    }
                }
            )
            // On failure the request is retried with a refreshed token.
            .let { request ->
                request.error(
                    request
                        .clone()
                        .load(GlideUrl(item.thumbnailUrl, buildHeaders(tokenDataSource = authRepository::updateCloudToken)))
                        .error(item.placeholder)
                )
            }
            .into(into)
    }
}
