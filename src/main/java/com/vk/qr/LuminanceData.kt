package com.vk.qr

/**
 * The luminance (Y) plane of a camera frame, one byte per pixel, row by row. The rotations turn
 * the image clockwise and return a new plane; this one is left as it is.
 */
internal class LuminanceData(
    val data: ByteArray,
    val imageWidth: Int,
    val imageHeight: Int
) {

    fun rotate90(): LuminanceData {
        val rotated = ByteArray(imageWidth * imageHeight)
        for (y in 0 until imageHeight) {
            for (x in 0 until imageWidth) {
                rotated[x * imageHeight + (imageHeight - 1 - y)] = data[y * imageWidth + x]
            }
        }
        return LuminanceData(rotated, imageHeight, imageWidth)
    }

    fun rotate180(): LuminanceData {
        val size = imageWidth * imageHeight
        val rotated = ByteArray(size)
        for (i in 0 until size) {
            rotated[size - 1 - i] = data[i]
        }
        return LuminanceData(rotated, imageWidth, imageHeight)
    }

    fun rotate270(): LuminanceData {
        val rotated = ByteArray(imageWidth * imageHeight)
        for (y in 0 until imageHeight) {
            for (x in 0 until imageWidth) {
                rotated[(imageWidth - 1 - x) * imageHeight + y] = data[y * imageWidth + x]
            }
        }
        return LuminanceData(rotated, imageHeight, imageWidth)
    }
}
