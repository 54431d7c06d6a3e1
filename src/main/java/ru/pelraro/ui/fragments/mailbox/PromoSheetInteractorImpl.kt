/*
 * Decides which promo sheet, if any, to show and publishes the choice through a StateFlow.
 * showPromoSheetIfAvailable acts only from EmptyPromoState: it takes the first provider in a fixed
 * priority list whose shouldShow is true, publishes its sheet and marks that provider shown.
 * markPromoSheetDisplayed then moves to DisplayedPromoState, which blocks further sheets.
 * Activating an account resets to empty and runs the selection again.
 */
package ru.pelraro.ui.fragments.mailbox

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.mailbox.PromoState.DisplayedPromoState
import ru.pelraro.ui.fragments.mailbox.PromoState.EmptyPromoState
import ru.pelraro.ui.fragments.mailbox.PromoState.ShowPromoState
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PromoSheetInteractorImpl")
class PromoSheetInteractorImpl constructor(
    promoSheetFactory: PromoSheetProviderFactory,
    dataManager: DataManager
) : PromoSheetInteractor {

    init {
        // Deactivation is ignored; activation resets to empty before selecting, so a newly active
        // account can get a sheet even after one was displayed.
        dataManager.addAccountsChangeListener(object : DataManager.AccountsChangeListener {
            override fun onAccountDeactivated(profile: MailboxProfile) {}

            override fun onAccountActivated(profile: MailboxProfile) {
                log.d("Account LoggedIn")
                resetToEmptyState()
                showPromoSheetIfAvailable()
            }

        })
    }

    override val state = MutableStateFlow<PromoState>(EmptyPromoState)

    /**
     * List order is the priority: if the second and third providers both qualify, the one from
     * getSecondProvider wins because it comes first.
     */
    private val providers = with(promoSheetFactory) {
        listOf(
            getSecondProvider(),
            getFifthProvider(),
            getFourthProvider(),
            getThirdProvider(),
            getFirstProvider()
        )
    }

    override fun showPromoSheetIfAvailable() {
        // Any other state, pending or displayed, makes this a no-op. markShown runs right after
        // publishing, before the view reports that the sheet was shown.
        if (state.value is EmptyPromoState) {
            findAvailableProvider()?.let { provider ->
                log.d("Found available PromoSheet - javaClass")

                state.value = ShowPromoState(provider.createSheet())
                provider.markShown()
            }
        }
    }

    /**
     * Unconditional; even from EmptyPromoState it blocks later sheets until resetToEmptyState
     * runs.
     */
    override fun markPromoSheetDisplayed() {
        log.d("Change PromoSheet state to displayed")
        state.value = DisplayedPromoState
    }

    private fun findAvailableProvider(): PromoSheetProvider? {
        providers.forEach {
            if (it.shouldShow()) {
                return it
            }
        }
        return null
    }

    /**
     * Public but not part of PromoSheetInteractor; the account listener is its caller here.
     */
    fun resetToEmptyState() {
        log.d("Change PromoSheet state to empty")
        state.value = EmptyPromoState
    }

    companion object {
        private val log = Log.getLog(PromoSheetInteractorImpl::class.java)
    }

}
