/*
 * Connects the spam-confirmation dialog's View to ConfirmMarkSpamInteractor. The View starts the
 * operation through markAsSpam, which hands all of its arguments to the interactor. bind collects
 * two interactor flows: progressState switches the progress indicator, and events picks one View
 * call per event. Before an event reaches the View, address-book and verified-sender details are
 * turned into display text through StringResolver. The InteractorAccessInvoker set as this
 * ViewModel's data is passed to the interactor in onDataSet.
 */
package ru.pelraro.ui.dialogs.spam

import com.my.mail.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.logic.cmd.UndoPreparedListener
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor.Event
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor.Event.ConfirmConfidenceInAddressBookSpamOperation
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor.Event.ConfirmConfidenceInVerifiedSenderSpamOperation
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor.Event.ConfirmSpamAndDeleteOperation
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor.Event.SubmitUndoableSpamOperation
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider
import ru.pelraro.utils.StringResolver

@HiltViewModel
class ConfirmMarkSpamViewModel @Inject constructor(
    private val interactor: ConfirmMarkSpamInteractor,
    private val stringResolver: StringResolver,
    ) : ViewModelWithData<ConfirmMarkSpamViewModel.View, InteractorAccessInvoker>() {

    /**
     * The dialog side implements this contract, and bind's flow collectors call it.
     */
    interface View   {
        fun close()
        fun showProgress()
        fun hideProgress()
        fun showConfidenceInAddressBookDialog(editorFactory: EditorFactory, message: String, analyticsTag: String)
        fun showConfirmSpamAndDelete(
            editorFactory: EditorFactory,
            isRemoveAfterSpamNewslettersOnly: Boolean,
            isRemoveAfterSpamGrantedByDefault: Boolean
        )

        fun showUndoableSpamDialog(editorFactory: EditorFactory,
                                   undoStringProvider: UndoStringProvider,
                                   listener: UndoPreparedListener)
    }

    companion object

    /**
     * The emails are joined with ", " and placed into the email_in_addressbook format, so {"a@x",
     * "b@y"} is inserted as "a@x, b@y". An empty set inserts an empty string.
     */
    private fun formatAddressBookEmails(addressBookEmails: Set<String>): String =
        stringResolver.getFormattedString(R.string.email_in_addressbook, addressBookEmails.joinToString(", "))

    /**
     * Only counts above one select the plural text, so 2 gives email_sender_verified_many while 1,
     * 0 or a negative count gives email_sender_verified.
     */
    private fun formatVerifiedSenderMessage(mailsCount: Int): String =
        if (mailsCount > 1) {
            stringResolver.getString(R.string.email_sender_verified_many)
        } else {
            stringResolver.getString(R.string.email_sender_verified)
        }

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        // Each emission sets the indicator's state: true shows progress and false hides it.
        consumer.collectFlow(interactor.progressState) { state ->
            if (state) {
                showProgress()
            } else {
                hideProgress()
            }
        }
        // Each event maps to exactly one View call. Both confidence events open the same dialog
        // and differ only in the message text and the analytics tag passed with it.
        consumer.collectFlow(interactor.events) { event ->
            when (event) {
                is ConfirmSpamAndDeleteOperation ->
                    showConfirmSpamAndDelete(
                        event.factory,
                        event.isRemoveAfterSpamNewslettersOnly,
                        event.isRemoveAfterSpamGrantedByDefault
                    )

                is ConfirmConfidenceInAddressBookSpamOperation ->
                    showConfidenceInAddressBookDialog(
                        event.factory,
                        formatAddressBookEmails(event.addressBookEmails),
                        "user_in_contacts"
                    )

                is ConfirmConfidenceInVerifiedSenderSpamOperation ->
                    showConfidenceInAddressBookDialog(
                        event.factory,
                        formatVerifiedSenderMessage(event.mailsCount),
                        "sender_is_verified"
                    )

                is SubmitUndoableSpamOperation ->
                    showUndoableSpamDialog(
                        event.factory,
                        event.undoStringProvider,
                        event.listener
                    )

                // Exit closes the dialog without any other View call.
                Event.Exit -> close()
            }
        }
    }

    /**
     * The base implementation runs first, and then the same invoker is given to the interactor.
     */
    override fun onDataSet(data: InteractorAccessInvoker) {
        super.onDataSet(data)
        interactor.setAccessor(data)
    }

    /**
     * This call returns no result. The outcome reaches the View as events collected in bind.
     */
    fun markAsSpam(
        factory: EditorFactory,
        shouldShowRemoveDialog: Boolean,
        undoStringProvider: UndoStringProvider,
        listener: UndoPreparedListener
    ) {
        interactor.markSpam(factory, shouldShowRemoveDialog, undoStringProvider, listener)
    }
}
