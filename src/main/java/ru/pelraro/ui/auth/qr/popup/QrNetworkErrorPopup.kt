/*
 * Shows a popup for a network error during QR login, with the authenticator error title and the
 * network error description. The image is hidden, and the button is left as LeelooPopupDialog
 * binds it.
 */
package ru.pelraro.ui.auth.qr.popup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import kotlin.jvm.JvmStatic
import ru.pelraro.ui.auth.qr.LeelooPopupDialog

class QrNetworkErrorPopup : LeelooPopupDialog() {
    override fun bindImage(imageView: ImageView) {
        imageView.visibility = View.GONE
    }

    override fun bindTitle(title: TextView) {
        title.text = getString(R.string.authenticator_error)
    }

    override fun bindDescription(description: TextView) {
        description.text = getString(R.string.authenticator_network_error)
    }

    companion object {
        @JvmStatic
        fun create() = QrNetworkErrorPopup()
    }
}
