package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

/**
 * Presenter of the mobile payment plate in an opened message (a bill to top up a phone's
 * balance): its payment and its receipt.
 */
interface MobilesPaymentViewPresenter : PlatePresenter {

    interface View : PlatePresenter.View {
        fun showMobilesPayment(model: MobilesPaymentViewModel)
    }
}
