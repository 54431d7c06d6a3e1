package com.vk.superapp.apps.redesignv2

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.widget.ImageView
import android.widget.TextView
import com.vk.superapp.api.dto.app.catalog.footer.ProfileItem
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Shows a catalog section's friends: the footer's text and the first friends' photos as round
 * avatars overlapping from left to right, drawn into one image. One manager serves one footer row;
 * a new load drops the one still running.
 */
internal class UserStackPhotoManager {

    private var loading: Disposable? = null

    /** Each avatar is [avatarSize] pixels wide and high, and covers a third of the one before it. */
    fun loadFriendsPhotos(
        description: String,
        profiles: List<ProfileItem>,
        photosView: ImageView,
        titleView: TextView,
        avatarSize: Int
    ) {
        titleView.text = description
        loading?.dispose()
        val urls = profiles.take(MAX_PHOTOS).mapNotNull { profile ->
            (profile.photo.getImageByWidthAtLeast(avatarSize) ?: profile.photo.bestQuality)?.url
        }
        if (urls.isEmpty()) {
            photosView.setImageDrawable(null)
            return
        }
        loading = Single.zip(urls.map { superappImage.loader.loadBitmap(it, avatarSize, avatarSize) }) { bitmaps ->
            drawStack(bitmaps.map { it as Bitmap }, avatarSize)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ photosView.setImageBitmap(it) }, { WebLogger.e(it) })
    }

    private fun drawStack(bitmaps: List<Bitmap>, size: Int): Bitmap {
        val step = size * 2 / 3
        val stack = Bitmap.createBitmap(step * (bitmaps.size - 1) + size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(stack)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val radius = size / 2f
        bitmaps.forEachIndexed { index, bitmap ->
            val scaled = Bitmap.createScaledBitmap(bitmap, size, size, true)
            paint.shader = BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            canvas.save()
            canvas.translate((index * step).toFloat(), 0f)
            canvas.drawCircle(radius, radius, radius, paint)
            canvas.restore()
        }
        return stack
    }

    private companion object {
        const val MAX_PHOTOS = 3
    }
}
