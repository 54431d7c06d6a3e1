/*
 * Shows a bind-email promo and relays the binding result, driven by the interactor's promoState
 * flow. start asks the interactor to check its conditions, and the resulting states reach the view
 * through bind as View calls. onPromoAccepted, bindEmail and onPromoClosed pass user actions back
 * to the interactor. The promoShown flag stops a promo from being shown twice when a screen is
 * recreated. Error and success states are passed on whatever the flag says.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.BindEmailErrorType
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.PromoState

@HiltViewModel
class VKIDBindEmailPromoViewModel @Inject constructor(
    private val interactor: VKIDBindEmailPromoInteractor
) : ViewModel<VKIDBindEmailPromoViewModel.View>() {
    /**
     * This is the last state acted on. A state equal to it is ignored, so an equal state arriving
     * again, for example after rebinding, makes no second View call.
     */
    private var promoState: PromoState? = null
    var personalized = false
    private var started = false
    private var promoShown = false

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collectFlow(interactor.promoState) { state ->
            // React only when the state actually changes
            if (promoState != state) {
                when (state) {
                    is PromoState.ShowDefaultPromoState -> if (!promoShown) showDefaultPromo()
                    is PromoState.ShowPersonalPromoState -> if (!promoShown) showPersonalPromo(state.avatarUrl)
                    is PromoState.ErrorBindState -> onBindError(
                        state.errorType,
                        state.personalized
                    )
                    is PromoState.SuccessBindState -> onBindSuccess(state.personalized)
                    else -> { }
                }
                // This is stored even when promoShown suppressed the View call, so the same promo
                // state arriving later is skipped too.
                promoState = state
            }
        }
    }

    fun bindEmail() {
        viewModelScope.launch {
            // Runs in viewModelScope, so the bind request is cancelled if the view model is
            // cleared before it finishes.
            interactor.bindEmailAddressToVKID()
        }
    }

    /** Whether [start] ran: the view model outlives its screen, so the promo is looked up once. */
    fun isStarted(): Boolean = started

    fun start() {
        started = true
        viewModelScope.launch {
            interactor.checkAllConditions()
        }
    }

    /** A shown promo is not shown again when a recreated screen binds to this view model. */
    fun setPromoShown(shown: Boolean) {
        promoShown = shown
    }

    /** A promo sheet restored with its screen is already on screen. */
    fun onPromoViewAttached() {
        promoShown = true
    }

    fun onPromoClosed() {
        // Clearing the flag lets the next promo state that differs from promoState be shown again.
        promoShown = false
        interactor.onPromoDismissed()
    }

    fun onPromoAccepted() {
        interactor.onBindClicked()
    }

    interface View {
        fun showDefaultPromo()
        fun showPersonalPromo(avatarUrl: String)
        fun onBindError(errorType: BindEmailErrorType, personalized: Boolean)
        fun onBindSuccess(personalized: Boolean)
    }
}
