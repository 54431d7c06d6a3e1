/*
 * Shows a short user message through AppReporter for each category change. A changed transaction
 * or metathread category is turned into its localized name and formatted into the "changed"
 * string, while a removal shows a fixed string.
 */
package ru.pelraro.ui.fragments.mailbox.category

import android.content.Context
import com.my.mail.R
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory
import ru.pelraro.util.reporter.AppReporter

class CategoryChangedReporter(private val context: Context) : SelectCategoryPresenter.CategoryChangedListener {
    private fun showCategoryChanged(categoryName: String) {
        AppReporter.from(context).createBuilder().withMessage(context.getString(R.string.category_has_been_changed, categoryName)).show()
    }

    override fun onTransactionCategoryChanged(category: MailItemTransactionCategory) {
        // Shows nothing when the category has no transaction info or that info has no title
        // resource.
        category.transactionInfo?.titleRes?.let { showCategoryChanged(context.getString(it)) }
    }

    override fun onCategoryRemoved() {
        AppReporter.from(context).createBuilder().withMessage(context.getString(R.string.category_has_been_removed)).show()
    }

    override fun onMetaThreadCategoryChanged(category: MetaThreadCategory) {
        showCategoryChanged(context.getString(category.categoryInfo.stringRes))
    }
}
