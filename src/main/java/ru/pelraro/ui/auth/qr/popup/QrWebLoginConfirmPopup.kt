/*
 * A confirmation popup shown before a QR web login. It displays the account login, optionally the
 * host of the target page with a domain warning, and a yes/no button pair. Its bundle arguments
 * "account_login", "extra_page" and "step" are reread on every access; newInstance attaches that
 * bundle. The companion's onOkClick and onCancelClick reach the private confirm and cancel
 * methods, and each of these logs the step to analytics and dismisses the popup. Confirm also
 * hands the login back to the hosting activity as a RESULT_OK result and finishes it, while
 * onDismiss logs a closed event whenever the popup goes away.
 */
package ru.pelraro.ui.auth.qr.popup

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.my.mail.R

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.auth.qr.LeelooPopupDialog
import ru.pelraro.utils.Locator

class QrWebLoginConfirmPopup : LeelooPopupDialog() {
    override val layoutId: Int = R.layout.qr_confirm_popup

    /**
     * Both properties are getters, so each use looks analytics and configuration up again from the
     * current context instead of holding a copy.
     */
    private val analytics: MailAppAnalytics get() = MailAppDependencies.analytics(context)
    private val configuration: Configuration get() = ConfigurationRepository.from(context).configuration

    override fun bindTitle(title: TextView) {
        title.text = getString(R.string.qr_confirm_title)
    }

    override fun bindDescription(description: TextView) {
        description.text = getString(R.string.qr_confirm_warning)
    }

    override fun bindImage(imageView: ImageView) {
        // The image loader is looked up through the activity's Locator for this popup's login
        // account.
        val imageLoader = Locator.from(activity).locate(ImageLoaderRepository::class.java).getImageLoader(login)
        imageLoader.loadAvatar(imageView, null, activity, null)
    }

    /**
     * The parent inflates the view, and then the login and warning rows are filled before it is
     * returned; the cast requires the layout's root to be a ViewGroup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        super.onCreateView(inflater, container, savedInstanceState).apply {
            bindViews(this as ViewGroup)
        }

    /**
     * This runs after confirm and cancel as well, so each of those records both its own event and
     * this closed event.
     */
    override fun onDismiss(dialog: DialogInterface) {
        analytics.qrWebLoginConfirmClosed(step)
        super.onDismiss(dialog)
    }

    override fun setupYesButton(button: Button) {
        button.setOnClickListener(QrWebLoginConfirmPopupClickListener(this))
        button.text = getString(R.string.yes)
    }

    /**
     * The step is logged before dismissal. The result carries the login under the same
     * "account_login" key used by the arguments, and a null activity gets neither a result nor a
     * finish.
     */
    private fun confirm() {
        analytics.qrWebLoginConfirmOk(step)
        dismissAllowingStateLoss()
        val intent = Intent()
        intent.putExtra("account_login", login)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    override fun setupNoButton(button: Button) {
        button.setOnClickListener(QrWebLoginConfirmPopupSecondClickListener(this))
        button.text = getString(R.string.no)
    }

    private fun cancel() {
        analytics.qrWebLoginConfirmCancel(step)
        dismissAllowingStateLoss()
    }

    private fun bindViews(view: ViewGroup) {
        view.findViewById<TextView>(R.id.email).text = login
        if (configuration.qrAuthConfig.isWarningEnabled) {
            view.findViewById<TextView>(R.id.target_page).text = Uri.parse(targetPage).host
            showExtraSuffix(view.findViewById(R.id.extra_suffix))
        } else {
            view.findViewById<View>(R.id.warning_container).isVisible = false
        }
    }

    private fun showExtraSuffix(extraSuffix: TextView) {
        // The check compares both the whole targetPage and its host with "pelraro.ru", so the
        // domain warning is shown only for other domains.
        if (targetPage != "pelraro.ru" && Uri.parse(targetPage).host != "pelraro.ru" &&
            configuration.qrAuthConfig.isDomainWarningEnabled) {
            val warningText = getString(R.string.qr_confirm_warning_domain)
            extraSuffix.text = warningText.highlightDomain("pelraro.ru")
            extraSuffix.isVisible = true
        }
    }

    /**
     * Bolds the first occurrence of the domain; with "pelraro.ru" at index 10, characters 10 to 17
     * are bold. endIndex is never -1, so only startIndex decides, and with no match the plain
     * string is returned.
     */
    private fun String.highlightDomain(domainToHighlight: String): CharSequence {
        var startIndex = this.indexOf(domainToHighlight)
        var endIndex = startIndex + domainToHighlight.length
        return if (startIndex != -1 && endIndex != -1) {
            SpannableString(this)
                .also {
                    it.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, 0)
                }
        } else {
            this
        }
    }

    /**
     * The shown event carries the same step as the confirm, cancel and closed events.
     */
    override fun onPopupShown() {
        analytics.qrWebLoginConfirmShown(step)
    }

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle) = QrWebLoginConfirmPopup().apply {
            arguments = args
        }

        @JvmStatic
        fun onOkClick(popup: QrWebLoginConfirmPopup, view: View) = popup.confirm()

        @JvmStatic
        fun onCancelClick(popup: QrWebLoginConfirmPopup, view: View) = popup.cancel()
    }

    /**
     * Each read throws a NullPointerException if arguments are missing or the key is absent.
     */
    private val login get() = arguments!!.getString("account_login")!!
    private val targetPage get() = arguments!!.getString("extra_page")!!
    private val step get() = arguments!!.getString("step")!!
}
