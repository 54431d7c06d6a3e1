/*
 * Builds a transaction icon delegate for a mail header holder as an anonymous object. The delegate
 * returns the given transaction info, which may be null, and hides that holder's transaction icon
 * when asked. Each call captures its own info and holder.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

import android.view.View

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

object ViewTypeFactoryUtils {
  @JvmStatic
  fun createTransactionIconDelegate(
    info: MailItemTransactionCategory.TransactionInfo?,
    holder: MailHeaderViewHolder<*, *>
  ): MailsListPlatesDelegate.TransactionIconDelegate {
    return object : MailsListPlatesDelegate.TransactionIconDelegate {
      override fun getTransactionInfo(): MailItemTransactionCategory.TransactionInfo? {
        return info
      }

      override fun hideTransactionIcon() {
        holder.views.transactionIcon.visibility = View.GONE
      }
    }
  }
}
