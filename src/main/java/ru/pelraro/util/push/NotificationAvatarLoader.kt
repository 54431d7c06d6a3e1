package ru.pelraro.util.push

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.annotation.DrawableRes
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.utils.Locator

/**
 * The avatar of a sender for a notification, through the account's image loader: the cached one,
 * or (with [LoadAvatarStrategy.FROM_CACHE_OR_NETWORK]) the one loaded within [LOAD_TIMEOUT_MS];
 * without one, the placeholder drawable. [circle] cuts it round. Runs off the main thread.
 */
class NotificationAvatarLoader(
    private val context: Context,
    private val login: String,
    private val email: String,
    private val circle: Boolean,
    private val strategy: LoadAvatarStrategy
) {

    fun load(@DrawableRes placeholderRes: Int): Result {
        val imageLoader = Locator.locate(context, ImageLoaderRepository::class.java).getImageLoader(login)
        val drawable = imageLoader.getCachedAvatar(email, null, context)
            ?: if (strategy == LoadAvatarStrategy.FROM_CACHE_OR_NETWORK) {
                imageLoader.loadAvatarDrawable(email, null, context, LOAD_TIMEOUT_MS, null)
            } else {
                null
            }
        val bitmap = drawable?.bitmap ?: BitmapFactory.decodeResource(context.resources, placeholderRes)
        return Result(if (circle && bitmap != null) toCircle(bitmap) else bitmap)
    }

    private fun toCircle(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(source, (size - source.width) / 2f, (size - source.height) / 2f, paint)
        return output
    }

    enum class LoadAvatarStrategy {
        FROM_CACHE,
        FROM_CACHE_OR_NETWORK
    }

    /** The avatar found, or the placeholder; null when neither could be had. */
    class Result(val avatar: Bitmap?)

    private companion object {
        private const val LOAD_TIMEOUT_MS = 5000L
    }
}
