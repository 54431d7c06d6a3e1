/*
 * Defines the payments section presenter and its view, which shows the section with or without an
 * unpaid-bills description, hides it, or opens a URL.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.logic.unpaidbills.UnpaidBillsInfo

interface PaymentsSectionPresenter {

    sealed class DescriptionContent {
        object NoDescription : DescriptionContent()
        class HasDescription(val info: UnpaidBillsInfo) : DescriptionContent()
    }

    interface View {
        fun showDescription(descriptionContent: DescriptionContent)
        fun hideSection()
        fun openUrl(url: String)
    }

    fun onPaymentClick()
    fun refresh()
}
