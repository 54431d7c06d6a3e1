/*
 * Exclusive mutation for the category feedback plate. It is applicable when the delegate says the
 * plate should show, it shows the plate through the delegate only if needed, and removal hides the
 * plate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate

class MailCategoryFeedbackMutation(override val priority: Int,
                                   private val host: Host) : Mutation {

    override fun isApplicable(): Boolean = host.getCategoryFeedbackDelegate().shouldShowPlate()

    override fun apply() {
        host.getCategoryFeedbackDelegate().showPlateIfNeeded()
    }

    /**
     * When this mutation wins, applyBestPendingMutation also applies the highest-priority
     * applicable persistent mutation.
     */
    override fun isExclusive(): Boolean = true

    override fun remove() {
        host.getCategoryFeedbackDelegate().hidePlate()
    }

    interface Host : CurrentlyVisibleHost {
        fun getCategoryFeedbackDelegate(): MailCategoryFeedbackViewDelegate
    }
}
