/*
 * Shows the popup for QR login when no usable account exists. It shows the mail logo, a title and
 * a description that ends with a "read more" link to the configured help URL, and tapping that
 * link logs an analytics event. The close button's listener calls onCloseClick, which dismisses
 * the popup.
 */
package ru.pelraro.ui.auth.qr.popup

import android.net.Uri
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import kotlin.jvm.JvmStatic
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.auth.qr.LeelooPopupDialog
import ru.pelraro.util.span.SpanUtils

class QrNoAccountsPopup : LeelooPopupDialog() {

    override fun bindImage(imageView: ImageView) {
        // When the fragment has no activity, the drawable is resolved with a null theme.
        imageView.setImageDrawable(resources.getDrawable(R.drawable.mail_logo, activity?.theme))
    }

    override fun bindTitle(title: TextView) {
        title.text = getString(R.string.qr_no_accounts_title)
    }

    override fun bindDescription(description: TextView) {
        // The description is built in order: the description text, a line separator, then a link
        // span whose target is qrWebLoginConfig.helpUrl.
        description.text = TextUtils.concat(
            getString(R.string.qr_no_accounts_description),
            System.lineSeparator(),
            SpanUtils.createLinkText(
                getString(R.string.read_more),
                Uri.parse(ConfigurationRepository.from(description.context).configuration.qrWebLoginConfig.helpUrl),
                description.context
            ){
                // Runs when the link is tapped, not when the text is built, so each tap logs one
                // learn-more event.
                MailAppDependencies.analytics(context).qrWebLoginNoAccountsPopupLearnMoreClicked()
            }
        )
        // Without LinkMovementMethod the TextView would show the link span but ignore taps on it.
        description.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bindCloseButton(button: Button) {
        // The listener is given this popup so that a click can reach onCloseClick.
        button.setOnClickListener(QrNoAccountsPopupClickListener(this))
        button.text = getString(R.string.qr_no_accounts_close)

    }

    companion object {
        @JvmStatic
        fun create() = QrNoAccountsPopup()

        @JvmStatic
        fun onCloseClick(popup: QrNoAccountsPopup, v: View) = popup.dismissAllowingStateLoss()
    }
}
