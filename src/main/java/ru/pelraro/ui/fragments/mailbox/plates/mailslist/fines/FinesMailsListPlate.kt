/*
 * Concrete fines plate for the mail list. Its presenter comes from the factory, which is given
 * this plate as its view. It tags every plate with the FINES_VIEW skin whatever the meta says. For
 * the shared binding it shows the icons group, rounds the icon container and sets the transaction
 * icon, preferring the delegate's icon and otherwise falling back to the presenter's default.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

class FinesMailsListPlate(
    context: Context,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractFinesMailsListPlate(context) {

    override val presenter: FinesPlatePresenter = presenterFactory.createFinesPresenter(this)

    override fun getTagKey(meta: MailPaymentsMeta): String {
        // The meta is ignored, so every fines plate shares one tag key.
        return PayFromLetterPlate.FINES_VIEW.skin
    }

    private fun bindTransactionIcon(root: View, iconInfo: MailsListPlatesDelegate.TransactionIconDelegate) {
        val icon = root.findViewById<ImageView>(R.id.transaction_icon)

        // A drawable from the delegate wins; hideTransactionIcon is called only when it is actually set.
        iconInfo.getTransactionInfo()?.let { finesIcon ->

            context.getDrawable(finesIcon.drawableRes)?.run {
                setTint(ContextCompat.getColor(context, finesIcon.colorRes))
                icon.setImageDrawable(this)
                iconInfo.hideTransactionIcon()
                // Returning here skips the default-icon fallback, so hideTransactionIcon is only
                // called when the delegate's drawable was really applied.
                return
            }
        }

        // Fall back to the presenter's default icon
        presenter.getDefaultTransactionInfo()?.run {
            // If the presenter has no default or the drawable cannot be loaded, the ImageView
            // keeps whatever it showed before.
            context.getDrawable(drawableRes)?.let { drawable ->
                drawable.setTint(ContextCompat.getColor(context, colorRes))
                icon.setImageDrawable(drawable)
            }
        }
    }

    override fun bindPlateViews(
        root: View,
        delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ) {
        showIconsGroup(root)
        roundIconContainer(root)
        bindTransactionIcon(root, delegate)
    }
}
