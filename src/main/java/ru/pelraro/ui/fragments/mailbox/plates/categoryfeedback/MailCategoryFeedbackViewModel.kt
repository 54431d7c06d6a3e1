/*
 * Hilt view model that sits between the category-feedback delegate and
 * MailCategoryFeedbackInteractor. bind collects the interactor's view-state and visibility flows
 * and forwards each value to the bound ViewDelegate, while the other methods pass queries and
 * commands on to the interactor. onDataSet hands over the accessor and onCleared releases the
 * interactor. Only the plateShown flag is kept in this class itself.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@HiltViewModel
@LogConfig(logTag = "MailCategoryFeedbackViewModel")
class MailCategoryFeedbackViewModel @Inject constructor(
    private val interactor: MailCategoryFeedbackInteractor
) : ViewModelWithData<MailCategoryFeedbackViewModel.ViewDelegate, MailCategoryFeedbackViewModel.Params>() {

    interface ViewDelegate {
        fun setVisible(isVisible: Boolean)
        fun onViewStateChanged(viewState: MailCategoryFeedbackInteractor.MailCategoryFeedbackViewState)
    }

    /**
     * equals and hashCode use only the accessor, so two Params built with the same accessor are
     * equal.
     */
    class Params(val accessor: InteractorAccessInvoker) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is Params) return false
            if (accessor != other.accessor) return false
            return true
        }

        override fun hashCode(): Int {
            return accessor.hashCode()
        }

        override fun toString(): String {
            return "Params(accessor=$accessor)"
        }
    }

    /**
     * Starts false for each instance and changes only through setPlateShown.
     */
    private var plateShown = false

    override fun bind(consumer: ViewModel.FlowConsumer<ViewDelegate>) {
        // Each view state is logged and passed to onViewStateChanged, and each visibility value is
        // logged and passed to setVisible.
        with(consumer) {
            collectFlow(interactor.viewStateFlow) { viewState ->
                log.i("MailCategoryFeedbackViewModel State: $viewState")
                onViewStateChanged(viewState)
            }

            collectFlow(interactor.visibilityFlow) { visible ->
                log.i("MailCategoryFeedbackViewModel Visibility: $visible")
                setVisible(visible)
            }
        }
    }

    /**
     * Skips the feedback first, then asks the interactor to hide the plate.
     */
    fun resetPlate() {
        interactor.skipFeedback()
        interactor.setPlateVisible(false)
    }

    fun isShownRecently(): Boolean = interactor.isShownRecently()

    fun hasPendingState(): Boolean = interactor.hasPendingState()

    fun isNewMessage(): Boolean = interactor.isNewMessage()

    fun isPlateShown(): Boolean = plateShown

    override fun onDataSet(data: Params) {
        interactor.setAccessor(data.accessor)
    }

    fun refresh() {
        interactor.refresh()
    }

    override fun onCleared() {
        // Releases the interactor before the base class cleanup runs.
        interactor.release()
        super.onCleared()
    }

    fun confirm(confirmAction: ConfirmAction, category: String, messageId: String) {
        // The third argument to sendFeedback is false for YES and true for NO.
        when (confirmAction) {
            ConfirmAction.YES -> {
                interactor.sendFeedback(category, messageId, false)
            }

            // A rejected category is sent without a category name
            ConfirmAction.NO -> {
                interactor.sendFeedback("", messageId, true)
            }
        }
    }

    fun setNewMessage(isNew: Boolean) {
        interactor.setNewMessage(isNew)
    }

    fun setPlateShown(shown: Boolean) {
        this.plateShown = shown
    }

    fun markPlateShown() {
        // Only ever asks for visibility; hiding goes through resetPlate.
        interactor.setPlateVisible(true)
    }

    companion object {
        private val log = Log.getLog(MailCategoryFeedbackViewModel::class.java)
    }

    enum class ConfirmAction {
        YES, NO
    }
}
