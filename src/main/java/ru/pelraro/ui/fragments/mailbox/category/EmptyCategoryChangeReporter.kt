package ru.pelraro.ui.fragments.mailbox.category

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory

/**
 * The category change listener of a dialog with no context to build messages: reports nothing.
 */
class EmptyCategoryChangeReporter : SelectCategoryPresenter.CategoryChangedListener {

    override fun onTransactionCategoryChanged(category: MailItemTransactionCategory) {}

    override fun onCategoryRemoved() {}

    override fun onMetaThreadCategoryChanged(category: MetaThreadCategory) {}
}
