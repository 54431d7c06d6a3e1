/*
 * Finds barcodes in bitmaps, image files or raw camera luminance frames. Each decodeQR entry point
 * first tries the Play services vision reader when it exists and reports itself operational, and
 * falls back to ZXing only when that yields no barcodes. The ZXing path goes through
 * decodeLuminance, which tries several readers and binarizers and returns the first hit. The
 * readers and decodeHints are created once and shared by every call. Results are wrapped in
 * QrDecodeResult, flagged by whether they came from the vision reader.
 */
package com.vk.qr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.datamatrix.DataMatrixReader
import com.google.zxing.qrcode.QRCodeReader
import com.vk.superapp.core.utils.WebLogger
import java.util.EnumMap
import java.util.EnumSet
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.jvm.JvmOverloads

/**
 * Decode QR Codes
 *
 * Support 2 variant of qr decore library:
 *   * Zxing
 *   * GoogleMobileVision
 */

internal class QrDecoder(context: Context?, set: QrSet = QrSet.App) {

    private val multiFormatReader = MultiFormatReader()
    private val qrCodeReader = QRCodeReader()
    private val dataMatrixReader = DataMatrixReader()
    /**
     * Holds only POSSIBLE_FORMATS. It is passed to qrCodeReader on each call and stored in
     * multiFormatReader by init.
     */
    private val decodeHints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
    private var qrVisionReader: QRCodeVisionReader? = null

    init {
        // With a null context, or when Play services does not report SUCCESS, qrVisionReader stays
        // null, so every decode uses ZXing only.
        if (context != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            qrVisionReader = QRCodeVisionReader(context, set)
        }
        val formats = EnumSet.noneOf(BarcodeFormat::class.java).apply {
            addAll(DecodeFormatManager.PRODUCT_FORMATS)
            addAll(DecodeFormatManager.INDUSTRIAL_FORMATS)
            addAll(DecodeFormatManager.QR_CODE_FORMATS)
            addAll(DecodeFormatManager.AZTEC_FORMATS)
            addAll(DecodeFormatManager.DATA_MATRIX_FORMATS)
            addAll(DecodeFormatManager.PDF417_FORMATS)
        }

        decodeHints[DecodeHintType.POSSIBLE_FORMATS] = formats
        // This must run before any decodeWithState call, because decodeWithState reuses the hints
        // stored here rather than taking them as an argument.
        multiFormatReader.setHints(decodeHints)
    }

    @JvmOverloads
    fun decodeQRVision(bitmap: Bitmap?, recycleBitmap: Boolean = true): QrDecodeVisionResult? {
        // A recycled bitmap's pixels can no longer be read, so it is treated like a missing image.
        if (bitmap == null || bitmap.isRecycled) {
            return null
        }
        return qrVisionReader?.decode(bitmap, recycleBitmap)
    }

    /**
     * The reader must both exist and report isOperational; a reader that was created but is not
     * ready still sends decoding to ZXing.
     */
    fun isGoogleVisionAvailable(): Boolean = qrVisionReader != null && qrVisionReader?.isOperational() == true

    @JvmOverloads
    fun decodeQR(bitmap: Bitmap?, recycleBitmap: Boolean = true): QrDecodeResult? {
        if (bitmap == null) {
            return null
        }
        var qrDecodeResult: QrDecodeResult? = null
        if (isGoogleVisionAvailable()) {
            // false keeps the bitmap alive for the ZXing fallback. Recycling is decided once,
            // after both attempts.
            val googleResult = decodeQRVision(bitmap, false)
            val results = googleResult?.barcodes?.let { barcodes ->
                // not rotate qr code after recognition for Google Vision
                val res = convertBarcodesToZXingResult(barcodes)
                // convertBarcodesToZXingResult returns null for an empty array, so results stays
                // null and ZXing runs.
                res?.let { QrDecodeResult(it, isFromGoogleVision = true) }
            }
            if (results != null) {
                qrDecodeResult = results
            }
        }
        // Reached when Vision is unavailable or returned null or no barcodes.
        if (qrDecodeResult == null) {
            // Passing false here leaves the recycle decision to the recycleBitmap check below, so
            // the bitmap is recycled at most once.
            qrDecodeResult = decodeQRXZing(bitmap, false)
        }
        if (recycleBitmap) {
            bitmap.recycle()
        }
        return qrDecodeResult
    }

    fun decodeQR(fileName: String?): QrDecodeResult? {
        val bitmap = readBitmapFromFile(fileName) ?: return null
        var qrDecodeResult: QrDecodeResult? = null
        if (isGoogleVisionAvailable()) {
            val googleVisionResult = qrVisionReader?.decode(bitmap)
            val results = googleVisionResult?.let {
                convertBarcodesToZXingResult(it.barcodes)?.run {
                    QrDecodeResult(this, isFromGoogleVision = true)
                }
            }
            if (results != null) {
                qrDecodeResult = results
            }
        }
        if (qrDecodeResult == null) {
            // The default recycleBitmap is true, so the file bitmap is recycled when the ZXing
            // fallback runs.
            qrDecodeResult = decodeQRXZing(bitmap)
        }
        return qrDecodeResult
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun decodeQR(data: ByteArray?, width: Int, height: Int, rotation: Int): QrDecodeResult? {
        data ?: return null
        var qrDecodeResult: QrDecodeResult? = null

        if (isGoogleVisionAvailable()) {
            val obj = qrVisionReader?.decode(data, width, height, rotation)
            val res = convertBarcodesToZXingResult(obj)
            // An empty list is treated like no result, so ZXing still gets a chance.
            val results = if (res.isNullOrEmpty()) null else QrDecodeResult(decodeResults = res, isFromGoogleVision = true)

            if (results != null) {
                qrDecodeResult = results
            }
        }
        if (qrDecodeResult == null) {
            var imageData: LuminanceData? = LuminanceData(data, width, height,)
            // Rotations other than 90, 180 and 270 (for example 0) leave the frame as captured.
            when (rotation) {
                90 -> imageData = imageData?.rotate90()
                180 -> imageData = imageData?.rotate180()
                270 -> imageData = imageData?.rotate270()
            }
            imageData ?: return null

            val result = mutableListOf<Result>()
            // Try normal
            val qrResult = decodeLuminance(createCroppedSource(imageData.data, imageData.imageWidth, imageData.imageHeight))
            if (qrResult != null) {
                result.add(qrResult)
                qrDecodeResult = QrDecodeResult(result, false)
            }
            // If not found then try inverse
            qrDecodeResult ?: run {
                // some QR codes can be found only when iverted.
                val invertedData = imageData.data
                val invertedWidth = imageData.imageWidth
                val invertedHeight = imageData.imageHeight

                // Luminance bytes are inverted in place
                for (i in invertedData.indices) {
                    // inv() maps each unsigned luminance v to 255 - v. For example, 16 becomes
                    // 239, which swaps dark and light modules. imageData.data is overwritten, so
                    // it holds the inverted frame from here on.
                    invertedData[i] = invertedData[i].toInt().inv().toByte()
                }
                val invertedSource = createCroppedSource(invertedData, invertedWidth, invertedHeight)
                // The inverted frame goes only through the multi-format reader, first with the
                // hybrid binarizer and then with the global histogram binarizer; it does not use
                // the QR and Data Matrix readers that decodeLuminance tries first.
                val qrInversedResult = decodeHybridBinarizer(invertedSource) ?: decodeGlobalHistogram(invertedSource)
                if (qrInversedResult != null) {
                    result.add(qrInversedResult)
                    qrDecodeResult = QrDecodeResult(result, false)
                }
            }
        }
        return qrDecodeResult
    }

    @JvmOverloads
    fun decodeQRXZing(bitmap: Bitmap?, recycleBitmap: Boolean = true): QrDecodeResult? {
        if (bitmap == null || bitmap.isRecycled) {
            return null
        }
        var rotatedBitmap: Bitmap? = null
        var results: Result? = null

        val qrDecodeResults: MutableList<Result> = mutableListOf()
        // Tries 0, 90, 180 and 270 degrees and stops at the first angle that decodes.
        for (i in 0..270 step 90) {
            // The copy made for the previous angle is freed before the next one is made. At i = 90
            // the previous image is the caller's bitmap, so it is skipped.
            if (i > 90) {
                rotatedBitmap?.recycle()
            }
            rotatedBitmap = if (i == 0) {
                bitmap
            } else {
                Matrix().run {
                    postRotate(i.toFloat())
                    // createBitmap with a 90 or 270 degree matrix returns a new bitmap whose width
                    // and height are swapped.
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, this, true)
                }
            }
            val luminanceSource = rotatedBitmap?.let {
                // getPixels fills one ARGB int per pixel, and RGBLuminanceSource converts these to
                // luminance.
                RGBLuminanceSource(it.width, it.height, IntArray(it.width * it.height).apply { it.getPixels(this, 0, it.width, 0, 0, it.width, it.height) })
            }
            if (luminanceSource != null) {
                val qrResult = decodeLuminance(luminanceSource)
                if (qrResult != null) {
                    results = qrResult
                    break
                }
            }
        }
        if (recycleBitmap) {
            bitmap.recycle()
        }
        // the source bitmap is recycled only when requested
        if (rotatedBitmap !== bitmap) {
            // The check is by reference. When decoding succeeded at 0 degrees, rotatedBitmap is
            // the caller's bitmap, so only a rotated copy is freed here.
            rotatedBitmap?.recycle()
        }
        if (results != null) {
            qrDecodeResults.add(results)
            return QrDecodeResult(qrDecodeResults, false)
        }
        return null
    }

    /**
     * Cascade order: hybrid binarizer with the QR reader and then the Data Matrix reader, then the
     * multi-format reader with the hybrid binarizer, then the global histogram binarizer with the
     * QR and Data Matrix readers, and finally the multi-format reader with the global histogram
     * binarizer. Each failure is logged and turned into null so the next step runs.
     */
    private fun decodeLuminance(luminanceSource: LuminanceSource): Result? {
        // decode as QR Code or Data Matrix first
        return BinaryBitmap(HybridBinarizer(luminanceSource)).let { bitmap ->
            try {
                qrCodeReader.decode(bitmap, decodeHints)
            } catch (e: Throwable) {
                WebLogger.e(e)
                try {
                    // Unlike the QR reader, the Data Matrix reader is called without decodeHints.
                    dataMatrixReader.decode(bitmap)
                } catch (e: Throwable) {
                    WebLogger.e(e)
                    null
                }
            }
        } ?: decodeHybridBinarizer(luminanceSource) ?: run {
            // Failed, try again
            val bitmap = BinaryBitmap(GlobalHistogramBinarizer(luminanceSource))
            val decoded = try {
                qrCodeReader.decode(bitmap, decodeHints)
            } catch (e: Throwable) {
                WebLogger.e(e)
                try {
                    dataMatrixReader.decode(bitmap)
                } catch (e: Throwable) {
                    WebLogger.e(e)
                    null
                }
            }
            decoded ?: decodeGlobalHistogram(luminanceSource)
        }
    }

    private fun decodeGlobalHistogram(luminanceSource: LuminanceSource): Result? {
        val bitmap = BinaryBitmap(GlobalHistogramBinarizer(luminanceSource))
        return try {
            // decodeWithState uses the hints stored by init.
            multiFormatReader.decodeWithState(bitmap)
        } catch (e: Throwable) {
            WebLogger.e(e)
            null
        }
    }

    private fun decodeHybridBinarizer(luminanceSource: LuminanceSource): Result? {
        val bitmap = BinaryBitmap(HybridBinarizer(luminanceSource))
        return try {
            multiFormatReader.decodeWithState(bitmap).also {
                // The reset runs only after a successful decode; a thrown exception skips it.
                multiFormatReader.reset()
            }
        } catch (e: Throwable) {
            WebLogger.e(e)
            null
        }
    }

    private fun createCroppedSource(data: ByteArray, width: Int, height: Int): PlanarYUVLuminanceSource {
        // The crop is a square whose side is 70% of the shorter dimension, so both finder values
        // are equal.
        val finderWidth = (0.7f * min(width, height)).roundToInt()
        val finderHeight = (0.7f * min(width, height)).roundToInt()
        // The corner comes from the same 70% rule, which centres the square, so the crop stays
        // inside the frame.
        val corner = getCroppedSourceTopLeftCorner(width, height)
        // The last argument turns off horizontal mirroring. The source reads the first
        // width*height bytes as the luminance plane.
        return PlanarYUVLuminanceSource(data, width, height, corner.x, corner.y, finderWidth, finderHeight, false)
    }

}
