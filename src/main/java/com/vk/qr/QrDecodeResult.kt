package com.vk.qr

import com.google.zxing.Result

/** The codes found in one image, and whether Google Vision (rather than ZXing) found them. */
class QrDecodeResult(
    val decodeResults: List<Result>?,
    val isFromGoogleVision: Boolean
)
