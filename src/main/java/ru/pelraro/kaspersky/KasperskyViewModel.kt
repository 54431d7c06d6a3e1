/*
 * Drives the promo for one screen, whose name is the view model's data. Binding makes the view
 * show the promo, and each view callback sends its event to analytics with the screen name.
 */
package ru.pelraro.kaspersky

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData

@HiltViewModel
class KasperskyViewModel @Inject constructor(
    private val interactor: KasperskyInteractor,
    private val analytics: KasperskyAnalytics,
) : ViewModelWithData<KasperskyViewModel.View, String>() {

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        // promoState holds Unit, and a StateFlow never re-emits an equal value, so each collection
        // sees one value and calls showPromo once.
        consumer.collectFlow(interactor.promoState) {
            showPromo()
        }
    }

    val screenName get() = data

    fun onPromoShown() {
        analytics.onKasperskyPromoShown(screenName)
        // The screen name is passed as the promo type.
        interactor.markPromoShown(screenName)
    }

    fun onPromoEnabledClicked() {
        interactor.enablePromo()
        analytics.onKasperskyPromoEnabledClicked(screenName)
    }

    fun onPromoDismissed() {
        // Dismissal is only reported to analytics and does not reach the interactor.
        analytics.onKasperskyPromoDismissed(screenName)
    }

    interface View {
        fun showPromo()
    }
}
