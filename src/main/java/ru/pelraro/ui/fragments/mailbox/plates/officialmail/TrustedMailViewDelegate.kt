/*
 * Decides whether the trusted-sender info plate applies to the owner's current message, and adds
 * or removes that plate through the PlateViewOwner. The info view is inflated once, on first use,
 * and TrustedMailViewHandler fills it on each showInfo call. Analytics go through a delegate that
 * is created only when the trusted mail configuration is enabled.
 */
package ru.pelraro.ui.fragments.mailbox.plates.officialmail

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.ui.fragments.mailbox.TrustedAnalyticsType
import ru.pelraro.ui.fragments.mailbox.TrustedMailsAnalyticsDelegate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class TrustedMailViewDelegate(
    private val activity: FragmentActivity,
    private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    private val trustedMailOwner: TrustedMailOwner
) {
    private val trustedMailConfig = ConfigurationRepository.from(activity).configuration.trustedMailConfig
    /**
     * Stays null when the feature is off, so reportAnalytics then does nothing.
     */
    private val analyticsDelegate by lazy {
        if (trustedMailConfig.isEnabled()) TrustedMailsAnalyticsDelegate(activity.applicationContext) else null
    }
    private val infoView by lazy { inflateInfoView() }

    fun showInfo() {
        trustedMailOwner.currentMessage?.let {
            TrustedMailViewHandler.bindTrustedInfo(it, infoView)
            plateViewOwner.addPlateView(infoView)
        }
    }

    fun shouldShowTrustedInfo(): Boolean {
        if (!trustedMailConfig.isEnabled()) {
            return false
        }

        val officialConfig = trustedMailConfig.officialConfig
        val bimiConfig = trustedMailConfig.bimiConfig

        // Either per-kind read-mail switch is enough to let an official or BIMI message through
        // the check below, regardless of which kind the message is. A missing or empty sender name
        // always hides the plate.
        if (officialConfig.isEnabledOnReadMail || bimiConfig.isEnabledOnReadMail) {
            val messageContent = trustedMailOwner.currentMessage ?: return false

            return !messageContent.trustedMailSender.isNullOrEmpty() &&
                    (messageContent.isOfficial || messageContent.isOfficialNewsletter ||
                            messageContent.isBimiMessage || messageContent.isBimiImportantMessage)
        }

        return false
    }

    /**
     * Reads the lazy infoView, so calling this before showInfo inflates the view only to remove
     * it.
     */
    fun hideInfo() {
        plateViewOwner.removePlateView(infoView)
    }

    fun reportAnalytics(type: TrustedAnalyticsType, messageContent: MailMessageContent?) {
        messageContent?.let {
            analyticsDelegate?.trackTrustedAction(type, messageContent)
        }
    }

    private fun inflateInfoView(): View {
        return View.inflate(activity, R.layout.mail_view_trusted_mail_info, null)
    }

    interface TrustedMailOwner {
        val currentMessage: MailMessageContent?
    }
}
