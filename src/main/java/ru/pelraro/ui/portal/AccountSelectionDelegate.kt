package ru.pelraro.ui.portal

import android.app.Activity
import android.os.Bundle
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AuthDialogInvoker
import ru.pelraro.logic.content.SetAccountEvent
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.AccountCanceledListener
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.SwitchAccountEvent
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog

/**
 * Switches the portal screen's account as the mail activities do: a picked account becomes current
 * through a SwitchAccountEvent once access is granted; a signed-out account gets the sign-in
 * dialog, whose answer (sign in, disconnect, cancel) goes to that event. The pending event
 * survives recreation through saveState and the saved state given here.
 */
class AccountSelectionDelegate(
    private val activity: Activity,
    private val authDialog: AuthDialogInvoker,
    private val cancelListener: AccountCanceledListener,
    private val accessor: SimpleAccessor,
    private val bottomSheetNavigator: BottomSheetNavigator,
    savedInstanceState: Bundle?
) : AccountSelectionListener {

    @Suppress("UNCHECKED_CAST")
    private var setAccountEvent: SetAccountEvent<Activity>? =
        (savedInstanceState?.getSerializable(KEY_SET_ACCOUNT_EVENT) as SetAccountEvent<Activity>?)
            ?.also { it.onAttach(activity) }

    /**
     * True when no account switch of this screen waits for the sign-in dialog: the dialog was then
     * opened by a failed authorization elsewhere, and its answer is not this delegate's.
     */
    val isAuthenticatingAfterFailedAuth: Boolean
        get() = setAccountEvent == null

    override fun onAccountSelected(mailboxProfile: MailboxProfile) {
        switchAccount(mailboxProfile)
    }

    override fun onAccountChanged(mailboxProfile: MailboxProfile) {
        switchAccount(mailboxProfile)
    }

    fun onAccountCanceled() {
        setAccountEvent = null
    }

    fun onUpdateCredentialsAction(action: UpdateCredentialsDialog.UpdateCredentialsActions?) {
        val event = setAccountEvent ?: return
        when (action) {
            UpdateCredentialsDialog.UpdateCredentialsActions.SIGN_IN -> event.onSignInButtonClick()
            UpdateCredentialsDialog.UpdateCredentialsActions.DISCONNECT -> event.onDisconnectButtonClick()
            else -> event.onCancelButtonClick()
        }
    }

    fun onUpdateCredentialsCancelled() {
        setAccountEvent?.onCancelButtonClick()
    }

    fun onSignInDialogClosed() {
        setAccountEvent = null
    }

    fun saveState(outState: Bundle) {
        setAccountEvent?.let { outState.putSerializable(KEY_SET_ACCOUNT_EVENT, it) }
    }

    fun release() {
        setAccountEvent?.onDetach()
    }

    private fun switchAccount(profile: MailboxProfile) {
        val event = SwitchAccountEvent(activity, authDialog, cancelListener, profile)
        setAccountEvent = event
        accessor.access(event, event)
    }

    companion object {
        private const val KEY_SET_ACCOUNT_EVENT = "set_account_event"
    }
}
