/*
 * Mutation that shows the phishing warning plate when its delegate's shouldShow returns true, and
 * hides it on removal. It uses the default flags.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate

class PhishingViewMutation(
    override val priority: Int,
    private val host: Host
) : Mutation {

    override fun isApplicable(): Boolean = host.getPhishingDelegate().shouldShow()

    override fun apply() {
        host.getPhishingDelegate().show()
    }

    override fun remove() {
        host.getPhishingDelegate().hide()
    }

    interface Host : CurrentlyVisibleHost {

        fun getPhishingDelegate(): PhishingViewDelegate

    }

}
