/*
 * Turns the interactor's channels into calls on the passive view and forwards clicks and refreshes
 * to the interactor. The interactor comes from the factory, and both observers are registered in
 * init, so the view receives updates from the moment the presenter exists.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.interactor.InteractorFactory

class PaymentsSectionPresenterImpl(private val view: PaymentsSectionPresenter.View,
                                   interactorFactory: InteractorFactory
) : PaymentsSectionPresenter {

    private val interactor = interactorFactory.createPaymentsSectionInteractor()

    init {
        // Maps the three interactor states onto the view: both shown states go to showDescription,
        // with HasDescription or NoDescription, and Hidden goes to hideSection.
        interactor.viewStateChannel.observe { viewState ->
            when (viewState) {
                is PaymentsSectionInteractor.ViewState.ShownWithDescription ->
                    view.showDescription(PaymentsSectionPresenter.DescriptionContent.HasDescription(viewState.info))
                PaymentsSectionInteractor.ViewState.ShownWithoutDescription ->
                    view.showDescription(PaymentsSectionPresenter.DescriptionContent.NoDescription)
                PaymentsSectionInteractor.ViewState.Hidden ->
                    view.hideSection()
            }
        }
        // Each URL the interactor posts after a payment click is opened by the view.
        interactor.urlChannel.observe { url ->
            view.openUrl(url)
        }
    }

    override fun onPaymentClick() {
        interactor.onPaymentClick()
    }

    override fun refresh() {
        interactor.refresh()
    }
}
