package com.vk.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.vk.log.L
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

object BitmapUtils {
    private val TAG = BitmapUtils::class.java.simpleName

    /** Дефолтный paint для отрисовки [Bitmap]'ов */
    @JvmField
    val BITMAP_PAINT: Paint = Paint(Paint.FILTER_BITMAP_FLAG)

    /**
     * Expects options that already hold outWidth/outHeight from a bounds-only decode. Example:
     * 4000x3000 with 1000x1000 requested gives 2, which decodes to 2000x1500; the next step (4)
     * would give a half height of 750, which is below 1000.
     */
    @JvmStatic
    @Suppress("IntroduceWhenSubject")
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        // An image that fits within the request on both sides keeps 1, so it is not downsampled.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight
                && halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Заскейлить [image] по центру до размеров [w]x[h]
     * Вырезаются края изображения так, чтобы сохранить пропорции
     */
    @JvmStatic
    fun centerCropBitmap(image: Bitmap?, w: Int, h: Int, mirror: Boolean = false): Bitmap? {
        if (image == null) return null

        // Returns null when w or h is 0, or when allocation fails even after the GC retry.
        val crop = createBitmap(w, h) ?: return null
        val cropCanvas = Canvas(crop)

        val matrix = Matrix()
        val wScale = w / image.width.toFloat()
        val hScale = h / image.height.toFloat()

        val scale: Float
        val offsetX: Float
        val offsetY: Float

        // The larger scale covers both sides. Example: 200x100 into 100x100 gives wScale 0.5 and
        // hScale 1, so scale is 1 and offsetX is -50: 50 px are cut from each side.
        if (hScale > wScale) { // scale to height, cut horizontally
            scale = hScale
            offsetX = (w - image.width * scale) * 0.5f
            offsetY = 0f
        } else { // scale to width, cut vertically
            scale = wScale
            offsetX = 0f
            offsetY = (h - image.height * scale) * 0.5f
        }

        matrix.setScale(if (mirror) -scale else scale, scale)
        // Offsets are snapped to whole pixels before translating.
        matrix.postTranslate((offsetX + 0.5f).toInt().toFloat(), (offsetY + 0.5f).toInt().toFloat())
        if (mirror) matrix.postTranslate(image.width * scale, 0f)

        cropCanvas.drawBitmap(image, matrix, BITMAP_PAINT)

        return crop
    }

    /**
     * Remove transparent border from an [image](bitmap).
     *
     * @param bitmap A [Bitmap] to be clipped.
     *
     * @return A new [Bitmap] without transparent edges.
     */
    @JvmStatic
    fun clipTransparency(bitmap: Bitmap): Bitmap {
        var imgHeight = bitmap.height
        var imgWidth = bitmap.width
        var smallX = 0
        var bigX = imgWidth
        var smallY = 0
        var bigY = imgHeight
        var leftFound = false
        var rightFound = false
        var upFound = false
        var downFound = false

        var i = 0
        // Scans rows from the top and the bottom in the same pass and stops once both a top and a
        // bottom non-transparent row are found. A fully transparent image leaves the full height.
        while (i < imgHeight) {
            val bottomRow = imgHeight - i - 1
            for (j in 0 until imgWidth) {
                if (!upFound && bitmap.getPixel(j, i) != Color.TRANSPARENT) {
                    upFound = true
                    // Keeps one transparent row of margin above the content, clamped at 0.
                    smallY = max(i - 1, 0)
                }
                if (!downFound && bitmap.getPixel(j, bottomRow) != Color.TRANSPARENT) {
                    downFound = true
                    bigY = min(bottomRow + 1, imgHeight)
                }
            }
            if (upFound && downFound) break
            i++
        }
        for (x in 0 until imgWidth) {
            val x2 = imgWidth - x - 1
            var y = smallY
            while (y < bigY) {
                if (!leftFound && bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    leftFound = true
                    smallX = max(x - 1, 0)
                }
                if (!rightFound && bitmap.getPixel(x2, y) != Color.TRANSPARENT) {
                    rightFound = true
                    bigX = min(x2 + 1, imgWidth)
                }
                y++
            }
            if (leftFound && rightFound) {
                break
            }
        }

        imgHeight = bigY - smallY
        imgWidth = bigX - smallX

        // Reads every scanned pixel through getPixel, so the cost grows with the transparent area.
        return Bitmap.createBitmap(bitmap, smallX, smallY, imgWidth, imgHeight)
    }

    /**
     * Create a copy of the input [bitmap].
     *
     * @param bitmap - bitmap which to copy
     *
     * @return a mutable copy of a bitmap or null (in case there is no bitmap to copy)
     */
    @JvmStatic
    fun copyBitmap(bitmap: Bitmap?): Bitmap? {
        // The copy is mutable ARGB_8888. Returns null if copying fails twice.
        return bitmap?.let {
            twiceCall {
                it.copy(Bitmap.Config.ARGB_8888, true)
            }
        }
    }

    /**
     * Create a new [Bitmap] based on the provided parameters.
     *
     * @param width - the bitmap's desired width in pixels (could be 0, but in this case [null] will be returned)
     * @param height - the bitmap's desired heights in pixels (could be 0, but in this case [null] will be returned)
     *
     * @return a resulting [Bitmap] or null (in case [width] or [height] equal 0)
     */
    @JvmStatic
    fun createBitmap(
        width: Int,
        height: Int
    ): Bitmap? {
        return createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    /**
     * Create a new [Bitmap] based on the provided parameters.
     *
     * @param width - bitmap's desired width in pixels (could be 0, but in this case [null] will be returned)
     * @param height - bitmap's desired height in pixels (could be 0, but in this case [null] will be returned)
     * @param config - bitmap's desired [Bitmap.Config]
     *
     * @return [Bitmap] or null (in case [width] or [height] equal 0)
     */
    @JvmStatic
    fun createBitmap(
        width: Int,
        height: Int,
        config: Bitmap.Config
    ): Bitmap? {
        // A zero side returns null here rather than reaching Bitmap.createBitmap, which throws on
        // empty sizes.
        if (width * height == 0) {
            L.e("can't allocate bitmap, empty resolution=${width}x$height")
            return null
        }
        // On any throwable (e.g. OutOfMemoryError) a GC runs and the call is retried once; a
        // second failure yields null.
        return twiceCall {
            Bitmap.createBitmap(width, height, config)
        }
    }

    /**
     * Create a new [Bitmap] from the input [original].
     *
     * @param original - bitmap from which to create a scaled copy
     * @param width - the bitmap's desired width in pixels (could be 0, but in this case [null] will be returned)
     * @param height - the bitmap's desired height in pixels (could be 0, but in this case [null] will be returned)
     *
     * @return a resulting [Bitmap] or null (in case [width] or [height] equal 0)
     */
    @JvmStatic
    fun createScaledBitmap(
        original: Bitmap,
        width: Int,
        height: Int
    ): Bitmap? {
        if (width * height == 0) {
            L.e("can't allocate bitmap, empty resolution=${width}x$height")
            return null
        }
        return twiceCall {
            // filter = true smooths the result when scaling.
            Bitmap.createScaledBitmap(original, width, height, true)
        }
    }

    @JvmStatic
    @Suppress("MagicNumber")
    fun getAspectRatio(bitmap: Bitmap?): Float {
        // Null or recycled bitmaps count as square. Example: 1920x1080 gives about 1.78.
        if (bitmap == null || bitmap.isRecycled) return 1f
        return bitmap.width.toFloat() / bitmap.height
    }

    /**
     * Create a new [Bitmap] from the input [Drawable].
     *
     * @param drawable to be converted into a [Bitmap].
     *
     * @return a resulting [Bitmap].
     */
    @JvmStatic
    fun getBitmapFromDrawable(drawable: Drawable?): Bitmap? {
        drawable ?: return null
        // Returns the drawable's own bitmap, not a copy, so recycling it also affects the
        // drawable.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap

        var bitmap: Bitmap? = null

        // Drawables without an intrinsic size (reported as -1 or 0) yield null.
        if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        }

        bitmap?.let {
            val canvas = Canvas(it)
            // Leaves the drawable's bounds changed to the bitmap size.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }

        return bitmap
    }

    /**
     * Get a new [Bitmap] with circled corners from the input [srcBitmap].
     *
     * @param context context.
     * @param srcBitmap [Bitmap] to apply changes to.
     *
     * @return a resulting [Bitmap] with circled corners.
     */
    @JvmStatic
    fun getCircledBitmap(context: Context, srcBitmap: Bitmap?): Bitmap? {
        if (srcBitmap == null) return null
        var offsetX = 0
        var offsetY = 0

        val width = srcBitmap.width
        val height = srcBitmap.height
        // Takes the centered square of the shorter side. Example: 300x200 gives a 200 px square
        // starting at x = 50. A radius of half the side turns the corners into a circle.
        val squareSize = when {
            width > height -> {
                offsetX = srcBitmap.width / 2 - srcBitmap.height / 2
                srcBitmap.height
            }

            else -> {
                offsetY = srcBitmap.height / 2 - srcBitmap.width / 2
                srcBitmap.width
            }
        }

        return getRoundedCornersBitmap(
            context,
            Bitmap.createBitmap(srcBitmap, offsetX, offsetY, squareSize, squareSize),
            squareSize * 1.0f / 2
        )
    }

    /**
     * Create a new [Bitmap] with rounded corners from the input [srcBitmap].
     *
     * @param context  context.
     * @param srcBitmap [Bitmap] to apply changes to.
     * @param radius   radius of circle in pixels.
     *
     * @return a resulting [Bitmap] with rounded corners.
     */
    @JvmStatic
    fun getRoundedCornersBitmap(context: Context, srcBitmap: Bitmap?, radius: Float): Bitmap? {
        if (srcBitmap == null) return null
        val dr = RoundedBitmapDrawableFactory.create(context.resources, srcBitmap)
        dr.cornerRadius = radius
        // Bounds match the bitmap, so it is drawn 1:1 with only the corners clipped.
        dr.setBounds(0, 0, srcBitmap.width, srcBitmap.height)
        val resultBitmap = Bitmap.createBitmap(
            srcBitmap.width,
            srcBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(resultBitmap)
        dr.draw(canvas)
        return resultBitmap
    }

    /**
     * Convert [view] to a [Bitmap].
     *
     * @param view [View] to be converted.
     * @param backgroundColor set background color of [view] (optionally).
     *
     * @return a resulting [Bitmap].
     */
    @JvmStatic
    fun loadBitmapFromView(view: View, @ColorInt backgroundColor: Int? = null): Bitmap {
        // Uses the measured size, so the view must be measured first; a zero size makes
        // createBitmap throw.
        val returnedBitmap = Bitmap.createBitmap(
            view.measuredWidth,
            view.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(returnedBitmap)
        backgroundColor?.let { canvas.drawColor(backgroundColor) }
        // Lays the view out again at its current position so draw uses those bounds.
        view.layout(view.left, view.top, view.right, view.bottom)
        view.draw(canvas)

        return returnedBitmap
    }

    /**
     * Create a new [Bitmap] from the input [src] each pixel of which has the reverse order ("to the right" is replaced
     * with "to the left" and / or "from the top to the bottom" gets replaced with "from the bottom to the top").
     *
     * @param src [Bitmap] to be inverted.
     * @param vertical a flag that's used for inverting the rows.
     * @param horizontal a flag that's used for inverting the columns.
     *
     * @return a resulting [Bitmap].
     */
    @JvmStatic
    fun mirrorBitmap(src: Bitmap, vertical: Boolean, horizontal: Boolean): Bitmap {
        return try {
            val m = Matrix()
            m.preScale(if (horizontal) -1f else 1f, if (vertical) -1f else 1f)
            // createBitmap shifts the flipped result back into view, so no translate is needed.
            Bitmap.createBitmap(src, 0, 0, src.width, src.height, m, false)
        } catch (ignored: Throwable) {
            // On any failure the same src instance comes back, so callers can't tell whether it
            // was mirrored.
            src
        }
    }

    /**
     * Rotate the [original] bitmap by the given [angle] and, optionally, flip horizontally.
     *
     * @param original - [Bitmap] to be transformed.
     * @param angle - angle to rotate the image (degrees).
     * @param mirror - a flag to flip the image horizontally or not.
     *
     * @return a transformed [Bitmap] (or the input one if operation fails).
     */
    @JvmStatic
    fun rotateBitmap(original: Bitmap?, angle: Int, mirror: Boolean): Bitmap? {
        if (original == null) {
            L.d(TAG, "Image cannot be rotated, because it's null")
            return null
        }

        // Returns the same instance, not a copy.
        if (angle == 0 && !mirror) {
            // no rotation or flip needed
            return original
        }

        val matrix = Matrix()
        matrix.preRotate(angle.toFloat())
        // The flip is applied after the rotation, so it mirrors the output as it is already
        // rotated. For example, 90° on 400x300 gives 300x400.
        matrix.postScale(
            if (mirror) -1f else 1f, // flip horizontally
            1f
        )

        return try {
            Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, false)
        } catch (t: Throwable) {
            L.e(t, TAG)
            original
        }
    }

    /**
     * Save [Bitmap] to the [file].
     *
     * @param bitmap [Bitmap] to be saved.
     * @param file [File] to be written to.
     * @param quality quality of converting [Bitmap] to [Bitmap.CompressFormat]: 0 means compress for
     * smallest size, 100 means compress for max quality.
     */
    @JvmStatic
    fun saveToFile(
        bitmap: Bitmap,
        file: File,
        format: Bitmap.CompressFormat,
        @IntRange(from = 0, to = 100) quality: Int
    ): Boolean {
        return try {
            // The stream is closed even if compress throws. The compress result is returned;
            // failures to open or write give false.
            FileOutputStream(file).use {
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmap.compress(format, quality, it)
            }
        } catch (e: Exception) {
            L.e(e)
            false
        }
    }

    /**
     * Save [Bitmap] to the [file] in JPEG format with 100 % quality.
     *
     * @param bitmap [Bitmap] to be saved.
     * @param file [File] to be written to.
     */
    @JvmStatic
    fun saveToJpegFile(
        bitmap: Bitmap,
        file: File
    ): Boolean {
        return saveToFile(bitmap, file, Bitmap.CompressFormat.JPEG, 100)
    }

    /**
     * Tint the input [src] with the provided [color].
     *
     * @param src [Bitmap] to be tinted.
     * @param color [ColorInt] color to make the image tinted into.
     *
     * @return a tinted [Bitmap].
     */
    @JvmStatic
    fun tintBitmap(
        src: Bitmap,
        @ColorInt color: Int
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(src.width, src.height, src.config)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)

        canvas.drawBitmap(src, Matrix(), paint)
        // SRC_ATOP paints the color only over existing pixels, so the source's alpha shape is
        // kept.
        canvas.drawColor(color, PorterDuff.Mode.SRC_ATOP)

        return bitmap
    }

    /**
     * Overlays [Bitmap] [overlay] on the top of [Bitmap]
     *
     * @param overlay bitmap is recycled after drawing
     */
    infix fun Bitmap.overlay(overlay: Bitmap?): Bitmap {
        // A null overlay returns the receiver untouched and recycles nothing.
        if (overlay == null) {
            return this
        }

        val bitmap = this
        // Draws into the receiver itself, so it must be mutable; no new bitmap is created.
        Canvas(bitmap).drawBitmap(overlay, Matrix(), null)
        // The caller must not use overlay after this call.
        overlay.recycle()

        return bitmap
    }

    /**
     * Runs [call] and, if it throws, triggers a GC and retries once.
     * In case of second failure the function swallows the exception and returns null instead of result.
     */
    fun <T> twiceCall(call: () -> T): T? {
        // A null result means both attempts threw, or that call itself returned null.
        return try {
            call()
        } catch (e: Throwable) {
            GcTrigger.DEFAULT.runGc()
            try {
                call()
            } catch (e: Throwable) {
                null
            }
        }
    }
}
