/*
 * Connects the Marusia view to its interactor. The init block subscribes to all four interactor
 * channels and maps each to one view call. A click first logs analytics, then asks the interactor
 * to open; the resulting open event comes back through openEventChannel and reaches
 * view.openMarusia.
 */
package ru.pelraro.marusia

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory

class MarusiaPresenterImpl(
    private val view: MarusiaPresenter.View,
    private val analytics: MailAppAnalytics,
    interactorFactory: InteractorFactory
) : MarusiaPresenter {

    private val interactor = interactorFactory.createMarusiaInteractor()

    init {
        with(interactor) {
            // A true value shows the progress dialog and false dismisses it.
            enabledChannel.observe(view::showProgress)
            openEventChannel.observe {
                view.openMarusia()
            }
            errorChannel.observe {
                view.showError(R.string.marusia_open_error)
            }
            sectionStateChannel.observe {
                // The when covers both SectionState objects, so any new state must be added here.
                when (it) {
                    MarusiaInteractor.SectionState.HideSection -> view.hideSection()
                    MarusiaInteractor.SectionState.ShowSection -> view.showSection()
                }
            }
        }
    }

    override fun onClick() {
        analytics.onOpenMarusiaClicked("open")
        interactor.openMarusia()
    }

    companion object

}
