/*
 * Builds image controllers that load a URL or a drawable into their own ImageView through Glide.
 * Both kinds of load go through apply, which stacks the transformations (a centre crop, then a
 * circle or rounded corners, then optionally FrameTransformation), picks a placeholder, sets or
 * clears the view's colour filter and starts the request. FrameTransformation strokes the frame
 * onto the already shaped bitmap, and its equals, hashCode and cache key rest on the same four
 * params.
 */
package com.vk.superapp.bridges.image

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.graphics.Bitmap
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.image.VKImageControllerFactory
import com.vk.core.util.Screen
import kotlin.math.roundToInt

/**
 * Image controllers that show their images in an ImageView, loaded by Glide: centre-cropped,
 * then made round or given rounded corners, and framed.
 */
object GlideSuperappImageControllerFactory : VKImageControllerFactory<ImageView> {

    override fun create(context: Context): VKImageController<ImageView> = GlideImageController(ImageView(context))

    private class GlideImageController(override val view: ImageView) : VKImageController<ImageView> {

        override fun load(url: String?, params: VKImageController.ImageParams) {
            apply(Glide.with(view).load(url), params)
        }

        override fun load(drawable: Drawable?, params: VKImageController.ImageParams) {
            apply(Glide.with(view).load(drawable), params)
        }

        // Glide's request for the view is cleared before the shown image is dropped, so a load
        // still in flight does not put a picture back afterwards.
        override fun clear() {
            Glide.with(view).clear(view)
            view.setImageDrawable(null)
        }

        private fun apply(request: RequestBuilder<Drawable>, params: VKImageController.ImageParams) {
            val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
            when {
                // A circle wins over a radius: with isCircle true and radius 8, only CircleCrop is
                // added.
                params.isCircle -> transformations.add(CircleCrop())
                // RoundedCorners takes whole pixels, so a radius of 7.6 becomes 8.
                params.radius > 0f -> transformations.add(RoundedCorners(params.radius.roundToInt()))
            }
            // The frame comes last, after the shape, and only when it would show: a width above
            // zero and a colour other than transparent.
            val framed = if (params.frameWidth > 0f && params.frameColor != Color.TRANSPARENT) {
                request.transform(*transformations.toTypedArray(), FrameTransformation(params))
            } else {
                request.transform(*transformations.toTypedArray())
            }
            // A placeholder resource wins over a placeholder colour; 0 in either means none.
            val placeholder = when {
                params.placeholder != 0 -> framed.placeholder(params.placeholder)
                params.placeholderColor != 0 -> framed.placeholder(ColorDrawable(params.placeholderColor))
                else -> framed
            }
            // The filter is set on the view, not on the request, so it outlasts the load; clearing
            // it here keeps an earlier load's tint off the next image.
            if (params.colorFilterColor != 0) {
                view.setColorFilter(params.colorFilterColor, PorterDuff.Mode.SRC_IN)
            } else {
                view.clearColorFilter()
            }
            placeholder.into(view)
        }
    }

    /** Draws a frame of the params' width and colour along the edge of the shaped image. */
    private class FrameTransformation(
        private val params: VKImageController.ImageParams
    ) : com.bumptech.glide.load.resource.bitmap.BitmapTransformation() {

        override fun transform(
            pool: com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            // Canvas needs a mutable bitmap, so the frame is drawn on an ARGB_8888 copy and the
            // input bitmap is left as it is.
            val result = toTransform.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = android.graphics.Canvas(result)
            val width = Screen.dpFloat(params.frameWidth)
            val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                style = android.graphics.Paint.Style.STROKE
                color = params.frameColor
                strokeWidth = width
            }
            // A stroke is centred on its path, so insetting by half the width keeps all of it
            // inside the bitmap: a width of 4 gives a rect from 2 to the bitmap's size minus 2.
            val inset = width / 2
            val rect = android.graphics.RectF(inset, inset, result.width - inset, result.height - inset)
            if (params.isCircle) {
                canvas.drawOval(rect, paint)
            } else {
                canvas.drawRoundRect(rect, params.radius, params.radius, paint)
            }
            return result
        }

        /**
         * The key covers the same four fields as equals and hashCode, so cached results are shared
         * only by frames that match in all four.
         */
        override fun updateDiskCacheKey(messageDigest: java.security.MessageDigest) {
            messageDigest.update("frame:${params.frameWidth}:${params.frameColor}:${params.isCircle}:${params.radius}".toByteArray())
        }

        override fun equals(other: Any?): Boolean = other is FrameTransformation &&
            other.params.frameWidth == params.frameWidth && other.params.frameColor == params.frameColor &&
            other.params.isCircle == params.isCircle && other.params.radius == params.radius

        override fun hashCode(): Int =
            java.util.Objects.hash(params.frameWidth, params.frameColor, params.isCircle, params.radius)
    }
}
