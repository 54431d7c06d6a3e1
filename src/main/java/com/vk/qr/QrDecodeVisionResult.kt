package com.vk.qr

import android.util.SparseArray
import com.google.android.gms.vision.barcode.Barcode

/** The barcodes Google Vision found in one image, by detector id. */
class QrDecodeVisionResult(val barcodes: SparseArray<Barcode>?)
