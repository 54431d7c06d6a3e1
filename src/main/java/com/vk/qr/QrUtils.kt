package com.vk.qr

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.util.SparseArray
import com.google.android.gms.vision.barcode.Barcode
import com.google.zxing.Result
import com.google.zxing.ResultPoint
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ResultParser
import com.vk.superapp.core.utils.WebLogger
import java.io.FileInputStream
import java.io.IOException
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

// For XZing
fun parseXZingResult(result: Result?): ParsedResult? = result?.let { ResultParser.parseResult(it) }

// For Google Mobile Vision
fun convertBarcodeToParsedResult(barcode: Barcode): ParsedResult? = ResultParser.parseResult(convertBarcodeToResult(barcode))

/**
 * Converts android.vision.Barcode to zxing.Result.
 *
 * @param barcode a {@link Barcode} object that represents a barcode found in the full image.
 * @return a {@link Result} containing the barcode text and the points of the <b>rotated</b> barcode inside the full image.
 */
// For Google Mobile Vision
internal fun convertBarcodeToResult(barcode: Barcode): Result {
    val result: Result
    val text: String?
    val points = getBarcodeCoordinatesRotated(barcode).map { ResultPoint(it.x.toFloat(), it.y.toFloat()) }.toTypedArray()
    text = barcode.rawValue
    // Format and raw bytes are null, so only text and points carry over from Vision.
    result = Result(text, /* rawBytes  = */ null, points, /* format  = */ null)
    return result
}

// For Google Mobile Vision
fun convertBarcodesToZXingResult(barcodes: SparseArray<Barcode>?): ArrayList<Result>? {
    barcodes ?: return null
    if (barcodes.size() == 0) return null
    return ArrayList<Result>().apply {
        for (i in 0 until barcodes.size()) {
            val barcode = barcodes.valueAt(i)
            val result = convertBarcodeToResult(barcode)
            add(result)
        }
    }
}

/**
 * Converts android.vision.Barcode corner points to a list of Points
 * in the order 3, 0, 1, 2, scaled by xScale and yScale.
 *
 * @param barcode a {@link Barcode} object that represents the barcode data
 * @return a {@link ArrayList<Point>} containing the barcode coordinates
 */
fun getBarcodeCoordinatesRotated(barcode: Barcode, xScale: Float = 1f, yScale: Float = 1f): ArrayList<Point> {
    val coordinates = ArrayList<Point>()

    val point3 = barcode.cornerPoints[3]
    // toInt truncates after scaling: x 3.7 with scale 1 gives 3; x 10 with scale 2 gives 20.
    coordinates.add(Point((point3.x * xScale).toInt(), (point3.y * yScale).toInt()))

    val point0 = barcode.cornerPoints[0]
    coordinates.add(Point((point0.x * xScale).toInt(), (point0.y * yScale).toInt()))

    val point1 = barcode.cornerPoints[1]
    coordinates.add(Point((point1.x * xScale).toInt(), (point1.y * yScale).toInt()))

    val point2 = barcode.cornerPoints[2]
    coordinates.add(Point((point2.x * xScale).toInt(), (point2.y * yScale).toInt()))
    return coordinates
}

// For Google Mobile Vision
internal fun getBarcodeCoordinates(barcodes: SparseArray<Barcode>, xScale: Float = 1f, yScale: Float = 1f): ArrayList<Point> {
    val coordinates: ArrayList<Point> = ArrayList()
    for (i in 0 until barcodes.size()) {
        val barcode = barcodes.valueAt(i)
        // Corner points are scaled in place, so the barcode's own points change and a second call
        // scales them again.
        for (p in barcode.cornerPoints) {
            p.x = (p.x * xScale).toInt()
            p.y = (p.y * yScale).toInt()
            coordinates.add(p)
        }
    }
    return coordinates
}

fun getCroppedSourceTopLeftCorner(width: Int, height: Int): Point {
    val finderWidth = (0.7f * min(width, height)).roundToInt()
    // Same finder size as createCroppedSource; both offsets use it because the crop is square.
    return Point((width - finderWidth) / 2, (height - finderWidth) / 2)
}

/**
 * Reads a downsampled image from file
 *
 * @param fileName a {@link String} object that represents path to file
 */

fun readBitmapFromFile(fileName: String?): Bitmap? {
    var finalBitmap: Bitmap? = null
    var inputStream: FileInputStream? = null
    try {
        val options = BitmapFactory.Options()
        // First pass reads only the bounds, so no pixels are allocated.
        options.inJustDecodeBounds = true
        inputStream = FileInputStream(fileName)
        BitmapFactory.decodeStream(inputStream, null, options)

        val imageWidth = options.outWidth
        val imageHeight = options.outHeight

        val decodeOptions = BitmapFactory.Options()
        // Targets about 600 px on the larger ratio: 1920x1080 gives max(3, 1) = 3, and
        // BitmapFactory rounds down to a power of two, so 2. Images under 600 px give 0, which
        // BitmapFactory treats as 1.
        decodeOptions.inSampleSize = max(imageWidth / 600, imageHeight / 600)
        finalBitmap = BitmapFactory.decodeFile(fileName, decodeOptions)
    } catch (e: Exception) {
        WebLogger.e(e)
    } finally {
        if (inputStream != null) {
            try {
                inputStream.close()
            } catch (e: IOException) {
                WebLogger.e(e)
            }
        }
    }
    return finalBitmap
}
