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
     * Null until the first emission, so the first state always reaches the view.
     */
    private var promoState: PromoState? = null
    var personalized = false

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collectFlow(interactor.getPromoState()) { state ->
            // React only when the state actually changes
            if (promoState != state) {
                when (state) {
                    is PromoState.ShowDefaultPromoState -> showDefaultPromo()
                    is PromoState.ShowPersonalPromoState -> showPersonalPromo(state.avatarUrl)
                    is PromoState.ErrorBindState -> showBindError(
                        state.errorType,
                        state.personalized
                    )
                    is PromoState.SuccessBindState -> showBindSuccess(state.personalized)
                    else -> { }
                }
                // Stored even for states that fall to else, so an unchanged state is not
                // dispatched twice.
                promoState = state
            }
        }
    }

    fun bindEmailToVKID() {
        // Tied to viewModelScope, so binding is cancelled if this view model is cleared.
        viewModelScope.launch {
            interactor.bindEmail()
        }
    }

    fun checkWhetherShowPromo() {
        viewModelScope.launch {
            interactor.loadPromo()
        }
    }

    fun onPromoDismissed() {
        interactor.onPromoDismissed()
    }

    fun onPromoAccepted() {
        interactor.onBindClicked()
    }

    interface View {
        fun showDefaultPromo()
        fun showPersonalPromo(avatarUrl: String)
        fun showBindError(errorType: BindEmailErrorType, personalized: Boolean)
        fun showBindSuccess(personalized: Boolean)
    }
}
