package com.vk.superapp.core.image

import android.graphics.Bitmap
import io.reactivex.rxjava3.core.Single

/** Loads the image at a url as a bitmap, at its own size or scaled to the given one. */
interface SuperappBitmapLoader {
    fun loadBitmap(url: String): Single<Bitmap>
    fun loadBitmap(url: String, width: Int, height: Int): Single<Bitmap>
}
