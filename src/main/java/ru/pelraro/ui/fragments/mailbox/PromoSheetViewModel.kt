/*
 * Connects a view to the promo sheet interactor. Construction asks the interactor to pick a sheet,
 * and bind collects the state and shows a sheet only for ShowPromoState. markPromoDisplayed tells
 * the interactor that the view has shown it.
 */
package ru.pelraro.ui.fragments.mailbox

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@HiltViewModel
@LogConfig(logTag = "PromoSheetViewModel")
class PromoSheetViewModel @Inject constructor(
    private val interactor: PromoSheetInteractor
) : ViewModel<PromoSheetViewModel.View>() {

    init {
        interactor.showPromoSheetIfAvailable()
    }

    interface View {
        fun showPromoSheet(promoSheet: PromoSheet)
    }

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collectFlow(interactor.state) { promoState ->
            if (promoState is PromoState.ShowPromoState) {
                log.d("Calling show PromoSheet")
                showPromoSheet(promoState.promoSheet)
            }
        }
    }

    fun markPromoDisplayed() {
        interactor.markPromoSheetDisplayed()
    }

    companion object {
        private val log = Log.getLog(PromoSheetViewModel::class.java)
    }
}
