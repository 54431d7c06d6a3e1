/*
 * Shows a popup for an expired QR code that has only the expired title and description text. Both
 * the image and the action button are hidden, and create() returns a fresh instance.
 */
package ru.pelraro.ui.auth.qr.popup

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import kotlin.jvm.JvmStatic
import ru.pelraro.ui.auth.qr.LeelooPopupDialog

class QrExpiredPopup : LeelooPopupDialog() {
    override fun bindImage(imageView: ImageView) {
        imageView.visibility = View.GONE
    }

    override fun bindTitle(title: TextView) {
        title.text = getString(R.string.qr_expired_title)
    }

    override fun bindDescription(description: TextView) {
        description.text = getString(R.string.qr_expired_description)
    }

    override fun bindButton(button: Button) {
        button.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun create() = QrExpiredPopup()
    }
}
