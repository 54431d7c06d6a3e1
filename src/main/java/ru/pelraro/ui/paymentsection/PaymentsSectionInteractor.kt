/*
 * Declares the payments section's logic: it listens for mailbox context changes, publishes
 * visibility and optional unpaid-bills info on viewStateChannel, and emits URLs to open on
 * urlChannel.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfo
import ru.pelraro.march.channel.DataChannel

interface PaymentsSectionInteractor : DataManager.ContextChangedListener {

    sealed class ViewState {
        object Hidden : ViewState()
        object ShownWithoutDescription : ViewState()
        class ShownWithDescription(val info: UnpaidBillsInfo) : ViewState()
    }

    val viewStateChannel: DataChannel<ViewState>
    val urlChannel: DataChannel<String>

    fun onPaymentClick()
    fun refresh()
}
