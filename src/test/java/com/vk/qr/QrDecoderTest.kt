/*
 * Builds synthetic camera frames with ZXing's QRCodeWriter and feeds them to QrDecoder.decodeQR.
 * Each frame is expected to come back with its text from the non-Google-Vision path. One frame is
 * passed with rotation 90, and another has dark and light swapped, so both rotated and inverted
 * codes are covered.
 */
package com.vk.qr

import android.app.Application
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QrDecoderTest {

    /** A 400x400 luminance frame with a QR code of [text] in its middle; [inverted]: light on dark. */
    private fun frame(text: String, inverted: Boolean): ByteArray {
        // The 200x200 matrix is drawn at offset 100 on both axes, which centres it in the 400x400
        // frame with a 100-pixel light border.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val size = 400
        // Bytes are signed, so -1 is 0xFF, full brightness, and 0 is black. inverted swaps which
        // of the two the set modules receive.
        val dark: Byte = if (inverted) -1 else 0
        val light: Byte = if (inverted) 0 else -1
        return ByteArray(size * size) { i ->
            val x = i % size - 100
            val y = i / size - 100
            if (x in 0 until 200 && y in 0 until 200 && matrix.get(x, y)) dark else light
        }
    }

    @Test
    fun decodesCameraFramesTurnedAndInverted() {
        val decoder = QrDecoder(null)

        val turned = decoder.decodeQR(frame("vk-qr-1", inverted = false), 400, 400, 90)
        assertEquals("vk-qr-1", turned!!.decodeResults!!.single().text)
        assertFalse(turned.isFromGoogleVision)

        val inverted = decoder.decodeQR(frame("vk-qr-2", inverted = true), 400, 400, 0)
        assertEquals("vk-qr-2", inverted!!.decodeResults!!.single().text)
    }
}
