package ru.pelraro.ui.attachmentsgallery

import android.graphics.Bitmap

/**
 * A decoded image attachment: the bitmap (scaled down to the size asked for) and the clockwise
 * rotation in degrees the file's EXIF orientation asks for, which the image page's view turns the
 * picture by. The page's own code names the rotation the original size.
 */
class BitmapInfo(val bitmap: Bitmap, val originalSize: Int)
