/*
 * Loads the bonus list for a mailbox by wrapping a fetching command group in a SerialCommand and
 * running it on the RequestArbiter found through the Locator. The outcome is observed on the main
 * thread and mapped to view states. The view is held as a nullable field so that detachView can
 * drop it; results that arrive after that are logged but not shown.
 */
package ru.pelraro.ui.bonus.presenter

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.SerialCommand
import ru.pelraro.logic.bonus.BonusFetchingCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "BonusListPresenterImpl")
class BonusListPresenterImpl(
    view: BonusListPresenter.View,
    private val context: Context
) : BonusListPresenter {
    private var view: BonusListPresenter.View? = view

    override fun loadBonuses(mailboxContext: MailboxContext) {
        // Loading is pushed before the command is started.
        view?.showState(BonusListPresenter.State.Loading)
        val future = SerialCommand.wrap(BonusFetchingCommandGroup(context, mailboxContext, true))
            .execute(Locator.locate(context, RequestArbiter::class.java))
        future.observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Any> {
            // Cancellation is only logged, so the view stays in Loading.
            override fun onCancelled() {
                LOG.e("CommandGroup has been cancelled")
            }

            override fun onDone(result: Any?) {
                // Any result that is not a list, null included, becomes Error; a list is cast to
                // List<Bonus> without checking its elements.
                if (result !is List<*>) {
                    LOG.e("Result is invalid! $result")
                    view?.showState(BonusListPresenter.State.Error)
                    return
                }
                @Suppress("UNCHECKED_CAST")
                view?.showState(BonusListPresenter.State.Success(result as List<Bonus>))
            }

            override fun onError(exception: Exception?) {
                LOG.e("Failed to update bonuses!", exception)
                view?.showState(BonusListPresenter.State.Error)
            }
        })
    }

    override fun detachView() {
        this.view = null
    }

    companion object {
        private val LOG = Log.getLog(BonusListPresenterImpl::class.java)
    }
}
