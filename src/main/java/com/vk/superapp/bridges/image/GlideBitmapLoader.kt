/*
 * Wraps a Glide bitmap request in an RxJava Single and loads through the application context from
 * SuperappKitCommon.config. The request starts only when the Single is subscribed. The target's
 * callbacks then emit either the decoded bitmap or an error that names the URL.
 */
package com.vk.superapp.bridges.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.request.transition.Transition
import com.vk.superapp.SuperappKitCommon
import com.vk.superapp.core.image.SuperappBitmapLoader
import io.reactivex.rxjava3.core.Single

/**
 * Loads resource using Glide as [Bitmap]
 */
object GlideBitmapLoader : SuperappBitmapLoader {
    /**
     * Zero dimensions fall through to SIZE_ORIGINAL below, so the bitmap keeps its source size.
     */
    override fun loadBitmap(url: String): Single<Bitmap> = loadBitmap(url, 0, 0)
    override fun loadBitmap(
        url: String,
        width: Int,
        height: Int
    ): Single<Bitmap> = Single.create { emitter ->
        val targetWidth = if (width > 0) width else SIZE_ORIGINAL
        val targetHeight = if (height > 0) height else SIZE_ORIGINAL
        Glide.with(SuperappKitCommon.config.appContext)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>(targetWidth, targetHeight) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    emitter.onSuccess(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    emitter.onError(IllegalStateException("Failed to load $url"))
                }

                // The target keeps no reference to the bitmap, so clearing has nothing to release
                // and emits nothing further.
                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
    }
}
