package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.account.LeelooAccountChooserView
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

/**
 * Bottom drawer with the account carousel. The host activity must be an AccountSelectionListener
 * and a NavDrawerResolver: a chosen account goes to the first, the drawer's closing to the second.
 */
@AndroidEntryPoint
class AccountsDrawer : Hilt_AccountsDrawer(), ViewNavigator {

    private var accountChooserView: LeelooAccountChooserView? = null

    override fun getLayoutResId(): Int = R.layout.accounts_drawer

    override fun isDraggable() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        accountChooserView = LeelooAccountChooserView(
            requireContext(),
            this,
            activity,
            presenterFactory,
            CastUtils.checkedCastTo(activity, AccountSelectionListener::class.java),
            this,
            CastUtils.checkedCastTo(activity, NavDrawerResolver::class.java),
            Locator.from(requireContext()).locate(DesignManager::class.java),
            MailAppDependencies.analytics(requireContext())
        ).apply {
            bindHeader(view)
            refreshAccountInfo()
        }
    }

    override fun onDestroyView() {
        accountChooserView = null
        super.onDestroyView()
    }

    /**
     * A cancelled account switch leaves the carousel on the account that is still current.
     */
    fun resetAccountChooser() {
        accountChooserView?.resetCurrentAccountView()
    }

    fun reloadAccounts() {
        accountChooserView?.reloadAccounts()
    }

    override fun canNavigate(): Boolean = isAdded && !isStateSaved

    override fun closeScreen() {
        collapse()
    }
}
