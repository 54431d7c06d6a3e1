package ru.pelraro.ui.auth.qr

import android.content.Intent

/**
 * Signs in on the web by a QR code: the scanned link is checked, the user picks one of the
 * signed-in accounts, and that account confirms the web session.
 */
interface QrWebLoginPresenter {

    fun onIntentReceived(intent: Intent)

    fun attachView(view: View)

    fun onChooseAccountClosed()

    fun onAccountSelected(login: String)

    fun onDetach()

    interface View {
        fun hideProgress()

        /** Opens the app's screen under the QR pop-ups. */
        fun openScreen(screen: Screen)

        /** Opens the app's screen and tells that the web sign-in failed. */
        fun showError(screen: Screen)

        /** Opens the app's screen and tells that the scanned code has expired. */
        fun showExpired(screen: Screen)

        /** Offers to pick the account that signs in on [page]; [step] is the analytics step. */
        fun showChooseAccount(page: String, step: String)

        fun showNoAccountsPopup()

        fun openInBrowser(url: String)

        fun dismiss()

        /** The web session of [login] is signed in. */
        fun showLoginSuccess(login: String)

        /** The screen the app shows: the portal, the mail list, or the login when no account is signed in. */
        sealed class Screen {
            class MailPortal : Screen()
            class SlideStack : Screen()
            class Login : Screen()
        }
    }
}
