/*
 * Variant of the swipe-to-right quick-action use case that passes its dependencies straight to the
 * base class and changes one case: the option NONE yields no actions.
 */
package ru.pelraro.ui.quickactions

import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter

class QaSwipeToRightUseCaseExternalSearch(
    dataManager: CommonDataManager,
    quickActionInfoProvider: QuickActionInfoProvider,
    itemActionsFactory: MailsActionsFactory,
) : QuickActionsSwipeToRightUseCase(
    dataManager,
    quickActionInfoProvider,
    itemActionsFactory
) {
    override fun getQuickActions(
        option: QuickActionOption,
        message: MailItem<*>?
    ): List<QuickActionsAdapter.ActionHolder> {
        // Returns before the base lookup, so with NONE the message, even a null one, is never
        // examined.
        return if (option == QuickActionOption.NONE) {
            emptyList()
        } else {
            super.getQuickActions(option, message)
        }
    }
}
