/*
 * Declares what the fines plate presenter answers to. shouldShow decides whether the plate appears
 * for a message's payment meta, and the on... methods take the plate's button presses. View
 * receives the whole model once, then one of three states.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

/**
 * Presenter of the fines plate in an opened message: the plate's buttons and status actions.
 */
interface FinesViewPresenter : PlatePresenter {
    fun shouldShow(meta: MailPaymentsMeta): Boolean
    fun onPrimaryAction()
    fun onSecondaryAction()
    fun onGooglePayAction()
    fun onCheckStatus()
    fun onUpdateStatus()
    fun onShowReceipt()
    fun onShowPhotos()
    fun onShowPhotosPaid()

    interface View : PlatePresenter.View {
        fun showFinesView(model: FinesViewModel)
        fun showAwaitingState()
        fun showDefaultState(showPhotosEnabled: Boolean, actionView: PlatePaymentStatus.ActionView)
        fun showSuccessState(hasPaymentReceipt: Boolean, paidWithDiscount: Boolean)
    }
}
