/*
 * Non-persistent, non-exclusive mutation that shows the parent-moderation plate when its delegate
 * asks for it.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate

class ParentModeratePlateViewMutation(
    override val priority: Int,
    private val host: Host
) : Mutation {

    /**
     * Applicability comes entirely from the delegate's shouldShow check.
     */
    override fun isApplicable(): Boolean = host.getParentModerateDelegate().shouldShow()

    override fun apply() {
        host.getParentModerateDelegate().show()
    }

    override fun remove() {
        // Removal hides the plate through the same delegate.
        host.getParentModerateDelegate().hide()
    }

    interface Host : CurrentlyVisibleHost {

        fun getParentModerateDelegate(): ParentModeratePlateViewDelegate

    }

}
