package ru.pelraro.ui.attachmentsgallery

/**
 * A size in pixels: the size an image is decoded to, or the size it had before decoding.
 */
data class ImageSize(val width: Int, val height: Int)
