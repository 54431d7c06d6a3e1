/*
 * A popup shown after a successful QR web login, with a fixed title, a description naming the
 * login and a success image. createInstance builds the bundle that bindDescription depends on.
 */
package ru.pelraro.ui.auth.qr.popup

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.my.mail.R

import ru.pelraro.ui.auth.qr.LeelooPopupDialog

class QrWebLoginSuccessPopup : LeelooPopupDialog() {

    override fun bindTitle(title: TextView) {
        title.text = getString(R.string.qr_success_title)
    }

    override fun bindDescription(description: TextView) {
        // The login fills the description's format argument; the !! throws if the popup was built
        // without arguments.
        description.text = getString(R.string.qr_success_description, arguments!!.getString("account_login"))
    }

    override fun bindImage(imageView: ImageView) {
        // The drawable is resolved against the activity's theme, which is null when there is no
        // activity.
        imageView.setImageDrawable(resources.getDrawable(R.drawable.qr_login_success, activity?.theme))
    }

    companion object {
        @JvmStatic
        fun createInstance(login: String): QrWebLoginSuccessPopup = QrWebLoginSuccessPopup().apply {
            arguments = Bundle().apply {
                putString("account_login", login)
            }
        }
    }
}
