/*
 * markSpam picks one of three paths and reports it through events. With the removal offer it emits
 * ConfirmSpamAndDeleteOperation at once with two configuration flags. Otherwise, through the
 * accessor, it runs the editor factory's address book check on the request arbiter, with
 * progressState true while it runs. The lookup's outcome then picks the event: found senders ask
 * for confidence, none or a failure submit an undoable mark, and cancellation emits Exit.
 */
package ru.pelraro.ui.dialogs.spam

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.logic.cmd.UndoPreparedListener
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider
import ru.pelraro.utils.Locator

/**
 * Decides how a spam mark is confirmed: with the removal offer when the caller asks for it;
 * otherwise the senders are looked up in the address books first, and a sender found there asks
 * for confidence before the mark; with none found the mark is done at once, with undo.
 */
class ConfirmMarkSpamInteractorImpl(private val dataManager: DataManager) : ConfirmMarkSpamInteractor {

    override val events = MutableEventFlow<ConfirmMarkSpamInteractor.Event>()
    override val progressState = MutableStateFlow(false)

    /**
     * Set by setAccessor. markSpam without it throws IllegalStateException, except on the removal
     * path, which never touches it.
     */
    private var accessor: InteractorAccessInvoker? = null

    override fun setAccessor(accessor: InteractorAccessInvoker) {
        this.accessor = accessor
    }

    override fun markSpam(factory: EditorFactory,
                          shouldShowRemoveDialog: Boolean,
                          undoStringProvider: UndoStringProvider,
                          listener: UndoPreparedListener) {
        if (shouldShowRemoveDialog) {
            val configuration = ConfigurationRepository.from(dataManager.applicationContext).configuration
            events.value = ConfirmMarkSpamInteractor.Event.ConfirmSpamAndDeleteOperation(
                factory,
                configuration.isRemoveAfterSpamNewslettersOnly,
                configuration.isRemoveAfterSpamGrantedByDefault
            )
            return
        }
        checkNotNull(accessor) { "setAccessor must be called before markSpam" }.access { _ ->
            progressState.value = true
            val arbiter = Locator.locate(dataManager.applicationContext, RequestArbiter::class.java)
            @Suppress("UNCHECKED_CAST")
            val future = factory.getCheckSpamSenderInAddressBookCommand(dataManager.contactDataManager)
                .execute(arbiter) as ObservableFuture<Any?>
            // Observed on the main thread, so the flows are set from there.
            future.observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Any?> {
                override fun onDone(result: Any?) {
                    progressState.value = false
                    // Only a CommonResponse whose obj is a Set yields addresses, and only its
                    // String items count. Anything else gives an empty set, which leads to the
                    // undoable mark. For example, a set holding one address and a null gives a
                    // one-address set.
                    val emails = ((result as? AsyncDbHandler.CommonResponse<*, *>)?.obj as? Set<*>)
                        ?.filterIsInstance<String>()?.toSet().orEmpty()
                    events.value = if (emails.isEmpty()) {
                        ConfirmMarkSpamInteractor.Event.SubmitUndoableSpamOperation(factory, undoStringProvider, listener)
                    } else {
                        ConfirmMarkSpamInteractor.Event.ConfirmConfidenceInAddressBookSpamOperation(emails, factory)
                    }
                }

                // The lookup only adds a question: when it fails the mark goes on with undo.
                override fun onError(e: Exception?) {
                    progressState.value = false
                    events.value = ConfirmMarkSpamInteractor.Event.SubmitUndoableSpamOperation(factory, undoStringProvider, listener)
                }

                override fun onCancelled() {
                    progressState.value = false
                    events.value = ConfirmMarkSpamInteractor.Event.Exit
                }
            })
        }
    }
}
