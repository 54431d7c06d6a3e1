/*
 * Keeps fixed EnumSets of ZXing formats, each built once when the object is first used. The linear
 * symbologies are split into a product group and an industrial group, while QR, Data Matrix, Aztec
 * and PDF417 each get a single-format set of their own.
 */
package com.vk.qr

import com.google.zxing.BarcodeFormat
import java.util.EnumSet

/** The barcode formats ZXing looks for, in the groups a scanner enables together. */
internal object DecodeFormatManager {

    /**
     * UPC, EAN and RSS: the linear codes printed on retail goods.
     */
    val PRODUCT_FORMATS: Set<BarcodeFormat> = EnumSet.of(
        BarcodeFormat.UPC_A,
        BarcodeFormat.UPC_E,
        BarcodeFormat.EAN_13,
        BarcodeFormat.EAN_8,
        BarcodeFormat.RSS_14,
        BarcodeFormat.RSS_EXPANDED
    )

    val INDUSTRIAL_FORMATS: Set<BarcodeFormat> = EnumSet.of(
        BarcodeFormat.CODE_39,
        BarcodeFormat.CODE_93,
        BarcodeFormat.CODE_128,
        BarcodeFormat.ITF,
        BarcodeFormat.CODABAR
    )

    val QR_CODE_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.QR_CODE)

    val DATA_MATRIX_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.DATA_MATRIX)

    val AZTEC_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.AZTEC)

    val PDF417_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.PDF_417)
}
