/*
 * Contract for the bonus list screen: the presenter loads bonuses for a mailbox and pushes
 * Loading, Success or Error states to the attached view.
 */
package ru.pelraro.ui.bonus.presenter

import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.ui.bonus.model.Bonus

interface BonusListPresenter {

    fun loadBonuses(mailboxContext: MailboxContext)

    fun detachView()

    interface View {
        fun showState(state: State)
    }

    sealed class State {
        data class Success(val data: List<Bonus>) : State()

        object Error : State()

        object Loading : State()
    }
}
