package com.vk.qr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.util.SparseArray
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import java.nio.ByteBuffer

/** Finds barcodes of the formats of [set] with the Google Vision detector of Play Services. */
internal class QRCodeVisionReader(context: Context, set: QrSet) {

    private val detector: BarcodeDetector = BarcodeDetector.Builder(context)
        .setBarcodeFormats(set.mask)
        .build()

    /** False while Play Services has not yet downloaded the detector. */
    fun isOperational(): Boolean = detector.isOperational

    @JvmOverloads
    fun decode(bitmap: Bitmap, recycleBitmap: Boolean = true): QrDecodeVisionResult? {
        val barcodes = detector.detect(Frame.Builder().setBitmap(bitmap).build())
        if (recycleBitmap) {
            bitmap.recycle()
        }
        return QrDecodeVisionResult(barcodes)
    }

    /** [data]: an NV21 camera frame; [rotation]: how far it is turned, in degrees (0, 90, 180, 270). */
    fun decode(data: ByteArray, width: Int, height: Int, rotation: Int): SparseArray<Barcode>? {
        val frame = Frame.Builder()
            .setImageData(ByteBuffer.wrap(data), width, height, ImageFormat.NV21)
            .setRotation(rotation / 90)
            .build()
        return detector.detect(frame)
    }
}
