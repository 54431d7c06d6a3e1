/*
 * Builds the list of accounts that can act as parent on a background dispatcher and publishes it
 * through state. A check that finds no candidates publishes nothing.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.pelraro.logic.child.ParentalMode
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider

class ParentChoiceInteractorImpl(private val dataManager: DataManager,
                                 private val analyticsProvider: InteractorAnalyticsProvider,
                                 private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default) : ParentChoiceInteractor {

    /**
     * Starts as EmptyState, so collectors see that value until a check finds at least one
     * candidate.
     */
    override val state = MutableStateFlow<ParentChoiceInteractor.State>(ParentChoiceInteractor.State.EmptyState)

    override suspend fun checkAccounts() {
        // The dispatcher is a constructor parameter with Default as its fallback, so callers can
        // pick where the profile reads run.
        withContext(coroutineDispatcher) {
            val allAccounts = dataManager.allMailboxProfiles
            val currentAccount = dataManager.currentToken
            val newProfiles = mutableListOf<ParentChoiceInteractor.Account>()
            // Possible parents: accounts without parental mode, other than the current one
            allAccounts.forEach {
                // Example: with profiles a (OFF, current token), b (OFF) and c (any other mode),
                // only b is kept.
                if ((dataManager.getParentalMode(it.login) == ParentalMode.OFF) && (it.login != currentAccount)) {
                    newProfiles.add(ParentChoiceInteractor.Account(it.login))
                }
            }
            // When nothing qualifies, state is left as it was: EmptyState at first, or the list
            // from an earlier check.
            if (newProfiles.size > 0) {
                // ShowAccounts is a plain class, so each new instance is unequal to the previous
                // one and the flow emits it even when the emails are the same.
                state.value = ParentChoiceInteractor.State.ShowAccounts(newProfiles)
            }

        }


    }
}
