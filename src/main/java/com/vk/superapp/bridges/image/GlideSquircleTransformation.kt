/*
 * Acts as a Glide transformation that clips a bitmap to a squircle and can stroke its outline. The
 * squircle is sized from the source's shorter side and centered on it. Curvature, border width and
 * border color define identity, so the disk cache key, equals and hashCode all use those same
 * three values.
 */
package com.vk.superapp.bridges.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.vk.core.shape.buildFullSquirclePath
import com.vk.core.util.lazyUnsafe
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Objects
import kotlin.math.min

/**
 * Class, representing Glide transformation for VK squircles
 */
public class GlideSquircleTransformation(
    private val squircleCurvature: Double,
    private val borderWidth: Float = 0f,
    @ColorInt private val borderColor: Int = Color.TRANSPARENT
) : BitmapTransformation() {
    /**
     * Built once, on first use. It is null when the width is zero or the color is transparent,
     * which makes transform skip the border pass.
     */
    private val strokePaint by lazyUnsafe {
        if (borderWidth == 0f || borderColor == Color.TRANSPARENT) {
            null
        } else {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                color = borderColor
                strokeWidth = borderWidth
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // Allocates 8 bytes for the Double, 4 for the Float and 4 for the Int, written in that
        // order, so different parameter sets produce different digest input.
        val data = ByteBuffer.allocate(8 + 4 + 4)
            .putDouble(squircleCurvature)
            .putFloat(borderWidth)
            .putInt(borderColor)
        messageDigest.update(data.array())
    }

    override fun equals(other: Any?): Boolean = other is GlideSquircleTransformation &&
        other.squircleCurvature == squircleCurvature &&
        other.borderWidth == borderWidth &&
        other.borderColor == borderColor

    override fun hashCode(): Int =
        Objects.hash(ID, squircleCurvature, borderWidth, borderColor)

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(
            outWidth,
            outHeight,
            toTransform.config ?: Bitmap.Config.ARGB_8888
        )
        val path = Path()
        val matrix = Matrix()
        val canvas = Canvas(bitmap)
        // Example: a 200x100 source gives halfSize 50, a 100x100 squircle translated by (50, 0) so
        // it sits centered. Integer division drops a pixel on odd sizes.
        val halfSize = min(toTransform.width, toTransform.height) / 2
        buildFullSquirclePath(path, halfSize, squircleCurvature)
        matrix.postTranslate(
            toTransform.width / 2f - halfSize,
            toTransform.height / 2f - halfSize
        )
        path.transform(matrix)
        canvas.clipPath(path)
        canvas.drawBitmap(toTransform, 0f, 0f, null)

        strokePaint?.let {
            val size = halfSize * 2f
            // Shrinks the outline about the center so a stroke, which straddles the path, stays
            // inside the clip. For example, halfSize 50 and borderWidth 4 give a scale of 96/100.
            val scale = (size - borderWidth) / size
            matrix.setScale(scale, scale, toTransform.width / 2f, toTransform.height / 2f)
            // matrix now holds only the scale, since the path already carries the translation.
            path.transform(matrix)
            canvas.drawPath(path, it)
        }
        return bitmap
    }

    private companion object {
        private const val ID = "GlideSquircleTransformation"
        /**
         * Prefixed to the digest so that these keys differ from those of other transformations
         * with matching parameter bytes.
         */
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }

}
