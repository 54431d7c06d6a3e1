package ru.pelraro.ui.attachmentsgallery

import android.graphics.Bitmap

/**
 * A decoded image attachment: the bitmap (scaled down to the size asked for) and the size of the
 * image file before scaling.
 */
class BitmapInfo(val bitmap: Bitmap, val originalSize: ImageSize)
