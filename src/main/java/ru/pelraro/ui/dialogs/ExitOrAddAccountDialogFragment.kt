/*
 * Popup dialog that offers either signing out or adding another account. Each button first runs
 * its action and then logs a matching analytics event. Sign-out hands listeners taken from the
 * host activity to the shared data manager. Adding an account goes through the application's
 * account manager wrapper, with an extra that records where the flow started.
 */
package ru.pelraro.ui.dialogs

import android.os.Bundle
import android.view.View
import com.my.mail.R
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.alert.BasePopupDialog
import ru.pelraro.utils.CastUtils

/**
 * The analytics instance may come in through the constructor; a fragment recreated by the system
 * through its no-argument constructor takes the application's one.
 */
class ExitOrAddAccountDialogFragment(private val givenAnalytics: MailAppAnalytics? = null) : BasePopupDialog() {

    /**
     * This is a getter and is evaluated on every use. Without a given instance it needs an
     * attached context, so it must be read only while the fragment is attached.
     */
    private val analytics get() = givenAnalytics ?: MailAppDependencies.analytics(requireContext())

    override fun getTitle(): String = getString(R.string.sign_out_or_switch_to_another_account)

    override fun getDescription(): String =
            getString(R.string.you_can_add_several_email_accounts_and_switch_among_them_without_signing_out)

    override fun getSignOutText(): String = getString(R.string.sign_out)

    override fun getAddAccountText(): String = getString(R.string.add_an_account)

    /**
     * The action runs before the event is logged, so a failure thrown by the action skips the
     * analytics call.
     */
    override fun onSignOut() {
        signOutAccount()
        analytics.signOutActionFromPopup()
    }

    override fun onAddAccount() {
        addAccount()
        analytics.addAccountFromPopup()
    }

    private fun signOutAccount() {
        val activity = requireActivity()
        // The host activity is checked through CastUtils.safeCast against each of the two listener
        // interfaces separately. Both results go to logoutLastAccount together.
        val listener = CastUtils.safeCast(activity, DataManager.LogoutLastAccountListener::class.java)
        val listener1 = CastUtils.safeCast(activity, DataManager.LogoutAccountAsyncListener::class.java)
        CommonDataManager.getInstance(activity).logoutLastAccount(listener, listener1)
    }

    private fun addAccount() {
        // The cast assumes the application object is a MailApplication, which is the holder of the
        // account manager wrapper.
        val activity = requireActivity()
        (activity.applicationContext as MailApplication).accountManagerWrapper
                .addAccount("com.my.mail", "ru.pelraro", null, Bundle().apply {
                    // Marks this add-account flow as started from "Sidebar".
                    putString("extra_login_from", "Sidebar")
                }, activity, null, null)
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Clearing after super releases cached views once the dialog's view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

}
